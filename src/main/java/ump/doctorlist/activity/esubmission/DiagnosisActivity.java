/*
 * Lets the user pick a diagnosis from a fixed list and hands it back to the activity that started
 * this one. onCreate builds three parallel arrays of bilingual labels and chooses one from the
 * app's language type. It binds that array to the ListView. A tap puts the tapped label into the
 * result intent under SELECTED_DIAGNOSIS, sets RESULT_OK and finishes, so the caller gets the
 * choice through its activity-result callback.
 */
package ump.doctorlist.activity.esubmission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ump.doctorlist.R;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class DiagnosisActivity extends Activity {

    /**
     * Result-extra key the caller uses to read the chosen label, which arrives as the full
     * displayed text with both lines.
     */
    public static String SELECTED_DIAGNOSIS = "Diagnosis";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esubmission_diagnosis);
        // Each entry is English text, a newline, then Chinese text, so one list row shows two
        // lines. This array uses traditional characters and is shown for language type 3.
        String[] diagnosis = {
                "Upper respiratory infection (URTI) \n上呼吸道感染",
                "Gastroenteritis (GE) / Diarrhoea \n腸胃炎 / 腹瀉",
                "Flu / Influenza \n流行性感冒",
                "Bronchitis \n支氣管炎",
                "Dermatitis / Eczema \n皮膚炎 / 濕疹",
                "Pharyngitis / Sour throat \n咽喉炎 / 喉嚨痛",
                "Gastritis and duodenitis \n胃炎和十二指腸炎",
                "Common cold \n感冒",
                "Allergic rhinitis \n過敏性鼻炎",
                "Hypertension \n高血壓",
                "Back pain, Sciatica \n腰痛, 坐骨神經痛",
                "Menstrual disorder, abnormal bleeding from female genital tract, Menorrhagia \n月經失調, 女性生殖道異常出血, 月經過多",
                "Conjunctivitis \n結膜炎",
                "Symptoms of abdominal and pelvis, Abdominal pain, Epigastric pain \n腹部和骨盆的症狀, 腹部疼痛, 上腹部疼痛",
                "Other and unspecified disorder of joint \n關節有關的疾病",
                "Disorders of function of stomach, Vomiting, Dyspepsia \n胃功能障礙, 嘔吐, 消化不良",
                "Other disorders of cervical region, Neck pain, Torticollis \n頸部的疾病, 頸部疼痛, 斜頸",
                "Sprains and strains of ankle and foot \n腳踝關節和足部扭傷 / 勞損",
                "Chest pain, chest discomfort, cough \n胸痛, 胸悶不適, 咳嗽",
                "Sprains and strains of back \n背部扭傷 /勞損",
                "Urinary Tract Infection / UTI \n尿道炎 / 尿道感染",
                "Tonsillitis\n扁桃腺發炎",
                "Others \n其他"
        };

        // Simplified-character labels, shown for language type 2; it keeps the same 23 entries in
        // the same order as the other arrays, so a position means the same diagnosis in each.
        String[] diagnosisCn = {
                "Upper respiratory infection (URTI) \n上呼吸道感染",
                "Gastroenteritis (GE) / Diarrhoea \n肠胃炎 / 腹泻",
                "Flu / Influenza \n流行性感冒",
                "Bronchitis \n支气管炎",
                "Dermatitis / Eczema \n皮肤炎 / 湿疹",
                "Pharyngitis / Sour throat \n咽喉炎 / 喉咙痛",
                "Gastritis and duodenitis \n胃炎和十二指肠炎",
                "Common cold \n感冒",
                "Allergic rhinitis \n过敏性鼻炎",
                "Hypertension \n高血压",
                "Back pain, Sciatica \n腰痛, 坐骨神经痛",
                "Menstrual disorder, abnormal bleeding from female genital tract, Menorrhagia \n月经失调, 女性生殖道异常出血, 月经过多",
                "Conjunctivitis \n结膜炎",
                "Symptoms of abdominal and pelvis, Abdominal pain, Epigastric pain \n腹部和骨盆的症状, 腹部疼痛, 上腹部疼痛",
                "Other and unspecified disorder of joint \n关节有关的疾病",
                "Disorders of function of stomach, Vomiting, Dyspepsia \n胃功能障碍, 呕吐, 消化不良",
                "Other disorders of cervical region, Neck pain, Torticollis \n颈部的疾病, 颈部疼痛, 斜颈",
                "Sprains and strains of ankle and foot \n脚踝关节和足部扭伤 / 劳损",
                "Chest pain, chest discomfort, cough \n胸痛, 胸闷不适, 咳嗽",
                "Sprains and strains of back \n背部扭伤 /劳损",
                "Urinary Tract Infection / UTI \n尿道炎 / 尿道感染",
                "Tonsillitis\n扁桃腺发炎",
                "Others \n其他"
        };

        // Labels shown for language type 1, with the same 23 entries in the same order as the
        // other two arrays.
        String[] diagnosisEn = {
                "Upper respiratory infection (URTI) \n上呼吸道感染",
                "Gastroenteritis (GE) / Diarrhoea \n肠胃炎 / 腹泻",
                "Flu / Influenza \n流行性感冒",
                "Bronchitis \n支气管炎",
                "Dermatitis / Eczema \n皮肤炎 / 湿疹",
                "Pharyngitis / Sour throat \n咽喉炎 / 喉咙痛",
                "Gastritis and duodenitis \n胃炎和十二指肠炎",
                "Common cold \n感冒",
                "Allergic rhinitis \n过敏性鼻炎",
                "Hypertension \n高血压",
                "Back pain, Sciatica \n腰痛, 坐骨神经痛",
                "Menstrual disorder, abnormal bleeding from female genital tract, Menorrhagia \n月经失调, 女性生殖道异常出血, 月经过多",
                "Conjunctivitis \n结膜炎",
                "Symptoms of abdominal and pelvis, Abdominal pain, Epigastric pain \n腹部和骨盆的症状, 腹部疼痛, 上腹部疼痛",
                "Other and unspecified disorder of joint \n关节有关的疾病",
                "Disorders of function of stomach, Vomiting, Dyspepsia \n胃功能障碍, 呕吐, 消化不良",
                "Other disorders of cervical region, Neck pain, Torticollis \n颈部的疾病, 颈部疼痛, 斜颈",
                "Sprains and strains of ankle and foot \n脚踝关节和足部扭伤 / 劳损",
                "Chest pain, chest discomfort, cough \n胸痛, 胸闷不适, 咳嗽",
                "Sprains and strains of back \n背部扭伤 /劳损",
                "Urinary Tract Infection / UTI \n尿道炎 / 尿道感染",
                "Tonsillitis\n扁桃腺发炎",
                "Others \n其他"
        };

        // Stays null if the language type is not 1, 2 or 3; the ListView then gets no adapter and
        // shows no rows.
        ArrayAdapter<String> adapter = null;
        // Reads the language type from the shared MultiLanguageUtil instance each time the screen
        // is created, so a change of language takes effect when the activity is next built.
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();

        if (languageType == 3) {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, diagnosis);
        } else if (languageType == 2) {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, diagnosisCn);
        } else if (languageType == 1) {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, diagnosisEn);
        }


        ListView listview = (ListView) findViewById(R.id.diagnosis_listview);
        listview.setAdapter(adapter);

        // Reference to this activity that the click listener uses to set the result and finish.
        final Activity myActivy = this;
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The item is read back from the adapter, so the returned string is exactly the row
            // text, newline and Chinese part included.
            String selectedDiagnosis = (String) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString(SELECTED_DIAGNOSIS, selectedDiagnosis);
            Intent intent = new Intent();
            intent.putExtras(bundle);

            // The result must be set before finish() for the caller to receive RESULT_OK and this
            // intent.
            myActivy.setResult(Activity.RESULT_OK, intent);
            myActivy.finish();
        });
    }
}

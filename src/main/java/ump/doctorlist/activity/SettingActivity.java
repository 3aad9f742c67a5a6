/*
 * A settings screen that chooses the app language and whether the tutorial shows at start. The
 * language group switches MultiLanguageUtil between types 1 and 3 and recreates the screen. The
 * tutorial group writes SHOW_TUTORIAL to the "UMP" preferences at once. onResume sets both groups
 * from stored state, which fires these listeners again, so the language listener acts only when
 * the choice differs from the current type.
 */
package ump.doctorlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.util.MyRadioButton;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class SettingActivity extends Activity{

	public final static String TAG = "UMP";
	
	private int sdk_version;

	private TextView system_setting;
	private TextView language_text;
	private RadioGroup access_code_language_group;
	private MyRadioButton access_code_language_zh;
	private MyRadioButton access_code_language_en;
	private TextView ump_version_num;
	private TextView show_tutorial_at_start_text;
	private RadioGroup show_tutorial_group;

	private Resources resources;
	public static final String SHOW_TUTORIAL = "SHOW_TUTORIAL";
	public static SharedPreferences myPreference;
	public static SharedPreferences.Editor editor;
	public static boolean cur_language_zh = true;
	public static boolean cur_show_tutorial_zh = true;
	private boolean show_tutorial_boolean;

	private String tempLanguageConfig = "";

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		myPreference = getSharedPreferences("UMP", Context.MODE_PRIVATE);

		sdk_version = Build.VERSION.SDK_INT;
		
		system_setting=(TextView)findViewById(R.id.system_setting);
		language_text=(TextView)findViewById(R.id.language_text);
		access_code_language_group = (RadioGroup)findViewById(R.id.main_language_group);
		access_code_language_zh = (MyRadioButton) findViewById(R.id.access_code_language_zh);
		access_code_language_en = (MyRadioButton) findViewById(R.id.access_code_language_en);
		show_tutorial_at_start_text = (TextView)findViewById(R.id.show_tutorial_at_start_text);
		show_tutorial_group = (RadioGroup)findViewById(R.id.show_tutorial_group);

		ump_version_num=(TextView)findViewById(R.id.ump_version_num);

		// A transparent button drawable hides the radio circles, so the group background set in
		// refreshUI is what marks the chosen language.
		access_code_language_zh.setButtonDrawable(new ColorDrawable(SettingActivity.this.getResources().getColor(android.R.color.transparent)));
		access_code_language_en.setButtonDrawable(new ColorDrawable(SettingActivity.this.getResources().getColor(android.R.color.transparent)));
		
		resources=getResources();

		// zh stands for Traditional Chinese (3), the app's default; a change is stored and shown anew.
		access_code_language_group.setOnCheckedChangeListener((group, checkedId) -> {
			boolean zh = checkedId == R.id.access_code_language_zh;
			// Acts only on a real change. With type 1, checking zh gives true == true and switches
			// to 3; with type 3, checking en gives false == false and switches to 1; re-checking
			// the current choice does nothing.
			if (zh == (MultiLanguageUtil.getInstance().getLanguageType() == 1)) {
				MultiLanguageUtil.getInstance().updateLanguage(zh ? 3 : 1);
				recreate();
			}
		});
		// commit writes synchronously; the stored value is the one onResume reads back.
		show_tutorial_group.setOnCheckedChangeListener((group, checkedId) ->
				myPreference.edit().putBoolean(SHOW_TUTORIAL, checkedId == R.id.show_tutorial_yes).commit());
	}
	
	@Override
	protected void onResume(){
		super.onResume();

		//read stored value
		if(sdk_version >= Build.VERSION_CODES.JELLY_BEAN){
			// The tutorial setting is on when nothing has been stored yet.
			show_tutorial_boolean = myPreference.getBoolean(SHOW_TUTORIAL,true);
		}
		else{
			show_tutorial_boolean = myPreference.getBoolean(SHOW_TUTORIAL,true);
		}
		Log.i(TAG, "show_tutorial_boolean value : " + show_tutorial_boolean);

		Log.i(TAG, "SettingActivity onResume()");
		// check() fires the group listener, which stores the same value again.
		show_tutorial_group.check(show_tutorial_boolean ? R.id.show_tutorial_yes : R.id.show_tutorial_no);
		refreshUI(MultiLanguageUtil.getInstance().getLanguageType() != 1);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
	}
	
	private void refreshUI(boolean language_zh){	
		if(language_zh){
			// performClick fires the language listener, but language_zh already equals type != 1,
			// so that listener finds no change and does not call recreate, which would otherwise
			// restart onResume in a loop.
			access_code_language_zh.performClick();
		}else{
			access_code_language_en.performClick();
		}
		
		system_setting.setText(R.string.system_setting);
		language_text.setText(R.string.language_switch_text);
		show_tutorial_at_start_text.setText(R.string.show_tutorial_at_start);
		
		//refresh background
		if(language_zh){
			access_code_language_group.setBackgroundResource(R.drawable.language_zh_btn); //default
		}else{
			access_code_language_group.setBackgroundResource(R.drawable.language_en_btn);
		}
		
		ump_version_num.setText(R.string.ump_version_num);
	}
	
}

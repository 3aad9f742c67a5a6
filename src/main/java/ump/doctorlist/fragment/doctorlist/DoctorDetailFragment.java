/*
 * Builds a doctor's detail screen from the argument Bundle. It picks localized strings by language
 * type (1 reads the ENG keys, 2 the SC keys, 3 the ZH/CHI keys) and fills in the name, title,
 * logo, address, opening hours and phone. While filling these it also builds a plain-text message
 * in shareSubject and shareText, which showShareDialog later sends by email, SMS or WhatsApp. The
 * address button swaps in a map fragment, and the phone button asks for CALL_PHONE before
 * makePhoneCall dials. onCreate must run before onCreateView because it stores the arguments in
 * tempBundle, and every later step reads from that field.
 */
package ump.doctorlist.fragment.doctorlist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ump.doctorlist.R;
import ump.doctorlist.activity.doctorlist.UMPActivity;
import ump.doctorlist.googlemap.GouldMapFragment;
import ump.doctorlist.util.MyUtils;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

/**
 * Expects its arguments to be set through newInstance, using the key constants below plus the
 * UMPActivity label keys.
 */
public class DoctorDetailFragment extends Fragment {

    public static final String TAG = "DoctorDetailFragment";

    /**
     * Argument keys. Each localized field has EN, ZH and SC variants, and onCreateView reads only
     * the variant that matches the current language type.
     */
    public static final String AM_ADDR = "AM_ADDR";
    public static final String GM_ADDR = "GM_ADDR";
    public static final String OPENHOUR1_EN = "OPENHOUR1_EN";
    public static final String OPENHOUR2_EN = "OPENHOUR2_EN";
    public static final String OPENHOUR3_EN = "OPENHOUR3_EN";
    public static final String OPENHOUR4_EN = "OPENHOUR4_EN";
    public static final String OPENHOUR1_ZH = "OPENHOUR1_ZH";
    public static final String OPENHOUR2_ZH = "OPENHOUR2_ZH";
    public static final String OPENHOUR3_ZH = "OPENHOUR3_ZH";
    public static final String OPENHOUR4_ZH = "OPENHOUR4_ZH";
    public static final String OPENHOUR1_SC = "OPENHOUR1_SC";
    public static final String OPENHOUR2_SC = "OPENHOUR2_SC";
    public static final String OPENHOUR3_SC = "OPENHOUR3_SC";
    public static final String OPENHOUR4_SC = "OPENHOUR4_SC";
    public static final String DR_ADDR_EN = "DR_ADDR_EN";
    public static final String DR_ADDR_ZH = "DR_ADDR_ZH";
    public static final String DR_ADDR_SC = "DR_ADDR_SC";
    public static final String DR_TEL = "DR_TEL";
    public static final String DR_NAME_EN = "DR_NAME_EN";
    public static final String DR_NAME_ZH = "DR_NAME_ZH";
    public static final String DR_NAME_SC = "DR_NAME_SC";
    public static final String DR_CODE = "DR_CODE";
    /**
     * Key for the location value that is passed through unchanged to the map fragment.
     */
    public static final String GPS = "gps";
    /**
     * Key for the number that is actually dialed, which is separate from DR_TEL, the number shown
     * and shared.
     */
    public static final String APPS_DIAL_TEL =  "APPS_DIAL_TEL";
    /**
     * Read with getInt, so a missing key gives 0, which means no logo; any other value is the
     * lookup key into one of the image maps.
     */
    public static final String IS_UMP_CTR = "IS_UMP_CTR";

    /**
     * Selects which list fragment's static image map supplies the logo; values other than 101 or
     * 102 leave the image view unchanged.
     */
    public static final String IMAGE_LIST_TYPE = "IMAGE_LIST_TYPE";
    public static final int IMAGE_LIST_NORMAL = 101;
    public static final int IMAGE_LIST_BY_SVCID = 102;

    /**
     * Request code matched in onRequestPermissionsResult to resume the call once permission is
     * granted.
     */
    private static final int REQUEST_CALL_PHONE_PERMISSION = 100;

    /**
     * Arguments captured in onCreate; onCreateView and all click listeners read from this field.
     */
    private Bundle tempBundle = null;
    /**
     * Kept as a field because the call may only happen later, from the permission callback, after
     * onCreateView has returned.
     */
    private String tempPhoneNum;
    /**
     * Subject and body built up during onCreateView; both are reset there so that recreating the
     * view, for example on return from the back stack, does not append the text twice.
     */
    private String shareSubject = "";
    private String shareText = "";

    /**
     * Stay null when the language type is not 1, 2 or 3.
     */
    private String spec_label, label;

    private LinearLayout doctor_detail_frag_address_layout, doctor_detail_frag_workhour_layout, doctor_detail_frag_phone_layout;
    private View doctor_detail_frag_workhour_divider;
    private TextView doctor_detail_frag_workhour_text;

    /**
     * Public no-arg constructor so the framework can recreate the fragment; arguments come through
     * setArguments instead.
     */
    public DoctorDetailFragment()
    {

    }

    /**
     * Attaches the bundle as arguments so it survives recreation and is picked up by onCreate.
     */
    public static DoctorDetailFragment newInstance(Bundle bundle) {
        DoctorDetailFragment fragment = new DoctorDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("UMP", "DoctorListFragment_BySVCID onCreate()");
        tempBundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        shareText = "";
        shareSubject = "";
        View view = inflater.inflate(R.layout.doctor_detail_fragment, container, false);
        // Type 1 maps to the ENG keys, 2 to SC and 3 to CHI/ZH, and the same mapping is repeated
        // for the address, hours and name below.
        int languageType = MultiLanguageUtil.getInstance().getLanguageType();
        if(languageType == 3){
            spec_label = tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI);
            label = tempBundle.getString(UMPActivity.CUR_UI_LABEL_CHI);
        }else if(languageType == 1){
            spec_label = tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG);
            label = tempBundle.getString(UMPActivity.CUR_UI_LABEL_ENG);
        }else if(languageType == 2){
            spec_label = tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_SC);
            label = tempBundle.getString(UMPActivity.CUR_UI_LABEL_SC);
        }

        // The header in the activity's shared text view is the spec label, with the label on a
        // second line when present; for example "Specialists" and "Cardiology" give
        // "Specialists\nCardiology".
        String temp_info_text = "" + spec_label;
        if(label!=null){
            temp_info_text += "\n"+label;
        }
        UMPActivity.temp_info_text.setText(temp_info_text);
        // Tested on the English spec label whatever the current language, so every language makes
        // the same choice; this key must be present. For the "Specialists" group the share text
        // opens with the label, otherwise with the spec label.
        if(tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG).equals("Specialists")){
            shareText += label+"\n\n";
        }else{
            shareText += spec_label+"\n\n";
        }

        // gmAddr is read once here and captured by the address click listener below.
        String name = "", addr = "", gmAddr = tempBundle.getString(GM_ADDR), operation_hour1 = null, operation_hour2 = null, operation_hour3 = null, operation_hour4 = null, tel = "";
        if(languageType == 3){
            addr = tempBundle.getString(DR_ADDR_ZH);
            // trim is called on each value, so all four opening-hour keys for the active language
            // must be present.
            operation_hour1 = tempBundle.getString(OPENHOUR1_ZH).trim();
            operation_hour2 = tempBundle.getString(OPENHOUR2_ZH).trim();
            operation_hour3 = tempBundle.getString(OPENHOUR3_ZH).trim();
            operation_hour4 = tempBundle.getString(OPENHOUR4_ZH).trim();
        }else if(languageType == 1){
            addr = tempBundle.getString(DR_ADDR_EN);
            operation_hour1 = tempBundle.getString(OPENHOUR1_EN).trim();
            operation_hour2 = tempBundle.getString(OPENHOUR2_EN).trim();
            operation_hour3 = tempBundle.getString(OPENHOUR3_EN).trim();
            operation_hour4 = tempBundle.getString(OPENHOUR4_EN).trim();
        }else if(languageType == 2){
            addr = tempBundle.getString(DR_ADDR_SC);
            operation_hour1 = tempBundle.getString(OPENHOUR1_SC).trim();
            operation_hour2 = tempBundle.getString(OPENHOUR2_SC).trim();
            operation_hour3 = tempBundle.getString(OPENHOUR3_SC).trim();
            operation_hour4 = tempBundle.getString(OPENHOUR4_SC).trim();
        }
        // tel is the text shown and shared; tempPhoneNum is what gets dialed, and the phone row
        // appears only when both are non-empty.
        tel = tempBundle.getString(DR_TEL);
        tempPhoneNum = tempBundle.getString(APPS_DIAL_TEL);

        doctor_detail_frag_workhour_text = (TextView)view.findViewById(R.id.doctor_detail_frag_workhour_text);
        doctor_detail_frag_address_layout = (LinearLayout)view.findViewById(R.id.doctor_detail_frag_address_layout);
        doctor_detail_frag_workhour_divider = view.findViewById(R.id.doctor_detail_frag_workhour_divider);
        doctor_detail_frag_workhour_layout = (LinearLayout)view.findViewById(R.id.doctor_detail_frag_workhour_layout);
        doctor_detail_frag_phone_layout = (LinearLayout)view.findViewById(R.id.doctor_detail_frag_phone_layout);

        LinearLayout doctor_image_layout = (LinearLayout)view.findViewById(R.id.doctor_image_layout);
        ImageView doctor_image = (ImageView)view.findViewById(R.id.doctor_image);

        int temp_logo_id = tempBundle.getInt(IS_UMP_CTR);
        Log.i("UMP", "DoctorDetails Frag temp_logo_id : " + temp_logo_id);
        // A zero id hides only the image view and keeps its layout visible.
        if(temp_logo_id!=0){
            doctor_image_layout.setVisibility(View.VISIBLE);
            int imageListType = tempBundle.getInt(IMAGE_LIST_TYPE);
            if(imageListType==IMAGE_LIST_NORMAL){
                // The logo is looked up in a static map held by whichever list fragment opened
                // this screen.
                doctor_image.setImageDrawable(DoctorListFragment.ump_doctor_image_map.get(temp_logo_id));
            }else if(imageListType==IMAGE_LIST_BY_SVCID){
                doctor_image.setImageDrawable(DoctorListFragment_BySVCID.ump_doctor_image_map_by_svcid.get(temp_logo_id));
            }
        }else{
            doctor_image_layout.setVisibility(View.VISIBLE);
            doctor_image.setVisibility(View.GONE);
        }

        // The name string holds the doctor's name on its first line and title lines after it; for
        // example "Dr A\nMBBS\nFRCS" gives the name "Dr A" and the title "MBBS\nFRCS".
        String[] names = null;
        if(languageType == 3){
            name = tempBundle.getString(DR_NAME_ZH);
            names = name.split("\n");
        }else if(languageType == 1){
            name = tempBundle.getString(DR_NAME_EN);
            names = name.split("\n");
        }else if(languageType == 2){
            name = tempBundle.getString(DR_NAME_SC);
            names = name.split("\n");
        }
        TextView doctor_info_name = (TextView)view.findViewById(R.id.doctor_info_name);
        TextView doctor_info_title = (TextView)view.findViewById(R.id.doctor_info_title);
        doctor_info_name.setText(names[0]);
        // The first name line serves as both the share subject and the first body line after the
        // label.
        shareSubject += names[0];
        shareText += names[0]+"\n\n";

        int namesLen = names.length;
        StringBuilder sb = new StringBuilder();
        if(namesLen>1){
            for(int x=1;x<namesLen;x++){
                sb.append(names[x] + "\n");
            }
            // Removes the trailing newline that the loop adds after the last title line.
            sb.deleteCharAt(sb.length() - 1);
            doctor_info_title.setText(sb.toString());
        }else{
            doctor_info_title.setVisibility(View.GONE);
        }

        // With no address the row is made INVISIBLE rather than GONE, so it still takes up its
        // space.
        if(addr!=null && !addr.equals("")){
            TextView doctor_detail_frag_address = (TextView)view.findViewById(R.id.doctor_detail_frag_address);
            doctor_detail_frag_address.setText(addr);
            shareText += addr+"\n\n";

            View doctor_detail_frag_address_btn = view.findViewById(R.id.doctor_detail_frag_address_btn);
            // The map fragment gets the address and labels in all three languages and chooses its
            // own. Nothing happens without a network connection apart from a toast.
            doctor_detail_frag_address_btn.setOnClickListener(v -> {
                if (MyUtils.checkNetwork(getActivity())) {
                    FragmentManager fm = DoctorDetailFragment.this.getFragmentManager();
                    final FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString(DR_ADDR_ZH, tempBundle.getString(DR_ADDR_ZH));
                    bundle.putString(DR_ADDR_EN, tempBundle.getString(DR_ADDR_EN));
                    bundle.putString(DR_ADDR_SC, tempBundle.getString(DR_ADDR_SC));

                    bundle.putString(UMPActivity.CUR_UI_LABEL_CHI, tempBundle.getString(UMPActivity.CUR_UI_LABEL_CHI));
                    bundle.putString(UMPActivity.CUR_UI_LABEL_ENG, tempBundle.getString(UMPActivity.CUR_UI_LABEL_ENG));
                    bundle.putString(UMPActivity.CUR_UI_LABEL_SC, tempBundle.getString(UMPActivity.CUR_UI_LABEL_SC));

                    bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_CHI, tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_CHI));
                    bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_ENG, tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_ENG));
                    bundle.putString(UMPActivity.CUR_UI_SPEC_LABEL_SC, tempBundle.getString(UMPActivity.CUR_UI_SPEC_LABEL_SC));

                    bundle.putString(GM_ADDR, gmAddr);
                    bundle.putString(GPS, tempBundle.getString(GPS));

                    Fragment mapFragment = GouldMapFragment.newInstance(bundle);

                    // Replaces the main content and adds it to the back stack under TAG so Back
                    // returns here; the activity's static flag records that such a back-stack
                    // entry exists.
                    ft.replace(R.id.main_contents, mapFragment, "FRAGMENT");
                    ft.addToBackStack(TAG);
                    UMPActivity.HAS_DETAIL_BACK_STACK = true;
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.commit();
                } else {
                    MyUtils.showToastDialog(getActivity(), getString(R.string.network_unavailable));
                }
            });
        }else{
            doctor_detail_frag_address_layout.setVisibility(View.INVISIBLE);
        }


        // The hours block is hidden when all four values are null or all four are empty strings.
        if((operation_hour1==null&&operation_hour2==null&&operation_hour3==null&&operation_hour4==null)||(operation_hour1.equals("")&&operation_hour2.equals("")&&operation_hour3.equals("")&&operation_hour4.equals(""))){
            doctor_detail_frag_workhour_divider.setVisibility(View.GONE);
            doctor_detail_frag_workhour_layout.setVisibility(View.GONE);
        }else{
            TextView d_time1 =  (TextView)view.findViewById(R.id.doctor_detail_frag_workhour1);
            TextView d_time2 =  (TextView)view.findViewById(R.id.doctor_detail_frag_workhour2);
            TextView d_time3 =  (TextView)view.findViewById(R.id.doctor_detail_frag_workhour3);
            TextView d_time4 =  (TextView)view.findViewById(R.id.doctor_detail_frag_workhour4);
            d_time1.setText(operation_hour1);
            d_time2.setText(operation_hour2);
            d_time3.setText(operation_hour3);
            d_time4.setText(operation_hour4);

            // Each column is split into lines, and the share text below interleaves them row by
            // row.
            String[] hour1 = operation_hour1.split("\n");
            String[] hour2 = operation_hour2.split("\n");
            String[] hour3 = operation_hour3.split("\n");
            String[] hour4 = operation_hour4.split("\n");

            // Pad the first column so the share text lines up
            float temp_max_len = 0;
            float temp_len = 0;
            // Finds the widest line of the first column, measured in pixels with getStringLength's
            // paint.
            for(int i=0;i<hour1.length;i++) {
                temp_len = getStringLength(hour1[i]);
                if(temp_max_len<temp_len){
                    temp_max_len= temp_len;
                }
            }
            // Adds a 10 px margin, then builds a blank run at least that wide for rows with no
            // first-column text. For example, a widest line of 190 becomes 200, and if a space
            // measured 20 that gives 200/20 + 1 = 11 spaces.
            temp_max_len+=10;
            int space_num = (int)(temp_max_len/getStringLength(" "))+1;
            String space_str = "";
            for(int i=0;i<space_num;i++){
                space_str+=" ";
            }

            // The row count is the longest of the four columns, so shorter columns contribute
            // empty strings on the extra rows.
            int temp_count_max_len = hour1.length>hour2.length?hour1.length:hour2.length;
            temp_count_max_len = temp_count_max_len>hour3.length?temp_count_max_len:hour3.length;
            temp_count_max_len = temp_count_max_len>hour4.length?temp_count_max_len:hour4.length;

            for(int i=0;i<temp_count_max_len;i++){
                // The first column is padded to a common width; the other three are appended with
                // no separator between them.
                shareText += (i<hour1.length&&hour1[i].length()>0?stringPadRight(hour1[i], temp_max_len):space_str);
                shareText += (i<hour2.length?hour2[i]:"");
                shareText += (i<hour3.length?hour3[i]:"");
                shareText += (i<hour4.length?hour4[i]:"");
                shareText += "\n";
            }
        }

        // A blank line separates the hours from the phone number in the share text.
        shareText += "\n";

        if(tel!=null && tempPhoneNum!=null && !tel.equals("") && !tempPhoneNum.equals("")){
            TextView doctor_detail_frag_phone = (TextView)view.findViewById(R.id.doctor_detail_frag_phone);
            doctor_detail_frag_phone.setText(tel);
            shareText += tel+"\n";

            View doctor_detail_frag_phone_btn = view.findViewById(R.id.doctor_detail_frag_phone_btn);

            doctor_detail_frag_phone_btn.setOnClickListener(v -> {
                // Repeats the emptiness check at click time, since tempPhoneNum is a field read
                // later.
                if(tempPhoneNum==null||tempPhoneNum.equals("")){
                    MyUtils.showToastDialog(getActivity(), getString(R.string.invalid_phone_num));
                }else{
                    // The fragment's own requestPermissions is used so that the result is
                    // delivered to this fragment's onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE_PERMISSION);
                    } else {
                        makePhoneCall();
                    }
                }
            });
        }else{
            doctor_detail_frag_phone_layout.setVisibility(View.GONE);
        }

        View doctor_detail_share_btn = view.findViewById(R.id.doctor_detail_share_btn);
        doctor_detail_share_btn.setOnClickListener(v -> {
            showShareDialog(v);
        });

        return view;
    }

    private void makePhoneCall() {
        // Sets the activity's static phone flag before the dialer starts; ACTION_CALL places the
        // call directly rather than opening a dial pad.
        UMPActivity.IS_PHONE_CASE = true;
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tempPhoneNum));
        startActivity(callIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the call request is handled, and the call goes ahead only when the first result is
        // granted; a denial does nothing.
        switch (requestCode) {
            case REQUEST_CALL_PHONE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makePhoneCall();
                }
            }
        }
    }

    private void showShareDialog(View v){
        // The three entries are matched below by their text against the same string resources, not
        // by index.
        final CharSequence[] items = {getResources().getString(R.string.doctor_detail_frag_share_email), getResources().getString(R.string.doctor_detail_frag_share_sms),
                getResources().getString(R.string.doctor_detail_frag_share_whatsapp)};

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getResources().getString(R.string.doctor_detail_frag_share_btn));
        dialog.setPositiveButton(getResources().getString(R.string.doctor_detail_frag_share_cancel), (dialogInterface, which) -> {

        });

        dialog.setItems(items, (dialogInterface, which) -> {
            if(getResources().getString(R.string.doctor_detail_frag_share_email).equals(items[which])) {
                // Email sends the subject and body through a chooser with the text/html type.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.doctor_detail_emailshare_app)));
            }else if(getResources().getString(R.string.doctor_detail_frag_share_whatsapp).equals(items[which])) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                // Looks for an activity whose package name starts with com.whatsapp that can
                // handle the intent; if one is found, the intent is pinned to that package,
                // otherwise a toast is shown and nothing is sent.
                boolean whastappInstalled = false;
                PackageManager pm = getActivity().getApplicationContext().getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                for(ResolveInfo info: list){
                    if(info.activityInfo.packageName.startsWith("com.whatsapp")){
                        whastappInstalled = true;
                        intent.setPackage("com.whatsapp");
                        break;
                    }
                }
                if(whastappInstalled){
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }else if(getResources().getString(R.string.doctor_detail_frag_share_sms).equals(items[which])) {
                // SMS uses ACTION_SENDTO with an "sms:" URI and puts the body in the "sms_body"
                // extra.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setType("text/plain");
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", shareText);
                startActivity(sendIntent);
            }
        });
        dialog.show();
    }

    /**
     * Appends spaces to the right of s until its measured width reaches temp_max_len
     * @param s is input String
     * @return s + spaces
     */
    private String stringPadRight(String s, float temp_max_len) {

        // Adds one space at a time until the measured width reaches the target, so the result can
        // overshoot by up to one space width; a string already wide enough comes back unchanged.
        while (getStringLength(s)<temp_max_len) {
            s = s + " ";
        }
        return s;
    }

    /**
     * Builds a fresh 64 px serif italic Paint on every call and returns the text's width in
     * pixels; widths are only comparable with other widths from this method.
     */
    private float getStringLength(String text){
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(5);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(64f);
        textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
        return textPaint.measureText(text, 0, text.length());
    }
}

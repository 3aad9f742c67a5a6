/*
 * Builds doctor list rows for the by-service list: an optional badge picked by the IS_UMP_CTR
 * value, a name line, and a title block. The doctor's name text for the current language is split
 * on newlines. Line one fills the name view and any later lines fill the title view. Badge
 * drawables are looked up in the static map held by DoctorListFragment_BySVCID rather than the one
 * the general doctor list uses.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.fragment.doctorlist.DoctorListFragment_BySVCID;
import ump.doctorlist.model.App_DoctorProfile;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class DoctorProfileAdapter_BySVCID extends ArrayAdapter<App_DoctorProfile> {
    /**
     * Field holding the split lines of the row last bound; every getView call replaces it.
     */
    private String[] tempStr;
    public DoctorProfileAdapter_BySVCID(Context context, int resourceId, App_DoctorProfile[] items) {
        super(context, resourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.doctor_list_row, parent, false);
        }
        App_DoctorProfile dr = getItem(position);

        LinearLayout drImgLayout=(LinearLayout)convertView.findViewById(R.id.doctor_image_layout);
        ImageView drImg=(ImageView)convertView.findViewById(R.id.doctor_image);
        int umpCtrIdx=dr.getIS_UMP_CTR();
        // A zero value hides the badge layout with GONE so it takes no room; any other value is
        // the key for the drawable.
        if (umpCtrIdx!=0){
            drImgLayout.setVisibility(View.VISIBLE);
            drImg.setImageDrawable(DoctorListFragment_BySVCID.ump_doctor_image_map_by_svcid.get(umpCtrIdx));

        }
        else
            drImgLayout.setVisibility(View.GONE);

        int languageType=MultiLanguageUtil.getInstance().getLanguageType();

        // 3: traditional Chinese, 1: English, 2: simplified Chinese
        if (languageType==3) {

            // String.split removes trailing empty pieces, so "A\n" gives one line and hides the
            // title.
            tempStr = dr.getDR_NAME_CHI().split("\n");
        }else if(languageType==1) {
            tempStr = dr.getDR_NAME_ENG().split("\n");
        }else if (languageType==2){
            tempStr = dr.getDR_NAME_SC().split("\n");
        }

        TextView name = (TextView) convertView.findViewById(R.id.doctor_info_name);

        name.setText(tempStr[0]);

        int len = tempStr.length;
        StringBuilder titles=new StringBuilder();
        TextView title = (TextView) convertView.findViewById(R.id.doctor_info_title);

        // Each later line is appended with a newline, and the final one is then deleted: for
        // "A\nB\nC" the title becomes "B\nC".
        if (len > 1) {
            for(int i = 1; i < len; i++) {
                titles.append(tempStr[i]+"\n");
            }
            titles.deleteCharAt(titles.length()-1);
            title.setText(titles.toString());
            title.setVisibility(View.VISIBLE);
        }else{
            // Hiding the view keeps a reused row from showing titles left over from another
            // doctor.
            title.setVisibility(View.GONE);
        }

        return convertView;
    }
}

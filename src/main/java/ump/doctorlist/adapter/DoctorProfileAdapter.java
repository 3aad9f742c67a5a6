/*
 * Builds doctor list rows: an optional badge image chosen by the doctor's IS_UMP_CTR value, a name
 * line, and an optional title block. The name string for the current language holds lines split on
 * newlines. The first line becomes the name and any further lines become the title text. Badge
 * drawables come from a static map held by DoctorListFragment, keyed by that value.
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
import ump.doctorlist.fragment.doctorlist.DoctorListFragment;
import ump.doctorlist.model.App_DoctorProfile;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class DoctorProfileAdapter extends ArrayAdapter<App_DoctorProfile> {
    /**
     * Holds the lines of the most recently bound name; it is a field, so each getView call
     * overwrites it.
     */
    private String[] tempStr;
    public DoctorProfileAdapter(Context context, int resourceId, App_DoctorProfile[] items) {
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
        // Zero means no badge, and the whole image layout is set GONE so it takes no space. Any
        // other value shows the layout and uses that value as the key into the fragment's map.
        if (umpCtrIdx!=0){
            drImgLayout.setVisibility(View.VISIBLE);
            drImg.setImageDrawable(DoctorListFragment.ump_doctor_image_map.get(umpCtrIdx));
        }
        else
        {
            drImgLayout.setVisibility(View.GONE);
        }

        int languageType=MultiLanguageUtil.getInstance().getLanguageType();
        // 3: traditional Chinese, 1: English, 2: simplified Chinese
        if (languageType==3) {

            // String.split drops trailing empty strings, so a name ending in a newline yields just
            // its leading lines; an empty name yields one empty line.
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

        // For a name such as "A\nB\nC", the title is built as "B\nC\n", and the final newline is
        // then removed, leaving "B\nC".
        if (len > 1) {
            for(int i = 1; i < len; i++) {
                titles.append(tempStr[i]+"\n");
            }

            titles.deleteCharAt(titles.length()-1);
            title.setText(titles.toString());
            title.setVisibility(View.VISIBLE);
        }else{
            // A single-line name hides the title view, so a recycled row does not keep an earlier
            // doctor's titles.
            title.setVisibility(View.GONE);
        }

        return convertView;
    }
}

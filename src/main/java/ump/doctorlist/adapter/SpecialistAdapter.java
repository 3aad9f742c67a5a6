/*
 * Shows specialist subjects as list rows, each row's single text view holding the subject label in
 * the language the shared setting reports: 3, 1 and 2 pick the traditional Chinese, English and
 * simplified Chinese labels. Rows are inflated only when no recycled view is passed in, and the
 * layout used is the shared single-text row rather than the resource id given to the constructor.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.App_SP_Subject;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class SpecialistAdapter extends ArrayAdapter<App_SP_Subject> {

    public SpecialistAdapter(Context context, int resourceId, App_SP_Subject[] items) {
        super(context, resourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent gives layout params only; the list view adds the row after getView
            // returns.
            convertView = vi.inflate(R.layout.listview, parent, false);
        }

        App_SP_Subject item = getItem(position);
        TextView listViewText = (TextView) convertView.findViewById(R.id.listViewText);

        // Read on every call so labels follow a language change; for other values the text view
        // keeps whatever it held.
        int languageType=MultiLanguageUtil.getInstance().getLanguageType();

        // 3: traditional Chinese, 1: English, 2: simplified Chinese
        if (languageType== 3) {
            listViewText.setText(item.getUI_LABEL_CHI());
        }else if(languageType==1) {
            listViewText.setText(item.getUI_LABEL_ENG());
        }else if (languageType==2){
            listViewText.setText(item.getUI_LABEL_SC());
        }

        return convertView;
    }
}

/*
 * Shows each area as a list row, filling one text view with the area label in the language the
 * shared language setting reports. A new row is inflated only when no recycled view is given. The
 * resource id passed to the constructor goes only to the base ArrayAdapter; getView inflates its
 * own single-text row layout instead.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.App_Area;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class AreaAdapter extends ArrayAdapter<App_Area> {

    public AreaAdapter(Context context, int resourceId, App_Area[] items) {
        super(context, resourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view adds the returned row to the parent
            // itself.
            convertView = vi.inflate(R.layout.listview, parent, false);
        }

        App_Area item = getItem(position);
        TextView listViewText = (TextView) convertView.findViewById(R.id.listViewText);

        // Read on every call, so a language change shows on the next redraw with the same adapter;
        // a value other than 3, 1 or 2 sets no text.
        int languageType= MultiLanguageUtil.getInstance().getLanguageType();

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

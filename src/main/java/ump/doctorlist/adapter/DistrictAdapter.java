/*
 * Binds each district to a list row by putting the label for the current app language into the
 * row's single text view. Recycled rows are reused as they are, and new ones are inflated from the
 * shared list row layout. The constructor's resource id reaches only the base ArrayAdapter and
 * does not choose the layout used here.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.App_District;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class DistrictAdapter extends ArrayAdapter<App_District> {

    public DistrictAdapter(Context context, int resourceId, App_District[] items) {
        super(context, resourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent gives the inflated row correct layout params, while false leaves
            // adding it to the list view.
            convertView = vi.inflate(R.layout.listview, parent, false);
        }

        App_District item = getItem(position);
        TextView listViewText = (TextView) convertView.findViewById(R.id.listViewText);

        // Fetched per row rather than cached, so every redraw follows the current setting; for any
        // value besides 3, 1 or 2 the text view is not touched.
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

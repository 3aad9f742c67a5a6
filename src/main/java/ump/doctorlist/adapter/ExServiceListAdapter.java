/*
 * Fills list rows with the external service labels, choosing the traditional Chinese, English or
 * simplified Chinese label from the app's current language setting. Only new rows are inflated,
 * from the shared single-text row layout. The resource id passed to the constructor is handed to
 * ArrayAdapter alone and is not the layout getView inflates.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.App_Med_Sch_Ex_Services;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class ExServiceListAdapter extends ArrayAdapter<App_Med_Sch_Ex_Services> {

    public ExServiceListAdapter(Context context, int resourceId, App_Med_Sch_Ex_Services[] items) {
        super(context, resourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is given for layout params only; the list view attaches the row when
            // getView returns it.
            convertView = vi.inflate(R.layout.listview, parent, false);
        }

        App_Med_Sch_Ex_Services item = getItem(position);
        TextView listViewText = (TextView) convertView.findViewById(R.id.listViewText);

        // Looked up on every bind, so switching language changes labels on the next redraw; any
        // value other than the three handled ones leaves the text view unchanged.
        int languageType=MultiLanguageUtil.getInstance().getLanguageType();

        // 3: traditional Chinese, 1: English, 2: simplified Chinese
        if (languageType== 3) {
            listViewText.setText(item.getUI_LABEL_CHI());

        }else if(languageType==1) {
            listViewText.setText(item.getUI_LABEL_ENG());

        }else if (2==languageType){
            listViewText.setText(item.getUI_LABEL_SC());
        }

        return convertView;
    }
}

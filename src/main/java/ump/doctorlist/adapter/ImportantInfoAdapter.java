/*
 * Shows important information entries as list rows, each with its label in the language the shared
 * setting reports. Unlike the other label adapters, it keeps the constructor's context in its own
 * field and gets the inflater from that field. New rows are inflated from the shared single-text
 * row layout, which is not the constructor's resource id.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ump.doctorlist.R;
import ump.doctorlist.model.App_Important_Info;
import ump.doctorlist.util.languageutil.MultiLanguageUtil;

public class ImportantInfoAdapter extends ArrayAdapter<App_Important_Info> {
    /**
     * The same context given to the base adapter, kept here only to get the inflater service.
     */
    private Context context;

    public ImportantInfoAdapter(Context context, int resourceId,
                                App_Important_Info[] items) {
        super(context, resourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view attaches the returned row itself.
            convertView = vi.inflate(R.layout.listview, parent, false);
        }

        App_Important_Info item = getItem(position);
        TextView listViewText = (TextView) convertView.findViewById(R.id.listViewText);

        // Taken on each call so labels follow the current setting; a value other than 3, 1 or 2
        // skips setText.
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

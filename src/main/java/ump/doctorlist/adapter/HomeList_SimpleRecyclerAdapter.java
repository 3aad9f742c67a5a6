/*
 * RecyclerView adapter that shows a list of strings, one per card row, by setting each string as
 * the row's title. Each constructor fills only one field: the list constructor sets the strings,
 * and the context constructor sets only the context. View holders find the card and title views
 * once, when created, and binding then only sets text.
 */
package ump.doctorlist.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import ump.doctorlist.R;

public class HomeList_SimpleRecyclerAdapter extends RecyclerView.Adapter<HomeList_SimpleRecyclerAdapter.VersionViewHolder> {

    /**
     * Leaves the string list null, so getItemCount reports 0 and nothing is bound until a list
     * exists.
     */
    public HomeList_SimpleRecyclerAdapter(Context context)
    {
        this.context=context;
    }

    /**
     * The list is kept by reference, so later changes to it show up only after a notify call on
     * this adapter.
     */
    public HomeList_SimpleRecyclerAdapter(List<String> locationList)
    {
        this.versionModels=locationList;
    }

    Context context;

    /**
     * Finding the views once per holder spares a findViewById on every bind.
     */
    class VersionViewHolder extends RecyclerView.ViewHolder {
        CardView cardItemLayout;
        TextView title;

        public VersionViewHolder(View itemView) {
            super(itemView);

            cardItemLayout= (CardView)itemView.findViewById(R.id.cardlist_item);
            title = (TextView) itemView.findViewById(R.id.listitem_name);
        }
    }

    List<String> versionModels;

    @Override
    public HomeList_SimpleRecyclerAdapter.VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent's context is used for inflation, so this works even when the context field is
        // null.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.homelist_recyclerlist_item, viewGroup, false);
        return new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VersionViewHolder versionViewHolder, int i) {

        String versionModel = versionModels.get(i);
        versionViewHolder.title.setText(versionModel);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing, which is what the context-only
        // constructor relies on.
        return versionModels == null ? 0 : versionModels.size();
    }
}

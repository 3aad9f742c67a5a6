// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder: text binding and child click hookup.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // An id missing from the row throws here, whereas the library skips a view it cannot find.
        itemView.findViewById(viewId).setOnClickListener(v -> {
            if (adapter.onItemChildClickListener != null)
                adapter.onItemChildClickListener.onItemChildClick(adapter, v, getAdapterPosition());
        });
        return this;
    }
}

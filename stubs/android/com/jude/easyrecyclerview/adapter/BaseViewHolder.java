// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview.adapter), not served by Maven Central: only the members this app calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a {@link RecyclerArrayAdapter}: inflates its layout into the list and shows one item
 * in {@link #setData}.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    RecyclerArrayAdapter mOwnerAdapter;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /**
     * Shows the item; called each time the row is bound.
     */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * The row's position in the adapter's data list.
     */
    protected int getDataPosition() {
        return getAdapterPosition();
    }

    /**
     * The adapter that last bound this row, or null before the first bind.
     */
    protected RecyclerArrayAdapter getOwnerAdapter() {
        return mOwnerAdapter;
    }
}

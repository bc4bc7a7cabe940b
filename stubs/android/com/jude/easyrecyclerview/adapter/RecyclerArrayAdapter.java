// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview.adapter), not served by Maven Central: only the members this app calls.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items. Subclasses build the rows in
 * {@link #OnCreateViewHolder} and may give each position a view type in {@link #getViewType};
 * each change to the list notifies the RecyclerView.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected final List<T> mObjects = new ArrayList<>();

    protected final Context mContext;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.mOwnerAdapter = this;
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    /**
     * The number of items; the same as {@link #getItemCount}, as this adapter has no header or
     * footer rows.
     */
    public int getCount() {
        return mObjects.size();
    }

    /**
     * The adapter's own list, not a copy.
     */
    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * The item's index (by equals), or -1 if it is not in the list.
     */
    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int start = mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        mObjects.addAll(index, collection);
        notifyItemRangeInserted(index, collection.size());
    }

    public void update(T object, int position) {
        mObjects.set(position, object);
        notifyItemChanged(position);
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position != -1) {
            mObjects.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }
}

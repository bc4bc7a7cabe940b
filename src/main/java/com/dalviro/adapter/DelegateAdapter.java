/*
 * Lets one RecyclerView show items of several classes, each drawn by the AbsItemHolder registered
 * for that class. Builder.bind appends a class and its holder at the same index in two parallel
 * lists. That index then serves as the view type: getItemViewType looks up the item's class,
 * onCreateViewHolder inflates with the holder at that index, and onBindViewHolder binds with it
 * again.
 */
package com.dalviro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalviro.holder.AbsHolder;
import com.dalviro.holder.AbsItemHolder;
import com.dalviro.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that draws each item with the AbsItemHolder bound to the item's exact class. The view
 * type of a row is the index of its class in the bindings, so every item class in the list must be
 * bound.
 */
public class DelegateAdapter extends RecyclerView.Adapter<AbsHolder> {

    /**
     * Kept in step with itemHolders; entry i of each belongs together.
     */
    private final List<Class<?>> itemClasses;
    private final List<AbsItemHolder<?, ?>> itemHolders;
    private final ItemData items = new ItemData();
    private OnItemClickListener onItemClickListener;

    private DelegateAdapter(Builder builder) {
        itemClasses = builder.itemClasses;
        itemHolders = builder.itemHolders;
    }

    /**
     * The shown items; DalviRo fills this list and notifies the adapter.
     */
    public ItemData getItems() {
        return items;
    }

    public boolean isBound(Class<?> itemClass) {
        return itemClasses.contains(itemClass);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the exact runtime class, so a subclass of a bound class finds no entry (-1). For
        // example, binding String then FootVo gives String rows type 0 and FootVo rows type 1.
        return itemClasses.indexOf(items.get(position).getClass());
    }

    @NonNull
    @Override
    public AbsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsItemHolder<?, ?> itemHolder = itemHolders.get(viewType);
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(itemHolder.getLayoutResId(), parent, false);
        // The holder that inflates a row also builds its ViewHolder, so bindViewHolder's cast to
        // VH holds.
        return itemHolder.createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AbsHolder holder, int position) {
        final Object item = items.get(position);
        // Picks the holder by the ViewHolder's own type, which is the same holder that created it.
        itemHolders.get(holder.getItemViewType()).bindViewHolder(holder, item);
        if (onItemClickListener != null) {
            // The position is read at click time, while the item is the one captured at bind. Rows
            // bound before a listener is set get no click handler until they are bound again.
            holder.itemView.setOnClickListener(v ->
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Builder {

        private final List<Class<?>> itemClasses = new ArrayList<>();
        private final List<AbsItemHolder<?, ?>> itemHolders = new ArrayList<>();

        /**
         * The type parameter ties each item class to a holder of the same class at compile time.
         */
        public <T> Builder bind(Class<T> itemClass, AbsItemHolder<T, ?> itemHolder) {
            itemClasses.add(itemClass);
            itemHolders.add(itemHolder);
            return this;
        }

        public DelegateAdapter build() {
            return new DelegateAdapter(this);
        }
    }
}

package com.dalviro.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Draws one item class of a DelegateAdapter: the layout to inflate, the ViewHolder over it and how
 * an item is shown in it.
 */
public abstract class AbsItemHolder<T, VH extends AbsHolder> {

    protected Context mContext;

    public AbsItemHolder(Context context) {
        mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract VH createViewHolder(View itemView);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T data);

    /**
     * Called by DelegateAdapter with a holder this object created and an item of its bound class.
     */
    @SuppressWarnings("unchecked")
    public void bindViewHolder(AbsHolder holder, Object data) {
        onBindViewHolder((VH) holder, (T) data);
    }
}

package com.dalviro.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for one row of a DelegateAdapter.
 */
public abstract class AbsHolder extends RecyclerView.ViewHolder {

    public AbsHolder(View itemView) {
        super(itemView);
    }
}

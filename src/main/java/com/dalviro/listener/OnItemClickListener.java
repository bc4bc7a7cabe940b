package com.dalviro.listener;

import android.view.View;

/**
 * A click on a row of a DelegateAdapter: the row's view, its adapter position and its item.
 */
public interface OnItemClickListener {

    void onItemClick(View itemView, int position, Object item);
}

/*
 * Contract for a list adapter: row layout id, holder creation and per-position binding.
 */
package com.pridavo.oa.adapter.impl;

import android.view.View;

public interface IBaseAdapter<P extends BaseViewHolder> {
    P getHolder(View convertView);

    void bindView(P vH, final int position);

    int getContentLayout();
}

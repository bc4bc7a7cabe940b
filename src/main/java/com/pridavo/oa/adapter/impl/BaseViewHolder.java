/*
 * Binds a subclass's annotated view fields from the given row view at construction.
 */
package com.pridavo.oa.adapter.impl;

import android.view.View;

import butterknife.ButterKnife;

/**
 * view基类
 */
public abstract class BaseViewHolder {
    public BaseViewHolder(View convertView) {
        ButterKnife.bind(this, convertView);
    }
}

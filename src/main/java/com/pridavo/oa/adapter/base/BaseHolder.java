/*
 * Base for list holders: the constructor keeps the item view and its Context, binds annotated
 * views, then calls init, and setData stores the current item and position.
 */
package com.pridavo.oa.adapter.base;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.dalviro.holder.AbsHolder;

/**
 * ViewHolder基类
 */
public class BaseHolder<T> extends AbsHolder {

    protected T mData;

    protected int mPosition;

    protected View mView;

    protected Context mContext;

    public View getView() {
        return mView;
    }

    public BaseHolder(View itemView) {
        super(itemView);
        mView = itemView;
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        // init runs after the view binding, so overrides may use bound views.
        init();
    }

    public void setData(T data, int position) {
        mData = data;
        mPosition = position;
    }

    public void init() {
    }

}

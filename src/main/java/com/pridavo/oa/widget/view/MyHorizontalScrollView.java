/*
 * Each initDatas call rebuilds a horizontal row of item views from an Adapter, and taps on an item
 * are forwarded with that item's position.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动的附件条：initDatas 用 Adapter 的每一项生成一个子控件横向排开，点击某项回调它的位置。
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 按 Adapter 当前的数据重新生成全部子项
     */
    public void initDatas(Adapter adapter) {
        // Reuses a LinearLayout declared as the child in XML; otherwise it creates one and adds
        // it. The cast assumes any existing child is a LinearLayout.
        if (mContainer == null) {
            if (getChildCount() > 0) {
                mContainer = (LinearLayout) getChildAt(0);
            } else {
                mContainer = new LinearLayout(getContext());
                mContainer.setOrientation(LinearLayout.HORIZONTAL);
                addView(mContainer);
            }
        }
        // Old item views are dropped, and because convertView is passed as null, none are
        // recycled.
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i, null, mContainer);
            // The listener field is read at tap time, so it may be set before or after initDatas.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, position);
                }
            });
            mContainer.addView(view);
        }
    }
}

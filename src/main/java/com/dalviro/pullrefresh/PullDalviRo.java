package com.dalviro.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dalviro.DalviRo;

/**
 * DalviRo inside a PullToRefreshLayout: the layout may start a pull only while this list is
 * scrolled to its top and pulling down is enabled.
 */
public class PullDalviRo extends DalviRo {

    private boolean pullDownEnable = true;

    public PullDalviRo(Context context) {
        super(context);
    }

    public PullDalviRo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullDalviRo(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullDownEnable(boolean pullDownEnable) {
        this.pullDownEnable = pullDownEnable;
    }

    public boolean canPullDown() {
        return pullDownEnable && !canScrollVertically(-1);
    }
}

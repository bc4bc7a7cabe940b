/*
 * Resizes the activity's content view to sit above the soft keyboard. assistActivity hooks a
 * global layout listener onto the first child of the content frame. On each layout pass the
 * listener reads the visible window bottom and writes either that value or the full root height
 * into the child's layout height.
 */
package com.pridavo.oa.widget.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 全屏(或透明状态栏)时 adjustResize 不生效的问题：监听布局变化，键盘弹出时把内容区的高度缩到可见区域，
 * 收起时恢复，使网页里的输入框不被键盘挡住。
 */
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * Call after setContentView, since the constructor reads child 0 of the content frame. The
     * listener holds the instance, so the caller keeps no reference.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping unchanged heights stops the requestLayout below from looping through endless
        // layout passes. The previous value starts at 0, so the first pass always applies.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // With root 2000 and a visible bottom of 1200, the difference is 800, which is over
            // 500, so the height becomes 1200. A bottom of 1950 gives only 50, so the height goes
            // back to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 可见区域的底部，即除去键盘后内容能用的高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}

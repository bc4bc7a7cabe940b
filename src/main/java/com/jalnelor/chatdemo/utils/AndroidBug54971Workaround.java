/*
 * Resizes the activity's content view by hand when the soft keyboard changes the visible part of
 * the window. A global layout listener on the content's first child compares the bottom of the
 * visible frame with the last value seen. When it changes, the child's height is set to that
 * bottom or reset to MATCH_PARENT, and layout is requested. The instance is kept alive only
 * through that listener, so assistActivity stores no reference.
 */
package com.jalnelor.chatdemo.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 透明状态栏 / 全屏时 adjustResize 不生效的处理：键盘弹出时把内容区的高度缩到可见区域，
 * 收起时恢复，使聊天输入栏和表情面板不被键盘挡住。
 */
public class AndroidBug54971Workaround {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * @param content 界面的内容区（android.R.id.content），setContentView 之后调用
     */
    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private AndroidBug54971Workaround(View content) {
        // content must be a ViewGroup that already has a child, or the cast or the listener
        // registration on that child fails.
        mChildOfContent = ((ViewGroup) content).getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        layoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A loss of more than a quarter of the root height counts as the keyboard; with root
            // 1920 and visible bottom 1100, the difference is 820, more than 480, so the height
            // becomes 1100.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 键盘收起
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            // usableHeightPrevious starts at 0, so the first layout pass always goes through this
            // branch.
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

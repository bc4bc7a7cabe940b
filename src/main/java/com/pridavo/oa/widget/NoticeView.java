/*
 * Adds one single-line TextView per notice as a child of the ViewFlipper and lets the flipper's
 * own timer cycle through them. The old line slides up and out while the next one rises from
 * below. start replaces any earlier set, so a child index matches the notice's index in the last
 * list given.
 */
package com.pridavo.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 滚动公告栏：一行显示一条公告，多条时每 3 秒向上滚到下一条；getIndex 返回当前显示的是第几条。
 */
public class NoticeView extends ViewFlipper {

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming line moves from one view height below (1) into place (0), and the outgoing
        // line moves from its place up to one height above (-1). Both last the 500 ms set in
        // slide.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * 显示这些公告，从第一条开始
     */
    public void start(List<String> notices) {
        // Stopping and clearing first keeps a second call from flipping through the old lines.
        stopFlipping();
        removeAllViews();
        for (String notice : notices) {
            TextView textView = new TextView(getContext());
            textView.setText(notice);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#333333"));
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With one notice or none there is nothing to flip to, so the timer stays off.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public int getIndex() {
        return getDisplayedChild();
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}

/*
 * Builds a bottom action sheet and shows it by adding its view to the Activity's content frame.
 * The constructor merges the button labels, inflates the views and prepares the slide animations.
 * show adds the sheet view and slides the container up. A button or cancel tap calls the listener
 * with its position, then dismiss slides the container down and removes the view once the
 * animation ends. isDismissing and the view's parent together keep show and dismiss from acting
 * twice.
 */
package com.pridavo.alertdialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pridavo.oa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * iOS style action sheet shown over the activity content. Destructive buttons come first in the
 * list, then the others; the listener gets the list position, or CANCELPOSITION for cancel.
 */
public class AlertView {

    /**
     * ActionSheet is the only style.
     */
    public enum Style {ActionSheet}

    /**
     * Position reported for the cancel button, outside the range of list positions.
     */
    public static final int CANCELPOSITION = -1;

    /**
     * Milliseconds for both the slide-in and slide-out animations.
     */
    private static final long ANIM_DURATION = 200;

    /**
     * Anchors the button container to the bottom; margins are added per style in initViews.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private Context context;

    private OnItemClickListener onItemClickListener;//监听器

    /**
     * Holds the android.R.id.content frame, not the window's decor view itself.
     */
    private ViewGroup decorView; // DecorView，Activity的根View
    private ViewGroup rootView; // 本View的根View
    private ViewGroup contentContainer;

    private Animation outAnim;// 退出动画
    private Animation inAnim;// 进入动画
    private String title;// 标题
    private String msg;// 消息
    private String cancel;// 取消
    private List<String> mDestructive = new ArrayList<>();
    /**
     * Label order is the list order, so list positions passed to the listener index into this
     * list.
     */
    private List<String> mDatas = new ArrayList<>();// 所有按钮，destructive在前
    private boolean isDismissing;// 是否正在关闭

    private Style style = Style.ActionSheet;

    /**
     * context must be an Activity: the sheet is added to its content view.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // Must be an Activity: initViews casts it to reach the window.
        this.context = context;
        if (style != null) {
            this.style = style;
        }
        this.onItemClickListener = onItemClickListener;

        // Data comes first because the views and adapter read the labels.
        initData(title, msg, cancel, destructive, others);
        initViews();
        init();
    }

    protected void initData(String title, String msg, String cancel, String[] destructive, String[] others) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            // Example: destructive {"Delete"} and others {"Copy", "Forward"} give positions 0
            // Delete, 1 Copy, 2 Forward, and -1 for cancel.
            mDestructive = Arrays.asList(destructive);
            mDatas.addAll(mDestructive);
        }
        if (others != null) {
            mDatas.addAll(Arrays.asList(others));
        }
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // The parent is passed only to resolve layout params and the view is not attached here;
        // show adds it later.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, decorView, false);
        // Fills the whole content frame so that the outer area can catch touches for
        // setCancelable.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);

        switch (style) {
            case ActionSheet:
                int margin = context.getResources().getDimensionPixelSize(R.dimen.alertview_margin_actionsheet);
                // Margin on the left, right and bottom, none on top.
                params.setMargins(margin, 0, margin, margin);
                contentContainer.setLayoutParams(params);
                initActionSheetViews(inflater);
                break;
        }
    }

    protected void initHeaderView(ViewGroup rootView) {
        TextView tvAlertTitle = (TextView) rootView.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMsg = (TextView) rootView.findViewById(R.id.tvAlertMsg);
        // A null title or message leaves its view as the layout defines it.
        if (title != null) {
            tvAlertTitle.setVisibility(View.VISIBLE);
            tvAlertTitle.setText(title);
        }
        if (msg != null) {
            tvAlertMsg.setVisibility(View.VISIBLE);
            tvAlertMsg.setText(msg);
        }
    }

    protected void initActionSheetViews(LayoutInflater inflater) {
        // Inflating with contentContainer as root attaches the sheet and returns the container, so
        // this local rootView is the container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview_actionsheet,
                contentContainer);
        initHeaderView(rootView);

        ListView alertButtonListView = (ListView) rootView.findViewById(R.id.alertButtonListView);
        alertButtonListView.setAdapter(new AlertButtonAdapter());
        alertButtonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs before dismiss starts, with the tapped list position.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(AlertView.this, position);
                dismiss();
            }
        });

        TextView tvAlertCancel = (TextView) rootView.findViewById(R.id.tvAlertCancel);
        if (cancel != null) {
            tvAlertCancel.setVisibility(View.VISIBLE);
            tvAlertCancel.setText(cancel);
        }
        // The click handler is set even when cancel is null.
        tvAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
                dismiss();
            }
        });
    }

    /**
     * Animations are built once and reused by every show and dismiss.
     */
    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    class AlertButtonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_alertview_item, parent, false);
            }
            TextView tvAlert = (TextView) convertView.findViewById(R.id.tvAlert);
            tvAlert.setText(mDatas.get(position));
            // destructive按钮红色，其它按钮默认颜色
            int color = position < mDestructive.size() ? R.color.alertview_textColor_destructive
                    : R.color.alertview_textColor_others;
            tvAlert.setTextColor(ContextCompat.getColor(context, color));
            return convertView;
        }
    }

    /**
     * Add the Actionsheet's rootView to the decorView
     */
    private void onAttached(View rootView) {
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public void show() {
        // While dismissing, the view is still attached, so show does nothing until removal
        // finishes.
        if (isShowing()) {
            return;
        }
        onAttached(rootView);
    }

    /**
     * check if this alertView is showing
     */
    public boolean isShowing() {
        // The sheet counts as showing from show until the posted removal in dismiss runs.
        return rootView.getParent() != null;
    }

    /**
     * dismiss Actionsheet
     */
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        // Each dismiss replaces the listener on the shared out animation.
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that it runs after the drawing pass that delivered
                // onAnimationEnd, not in the middle of it.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        // Reset only after removal, so repeated taps during the slide-out are
                        // ignored by the guard above.
                        isDismissing = false;
                    }
                });
            }
        });
        contentContainer.startAnimation(outAnim);
        isDismissing = true;
    }

    private Animation getInAnimation() {
        // Slides from one full own height below the resting place up to it.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    private Animation getOutAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(ANIM_DURATION);
        // Fill-after keeps the container off screen between the end of the slide and the posted
        // removal.
        animation.setFillAfter(true);
        return animation;
    }

    public AlertView setCancelable(boolean cancelable) {
        // Works right after construction because the views are built in the constructor; field
        // initializers such as onCancelableTouchListener run before that.
        View v = rootView.findViewById(R.id.outmost_container);
        if (cancelable) {
            v.setOnTouchListener(onCancelableTouchListener);
        } else {
            v.setOnTouchListener(null);
        }
        return this;
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // An outside tap dismisses without calling the item listener. Returning false leaves
            // the touch unconsumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };
}

/*
 * Shows a fingerprint prompt as a sheet over an Activity's content view and turns a
 * FingerprintAuthHelper's callbacks into colors, title text and item-listener positions. The
 * constructor inflates the sheet, loads its animations and builds a helper that starts listening
 * at once; show attaches the sheet with the enter animation. Status callbacks tint the icon and
 * title, and on success or code 207 they report to the item listener and dismiss. Listening
 * callbacks keep a locked flag, and dismiss stops and destroys the helper, saving its config while
 * locked and clearing it otherwise.
 */
package com.zaltevan.fingerprintAuthHelper.fingerdialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zaltevan.fingerprintAuthHelper.FahListener;
import com.zaltevan.fingerprintAuthHelper.FingerprintAuthHelper;
import com.zaltevan.fingerprintAuthHelper.R;

import java.util.concurrent.TimeUnit;

public class FingerView implements FahListener {

    public enum Style {FingerPrint }

    /**
     * Position reported when the cancel text is tapped; a successful scan reports 0 and status
     * code 207 reports 1.
     */
    public static final int CANCELPOSITION = -1;

    /**
     * Shared by initViews and setMarginBottom, which each mutate it and reapply it to the content
     * container, so the later call's margins win.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    private Context context;

    private OnItemClickListener onItemClickListener;//监听器
    private OnDismissListener onDismissListener;

    private ViewGroup decorView; // DecorView，Activity的根View
    private ViewGroup rootView; // 本View的根View
    private ViewGroup contentContainer;

    private Animation outAnim;// 退出动画
    private Animation inAnim;// 进入动画
    private String title;// 标题
    private String cancel;// 取消
    /**
     * Set once the exit animation starts and cleared only in the posted removal, so repeated
     * dismiss calls during the animation do nothing.
     */
    private boolean isDismissing;// 是否正在关闭

    private Style style = Style.FingerPrint;

    /**
     * Drives both the container's gravity and which enter and exit animations AlertAnimateUtil
     * picks.
     */
    private int gravity = Gravity.BOTTOM;

    private FingerprintAuthHelper mFAH;
    private int mFpColorError;
    private int mFpColorNormal;
    private int mFpColorSuccess;

    private ImageView iv_fingerprint;
    private TextView tvAlertTitle;

    /**
     * Delay in milliseconds before a success is reported and before a failed-scan color reverts.
     */
    final private int TIME_OUT = 500;

    /**
     * 是否被锁定，连续多次识别失败后进入锁定状态
     */
    private boolean locked = false;


    /**
     * The context must be an Activity, since initViews casts it to reach the window. Colors and
     * views must exist before setFingerprintListening tints them, and initFingerPrint comes last
     * so helper callbacks find the views in place. Listening starts here, before show is called.
     */
    public FingerView(String title, String cancel, Context context, OnItemClickListener onItemClickListener) {

        this.context = context;
        this.onItemClickListener = onItemClickListener;

        mFpColorError = ContextCompat.getColor(context, android.R.color.holo_red_dark);
        mFpColorNormal = ContextCompat.getColor(context, R.color.colorPrimary);
        mFpColorSuccess = ContextCompat.getColor(context, android.R.color.holo_green_dark);

        initData(title, cancel);
        initViews();
        init();
        setFingerprintListening();
        initFingerPrint();
    }

    private void initFingerPrint() {

        // Allows at most 3 tries and a 30000 ms try timeout, with the class name as the key name.
        // onLoadCfg reads the tries and lockout that dismiss saved.
        mFAH = new FingerprintAuthHelper.Builder(context, this).setTryTimeOut(30000L)
                .setKeyName(FingerView.class.getName())
                .setLoggingEnable(true)
                .setMaxTryCount(3).build();
        mFAH.onLoadCfg();
        // onLoadCfg runs before listening begins so that a saved lockout is already in force for
        // the first attempt.
        mFAH.startListening();

    }

    protected void initData(String title, String cancel) {
        this.title = title;
        // A null cancel leaves the field null, so the cancel text is neither set nor made visible.
        if (cancel != null) {
            this.cancel = cancel;
        }
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        // Inflated without attaching; show adds it to the content view later.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);


        // Style has only the FingerPrint value, so this case is the one that runs.
        switch (style) {

            case FingerPrint:
                params.gravity = gravity;
                int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_actionsheet_left_right);
                params.setMargins(margin, 0, margin, margin);
                contentContainer.setLayoutParams(params);
                initActionFingerPrintViews(inflater);
                break;
        }


    }

    protected void initHeaderView(ViewGroup rootView) {
        tvAlertTitle = (TextView) rootView.findViewById(R.id.tvAlertTitle);
        // A null title keeps the layout's own text.
        if (title != null) {
            tvAlertTitle.setText(title);
        }
    }


    protected void initActionFingerPrintViews(LayoutInflater inflater) {
        // With contentContainer as parent, inflate attaches the layout and returns
        // contentContainer itself, so this local and the lookups below search the whole container.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_alertview_actionfinger,
                contentContainer);
        initHeaderView(rootView);

        iv_fingerprint = (ImageView) rootView.findViewById(R.id.iv_fingerprint);

        TextView tvAlertCancel = (TextView) contentContainer.findViewById(R.id.tvAlertCancel);
        if (cancel != null) {
            tvAlertCancel.setVisibility(View.VISIBLE);
            tvAlertCancel.setText(cancel);
        }
        // The listener is set even when no cancel label was given and the view keeps the
        // visibility the layout defined.
        tvAlertCancel.setOnClickListener(new OnTextClickListener(CANCELPOSITION));
    }


    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    class OnTextClickListener implements View.OnClickListener {
        private int position;

        public OnTextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(FingerView.this, position);
            dismiss();
        }

    }

    /**
     * Add the Actionsheet's rootView to the decorView
     *
     * @param rootView Actionsheet's root View
     */
    private void onAttached(View rootView) {
        decorView.addView(rootView);
        contentContainer.startAnimation(inAnim);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        onAttached(rootView);
    }

    /**
     * check if this alertView is showing
     *
     * @return boolean
     */
    public boolean isShowing() {
        // Relies on the inflated layout carrying the outmost_container id, which is found only
        // while rootView is attached to the content view.
        return decorView.findViewById(R.id.outmost_container) != null;
    }

    /**
     * dismiss Actionsheet
     */
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        if (mFAH != null) {
            mFAH.stopListening();
            // While locked, the config is saved so the next FingerView's onLoadCfg resumes the
            // lockout; otherwise it is cleared.
            if (locked)
                mFAH.onSaveCfg();
            else
                mFAH.onClearCfg();
            mFAH.onDestroy();
        }
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to run after the animation callback returns, and the dismiss
                // listener fires only once the sheet is gone.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        isDismissing = false;
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(FingerView.this);
                        }
                    }
                });
            }
        });
        contentContainer.startAnimation(outAnim);
        isDismissing = true;
    }

    public Animation getInAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        int res = AlertAnimateUtil.getAnimationResource(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public FingerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void setMarginBottom(int margin) {

        // Side margins come from the alert dimension, not the actionsheet one used in initViews,
        // so this call also changes the left and right margins.
        int sideMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);

        params.setMargins(sideMargin, 0, sideMargin, margin);
        contentContainer.setLayoutParams(params);

    }

    public FingerView setCancelable(boolean cancelable) {
        View v = rootView.findViewById(R.id.outmost_container);
        if (cancelable) {
            // Touches on the outer area dismiss on ACTION_DOWN, and the listener returns false, so
            // the event still reaches the view's normal handling.
            v.setOnTouchListener(onCancelableTouchListener);
        } else {
            v.setOnTouchListener(null);
        }
        return this;
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };


    @Override
    public void onFingerprintStatus(boolean authenticated, int cipherErrorCode, CharSequence errString) {

        // Ignores callbacks while no helper is held.
        if (mFAH == null)
            return;

        if (authenticated) {
            DrawableCompat.setTint(iv_fingerprint.getDrawable(), mFpColorSuccess);
            tvAlertTitle.setTextColor(mFpColorSuccess);
            tvAlertTitle.setText(context.getString(R.string.check_finger_print_success));


            // Icon and title turn green at once; after TIME_OUT the sheet reports position 0 and
            // dismisses, so the success stays visible briefly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(FingerView.this, 0);
                    dismiss();
                }
            }, TIME_OUT);
        } else {
            switch (cipherErrorCode) {
                // Code 207 dismisses first and then reports position 1, code 208 shows the failure
                // in red and schedules a revert, and any other code leaves the view unchanged.
                case 207:
                    dismiss();//密钥更新，直接不行
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(FingerView.this, 1);
                    break;
                case 208:
                    DrawableCompat.setTint(iv_fingerprint.getDrawable(), mFpColorError);
                    tvAlertTitle.setTextColor(mFpColorError);
                    tvAlertTitle.setText(context.getString(R.string.check_finger_print_failed));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A lockout may begin within the delay, and skipping the revert then
                            // keeps its countdown text on screen.
                            if (!locked) {
                                DrawableCompat.setTint(iv_fingerprint.getDrawable(), mFpColorNormal);
                                tvAlertTitle.setTextColor(mFpColorNormal);
                                tvAlertTitle.setText(title);
                            }
                        }
                    }, TIME_OUT);
                    break;
            }

        }
    }

    @Override
    public void onFingerprintListening(boolean listening, long milliseconds) {

        if (mFAH == null)
            return;

        Log.d("FingerView", "listening = " + listening + " milliseconds = "
                + getPrettyTime(context.getString(R.string.fingerprintTryIn), milliseconds)
                + "locked = " + locked);

        // listening true marks listening (re)starting. When it ends a lockout, the old helper is
        // destroyed and a new one is built.
        if (listening) {
            setFingerprintListening();
            if (locked) {
                // Clearing locked here means a later dismiss clears rather than saves the config,
                // and the replacement helper loads after that clear.
                locked = false;
                mFAH.onClearCfg();
                mFAH.onDestroy();
                //locked也就意味着fingerPrint已经失效了，重新初始new一个
                mFAH = null;
                initFingerPrint();
            }
        } else {
            setFingerprintNotListening();
            // A positive time marks a lockout: locked makes dismiss save the config and skips any
            // pending failed-scan revert, while the title shows the remaining time.
            if (milliseconds > 0) {
                locked = true;
                DrawableCompat.setTint(iv_fingerprint.getDrawable(), mFpColorError);
                tvAlertTitle.setTextColor(mFpColorError);
                tvAlertTitle.setText(getPrettyTime(context.getString(R.string.fingerprintTryIn), milliseconds));
            }
        }


    }

    private void setFingerprintListening() {
        DrawableCompat.setTint(iv_fingerprint.getDrawable(), mFpColorNormal);
        tvAlertTitle.setTextColor(mFpColorNormal);
        tvAlertTitle.setText(title);
    }

    private void setFingerprintNotListening() {
        tvAlertTitle.setTextColor(mFpColorError);
        DrawableCompat.setTint(iv_fingerprint.getDrawable(), mFpColorError);
    }

    /**
     * Formats base with whole minutes and leftover seconds, e.g. 95000 ms gives 1 and 35, so base
     * needs two integer placeholders.
     */
    private String getPrettyTime(String base, long milliseconds) {
        return String.format(base,
                TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

}

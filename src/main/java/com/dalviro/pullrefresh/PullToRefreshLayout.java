/*
 * Wraps one PullDalviRo child with a header built in code (arrow, spinner, text) and moves both
 * with translation rather than layout. onInterceptTouchEvent claims a gesture once the finger has
 * moved down past the touch slop while pullable.canPullDown() is true. onTouchEvent then turns
 * finger travel into the offset field, and on release it either starts a refresh or animates back
 * to zero. Every position change goes through applyOffset, which keeps the list moved down by
 * offset and the header sitting right above it. The refreshing flag blocks new drags from
 * startRefresh until refreshFinish clears it.
 */
package com.dalviro.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds one PullDalviRo and shows a refresh header above it when the list, scrolled to its top,
 * is pulled down. Released past the header's height it starts a refresh and keeps the header
 * shown until refreshFinish.
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Pull-up is not handled by this layout, so onLoadMore is never called from it; pages after
     * the first come from the list's own load-more.
     */
    public interface OnRefreshListener {
        /**
         * Called from startRefresh after the header has begun animating to its full height; the
         * header stays there and new pulls are ignored until refreshFinish is called.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Fraction of finger travel that moves the list: a 200px drag gives a 100px offset, so the
     * finger must travel about twice the header's height to reach the release point.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener onRefreshListener;
    /**
     * The first XML child, cast in onFinishInflate; while it is still null, onInterceptTouchEvent
     * never intercepts.
     */
    private PullDalviRo pullable;
    /**
     * Header row created in the constructor and inserted as child 0 in onFinishInflate; its height
     * is both the release threshold and the resting offset during a refresh.
     */
    private LinearLayout header;
    private TextView arrowView;
    private ProgressBar progressBar;
    private TextView textView;

    /**
     * Minimum downward travel in pixels before a gesture counts as a pull; smaller moves are left
     * to the child.
     */
    private final int touchSlop;
    /**
     * Y of the down event, then reset to the Y where the drag was claimed, so the offset starts at
     * zero instead of jumping by the slop.
     */
    private float downY;
    /**
     * True from the move that claims the gesture until up or cancel; it decides whether touches
     * are intercepted and whether onTouchEvent handles them itself.
     */
    private boolean dragging;
    /**
     * Set by startRefresh and cleared by refreshFinish; while set, onInterceptTouchEvent returns
     * false at once.
     */
    private boolean refreshing;
    /**
     * Current downward translation of the list in pixels: 0 when the header is hidden, the header
     * height while refreshing. Only applyOffset writes it.
     */
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 12dp in pixels, used as padding around the header and as the gap between the spinner and
        // the text.
        int padding = dp(12);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(padding, padding, padding, padding);
        arrowView = new TextView(context);
        arrowView.setText("↓");
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(arrowView);
        progressBar = new ProgressBar(context);
        // The spinner starts hidden; startRefresh shows it in place of the arrow.
        progressBar.setVisibility(GONE);
        // Default 24dp spinner, the same size as style 2 of setRefreshProgressStyle.
        header.addView(progressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));
        textView = new TextView(context);
        // Default prompt; showPullState sets the same text each time a new drag is claimed.
        textView.setText("下拉刷新");
        textView.setPadding(padding, 0, 0, 0);
        header.addView(textView);
    }

    /**
     * The XML child is the PullDalviRo; the header is put before it so the list draws over the
     * hidden header.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 must be a PullDalviRo or the cast throws ClassCastException; this runs before
        // the header is added, so index 0 is still the list.
        pullable = (PullDalviRo) getChildAt(0);
        // Index 0 puts the header first in drawing order; it is laid out at the top and then
        // hidden by the translation that applyOffset gives it.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header height is only known after layout, so this is where the header first moves
        // out of view (offset 0 gives it a translation of minus its height); later layouts keep it
        // lined up with the list.
        applyOffset(offset);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * style sets the spinner size: 1 small (16dp), 2 normal (24dp), 3 large (32dp).
     */
    public void setRefreshProgressStyle(int style, int color) {
        // Other style values follow the same rule, e.g. 0 gives 8dp; the new params replace the
        // ones set in the constructor.
        int size = dp(8 + 8 * style);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        // Tints the indeterminate drawable, the spinning animation shown while refreshing.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /**
     * style 'c' draws the arrow as a chevron, any other value as a plain arrow.
     */
    public void setRefreshArrowStyle(char style, int color) {
        arrowView.setText(style == 'c' ? "∨" : "↓");
        arrowView.setTextColor(color);
    }

    public void setRefreshFontStyle(int color) {
        textView.setTextColor(color);
    }

    /**
     * Ends a refresh: the header shows the outcome and slides back.
     */
    public void refreshFinish(boolean success) {
        // Clearing the flag first lets the next down event be tracked again.
        refreshing = false;
        progressBar.setVisibility(GONE);
        textView.setText(success ? "刷新成功" : "刷新失败");
        // The header keeps the result text while it slides back; showPullState restores the prompt
        // and the arrow when the next drag is claimed.
        animateOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or before inflation has set pullable, nothing is intercepted and the
        // child gets every event.
        if (refreshing || pullable == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts by recording its start point; dragging is reset here in case
                // the previous gesture ended without an up event.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the slop, on a list that reports it can be
                // pulled, starts a drag. Example: slop 24px, down at y=100, move to 130 gives 30 >
                // 24, so the drag starts and downY becomes 130.
                if (!dragging && ev.getY() - downY > touchSlop && pullable.canPullDown()) {
                    dragging = true;
                    downY = ev.getY();
                    showPullState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes over the rest of the gesture: the child receives a cancel and later
        // events arrive in onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that reach here without a claimed drag get FrameLayout's default handling.
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at zero so moving back above the start point never moves the list up.
                // Example: downY 130 and finger at 330 give (330 - 130) * 0.5 = 100px.
                applyOffset(Math.max(0, (event.getY() - downY) * DRAG_RATE));
                // Once the list has moved by at least the full header height, the arrow flips and
                // the release text shows; moving back under that height flips them back.
                boolean release = offset >= header.getHeight();
                arrowView.setRotation(release ? 180 : 0);
                textView.setText(release ? "释放立即刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Same threshold as during the move, so what the header last showed matches what
                // release does.
                if (offset >= header.getHeight()) {
                    startRefresh();
                } else {
                    animateOffset(0);
                }
                break;
        }
        // Consumes every event of a claimed drag, so none reaches the child.
        return true;
    }

    private void startRefresh() {
        // Set first so onInterceptTouchEvent ignores new gestures for the whole refresh.
        refreshing = true;
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在刷新...");
        // Animates from wherever the finger left the list, which may be below the header, to
        // exactly the header height, where it rests until refreshFinish.
        animateOffset(header.getHeight());
        // The listener is optional; without one the header stays in the refreshing state until
        // refreshFinish is called.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void showPullState() {
        // Undoes what the last refresh left (flipped or hidden arrow, result text) each time a new
        // drag is claimed.
        arrowView.setRotation(0);
        arrowView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText("下拉刷新");
    }

    private void animateOffset(float to) {
        // Starts from the current offset, so the animation picks up from wherever a drag or
        // earlier animation left the views; each frame goes through applyOffset, keeping offset in
        // step with them.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> applyOffset((float) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * Both translations come from one value: the list moves down by offset and the header sits its
     * own height above that. Example: header height 120, offset 40 gives a header translation of
     * -80, so only its lower 40px show.
     */
    private void applyOffset(float offset) {
        this.offset = offset;
        pullable.setTranslationY(offset);
        header.setTranslationY(offset - header.getHeight());
    }

    private int dp(int value) {
        // Rounds dp to pixels with the screen density, e.g. 12dp at density 2.75 gives 33px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

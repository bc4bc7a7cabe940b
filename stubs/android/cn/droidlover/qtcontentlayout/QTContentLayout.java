// Stand-in for the third-party QTContentLayout (cn.droidlover:qtcontentlayout), which no registry serves.
package cn.droidlover.qtcontentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows its content (the first child at inflation) or a state view. States: 1
 * loading, 2 error, 3 empty, 4 content. Only the loading view can be set; error and empty hide the
 * content and show nothing.
 */
public class QTContentLayout extends FrameLayout {

    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_CONTENT = 4;

    private View contentView;
    private View loadingView;
    private int displayState = STATE_CONTENT;

    public QTContentLayout(Context context) {
        this(context, null);
    }

    public QTContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        applyState();
    }

    public void loadingView(View view) {
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    public void setDisplayState(int displayState) {
        this.displayState = displayState;
        applyState();
    }

    public void showLoading() {
        setDisplayState(STATE_LOADING);
    }

    public void showError() {
        setDisplayState(STATE_ERROR);
    }

    public void showEmpty() {
        setDisplayState(STATE_EMPTY);
    }

    public void showContent() {
        setDisplayState(STATE_CONTENT);
    }

    private void applyState() {
        if (contentView != null) {
            contentView.setVisibility(displayState == STATE_CONTENT ? VISIBLE : GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(displayState == STATE_LOADING ? VISIBLE : GONE);
        }
    }
}

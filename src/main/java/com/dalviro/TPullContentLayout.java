/*
 * Wraps a pull-to-refresh container and its recycler view inside a QTContentLayout state switcher.
 * The constructor reads styled attributes into fields and then inflates a layout into itself.
 * onFinishInflate then looks up both children and applies those stored values, so the fields must
 * be filled before it runs. Display-state requests are checked against the adapter's item count,
 * while the show methods go straight to the parent. Refresh events arrive through the
 * OnRefreshListener callbacks and are forwarded to the recycler view.
 */
package com.dalviro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import cn.droidlover.qtcontentlayout.QTContentLayout;

import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.pullrefresh.PullDalviRo;
import com.dalviro.pullrefresh.PullToRefreshLayout;

public class TPullContentLayout extends QTContentLayout implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Both child views stay null until onFinishInflate looks them up in the inflated layout.
     */
    PullToRefreshLayout mPullRefreshLayout;
    PullDalviRo recyclerView;

    private boolean clipToPadding;
    /**
     * -1 marks that no uniform padding was set, so the four per-side values are used instead.
     */
    private int padding;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int backgroundColor;
    private int paddingBottom;
    private int scrollbarStyle;
    private boolean scrollbarNone = false;
    private boolean canRefresh = true;
    private int refreshProgressColor;
    private int refreshArrowColor;
    private int refreshFontColor;

    public TPullContentLayout(Context context) {
        this(context, null);
        // A view built in code is not inflated from XML, so the framework does not call
        // onFinishInflate; it is called here to bind the children and apply the attributes.
        onFinishInflate();
    }

    public TPullContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPullContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before inflating so the fields are ready when onFinishInflate
        // applies them.
        setupAttrs(context, attrs);
        inflateView(context);
    }

    private void setupAttrs(Context context, AttributeSet attrs) {
        // A missing attribute falls back to the default in its call: white background, per-side
        // padding 0, refresh enabled and blue refresh colors. The TypedArray is recycled once
        // every value has been copied out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XRecyclerContentLayout);
        backgroundColor = a.getColor(R.styleable.XRecyclerContentLayout_recyclerBackgroundColor, Color.WHITE);
        padding = (int) a.getDimension(R.styleable.XRecyclerContentLayout_recyclerPadding, -1);
        paddingLeft = (int) a.getDimension(R.styleable.XRecyclerContentLayout_recyclerPaddingLeft, 0);
        paddingRight = (int) a.getDimension(R.styleable.XRecyclerContentLayout_recyclerPaddingRight, 0);
        paddingTop = (int) a.getDimension(R.styleable.XRecyclerContentLayout_recyclerPaddingTop, 0);
        paddingBottom = (int) a.getDimension(R.styleable.XRecyclerContentLayout_recyclerPaddingBottom, 0);
        scrollbarStyle = a.getInt(R.styleable.XRecyclerContentLayout_recyclerScrollbarStyle, 2);
        clipToPadding = a.getBoolean(R.styleable.XRecyclerContentLayout_recyclerClipToPadding, false);
        scrollbarNone = a.getBoolean(R.styleable.XRecyclerContentLayout_recyclerScrollbarNone, false);
        canRefresh = a.getBoolean(R.styleable.XRecyclerContentLayout_hasRefresh, true);

        refreshProgressColor = a.getColor(R.styleable.XRecyclerContentLayout_refreshProgressColor, Color.BLUE);
        refreshArrowColor = a.getColor(R.styleable.XRecyclerContentLayout_refreshArrowColor, Color.BLUE);
        refreshFontColor = a.getColor(R.styleable.XRecyclerContentLayout_refreshFontColor, Color.BLUE);
        a.recycle();
    }

    private void inflateView(Context context) {
        // Passing this as the root adds the inflated children to this view, which the findViewById
        // calls in onFinishInflate rely on.
        LayoutInflater.from(context).inflate(R.layout.x_view_recycler_content_layout_pullrefresh, this);
    }

    @Override
    protected void onFinishInflate() {

        mPullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
        mPullRefreshLayout.setRefreshProgressStyle(2, refreshProgressColor);
        mPullRefreshLayout.setRefreshArrowStyle('c',refreshArrowColor);
        mPullRefreshLayout.setRefreshFontStyle(refreshFontColor);
        mPullRefreshLayout.setOnRefreshListener(this);
        recyclerView = (PullDalviRo) findViewById(R.id.recyclerView);
        // A false hasRefresh attribute only turns off pull-down on the recycler view; the refresh
        // listener is still registered.
        recyclerView.setPullDownEnable(canRefresh);

        // Example: recyclerPadding of 8px gives 8 on every side and ignores the per-side
        // attributes. Without it, each side comes from its own attribute, defaulting to 0.
        if (padding != -1) {
            recyclerView.setPadding(padding, padding, padding, padding);
        } else {
            recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        recyclerView.setClipToPadding(clipToPadding);
        // Hiding the scrollbars skips setScrollBarStyle, so the style attribute only matters when
        // scrollbars are shown.
        if (scrollbarNone) {
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setHorizontalScrollBarEnabled(false);
        } else {
            recyclerView.setScrollBarStyle(scrollbarStyle);
        }
        recyclerView.setBackgroundColor(backgroundColor);

        super.onFinishInflate();
    }

    @Override
    public void setDisplayState(int displayState) {
        // A null adapter counts as zero items, so the requested state passes through unchanged.
        DelegateAdapter adapter = (DelegateAdapter) recyclerView.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Any items present force the content state
        if (count > 0) {
            // Example: a request for state 3 while the adapter holds 5 items still results in
            // state 4.
            super.setDisplayState(4);
        } else {
            super.setDisplayState(displayState);
        }
    }

    /**
     * isSuper true skips the item-count check; false routes the request through the override
     * above.
     */
    public void setDisplayState(int displayState, boolean isSuper) {
        if (isSuper)
            super.setDisplayState(displayState);
        else
            this.setDisplayState(displayState);
    }

    @Override
    public void showEmpty() {
        // Like showError and showLoading, this goes straight to the parent, so state 3 is shown
        // even while the adapter still holds items.
        setDisplayState(3, true);
    }

    @Override
    public void showError() {
        setDisplayState(2, true);
    }

    @Override
    public void showLoading() {
        setDisplayState(1, true);
    }


    public void refreshState(boolean b) {
        // The null check is needed because the refresh layout is null until onFinishInflate. The
        // flag is inverted before it reaches refreshFinish.
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.refreshFinish(!b);
        }
    }

    public PullDalviRo getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull gesture on the container is passed to the recycler view's own refresh handling.
        recyclerView.onRefresh();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Returns null if called before onFinishInflate.
     */
    public PullToRefreshLayout getmPullRefreshLayout() {
        return mPullRefreshLayout;
    }
}

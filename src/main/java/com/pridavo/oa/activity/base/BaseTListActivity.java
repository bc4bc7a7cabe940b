/*
 * Provides a paged, pull-to-refresh list screen that subclasses fill by supplying the adapter,
 * layout manager, decorations and data callbacks. bindView wires the recycler from the shared
 * layout, builds and shows a loading view, and then hands off to the subclass's no-argument
 * bindView. Refresh and retry reset index to 1, and load-more increments it. Subclasses report
 * results through fetchItems, fetchNoItem or fetchItemsWithNoLoadMore, which append to the shared
 * tItems list and switch between the content and the loading/empty view. The index field decides
 * whether a result counts as a first page or as an appended page.
 */
package com.pridavo.oa.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalviro.TPullContentLayout;
import com.dalviro.DalviRo;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.dalviro.divider.BaseDecoration;
import com.dalviro.listener.OnRefreshListener;
import com.dalviro.loadview.LoadingState;
import com.dalviro.loadview.LoadingView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.AdapterManagePool;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.utils.NetWorkUtil;

import java.util.List;

/**
 * 列表基类
 */
@SuppressLint("BaseTListActivity")
public abstract class BaseTListActivity<E extends EvBase> extends BaseActivity<E> {
    private TPullContentLayout tContentLayout;
    private DalviRo dalviRo;
    private DelegateAdapter tAdapter;
    private ItemData tItems;
    private LoadingView loadingView;
    /**
     * Current page number, starting at 1; page 1 means a result replaces the list (after
     * clearItems) instead of being appended.
     */
    protected int index = 1;
    /**
     * Page length; a result shorter than this tells the recycler there is nothing more to load.
     */
    protected int pageSize = 10;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The layout returned by getContentLayout must contain tContentLayout, or findViewById
        // returns null and the next line fails.
        tContentLayout = mRootView.findViewById(R.id.tContentLayout);
        dalviRo = tContentLayout.getRecyclerView();
        tItems = new ItemData();
        // tItems exists before createAdapter runs; getAdapter returns null until this line.
        tAdapter = createAdapter();
        dalviRo.setAdapter(tAdapter);
        dalviRo.setLayoutManager(createLayoutManager());
        dalviRo.addOnScrollListener(onScrollListener);
        dalviRo.addItemDecoration(new BaseDecoration(mContext, 1, addItemVerticalDecoration(), -789517));
        dalviRo.addItemDecoration(new BaseDecoration(mContext, 0, addItemHorizontalDecoration(), -789517));

        loadingView=new LoadingView(this);
        loadingView.withLoadedEmptyText("ⓘ 暂无数据").withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingIconDefault().withLoadingText("加载中...").withbtnEmptyText("再试试")
                .withReLoad(false)
                .withOnRetryListener(() -> {
                    // Retry restarts from the first page and shows the loading state before asking
                    // the subclass to reload.
                    index = 1;
                    loadingView.setState(LoadingState.STATE_LOADING);
                    tContentLayout.showLoading();
                    onRetryData();
                }).build();
        tContentLayout.loadingView(loadingView);
        tContentLayout.showLoading();
        loadingView.setState(LoadingState.STATE_LOADING);


        // Subclass setup runs last, after the recycler, adapter and loading view are ready, so its
        // bindView can use getAdapter and getRecyclerView.
        setListener();
        bindView();
    }

    /**
     * 切换适配管理器,需要使用的Activity自己添加对应的适配器管理器，请复写该方法
     */
    protected AdapterManagePool getAdapterManagePool() {
        return AdapterManagePool.newInstance();
    }
    /**
     * Pauses Glide image requests while the list scrolls or flings, and resumes them once it
     * settles to idle.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mContext == null) return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(mContext).resumeRequests();
            } else {
                Glide.with(mContext).pauseRequests();
            }
        }
    };

    private void setListener() {
        // The recycler calls this to ask whether a network is available.
        dalviRo.setOnNetWorkListener(() -> NetWorkUtil.isNetworkAvailable(mContext));
        dalviRo.addOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 1;
                onRefreshData();
            }

            @Override
            public void onLoadMore() {
                // index is incremented before the callback, so the first load-more asks for page
                // 2.
                index++;
                onLoadMoreData(index);
            }
        });
    }

    /**
     * 加载更多数据
     */
    protected abstract void onLoadMoreData(int index);

    /**
     * 刷新
     */
    protected abstract void onRefreshData();

    /**
     * 重试
     */
    protected abstract void onRetryData();


    /**
     * Call this at the start of a successful response: on page 1 it empties the accumulated list
     * so a refresh replaces the old rows, and on later pages it keeps them.
     */
    protected void clearItems() {
        if (index == 1) {
            tItems.clear();
        }
    }

    /**
     * Reports an empty result through the normal paging path, which shows the empty view on page
     * 1.
     */
    protected void fetchNoItem() {
        fetchItems(new ItemData());
    }

    /**
     * Routes a result by index: page 1 goes to refreshComplete and every later page goes to
     * loadMoreComplete.
     */
    protected void fetchItems(List<Object> items) {
        if (index == 1) {
            refreshComplete(items);
        } else {
            loadMoreComplete(items);
        }
    }
    /**
     * 无下拉加载
     */
    protected void fetchItemsWithNoLoadMore(List<Object> items) {
        // Appends without checking index, so callers must clear the list first when it should be
        // replaced; the true end flag means load more is never offered.
        tItems.addAll(items);
        tContentLayout.refreshState(false);
        dalviRo.refreshComplete(tItems, true);
        // A non-empty result shows the list; an empty one leaves the loading view on screen in its
        // empty state.
        if (items != null && items.size() > 0) {
            loadingView.setState(LoadingState.STATE_EMPTY);
            tContentLayout.showContent();
        } else {
            loadingView.setState(LoadingState.STATE_EMPTY);
            tContentLayout.showLoading();
        }
    }
    private void refreshComplete(List<Object> items) {
        tItems.addAll(items);
        tContentLayout.refreshState(false);
        // End of data is judged by the whole accumulated list: with pageSize 10, a first page of 7
        // items gives 7 < 10 and disables load more.
        dalviRo.refreshComplete(tItems, tItems.size() < pageSize);
        if (items != null && items.size() > 0) {
            loadingView.setState(LoadingState.STATE_EMPTY);
            tContentLayout.showContent();
        } else {
            loadingView.setState(LoadingState.STATE_EMPTY);
            tContentLayout.showLoading();
        }
    }

    private void loadMoreComplete(List<Object> items) {
        tItems.addAll(items);
        // Here only the new page counts: a second page of 10 keeps load more enabled, while a page
        // of 4 ends it.
        dalviRo.loadMoreComplete(items, items.size() < pageSize);
        loadingView.setState(LoadingState.STATE_EMPTY);
        tContentLayout.showContent();
    }

    protected abstract DelegateAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract int addItemVerticalDecoration();

    protected abstract void bindView();

    protected abstract int addItemHorizontalDecoration();

    public DelegateAdapter getAdapter() {
        return tAdapter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_common_t_list;
    }

    public ItemData getItems() {
        return tItems;
    }

    public DalviRo getRecyclerView() {
        return dalviRo;
    }


}

/*
 * Provides the base for paged list screens built on a pull-to-refresh layout. bindView wires the
 * layout's list with the subclass adapter, layout manager and dividers, then sets up a loading
 * view before calling setListener and the subclass bindView(). index holds the current page:
 * refresh and retry reset it to 1, and load-more increments it. Subclasses load that page and
 * report it through fetchItems, which sends page 1 to refreshComplete and later pages to
 * loadMoreComplete. On a refresh, subclasses call clearItems before fetchItems so page 1 replaces
 * the old rows.
 */
package com.pridavo.oa.fragment.base;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.AdapterManagePool;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.utils.NetWorkUtil;

import java.util.List;

@SuppressLint("ValidFragment")
public abstract class BaseTListFragment<E extends EvBase> extends BaseFragment<E> {

    private TPullContentLayout tContentLayout;
    private DalviRo dalviRo;
    private LoadingView loadingView;
    private ItemData tItems;
    private DelegateAdapter tAdapter;
    /**
     * One-based page number; the value 1 marks a refresh whose results replace the list.
     */
    protected int index = 1;
    /**
     * A page with fewer items than this tells the list that no more pages exist.
     */
    protected int pageSize = 10;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_common_t_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tContentLayout = mRootView.findViewById(R.id.tContentLayout);
        dalviRo = tContentLayout.getRecyclerView();
        tItems = new ItemData();
        tAdapter = createAdapter();
        dalviRo.setAdapter(tAdapter);
        dalviRo.setLayoutManager(createLayoutManager());
        dalviRo.addOnScrollListener(onScrollListener);
        // Dividers in both directions use opaque light grey; their sizes come from the subclass
        // hooks.
        dalviRo.addItemDecoration(new BaseDecoration(mContext, LinearLayoutManager.VERTICAL, addItemVerticalDecoration(), 0xfff3f3f3));
        dalviRo.addItemDecoration(new BaseDecoration(mContext, LinearLayoutManager.HORIZONTAL, addItemHorizontalDecoration(), 0xfff3f3f3));
        loadingView = new LoadingView(getActivity());
        loadingView.withLoadedEmptyText("ⓘ 暂无数据")
                .withEmptyIco(0)
                .withBtnEmptyEnnable(true)
                .withLoadingIconDefault()
                .withLoadingText("加载中...")
                .withbtnEmptyText("再试试")
                .withReLoad(false)
                .withOnRetryListener(() -> {
                    // Retry goes back to page 1 and shows the loading state before the subclass
                    // reloads.
                    index = 1;
                    loadingView.setState(LoadingState.STATE_LOADING);
                    tContentLayout.showLoading();
                    onRetryData();
                })
                .build();
        tContentLayout.loadingView(loadingView);
        // The screen starts in the loading state until the first fetchItems call.
        tContentLayout.showLoading();
        loadingView.setState(LoadingState.STATE_LOADING);

        setListener();
        bindView();
    }


    protected abstract int addItemVerticalDecoration();

    protected abstract int addItemHorizontalDecoration();

    protected AdapterManagePool getAdapterManagePool() {
        return AdapterManagePool.newInstance();
    }

    protected abstract DelegateAdapter createAdapter();


    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void bindView();

    //==============================================================================================================
    //
    //                                             配置
    //
    //==============================================================================================================


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mContext != null) {
                    Glide.with(mContext).resumeRequests();
                }
            } else {
                if (mContext != null) {
                    Glide.with(mContext).pauseRequests();
                }
            }
        }
    };

    protected void setListener() {
        //无网络
        dalviRo.setOnNetWorkListener(() -> NetWorkUtil.isNetworkAvailable(mContext));
        dalviRo.addOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                index = 1;
                onRefreshData();
            }

            @Override
            public void onLoadMore() {
                // index is incremented before the call, so after page 1 the first load-more
                // requests page 2.
                index++;
                onLoadMoreData(index);
            }
        });
    }

    //刷新数据
    protected abstract void onRefreshData();

    //加载更多
    protected abstract void onLoadMoreData(int index);

    //网络错误
    protected abstract void onRetryData();


    //==============================================================================================================
    //
    //                                             數據
    //
    //==============================================================================================================

    protected void clearItems() {
        // Only a refresh clears the accumulated items; load-more keeps them.
        if (index == 1) {
            tItems.clear();
        }
    }

    protected void fetchNoItem() {
        // Reports an empty page, which ends a refresh in the empty state or ends load-more with no
        // more pages.
        fetchItems(new ItemData());
    }


    protected void fetchItems(List<Object> items) {
        if (index == 1) {
            refreshComplete(items);
        } else {
            loadMoreComplete(items);
        }
    }

    /**
     * Appends to tItems without clearing it, so clearItems must run first. With 7 items, 7 < 10
     * marks the end of paging. With none, the loading layout stays up with the empty text and
     * retry button.
     */
    private void refreshComplete(List<Object> items) {
        tItems.addAll(items);
        tContentLayout.refreshState(false);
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
        // Unlike refreshComplete, only the new page is passed to the list; a page of 4 items with
        // pageSize 10 ends paging.
        dalviRo.loadMoreComplete(items, items.size() < pageSize);
        loadingView.setState(LoadingState.STATE_EMPTY);
        tContentLayout.showContent();
    }

}

package com.dalviro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.listener.OnRefreshListener;
import com.dalviro.pojo.FootVo;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView for paged lists shown through a DelegateAdapter. Pages are handed in with
 * refreshComplete and loadMoreComplete; when the last row comes into view and more pages remain,
 * the listeners get onLoadMore. A FootVo row ends the list when the adapter has a holder bound to
 * FootVo.
 */
public class DalviRo extends RecyclerView {

    public interface OnNetWorkListener {
        boolean isNetWorkAvailable();
    }

    private final List<OnRefreshListener> onRefreshListeners = new ArrayList<>();
    private OnNetWorkListener onNetWorkListener;
    private final FootVo footVo = new FootVo();
    private boolean loadingMore;

    public DalviRo(Context context) {
        this(context, null);
    }

    public DalviRo(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DalviRo(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // onScrolled also runs after each layout, so a short first page that shows its last row
        // asks for the next page without any scrolling.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (loadingMore || footVo.isLoadAll() || getLayoutManager() == null) {
                    return;
                }
                int itemCount = getLayoutManager().getItemCount();
                int childCount = getLayoutManager().getChildCount();
                if (itemCount == 0 || childCount == 0) {
                    return;
                }
                View lastChild = getLayoutManager().getChildAt(childCount - 1);
                if (getChildAdapterPosition(lastChild) >= itemCount - 1) {
                    loadMore();
                }
            }
        });
    }

    public void addOnRefreshListener(OnRefreshListener onRefreshListener) {
        onRefreshListeners.add(onRefreshListener);
    }

    /**
     * Consulted before each load-more; without network the next page is not requested.
     */
    public void setOnNetWorkListener(OnNetWorkListener onNetWorkListener) {
        this.onNetWorkListener = onNetWorkListener;
    }

    public void onRefresh() {
        for (OnRefreshListener listener : onRefreshListeners) {
            listener.onRefresh();
        }
    }

    private void loadMore() {
        if (onNetWorkListener != null && !onNetWorkListener.isNetWorkAvailable()) {
            return;
        }
        loadingMore = true;
        for (OnRefreshListener listener : onRefreshListeners) {
            listener.onLoadMore();
        }
    }

    /**
     * Replaces the shown rows with items. isLoadAll true turns load-more off until the next
     * refresh.
     */
    public void refreshComplete(List<Object> items, boolean isLoadAll) {
        DelegateAdapter adapter = (DelegateAdapter) getAdapter();
        List<Object> shown = adapter.getItems();
        shown.clear();
        shown.addAll(items);
        showPage(adapter, isLoadAll);
    }

    /**
     * Appends a page after the shown rows.
     */
    public void loadMoreComplete(List<Object> items, boolean isLoadAll) {
        DelegateAdapter adapter = (DelegateAdapter) getAdapter();
        List<Object> shown = adapter.getItems();
        shown.remove(footVo);
        shown.addAll(items);
        showPage(adapter, isLoadAll);
    }

    private void showPage(DelegateAdapter adapter, boolean isLoadAll) {
        loadingMore = false;
        footVo.setLoadAll(isLoadAll);
        List<Object> shown = adapter.getItems();
        if (!shown.isEmpty() && adapter.isBound(FootVo.class)) {
            shown.add(footVo);
        }
        adapter.notifyDataSetChanged();
    }
}

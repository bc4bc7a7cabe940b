package com.dalviro.listener;

/**
 * Requests from a DalviRo: onRefresh for a pull-down, onLoadMore when the list is scrolled to its
 * end while more pages remain.
 */
public interface OnRefreshListener {

    void onRefresh();

    void onLoadMore();
}

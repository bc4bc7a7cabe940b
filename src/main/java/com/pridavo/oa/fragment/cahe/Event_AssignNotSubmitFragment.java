/*
 * Shows a pull-to-refresh list of events fetched with flowStatus 0, twenty per page, and opens a
 * tapped event's full record in EventAssignAddActivity. Pulling down resets page to 1, and
 * pullDown then replaces the list and the adapter. Pulling up increments page, and pullUp appends
 * to that same list. pullUp therefore relies on a successful pullDown having already created
 * notsubmitList and adapter. A refresh starts 500 ms after the view is bound, and setRefresh lets
 * other code start the same reload.
 */
package com.pridavo.oa.fragment.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.cahe.EventListAdapter;
import com.pridavo.oa.content.cahe.EventAssignAddActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.T;

import java.util.List;

/**
 * 事件待分派
 */
public class Event_AssignNotSubmitFragment extends BaseFragment {

    /**
     * Shown instead of the list when the first page comes back empty; the two views are always
     * toggled together.
     */
    private LinearLayout ll_nodata;
    private PullToRefreshListView pListView;

    /**
     * Created by pullDown and shared with the adapter; pullUp adds rows into this same instance,
     * so notifyDataSetChanged is enough to show them.
     */
    private List<EventInfoBean> notsubmitList;
    private EventListAdapter adapter;

    /**
     * Number of the page last requested; only listener2 changes it, and pullUp's failure path
     * rolls it back.
     */
    private int page = 1;

    @Override
    public void bindView(Bundle bundle) {
        initView();
    }

    private void initView() {
        ll_nodata = mRootView.findViewById(R.id.ll_nodata);
        pListView = mRootView.findViewById(R.id.event_list_view);
        // BOTH lets the user pull at the top and at the bottom; listener2 receives the top pull as
        // onPullDownToRefresh and the bottom pull as onPullUpToRefresh.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        // The (false, true) proxy covers only the bottom loading layout, so only the pull-up label
        // is replaced.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // Starts a visible refresh after 500 ms; the library reports it to listener2 as a
        // pull-down, which loads page 1.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);

    }

    /**
     * Public entry point that repeats the delayed refresh from initView, so the list reloads from
     * page 1.
     */
    public void setRefresh(){
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row itself carries only summary fields; its eventId is used to fetch the
            // complete record before the screen is opened.
            final EventInfoBean item = (EventInfoBean) parent.getAdapter().getItem(position);

            RequestParams params = new RequestParams();
            params.put("eventId",item.getEventId());
            RequestGet("/gridEventParting/selectByPrimaryKey", params, new RequestListener() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject object = JSON.parseObject(response.toString());
                    // A false flag leaves the screen closed, and the user sees the same error
                    // string as on a network failure.
                    if (object.getBoolean("flag")) {
                        EventInfoBean eventInfoBean = object.getJSONObject("data").toJavaObject(EventInfoBean.class);
                        Intent intent = new Intent(getActivity(),EventAssignAddActivity.class);
                        intent.putExtra("flag","detail");
                        intent.putExtra("eventInfo",eventInfoBean);
                        // Request code 0; this class does not override onActivityResult, so the
                        // list is not reloaded when that activity returns.
                        startActivityForResult(intent, 0);
                    }else {
                        T.showShort(getString(R.string.err_msg_upload));
                    }
                }

                @Override
                public void onFailure(Object response) {
                    T.showShort(getString(R.string.err_msg_upload));
                }
            });
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getEventJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page is raised before the request is sent, so getEventJson asks for the next page;
            // pullUp.onFailure lowers it again.
            page++;
            getEventJson(pullUp);
        }
    };

    /**
     * Handles page 1: it discards the old rows and builds a fresh adapter. When the flag is false,
     * the current rows stay as they were.
     */
    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject object = JSON.parseObject(response.toString());
            if (object.getBoolean("flag")) {
                notsubmitList = JSON.parseArray(object.getString("datas"), EventInfoBean.class);
                adapter = new EventListAdapter(getActivity(),notsubmitList);

                pListView.setAdapter(adapter);
                // The check covers both a null parse result and an empty array, so either case
                // shows the no-data layout.
                if (notsubmitList != null && notsubmitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }
            // Called on every path, including a false flag, so the pull indicator never stays
            // spinning.
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object response) {
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject object = JSON.parseObject(response.toString());
            if (object.getBoolean("flag")) {
                JSONArray array = object.getJSONArray("datas");
                // An empty page means there is nothing further to load. The list is left untouched
                // and the "over" message string is shown.
                if (array.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    notsubmitList.addAll(JSON.parseArray(array.toString(), EventInfoBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object response) {
            // Undoes the increment from onPullUpToRefresh. For example, a failed request for page
            // 3 sets page back to 2, so the next pull retries page 3.
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    /**
     * Both listeners share these fixed filters and differ only in how they use the reply; page is
     * read from the field at the moment of the call.
     */
    private void getEventJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        params.put("flowStatus", "0");
        params.put("useFlag",true);
        RequestGet("/gridEventParting/selectbYfLOWstuts", params, listener);

    }

    /**
     * The layout must contain ll_nodata and event_list_view, because initView looks both up by id.
     */
    @Override
    public int getContentLayout() {
        return R.layout.fragment_event_list;
    }
}

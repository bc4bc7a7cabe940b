/*
 * Lists events fetched with flowStatus 1, twenty per page, in a pull-to-refresh list that mirrors
 * the flowStatus 0 screen. Pulling down resets page to 1, and pullDown then replaces the list and
 * the adapter. Pulling up increments page, and pullUp appends to the same list, so a successful
 * pullDown must come first. A tap opens WorkFlowWebActivity on a URL built from the row's own
 * fields, with no extra request.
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
import com.pridavo.oa.content.cahe.city.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

/**
 * 事件待分派已提交
 */
public class Event_AssignSubmitFragment extends BaseFragment {

    private LinearLayout ll_nodata;
    private PullToRefreshListView pListView;

    /**
     * Created by pullDown and held by the adapter; pullUp appends to it in place, so the rows
     * already shown keep their positions.
     */
    private List<EventInfoBean> submitList;
    private EventListAdapter adapter;

    /**
     * Starts at 0, but the first request is always a pull-down, which sets it to 1 before
     * getEventJson reads it.
     */
    private int page;

    @Override
    public void bindView(Bundle bundle) {
        initView();
    }

    private void initView() {
        ll_nodata = mRootView.findViewById(R.id.ll_nodata);
        pListView = mRootView.findViewById(R.id.event_list_view);
        // BOTH routes a top pull to onPullDownToRefresh and a bottom pull to onPullUpToRefresh.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        // Only the end (bottom) loading layout gets the pull-up label.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // After 500 ms this starts a refresh that listener2 handles as a pull-down, so the first
        // page loads without user action.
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
            // The URL is built only from the tapped row's fields. For flowId 7, flowPrcs 2,
            // flowStatus 1, rumId 30 and eventId 9, the tail reads
            // flowId=7&prcsId=2&flowStep=1&runId=30&eventId=9. It is appended to the stored
            // "regUrl" value and Info.WorkAssignDetail.
            EventInfoBean item = (EventInfoBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), WorkFlowWebActivity.class);
            intent.putExtra("title", item.getFlowRunName());
            intent.putExtra("type", "work");
            intent.putExtra("url", Cfg.loadStr("regUrl",
                    "") + Info.WorkAssignDetail + "flowId=" + item.getFlowId() + "&prcsId=" + item.getFlowPrcs() + "&flowStep=" + item.getFlowStatus() + "&runId=" + item.getRumId() + "&eventId=" + item.getEventId());
            // Started without a result, so returning from the page does not reload this list.
            startActivity(intent);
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
            // Incremented before the call, so the next page is requested. A failure in pullUp
            // subtracts it back, letting the same page be asked for again.
            page++;
            getEventJson(pullUp);
        }
    };

    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject object = JSON.parseObject(response.toString());
            // On a false flag nothing is replaced, and the refresh is simply closed below.
            if (object.getBoolean("flag")) {
                submitList = JSON.parseArray(object.getString("datas"), EventInfoBean.class);
                adapter = new EventListAdapter(getActivity(), submitList);
                pListView.setAdapter(adapter);
                // Both a null parse result and an empty list switch to the no-data layout.
                if (submitList != null && submitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }
            // Runs on every path so the pull indicator always stops.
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
                // An empty page ends paging; the "over" message string is shown and the list is
                // unchanged.
                if (array.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    // Relies on submitList and adapter that an earlier successful pullDown
                    // created.
                    submitList.addAll(JSON.parseArray(array.toString(), EventInfoBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object response) {
            // For example, if page 4 fails, page returns to 3, and the next pull-up requests page
            // 4 again.
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    private void getEventJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        // flowStatus 1 is the only filter that differs from the not-submitted list, which sends 0
        // to the same path.
        params.put("flowStatus", "1");
        params.put("useFlag", "true");
        RequestGet("/gridEventParting/selectbYfLOWstuts", params, listener);

    }

    /**
     * Lets a container trigger the same delayed reload as initView, restarting from page 1.
     */
    public void setRefresh(){
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_event_list;
    }
}

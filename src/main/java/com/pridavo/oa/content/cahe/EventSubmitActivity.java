/*
 * Shows a paged, pull-to-refresh list of grid events in one of four modes chosen by the "type"
 * extra: unsubmit, submit, search or widget. The mode decides which server endpoint getEventJson
 * queries. It also decides which detail URL an item tap opens in WorkFlowWebActivity. Pulling down
 * resets page to 1, and pullDown replaces both the list and the adapter; pulling up increments
 * page, and pullUp appends to that same list, so a pull-down result has to arrive before any
 * pull-up. Coming back to the screen after it was paused reloads the first page.
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.cahe.EventListAdapter;
import com.pridavo.oa.content.cahe.city.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.Info;

import java.util.List;

/**
 * @Description: 未报、已报列表页
 */
public class EventSubmitActivity extends BaseActivity {

    /**
     * Set by onPause so that the next onResume reloads page 1; it starts false so the first
     * onResume adds no second load to the delayed initial refresh.
     */
    boolean isFirst = false;

    private TextView title;
    private LinearLayout ll_nodata;
    private PullToRefreshListView pListView;
    String from;
    private String type;// 未报，已报，搜索界面表示
    /**
     * Time range and event type for widget mode; they are read only when type is "widget" and are
     * sent as timeType and type.
     */
    String time;
    String tType;
    private String userId;

    private String gridId;
    private String flowStatus;

    private String beginDate;
    private String endDate;

    private EventListAdapter adapter;
    private List<EventInfoBean> submitList;
    /**
     * 1-based page sent to the server; it is set to 1 on pull-down, incremented on pull-up and
     * decremented again when a pull-up request fails.
     */
    private int page;

    @Override
    public int getContentLayout() {
        return R.layout.activity_event_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("widget")) {
                time = getIntent().getStringExtra("time");
                tType = getIntent().getStringExtra("tType");
            }
        }

        initData();
        initView();
    }

    private void initData() {

        // Filter values used only by search mode; each is null when its extra is absent.
        userId = getIntent().getStringExtra("userId");
        gridId = getIntent().getStringExtra("gridId");
        flowStatus = getIntent().getStringExtra("flowStatus");
        beginDate = getIntent().getStringExtra("beginDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    private void initView() {

        title = (TextView) findViewById(R.id.textTitleName);
        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        pListView = (PullToRefreshListView) findViewById(R.id.event_list_activity);
        // BOTH enables pull-down for reloading and pull-up for the next page; only the end-side
        // loading layout gets the custom pull label.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // Sets the refreshing state 500 ms after setup; setting that state calls the refresh
        // listener, which loads page 1.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            page = 1;
            // Runs after any pause, such as a return from WorkFlowWebActivity, and rebuilds the
            // list from page 1 with the replacing listener.
            getEventJson(pullDown);
            isFirst = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = true;
    }

    private void getEventJson(RequestListener listener) {

        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        // Page size is fixed at 10; on pull-up an empty page is treated as the end of the data.
        params.put("pageSize", "10");
        if ("unsubmit".equals(type)) {
            // The "from" extra is read again on every request, and only the value "widget" adds
            // eventType=1; the submit branch below does the same.
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("widget")) {
                    params.put("eventType", "1");
                }
            }
            RequestGet("/gridEvent/selWillGridSendOrReceive", params, listener);
        } else if ("submit".equals(type)) {
            String from = getIntent().getStringExtra("from");
            if (!TextUtils.isEmpty(from)) {
                if (from.equals("widget")) {
                    params.put("eventType", "1");
                }
            }
            RequestGet("/gridEvent/selWillGridOpenOrReceive", params, listener);
        } else if ("search".equals(type)) {
            // Search forwards the filters received from the caller and always sets exportId to 1.
            params.put("userId", userId);
            params.put("gridId", gridId);
            params.put("flowStatus", flowStatus);
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
            params.put("exportId", "1");
            RequestGet("/gridEvent/selectGridEvent", params, listener);
        } else if ("widget".equals(type)) {
            // Widget mode sends the tType and time extras as type and timeType; a type that
            // matches no branch sends no request.
            params.put("userFlag", true);
            params.put("type", tType);
            params.put("timeType", time);
            RequestGet("/gridEvent/gridEventByUserName", params, listener);
        }
    }

    /** 下拉刷新监听器 */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            page = 1;
            getEventJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            // The page is incremented before the request is sent; pullUp takes the increment back
            // if the request fails.
            page = page + 1;
            getEventJson(pullUp);
        }
    };

    /** 下拉刷新监听器 */
    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            JSONObject objectJson = JSON.parseObject(object.toString());
            if (objectJson.getBoolean("flag")) {
                // Every pull-down builds a new list and adapter; pullUp later appends to this list
                // and notifies this adapter.
                submitList = JSON.parseArray(objectJson.getString("datas"), EventInfoBean.class);
                adapter = new EventListAdapter(mContext, submitList);
                pListView.setAdapter(adapter);

                // The empty view and the list swap visibility; a null parse result counts as
                // empty.
                if (submitList != null && submitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }
            // Called in both callbacks, so the refresh header closes whether or not flag is true.
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object object) {
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    /** 上拉监听器 */
    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            JSONObject objectJson = JSON.parseObject(object.toString());
            if (objectJson.getBoolean("flag")) {
                JSONArray jsonArray = objectJson.getJSONArray("datas");
                // An empty datas array means there are no more pages; the list stays unchanged and
                // page keeps its incremented value.
                if (jsonArray.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    submitList.addAll(JSON.parseArray(jsonArray.toString(), EventInfoBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object object) {
            // Undoes the increment so the next pull-up asks for the same page. For example, with
            // pages 1 and 2 shown, a failed request for page 3 sets page back to 2, and the next
            // pull-up asks for 3 again.
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };


    /** 列表项点击事件 */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            EventInfoBean eventInfoBean = (EventInfoBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(mContext, WorkFlowWebActivity.class);
            intent.putExtra("title", eventInfoBean.getFlowRunName());
            intent.putExtra("type", "work");
            // Each detail URL is the saved regUrl setting (empty when unset), then a path constant
            // from Info, then query parameters taken from the tapped item.
            String doMain = Cfg.loadStr("regUrl", "");

            // 未报、已报详情
            if ("unsubmit".equals(type)) {
                // Unsubmitted items open with opflag=1 and use realPrcsId and step as prcsId and
                // flowStep.
                intent.putExtra("url", doMain + Info.WorkFlowDetailCh + "opflag=1&" + "flowId=" + eventInfoBean.getFlowId() + "&prcsId=" + eventInfoBean.getRealPrcsId() + "&flowStep=" +
                        eventInfoBean.getStep() + "&runId=" + eventInfoBean.getRumId() + "&tabId=" + eventInfoBean.getEventId());
                startActivity(intent);
            } else if ("submit".equals(type)) {
                // Submitted items use the WorkAssignDetailCH path with the same parameters but no
                // opflag.
                intent.putExtra("url", doMain + Info.WorkAssignDetailCH + "flowId=" + eventInfoBean.getFlowId() + "&prcsId=" + eventInfoBean.getRealPrcsId() + "&flowStep=" +
                        eventInfoBean.getStep() + "&runId=" + eventInfoBean.getRumId() + "&tabId=" + eventInfoBean.getEventId());
                startActivity(intent);
            }
            // 事件搜索
            if ("search".equals(type)) {
                // Search results open only when flowStatus is non-empty and not "0"; otherwise the
                // tap does nothing. These URLs use prcsId and flowPrcs, and they add the
                // grid_event table parameters.
                if (!TextUtils.isEmpty(eventInfoBean.getFlowStatus()) && !eventInfoBean.getFlowStatus().equals("0")) {
                    intent.putExtra("url", doMain + Info.WorkAssignDetail + "flowId=" + eventInfoBean.getFlowId() + "&prcsId=" + eventInfoBean.getPrcsId() + "&flowStep=" +
                            eventInfoBean.getFlowPrcs() + "&runId=" + eventInfoBean.getRumId() + "&tabId=" + eventInfoBean.getEventId() + "&tableName=grid_event&isNomalType=true" +
                            "&hidden=true");
                    startActivity(intent);
                }
            }
            if ("widget".equals(type)) {
                // Widget items send flowPrcs as prcsId and flowStatus as flowStep.
                intent.putExtra("url", doMain + Info.WorkAssignDetail + "flowId=" + eventInfoBean.getFlowId() + "&prcsId=" + eventInfoBean.getFlowPrcs() + "&flowStep=" +
                        eventInfoBean.getFlowStatus() + "&runId=" + eventInfoBean.getRumId() + "&tabId=" + eventInfoBean.getEventId());
                startActivity(intent);
            }
        }
    };
}

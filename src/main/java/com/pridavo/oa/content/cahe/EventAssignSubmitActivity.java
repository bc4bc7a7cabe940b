/*
 * Shows a paged list of events in one of three modes chosen by the "type" extra: "unsubmit",
 * "submit" or "search". Each mode loads from its own endpoint, and search also sends the filter
 * extras copied in initData. A pull-down reloads page 1 and replaces the adapter, while a pull-up
 * requests the next page and appends it to submitList; both end the refresh indicator. page,
 * submitList and adapter are shared by the two paths, so a pull-up relies on an earlier pull-down
 * having created the list and the adapter. Tapping a row opens WorkFlowWebActivity with a detail
 * URL built from that row and the mode.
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
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

//已提交、未提交或搜索结果列表
public class EventAssignSubmitActivity extends BaseActivity {

    private TextView title;
    private LinearLayout ll_nodata;
    private PullToRefreshListView pListView;
    /**
     * Starts at 0. The first pull-down sets it to 1 and each pull-up adds one, so it holds the
     * last page requested.
     */
    private int page; // 页码
    private EventListAdapter adapter;
    private String type; // 类型 unsubmit/submit/search
    private List<EventInfoBean> submitList;
    private String userId,gridId,flowStatus,beginDate,endDate;



    @Override
    public int getContentLayout() {
        return R.layout.activity_event_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // type and the filter extras are read before any request is made, because getEventJson and
        // the row click handler both branch on type.
        type = getIntent().getStringExtra("type");
        initData();
        initView();
    }

    private void initData(){
        userId = getIntent().getStringExtra("userId");
        gridId = getIntent().getStringExtra("gridId");
        flowStatus = getIntent().getStringExtra("flowStatus");
        beginDate = getIntent().getStringExtra("beginDate");
        endDate = getIntent().getStringExtra("endDate");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        pListView = (PullToRefreshListView) findViewById(R.id.event_list_activity);
        // Mode BOTH enables pulling from either end, and the pull-up label is replaced with
        // text_pull_up.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // After 500 ms, setRefreshing(true) puts the list into its refreshing state, and the
        // library reports this through listener2 as a pull-down, which loads page 1.
        pListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);

    }

    private void getEventJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        if (type.equals("unsubmit")) { // 未发起
            RequestGet("/gridEventParting/selWillGridSendOrReceive", params, listener);
        }else if (type.equals("submit")){ // 已发起
            RequestGet("/gridEventParting/selWillGridOpenOrReceive", params, listener);
        }else if(type.equals("search")){ // 搜索
            // In search mode the five filters are sent exactly as received, including empty
            // strings for filters the user did not pick, and exportId is always "1".
            params.put("userId", userId);
            params.put("gridId", gridId);
            params.put("flowStatus", flowStatus);
            params.put("beginDate", beginDate);
            params.put("endDate", endDate);
            params.put("exportId", "1");
            RequestGet("/gridEventParting/selectGridEvent", params, listener);
        }
    }

    // Callback
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to 1 before the request makes every pull-down restart from the first page,
            // even after several pull-ups.
            page = 1;
            getEventJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page number advances before the request; it is rolled back on failure, not on an
            // empty page.
            page++;
            getEventJson(pullUp);
        }
    };

    // Listener
    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject item = JSON.parseObject(response.toString());
            // When flag is false the list on screen stays as it was, and only the refresh
            // indicator stops.
            if (item.getBoolean("flag")) {
                submitList = JSON.parseArray(item.getString("datas"), EventInfoBean.class);

                // A new adapter is built on each pull-down, so the later notifyDataSetChanged in
                // pullUp acts on the list from the latest reload.
                adapter = new EventListAdapter(mContext,submitList);
                pListView.setAdapter(adapter);
                // An empty or missing datas array hides the list and shows ll_nodata instead.
                if (submitList != null
                        && submitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);

                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object error) {
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object response) {
            JSONObject item = JSON.parseObject(response.toString());
            if (item.getBoolean("flag")) {
                JSONArray subArray = item.getJSONArray("datas");
                // An empty page only shows err_msg_over and leaves the list and the adapter as
                // they are.
                if (subArray.size() == 0 ) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    // Rows are appended to the same submitList the adapter holds, so notifying the
                    // adapter is enough to show them.
                    submitList.addAll(JSON.parseArray(subArray.toString(), EventInfoBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object error) {
            // Undoing the increment lets the next pull-up ask for the same page again.
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is fetched through the clicked view's own adapter instead of indexing
            // submitList with position.
            EventInfoBean bean = (EventInfoBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(mContext,WorkFlowWebActivity.class);
            intent.putExtra("title",bean.getFlowRunName());
            intent.putExtra("type","work");
            intent.putExtra("flowStep",bean.getFlowPrcs()); // 步骤
            // WorkFlowWebActivity puts the stored base URL in front, so the detail URL is the
            // relative path.
            String regUrl = "";
            // For a row with flowId 7, realPrcsId 3, step 2, rumId 9 and eventId 5, the url is
            // Info.WorkFlowDetail followed by flowId=7&prcsId=3&flowStep=2&runId=9&eventId=5. The
            // submit branch differs only in using Info.WorkAssignDetail.
            if (type.equals("unsubmit")) { // 未发起
                intent.putExtra("url",regUrl+ Info.WorkFlowDetail + "flowId=" + bean.getFlowId()+ "&prcsId=" + bean.getRealPrcsId() + "&flowStep=" + bean.getStep()  + "&runId="
                        + bean.getRumId() + "&eventId=" + bean.getEventId());
            }else if (type.equals("submit")){ // 已发起
                intent.putExtra("url",regUrl+ Info.WorkAssignDetail + "flowId=" + bean.getFlowId()+ "&prcsId=" + bean.getRealPrcsId() + "&flowStep=" + bean.getStep()  + "&runId="
                        + bean.getRumId() + "&eventId=" + bean.getEventId());
            }else if (type.equals("search")){ // 搜索
                // Search rows use getPrcsId and send their flowStatus as flowStep. A status of "0"
                // opens the flow detail and any other non-empty status opens the assign detail,
                // while an empty status adds no url extra.
                if (!TextUtils.isEmpty(bean.getFlowStatus())) {
                    if (bean.getFlowStatus().equals("0")) { // 未指派
                        intent.putExtra("url",regUrl+ Info.WorkFlowDetail + "flowId=" + bean.getFlowId()+ "&prcsId=" + bean.getPrcsId() + "&flowStep=" + bean.getFlowStatus() + "&runId="
                                + bean.getRumId() + "&eventId=" + bean.getEventId());

                    } else { // 已指派
                        intent.putExtra("url",regUrl+ Info.WorkAssignDetail + "flowId=" + bean.getFlowId()+ "&prcsId=" + bean.getPrcsId() + "&flowStep=" + bean.getFlowStatus() + "&runId="
                                + bean.getRumId() + "&eventId=" + bean.getEventId());
                    }
                }
            }
            startActivity(intent);
        }
    };
}

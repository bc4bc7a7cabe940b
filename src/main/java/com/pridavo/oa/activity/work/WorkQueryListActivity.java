/*
 * Shows a paged, pull-to-refresh list of work runs read from "/flowRun/queryFlowRun", ten per
 * request. On bind it sets the title from the intent, wires the list and loads page 1. The page
 * counter and filter map are shared by the refresh listener, doEvent and the request callbacks.
 * Pull-down and the "action_get_params" event reset the page to 1, and the event also replaces the
 * filters. Pull-up moves to the next page, and a failed later page steps the counter back. Tapping
 * a row opens WorkFlowWebActivity for that run.
 */
package com.pridavo.oa.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.work.WorkListAdapter;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.WorkDTO;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作查询页
 */
public class WorkQueryListActivity extends BaseActivity<EvFlowTree> {
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_search)
    TextView tv_search;

    private WorkListAdapter adapter;
    private String bdTitle;
    /**
     * The same list object is handed to the adapter, so changing it and calling
     * notifyDataSetChanged is how the rows update.
     */
    private List<WorkDTO> workList = new ArrayList<>();
    /**
     * One-based page number. A request for page 1 replaces the list, and any higher page appends
     * to it.
     */
    private int page = 1;
    /**
     * Null until the first "action_get_params" event. While null, requests use the unfiltered
     * defaults.
     */
    private HashMap<String, String> params;

    @Override
    public int getContentLayout() {
        return R.layout.activity_work_query_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();

        initDate();

        // On a fresh activity params is still null, so this first load sends the default query.
        getData(page, params);
    }

    private void initDate() {
        tv_search.setOnClickListener(v -> {
            Intent intent = new Intent(this, WorkQueryActivity.class);
            startActivity(intent);
        });

        adapter = new WorkListAdapter(this, workList);
        listview.setAdapter(adapter);
        // BOTH enables pull-down and pull-up, which refreshListener turns into a first-page reload
        // and a next-page load.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(refreshListener);

        listview.setOnItemClickListener((parent, view, position, id) -> {
            // List positions are one ahead of workList indexes. A tap at position 0 becomes -1 and
            // is ignored, and position 3 reads workList index 2.
            position = position - 1;
            if (position < 0) {
                return;
            }
            Intent intent = new Intent(WorkQueryListActivity.this, WorkFlowWebActivity.class);
            // flowStep and prcsId are fixed at 1 in the URL. The run's flowId and runId come from
            // the tapped item and are also passed as separate extras.
            intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + workList.get(position).getFlowId() + "&flowStep=1&prcsId=1&runId=" + workList.get(position).getRunId());
            intent.putExtra("title", workList.get(position).getFlowName());
            intent.putExtra("type", "work");
            intent.putExtra("runId", workList.get(position).getRunId());
            intent.putExtra("flowPrcs", "1");
            intent.putExtra("flowId", String.valueOf(workList.get(position).getFlowId()));
            startActivity(intent);
        });

    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        // The title is read from the starting intent's extras and shown by initTitleBar.
        bdTitle = bundle.getString("title");
    }

    private void initTitleBar() {
        setBack(v -> back(v));

        this.setTitlebarTitle(bdTitle);
    }

    /**
     * The paging and user fields are put first, then every entry of the event's filter map. The
     * user id comes from stored config and falls back to an empty string.
     */
    private RequestParams getRequestParams(int page, HashMap<String, String> params) {
        RequestParams rqParams = new RequestParams();
        rqParams.put("page", String.valueOf(page));
        rqParams.put("pageSize", "10");
        rqParams.put("useFlag", "true");
        rqParams.put("userId", Cfg.loadStr("userId", ""));

        //设置查询参数
        for (String key : params.keySet()) {
            rqParams.put(key, params.get(key));
        }

        return rqParams;

    }

    /**
     * Sends every filter key with an empty value and flowId "0". This is the query used before any
     * filters have arrived.
     */
    private RequestParams getRequestParams(int page) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("useFlag", "true");
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("flowId", "0");
        params.put("runId", "");
        params.put("runName", "");
        params.put("state", "");
        params.put("workLevel", "");
        params.put("status", "");
        params.put("beginDate", "");
        params.put("endDate", "");

        return params;
    }

    private void getData(int page, HashMap<String, String> params) {
        RequestParams rqParams = null;

        // Picks the variant by whether filters have been received yet.
        if (params == null) {
            rqParams = getRequestParams(page);
        } else {
            rqParams = getRequestParams(page, params);
        }
        DialogUtil.getInstance().showProgressDialog(WorkQueryListActivity.this);
        RequestGet("/flowRun/queryFlowRun", rqParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(result.toString());
                JSONArray jsonArray = object.getJSONArray("datas");
                // Here page is the method parameter captured by the callback, not the field. The
                // decision to replace or append follows the page this request asked for, even if
                // the field has changed since.
                if (page == 1) {
                    workList.clear();
                }
                workList.addAll(JSON.parseArray(jsonArray.toString(), WorkDTO.class));
                // The empty-state view is shown only when a page-1 result is empty. An empty later
                // page leaves the existing rows visible.
                if (page == 1 && workList.size() == 0) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    rl_no_data.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull indicator once the adapter has the new rows.
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object errorMsg) {
                // A failed page-1 load hides the list behind the empty state, even if earlier rows
                // were loaded.
                if(page==1) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    rl_no_data.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    // Step back so the next pull-up asks for the same page again.
                    if (WorkQueryListActivity.this.page == page) {
                        // The guard skips the step back if the field has already moved. For
                        // example, a pull-down after this request reset it to 1. Otherwise a
                        // failed page 3 sets the field to 2, and the next pull-up asks for 3.
                        WorkQueryListActivity.this.page = page - 1;
                    }
                }
                // The dialog is dismissed on both paths, so every request that showed it also
                // closes it.
                DialogUtil.getInstance().dismissProgressDialog();
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void doEvent(EvFlowTree event) {
        super.doEvent(event);
        // Only this action is handled here. Other events reach only the base class.
        if (TextUtils.equals(event.getAction(), "action_get_params")) {
            page = 1;
            params = event.getParams();
            getData(page, params);
        }
    }

    /**
     * Both callbacks share the page and params fields with doEvent and the request callbacks.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling down keeps the search filters and reloads the first page.
            page = 1;
            getData(page, params);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The counter advances before the request. A failure of that page rolls it back.
            page++;
            getData(page, params);
        }
    };

}

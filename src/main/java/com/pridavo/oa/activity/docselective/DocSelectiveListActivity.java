/*
 * Shows a paged, pull-to-refresh list of documents loaded from /document/selectDocSelective and
 * filtered by the parameter map from the launching extras. bindView uses bdTitle and params, so
 * getIntentValue must fill them first. The page field is shared by the refresh listener and the
 * getData callbacks. Pulling down resets it to 1 and replaces the list, pulling up increments it
 * and appends, and a failed later page rolls it back. Tapping a row opens WorkFlowWebActivity with
 * a detail URL built from that row's flow and run ids.
 */
package com.pridavo.oa.activity.docselective;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.docselective.DocSelectiveAdapter;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.DocSelectiveDTO;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocSelectiveListActivity extends BaseActivity {

    @BindView(R.id.listview)
    PullToRefreshListView listview;
    private DocSelectiveAdapter adapter;
    /**
     * The adapter holds this same list object, so getData clears and refills it in place and then
     * notifies the adapter; assigning a new list would leave the adapter showing stale rows.
     */
    private List<DocSelectiveDTO> docSelectiveList = new ArrayList<>();
    /**
     * Number of the last page requested, counting from 1; with pageSize 10, page 3 asks for rows
     * 21 to 30.
     */
    private int page = 1;
    private String bdTitle;
    /**
     * When this is null, requests use the filter-free parameter set with every filter blank.
     */
    private HashMap<String, String> params;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initDate();
        getData(page, params);
    }

    private void initDate() {
        adapter = new DocSelectiveAdapter(this, docSelectiveList);
        listview.setAdapter(adapter);
        // BOTH enables pulling down and pulling up, which refreshListener maps to a first-page
        // reload and a next-page load.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(refreshListener);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // Click positions are one ahead of docSelectiveList because the first position belongs
            // to the list's header, so position 1 maps to item 0 and position 0 is ignored.
            int index = position - 1;
            if (index < 0) return;
            Intent intent = new Intent(DocSelectiveListActivity.this, WorkFlowWebActivity.class);
            // Step and process are fixed at 1; for a row with flowId 5 and runId 12 the URL is
            // WorkFlowDetail2 followed by "flowId=5&flowStep=1&prcsId=1&runId=12".
            String url = Info.WorkFlowDetail2 + "flowId=" + docSelectiveList.get(index).getFlowId() + "&flowStep=" + 1 + "&prcsId=1" + "&runId=" + docSelectiveList.get(index).getRunId();
            intent.putExtra("url", url);
            intent.putExtra("title", docSelectiveList.get(index).getFlowName());
            intent.putExtra("type", "form");
            intent.putExtra("runId", docSelectiveList.get(index).getRunId());
            intent.putExtra("flowPrcs", "1");
            intent.putExtra("flowId", String.valueOf(docSelectiveList.get(index).getFlowId()));
            intent.putExtra("id", String.valueOf(docSelectiveList.get(index).getId()));
            startActivity(intent);
        });
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // The keys match the extras DocSelectiveQueryActivity puts when it starts this screen.
        bdTitle = savedInstanceState.getString("title");
        // Missing "params" leaves this null, and getData then falls back to the blank parameter
        // set.
        params = (HashMap<String, String>) savedInstanceState.getSerializable("params");
    }

    private void initTitleBar() {
        setBack(view -> back(view));
        setTitlebarTitle(bdTitle);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            // Pulling down keeps the search filters and reloads the first page.
            getData(page, params);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The counter moves before the request is made; onFailure moves it back if that page
            // fails.
            page++;
            getData(page, params);
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_doc_selective_list;
    }

    /**
     * The caller's entries are added after the defaults, so a key that appears in both takes the
     * caller's value. For example, {title: "abc"} yields page, pageSize 10, blank dispatchType,
     * urgency and secrecy, and title "abc".
     */
    private RequestParams getRequestParams(int page, HashMap<String, String> map) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        //公文类型
        params.put("dispatchType", "");
        //缓急程度
        params.put("urgency", "");
        //保密级别
        params.put("secrecy", "");
        for (String key : map.keySet()) {
            params.put(key, map.get(key));
        }
        return params;
    }

    /**
     * Sends the full set of filter keys with empty values, for loads that were started without a
     * search map.
     */
    private RequestParams getRequestParams(int page) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        //公文类型
        params.put("documentType", "");
        //公文标题
        params.put("title", "");
        //流程type
        params.put("flowId", "");
        //公文类型
        params.put("dispatchType", "");
        //缓急程度
        params.put("urgency", "");
        //公文类别
        params.put("dispatchType", "");
        //保密级别
        params.put("secrecy", "");
        //主办人
        params.put("userId", "");
        //主办部门
        params.put("deptId", "");
        //创建时间
        params.put("createTime", "");
        //流程状态
        params.put("status", "");
        return params;
    }

    private void getData(int page, HashMap<String, String> map) {
        // A null map selects the unfiltered parameter set, and any non-null map is merged over the
        // defaults.
        RequestParams params = map == null ? getRequestParams(page) : getRequestParams(page, map);
        // Both callbacks dismiss this dialog, so it does not stay on screen after either outcome.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/document/selectDocSelective", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(o.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                // This checks the page the request was made for, not the field, so the first page
                // replaces the list and later pages append to it.
                if (page == 1)
                    docSelectiveList.clear();
                docSelectiveList.addAll(JSONArray.parseArray(jsonArray.toString(), DocSelectiveDTO.class));
                // The empty view appears only when the first page is empty; an empty later page
                // keeps the rows already shown.
                if (page == 1 && docSelectiveList.size() == 0) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    rl_no_data.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object o) {
                // A failed first-page load hides the list and shows the empty view whatever rows
                // it held, while a failed later page keeps the list on screen.
                if (page == 1) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    rl_no_data.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                // Example: if the field is 3 and page 3 fails, the field returns to 2 and the next
                // pull-up asks for 3 again. If a pull-down has reset the field in the meantime, it
                // is left alone.
                if (page > 1 && DocSelectiveListActivity.this.page == page)
                    DocSelectiveListActivity.this.page = page - 1;
                // Ends the pull indicator on both outcomes so the list accepts another pull.
                listview.onRefreshComplete();
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

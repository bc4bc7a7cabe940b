/*
 * Lists meetings from "/meeting/queryMeeting" in a pull-to-refresh list, ten per page, optionally
 * narrowed by search conditions. The search button opens MeetingQueryActivity. The chosen
 * conditions come back as an EvFlowTree event with action "action_get_params", which doEvent
 * stores in params before reloading page 1. Until that happens params is null and only the paging
 * parameters are sent. The page field is shared by the refresh listener, doEvent and the failure
 * callback, which rolls it back when a later page fails.
 */
package com.pridavo.oa.activity.meeting.query;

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
import com.pridavo.oa.adapter.meeting.MeetingListAdapter;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.meeting.MeetingDTO;
import com.pridavo.oa.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetQueryListActivity extends BaseActivity<EvFlowTree> {

    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    private MeetingListAdapter adapter;
    /**
     * Null until the first search event, so getData picks the overload without conditions.
     */
    private HashMap<String, String> params;//搜索条件参数
    private List<MeetingDTO> workList = new ArrayList<>();

    private int page = 1;
    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Set in getIntentValue from the "title" extra; initTitleBar shows whatever is stored here.
     */
    private String bdTitle;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initDate();
        getData(page, params);
    }

    private void initDate() {
        tv_search.setOnClickListener(v -> startActivity(new Intent(this, MeetingQueryActivity.class)));
        adapter = new MeetingListAdapter(this, workList);
        listview.setAdapter(adapter);
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(refreshListener);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The header row added by the pull-to-refresh list takes position 0, so the tapped row
            // is position - 1; a tap on the header gives -1 and is ignored.
            int index = position -1;
            if (index < 0) {
                return;
            }
            Intent intent = new Intent(this, MeetingDetailActivity.class);
            intent.putExtra("sid", workList.get(index).getSid());
            startActivity(intent);
        });
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdTitle = bundle.getString("title");
    }

    private void initTitleBar() {
        setBack(v -> back(v));
        setTitlebarTitle(bdTitle);
    }

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            // Pull-down keeps the search conditions and returns to page 1.
            getData(page, params);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advanced before the request; onFailure moves it back if this page fails.
            page++;
            getData(page, params);
        }
    };

    private RequestParams getRequestParams(int page, HashMap<String, String> params) {
        RequestParams ps = new RequestParams();
        ps.put("page", String.valueOf(page));
        ps.put("pageSize", "10");
        ps.put("useFlag", "true");
        // Search conditions are added after the fixed paging keys, one put per entry.
        for (String key : params.keySet()) {
            ps.put(key, params.get(key));
        }

        return ps;
    }

    private RequestParams getRequestParams(int page) {
        RequestParams ps = new RequestParams();
        ps.put("page", String.valueOf(page));
        ps.put("pageSize", "10");
        ps.put("useFlag", "true");

        return ps;
    }

    /**
     * The requested page is a final parameter so the callbacks can compare it with the field,
     * which may have changed by the time the response arrives.
     */
    private void getData(final int page, HashMap<String, String> params) {
        RequestParams ps = null;
        if (params == null) {
            ps = getRequestParams(page);
        } else {
            ps = getRequestParams(page, params);
        }

        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet("/meeting/queryMeeting", ps, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jo = JSON.parseObject(response.toString());
                JSONArray jsonArray = jo.getJSONArray("obj");

                // A first page replaces the list and later pages append, so an empty later page
                // adds nothing and keeps the list visible.
                if (page == 1) {
                    workList.clear();
                }
                workList.addAll(JSON.parseArray(jsonArray.toString(), MeetingDTO.class));
                if (page == 1 && workList.size() == 0) {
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
            public void onFailure(Object response) {
                // A first-page failure shows the no-data view even if rows were loaded earlier.
                if (page == 1) {
                    rl_no_data.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    // Rolls back only if no newer request changed the field meanwhile. A failed
                    // page 3 with page still 3 sets it to 2, while a pull-down that already reset
                    // page to 1 is left alone.
                    if (MeetQueryListActivity.this.page == page) {
                        MeetQueryListActivity.this.page = page - 1;
                    }
                    rl_no_data.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }

                DialogUtil.getInstance().dismissProgressDialog();
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void doEvent(EvFlowTree event) {
        super.doEvent(event);
        // Events with any other action get only the base class handling.
        if (TextUtils.equals(event.getAction(), "action_get_params")) {
            // New conditions restart from page 1 so that results are not appended to the previous
            // search.
            page = 1;
            params = event.getParams();
            getData(page, params);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_meet_query_list;
    }
}

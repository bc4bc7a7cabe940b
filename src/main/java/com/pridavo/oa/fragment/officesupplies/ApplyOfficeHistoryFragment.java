/*
 * Shows the user's office-supply application history as a pull-to-refresh list, loading pages of
 * ten records from the server and opening a detail screen when a row is tapped. bindView puts the
 * adapter over workList, turns on pulling from both ends and loads page 1. Pulling down resets to
 * page 1 and pulling up moves to the next page, and both go through getData. getData parses the
 * "obj" array of each response into OfficeHistoryDTO items. Page 1 replaces workList, later pages
 * are appended, and the adapter is then notified.
 */
package com.pridavo.oa.fragment.officesupplies;

import android.content.Intent;
import android.os.Bundle;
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
import com.pridavo.oa.R;
import com.pridavo.oa.activity.officesupplies.ApplyOfficeHistoryDetailActivity;
import com.pridavo.oa.adapter.office.OfficeHistoryListAdapter;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.fragment.BaseTextWatchFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.officeapply.OfficeHistoryDTO;
import com.pridavo.oa.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 办公用品申请记录
 */

public class ApplyOfficeHistoryFragment extends BaseTextWatchFragment<EvPeoDeptActor> {
    /**
     * Renders workList directly, so it must wrap the same list instance that getData changes for
     * notifyDataSetChanged to show new rows.
     */
    private OfficeHistoryListAdapter adapter;
    @BindView(R.id.listview)
    PullToRefreshListView listview;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    /**
     * Shared by the adapter and the click handler, so a row index maps straight to an entry here.
     */
    private List<OfficeHistoryDTO> workList = new ArrayList<>();

    /**
     * Starts at 1 and is raised before each pull-up request; onFailure lowers it again when that
     * request fails.
     */
    private int page = 1; // 第几页
    private HashMap<String, String> params;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_office_history;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        adapter = new OfficeHistoryListAdapter(mActivity, workList);
        listview.setAdapter(adapter);
        // BOTH turns on pull-down to refresh and pull-up to load more, which call the two methods
        // of refreshListener.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(refreshListener);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // 列表头部占用一个位置,所以数据下标为 position-1
            int dataIndex = position - 1;
            // Position 0 is the header row, which has no record to open.
            if (dataIndex < 0) {
                return;
            }
            Intent intent = new Intent(mActivity, ApplyOfficeHistoryDetailActivity.class);
            intent.putExtra("OfficeHistory", workList.get(dataIndex));
            startActivity(intent);
        });
        // The first load always asks for page 1, so its response clears the list first.
        getData(page);
    }

    // 刷新回调接口
    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Going back to page 1 makes the response replace workList instead of appending to it.
            page = 1;
            params = null;// 下拉刷新时,查询条件值为null
            getData(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Raised before the request so that the request asks for the next page. If that
            // request fails, onFailure lowers it again: page 2 failing puts it back to 1, and the
            // next pull-up asks for 2 again.
            page++;
            getData(page);
        }

    };

    @Override
    public void doEvent(EvPeoDeptActor mEv) {
        super.doEvent(mEv);
    }

    /**
     * The parameter hides the field, so the callbacks use the page this request was made for even
     * if the field changes before the response arrives.
     */
    private void getData(int page) {
        RequestParams requestParams = new RequestParams();
        // Pages count from 1, and the page size is fixed at 10 rows.
        requestParams.put("page", String.valueOf(page));
        requestParams.put("pageSize", "10");
        requestParams.put("useFlag", "true");
        if (page < 1) {
            DialogUtil.getInstance().showProgressDialog(mActivity);
        }
        RequestGet("/officetransHistory/getMyHistroy", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(o.toString());
                JSONArray array = object.getJSONArray("obj");
                List<OfficeHistoryDTO> items;
                // A first-page response replaces any earlier rows, while every other page adds to
                // them.
                if (page == 1) {
                    workList.clear();
                }
                items = JSON.parseArray(array.toString(), OfficeHistoryDTO.class);
                workList.addAll(items);
                // The empty placeholder appears only when the first page has no rows; an empty
                // later page leaves the loaded list visible.
                if (page == 1 && workList.size() == 0) {
                    rlNoData.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    rlNoData.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull indicator. onFailure does the same, so the list never stays stuck
                // in the refreshing state.
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object o) {
                // A failed first page shows the empty placeholder even when rows from an earlier
                // load are still in workList.
                if (page == 1) {
                    rlNoData.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    rlNoData.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
                // Lowers the page only if no newer request has moved the field. For example, if a
                // pull-down reset it to 1 while this page-3 request was running, it is left alone.
                if (page > 1 && ApplyOfficeHistoryFragment.this.page == page)
                    ApplyOfficeHistoryFragment.this.page = page - 1;
                listview.onRefreshComplete();
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

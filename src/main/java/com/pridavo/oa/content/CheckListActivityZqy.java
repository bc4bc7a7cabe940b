/*
 * Shows a paged, pull-to-refresh list of check records fetched from "/gridCheck/selectList". When
 * started with the "search" extra, it sends the filter values carried in the intent and offers no
 * add or delete. initData reads the extras before initView wires the views and schedules the first
 * refresh. Pull-down, and a RESULT_OK return from the add or detail screen, reload page 1 through
 * pullDown, which replaces submitList and the adapter; pull-up asks for the next page and appends
 * it through pullUp into the same list. A confirmed long-press deletes the record on the server
 * and then drops it from submitList.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.pridavo.oa.adapter.CheckListAdapterZqy;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.CheckInfoBeanZqy;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.util.List;

public class CheckListActivityZqy extends BaseActivity {
    private Button add;
    private PullToRefreshListView pListView;
    /**
     * 1-based page number sent with every list request; reset to 1 on each reload and advanced on
     * pull-up.
     */
    private int page;
    private LinearLayout ll_nodata;
    private CheckListAdapterZqy adapter;
    /**
     * Backing list of the adapter; null until the first pullDown success, which onPullUpToRefresh
     * checks before paging.
     */
    private List<CheckInfoBeanZqy> submitList;
    private TextView title;
    /**
     * True when opened from the search screen; it hides the add button, skips the long-press
     * delete and adds the filter parameters in getCheckJson.
     */
    private boolean search;
    private String userId;
    /**
     * Filter values copied from the intent; only getCheckJson in search mode sends them.
     */
    private String gridName, typeId, startime, endtime, checkInfo;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initData must run first because initView reads search to decide whether to show the add
        // button and the long-press delete.
        initData();
        initView();
    }

    private void initData() {
        search = getIntent().getBooleanExtra("search", false);
        userId = getIntent().getStringExtra("userId");
        gridName = getIntent().getStringExtra("subCommunity");
        typeId = getIntent().getStringExtra("checkType");
        startime = getIntent().getStringExtra("newsTime");
        endtime = getIntent().getStringExtra("lastEditTime");
        checkInfo = getIntent().getStringExtra("checkInfo");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        add = (Button) findViewById(R.id.check_list_add);
        if (!search) {
            add.setVisibility(View.VISIBLE);
        }
        add.setOnClickListener(mOnClickListener);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        pListView = (PullToRefreshListView) findViewById(R.id.check_list_activity);
        // BOTH enables the pull-down and pull-up callbacks of listener2.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        if (!search) {
            pListView.getRefreshableView().setOnItemLongClickListener(longClickListener);
        }

        // No other code issues the first list request, so this delayed refresh on the view is what
        // starts the first page load through the pull-down path.
        pListView.postDelayed(new Runnable() {

            @Override

            public void run() {

                pListView.setRefreshing(true);
            }

        }, 500);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The "add" flag with request code 10 lets onActivityResult reload the list when the
            // new record is saved with RESULT_OK.
            Intent intent = new Intent(CheckListActivityZqy.this, CheckInfoActivityZqy.class);
            intent.putExtra("flag", "add");
            startActivityForResult(intent, 10);
        }
    };
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reading the item through the parent's adapter lets the list map the clicked position
            // itself, so no header offset is applied here, unlike the long-press path.
            CheckInfoBeanZqy checkInfoBean = (CheckInfoBeanZqy) parent.getAdapter().getItem(position);

            Intent intent = new Intent(CheckListActivityZqy.this, CheckInfoActivityZqy.class);
            intent.putExtra("checkId", checkInfoBean.getCheckId());
            // Search mode opens the record with the "search" flag and normal mode with "detail";
            // request code 0 makes a RESULT_OK return reload page 1.
            if (search) {
                intent.putExtra("flag", "search");
            } else {
                intent.putExtra("flag", "detail");
            }
            startActivityForResult(intent, 0);

        }
    };

    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // position - 1 skips the pull-to-refresh header row
            MyDialogTool.showCustomDialog(CheckListActivityZqy.this,
                    "是否要删除选中的条目？", new MyDialogTool.DialogCallBack() {
                        @Override
                        public void setOnConfrimListener() {
                            // Only the confirm button deletes; cancel closes the dialog with no
                            // request.
                            DeleteCheckItem(position - 1);
                        }

                        @Override
                        public void setOnCancelListener() {
                        }
                    });
            // Returning true consumes the long press so the item click does not also open the
            // record.
            return true;
        }
    };
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to page 1 makes pullDown replace the whole list rather than extend it.
            page = 1;
            getCheckJson(pullDown);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up advances page before the request and appends through pullUp. page is stepped
            // back after a failure but not after an empty page. Without a loaded list it reloads page 1.
            if (submitList == null) {
                page = 1;
                getCheckJson(pullDown);
                return;
            }
            page++;
            getCheckJson(pullUp);
        }
    };

    RequestListener pullDown = new RequestListener() {

        @Override
        public void onSuccess(Object result) {
            com.alibaba.fastjson.JSONObject response = JSON.parseObject(result.toString());
            boolean flag = response.getBoolean("flag");
            if (flag) {
                // A true flag replaces the list and builds a new adapter each time; with a false
                // flag the old list and adapter stay as they were.
                submitList = JSON.parseArray(response.getString("datas"), CheckInfoBeanZqy.class);
                adapter = new CheckListAdapterZqy(CheckListActivityZqy.this, submitList);

                pListView.setAdapter(adapter);
                // A null or empty result shows the no-data panel and hides the list; any rows at
                // all do the reverse.
                if (submitList != null && submitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }

            }
            // The refresh indicator and progress dialog are cleared whether the flag was true or
            // false.
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object result) {
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };

    RequestListener pullUp = new RequestListener() {

        @Override
        public void onSuccess(Object result) {
            com.alibaba.fastjson.JSONObject response = JSON.parseObject(result.toString());
            boolean flag = response.getBoolean("flag");
            if (flag) {
                JSONArray arr = response.getJSONArray("datas");
                // Example: if page 3 comes back empty, the toast shows and page stays 3, so the
                // next pull-up asks for page 4.
                if (arr == null || arr.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    // New rows go into the list the adapter already holds, so notifying the
                    // adapter is enough to show them.
                    submitList.addAll(JSON.parseArray(arr.toString(), CheckInfoBeanZqy.class));
                    adapter.notifyDataSetChanged();

                }

            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object result) {
            // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
            // page again.
            page--;
            pListView.onRefreshComplete();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the list untouched; only codes 0 (detail) and 10 (add)
        // trigger the reload.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 0 || requestCode == 10) {
            page = 1;
            getCheckJson(pullDown);

        }
    }

    private void DeleteCheckItem(final int position) {
        RequestParams params = new RequestParams();
        // The item is taken before the request so that on success that record is removed, not
        // whatever then sits at this index.
        final CheckInfoBeanZqy item = submitList.get(position);
        params.put("checkId", item.getCheckId());
        RequestGet("/gridCheck/deleteByPrimaryKey", params, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                JSONObject json = JSON.parseObject(result.toString());
                boolean flag = json.getBoolean("flag");
                // A false flag or a failed request leaves the list and adapter unchanged.
                if (flag) {
                    if (submitList != null) {
                        submitList.remove(item);
                    }
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Object result) {

            }
        });

    }

    /**
     * Every request asks for 20 rows of the current page, for example page 2 with pageSize 20, and
     * always sends exportId "1".
     */
    private void getCheckJson(RequestListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        params.put("exportId", "1");

        if (search) {
            params.put("subCommunity", gridName);
            params.put("checkType", typeId);
            params.put("newsTime", startime);
            params.put("lastEditTime", endtime);
            params.put("userId", userId);
            params.put("checkInfo", checkInfo);
        }
        RequestGet("/gridCheck/selectList", params, requestListener);

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_list;
    }

}

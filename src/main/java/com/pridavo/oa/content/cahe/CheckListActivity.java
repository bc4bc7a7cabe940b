/*
 * Shows a paged list of inspection records and opens CheckInfoActivity to add a record or view
 * one. Intent extras are read once in initData, and they pick one of four query modes: search
 * filters, all, widget, or default. getCheckJson builds the request for the current page from that
 * mode. Pull-down, and any OK result from CheckInfoActivity, reset page to 1 and go through
 * pullDown, which replaces submitList and the adapter. Pull-up goes through pullUp, which appends
 * to that same list, so pullUp depends on an earlier pullDown success having created both.
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pridavo.oa.adapter.cahe.CheckListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.CheckInfoBean;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.util.List;

public class CheckListActivity extends BaseActivity {
    private TextView title;
    private Button add;
    private LinearLayout ll_nodata;
    /**
     * True when opened from a search. It selects the filtered query, sends flag "search" to the
     * detail screen, and keeps both the add button and long-press delete from being enabled.
     */
    private boolean search;
    private String userId;
    private String typeId;
    private String gridName;
    private String checkInfo;
    private String startime;
    private String endtime;
    private PullToRefreshListView pListView;
    /**
     * The list shared with the adapter: pullDown replaces it, pullUp appends to it and
     * DeleteCheckItem removes from it, each followed by an adapter update.
     */
    private List<CheckInfoBean> submitList;
    private CheckListAdapter adapter;
    /**
     * allCheck holds the "type" extra and picks the all or widget query; time and gridId are read
     * only in widget mode and stay null otherwise.
     */
    String allCheck, time, gridId;
    /**
     * Starts at 0 and becomes 1 on the first pull-down; getCheckJson sends it unchanged.
     */
    private int page;

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        search = getIntent().getBooleanExtra("search", false);
        userId = getIntent().getStringExtra("userId");
        gridName = getIntent().getStringExtra("gridName");
        typeId = getIntent().getStringExtra("checkType");
        startime = getIntent().getStringExtra("newsTime");
        endtime = getIntent().getStringExtra("lastEditTime");
        checkInfo = getIntent().getStringExtra("checkInfo");
        allCheck = getIntent().getStringExtra("type");
        if ("widget".equals(allCheck)) {
            time = getIntent().getStringExtra("time");
            gridId = getIntent().getStringExtra("gridid");

        }


    }

    /**
     * 初始化布局
     */
    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        add = (Button) findViewById(R.id.check_list_add);
        // The add button is made visible only outside search, and widget mode then hides it again,
        // so because of this order widget wins even when search is false.
        if (!search) {
            add.setVisibility(View.VISIBLE);
        }
        add.setOnClickListener(mOnClickListener);
        if ("widget".equals(allCheck)) {
            add.setVisibility(View.GONE);
        }
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        pListView = (PullToRefreshListView) findViewById(R.id.check_list_activity);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // Long-press delete, as in CheckListActivityZqy: not on search results.
        if (!search) pListView.getRefreshableView().setOnItemLongClickListener(longClickListener);
        // Setting the list refreshing after 500 ms starts the first load through the pull-down
        // listener, so bindView makes no request itself.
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
            Intent intent = new Intent(CheckListActivity.this, CheckInfoActivity.class);
            intent.putExtra("flag", "add");
            // Request code 10 marks the add flow, which onActivityResult reloads on.
            startActivityForResult(intent, 10);
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem on the parent's adapter resolves the clicked bean directly, so no index
            // offset is applied here, unlike the long-press path.
            CheckInfoBean checkInfoBean = (CheckInfoBean) parent.getAdapter().getItem(position);
            Intent intent = new Intent(CheckListActivity.this, CheckInfoActivity.class);
            intent.putExtra("checkId", checkInfoBean.getCheckId());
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
            MyDialogTool.showCustomDialog(CheckListActivity.this, "是否要删除选中的条目？", new MyDialogTool.DialogCallBack() {

                @Override
                public void setOnConfrimListener() {
                    // Subtracting 1 turns the inner ListView position into a submitList index;
                    // e.g. long-pressing position 3 deletes submitList.get(2).
                    DeleteCheckItem(position - 1);
                }

                @Override
                public void setOnCancelListener() {

                }
            });
            // Returning true consumes the long press so the normal item click does not also open
            // the detail screen.
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; backing out of CheckInfoActivity leaves the list and page
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0 || requestCode == 10) {
            // Both the detail (0) and add (10) flows reload from page 1 through pullDown, which
            // rebuilds the whole adapter rather than patching the changed row.
            page = 1;
            getCheckJson(pullDown);
        }
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getCheckJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
            // page moves forward before the request; it is moved back if the request fails, not if
            // it returns nothing.
            page++;
            getCheckJson(pullUp);
        }
    };

    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object obj) {
            JSONObject jsonObject = JSON.parseObject(obj.toString());
            if (jsonObject.getBoolean("flag")) {
                // A successful response replaces the whole list and adapter, discarding rows added
                // by earlier pull-ups.
                submitList = JSON.parseArray(jsonObject.getString("datas"), CheckInfoBean.class);
                adapter = new CheckListAdapter(CheckListActivity.this, submitList);
                pListView.setAdapter(adapter);
                // A null result from parseArray and an empty array both show the no-data view
                // instead of the list.
                if (submitList != null && submitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            } else {
                ll_nodata.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            }

            // Called after both the flag branches and on failure so the pull indicator stops.
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object obj) {
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };
    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object obj) {
            JSONObject jsonObject = JSON.parseObject(obj.toString());
            if (jsonObject.getBoolean("flag")) {
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                // An empty page only shows the end-of-data message and leaves the list as it is.
                if (jsonArray.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                } else {
                    List<CheckInfoBean> items = JSON.parseArray(jsonArray.toString(), CheckInfoBean.class);
                    // Appending needs the submitList and adapter made by an earlier pullDown
                    // success.
                    submitList.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object obj) {
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    /**
     * 删除巡检信息
     *
     * @param position 列表中的位置
     */
    private void DeleteCheckItem(final int position) {
        RequestParams params = new RequestParams();
        // position indexes submitList directly. The row is removed only after the server confirms with
        // flag true, and a failure leaves the list as it was.
        String checkId = submitList.get(position).getCheckId();
        params.put("checkId", checkId);
        RequestGet("/gridCheck/deleteByPrimaryKey", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject jsonObject = JSON.parseObject(obj.toString());
                if (jsonObject.getBoolean("flag")) {
                    submitList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object obj) {

            }
        });

    }


    /**
     * 获取巡检记录
     *
     * @param listener 加载监听
     */
    private void getCheckJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        // pageSize is fixed at 20, so page n asks for the n-th block of 20; e.g. a reload sends
        // page 1 and the third pull-up after it sends page 4.
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        String path = "/gridCheck/selectList";
        // Search passes each filter extra exactly as initData read it.
        if (search) {
            params.put("exportId", "1");
            params.put("gridName", gridName);
            params.put("checkType", typeId);
            params.put("newsTime", startime);
            params.put("lastEditTime", endtime);
            params.put("userId", userId);
            params.put("checkInfo", checkInfo);
        } else if (!TextUtils.isEmpty(allCheck) && allCheck.equals("all")) {
            params.put("gridName", "");
            params.put("checkType", "");
            params.put("exportId", "1");
            params.put("newsTime", "");
            params.put("lastEditTime", "");
            params.put("userId", "");
            params.put("checkInfo", "");
        } else if (!TextUtils.isEmpty(allCheck) && allCheck.equals("widget")) {
            // Widget mode switches the path and sends the grid ids and time type from the intent,
            // with exportId empty instead of 1.
            params.put("useFlag", true);
            params.put("gridIds", gridId);
            params.put("exportId", "");
            params.put("timeType", time);
            path = "/gridCheck/gridByUserName";
        } else {
            // Any other type, including none, sends only exportId 1 besides paging.
            params.put("exportId", "1");
        }
        RequestGet(path, params, listener);
    }
}

/*
 * Shows a paged, pull-to-refresh list of inspection records from "/inspectionrecord/getList", and
 * opens SafeInfoActivity to add a record or to view one. bindView reads the intent extras and then
 * wires the views, and a delayed call starts the first refresh. Requests built by getCheckJson go
 * to one of two listeners. pullDown replaces the list and its adapter with page 1, and pullUp
 * appends the next page to that same list. The page counter and submitList are state shared by
 * both refresh directions and by onActivityResult, so a pull-up expects a pull-down to have built
 * the list and adapter first.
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
import com.pridavo.oa.adapter.cahe.SafeListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.SafeListBean;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.util.List;

public class SafeListActivity extends BaseActivity {

    private Button add;
    private TextView title;
    private LinearLayout ll_nodata;

    private PullToRefreshListView pListView;
    /**
     * Replaced by each successful pull-down and appended to by pull-up; the adapter is built on
     * this list, so notifyDataSetChanged shows rows added to it.
     */
    private List<SafeListBean.DataBean> submitList;
    private SafeListAdapter adapter;

    /**
     * Page number sent with each request; set to 1 on pull-down or reload, raised before a
     * pull-up, and lowered again if that pull-up fails.
     */
    private int page;
    /**
     * Filled from intent extras in initData; of these, only problemlv is used when building the
     * request.
     */
    private String userId,typeId,gridName,startime,endtime,checkInfo,problemlv;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initData();
        initView();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        gridName = getIntent().getStringExtra("gridName");
        typeId = getIntent().getStringExtra("checkType");
        startime = getIntent().getStringExtra("newsTime");
        endtime = getIntent().getStringExtra("lastEditTime");
        checkInfo = getIntent().getStringExtra("checkInfo");
        problemlv = getIntent().getStringExtra("problemlv");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        add = (Button) findViewById(R.id.check_list_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(mOnClickListener);

        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        pListView = (PullToRefreshListView) findViewById(R.id.check_list_activity);
        // BOTH allows pulling from the top to reload and from the bottom to load more.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);//底部加载时上拉
        pListView.setOnRefreshListener(listener2);
        // The flags (false, true) select only the bottom loading layout, so only the pull-up label
        // is changed.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);//数据条目点击
        // The first load starts 500 ms after setup, by putting the list into its refreshing state
        // rather than calling getCheckJson directly.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    /**
     * Opens the editor in "add" mode with request code 10; a RESULT_OK return reloads the list
     * from page 1.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(SafeListActivity.this, SafeInfoActivity.class);
            mIntent.putExtra("flag","add");
            startActivityForResult(mIntent, 10);
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row comes from the parent's adapter at the clicked position, and its said id and
            // grid name are passed to the detail screen with request code 0.
            SafeListBean.DataBean item = (SafeListBean.DataBean) parent.getAdapter().getItem(position);
            Intent mIntent = new Intent(SafeListActivity.this, SafeInfoActivity.class);
            mIntent.putExtra("safeId",item.getSaid());
            mIntent.putExtra("grid",item.getGridName());
            mIntent.putExtra("flag","detail");
            startActivityForResult(mIntent, 0);
        }
    };

    /**
     * 数据长按框
     */
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            MyDialogTool.showCustomDialog(SafeListActivity.this, "是否要删除选中的条目？", new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {

                }

                @Override
                public void setOnCancelListener() {

                }
            });
            return true;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the current list and page untouched.
        if (resultCode != RESULT_OK) return;
        // Both the add (10) and detail (0) screens trigger a full reload through pullDown,
        // replacing the list instead of appending.
        if (requestCode == 0 || requestCode == 10) {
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
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // For example, after page 2 has loaded, this asks for page 3; if that request fails,
            // pullUp's onFailure sets it back to 2, so the next pull asks for page 3 again.
            page++;
            getCheckJson(pullUp);
        }
    };

    /**
     * Sends page, a fixed pageSize of 10 and exportId 1, plus problemlev only when problemlv is
     * neither null nor empty; the listener decides whether the result replaces the list or is
     * appended to it.
     */
    private void getCheckJson(RequestListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("exportId", "1");
        if (!TextUtils.isEmpty(problemlv))
            params.put("problemlev", problemlv);
        RequestGet("/inspectionrecord/getList", params, listener);
    }

    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            JSONObject response = JSON.parseObject(object.toString());
            // Only a true "flag" shows rows; a false flag, or a true one with a null or empty
            // "data", shows the no-data panel and hides the list.
            if (response.getBoolean("flag")){
                submitList = JSON.parseArray(response.getString("data"), SafeListBean.DataBean.class);
                adapter = new SafeListAdapter(SafeListActivity.this,submitList);
                pListView.setAdapter(adapter);
                if (submitList != null && submitList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }else {
                ll_nodata.setVisibility(View.VISIBLE);
                pListView.setVisibility(View.GONE);
            }
            // Called on every path so the pull indicator always stops.
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object error) {
            // On failure, the previous list and adapter stay on screen.
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object object) {
            JSONObject response = JSON.parseObject(object.toString());
            if (response.getBoolean("flag")){
                JSONArray data = response.getJSONArray("data");
                // An empty page shows the "over" message and leaves page at its raised value.
                if (data.size() == 0){
                    T.showShort(getString(R.string.err_msg_over));
                }else {
                    // Adds to the list shared with the adapter created by the last pull-down.
                    submitList.addAll(JSON.parseArray(data.toString(), SafeListBean.DataBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object error) {
            // Undoes the increment from onPullUpToRefresh so a retry requests the same page.
            page--;
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_list;
    }
}

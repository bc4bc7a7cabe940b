/*
 * Shows a paged, pull-to-refresh list of patrol records fetched from
 * /communitypatrol/getPatrolInfo, and opens AirWrNewActivity to add a record or view one. Pulling
 * down resets page to 1 and routes the reply to pullDown, which replaces mList. Pulling up
 * advances page and routes the reply to pullUp, which appends to mList. Both listeners mutate
 * mList in place and notify the adapter built over it. Returning from the add or detail screen
 * with RESULT_OK reloads from page 1.
 */
package com.pridavo.oa.content.cahe;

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
import com.pridavo.oa.adapter.cahe.AirListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.AirWrBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * class info：巡检列表
 */

public class AirWrListActivity extends BaseActivity {

    private TextView title;
    /**
     * The 1-based page last requested. It is set to 1 by a pull-down or a returning child screen,
     * and moved forward by a pull-up.
     */
    private int page;
    private PullToRefreshListView pListView;
    private Button add;
    private AirListAdapter mAdapter;
    private String type = "";
    private LinearLayout ll_nodata;

    @Override
    public int getContentLayout() {
        return R.layout.activity_info_send_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * The list shared with mAdapter. It is assigned only once, in initView, and afterwards only
     * its contents change, so the adapter keeps seeing updates.
     */
    List<AirWrBean.DataBean> mList;

    private void initView() {
        setBack(view -> back(view));
        mList = new ArrayList<>();
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        add = (Button) findViewById(R.id.check_list_add);
        type = getIntent().getStringExtra("type");
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(mOnClickListener);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        pListView = (PullToRefreshListView) findViewById(R.id.check_list_activity);
        mAdapter = new AirListAdapter(this, mList);
        pListView.setAdapter(mAdapter);
        // Mode BOTH enables both gestures handled by listener2: pull-down to reload and pull-up
        // for the next page.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        pListView.setOnItemClickListener(onItemClickListener);
        // The delayed setRefreshing(true) puts the list into its refreshing state once layout has
        // settled. This starts the first page load through listener2 rather than through a direct
        // request.
        pListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.setRefreshing(true);
            }
        }, 500);
    }

    /**
     * Each request carries the current page, a fixed page size of 20 and userFlag true. The reply
     * goes to whichever listener is passed, so the caller chooses between replacing and appending
     * the rows.
     */
    private void getCheckJson(RequestListener requestListener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "20");
        params.put("userFlag", true);

        RequestGet("/communitypatrol/getPatrolInfo", params, requestListener);
    }

    RequestListener pullDown = new RequestListener() {
        @Override
        public void onSuccess(Object result) {
            // The old rows are dropped before the reply is checked. A reply whose flag is false
            // therefore leaves the list empty rather than showing stale rows.
            if (mList != null && mList.size() > 0) {
                mList.clear();
            }
            JSONObject jsonObject = JSON.parseObject(result.toString());
            if (jsonObject.getBoolean("flag")) {
                mList.addAll(JSON.parseArray(jsonObject.getString("data"), AirWrBean.DataBean.class));

                // The list and the no-data view are swapped only when flag is true. A true flag
                // with an empty data array shows the no-data layout.
                if (mList != null && mList.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                }
            }
            // Runs for every parsed reply, so the adapter reflects the clearing above even when
            // flag is false. The refresh animation also ends here.
            mAdapter.notifyDataSetChanged();
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }

        @Override
        public void onFailure(Object result) {
            T.showShort(getString(R.string.err_msg_upload));
            pListView.onRefreshComplete();
            DialogUtil.getInstance().dismissProgressDialog();
        }
    };
    RequestListener pullUp = new RequestListener() {
        @Override
        public void onSuccess(Object result) {
            JSONObject jsonObject = JSON.parseObject(result.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // An empty page means there are no more records: the user is told, nothing is
            // appended, and the page counter stays advanced.
            if (jsonArray.size() == 0) {
                T.showShort(getString(R.string.err_msg_over));
            } else {
                mList.addAll(JSON.parseArray(jsonArray.toString(), AirWrBean.DataBean.class));
                mAdapter.notifyDataSetChanged();
            }
            pListView.onRefreshComplete();
        }

        @Override
        public void onFailure(Object result) {
            // Rolling page back makes the next pull-up ask for the same page again. For example, a
            // failed request for page 3 leaves page at 2.
            page--;
            T.showShort(getString(R.string.err_msg_upload));

            pListView.onRefreshComplete();
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            getCheckJson(pullDown);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page is incremented before the request is sent, and onFailure decrements it again.
            page++;
            getCheckJson(pullUp);
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(AirWrListActivity.this, AirWrNewActivity.class);
            intent.putExtra("type", "add");
            intent.putExtra("title", "新建巡检");
            startActivityForResult(intent, 10);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return triggers a reload. Request code 10 comes from the add button and
        // 0 from an item click; both restart at page 1 with the replacing listener.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
            case 10:
                page = 1;
                getCheckJson(pullDown);
                break;
            default:
                break;
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The item is read through the AdapterView's own adapter rather than from mList by
            // index. This lets any header rows the refreshable list adds be accounted for in the
            // position.
            AirWrBean.DataBean dataBean = (AirWrBean.DataBean) adapterView.getAdapter().getItem(i);
            Intent intent = new Intent(AirWrListActivity.this, AirWrNewActivity.class);
            intent.putExtra("id", dataBean.getPatrolId());
            intent.putExtra("type", "detail");
            intent.putExtra("title", "巡检记录");
            startActivityForResult(intent, 0);
        }
    };
}

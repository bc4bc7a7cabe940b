/*
 * Shows a paged list of meeting summaries with pull-down refresh and pull-up loading, and opens
 * the summary screen for a tapped meeting. Each request asks for one page of 20, using the page
 * number held in the page field. A loadFist or loadMore tag tells the response handler whether to
 * replace or extend mettingBeen. Pull-down resets page to 1, pull-up advances it, and a failed
 * pull-up steps it back. The no-data panel and the list swap visibility according to the result of
 * a first load.
 */
package com.pridavo.oa.activity.meeting.summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MeetingSummaryAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.MettingBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

public class MeetingSummaryActivity extends BaseActivity {
    private EditText et_search;
    private PullToRefreshListView listView;
    private MeetingSummaryAdapter adapter;
    private List<MettingBean> mettingBeen;
    private RelativeLayout no_layout;
    private TextView title;
    private TextView tv_nodata;
    /**
     * Next page to request, starting at 1; changed only by the refresh listener and the failure
     * handler.
     */
    private int page = 1;
    /**
     * Tags compared with equals in the response handler to choose between the replace and append
     * branches.
     */
    private String loadFist = "load_first";
    private String loadMore = "load_more";

    @Override
    public int getContentLayout() {
        return R.layout.activity_all;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        getData(loadFist, page + "");
    }

    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        no_layout = (RelativeLayout) findViewById(R.id.daily_empty_list);
        et_search.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.textTitleName);
        // The title text comes from the caller's "title" extra.
        title.setText(getIntent().getStringExtra("title"));
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.no_meetsum_data);
        listView = (PullToRefreshListView) findViewById(R.id.daily_listview);
        // BOTH turns on both pull-down refresh and pull-up loading.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(listener2);
        // The (false, true) proxy covers only the footer loading layout, so only the pull-up label
        // is replaced.
        ILoadingLayout layoutLabels = listView.getLoadingLayoutProxy(false, true);
        layoutLabels.setPullLabel(getString(R.string.text_pull_up));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeetingSummaryActivity.this, MeetingSummaryNewActivity.class);
                // Positions are offset by one because the pull-to-refresh header takes position 0;
                // tapping position 1 opens mettingBeen.get(0).
                intent.putExtra("sid", mettingBeen.get(position - 1).getSid());
                intent.putExtra("recorderId", mettingBeen.get(position - 1).getRecorderId());
                startActivity(intent);
            }
        });

    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to 1 and tagging loadFist makes the response replace the list instead of
            // appending to it.
            page = 1;
            getData(loadFist, page + "");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Advances before the request is made; the failure handler undoes this.
            page++;
            getData(loadMore, page + "");
        }
    };

    /**
     * The page parameter shadows the field, which is why the failure handler reaches the field
     * through the outer instance.
     */
    public void getData(String load, String page) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", "20");
        params.put("useFlag", "true");
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingSummary, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(response.toString());
                JSONArray array = json.getJSONArray("obj");
                // Four branches by tag and result size. A first load with rows replaces the data
                // and builds a new adapter, and a load-more with rows appends and refreshes the
                // adapter. An empty first load shows the no-data panel, and an empty load-more
                // only shows a notice. Example: if page 3 returns nothing, the notice appears and
                // page stays 3, so the next pull-up asks for page 4.
                if (load.equals(loadFist) && array.size() != 0) {
                    mettingBeen = JSON.parseArray(json.getJSONArray("obj").toString(), MettingBean.class);
                    no_layout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new MeetingSummaryAdapter(MeetingSummaryActivity.this, mettingBeen);
                    listView.setAdapter(adapter);
                } else if (load.equals(loadMore) && array.size() != 0) {
                    // Appending relies on an earlier non-empty first load, since mettingBeen and
                    // adapter are created only in the first branch.
                    mettingBeen.addAll(JSON.parseArray(json.getJSONArray("obj").toString(), MettingBean.class));
                    no_layout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (load.equals(loadFist) && array.size() == 0) {
                    no_layout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else if (load.equals(loadMore) && array.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Ends the refresh animation whichever branch ran.
                listView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Example: a failed pull-up for page 4 steps page back to 3, so the next pull-up
                // asks for page 4 again.
                if (load.equals(loadMore)) MeetingSummaryActivity.this.page--;
                listView.onRefreshComplete();
            }
        });

    }
}

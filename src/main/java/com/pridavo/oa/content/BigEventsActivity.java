/*
 * Shows a paged, searchable event list fetched from the endpoint in the "url" extra. The "type"
 * extra controls whether the create action appears, whether a "uuid" parameter is sent, and which
 * delete path the adapter is given. Every load goes through getBigEvent with the load_first or
 * load_more flag: the first load, search text changes, pull-down, pull-up, and a return from the
 * create or detail screen. These calls share state through page, keyword, isRefresh and the
 * bigEventsBeen list backing the adapter. A load_first response replaces the list; a load_more
 * response appends to it.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.BigEventsAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.BigEventsBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 大事列表
 */

public class BigEventsActivity extends BaseActivity {
    private PullToRefreshListView pListView;
    private BigEventsAdapter adapter;

    private TextView title, titleRight, tv_nodata;
    private EditText et_search;
    private String type;
    private List<BigEventsBean> bigEventsBeen = new ArrayList<>();
    private RelativeLayout linearLayout;
    private String url = "";
    /**
     * pageSize is sent as the string "10". The two flags are compared with equals to tell the two
     * kinds of response apart.
     */
    private String pageSize = "10",
            getFirst = "load_first", getMore = "load_more", keyword = "", isEdit = "";
    /**
     * Set after a search so that the next pull-down clears the search box instead of requesting
     * directly.
     */
    private Boolean isRefresh = false;
    /**
     * One-based page number; it goes up before each pull-up request.
     */
    private int page = 1;

    @Override
    public int getContentLayout() {
        return R.layout.activity_all;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        url = getIntent().getStringExtra("url");
        setTitlebarTitle(getIntent().getStringExtra("title"));
        setBack(v -> back(v));
        initView();
        // The initial load fetches page 1 with an empty keyword.
        getBigEvent(getFirst, "" + page, keyword);

    }

    void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        pListView = (PullToRefreshListView) findViewById(R.id.daily_listview);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(textWatcher);
        linearLayout = (RelativeLayout) findViewById(R.id.daily_empty_list);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.no_event_data);
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        // type is read with equals, so this screen needs the "type" extra to be present.
        if (type.equals("bigeventmanager") || type.equals("event")) {
            titleRight.setText(getString(R.string.email_create));
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BigEventsActivity.this, BigEventsNewActivity.class);
                    intent.putExtra("flag", "new");
                    if (type.equals("event")) {
                        intent.putExtra("title", "新建事件");
                    } else {
                        intent.putExtra("title", getString(R.string.new_event));
                    }
                    // Request codes 1 and 2 are not checked; onActivityResult reloads for any
                    // result.
                    startActivityForResult(intent, 1);
                }
            });
        }
        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BigEventsActivity.this, BigEventsNewActivity.class);
                intent.putExtra("flag", "detail");
                intent.putExtra("type", type);
                intent.putExtra("title", getString(R.string.detail));
                // The click position is taken minus one to index bigEventsBeen, so position 1
                // opens the first bean.
                intent.putExtra("prove", bigEventsBeen.get(position-1).getRight());
                intent.putExtra("uuid", bigEventsBeen.get(position-1).getUuid());
                startActivityForResult(intent, 2);
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void afterTextChanged(Editable s) {
            // Each edit restarts from page 1 with the new keyword and empties the list at once.
            // The same happens when the pull-down handler calls setText("").
            isRefresh = true;
            keyword = s.toString();
            page = 1;
            bigEventsBeen.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getBigEvent(getFirst, "" + page, keyword);
        }
    };
    /**
     * 上下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // After a search, pull-down only clears the box; the watcher then reloads page 1 with
            // an empty keyword and sets isRefresh back to true.
            if (isRefresh) {
                isRefresh = false;
                et_search.setText("");
            } else {
                keyword = "";
                page = 1;
                getBigEvent(getFirst, "" + page, keyword);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page goes up before the request; onFailure takes it back down, so the next
            // pull-up asks for the same page again.
            page++;
            getBigEvent(getMore, "" + page, keyword);
        }

    };

    public void getBigEvent(final String flag, String page, String title) {
        DialogUtil.getInstance().showProgressDialog(this);
        final RequestParams requestParams = new RequestParams();
        requestParams.put("page", page);
        requestParams.put("pageSize", pageSize);
        // An empty keyword leaves out the title parameter, so the server applies no title filter.
        if (!title.isEmpty()) {
            requestParams.put("title", title);
        }
        // Only the "event" type sends the caller's uuid.
        if (type.equals("event")) {
            requestParams.put("uuid", getIntent().getStringExtra("uuid"));
        }
        RequestGet(url, requestParams, new RequestListener() {

            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                // 首次加载时先清空旧数据，避免重复
                if (flag.equals(getFirst)) {
                    bigEventsBeen.clear();
                }
                // A non-empty first page builds a new adapter. Its delete path depends on type:
                // /timeLineEvent/deleteEventByUuid for "event", /timeLine/deleteByUuid otherwise.
                if (flag.equals(getFirst) && jsonArray.size() != 0) {
                    bigEventsBeen.addAll(JSON.parseArray(jsonArray.toString(), BigEventsBean.class));
                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    if (type.equals("event")) {
                        adapter = new BigEventsAdapter(BigEventsActivity.this, bigEventsBeen, "/timeLineEvent/deleteEventByUuid");
                    } else {
                        adapter = new BigEventsAdapter(BigEventsActivity.this, bigEventsBeen, "/timeLine/deleteByUuid");
                    }
                    pListView.setAdapter(adapter);
                } else if (flag.equals(getMore) && jsonArray.size() != 0) {// 如果不为空则添加到listView
                    bigEventsBeen.addAll(JSON.parseArray(jsonArray.toString(), BigEventsBean.class));
                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    // 通知listView刷新数据
                    adapter.notifyDataSetChanged();
                } else if (flag.equals(getFirst) && jsonArray.size() == 0) {// 如果服务器返回数据为空
                    // An empty first page shows the empty layout. The list was already cleared
                    // above, so any old adapter now holds no rows.
                    linearLayout.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else if (flag.equals(getMore) && jsonArray.size() == 0) {
                    // An empty load_more leaves page at the incremented value.
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Re-sets the current adapter, which is null if no first load has returned data
                // yet.
                if (flag.equals(getFirst)) {
                    pListView.setAdapter(adapter);
                }
                // 刷新完毕
                pListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (flag.equals(getMore)) {
                    BigEventsActivity.this.page--;
                }
                pListView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the create or detail screen reloads from page 1 and keeps the current
        // keyword.
        page = 1;
        getBigEvent(getFirst, "" + page, keyword);
    }
}

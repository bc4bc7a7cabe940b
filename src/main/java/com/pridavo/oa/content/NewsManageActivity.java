/*
 * Lists news announcements in two tabs, published (publishFlag "1") and unpublished ("0"), loading
 * them ten per page from Info.NewsManager into a pull-to-refresh list, with an optional subject
 * filter typed into the search box. Every load goes through getNewsData, whose loadMode decides
 * whether the response replaces newsBeen and builds a new adapter ("load_first") or is appended to
 * it ("load_more"). The page, publishFlag and keyword fields are shared state read by that
 * request, so callers set them before calling it. Tab clicks, search edits, pull-down and a return
 * from the detail or write screens each reset to page 1 and reload; only pull-up asks for the next
 * page.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.pridavo.oa.adapter.NewsAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻公告查询管理。
 */
public class NewsManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView publish, noPublish, tv_nodata;
    private ImageView imageTitleBack, addNotice;
    private RelativeLayout linearLayout;
    private PullToRefreshListView pListView;
    private NewsAdapter adapter;
    private ClearEditText et_search;
    /**
     * Current search text; when empty the request carries no subject filter. Each response is
     * checked against the keyword captured when its request was built, so stale results are
     * dropped.
     */
    private String keyword = "";//关键字

    /**
     * Backing list for the adapter; load_first replaces this reference and builds a new adapter
     * around it, while load_more appends to it in place.
     */
    private List<NewsBean> newsBeen = new ArrayList<>();
    /**
     * Last page requested. Pull-up increments it before requesting, and the handlers step it back
     * when nothing was added, so the next pull-up asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    private String publishFlag = "1";//0:未发布 ；1：已发布

    /**
     * Set true by every search-box edit; a pull-down with it set first clears the search text so
     * the refreshed list is unfiltered.
     */
    private Boolean isRefresh = false;//是否因搜索而刷新


    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(Bundle savedInstanceState) {

        initView();

        // Initial load of page 1 of the published tab with an empty keyword.
        getNewsData(String.valueOf(page), "load_first", publishFlag);
    }

    void initView() {
        imageTitleBack = (ImageView) findViewById(R.id.imageTitleBack);
        imageTitleBack.setOnClickListener(this::back);

        publish = (TextView) findViewById(R.id.mine_daily);
        noPublish = (TextView) findViewById(R.id.all_daily);

        addNotice = (ImageView) findViewById(R.id.add);
        pListView = (PullToRefreshListView) findViewById(R.id.daily_listview);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);

        linearLayout = (RelativeLayout) findViewById(R.id.daily_empty_list);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        // BOTH enables pull-down (reload page 1) and pull-up (next page), both handled by
        // listener2.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        tv_nodata.setText(R.string.no_news_data);

        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));

        et_search.addTextChangedListener(textWatcher);
        publish.setText(R.string.notice_publish);
        noPublish.setText(R.string.notice_noPublish);

        publish.setTextColor(getResources().getColor(R.color.textcolor1));
        publish.setBackgroundResource(R.drawable.apphub_top_left_focused);
        noPublish.setTextColor(getResources().getColor(R.color.title_button_white));
        noPublish.setBackgroundResource(R.drawable.apphub_top_right);

        publish.setOnClickListener(this);
        noPublish.setOnClickListener(this);
        addNotice.setOnClickListener(this);

        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(NewsManageActivity.this, NewsDetailsActivity.class);
                // The clicked position is one higher than the matching index in newsBeen, hence
                // position - 1; for example position 1 reads newsBeen.get(0).
                mIntent.putExtra("newsId", newsBeen.get(position - 1).getNewsId());
                mIntent.putExtra("publishFlag", publishFlag);// 代表是已发布还是未发布
                Cfg.saveInt("position", position - 1);
                // Request code 1 is shared with the write screen; onActivityResult reloads page 1
                // for any result.
                startActivityForResult(mIntent, 1);
            }
        });
    }

    /**
     * 获取新闻列表
     */
    public void getNewsData(String page, String loadMode, String publish) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("useFlag", "true");
        params.put("read", "");
        params.put("typeId", "0");
        // An empty keyword sends no subject parameter, so the server returns the unfiltered list.
        if (!keyword.isEmpty()) {
            params.put("subject", keyword);
        }
        params.put("changeId", "1");
        params.put("exportId", "1");
        params.put("publish", publish);

        // Snapshot of the keyword this request was built with, used to recognise responses that
        // arrive after the user has typed further.
        final String requestKeyword = keyword;
        RequestGet(Info.NewsManager, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // A response for an older keyword is discarded without touching the list; for
                // example typing "ab" fires requests for "a" and "ab", and if "a" answers last it
                // is ignored here.
                if (!requestKeyword.equals(keyword)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");

                // Four cases by loadMode and result size: a first page with rows replaces the data
                // and adapter, further rows are appended, an empty first page shows the empty
                // layout, and an empty further page undoes the page increment.
                if (loadMode.equals("load_first") && jsonArray.size() != 0) {
                    //第一种情况：第一次加载数据
                    newsBeen = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), NewsBean.class);


                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);

                    // A fresh adapter is needed because newsBeen was just reassigned, and an older
                    // adapter would still hold the previous list; Info.NewsDel is handed to it as
                    // well.
                    adapter = new NewsAdapter(NewsManageActivity.this, newsBeen, Info.NewsDel);
                    pListView.setAdapter(adapter);

                } else if (loadMode.equals("load_more") && jsonArray.size() != 0) {
                    //第二种情况：上拉加载
                    newsBeen.addAll(JSON.parseArray(jsonObject.getJSONArray("obj").toString(), NewsBean.class));
                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    //更新adapter
                    adapter.notifyDataSetChanged();
                } else if (loadMode.equals("load_first") && jsonArray.size() == 0) {
                    //第一种情况：第一次加载数据为空
                    linearLayout.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else if (loadMode.equals("load_more") && jsonArray.size() == 0) {
                    // No more rows, so undo the increment from onPullUpToRefresh and leave page on
                    // the last page that had data, e.g. 3 → 4 → back to 3.
                    NewsManageActivity.this.page--;
                    T.showShort(getString(R.string.err_msg_over));
                }

                // Ends the pull-to-refresh animation in every branch that reached parsing.
                pListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object statusCode) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Only a failed load_more rolls back the page; every load_first caller passes page
                // 1, so there is nothing to undo.
                if (loadMode.equals("load_more")) {
                    NewsManageActivity.this.page--;
                }
                pListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //已发布
            case R.id.mine_daily:
                publishFlag = "1";
                page = 1;
                // Resets both tabs to the unselected style before highlighting the chosen one.
                changeTextViewColor();
                publish.setTextColor(getResources().getColor(R.color.textcolor1));
                publish.setBackgroundResource(R.drawable.apphub_top_left_focused);


                // Clearing the search text runs textWatcher.afterTextChanged, which empties the
                // list and requests page 1 with the publishFlag set above. isRefresh is cleared
                // afterwards because that watcher sets it to true.
                et_search.setText("");
                isRefresh = false;
                break;
            //未发布
            case R.id.all_daily:
                publishFlag = "0";
                page = 1;
                changeTextViewColor();
                noPublish.setTextColor(getResources().getColor(R.color.textcolor1));
                noPublish.setBackgroundResource(R.drawable.apphub_top_right_focused);

                et_search.setText("");
                isRefresh = false;
                break;

            case R.id.add:
                Intent mIntent = new Intent(NewsManageActivity.this, NewsWriteActivity.class);
                // flag "1" goes to the write screen; its result comes back through
                // onActivityResult with request code 1.
                mIntent.putExtra("flag", "1");
                startActivityForResult(mIntent, 1);
                break;
        }
    }

    /**
     * Only restores the unfocused styles; callers follow with the focused colour and drawable for
     * the chosen tab.
     */
    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        //把所有TextView都设置为白色
        publish.setTextColor(getResources().getColor(R.color.title_button_white));
        publish.setBackgroundResource(R.drawable.apphub_top_left);

        noPublish.setTextColor(getResources().getColor(R.color.title_button_white));
        noPublish.setBackgroundResource(R.drawable.apphub_top_right);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, including a cancelled detail or write screen,
        // and reloads page 1 of the current tab.
        super.onActivityResult(requestCode, resultCode, data);
        //重新请求数据
        page = 1;
        getNewsData(String.valueOf(page), "load_first", publishFlag);
    }

    //PullToRefresh 滚动接口
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            //开始请求数据
            if (isRefresh) {
                // Clearing the search box drops the keyword, so the page-1 load below is
                // unfiltered.
                isRefresh = false;
                et_search.setText("");
            }
            page = 1;
            getNewsData(String.valueOf(page), "load_first", publishFlag);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            //开始请求数据
            page++;
            // page was already advanced, so this asks for the next page; the handlers roll it back
            // on failure or an empty result.
            getNewsData(String.valueOf(page), "load_more", publishFlag);
        }
    };

    /**
     * EditText 的输入监听。
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit, including the setText("") calls from tab clicks and pull-down, starts a
            // fresh page-1 search with the current tab's flag.
            isRefresh = true;
            //获取搜索框当中的内容
            keyword = s.toString();
            //把集合中原有的数据先清空掉
            newsBeen.clear();
            // adapter stays null until the first non-empty load_first; after that the cleared list
            // is shown empty while the new request runs.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            page = 1;
            getNewsData(String.valueOf(page), "load_first", publishFlag);
        }
    };

    @Override
    public int getContentLayout() {
        // Supplies the tab, search, list and empty-state views that initView looks up.
        return R.layout.activity_daily;
    }
}

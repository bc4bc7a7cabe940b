/*
 * Shows a paged list of notices from the server, filtered by one of four publish-state tabs and an
 * optional subject keyword, with pull-down to reload and pull-up to append. Every reload path ends
 * in getNoticeData with "load_first" and page 1: first bind, pull-down, tab switch through the
 * search-box reset, typing, and returning from a child screen. Pull-up calls it with "load_more"
 * and the next page. The fields page, publishFlag and keyword are shared state read while each
 * request is built, so callers set them before the call. Responses from superseded "load_first"
 * requests are dropped by comparing a captured sequence number with requestSeq.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.NoticeAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class NoticeManageActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView pListView;
    private NoticeAdapter noticeAdapter;
    private List<NoticeBean> noticeBeans = new ArrayList<>();
    /**
     * page is 1-based and holds the page last requested; pull-up increments it before asking, and
     * a failed current load_more rolls it back.
     */
    private int page = 1, pageSize = 10;
    // Counts load_first requests so that only the newest one's responses are applied.
    private int requestSeq = 0;
    private ClearEditText et_search;
    private TextView tv_nodata;
    private RelativeLayout linearLayout;

    //已发布/未发布/待审核/未通过flag(1:已发布 0:未发布 2:待审核 3:未通过)
    private String publishFlag = "1", keyword = "";
    /**
     * Set by the search watcher on every text change; a pull-down that finds it set clears the
     * search box before reloading.
     */
    private Boolean isRefresh = false;
    private TextView tv_yfb, tv_wfb, tv_dsh, tv_wtg;
    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;
    @BindView(R.id.add)
    ImageView add;

    @Override
    public int getContentLayout() {
        return R.layout.activity_notice_manage;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        // The first load uses page 1 and the published tab, matching the tab highlight set in
        // initView.
        getNoticeData(String.valueOf(page), String.valueOf(pageSize), "load_first", publishFlag);
    }

    /**
     * The add screen opens with request code 1, so returning from it reaches onActivityResult and
     * reloads page 1.
     */
    @OnClick({R.id.add, R.id.imageTitleBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                Intent intent = new Intent(this, NoticeWriteActivity.class);
                intent.putExtra("flag", "1");
                intent.putExtra("write", "edit");
                startActivityForResult(intent, 1);
                break;
            case R.id.imageTitleBack:
                back(view);
                break;
        }
    }

    void initView() {
        tv_yfb = findViewById(R.id.tv_yfb);
        tv_wfb = findViewById(R.id.tv_wfb);
        tv_dsh = findViewById(R.id.tv_dsh);
        tv_wtg = findViewById(R.id.tv_wtg);
        pListView = findViewById(R.id.daily_listview);
        tv_nodata = findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.no_notice_data);
        et_search = findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);

        linearLayout = findViewById(R.id.daily_empty_list);
        //设置可以上拉和下拉
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        // Only the bottom (pull-up) loading layout gets the custom pull label; the top one keeps
        // the library default.
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));

        et_search.addTextChangedListener(textWatcher);
        // Initial styling marks the published tab as selected and the other three as unselected.
        tv_yfb.setTextColor(getResources().getColor(R.color.textcolor1));
        tv_yfb.setBackgroundResource(R.drawable.apphub_top_left_focused);
        tv_wfb.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_wfb.setBackgroundResource(R.drawable.apphub_top_right);
        tv_dsh.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_dsh.setBackgroundResource(R.drawable.apphub_top_right);
        tv_wtg.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_wtg.setBackgroundResource(R.drawable.apphub_top_right);

        tv_yfb.setOnClickListener(this);
        tv_wfb.setOnClickListener(this);
        tv_dsh.setOnClickListener(this);
        tv_wtg.setOnClickListener(this);

        pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoticeManageActivity.this, NoticeDetailActivity.class);
                // Row positions from the pull-to-refresh list count its header row, so position 1
                // is the first notice, at index 0 in noticeBeans.
                intent.putExtra("notifyId", noticeBeans.get(position - 1).getNotifyId());
                intent.putExtra("publishFlag", publishFlag);
                // Stores the same zero-based index in Cfg under "position" before the detail
                // screen opens.
                Cfg.saveInt("position", position - 1);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Builds the list query from the arguments plus the keyword field and sends it; flag is
     * expected to be "load_first" or "load_more", and with any other value onSuccess changes
     * nothing but the refresh state.
     */
    public void getNoticeData(String page, String pageSize, final String flag, String publish) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("useFlag", "true");
        params.put("read", "");
        //类别
        params.put("typeId", "0");
        //标题
        if (!keyword.isEmpty()) {
            params.put("subject", keyword);
        }
        params.put("changeId", "1");
        params.put("exportId", "1");
        //已发布/未发布/待审核/未通过flag(1:已发布 0:未发布 2:待审核 3:未通过)
        params.put("publish", publish);
        // A load_first takes a new number and a load_more shares the current one, so both are
        // invalidated by the next load_first. Example: request 3 is in flight, the user types and
        // request 4 starts; when 3 answers, seq 3 != requestSeq 4 and it is ignored.
        final int seq = flag.equals("load_first") ? ++requestSeq : requestSeq;
        RequestGet(Info.NoticeManagerList, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Dismissed before the staleness check so that an ignored response still closes
                // the progress dialog.
                DialogUtil.getInstance().dismissProgressDialog();
                if (seq != requestSeq) {
                    return;
                }
                JSONObject jsonStr = JSON.parseObject(response.toString());
                JSONArray jsonArray = jsonStr.getJSONArray("obj");
                // Four cases by flag and result size. A non-empty first page replaces the list and
                // builds a new adapter over it, and a non-empty later page is appended. An empty
                // first page shows the empty view, and an empty later page shows an end-of-data
                // toast.
                if (flag.equals("load_first") && jsonArray.size() != 0) {
                    noticeBeans = JSON.parseArray(jsonStr.getJSONArray("obj").toString(), NoticeBean.class);
                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    noticeAdapter = new NoticeAdapter(NoticeManageActivity.this, noticeBeans, Info.NoticeDel);
                    pListView.setAdapter(noticeAdapter);
                } else if (flag.equals("load_more") && jsonArray.size() != 0) {
                    // Appends to the list that was handed to the adapter when it was built, then
                    // asks the adapter to redraw; this branch needs an earlier non-empty
                    // load_first to have created noticeAdapter.
                    noticeBeans.addAll(JSON.parseArray(jsonStr.getJSONArray("obj").toString(), NoticeBean.class));
                    linearLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    noticeAdapter.notifyDataSetChanged();
                } else if (flag.equals("load_first") && jsonArray.size() == 0) {
                    // noticeBeans keeps its previous contents here; only the visibility of the
                    // empty view and the list changes.
                    linearLayout.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else if (flag.equals("load_more") && jsonArray.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Ends the pull animation started by the refresh gesture. onFailure also ends
                // it.
                pListView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Only the current load_more rolls page back, so the next pull-up retries the same
                // page: page 3 fails, page returns to 2, and the next pull-up asks for 3 again. A
                // stale failure leaves page alone because a newer load_first has already reset it.
                if (flag.equals("load_more") && seq == requestSeq) {
                    NoticeManageActivity.this.page = NoticeManageActivity.this.page - 1;
                }
                pListView.onRefreshComplete();
            }
        });
    }

    /**
     * Pull-down always restarts at page 1; pull-up requests the page after the last one asked for.
     */
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing a typed search fires the text watcher, which issues its own load_first. The
            // load_first below is issued after it and takes a higher sequence number, so its
            // response is the one applied.
            if (isRefresh) {
                isRefresh = false;
                et_search.setText("");
            }
            page = 1;
            getNoticeData(String.valueOf(page), String.valueOf(pageSize), "load_first", publishFlag);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = page + 1;
            getNoticeData(String.valueOf(page), String.valueOf(pageSize), "load_more", publishFlag);
        }
    };

    /**
     * Tab clicks never call getNoticeData directly. Each sets publishFlag and page first, then
     * clears the search box, and that text change makes the watcher reload with the new flag.
     * isRefresh is reset after setText because the watcher sets it to true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yfb: {
                publishFlag = "1";
                page = 1;
                changeTextViewColor();
                tv_yfb.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_yfb.setBackgroundResource(R.drawable.apphub_top_left_focused);
                et_search.setText("");
                isRefresh = false;
                break;
            }
            case R.id.tv_wfb: {
                publishFlag = "0";
                page = 1;
                changeTextViewColor();
                tv_wfb.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_wfb.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                et_search.setText("");
                isRefresh = false;
                break;
            }
            case R.id.tv_dsh: {
                publishFlag = "2";
                page = 1;
                changeTextViewColor();
                tv_dsh.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_dsh.setBackgroundResource(R.drawable.apphub_top_middle_focused);
                et_search.setText("");
                isRefresh = false;
                break;
            }
            case R.id.tv_wtg: {
                publishFlag = "3";
                page = 1;
                changeTextViewColor();
                tv_wtg.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_wtg.setBackgroundResource(R.drawable.apphub_top_right_focused);
                et_search.setText("");
                isRefresh = false;
                break;
            }
        }
    }

    /**
     * Resets all four tabs to the unselected look; callers restyle the chosen tab afterwards, so
     * this has to run first.
     */
    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        tv_yfb.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_yfb.setBackgroundResource(R.drawable.apphub_top_left);
        tv_wfb.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_wfb.setBackgroundResource(R.drawable.apphub_top_middle);
        tv_dsh.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_dsh.setBackgroundResource(R.drawable.apphub_top_middle);
        tv_wtg.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_wtg.setBackgroundResource(R.drawable.apphub_top_right);
    }

    /**
     * Every text change, keystroke by keystroke, resets to page 1 and starts a new load_first; the
     * sequence check makes sure only the last one's response is applied.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            isRefresh = true;
            keyword = s.toString();
            // Clearing and notifying at once keeps old rows from showing while the filtered query
            // is pending.
            noticeBeans.clear();
            if (noticeAdapter != null) {
                noticeAdapter.notifyDataSetChanged();
            }
            page = 1;
            getNoticeData(String.valueOf(page), String.valueOf(pageSize), "load_first", publishFlag);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Any return from the add or detail screen, whatever the result code, reloads the current tab
     * from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page = 1;
        getNoticeData(String.valueOf(page), String.valueOf(pageSize), "load_first", publishFlag);
    }
}

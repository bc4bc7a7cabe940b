/*
 * Lists votes in two tabs with pull-to-refresh paging. The isPublish flag picks both the endpoint
 * and the adapter in getJson: true uses searchVoteTitleList with VoteAdapter, false uses
 * getVoteTitleCount with VoteAdapter2. The page field is shared by the refresh listener, the tab
 * buttons and onActivityResult. Pulling down or switching tab resets it to 1 and replaces the
 * list; pulling up increments it and appends. Tapping a vote in the first tab, or the adapter's
 * getData callback, opens VoteDetailActivity for an unvoted item and VoteDetailActivity2
 * otherwise; returning from the first reloads page one.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pridavo.oa.adapter.VoteAdapter;
import com.pridavo.oa.adapter.VoteAdapter2;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.VoteBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class VoteActivity extends BaseActivity implements View.OnClickListener, VoteAdapter.VoteClick {
    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;
    private TextView publish;
    private TextView noPublish;
    private ClearEditText et_search;
    /**
     * True selects the first tab. Item clicks and every reload read it, so it must change before
     * getJson is called.
     */
    private Boolean isPublish = true;
    private PullToRefreshListView pListView;
    private TextView tv_nodata;
    private VoteAdapter adapter;
    private VoteAdapter2 adapter2;
    /**
     * Replaced on each first-page load and appended to on later pages. The active adapter is
     * handed this list after each change.
     */
    private List<VoteBean> voteBeanList = new ArrayList<VoteBean>();
    private int pageSize = 10;
    /**
     * One-based page index. It moves with each request so that a failed load_more can roll it
     * back.
     */
    private int page = 1;
    private RelativeLayout emptyLayout;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vote;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        // The first load uses the first tab, since isPublish starts true.
        getJson(String.valueOf(page), "load_first", isPublish);
    }


    @OnClick(R.id.imageTitleBack)
    public void onViewClicked() {
        back(mRootView);
    }

    private void initView() {
        publish = (TextView) findViewById(R.id.mine_daily);
        noPublish = (TextView) findViewById(R.id.all_daily);
        pListView = (PullToRefreshListView) findViewById(R.id.daily_listview);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        // The search box is hidden on this screen, though the tab handlers still clear its text.
        et_search.setVisibility(View.GONE);
        emptyLayout = (RelativeLayout) findViewById(R.id.daily_empty_list);
        // BOTH enables pull-down and pull-up, which map to the two callbacks of listener2.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(listener2);
        pListView.setOnItemClickListener(onItemClickListener);
        pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        tv_nodata.setText(R.string.no_msg_vote);
        publish.setText(R.string.metting_no);
        noPublish.setText(R.string.meeting_end);
        publish.setTextColor(getResources().getColor(R.color.textcolor1));
        publish.setBackgroundResource(R.drawable.apphub_top_left_focused);
        noPublish.setTextColor(getResources().getColor(R.color.title_button_white));
        noPublish.setBackgroundResource(R.drawable.apphub_top_right);
        publish.setOnClickListener(this);
        noPublish.setOnClickListener(this);
        adapter = new VoteAdapter(this, this);
        adapter2 = new VoteAdapter2(this);
    }

    //访问列表参数:
    // isPublished 决定请求哪个列表接口及使用哪个适配器
    public void getJson(final String pageNo, final String flag, final Boolean isPublished) {
        DialogUtil.getInstance().showProgressDialog(this);
        final String url;
        // isPublished is passed in rather than read from the field, so each response is drawn with
        // the adapter of the tab that made the request.
        if (isPublished) {
            url ="/vote/manage/searchVoteTitleList" ;
        } else {
            url =
                    "/vote/manage/getVoteTitleCount" ;
        }
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        // Each request asks for pageSize rows of the given page. For example, the second pull-up
        // sends page 3 with pageSize 10.
        params.put("useFlag", "true");
        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(response.toString());
                JSONArray jsonArray = object.getJSONArray("obj");

                // Four cases by flag and array size. A non-empty first page replaces the list and
                // attaches the adapter. A non-empty later page appends and re-sets the list on the
                // adapter already attached. An empty first page shows the empty layout. An empty
                // later page shows the end-of-list toast. Any other flag value only ends the
                // refresh.
                if (flag.equals("load_first") && jsonArray.size() != 0) {
                    voteBeanList = JSON.parseArray(object.getJSONArray("obj").toString(), VoteBean.class);
                    emptyLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    if (isPublished) {
                        adapter.setVoteList(voteBeanList);
                        pListView.setAdapter(adapter);
                    } else {
                        adapter2.setVoteList(voteBeanList);
                        pListView.setAdapter(adapter2);
                    }
                } else if (flag.equals("load_more") && jsonArray.size() != 0) {
                    // Appending relies on voteBeanList being the list that the last load_first
                    // handed to the adapter.
                    voteBeanList.addAll(JSON.parseArray(object.getJSONArray("obj").toString(), VoteBean.class));
                    emptyLayout.setVisibility(View.GONE);
                    pListView.setVisibility(View.VISIBLE);
                    if (isPublished) {
                        adapter.setVoteList(voteBeanList);
                    } else {
                        adapter2.setVoteList(voteBeanList);
                    }
                } else if (flag.equals("load_first") && jsonArray.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    pListView.setVisibility(View.GONE);
                } else if (flag.equals("load_more") && jsonArray.size() == 0) {
                    T.showShort(R.string.err_msg_over);
                }
                // Runs on every success path so the pull indicator stops.
                pListView.onRefreshComplete();

            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (flag.equals("load_more")) {
                    // Undoes the increment made in onPullUpToRefresh, so the next pull-up requests
                    // the same page again. For example, a failed request for page 3 leaves page at
                    // 2.
                    page = page - 1;
                }
                pListView.onRefreshComplete();
            }
        });

    }

    //ListView 点击监听
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Items in the second tab do nothing when tapped.
            if (isPublish) {
                VoteBean vote = (VoteBean) parent.getAdapter().getItem(position);
                String have = "";
                // A null or empty have becomes "", which is not "false", so such an item opens
                // VoteDetailActivity2 as if already voted.
                if (!TextUtils.isEmpty(vote.getHave())) {
                    have = vote.getHave();
                }


                if (have.equals("false")) {
                    //未投票
                    Intent intent = new Intent(VoteActivity.this, VoteDetailActivity.class);
                    intent.putExtra("voteId", vote.getVoteId());
                    // Stores "false" under "voteId" plus the id. VoteDetailActivity overwrites it
                    // with "true" after a successful submit.
                    Cfg.saveStr("voteId" + vote.getVoteId(), "false");
                    // Started for a result so that onActivityResult reloads the first page when
                    // the user comes back.
                    startActivityForResult(intent, 1);
                } else {
                    //已投票
                    Intent intent = new Intent(VoteActivity.this, VoteDetailActivity2.class);
                    intent.putExtra("voteId", vote.getVoteId());
                    startActivity(intent);
                }


            }
        }
    };

    // 上拉下拉监听
    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = 1;
            VoteActivity.this.getJson(String.valueOf(page), "load_first", isPublish);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page = page + 1;
            VoteActivity.this.getJson(String.valueOf(page), "load_more", isPublish);
        }
    };

    @Override
    public void onClick(View v) {
        // Both tabs are first reset to the unselected look, then the clicked one is highlighted,
        // so exactly one appears selected.
        changeTextViewColor();
        switch (v.getId()) {
            case R.id.mine_daily:
                page = 1;
                publish.setTextColor(getResources().getColor(R.color.textcolor1));
                publish.setBackgroundResource(R.drawable.apphub_top_left_focused);
                et_search.setText("");
                isPublish = true;
                break;
            case R.id.all_daily:
                page = 1;
                noPublish.setTextColor(getResources().getColor(R.color.textcolor1));
                noPublish.setBackgroundResource(R.drawable.apphub_top_right_focused);
                et_search.setText("");
                isPublish = false;
                break;
        }
        // Runs for every click routed here and reloads page one of the tab just chosen.
        getJson(String.valueOf(page), "load_first", isPublish);
    }

    @SuppressLint("NewApi")
    private void changeTextViewColor() {

        publish.setTextColor(getResources().getColor(R.color.title_button_white));
        publish.setBackgroundResource(R.drawable.apphub_top_left);
        noPublish.setTextColor(getResources().getColor(R.color.title_button_white));
        noPublish.setBackgroundResource(R.drawable.apphub_top_right);
    }

    @Override
    public void getData(String have, String id) {
        if (have.equals("false")) {
            //未投票
            Intent intent = new Intent(VoteActivity.this, VoteDetailActivity.class);
            intent.putExtra("voteId", id);
            Cfg.saveStr("voteId" + id, "false");
            startActivityForResult(intent, 1);
        } else {
            //已投票
            Intent intent = new Intent(VoteActivity.this, VoteDetailActivity2.class);
            intent.putExtra("voteId", id);
            startActivity(intent);
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page one after any return, without checking requestCode or resultCode.
        page = 1;
        getJson(String.valueOf(page), "load_first", isPublish);
    }
}

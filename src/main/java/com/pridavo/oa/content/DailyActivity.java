/*
 * Lists daily reports a page at a time, from Info.DailyMine or Info.DailyOther depending on the
 * selected tab. page, url and type are shared state: the tab buttons and pull listeners set them,
 * then call getDailyData. Its "load_first" mode replaces list and adapter, and its "load_more"
 * mode appends to them. Tapping a row opens the detail screen and the add button opens the editor;
 * onActivityResult reloads page 1 when they report back.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.pridavo.oa.adapter.DailyAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.DailyBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

public class DailyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout daily_empty_list;
    private TextView tv_nodata;
    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;
    private TextView mine_daily, all_daily;
    private ImageView add;
    private PullToRefreshListView listview;
    private DailyAdapter adapter;
    private List<DailyBean> list;

    /**
     * page is 1-based and sent with every request; pageSize asks for ten rows per request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * url and type change together in onClick: DailyMine with "mine", DailyOther with "other".
     */
    private String url = Info.DailyMine;
    private String type = "mine";

    @Override
    public int getContentLayout() {
        return R.layout.activity_daily;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        getDailyData(url, "load_first");
    }

    @OnClick({R.id.imageTitleBack})
    public void onViewClicked() {
        back(mRootView);
    }

    private void initView() {
        listview = findViewById(R.id.daily_listview);
        mine_daily = findViewById(R.id.mine_daily);
        all_daily = findViewById(R.id.all_daily);
        add = findViewById(R.id.add);
        daily_empty_list = findViewById(R.id.daily_empty_list);
        tv_nodata = findViewById(R.id.tv_nodata);
        tv_nodata.setText(R.string.no_daily_data);
        // BOTH enables pull down and pull up, and listener2 handles both.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(listener2);
        // Only the end (pull-up) loading layout gets this pull label.
        listview.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
        // The starting styling marks the "mine" tab as selected, matching the initial type and
        // url.
        mine_daily.setTextColor(getResources().getColor(R.color.textcolor1));
        mine_daily.setBackgroundResource(R.drawable.apphub_top_left_focused);
        all_daily.setTextColor(getResources().getColor(R.color.title_button_white));
        all_daily.setBackgroundResource(R.drawable.apphub_top_right);

        mine_daily.setOnClickListener(this);
        all_daily.setOnClickListener(this);
        add.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //日报详情
                Intent intent = new Intent(DailyActivity.this, DailyDetailyActivity.class);
                intent.putExtra("type", type);
                // Positions from the list count the pull-to-refresh header row, so position - 1
                // indexes list. Returning from the detail screen triggers a reload through request
                // code 2.
                intent.putExtra("whichType", list.get(position - 1).getDiaType());
                intent.putExtra("diaId", list.get(position - 1).getDiaId());
                startActivityForResult(intent, 2);
            }
        });
    }

    PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull down restarts at page 1 and replaces the list.
            page = 1;
            getDailyData(url, "load_first");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // page is advanced before the request; onFailure steps it back if this load fails.
            page++;
            getDailyData(url, "load_more");
        }
    };

    public void getDailyData(String url, final String flag) {
        RequestParams params = new RequestParams();
        // The progress dialog is dismissed in both callbacks.
        DialogUtil.getInstance().showProgressDialog(this);
        params.put("userId", Cfg.loadStr("userId", ""));
        params.put("page", Integer.valueOf(page));
        params.put("pageSize", Integer.valueOf(pageSize));
        params.put("useFlag", "true");
        params.put("postType", "1");

        RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object extra) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(extra.toString());
                JSONArray array = json.getJSONArray("obj");
                // There are four cases, by mode and array size. A first load with rows replaces
                // list and builds a new adapter, and further rows are appended with the adapter
                // notified. An empty first load shows the empty view instead of the list, and an
                // empty later page only shows the end-of-data toast. Example: page 3 returning []
                // leaves the rows of pages 1 and 2 on screen.
                if (flag.equals("load_first") && array.size() != 0) {
                    list = JSON.parseArray(json.getJSONArray("obj").toString(), DailyBean.class);
                    daily_empty_list.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter = new DailyAdapter(DailyActivity.this, list, type);
                    listview.setAdapter(adapter);
                } else if (flag.equals("load_more") && array.size() != 0) {
                    // load_more relies on list and adapter from an earlier non-empty first load.
                    list.addAll(JSON.parseArray(json.getJSONArray("obj").toString(), DailyBean.class));
                    daily_empty_list.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else if (flag.equals("load_first") && array.size() == 0) {
                    daily_empty_list.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else if (flag.equals("load_more") && array.size() == 0) {
                    T.showShort(getString(R.string.err_msg_over));
                }
                // Stops the refresh indicator in every case.
                listview.onRefreshComplete();
            }

            @Override
            public void onFailure(Object extra) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Only a failed later page rolls page back, so the next pull up asks for the same
                // page again. Example: loading page 3 fails, page returns to 2, and the next pull
                // up requests page 3 once more.
                if (flag.equals("load_more") && page > 1) {
                    page--;
                }
                listview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_daily://我的日报
                // Each tab resets both buttons, highlights itself, switches type and url, and
                // restarts at page 1. The rows already shown are cleared so the previous tab's
                // reports vanish before the new ones arrive; list is null until a first load
                // succeeds, and adapter is set whenever list is.
                changeTextViewColor();
                mine_daily.setTextColor(getResources().getColor(R.color.textcolor1));
                mine_daily.setBackgroundResource(R.drawable.apphub_top_left_focused);
                type = "mine";
                page = 1;
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                url = Info.DailyMine;
                getDailyData(url, "load_first");
                break;
            case R.id.all_daily://所有日报
                changeTextViewColor();
                all_daily.setTextColor(getResources().getColor(R.color.textcolor1));
                all_daily.setBackgroundResource(R.drawable.apphub_top_right_focused);
                type = "other";
                page = 1;
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                url = Info.DailyOther;
                getDailyData(url, "load_first");
                break;
            case R.id.add://添加日报
                Intent intent = new Intent(DailyActivity.this, DailyNewActivity.class);
                intent.putExtra("flag", "1");
                // The editor's reply comes back through onActivityResult, where result code 5
                // decides the reload.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        // Puts both tabs into unselected styling; onClick then highlights the chosen one.
        mine_daily.setTextColor(getResources().getColor(R.color.title_button_white));
        mine_daily.setBackgroundResource(R.drawable.apphub_top_left);
        all_daily.setTextColor(getResources().getColor(R.color.title_button_white));
        all_daily.setBackgroundResource(R.drawable.apphub_top_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 reloads only when the returned "data" extra equals "ok". A result from the
        // detail screen (request 2) reloads regardless, from page 1.
        if (resultCode == 5) {
            if (data.getStringExtra("data").equals("ok")) {
                // Page 1 is reloaded from the current url, so the tab the user was on stays
                // selected.
                page = 1;
                getDailyData(url, "load_first");
            }
        } else if (requestCode == 2) {
            page = 1;
            getDailyData(url, "load_first");
        }
    }
}

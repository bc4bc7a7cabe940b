/*
 * Shows the signed-in user's attendance summary for one month: a grid of statistic items and a
 * list of records grouped by category. The fields year and month hold the selected month, and both
 * the pull-to-refresh callback and the month picker feed them into RequestData. A successful
 * response goes to initData, which refills both adapters. Success and failure both dismiss the
 * progress dialog and end the refresh animation. Tapping a grid item opens its details only when
 * its "num" is not "0".
 */
package com.pridavo.oa.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.StatisticMineAdapter;
import com.pridavo.oa.adapter.StatisticRecordAdapter;
import com.pridavo.oa.content.AttendRecordActivity;
import com.pridavo.oa.content.AttendStatisticDetailsActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;
import com.pridavo.oa.widget.view.MyGridView;
import com.pridavo.oa.widget.view.MyListView;
import com.pridavo.oa.widget.view.TimeSelectView;

/**
 * 我的考勤统计
 */

public class AttendStatisticMineFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    private CircleImageView avatar;
    private TextView name, type, date, details;
    private MyGridView myGridView;
    private MyListView myListView;
    private PullToRefreshScrollView scrollView;
    private StatisticMineAdapter mineAdapter;
    private StatisticRecordAdapter recordAdapter;
    /**
     * Replaced in initData by the server's "attendList", which is also the array handed to
     * mineAdapter. The click listener indexes this field by grid position, so the two must stay in
     * step.
     */
    private JSONArray minearray = new JSONArray();
    /**
     * Cleared and refilled in place rather than replaced, so recordAdapter keeps the same instance
     * it was built with.
     */
    private JSONArray listarray = new JSONArray();
    /**
     * The two-digit month. It is always sent together with year.
     */
    private String year, month;//时间格式yyyy  MM

    @Override
    public int getContentLayout() {
        return R.layout.fragment_statistic_mine;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView posts the automatic refresh 500 ms later, so year and month below are set before
        // onRefresh reads them.
        initView();
        // Runs synchronously, before the delayed refresh issues the first request.
        host = Cfg.loadStr("regUrl", "");
        year = DateUtils.getNowDate("yyyy");
        month = DateUtils.getNowDate("MM");
        date.setText(DateUtils.getNowDate("yyyy年MM月"));
    }

    private void initView() {
        avatar = (CircleImageView) mRootView.findViewById(R.id.statistic_mine_avatar);
        name = (TextView) mRootView.findViewById(R.id.statistic_mine_name);
        type = (TextView) mRootView.findViewById(R.id.statistic_mine_type);
        date = (TextView) mRootView.findViewById(R.id.statistic_mine_bt);
        details = (TextView) mRootView.findViewById(R.id.statistic_mine_detail);
        myGridView = (MyGridView) mRootView.findViewById(R.id.statistic_mine_gv);
        myListView = (MyListView) mRootView.findViewById(R.id.statistic_mine_list);
        scrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.statistic_mine_scroll);
        // Only a pull down from the top starts a refresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        // Setting the view to refreshing fires onRefresh through the listener registered above,
        // which loads data on first display without a user pull.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setRefreshing(true);
            }
        }, 500);
        mineAdapter = new StatisticMineAdapter(getActivity(), minearray);
        myGridView.setAdapter(mineAdapter);
        myGridView.setOnItemClickListener(onItemClickListener);
        recordAdapter = new StatisticRecordAdapter(getActivity(), listarray);
        myListView.setAdapter(recordAdapter);
        details.setOnClickListener(this);
        date.setOnClickListener(this);
    }

    private void RequestData(String year, String month) {
        RequestParams requestParams = new RequestParams();
        // Sends the four-digit year and two-digit month joined with a hyphen, under the key
        // "strat" exactly as the server expects it.
        requestParams.put("strat", year + "-" + month);
        requestParams.put("uid", Cfg.loadStr("uid", ""));
        RequestGet("/attend/myAttendance", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject result = JSON.parseObject(obj.toString());
                // Only the "data" object is used; it is re-parsed from its string form before
                // being handed to initData.
                JSONObject json = JSON.parseObject(result.getJSONObject("data").toString());
                initData(json);
                // Dismissed on every completion, including pull refreshes where no dialog was
                // shown.
                DialogUtil.getInstance().dismissProgressDialog();
                scrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                scrollView.onRefreshComplete();

            }
        });
    }

    /**
     * 显示签到类型、统计项及按类别分组的记录
     */
    private void initData(JSONObject json) {
        String avatarPhoto = Cfg.loadStr("avatar", "");
        String uid = Cfg.loadStr("uid", "");
        String userName = Cfg.loadStr("userName", "");
        name.setText(userName);
        // Prefixes the server's "type" value with the localized sign-type label and a colon.
        type.setText(getString(R.string.signType) + ":" + json.getString("type"));
        UtilsTool.imageload_Circle(getActivity(), avatar, avatarPhoto, userName, uid);
        minearray = json.getJSONArray("attendList");
        mineAdapter.setArray(json.getJSONArray("attendList"));
        // Flattens the groups into one list: each group adds a heading row that carries only
        // "sname", followed by that group's "remarksList" entries. For example, groups with 2 and
        // 1 remarks give 5 rows: heading, 2 rows, heading, 1 row.
        JSONArray array = json.getJSONArray("list");
        listarray.clear();
        for (int i = 0; i < array.size(); i++) {
            JSONObject title = new JSONObject();
            title.put("sname", array.getJSONObject(i).getString("sname"));
            listarray.add(title);
            listarray.addAll(JSON.parseArray(array.getJSONObject(i).getJSONArray("remarksList").toString()));
        }
        recordAdapter.setArray(listarray);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statistic_mine_bt:
                initPopuptWindow();
                break;
            case R.id.statistic_mine_detail:
                startActivity(new Intent(getActivity(), AttendRecordActivity.class));
                break;
        }
    }

    /**
     * Builds a new focusable popup at the bottom of the screen on each call. Confirming a month
     * stores the new year and month and reloads; cancelling only closes the popup.
     */
    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow() {
        View view = View.inflate(getActivity(), R.layout.pop_workreport_time, null);
        final PopupWindow popuptWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        popuptWindow.setAnimationStyle(R.style.AnimBottom);
        popuptWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popuptWindow.setBackgroundDrawable(new PaintDrawable());
        popuptWindow.showAtLocation(date, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        TextView sure = (TextView) view.findViewById(R.id.sure);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        final TimeSelectView tview = (TimeSelectView) view.findViewById(R.id.time_select);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuptWindow.dismiss();
                // The picker returns the month as "yyyyMM", and the label, year and month are each
                // reformatted from that one string.
                String time = tview.getTime();
                date.setText(DateUtils.StringToFormat(time, "yyyyMM", "yyyy年MM月").toString());
                year = DateUtils.StringToFormat(time, "yyyyMM", "yyyy");
                month = DateUtils.StringToFormat(time, "yyyyMM", "MM");
                // Shown here because this reload does not go through the pull-to-refresh
                // animation.
                DialogUtil.getInstance().showProgressDialog(getContext());
                RequestData(year,month);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuptWindow.dismiss();
            }
        });
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A "num" of "0" means no detail to show, so only a toast appears. Otherwise the
            // item's name, its "remarksList" as a string and type "1" go to the details screen.
            if (minearray.getJSONObject(position).getString("num").equals("0")) {
                Toast.makeText(getActivity(), R.string.noDetail, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), AttendStatisticDetailsActivity.class);
                intent.putExtra("title", minearray.getJSONObject(position).getString("sname"));
                intent.putExtra("data", minearray.getJSONObject(position).getString("remarksList"));
                intent.putExtra("type", "1");
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Uses the current fields, so a pull after picking a month reloads that month, not the
        // current one.
        RequestData(year,month);
    }
}

/*
 * Shows company-wide attendance for one day: a ring and an "attended/all" count, a grid of
 * categories and a ranking list. The day is kept in date as yyyy-MM-dd; the arrows move it by one
 * day, the title opens a picker, and the "today" text resets it. Each change and each
 * pull-to-refresh calls RequestData. When that succeeds, it fills the ring and grid, then chains
 * RequestTop for the ranking of the same day.
 */
package com.pridavo.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.StatisticAdapter;
import com.pridavo.oa.adapter.StatisticRankAdapter;
import com.pridavo.oa.content.AttendStatisticDetailsActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attend_Statistic_CompanyBean;
import com.pridavo.oa.model.Attend_Statistic_RankBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.widget.pickerview.SelectTime;
import com.pridavo.oa.widget.view.MyListView;
import com.pridavo.oa.widget.view.RoundLoadProgressView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendStatisticCompFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    private PullToRefreshScrollView scrollView;

    private TextView calendar_title, text_toady, statistic_num;
    private ImageView arrow_left, arrow_right;
    private GridView gridView;
    private MyListView listView;
    private RoundLoadProgressView progressView;

    private String date;
    private StatisticAdapter statisticAdapter;
    private StatisticRankAdapter statisticRankAdapter;
    private Attend_Statistic_CompanyBean companyBeen;
    private List<Attend_Statistic_RankBean> rankList;

    /**
     * position indexes companyBeen.getList(), the same list given to the grid's adapter in
     * initData, so the grid and the list keep the same order. A count of "0" shows a toast; any
     * other count opens AttendStatisticDetailsActivity with type "0".
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (companyBeen.getList().get(position).getNum().equals("0")) {
                Toast.makeText(getActivity(), R.string.noperson, Toast.LENGTH_SHORT).show();

            } else {
                Intent intent = new Intent(getActivity(), AttendStatisticDetailsActivity.class);
                intent.putExtra("title", companyBeen.getList().get(position).getSname());
                intent.putExtra("data", companyBeen.getList().get(position).getBaseSupplements());
                intent.putExtra("type", "0");
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.fragment_attend_statistic_comp;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        initView();
        // date is assigned right after initView on the same thread, so it is already set when the
        // delayed refresh runs.
        date = DateUtils.getNowDate("yyyy-MM-dd");
        calendar_title.setText(date);
    }

    private void initView() {
        scrollView = mRootView.findViewById(R.id.statistic_comp_scroll);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        // After 500 ms the scroll view is put into its refreshing state; bindView sends no request
        // itself, so the first load comes through onRefresh.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setRefreshing(true);
            }
        }, 500);
        arrow_left = mRootView.findViewById(R.id.statistic_comp_left);
        arrow_right = mRootView.findViewById(R.id.statistic_comp_right);
        calendar_title = mRootView.findViewById(R.id.statistic_comp_calendar_title);
        text_toady = mRootView.findViewById(R.id.statistic_comp_calendar_text);
        statistic_num = mRootView.findViewById(R.id.statistic_comp_num);
        progressView = mRootView.findViewById(R.id.statistic_comp_progress);
        progressView.setStyle(1);
        progressView.setRoundWidth(DisplayUtil.dip2px(getActivity(), 3));
        progressView.setRoundProgressColor(getResources().getColor(R.color.today_blue));
        gridView = mRootView.findViewById(R.id.statistic_comp_gv);
        listView = mRootView.findViewById(R.id.statistic_comp_mylist);
        arrow_left.setOnClickListener(this);
        arrow_right.setOnClickListener(this);
        calendar_title.setOnClickListener(this);
        text_toady.setOnClickListener(this);

        statisticAdapter = new StatisticAdapter(getActivity());
        gridView.setAdapter(statisticAdapter);
        gridView.setOnItemClickListener(onItemClickListener);
    }

    private void initData() {
        // Both totals arrive as strings; with 42 of 50 users the text reads "42/50" and the ring
        // is 42 out of a maximum of 50. Integer.valueOf throws if either is not numeric.
        statistic_num.setText(companyBeen.getUserSize() + "/" + companyBeen.getUserAll());
        progressView.setRoundMax(Integer.valueOf(companyBeen.getUserAll()));
        progressView.setRoundProgress(Integer.valueOf(companyBeen.getUserSize()));
        statisticAdapter.setDate(Integer.valueOf(companyBeen.getUserAll()), companyBeen.getList());
    }

    private void RequestData(final String dateString) {
        RequestParams params = new RequestParams();
        params.put("date", dateString);
        RequestPost_Host("/attend/companyAttendance", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // Each response replaces companyBeen completely with the "data" object.
                companyBeen = JSON.parseObject(jsonObject.getJSONObject("data").toString(), Attend_Statistic_CompanyBean.class);
                initData();
                DialogUtil.getInstance().dismissProgressDialog();
                scrollView.onRefreshComplete();
                // The ranking is requested only after the company data succeeds, and for
                // dateString, the day this request was for, not the current value of date.
                RequestTop(dateString);
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                scrollView.onRefreshComplete();
            }
        });
    }

    private void RequestTop(String dateString) {
        RequestParams params = new RequestParams();
        params.put("date", dateString);
        RequestGet("/attend/attendanceList", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // A new ranking adapter is built for each response; if the parse gives null, the
                // list keeps its previous adapter.
                rankList = JSON.parseArray(jsonObject.getJSONArray("data").toString(), Attend_Statistic_RankBean.class);
                if (rankList != null) {
                    statisticRankAdapter = new StatisticRankAdapter(getActivity());
                    statisticRankAdapter.setDate(rankList);
                    listView.setAdapter(statisticRankAdapter);

                }
                scrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                scrollView.onRefreshComplete();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statistic_comp_calendar_title:
                // Unlike the arrows, this path shows no progress dialog before the request.
                new SelectTime(getActivity()).showTimerPicker(calendar_title, new SelectTime.OnOKListener() {
                    @Override
                    public void getData(String dateString) {
                        date = dateString;
                        ShowToady();
                        RequestData(dateString);
                    }
                });
                break;
            case R.id.statistic_comp_left:
                // Calendar handles rollover, so stepping back from the first of a month gives the
                // last day of the previous month.
                date = datePlus(DateUtils.stringToDate(date, "yyyy-MM-dd"), -1);
                calendar_title.setText(date);
                ShowToady();
                DialogUtil.getInstance().showProgressDialog(getContext());
                RequestData(date);
                break;
            case R.id.statistic_comp_right:
                date = datePlus(DateUtils.stringToDate(date, "yyyy-MM-dd"), 1);
                calendar_title.setText(date);
                ShowToady();
                DialogUtil.getInstance().showProgressDialog(getContext());
                RequestData(date);
                break;
            case R.id.statistic_comp_calendar_text:
                date = DateUtils.getNowDate("yyyy-MM-dd");
                calendar_title.setText(date);
                // The "today" text is hidden directly here instead of through ShowToady.
                text_toady.setVisibility(View.GONE);
                DialogUtil.getInstance().showProgressDialog(getContext());
                RequestData(date);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        RequestData(date);
    }

    /**
     * Adds plus days with Calendar.DATE, so month and year boundaries roll over; a negative plus
     * moves backwards.
     */
    public String datePlus(Date date, int plus) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, plus);
        return DateUtils.getFormatDate(calendar.getTime(), "yyyy-MM-dd");
    }

    public void ShowToady() {
        // Compares the title's shown text, not the date field, with today's date in the same
        // yyyy-MM-dd format; the "today" text is visible only when they are equal.
        if (!calendar_title.getText().toString().equals(DateUtils.getNowDate("yyyy-MM-dd"))) {
            text_toady.setVisibility(View.GONE);
        } else {
            text_toady.setVisibility(View.VISIBLE);
        }
    }
}

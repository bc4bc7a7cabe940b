/*
 * Shows a monthly sign-in calendar with two lists below it for the selected day: regular
 * attendance records and outing (legwork) records. On open, initData seeds the calendar with
 * today, fills both lists for today and marks the current month's days. The left and right buttons
 * move the month and reload only the day marks. Tapping a day reloads only the two lists. SignIn
 * and GetRecord run independently, each with its own endpoint. The two lists are cleared and
 * refilled in place, never replaced, and their adapters are then notified.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendAdapter;
import com.pridavo.oa.adapter.AttendOutAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.AttendBean;
import com.pridavo.oa.model.AttendOutBean;
import com.pridavo.oa.model.AttendRecordBean;
import com.pridavo.oa.model.CalendarInfo;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.calendar.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendRecordActivity extends BaseActivity implements View.OnClickListener,CalendarView.OnItemClickListener {
    private static final String TAG = "AttendRecordActivity";
    private TextView mTitle;
    private CalendarView calendar;
    private TextView calendarCenter;
    private ImageButton calendarLeft;
    private ImageButton calendarRight;
    private TextView mTimeRecode;
    private ListView lv;
    private ListView lv_out;

    /**
     * Pattern "yyyy-MM-dd" is used both to parse today and to format a tapped date. Splitting the
     * result on "-" gives the year, month and day parts.
     */
    private SimpleDateFormat format;
    private AttendAdapter adapter;
    private AttendOutAdapter outAdapter;
    /**
     * Created once in bindView, and only cleared and refilled after that.
     */
    private ArrayList<AttendRecordBean> mList;
    private ArrayList<AttendOutBean> mList_out;

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_record;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        initData();
        mList = new ArrayList<AttendRecordBean>();
        mList_out = new ArrayList<>();
        adapter = new AttendAdapter(this, mList);
        outAdapter = new AttendOutAdapter(this, mList_out);
        lv.setAdapter(adapter);
        lv_out.setAdapter(outAdapter);
        calendarLeft.setOnClickListener(this);
        calendarRight.setOnClickListener(this);
        calendar.setOnItemClickListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void initView() {
        setBack(v -> {
            back(v);
        });
        // format is set here because initData uses it straight after initView.
        format = new SimpleDateFormat("yyyy-MM-dd");

        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText(getString(R.string.mySign));

        calendar = (CalendarView) findViewById(R.id.mysignin_calendar);
        calendar.setSelectMore(false); //单选
        calendarCenter = (TextView) findViewById(R.id.mysignin_calendarCenter);
        calendarLeft = (ImageButton) findViewById(R.id.mysignin_calendarLeft);
        calendarRight = (ImageButton) findViewById(R.id.mysignin_calendarRight);
        mTimeRecode = (TextView) findViewById(R.id.mysignin_timerecode);
        lv = (ListView) findViewById(R.id.mysignin_lv);
        lv_out = (ListView) findViewById(R.id.mysignin_lv_out);
    }

    private void initData() {
        try {
            // Seeds the calendar with today's date. The header text then comes from
            // getYearAndmonth.
            calendar.setCalendarData(format.parse(DateUtils.getNowDate("yyyy-MM-dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // getYearAndmonth returns a "year-month" string. The header joins its parts with the year
        // and month unit strings, and the same parts go to GetRecord.
        String[] s = calendar.getYearAndmonth("").split("-");
        calendarCenter.setText(s[0] + getString(R.string.year) + s[1] + getString(R.string.month));

        mTimeRecode.setText(DateUtils.getNowDate("yyyy-MM-dd") + getString(R.string.signRecord));
        // Loads today's records into both lists and marks the days of the current month.
        SignIn(DateUtils.getNowDate("yyyy-MM-dd"));
        GetRecord(s[0], s[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mysignin_calendarLeft:
                // clickLeftMonth moves the calendar back one month and returns the new year and
                // month. Only the header and the day marks change, and the day lists keep showing
                // the last selected day.
                String[] sl = calendar.clickLeftMonth().split("-");
                calendarCenter.setText(sl[0] + getString(R.string.year) + sl[1] + getString(R.string.month));
                GetRecord(sl[0], sl[1]);
                break;
            case R.id.mysignin_calendarRight:
                // Same as the left button, moving one month forward.
                String[] sr = calendar.clickRightMonth().split("-");
                calendarCenter.setText(sr[0] + getString(R.string.year) + sr[1] + getString(R.string.month));
                GetRecord(sr[0], sr[1]);
                break;
        }
    }

    @Override
    public void OnItemClick(Date startDate, Date endDate, Date currentDate) {
        // initView turns multi-select off, so the usual path is the else branch, which shows a
        // single day.
        if (calendar.isSelectMore()) {
            T.showShort(format.format(startDate) + getString(R.string.dao) + format.format(endDate));
        } else {
            String[] s = format.format(currentDate).split("-");
            // Builds a heading from the year, month and day parts of the tapped date, each
            // followed by its unit string, then the record label.
            mTimeRecode.setText(s[0] + getString(R.string.year) + s[1] + getString(R.string.month) + s[2] + getString(R.string.day) + getString(R.string.signRecord));

            SignIn(format.format(currentDate));
        }
    }

    public void SignIn(String date) {
        RequestParams params = new RequestParams();
        params.put("attendDate", date);
        // uid comes from saved config. The response's "data" object is parsed as an AttendBean
        // that holds attendList and legwork.
        params.put("uid", Cfg.loadStr("uid",""));
        RequestGet("/attend/seledAttend",params,
                new RequestListener() {

                    @Override
                    public void onSuccess(Object response) {
                        JSONObject json = JSON.parseObject(response.toString());
                        JSONObject obj = json.getJSONObject("data");
                        AttendBean attendBean = JSON.parseObject(obj.toString(), AttendBean.class);
                        // Both lists are refreshed when either list has entries.
                        // Otherwise both lists are cleared.
                        if ((attendBean.getAttendList() != null && attendBean.getAttendList().size() != 0)
                                || (attendBean.getLegwork() != null && attendBean.getLegwork().size() != 0)) {
                            mList.clear();
                            if (attendBean.getAttendList() != null) {
                                mList.addAll(attendBean.getAttendList());
                            }
                            adapter.notifyDataSetChanged();
                            mList_out.clear();
                            for (int i = 0; i < attendBean.getLegwork().size(); i++) {
                                // Prepares each outing attachment for display. It builds a
                                // viewable path from the saved regUrl plus "/xs?" plus the
                                // attachment's attUrl. It also sets the file type from the
                                // attachment name.
                                List<Attachment> attList = attendBean.getLegwork().get(i).getAttachment();
                                if (attList != null) {
                                    for (int j = 0; j < attList.size(); j++) {
                                        //图片路径
                                        attList.get(j)
                                                .setFile_real_path(Cfg.loadStr("regUrl","") + "/xs?" + attList.get(j).getAttUrl());
                                        //获取图片类型
                                        if (attList.get(j).getAttachName().contains(".")) {
                                            // The dot is escaped because String.split takes a
                                            // regular expression.
                                            String[] s = attList.get(j).getAttachName().split("\\.");
                                            attList.get(j).setFile_mimetype(s[s.length - 1]);
                                        } else {
                                            attList.get(j).setFile_mimetype(".png");
                                        }
                                    }
                                }
                            }
                            mList_out.addAll(attendBean.getLegwork());
                            outAdapter.notifyDataSetChanged();
                        } else {
                            mList.clear();
                            mList_out.clear();
                            adapter.notifyDataSetChanged();
                            outAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Object error) {
                    }
                });
    }

    /**
     * year and month are sent as the strings taken from the calendar's "year-month" text.
     */
    private void GetRecord(String year, String month) {
        RequestParams params = new RequestParams();
        params.put("year", year);
        params.put("month", month);
        RequestGet("/attend/normalCondition",params,
                new RequestListener() {

                    @Override
                    public void onSuccess(Object response) {
                        JSONObject json = JSON.parseObject(response.toString());
                        JSONObject obj = json.getJSONObject("data");
                        // Each entry in "data.remarksList" has an atime made of three
                        // dash-separated parts and a flag "str".
                        JSONArray array = JSON.parseArray(obj.getJSONArray("remarksList").toString());
                        List<CalendarInfo> list = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject dayJson = array.getJSONObject(i);
                            String[] ss = dayJson.getString("atime").split("-");
                            // Only days whose str is "1" become calendar marks. Their year, month
                            // and day parts are parsed as integers, so a non-numeric part would
                            // throw.
                            if (dayJson.getString("str").equals("1")) {
                                list.add(new CalendarInfo(Integer.valueOf(ss[0]), Integer
                                        .valueOf(ss[1]), Integer.valueOf(ss[2])));
                            }
                        }
                        // Replaces the marked days for the month that was just requested.
                        calendar.setDecorList(list);
                    }

                    @Override
                    public void onFailure(Object error) {
                    }
                });
    }
}

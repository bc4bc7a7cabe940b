/*
 * Shows a month calendar with the days that have schedule entries marked, and lists the selected
 * day's entries below it. On bind it selects today, sets the year-month title and loads the month;
 * the arrow buttons move the month and reload it. Each load rebuilds messagesByDate and the
 * calendar's marked days from the response. SignIn then reads messagesByDate to fill the list for
 * a chosen day, so a day's entries appear only once its month has loaded. Tapping an entry opens
 * the schedule editor through the hosting ScheduleActivity.
 */
package com.pridavo.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ScheduleSearcheAdapter;
import com.pridavo.oa.content.ScheduleActivity;
import com.pridavo.oa.content.ScheduleNewActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.CalendarInfo;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.calendar.CalendarView;
import com.pridavo.oa.widget.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleCalendarFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnItemClickListener, AdapterView.OnItemClickListener {
	private ImageButton calendarleft;
	private ImageButton calendarright;
	private TextView calendartitle;
	private CalendarView calendarView;
	/**
	 * Keyed by the date part of the server's "calData" string and holding that day's "calMessage" array. It is
	 * cleared on every month load.
	 */
	private Map<String, JSONArray> messagesByDate = new HashMap<>();
	/**
	 * Raw list of the selected day's entries; SignIn clears it and may replace it with a freshly
	 * parsed list of ScheMegBean.
	 */
	private List list = new ArrayList();
	/**
	 * Uses the yyyy-MM-dd pattern, the same form as the date part of "calData", so formatted
	 * calendar dates match keys in messagesByDate.
	 */
	private SimpleDateFormat format;
	private MyListView myListView;
	TextView mNoData;

	@Override
	public void bindView(Bundle savedInstanceState) {
		initView();
		initData();
	}

	private void initView() {
		calendarleft = (ImageButton) mRootView.findViewById(R.id.sche_calendarLeft);
		calendarright = (ImageButton) mRootView.findViewById(R.id.sche_calendarRight);
		calendartitle = (TextView) mRootView.findViewById(R.id.sche_calendarCenter);
		calendarView = (CalendarView) mRootView.findViewById(R.id.sche_calendar);
		mNoData= (TextView) mRootView.findViewById(R.id.tv_nodata);
		calendarView.setSelectMore(false);
		calendarView.setWriteWeek(true);
		myListView = (MyListView) mRootView.findViewById(R.id.sche_list);
		calendarleft.setOnClickListener(this);
		calendarright.setOnClickListener(this);
		calendarView.setOnItemClickListener(this);
	}

	@Override
	public int getContentLayout() {
		return R.layout.fragment_schedule_calendar;
	}

	public void initData() {
		format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and then parsing today drops the time of day, so the calendar receives
			// today's date at midnight.
			calendarView.setCalendarData(format.parse(format.format(new Date())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Only the first two "-" separated parts make up the title.
		String[] ss = (calendarView.getYearAndmonth("")).split("-");
		calendartitle.setText(ss[0] + "-" + ss[1]);
		// 获取当月的日程记录
		GetRecord(calendarView.getYearAndmonth("isday"));
	}

	/** 获取当月的日程记录 */
	private void GetRecord(String time) {
		RequestParams params = new RequestParams();
		// userId defaults to an empty string when none has been stored.
		params.put("userId", Cfg.loadStr("userId", ""));
		params.put("time", time);
		RequestGet(Info.Schedule + "/getscheduleBycId", params, new RequestListener() {
			@Override
			public void onSuccess(Object obj) {
				JSONObject jsonobj = JSON.parseObject(obj.toString());
				JSONArray jsonArray = jsonobj.getJSONArray("obj");
				List<CalendarInfo> list = new ArrayList<CalendarInfo>();
				// Cleared before parsing so that entries from a previously loaded month don't
				// remain marked or selectable.
				messagesByDate.clear();
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					// The date part is everything before the first space. Split on "-", it must
					// give exactly three parts or the entry is skipped, and a non-numeric part
					// makes Integer.valueOf throw.
					String[] calDataParts = json.getString("calData").split(" ");
					String[] dateParts = calDataParts[0].split("-");
					JSONArray array = json.getJSONArray("calMessage");
					// Days whose calMessage array is empty are neither stored nor marked.
					if (array.size() != 0) {
						if (dateParts != null && dateParts.length == 3) {
							messagesByDate.put(calDataParts[0], array);
							list.add(new CalendarInfo(Integer.valueOf(dateParts[0]).intValue(),
									Integer.valueOf(dateParts[1]).intValue(),
									Integer.valueOf(dateParts[2]).intValue()));
						}
					}
					// The selected day matches when the date part of "calData" equals its
					// "yyyy-MM-dd" form. The check sits inside
					// the loop and repeats for each later entry.
					if (messagesByDate.containsKey(format.format(calendarView.getSelectedEndDate()))) {
						SignIn(format.format(calendarView.getSelectedEndDate()));
					}
				}
				// Replaces the calendar's marked days with the ones from this response, including
				// an empty list when the month has no entries.
				calendarView.setDecorList(list);
			}

			@Override
			public void onFailure(Object errorMsg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sche_calendarLeft: {
				String[] ss = calendarView.clickLeftMonth().split("-");
				calendartitle.setText(ss[0] + "-" + ss[1]);
				// 获取当月的日程记录
				GetRecord(calendarView.getYearAndmonth("") + "01");
			}
			break;
			case R.id.sche_calendarRight: {
				String[] ss = calendarView.clickRightMonth().split("-");
				calendartitle.setText(ss[0] + "-" + ss[1]);
				// 获取当月的日程记录
				GetRecord(calendarView.getYearAndmonth("") + "01");
			}
			break;
		}
	}

	@Override
	public void OnItemClick(Date startDate, Date endDate, Date pressedDate) {
		// Any tapped date, marked or not, is looked up; an unmarked date shows the no-data text.
		SignIn(format.format(pressedDate));
	}

	private void SignIn(String date) {
		// Clearing first means a day with no stored entries leaves an empty list, which the else
		// branch shows alongside the no-data text.
		list.clear();
		if (messagesByDate.containsKey(date)) {
			list = JSON.parseArray(messagesByDate.get(date).toString(), ScheMegBean.class);
		}

		// Both branches install a fresh adapter and listener; they differ only in whether the
		// no-data text is visible.
		if (list != null && list.size() > 0) {
			mNoData.setVisibility(View.GONE);
			myListView.setAdapter(new ScheduleSearcheAdapter(getActivity(), list));
			myListView.setOnItemClickListener(this);
		} else {
			mNoData.setVisibility(View.VISIBLE);
			myListView.setAdapter(new ScheduleSearcheAdapter(getActivity(), list));
			myListView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is cast to ScheMegBean, the type SignIn parses the entries into.
		ScheMegBean bean = (ScheMegBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), ScheduleNewActivity.class);
		intent.putExtra("schedule", bean);
		intent.putExtra("flag", 1);
		((ScheduleActivity) getActivity()).startActivityForResult(intent, 22);
	}
}

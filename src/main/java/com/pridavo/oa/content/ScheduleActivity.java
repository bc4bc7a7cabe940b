/*
 * Hosts two schedule pages in a ViewPager, a calendar at index 0 and a list at index 1, switched
 * by two tab TextViews. Selecting a page restyles the tabs. The sync button asks for calendar
 * write permission, and once it is granted the list fragment syncs. The add button opens
 * ScheduleNewActivity. A result code of 5 reloads both fragments.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.fragment.ScheduleCalendarFragment;
import com.pridavo.oa.fragment.ScheduleListFragment;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener {

	private TextView search, add, calendar, list;

	private ViewPager vp;
	private List<Fragment> mFragment;

	private ScheduleCalendarFragment calendarFragment;
	private ScheduleListFragment listFragment;
	private FragmentPagerAdapter pAdapter;

	@Override
	public int getContentLayout() {
		return R.layout.activity_schedule;
	}

	@Override
	public void bindView(Bundle bundle) {
		initView();
		// The page listener is already attached, so selecting the list page here also moves the
		// tab highlight off the calendar tab that initView highlighted.
		vp.setCurrentItem(1);
	}

	private void initView() {
		search = (TextView) findViewById(R.id.sche_search);
		search.setText(R.string.sycSch);
		add = (TextView) findViewById(R.id.sche_add);
		search.setOnClickListener(this);
		add.setOnClickListener(this);
		calendar = (TextView) findViewById(R.id.rb_flow_calendar);
		list = (TextView) findViewById(R.id.rb_list);
		calendar.setOnClickListener(this);
		list.setOnClickListener(this);

		// The order here fixes the page indices that the tab clicks and the casts in
		// onActivityResult rely on.
		mFragment = new ArrayList<Fragment>();
		calendarFragment = new ScheduleCalendarFragment();
		listFragment = new ScheduleListFragment();
		mFragment.add(calendarFragment);
		mFragment.add(listFragment);
		vp = (ViewPager) findViewById(R.id.sche_vp);

		search.getBackground().setAlpha(200);

		vp = (ViewPager) findViewById(R.id.sche_vp);

		pAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return mFragment.get(position);
			}

			@Override
			public int getCount() {
				return mFragment.size();
			}
		};
		vp.setAdapter(pAdapter);
		// 此句设置ViewPager预加载页面个数
		vp.setOffscreenPageLimit(2);

		vp.setOnPageChangeListener(pageChangeListener);
		changeTextViewColor();
		changeSelectedTabState(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sche_search:
				// Request code 100 must match the @PermissionSuccess and @PermissionFail methods
				// below.
				PermissionGen.needPermission(ScheduleActivity.this, 100, Manifest.permission.WRITE_CALENDAR);
				break;
			case R.id.sche_add:
				startActivityForResult(new Intent(this, ScheduleNewActivity.class), 22);
				break;

			case R.id.rb_flow_calendar:
				vp.setCurrentItem(0);
				break;
			case R.id.rb_list:
				vp.setCurrentItem(1);
				break;
			default:
				break;
		}

	}

	@PermissionSuccess(requestCode = 100)
	public void syc() {
		// Runs once the calendar permission is granted, directly or from onActivityResult.
		listFragment.onSynchroniza();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored completely.
		if (data == null) {
			return;
		}
		// 日程
		if (resultCode == 5) {
			// getItem returns the instances stored in mFragment, so index 0 and 1 give the
			// calendar and list fragments.
			ScheduleCalendarFragment calendar = (ScheduleCalendarFragment) pAdapter.getItem(0);
			ScheduleListFragment list = (ScheduleListFragment) pAdapter.getItem(1);

			calendar.initData();
			list.getJson();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
			syc();
		} else {
			T.showShort(R.string.rc_permission_grant_needed);
			AppManager.getAppManager().finishActivity();
		}
	}

	@PermissionFail(requestCode = 100)
	protected void PermissionError() {
		T.showShort(R.string.rc_permission_grant_needed);
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			changeTextViewColor();
			changeSelectedTabState(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@SuppressLint("NewApi")
	private void changeTextViewColor() {
		calendar.setTextColor(getResources().getColor(R.color.title_button_white));
		calendar.setBackgroundResource(R.drawable.apphub_top_left);
		list.setTextColor(getResources().getColor(R.color.title_button_white));
		list.setBackgroundResource(R.drawable.apphub_top_right);
	}

	/**
	 * Either page hides the search button; a position other than 0 or 1 leaves both tabs
	 * unselected.
	 */
	private void changeSelectedTabState(int position) {
		switch (position) {
			case 0:
				calendar.setTextColor(getResources().getColor(R.color.textcolor1));
				calendar.setBackgroundResource(R.drawable.apphub_top_left_focused);
				search.setVisibility(View.GONE);
				break;

			case 1:
				list.setTextColor(getResources().getColor(R.color.textcolor1));
				list.setBackgroundResource(R.drawable.apphub_top_right_focused);
				search.setVisibility(View.GONE);
				break;

		}
	}
	
	
	/**
	 * Filled by ScheduleActivity_ViewBinding, which also sends this view's clicks to
	 * onViewClicked.
	 */
	@BindView(R.id.imageTitleBack)
	ImageView imageTitleBack;
	
	@OnClick(R.id.imageTitleBack)
	public void onViewClicked() {
		back(mRootView);
	}

}

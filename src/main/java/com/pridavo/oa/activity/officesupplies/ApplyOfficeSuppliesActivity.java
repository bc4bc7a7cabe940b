/*
 * Hosts the office-supplies screen as two swipeable pages, a new-application page and a history
 * page, with two text tabs above them. Tapping a tab moves the ViewPager. Every page change,
 * whether by tap or swipe, goes through pageChangeListener, which resets both tabs to the plain
 * style and then highlights the tab at the new index. The back key first closes an alert the
 * application page is showing, and leaves the screen only when no alert is open.
 */
package com.pridavo.oa.activity.officesupplies;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.fragment.officesupplies.ApplyOfficeHistoryFragment;
import com.pridavo.oa.fragment.officesupplies.ApplyOfficeSuppliesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 办公用品申请
 */
public class ApplyOfficeSuppliesActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imageTitleBack)
    ImageView imageTitleBack;
    @BindView(R.id.tv_apply)
    TextView tv_apply;
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.vpApplyOffice)
    ViewPager vpApplyOffice;

    /**
     * Page order in this list is the tab order: index 0 is the application page and index 1 the
     * history page, matching onClick and changeSelectedTabState.
     */
    private List<Fragment> mFragment;
    private ApplyOfficeSuppliesFragment mApplyOfficeSuppliesFragment;
    private ApplyOfficeHistoryFragment mApplyOfficeHistoryFragment;
    private FragmentPagerAdapter pAdapter;


    @Override
    public int getContentLayout() {
        return R.layout.activity_apply_office_supplies;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        imageTitleBack.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        mFragment = new ArrayList<>();
        mApplyOfficeSuppliesFragment = new ApplyOfficeSuppliesFragment();
        mApplyOfficeHistoryFragment = new ApplyOfficeHistoryFragment();
        mFragment.add(mApplyOfficeSuppliesFragment);
        mFragment.add(mApplyOfficeHistoryFragment);
        // The adapter reads pages straight from mFragment, so the list must hold both pages before
        // setAdapter queries getCount.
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
        vpApplyOffice.setAdapter(pAdapter);
        // A limit above the two-page count keeps both pages created while the other one is on
        // screen.
        vpApplyOffice.setOffscreenPageLimit(3);
        vpApplyOffice.setOnPageChangeListener(pageChangeListener);

        // Selecting index 0 on a pager already at 0 does not report a page change, so the first
        // tab is styled by hand here.
        changeTextViewColor();
        changeSelectedTabState(0);
        vpApplyOffice.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply:
                vpApplyOffice.setCurrentItem(0);
                break;
            case R.id.tv_history:
                vpApplyOffice.setCurrentItem(1);
                break;
            case R.id.imageTitleBack:
                back(v);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The alert view is fetched from the application page on each back press. When it exists
        // and is showing, back only dismisses it and the activity stays open.
        if (mApplyOfficeSuppliesFragment.getFragmentAlertView() != null && mApplyOfficeSuppliesFragment.getFragmentAlertView().isShowing()) {
            mApplyOfficeSuppliesFragment.getFragmentAlertView().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 将两个标签恢复为未选中的样式
     */
    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        tv_apply.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_apply.setBackgroundResource(R.drawable.apphub_top_left);

        tv_history.setTextColor(getResources().getColor(R.color.title_button_white));
        tv_history.setBackgroundResource(R.drawable.apphub_top_right);
    }

    /**
     * 根据位置高亮选中的标签
     *
     * @param position 当前的位置
     */
    private void changeSelectedTabState(int position) {
        // Only positions 0 and 1 are styled; any other index leaves both tabs plain after
        // changeTextViewColor.
        switch (position) {
            case 0:
                tv_apply.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_apply.setBackgroundResource(R.drawable.apphub_top_left_focused);
                break;
            case 1:
                tv_history.setTextColor(getResources().getColor(R.color.textcolor1));
                tv_history.setBackgroundResource(R.drawable.apphub_top_right_focused);
                break;
        }

    }

    /**
     * This listener is created when the activity object is built, so it already exists when
     * bindView registers it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Resetting both tabs first makes sure only the newly selected tab stays highlighted.
            changeTextViewColor();
            changeSelectedTabState(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}

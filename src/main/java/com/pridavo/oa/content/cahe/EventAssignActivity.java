/*
 * Shows assignment events on two pages, not yet submitted and submitted, and lets the user add
 * one. The RadioGroup and the ViewPager drive each other: checking a radio moves the pager, and
 * selecting a page clicks the matching radio. That click re-enters the radio listener, which sets
 * the same page again and ends the loop. Adding goes through EventAssignAddActivity under request
 * 83, and a successful result can switch the page and then refreshes both fragments.
 */
package com.pridavo.oa.content.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.fragment.cahe.Event_AssignNotSubmitFragment;
import com.pridavo.oa.fragment.cahe.Event_AssignSubmitFragment;

import java.util.ArrayList;
import java.util.List;

public class EventAssignActivity extends BaseActivity {

    TextView mTitle;
    RadioGroup mAssignRg;
    RadioButton mUnAssignRt, mAssignRt;
    Button mAssignAdd;
    ViewPager mAssignVp;

    /**
     * Page order matters: index 0 is the not-submitted list and index 1 the submitted list,
     * matching the radio ids and the item codes handled in onActivityResult.
     */
    List<Fragment> mFragmentList;
    Event_AssignNotSubmitFragment notSubmitFragment;
    Event_AssignSubmitFragment submitFragment;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        mAssignVp.performClick();

        // Checking this radio fires the checked-change listener set in initView, which puts the
        // pager on page 0 at start.
        mUnAssignRt.setChecked(true);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText(getIntent().getStringExtra("title"));

        mAssignRg = (RadioGroup) findViewById(R.id.event_assign_rg);
        mUnAssignRt = (RadioButton) findViewById(R.id.event_unassign_rt);
        mAssignRt = (RadioButton) findViewById(R.id.event_assign_rt);
        mAssignVp = (ViewPager) findViewById(R.id.event_assign_vp);
        mAssignAdd = (Button) findViewById(R.id.event_assign_add);

        mFragmentList = new ArrayList<>();

        notSubmitFragment = new Event_AssignNotSubmitFragment();
        submitFragment = new Event_AssignSubmitFragment();
        mFragmentList.add(notSubmitFragment);
        mFragmentList.add(submitFragment);
        mAssignVp.setAdapter(fragmentPagerAdapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed while the other is
        // shown.
        mAssignVp.setOffscreenPageLimit(2);
        mAssignVp.addOnPageChangeListener(pageChangeListener);
        mAssignRg.setOnCheckedChangeListener(onCheckedChangeListener);

        /**
         * 添加指派
         */
        mAssignAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventAssignActivity.this, EventAssignAddActivity.class);
                intent.putExtra("flag", "add");
                startActivityForResult(intent, 83);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only RESULT_OK triggers the page switch and the refresh.
        if (resultCode == RESULT_OK) {
            if (data != null){
                String item = data.getStringExtra("item");
                // An item of 0 or 1 picks that page, while a missing or other value leaves the
                // current page; both lists are still refreshed below.
                if (!TextUtils.isEmpty(item) && item.equals("0")) {
                    if(mAssignVp != null){
                        mAssignVp.setCurrentItem(0);
                    }
                }else if(!TextUtils.isEmpty(item) && item.equals("1")){
                    if(mAssignVp != null){
                        mAssignVp.setCurrentItem(1);
                    }
                }
            }
            notSubmitFragment.setRefresh();
            submitFragment.setRefresh();
        }
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.event_unassign_rt:
                    mAssignVp.setCurrentItem(0);
                    break;
                case R.id.event_assign_rt:
                    mAssignVp.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Created during construction, but getItem and getCount read mFragmentList only when called,
     * and setAdapter runs after initView has filled it.
     */
    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 maps to the submitted radio.
            if (position == 0) {
                mUnAssignRt.performClick();
            } else {
                mAssignRt.performClick();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_event_assign;
    }
}

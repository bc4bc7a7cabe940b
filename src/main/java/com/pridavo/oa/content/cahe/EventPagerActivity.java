/*
 * Hosts two fragment pages in a ViewPager, not-submitted at index 0 and submitted at index 1, and
 * keeps the pager in step with a two-button RadioGroup. Checking a button moves the pager, and
 * selecting a page clicks the matching button, so either control drives the other. The add button
 * opens EventInfoActivity for a result. When any result comes back OK, the activity may switch to
 * the page named by the "item" extra and then asks both fragments to refresh.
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
import com.pridavo.oa.fragment.cahe.Event_NotsubmitFragment;
import com.pridavo.oa.fragment.cahe.Event_SubmitFragment;

import java.util.ArrayList;
import java.util.List;

// 事件指派
public class EventPagerActivity extends BaseActivity{

    private TextView title;
    private Button add;
    private RadioGroup event_pager_rg;
    private ViewPager viewPager;
    private RadioButton event_pager_un,event_pager;
    String type;

    private List<Fragment> fragment_list = new ArrayList<>();
    Event_NotsubmitFragment notSubmitFragment;
    Event_SubmitFragment submitFragment;

    @Override
    public int getContentLayout() {
        return R.layout.activity_event_pager;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();

        // The click checks the first button and, through the onCheckedChangeListener attached in
        // initView, shows page 0; it works only because initView has already run.
        event_pager_un.performClick(); // 模拟第一个点击
    }

    private void initView(){
        type = getIntent().getStringExtra("type");
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        add = (Button) findViewById(R.id.event_pager_add);
        add.setOnClickListener(mOnClickListener);

        event_pager_rg = (RadioGroup) findViewById(R.id.event_pager_rg);
        event_pager_un = (RadioButton) findViewById(R.id.event_pager_un);
        event_pager = (RadioButton) findViewById(R.id.event_pager);

        viewPager = (ViewPager) findViewById(R.id.event_pager_vp);

        notSubmitFragment = new Event_NotsubmitFragment(); // 未发起
        submitFragment = new Event_SubmitFragment(); // 已发起
        // After the activity is recreated, the FragmentManager already holds the earlier
        // fragments. Reusing them keeps fragment_list pointing at the instances on screen, so
        // setRefresh reaches the visible pages rather than new, unattached ones.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof Event_NotsubmitFragment) {
                notSubmitFragment = (Event_NotsubmitFragment) restored;
            } else if (restored instanceof Event_SubmitFragment) {
                submitFragment = (Event_SubmitFragment) restored;
            }
        }

        fragment_list.add(notSubmitFragment);
        fragment_list.add(submitFragment);

        viewPager.setAdapter(fragmentPagerAdapter);
        // With a limit of 2 and only two pages, both fragments stay in memory, so both can be
        // refreshed together.
        viewPager.setOffscreenPageLimit(2); // 设置左右各缓存Fragment数
        viewPager.addOnPageChangeListener(pageChangeListener);
        event_pager_rg.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result is handled the same way, whatever its request code.
        if(resultCode != RESULT_OK) {
            return ;
        }else {
            if(data != null){
                String item = data.getStringExtra("item");
                if (!TextUtils.isEmpty(item)){
                    // Only "0" and "1" switch pages; any other value keeps the current page, but
                    // both fragments are still refreshed.
                    if (item.equals("0")){
                        if (viewPager != null)
                            viewPager.setCurrentItem(0);
                    }else if (item.equals("1")){
                        if (viewPager != null)
                            viewPager.setCurrentItem(1);
                    }
                }
            }

            // Both fragments are refreshed, not only the one being shown.
            notSubmitFragment.setRefresh();
            submitFragment.setRefresh();
        }
    }

    // Listener
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(EventPagerActivity.this,EventInfoActivity.class);
            intent.putExtra("flag","add");
            startActivityForResult(intent,10);
        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.event_pager_un:
                    // Moving the pager fires onPageSelected, which clicks the button that is
                    // already checked. Clicking a checked RadioButton leaves it checked and fires
                    // no change, so the two listeners do not loop.
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.event_pager:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from fragment_list, so the order of that list fixes the page
            // indexes used by the radio buttons.
            return fragment_list.get(position);
        }

        @Override
        public int getCount() {
            return fragment_list.size();
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 0)
                event_pager_un.performClick();
            else
                event_pager.performClick();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}

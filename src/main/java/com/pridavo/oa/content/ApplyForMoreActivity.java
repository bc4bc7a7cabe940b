/*
 * Two-tab screen whose ViewPager pages are two ListViews, switched either by swiping or by tapping
 * the two tab labels above them. initView wires the pager and tabs, then initDate builds the page
 * views the pager adapter reads from. Both paths for changing pages end in onPageSelected. That
 * method first resets both tabs to the unselected style and then highlights the tab whose index
 * matches the page. Only the first list has an adapter, backed by chartBeans, which starts empty.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ApplyForMoreAdapter;
import com.pridavo.oa.adapter.ApplyForMoreVoiceAdapter;
import com.pridavo.oa.model.WorkFlowBean;

import java.util.ArrayList;

/**
 * 办事 - 更多
 */
@SuppressLint("NewApi")
public class ApplyForMoreActivity extends BaseActivity implements View.OnClickListener {
    private TextView apply_msg;
    private TextView apply_chart;

    private ViewPager vp;

    private ListView lv1;
    private ListView lv2;
    private ArrayList<View> views;
    private ArrayList<WorkFlowBean> chartBeans;
    private ApplyForMoreVoiceAdapter adapter1;
    private ApplyForMoreAdapter adapter2;

    private View animView;
    private Context mContext;

    @Override
    public int getContentLayout() {
        return R.layout.activity_gapp_applyfor_more;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView attaches pAdapter before initDate fills views. pAdapter touches views only in
        // instantiateItem and destroyItem, when the pager builds or drops pages.
        mContext = this;
        initView();
        initDate();
    }

    private void initView() {


        vp = (ViewPager) findViewById(R.id.applyfor_vp);
        apply_msg = (TextView) findViewById(R.id.rb_flow_message);
        apply_chart = (TextView) findViewById(R.id.rb_flowchart);


        // With only two pages, a limit of 2 keeps both lists attached, so neither is destroyed
        // when switching tabs.
        vp.setOffscreenPageLimit(2);
        vp.setOnPageChangeListener(pageChangeListener);
        vp.setAdapter(pAdapter);

        // The order matters: changeTextViewColor resets both tabs, and changeSelectedTabState then
        // overrides only the tab for the given position, here tab 0.
        changeTextViewColor();
        changeSelectedTabState(0);


        apply_chart.setOnClickListener(this);
        apply_msg.setOnClickListener(this);


    }

    @SuppressLint("InflateParams")
    private void initDate() {
        chartBeans = new ArrayList<>();

        adapter1 = new ApplyForMoreVoiceAdapter(getApplicationContext(), chartBeans);

        views = new ArrayList<>();
        // Each call inflates a fresh copy of the same layout with no parent, so lv1 and lv2 are
        // separate ListViews. The pager adds them itself in instantiateItem.
        lv1 = (ListView) LayoutInflater.from(mContext).inflate(R.layout.item_applyfor_more, null).findViewById(R.id.applyfor_more_lv);
        lv1.setAdapter(adapter1);
        views.add(lv1);

        lv2 = (ListView) LayoutInflater.from(mContext).inflate(R.layout.item_applyfor_more, null).findViewById(R.id.applyfor_more_lv);
        views.add(lv2);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changeTextViewColor();
            changeSelectedTabState(position);
        }

    };
    /**
     * Pages are the entries of views by index. The fixed count of 2 must match the two lists added
     * in initDate, or views.get would go out of range.
     */
    PagerAdapter pAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a page matches its key when they
            // are the same object.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    @SuppressLint("NewApi")
    private void changeTextViewColor() {
        apply_msg.setTextColor(getResources().getColor(R.color.title_button_white));
        apply_msg.setBackgroundResource(R.drawable.apphub_top_left);
        apply_chart.setTextColor(getResources().getColor(R.color.title_button_white));
        apply_chart.setBackgroundResource(R.drawable.apphub_top_right);
    }

    /**
     * Position 0 highlights the left tab and 1 the right tab. Any other position leaves both tabs
     * in the reset style.
     */
    private void changeSelectedTabState(int position) {
        switch (position) {
            case 0:
                apply_msg.setTextColor(getResources().getColor(R.color.title_button_blue));
                apply_msg.setBackgroundResource(R.drawable.apphub_top_left_focused);
                break;
            case 1:
                apply_chart.setTextColor(getResources().getColor(R.color.title_button_blue));
                apply_chart.setBackgroundResource(R.drawable.apphub_top_right_focused);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A tap only moves the pager. The tab colours change afterwards, when the pager calls
        // onPageSelected for the new page.
        switch (v.getId()) {
            case R.id.rb_flow_message:
                vp.setCurrentItem(0);
                break;
            case R.id.rb_flowchart:
                vp.setCurrentItem(1);
                break;

            default:
                break;
        }
    }


    private void requestData(String url) {
    }

}

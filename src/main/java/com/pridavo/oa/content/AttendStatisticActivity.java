/*
 * Hosts two statistics pages in a ViewPager, the company-wide page at index 0 and the personal
 * page at index 1, driven by a two-button radio group. Checking a button moves the pager and
 * swiping the pager clicks the matching button, which keeps both in step. bindView clicks the
 * company button so the screen starts on page 0.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.fragment.AttendStatisticCompFragment;
import com.pridavo.oa.fragment.AttendStatisticMineFragment;

import java.util.ArrayList;
import java.util.List;

public class AttendStatisticActivity extends BaseActivity{
    private RadioGroup statistic_rg;
    private RadioButton statistic_comp;
    private RadioButton statistic_mine;
    private ViewPager viewPager;
    /**
     * The order matters: position 0 must be the company fragment and position 1 the personal one,
     * matching the indexes used by both listeners.
     */
    private List<Fragment> fragment_list=new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_statistic;
    }

    @Override
    public void bindView(Bundle bundle) {
        initTitleBar();
        initView();

        // This must come after initView, where the listeners are attached; the click checks the
        // company button, which drives the pager to page 0.
        statistic_comp.performClick();
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.signStatistics);

        setBack(v -> back(v));
    }

    private void initView() {
        statistic_rg=(RadioGroup) findViewById(R.id.attend_statistic_rg);
        statistic_comp=(RadioButton)findViewById(R.id.attend_statistic_comp);
        statistic_mine=(RadioButton)findViewById(R.id.attend_statistic_mine);
        viewPager=(ViewPager)findViewById(R.id.attend_statistic_vp);

        fragment_list.add(new AttendStatisticCompFragment());
        fragment_list.add(new AttendStatisticMineFragment());

        viewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 2 covers both pages, so neither fragment is torn down when switching between
        // them.
        viewPager.setOffscreenPageLimit(2);//预加载
        viewPager.addOnPageChangeListener(pageChangeListener);

        statistic_rg.setOnCheckedChangeListener(onCheckedChangeListener);

    }


    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.attend_statistic_comp:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.attend_statistic_mine:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    /**
     * Created during field initialisation, but it reads fragment_list only when the pager asks,
     * which happens after initView has filled it.
     */
    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragment_list.get(position);
        }

        @Override
        public int getCount() {
            return fragment_list.size();
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                // Clicking a button that is already checked does not change the check, so the
                // radio listener does not fire again and no loop forms.
                statistic_comp.performClick();
            } else {
                statistic_mine.performClick();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

}

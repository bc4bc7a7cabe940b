/*
 * Shows the user's salary and bonus in two tabs and a month selector that moves over a fixed list
 * of months. bindView builds the pager, fills timeDatas, and wires three controls: a month picker
 * and left and right arrows. Each control changes the shared currentItem index, updates the label,
 * and posts an EvSalary refresh event carrying the chosen month string on the default EventBus.
 * getIntentValue must run before bindView, because bindView reads pTitle.
 */
package com.pridavo.oa.activity.salary;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BasePageAdapter;
import com.pridavo.oa.eventbus.EvSalary;
import com.pridavo.oa.fragment.mysalary.MySalaryFragment;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.TimeUtilTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description: [ 我的工资 ]
 * </p>
 */
public class MySalaryActivity extends BaseActivity {

    @BindView(R.id.xtl_salary)
    XTabLayout xtlSalary;
    @BindView(R.id.vp_salary)
    ViewPager vpSalary;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_left_last)
    ImageView iv_left_last;
    @BindView(R.id.iv_right_next)
    ImageView iv_right_next;
    /**
     * Read from the "title" extra and used as the title bar text.
     */
    private String pTitle;//标题

    /**
     * Month string in "yyyy-M" form; it is both shown in tv_time and sent in each refresh event.
     */
    private String selectedMonth;//时间
    /**
     * Length of the month list, 240 entries. Offsets passed to DateUtils run from -120 to 119.
     */
    private int MAX_MONTH = 12 * 20;// 20年
    /**
     * Index into timeDatas of the month now shown; the picker and both arrows read and write it.
     */
    private int currentItem = 0;
    private List<String> timeDatas = new ArrayList<>();

    @Override
    public void bindView(Bundle savedInstanceState) {
        setTitlebarTitle(pTitle);
        setBack(v -> finish());
        BasePageAdapter adapter = new BasePageAdapter(getSupportFragmentManager());
        adapter.addItem("我的工资", MySalaryFragment.getInstance(1));
        adapter.addItem("我的奖金", MySalaryFragment.getInstance(2));
        // With two pages this keeps both fragments alive while tabs are switched.
        vpSalary.setOffscreenPageLimit(2);
        vpSalary.setAdapter(adapter);
        xtlSalary.setupWithViewPager(vpSalary);

        //时间选择，选中后通知刷新对应fragment
        for (int i = 0; i < MAX_MONTH; i++) {
            // With 240 months this matches at i = 119, the entry with offset -1.
            if (i - MAX_MONTH / 2 == -1) {    //当前月份
                currentItem = i;
            }
            String time = DateUtils.getLastMonthDate("yyyy-M", i - MAX_MONTH / 2);
            timeDatas.add(time);
        }
        // The index 240 / 2 - 1 = 119 equals the currentItem set in the loop, so the label and the
        // index start on the same month.
        selectedMonth = timeDatas.get(timeDatas.size() / 2 - 1);
        tv_time.setText(selectedMonth);
        //时间弹窗
        tv_time.setOnClickListener(v -> {
            TimeUtilTool.getDefault().withTitle("选择时间")
                    .withOldTime(true)
                    .withListener((time) -> {
                        String mTime = TimeUtil.longToString(time, "yyyy-M");
                        // A linear search over the 240 labels for the picked month.
                        for (int i = 0; i < timeDatas.size(); i++) {
                            if (TextUtils.equals(timeDatas.get(i), mTime)) {    //所选月份
                                currentItem = i;
                                break;
                            }
                        }
                        // If the picked month is not in the list, currentItem keeps its old value,
                        // so the old month is shown and posted again.
                        selectedMonth = timeDatas.get(currentItem);
                        tv_time.setText(selectedMonth);
                        EvSalary evSalary = new EvSalary("action_refresh_salary");
                        evSalary.setDataBean(selectedMonth);
                        EventBus.getDefault().post(evSalary);
                    })
                    .buildYm(mContext);
        });
        iv_left_last.setOnClickListener(v -> {//向左（前）一个月
            // Stops at index 0, the oldest month in the list.
            if (currentItem == 0) return;
            currentItem = currentItem - 1;
            selectedMonth = timeDatas.get(currentItem);
            tv_time.setText(selectedMonth);
            EvSalary evSalary = new EvSalary("action_refresh_salary");
            evSalary.setDataBean(selectedMonth);
            EventBus.getDefault().post(evSalary);
        });
        iv_right_next.setOnClickListener(v -> {//向右（后）一个月
            // Stops at index 239, the last month in the list.
            if (currentItem == timeDatas.size() - 1) return;
            currentItem = currentItem + 1;
            selectedMonth = timeDatas.get(currentItem);
            tv_time.setText(selectedMonth);
            EvSalary evSalary = new EvSalary("action_refresh_salary");
            evSalary.setDataBean(selectedMonth);
            EventBus.getDefault().post(evSalary);
        });
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        pTitle = bundle.getString("title");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_my_salary;
    }

}

/*
 * Lets the user pick weekdays and hands the choice back to the calling screen. The "week" extra is
 * a comma-separated list of day numbers 1 to 7, which seeds isSelected. That map is shared with
 * AttendWeekAdapter, and each list position p stands for day p+1. Clicks toggle a day but refuse
 * to clear the last one. Leaving through the title-bar back or the system back button builds a
 * comma-separated result under "weekBuffer", wraps it in a Bundle under "bean", and finishes the
 * screen.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendWeekAdapter;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.T;

import java.util.HashMap;

/**
 * 选择周活动
 *
 */
public class AttendWorkActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView textTitleName;
    private ListView lv_week;
    private String weeks;
    private String[] week;
    /**
     * Keys are day numbers 1 to 7; the adapter receives this same map, so changes here show up
     * after notifyDataSetChanged.
     */
    public HashMap<Integer, Boolean> isSelected;
    /**
     * Filled Monday to Sunday at indexes 0 to 6, so list position 0 matches day number 1.
     */
    private String[] weekDays = new String[7];
    private StringBuffer weeksBuffer = new StringBuffer();
    private AttendWeekAdapter weekAdapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        init();
        setData();
    }

    private void init(){
        textTitleName = (TextView) findViewById(R.id.textTitleName);
        lv_week = (ListView) findViewById(R.id.lv_listview);
        weekDays[0] = getString(R.string.Monday);
        weekDays[1] = getString(R.string.Tuesday);
        weekDays[2] = getString(R.string.Wednesday);
        weekDays[3] = getString(R.string.Thursday);
        weekDays[4] = getString(R.string.Friday);
        weekDays[5] = getString(R.string.Saturday);
        weekDays[6] = getString(R.string.Sunday);
    }

    @SuppressLint("UseSparseArrays")
    private void setData(){
        textTitleName.setText(R.string.chooseDate);
        this.isSelected = new HashMap<>();
        weeks = getIntent().getStringExtra("week");
        // With no "week" extra, isSelected stays empty and no adapter is attached; getWeek then
        // sets no result.
        if (TextUtils.isEmpty(weeks))return;
        week = weeks.split(",");
        // Example: "1,3,5" marks days 1, 3 and 5 true and the other four false. A token that is
        // not an integer makes Integer.parseInt throw NumberFormatException.
        for (int i =1 ;i < 8;i++){
            isSelected.put(i,false);
            for (int j = 0;j < week.length; j++) {
                if (i == Integer.parseInt(week[j]))isSelected.put(i,true);
            }
        }
        weekAdapter = new AttendWeekAdapter(this, weekDays,isSelected);
        lv_week.setAdapter(weekAdapter);
        lv_week.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Position 0 toggles key 1 (Monday).
        isSelected.put(position+1, !isSelected.get(position+1));
        int count = 0;//设置一个变量
        for (int i = 1;i < 8;i++)
            if (isSelected.get(i)) count++;
        // A count of zero means this click cleared the only selected day, so the else branch flips
        // it back and keeps at least one day chosen.
        if (count > 0)weekAdapter.notifyDataSetChanged();
        else {
            isSelected.put(position+1, !isSelected.get(position+1));
            T.showShort(getString(R.string.chooseOne));
            weekAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void back(View v) {
        getWeek();
    }

    @Override
    public void onBackPressed() {
        getWeek();
    }

    private void getWeek() {
        // With an empty map nothing is returned, and the activity only finishes.
        if (isSelected == null || isSelected.size() == 0) ;
        else {
            // Once setData has run the map holds seven keys, so this loops over days 1 to 7.
            for (int i = 1; i < isSelected.values().size() + 1; i++) {
                // Example: days 2 and 4 selected build "2,4,", and the deleteCharAt below trims it
                // to "2,4". That step needs at least one selected day.
                if (isSelected.get(i)) weeksBuffer = weeksBuffer.append(i + ",");
            }
            weeksBuffer.deleteCharAt(weeksBuffer.length() - 1);
            Intent intent = new Intent(AttendWorkActivity.this, AttendSettingsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("weekBuffer", weeksBuffer.toString());
            intent.putExtra("bean", bundle);
            setResult(RESULT_OK, intent);
        }
        // Runs on both branches, so the screen always closes after a back action.
        AppManager.getAppManager().finishActivity(this);
    }
}

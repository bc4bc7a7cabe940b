/*
 * Shows a titled list of statistics details built from a data string and a type taken from the
 * bundle passed to getIntentValue. That method fills title, data and type, and bindView then uses
 * them for the title and the adapter.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.StatisticDetailsAdapter;

public class AttendStatisticDetailsActivity extends BaseActivity {
    private ListView listview;
    private StatisticDetailsAdapter statisticDetailsAdapter;

    private String title;
    private String data;
    private String type;
    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle bundle) {
        setBack(view->back(view));
        // Type "0" appends the people-list suffix to the title, while any other type shows the
        // title alone; type must already be set or this line throws.
        setTitlebarTitle(type.equals("0")?title+getString(R.string.peopleList):title);
        initView();
    }

    @Override
    protected void getIntentValue(Bundle savedInstanceState) {
        super.getIntentValue(savedInstanceState);
        // The values come from the bundle handed to this method, not from getIntent().
        title =  savedInstanceState.getString("title");
        data = savedInstanceState.getString("data");
        type = savedInstanceState.getString("type");
    }

    public void initView(){
        listview=(ListView) findViewById(R.id.lv_listview);
        // With no data, the list keeps the visibility set in its layout and gets no adapter.
        if (TextUtils.isEmpty(data)){
            return;
        }else{
            listview.setVisibility(View.VISIBLE);
            statisticDetailsAdapter=new StatisticDetailsAdapter(this,data,type);
            listview.setAdapter(statisticDetailsAdapter);
        }
    }

}

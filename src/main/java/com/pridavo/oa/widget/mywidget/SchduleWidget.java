/*
 * Shows a card of schedule messages from a JSON config. Unlike the other cards, its rows come from
 * the "calMessage" array nested in the first "data_info" element. A row tap reopens
 * ScheduleNewActivity with that row's ScheMegBean and flag 1. The new link opens the same screen
 * with no extras, and the more link opens ScheduleActivity. All three use request code 99.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.ScheduleActivity;
import com.pridavo.oa.content.ScheduleNewActivity;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.widget.mywidget.adapter.WidgetSchduleAdapter;

import java.util.List;

public class SchduleWidget extends ListWidget implements AdapterView.OnItemClickListener, View.OnClickListener {

    private JSONObject object;
    private WidgetSchduleAdapter schduleAdapter;
    /**
     * Filled only when calMessage has rows; onItemClick indexes it by position.
     */
    private List<ScheMegBean> scheMegBeen;

    public SchduleWidget(Context context, JSONObject object) {
        super(context);
        this.object=object;
        setData(object);
        setData();
        tvNew.setVisibility(View.VISIBLE);
        tvNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ScheduleNewActivity.class);
                ((Activity)getContext()).startActivityForResult(intent,99);
            }
        });
    }


    public void setData() {
        // Reads "data_info". Only the first element is read, and its
        // "calMessage" array supplies the rows. A missing or empty "data_info" shows
        // the placeholder.
        if(object.getJSONArray("data_info")==null||object.getJSONArray("data_info").isEmpty()){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
            // The early return skips the listener line at the end of the method, so tvMore gets it
            // here as well.
            tvMore.setOnClickListener(this);
            return;
        }
        // The first element is turned into a string and parsed back so its fields can be read as a
        // JSONObject; any later elements are ignored.
        JSONObject jsonObject = JSON.parseObject(object.getJSONArray("data_info").get(0).toString());
        // An empty calMessage also shows the placeholder, and leaves scheMegBeen null with no item
        // listener.
        if(jsonObject.getJSONArray("calMessage").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            scheMegBeen = JSON.parseArray(jsonObject.getJSONArray("calMessage").toString(), ScheMegBean.class);
            schduleAdapter=new WidgetSchduleAdapter((Activity)getContext(), scheMegBeen);
            listView.setAdapter(schduleAdapter);
            listView.setOnItemClickListener(this);
        }
        tvMore.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent(getContext(), ScheduleNewActivity.class);
        // The whole bean goes into the intent as an extra, so ScheMegBean must match one of
        // Intent's Serializable or Parcelable putExtra overloads.
        intent.putExtra("schedule", scheMegBeen.get(position));
        intent.putExtra("flag", 1);
        ((Activity)getContext()).startActivityForResult(intent,99);
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(getContext(), ScheduleActivity.class);
        ((Activity)getContext()).startActivityForResult(intent,99);
    }
}

/*
 * Builds a list widget for the user's daily entries from a JSON object. The constructor stores the
 * object, passes it to the superclass setData(object), and then calls the no-argument setData().
 * That method fills the list from the "data_info" array, or shows the no-data text when the array
 * is missing or empty. Item clicks open the entry detail, the "more" link opens the full list and
 * the "new" link opens the editor. Every launch goes through startActivityForResult with request
 * code 99, so the context must be an Activity for these casts to succeed.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.DailyActivity;
import com.pridavo.oa.content.DailyDetailyActivity;
import com.pridavo.oa.content.DailyNewActivity;
import com.pridavo.oa.model.DailyBean;
import com.pridavo.oa.widget.mywidget.adapter.WidgetWorkAdapter;

import java.util.List;

public class WorkWidget extends ListWidget implements AdapterView.OnItemClickListener,View.OnClickListener {

    private WidgetWorkAdapter widgetWorkAdapter;
    private JSONObject object;

    public WorkWidget(Context context, JSONObject objects) {
        super(context);
        this.object = objects;
        setData(object);
        setData();
    }


    public void setData() {
        if(object.getJSONArray("data_info")==null ||
                object.getJSONArray("data_info").size() ==0){
            // A missing or empty data_info hides the list and shows the no-data text. The "more"
            // and "new" links below are wired in both cases.
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            // data_info is read again as a string and parsed into DailyBean objects, and a new
            // adapter is built on each call.
            List<DailyBean> dailyBeans = JSON.parseArray(object.getString("data_info"), DailyBean.class);
            widgetWorkAdapter = new WidgetWorkAdapter((Activity) getContext(), dailyBeans);
            listView.setAdapter(widgetWorkAdapter);
            listView.setOnItemClickListener(this);
        }
        tvMore.setOnClickListener(this);

        tvNew.setVisibility(View.VISIBLE);
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DailyNewActivity.class);
                intent.putExtra("flag","1");
                ((Activity)getContext()).startActivityForResult(intent,99);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bean comes from the adapter, so the position maps onto the parsed list. The detail
        // screen receives the bean's type and id, with "type" fixed to "mine".
        DailyBean bean = (DailyBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getContext(), DailyDetailyActivity.class);
        intent.putExtra("type","mine");
        intent.putExtra("whichType",bean.getDiaType());
        intent.putExtra("diaId",bean.getDiaId());
        ((Activity)getContext()).startActivityForResult(intent,99);
    }

    @Override
    public void onClick(View v) {
        ((Activity)getContext()).startActivityForResult(new Intent(getContext(),DailyActivity.class),99);
    }
}

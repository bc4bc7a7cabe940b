/*
 * Shows a card of news items from a JSON config on ListWidget's layout. setData parses "data_info"
 * into NewsBean rows. A row tap opens NewsDetailsActivity for that item, and the more link opens
 * NewsActivity. Both launch on the host Activity with request code 99.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.NewsActivity;
import com.pridavo.oa.content.NewsDetailsActivity;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.widget.mywidget.adapter.WidgetNewsAdapter;

import java.util.List;

public class NewsWidget extends ListWidget implements AdapterView.OnItemClickListener, View.OnClickListener {

    private JSONObject object;
    private WidgetNewsAdapter newsAdapter;

    public NewsWidget(Context context,JSONObject object) {
        super(context);
        this.object=object;
        setData(object);
        setData();
    }

    /**
     * A missing or empty "data_info" shows the placeholder and binds no adapter or item listener.
     */
    public void setData(){
        if(object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            List<NewsBean> newsBeen = JSON.parseArray(object.getString("data_info"), NewsBean.class);
            newsAdapter=new WidgetNewsAdapter((Activity)getContext(), newsBeen);
            listView.setAdapter(newsAdapter);
            listView.setOnItemClickListener(this);
        }
        // This sits outside the branch, so the more link works even when there are no rows.
        tvMore.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsBean newsBean = (NewsBean) parent.getAdapter().getItem(position);
        // Sets the read flag to "1" on the bean the adapter returned for this row, before opening
        // its details by newsId.
        newsBean.setRead("1");
        Intent intent=new Intent(getContext(), NewsDetailsActivity.class);
        intent.putExtra("newsId",newsBean.getNewsId());
        ((Activity)getContext()).startActivityForResult(intent,99);
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(getContext(), NewsActivity.class);
        ((Activity)getContext()).startActivityForResult(intent,99);
    }

}

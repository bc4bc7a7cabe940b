/*
 * Shows a card of notices from a JSON config, on the same pattern as the news card. setData parses
 * "data_info" into NoticeBean rows. A row tap opens NoticeDetailActivity by notifyId, and the more
 * link opens NoticeActivity. Each launch casts the context to Activity and uses request code 99.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.content.NoticeActivity;
import com.pridavo.oa.content.NoticeDetailActivity;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.widget.mywidget.adapter.WidgetNoticeAdapter;

import java.util.List;

public class NoticeWidget extends ListWidget implements AdapterView.OnItemClickListener, View.OnClickListener {

    private JSONObject object;
    private WidgetNoticeAdapter noticeAdapter;
    public NoticeWidget(Context context, JSONObject object) {
        super(context);
        this.object=object;
        setData(object);
        setData();

        // For owner "SWTZB", a fixed label replaces the title taken from "name"; this runs after
        // setData has set it.
        if(AppOwnerTool.getInstance().isTargetOwner("SWTZB")){
            tvTile.setText("通知");
        }

    }

    public void setData() {
        // A missing or empty "data_info" only shows the placeholder; tvMore still gets this class
        // as its listener below.
        if(object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            List<NoticeBean> noticeBeen = JSON.parseArray(object.getString("data_info"), NoticeBean.class);
            noticeAdapter=new WidgetNoticeAdapter((Activity)getContext(), noticeBeen);
            listView.setAdapter(noticeAdapter);
            listView.setOnItemClickListener(this);
        }
        tvMore.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NoticeBean noticeBean = (NoticeBean) parent.getAdapter().getItem(position);
        // Sets the clicked bean's read flag to "1" in memory before the detail screen opens.
        noticeBean.setRead("1");
        Intent intent=new Intent(getContext(), NoticeDetailActivity.class);
        intent.putExtra("notifyId",noticeBean.getNotifyId());
        ((Activity)getContext()).startActivityForResult(intent,99);
    }

    @Override
    public void onClick(View view) {

        Intent intent=new Intent(getContext(), NoticeActivity.class);
        ((Activity)getContext()).startActivityForResult(intent,99);

    }

}

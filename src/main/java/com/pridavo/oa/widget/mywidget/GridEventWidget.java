/*
 * Shows a card of pending events from a JSON config on ListWidget's shared layout. The constructor
 * fills the header and parses "data_info" into EventInfoBean rows. It then wires the more link to
 * the pending-events list and the new link to the event editor. A row tap builds a workflow-detail
 * query from the event and opens WorkFlowWebActivity. Unlike the other cards, it launches every
 * screen with startActivity, so no result comes back. It also keeps the Activity it was given so
 * it can pass it to the adapter.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.content.cahe.EventInfoActivity;
import com.pridavo.oa.content.cahe.EventSubmitActivity;
import com.pridavo.oa.model.EventInfoBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.mywidget.adapter.WidgetEventAdapter;

import java.util.List;

public class GridEventWidget extends ListWidget implements AdapterView.OnItemClickListener {

    public List<EventInfoBean> eventInfoBeen;
    public WidgetEventAdapter mEventAdapter;
    private Activity activity;
    private JSONObject object;

    /**
     * The more link opens EventSubmitActivity with type "unsubmit" and a fixed title.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getContext(), EventSubmitActivity.class);
            intent.putExtra("title", "待办事件");
            intent.putExtra("type", "unsubmit");
            getContext().startActivity(intent);
        }
    };

    public GridEventWidget(Activity activity, JSONObject object) {
        super(activity);
        this.activity=activity;
        this.object=object;
        // setData(object) loads the icon, the title and tvNew's visibility from the config; tvNew
        // is then forced visible below, whatever the "data" key holds.
        setData(object);
        setData();
        tvMore.setOnClickListener(mOnClickListener);
        tvNew.setVisibility(View.VISIBLE);
        tvNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new link opens EventInfoActivity with flag "add".
                Intent intent = new Intent(getContext(), EventInfoActivity.class);
                intent.putExtra("flag", "add");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * A missing or empty "data_info" shows the placeholder and leaves eventInfoBeen and
     * mEventAdapter null. tvMore is not touched here, so the listener the constructor sets holds
     * in both cases.
     */
    public void setData(){
        if(object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            eventInfoBeen= JSON.parseArray(object.getString("data_info"),EventInfoBean.class);
            mEventAdapter=new WidgetEventAdapter(activity, eventInfoBeen);
            listView.setAdapter(mEventAdapter);
            listView.setOnItemClickListener(this);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read back from the adapter rather than from eventInfoBeen, so the event
        // matches what the adapter returns for that position.
        EventInfoBean event = (EventInfoBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getContext(), WorkFlowWebActivity.class);
        intent.putExtra("title", event.getFlowRunName());
        intent.putExtra("type", "work");
        // WorkFlowWebActivity puts the stored "regUrl" in front: the URL is WorkFlowDetail and
        // the query, e.g. flowId=12&prcsId=5&flowStep=3&eventId=8&runId=40.
        intent.putExtra("url", Info.WorkFlowDetail
                + "flowId=" + event.getFlowId() +
                "&prcsId=" + event.getRealPrcsId()+
                "&flowStep="+ event.getStep()+
                "&eventId="+event.getEventId()+
                "&runId="+event.getRumId()
        );
        getContext().startActivity(intent);
    }

}

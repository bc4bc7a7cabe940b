/*
 * Shows a home-screen card of workflow items built from a JSON config, using ListWidget's header,
 * list and placeholder views. The constructor fills the header from the config, then setData
 * parses "data_info" into WorkFlowBean rows, then listeners are attached for the more link, the
 * new link and row taps. A row tap turns its bean and nested flowRun JSON into a query string for
 * WorkFlowWebActivity. Every launch casts the context to Activity and uses request code 99, so the
 * widget must be built with an Activity, and results return to that Activity.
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
import com.pridavo.oa.content.WorkFlowMineActivity;
import com.pridavo.oa.content.WorkFlowNewActivity2;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.task.CreateWorkFlowTask;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.mywidget.adapter.WidgetFlowAdapter;

import java.util.List;

public class FlowWidget extends ListWidget implements AdapterView.OnItemClickListener, View.OnClickListener {

    private JSONObject object;
    private WidgetFlowAdapter flowAdapter;
    /**
     * Rows parsed by setData and handed to the adapter; onItemClick indexes this list by position,
     * so it stays null when there are no rows.
     */
    private List<WorkFlowBean> workFlows;

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), WorkFlowMineActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, 99);
        }
    };

    public FlowWidget(Context context, JSONObject object) {
        super(context);
        this.object=object;
        setData(object);
        tvMore.setVisibility(View.VISIBLE);
        setData();
        // This is set after setData(), so it replaces the tvMore listener that setData may have
        // installed, and the more link always opens WorkFlowMineActivity.
        tvMore.setOnClickListener(mOnClickListener);

        tvNew.setVisibility(View.VISIBLE);
        tvNew.setOnClickListener(v -> {
            // Owner "BGSBBZXT" creates a workflow directly through CreateWorkFlowTask with the
            // fixed argument "171"; any other owner opens the new-work screen with type "work".
            if (AppOwnerTool.getInstance().isTargetOwner("BGSBBZXT")) {
                new CreateWorkFlowTask(getContext()).execute("171");
            } else {
                Intent intent = new Intent(getContext(), WorkFlowNewActivity2.class);
                intent.putExtra("title", "新建工作");
                intent.putExtra("type", "work");
                ((Activity) getContext()).startActivityForResult(intent, 99);
            }
        });

        // This replaces the title that setData(object) took from "name" only for owner "BGSBBZXT";
        // for any other owner it writes the same "name" again.
        if(AppOwnerTool.getInstance().isTargetOwner("BGSBBZXT")){
            tvTile.setText("待办工单");
        }else {
            tvTile.setText(object.getString("name"));
        }

    }

    /**
     * A null or empty "data_info" hides the list, shows the placeholder and leaves workFlows and
     * the adapter null; otherwise the array is read again as a string and parsed into beans for a
     * new adapter.
     */
    public void setData() {
        if(object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            workFlows = JSON.parseArray(object.getString("data_info"), WorkFlowBean.class);
            flowAdapter = new WidgetFlowAdapter((Activity) getContext(), workFlows);
            listView.setAdapter(flowAdapter);
            listView.setOnItemClickListener(this);
            tvMore.setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkFlowBean workFlow = workFlows.get(position);
        Intent intent = new Intent(getContext(), WorkFlowWebActivity.class);
        intent.putExtra("type", "work");
        intent.putExtra("runId", workFlow.getRunId());
        // flowRun is turned into a string and parsed again so that flowId, runName and flowPrcs
        // can be read as JSON fields.
        JSONObject flow = JSON.parseObject(workFlow.getFlowRun().toString());
        String flowId = flow.getString("flowId");

        // Flag "4" picks the WorkFlowDetail2 base and any other flag picks WorkFlowDetail; both
        // get the same query. flowStep takes getPrcsId and prcsId takes getFlowPrcs, so flowId 12,
        // prcsId 3, flowPrcs 5, runId 40 and opFlag 1 give
        // "flowId=12&flowStep=3&prcsId=5&runId=40&opFlag=1".
        if (workFlow.getPrcsFlag().equals("4")) {
            intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + flowId
                    + "&flowStep="+workFlow.getPrcsId()
                    +"&prcsId="+workFlow.getFlowPrcs()
                +"&runId="+workFlow.getRunId()+
                "&opFlag="+workFlow.getOpFlag());

        } else {
            intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId
                    + "&flowStep="+workFlow.getPrcsId()
                    +"&prcsId="+workFlow.getFlowPrcs()
                    +"&runId="+workFlow.getRunId()+
                    "&opFlag="+workFlow.getOpFlag());
        }
        // The title and flowPrcs extras come from the flowRun JSON, not from the bean's own
        // getters.
        intent.putExtra("title", flow.getString("runName"));
        intent.putExtra("flowPrcs", flow.getString("flowPrcs"));
        intent.putExtra("flowId", flowId);
        ((Activity) getContext()).startActivityForResult(intent, 99);
    }

    @Override
    public void onClick(View view) {

    }
}

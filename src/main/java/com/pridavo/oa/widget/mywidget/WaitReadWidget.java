/*
 * Shows a list of items waiting to be read, taken from the "data_info" array of a JSON object, or
 * a no-data label when that array is missing or empty. Tapping a row first sends the row's runId
 * to the server to mark it read, with a progress dialog shown meanwhile. Only when the reply's
 * "flag" is true does it open the workflow web page for that row; otherwise a network-error toast
 * appears. The row list parsed in setData is shared with the click path, so each click position
 * indexes into the same list the adapter shows.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.WaitReadBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.mywidget.adapter.WidgetWaitReadAdapter;

import java.util.List;

/**
 * 类名：WaitReadWidget
 * 描述：待阅工作流
 */
public class WaitReadWidget extends ListWidget implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Built from workFlows, and set only when data_info has at least one element.
     */
    private WidgetWaitReadAdapter flowAdapter;
    private JSONObject object;
    /**
     * Parsed rows, indexed by click position in UpdateDate, so it must stay the same list the
     * adapter displays; it stays null on the no-data path, where no item listener is set either.
     */
    private List<WaitReadBean> workFlows;
    Context context;

    /**
     * object is stored before setData() runs because setData() reads it; the context is cast to
     * Activity and to MainTabActivity later, so it must be both.
     */
    public WaitReadWidget(Context context, JSONObject object) {
        super(context);
        this.object = object;
        this.context=context;
        setData(object);
        tvMore.setVisibility(View.GONE);
        setData();
    }

    /**
     * 设置数据
     */
    public void setData() {
        // A missing key and an empty array both take the no-data branch.
        if (object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size() == 0) {
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
            // The array is parsed again from its string form into beans; the cast on the next line
            // needs an Activity context.
            workFlows = JSON.parseArray(object.getString("data_info"),
                    WaitReadBean.class);
            flowAdapter = new WidgetWaitReadAdapter((Activity) getContext(), workFlows);
            listView.setAdapter(flowAdapter);
            listView.setOnItemClickListener(this);
            tvMore.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked read on the server first, and the detail page opens only from that
        // request's success callback.
        UpdateDate(position);
    }

    /**
     * 改变阅读
     */
    private void UpdateDate(final int position) {
        DialogUtil.getInstance().showProgressDialog(context, context.getString(R.string.loading));
        RequestParams requestParams = new RequestParams();
        // The row's runId is sent as "updateStr" to the read-status endpoint through the hosting
        // MainTabActivity.
        requestParams.put("updateStr", workFlows.get(position).getRunId());
        ((MainTabActivity)context).RequestGet("/ToBeReadController/updateFileIsRead", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSONObject.parseObject(response.toString());
                // Navigation depends on the server's flag; a false flag shows the network-error
                // toast instead.
                boolean isTrue = object.getBoolean("flag");
                if (isTrue) {
                    WaitReadBean bean = workFlows.get(position);
                    // 点击Item进入的页面
                    Intent intent = new Intent(getContext(), WorkFlowWebActivity.class);
                    intent.putExtra("type", "form");
                    intent.putExtra("runId", bean.getRunId());
                    String flowId = String.valueOf(bean.getFlowId());
                    // For example, flowId 12 and runId 345 give WorkFlowDetail2 +
                    // "flowId=12&flowStep=&prcsId=&runId=345&opFlag=", with the other parameters
                    // left empty; WorkFlowWebActivity puts regUrl in front.
                    intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + flowId + "&flowStep"
                            + "=&prcsId=&runId=" + bean.getRunId() + "&opFlag=");
                    // The row name becomes the page title; the activity is started for a result
                    // with request code 99.
                    intent.putExtra("title", bean.getRunName());
                    intent.putExtra("flowId", flowId);
                    ((Activity) getContext()).startActivityForResult(intent, 99);
                } else {
                    Toast.makeText(context,  getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object response) {
                // Failure only closes the dialog, with no toast and no navigation.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

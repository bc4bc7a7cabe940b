/*
 * Lists documents from the JSON's "data_info" array inside the ListWidget frame and opens a tapped
 * document in WorkFlowWebActivity. The constructor passes the JSON to the inherited
 * setData(object), hides the "more" link, then calls setData(), which either shows the no-data
 * text or parses the array into DocumentBean objects and binds the adapter and item clicks.
 * onItemClick builds a detail URL from the bean's flow, step, process, run, op-flag and id values
 * and starts the screen for a result.
 */
package com.pridavo.oa.widget.mywidget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.model.DocumentBean;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.widget.mywidget.adapter.WidgetDocumentAdapter;

import java.util.List;

public class DocumentWidget extends ListWidget implements AdapterView.OnItemClickListener, View.OnClickListener {

    private WidgetDocumentAdapter documentAdapter;

    private List<DocumentBean> documents;
    private JSONObject object;

    public DocumentWidget(Context context, JSONObject object) {
        super(context);
        this.object = object;
        setData(object);
        // The "more" link is hidden for documents.
        tvMore.setVisibility(View.GONE);
        setData();
    }

    public void setData() {
        // If data_info is missing or empty, the no-data text is shown and documents and
        // documentAdapter stay null.
        if (object.getJSONArray("data_info")==null||object.getJSONArray("data_info").size()==0){
            listView.setVisibility(View.GONE);
            tvNodata.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        tvNodata.setVisibility(View.GONE);
        // The array is read again as a string and parsed by fastjson into DocumentBean objects in
        // array order.
        documents = JSON.parseArray(object.getString("data_info"), DocumentBean.class);
        // The cast requires the widget's Context to be an Activity.
        documentAdapter = new WidgetDocumentAdapter((Activity) getContext(), documents);
        listView.setAdapter(documentAdapter);
        listView.setOnItemClickListener(this);
        tvMore.setOnClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes documents directly, so list rows must map one-to-one to its entries.
        DocumentBean bean = documents.get(position);
        Intent intent = new Intent(getContext(), WorkFlowWebActivity.class);
        intent.putExtra("type", "form");
        intent.putExtra("runId", bean.getRunId());
        intent.putExtra("id", bean.getId());

        String flowId = bean.getFlowId();
        // Every bean needs a prFlag, because equals is called on it. A value of "4" picks the
        // WorkFlowDetail2 base, and any other value picks WorkFlowDetail; the query string is the
        // same in both branches.
        if (bean.getPrFlag().equals("4")) {
            // Example: flowId "12" and step "3" produce the base followed by
            // "flowId=12&flowStep=3&prcsId=…", ending with
            // "&tableName=document&isNomalType=false".
            intent.putExtra("url", Info.WorkFlowDetail2 + "flowId=" + flowId + "&flowStep=" + bean.getStep() + "&prcsId=" + bean.getRealPrcsId()
                    + "&runId=" + bean.getRunId() + "&opFlag=" + bean.getOpFlag()+"&tabId="+bean.getId()+"&tableName=document&isNomalType=false");
        } else {
            intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=" + bean.getStep() + "&prcsId=" + bean.getRealPrcsId()
                    + "&runId=" + bean.getRunId() + "&opFlag=" + bean.getOpFlag()+"&tabId="+bean.getId()+"&tableName=document&isNomalType=false");
        }
        // The screen is started for a result with request code 99 through the hosting Activity.
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("flowId", flowId);
        intent.putExtra("flowPrcs", bean.getFlowPrcs());
        ((Activity)getContext()).startActivityForResult(intent, 99);
    }

    @Override
    public void onClick(View v) {

    }


}

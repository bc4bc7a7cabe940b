/*
 * Lists the flow groups a user can start a new document from, and opens the chosen flow. bindView
 * calls initView, which reads the "type" and "title" extras. For "document_fa" or "document_shou"
 * it then fetches the groups from the server and adds one WorkFlowWidget per group that has flows.
 * When a widget reports a chosen flow through getFlowData, DocumentActivity opens with that flow's
 * id, name and type. getRunName, MyDialogCallBack and intentWorkFlow are a separate path: they
 * fetch a run name, show a confirm dialog and open WorkFlowWebActivity for the run, passing the
 * run id through the shared RunID field.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.WorkFlowListBean;
import com.pridavo.oa.model.WorkFlowListBean1;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.widget.mywidget.WorkFlowWidget;
import com.pridavo.oa.widget.mywidget.WorkFlowWidget1;

import java.io.Serializable;
import java.util.List;

public class WorkFlowNewActivity extends BaseActivity implements WorkFlowWidget1.WorkFlowListener, WorkFlowWidget.WorkFlowListener {


    private LinearLayout flow_layout;
    private List<WorkFlowListBean> flowListBean;
    private WorkFlowListBean1 workFlowListBean1;
    private TextView titleView;
    private EditText et_search;
    /**
     * Replaced by the intent extra in initView. All later branching compares it against "work",
     * "document_fa" and "document_shou".
     */
    private String type = "";

    /**
     * Written by getRunName and read by intentWorkFlow, so intentWorkFlow uses whichever run
     * getRunName was last given.
     */
    String RunID;

    @Override
    public int getContentLayout() {
        return R.layout.activity_workflow_new;
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        setBack(this::back);
        // initView must run before this check because it is what sets type from the intent.
        if (type.equals("document_fa") || type.equals("document_shou")) {
            getDocumentData();
        }
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        titleView = findViewById(R.id.textTitleName);
        et_search = findViewById(R.id.et_search);
        flow_layout = findViewById(R.id.flow_layout);
        titleView.setText(getIntent().getStringExtra("title"));
        if (type.equals("work")) {//工作新建
            et_search.setVisibility(View.GONE);
            //搜索
            et_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WorkFlowNewActivity.this, WorkFlowSearchActivity.class);
                    // The search screen receives the current group list under the "module" extra.
                    // It is whatever getDocumentData last stored, and null before that.
                    intent.putExtra("module", (Serializable) flowListBean);
                    startActivity(intent);
                }
            });

        } else if (type.equals("document_fa") || type.equals("document_shou")) {//文档新建 发送 接收
            et_search.setVisibility(View.GONE);
        }
    }

    /**
     * 获取文档流程数据
     * type 为document_fa 或者document_shou
     */
    public void getDocumentData() {
        // The progress dialog is dismissed on both the success and the failure path.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("mainType", "DOCUMENTTYPE");
        // "document_fa" asks for the SENDNG detail type. Any other type reaching here, which is
        // only "document_shou", asks for RECEIVE.
        if (type.equals("document_fa")) {
            params.put("detailType", "SENDNG");
        } else {
            params.put("detailType", "RECEIVE");
        }
        super.RequestGet(Info.DocumentPub, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(obj.toString());
                // Only the string "true" in flag loads data. Any other value leaves the screen
                // empty once the dialog is gone.
                if (json.getString("flag").equals("true")) {
                    flowListBean = JSON.parseArray(json.getJSONArray("datas").toString(), WorkFlowListBean.class);
                    // Each group's flows are copied into flowTypes because setData reads only
                    // getFlowTypes.
                    for (int i = 0; i < flowListBean.size(); i++) {
                        flowListBean.get(i).setFlowTypes(flowListBean.get(i).getFlows());
                    }
                    setData(flowListBean);
                }
            }


            @Override
            public void onFailure(Object paramObject) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Groups whose flowTypes is null or empty get no widget. Each remaining group appends one
     * WorkFlowWidget, and views already in flow_layout are kept.
     */
    public void setData(List<WorkFlowListBean> flowListBean) {
        if (flowListBean != null) {
            for (int i = 0; i < flowListBean.size(); i++) {
                if (flowListBean.get(i).getFlowTypes() == null || flowListBean.get(i).getFlowTypes().size() == 0) {

                } else {
                    WorkFlowWidget mWidget = new WorkFlowWidget(getApplicationContext(), flowListBean.get(i), this);
                    flow_layout.addView(mWidget);
                }
            }
        }
    }

    /**
     * Widget callback for a tapped flow. It acts only for the two document types and does nothing
     * for any other type.
     */
    @Override
    public void getFlowData(String flowId, String flowName) {
        if (type.equals("document_fa") || type.equals("document_shou")) {
            Intent intent = new Intent(this, DocumentActivity.class);
            intent.putExtra("title", flowName);
            intent.putExtra("flowId", flowId);
            intent.putExtra("type", type);
            startActivity(intent);
        }
    }


    /**
     * RunID is stored before the request so that intentWorkFlow can build the URL after the user
     * confirms the dialog.
     */
    public void getRunName(String flowId, final String runid) {
        RunID = runid;
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("flowId", flowId);
        RequestGet(Info.workCreateGuide, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(obj.toString());
                JSONObject attributes = json.getJSONObject("attributes");
                String runName = attributes.getString("runName");
                String runNameText = runName;
                // A template "Trip {RUN}" with runid "42" becomes "Trip 42". A template without
                // the placeholder is used as is, and an empty or null one passes through
                // unchanged.
                if (!TextUtils.isEmpty(runName)) {
                    if (runName.contains("{RUN}")) {
                        runNameText = runName.replace("{RUN}", runid);
                    } else {
                        runNameText = runName;
                    }
                }

                // forcePreSet comes from the flowType object and is handed unchanged to the
                // dialog.
                String forcePreSet = attributes.getJSONObject("flowType").getString("forcePreSet");
                MyDialogTool.showFlowDialog(WorkFlowNewActivity.this, runNameText, forcePreSet, new MyDialogCallBack(flowId));

            }

            @Override
            public void onFailure(Object paramObject) {
                DialogUtil.getInstance().dismissProgressDialog();

            }

        });
    }

    /**
     * Dialog callback that remembers only the flowId. The run id is taken from RunID when the run
     * is opened, and cancelling does nothing.
     */
    class MyDialogCallBack implements MyDialogTool.DialogCallBack2 {
        private String flowId;

        public MyDialogCallBack(String flowId) {
            this.flowId = flowId;
        }

        @Override
        public void setOnConfrimListener(String runName) {
            // The name passed here is the one the dialog returns, which can differ from
            // runNameText.
            intentWorkFlow(flowId, runName);
        }

        @Override
        public void setOnCancelListener() {
        }
    }

    public void intentWorkFlow(String flowId, String runname) {
        Intent intent = new Intent(this, WorkFlowWebActivity.class);
        // Always opens step 1 of process 1, of the run that getRunName was given.
        intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=1&prcsId=1&runId=" + RunID);
        // The run name goes only in the title extra, not in the URL. The remaining extras repeat
        // the URL's flow, process and run values for WorkFlowWebActivity.
        intent.putExtra("title", runname);
        intent.putExtra("type", "work");
        intent.putExtra("flowId", flowId);
        intent.putExtra("flowPrcs", "1");
        intent.putExtra("runId", RunID);
        startActivity(intent);
    }
}

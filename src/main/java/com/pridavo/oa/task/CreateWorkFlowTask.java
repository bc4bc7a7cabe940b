/*
 * Starts a new workflow run through a chain of asynchronous server requests and opens its form in
 * WorkFlowWebActivity. The task shows a progress dialog first, then doInBackground only issues the
 * first request, and each success listener triggers the next step: the sort list, the flows of
 * sort 1, a fast-add call that yields a runId, and the guide call that yields a run name for a
 * naming dialog. Confirming the dialog opens the web form using the runId kept in the RunID field;
 * cancelling it, or a failed guide request, deletes the run. The listeners dismiss the progress
 * dialog, and onPostExecute does nothing.
 */
package com.pridavo.oa.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;
import com.pridavo.oa.content.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.WorkFlowListBean1;
import com.pridavo.oa.model.WorkNewType;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.util.List;

public class CreateWorkFlowTask extends AsyncTask<String, Void, String> {

    /**
     * Used to show dialogs and toasts, read string resources and start the web activity, so it
     * must be able to start activities.
     */
    private Context ctx;
    /**
     * Written by each fast-add response and read later by intentWorkFlow; if several flows match,
     * it holds the runId of whichever response arrived last.
     */
    String RunID;

    public CreateWorkFlowTask(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    @MainThread
    protected void onPreExecute() {
        DialogUtil.getInstance().showProgressDialog(ctx);
    }

    @Override
    @MainThread
    protected void onPostExecute(String result) {

    }

    @Override
    protected String doInBackground(String... strings) {
        // Only sends the first request; the result arrives in listener callbacks, so the task
        // returns null right away.
        getTwoData();
        return null;
    }

    /**
     * Asks the server to create a run at step 1 of the flow; the empty runId requests a new one.
     */
    private void getRunIdFrom(String id) {
        RequestParams params = new RequestParams();
        params.put("flowId", id);
        params.put("runId", "");
        params.put("prcsId", "1");
        params.put("flowStep", "1");

        XutilsTool.Get(Cfg.loadStr("regUrl", "") + Info.workFastAdd, params, new RequestListener() {
            @Override
            public void onSuccess(Object fromServer) {
                // The dialog is dismissed once the run request answers, before the naming dialog
                // appears.
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(fromServer.toString()).getJSONObject("object");
                JSONObject flowRun = jsonObject.getJSONObject("flowRun");
                String runId = flowRun.getString("runId");
                RunID = runId;
                // An empty runId means no run was created, so the chain stops with the flow error
                // toast.
                if (!TextUtils.isEmpty(runId)) {
                    getRunName(id, runId);
                } else {
                    T.showShort(ctx.getResources().getString(R.string.flow_error));
                }
            }

            @Override
            public void onFailure(Object fromServer) {
                DialogUtil.getInstance().dismissProgressDialog();

            }
        });
    }

    /**
     * Fetches the guide data for the flow and shows the naming dialog for the run that was just
     * created.
     */
    private void getRunName(final String id, final String runid) {
        RequestParams params = new RequestParams();
        params.put("flowId", id);
        XutilsTool.Get(Cfg.loadStr("regUrl", "") + Info.workCreateGuide, params, new RequestListener() {
            @Override
            public void onSuccess(Object fromServer) {
                JSONObject jsonObject = JSON.parseObject(fromServer
                        .toString()).getJSONObject("attributes");
                String runName = jsonObject.getString("runName");
                // Fills the run id into the template, for example "Trip {RUN}" with runid "42"
                // becomes "Trip 42".
                if (!TextUtils.isEmpty(runName) && runName.contains("{RUN}")) {
                    runName = runName.replace("{RUN}", runid);
                }
                JSONObject flowType = jsonObject.getJSONObject("flowType");
                String forcePreSet = flowType.getString("forcePreSet");
                // forcePreSet comes from the flow type and is passed on unchanged to the dialog
                // together with the raw or filled run name.
                MyDialogTool.showFlowDialog(ctx, runName, forcePreSet, new MyDialogCallBack(id, runid));

            }

            @Override
            public void onFailure(Object fromServer) {
                T.showShort(ctx.getResources().getString(R.string.flow_error));
                // The run already exists on the server, so it is deleted when the name cannot be
                // loaded.
                deleteRun(runid);
            }
        });
    }

    /**
     * Keeps the flow id and run id for the naming dialog so that its confirm and cancel actions
     * act on the same run.
     */
    class MyDialogCallBack implements MyDialogTool.DialogCallBack2 {
        private String flowId;
        String runid;

        public MyDialogCallBack(String id, String runid) {
            this.flowId = id;
            this.runid = runid;
        }

        @Override
        public void setOnConfrimListener(String runName) {
            intentWorkFlow(flowId, runName);
        }

        @Override
        public void setOnCancelListener() {
            // Cancelling the naming dialog removes the run that was created by the fast-add call.
            deleteRun(runid);
        }
    }

    private void intentWorkFlow(String id, String runName) {
        Intent intent = new Intent(ctx, WorkFlowWebActivity.class);
        // The run name is URL-encoded so that spaces and symbols don't break the query string; an
        // empty name leaves runname blank.
        if (!TextUtils.isEmpty(runName)) {
            intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + id + "&flowStep=1&prcsId=1&runId=" + RunID + "&runname=" + Uri.encode(runName));
        } else {
            intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + id + "&flowStep=1&prcsId=1&runId=" + RunID + "&runname=");
        }
        // The title gets the run name unencoded, while the url gets the encoded form.
        intent.putExtra("title", runName);
        intent.putExtra("type", "work");
        intent.putExtra("flowId", id);
        intent.putExtra("flowPrcs", "1");
        intent.putExtra("runId", RunID);
        ctx.startActivity(intent);
    }

    /**
     * Requests deletion of the run with status "1"; the returned flag is read but its value is not
     * used.
     */
    private void deleteRun(String runid) {
        RequestParams params = new RequestParams();
        params.put("runId", runid);
        params.put("status", "1");
        XutilsTool.Get(Cfg.loadStr("regUrl", "") + Info.workDelete, params, new RequestListener() {
            @Override
            public void onSuccess(Object fromServer) {
                JSON.parseObject(fromServer.toString()).getBoolean("flag").booleanValue();
            }

            @Override
            public void onFailure(Object fromServer) {

            }
        });

    }

    private void getTwoData() {
        XutilsTool.Get(Cfg.loadStr("regUrl", "") + Info.WorkFlowNewFirst, null, new RequestListener() {
            @Override
            public void onSuccess(Object fromServer) {
                String flag = JSON.parseObject(fromServer.toString()).getString("flag");
                int k = 0;
                // When the flag is not "true", k stays 0 and the no-permission toast is shown.
                if (flag.equals("true")) {
                    WorkFlowListBean1 sortList = JSON.parseObject(fromServer.toString(), WorkFlowListBean1.class);
                    List<WorkFlowListBean1.DatasBean> rows = sortList.getDatas();
                    for (int i = 0; i < rows.size(); i++) {
                        // Only rows whose sort id is 1 are followed, and each such row sends its
                        // own child request.
                        if (1 == rows.get(i).getSortId()) {
                            getChildWorkData(rows.get(i).getSortId());
                            k++;
                        }
                    }
                }
                // No matching sort means no later request will dismiss the dialog, so it is
                // dismissed here.
                if (k == 0) {
                    T.showShort("你没有权限发起此流程");
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Object fromServer) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /***
     * Loads the flows of the given sort and starts a run for flow 171.
     *
     * @param sortId
     */
    public void getChildWorkData(int sortId) {
        RequestParams params = new RequestParams();
        params.put("sortId", sortId);
        XutilsTool.Post(Cfg.loadStr("regUrl", "") + Info.WorkFlowNewOne, params, new RequestListener() {

            @Override
            public void onSuccess(Object fromServer) {
                // A null parse result or a false flag leaves k at 0, so the dialog is dismissed.
                WorkNewType workNewType = JSON.parseObject(fromServer.toString(), WorkNewType.class);
                int k = 0;
                if (workNewType != null && workNewType.isFlag()) {
                    List<WorkNewType.ObjBean> rows = workNewType.getObj();
                    for (WorkNewType.ObjBean objBean : rows) {
                        // Each matching flow starts its own fast-add call, so every match creates
                        // a separate run.
                        if (objBean.getFlowId() == 171) {
                            k++;
                            getRunIdFrom(String.valueOf(objBean.getFlowId()));
                        }
                    }
                }
                // Without a matching flow, the chain ends here with the toast and the dialog is
                // dismissed.
                if (k == 0) {
                    T.showShort("你没有权限发起此流程");
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Object fromServer) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

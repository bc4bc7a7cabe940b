/*
 * Two-level picker for starting a new work flow: a left list of sorts, and for the selected sort a
 * grid of flows plus a row of WorkFlowWidget2 child widgets. bindView sets up the views and, for
 * type "work", loads the sort list. The first sort is then selected automatically, and each
 * selection fetches that sort's flows, with responses for superseded selections discarded. Tapping
 * a permitted flow chains three steps. getRunIdFrom creates a run and gets its id. getRunName
 * fetches the run-name template and shows a dialog. Confirming opens WorkFlowWebActivity, while
 * cancelling or a bad template response deletes the run. RunID, mLatestSortId, isTop and isBottom
 * are fields shared across these asynchronous callbacks.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WorkFlowDeptAdapter;
import com.pridavo.oa.adapter.WorkFlowGridViewAdapter1;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.WorkDeptChildsBean;
import com.pridavo.oa.model.WorkFlowDeptBean;
import com.pridavo.oa.model.WorkFlowListBean;
import com.pridavo.oa.model.WorkNewType;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.mywidget.WorkFlowWidget;
import com.pridavo.oa.widget.mywidget.WorkFlowWidget2;
import com.pridavo.oa.widget.view.LineGridView;

import java.util.ArrayList;
import java.util.List;

public class WorkFlowNewActivity2 extends BaseActivity implements WorkFlowWidget2.WorkFlowListener, WorkFlowWidget.WorkFlowListener {


    private LinearLayout flow_layout;
    private List<WorkFlowListBean> flowListBean;

    ListView mListDept;
    WorkFlowDeptAdapter mDeptAdatper;
    private WorkFlowDeptBean mWorkFlowDeptBean;
    private List<WorkDeptChildsBean> mWorkDeptList;
    LineGridView mGridChildDept;
    private List<WorkNewType.ObjBean> newTypeList;
    private WorkFlowGridViewAdapter1 adapter;
    private LinearLayout nodata;
    private ScrollView mScroview;

    /**
     * Set from the intent in initView. Only "work" triggers loading and flow creation.
     */
    private String type = "";

    /**
     * Set by getRunIdFrom, set again on dialog confirm, and read by intentWorkFlow when building
     * the URL and extras.
     */
    String RunID;
    /**
     * The sortId of the most recent grid request. Responses carrying any other sortId are ignored.
     */
    private int mLatestSortId;
    private static final String TAG = "WorkFlowNewActivity2";
    WorkNewType mWorkBean;

    @Override
    public int getContentLayout() {
        return R.layout.activity_workflow_new2;
    }


    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initView();
        String processName = getApplicationInfo().processName;
        // initView must run before this check because it is what reads type from the intent.
        if (type.equals("work")) {//工作新建
            getTwoData();
        }

    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        setBack(this::back);
        //清除焦点
        clearEdtFocus();
    }

    private void getTwoData() {
        DialogUtil.getInstance().showProgressDialog(this);
        super.RequestGet(Info.WorkFlowNewFirst, null, new RequestListener() {
            @Override
            public void onSuccess(Object paramObject) {
                JSONObject json = JSON.parseObject(paramObject.toString());
                // The response is parsed twice: once loosely to check flag, then into
                // WorkFlowDeptBean for the sort list. The dialog is dismissed whether or not flag
                // is "true".
                if (json.getString("flag").equals("true")) {
                    mWorkFlowDeptBean = JSON.parseObject(paramObject.toString(), WorkFlowDeptBean.class);
                    setDeptList(mWorkFlowDeptBean.getDatas());
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object paramObject) {
                DialogUtil.getInstance().dismissProgressDialog();

            }
        });
    }

    /**
     * isTop is true when the grid has flows, and isBottom when the selected sort has child rows.
     * Only when both are false is the no-data view shown instead of the scroll view.
     */
    boolean isTop = false;
    boolean isBottom = false;

    /**
     * newTypeList is the same list the grid adapter holds, so it is cleared and refilled in place
     * rather than replaced. For example, with 3 flows and no child rows, isTop is true and the
     * scroll view shows. With 0 flows and no child rows, nodata shows.
     */
    private void initAdapterData(WorkNewType mWorkBean) {
        if (newTypeList != null && newTypeList.size() > 0) {
            newTypeList.clear();
        }
        if (mWorkBean == null || mWorkBean.getObj() == null || mWorkBean.getObj().size() <= 0) {

        } else {
            newTypeList.addAll(mWorkBean.getObj());
        }
        if (newTypeList == null || newTypeList.size() <= 0) {
            isTop = false;
        } else {
            isTop = true;
        }
        if (!isTop && !isBottom) {
            mScroview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else {
            mScroview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests are posted to the configured "regUrl" base plus the path. mLatestSortId is set
     * before sending, so if sort 5 is tapped and then sort 7, a late reply for 5 fails the check
     * in onSuccess and is dropped.
     */
    public void getChildWorkData(int sortId) {
        com.pridavo.oa.http.RequestParams params = new com.pridavo.oa.http.RequestParams();
        params.put("sortId", sortId);
        mLatestSortId = sortId;
        XutilsTool.Post(Cfg.loadStr("regUrl", "") + Info.WorkFlowNewOne, params, new RequestListener() {
            @Override
            public void onSuccess(Object paramObject) {
                if (sortId != mLatestSortId) {
                    return;
                }
                LogUtil.i(TAG, paramObject.toString());
                mWorkBean = JSON.parseObject(paramObject.toString(), WorkNewType.class);
                // A null bean or a false flag leaves the grid and visibility as they were.
                if (mWorkBean == null) {
                } else {
                    if (mWorkBean.isFlag()) {
                        initAdapterData(mWorkBean);

                    }
                }

            }

            @Override
            public void onFailure(Object paramObject) {
                LogUtil.i("info", paramObject.toString());
            }
        });
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the adapter's own list is
     * refilled in place and the first row is selected.
     */
    private void setDeptList(List<WorkDeptChildsBean> deptList) {
        if (deptList != null) {
            if (mWorkDeptList != null && mWorkDeptList.size() > 0) {
                mWorkDeptList.clear();
            }
            mWorkDeptList.addAll(deptList);

            deptClickMoRenChild(0);

            mDeptAdatper.notifyDataSetChanged();
        }
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        mListDept = findViewById(R.id.list_dept);
        mGridChildDept = findViewById(R.id.child_dept);
        flow_layout = findViewById(R.id.flow_layout);
        nodata = findViewById(R.id.nodata);
        mScroview = findViewById(R.id.scrollview);

        // Both lists are created once here and handed to their adapters. Later code only clears
        // and refills them, which keeps the adapters pointing at live data.
        mWorkDeptList = new ArrayList<>();
        mDeptAdatper = new WorkFlowDeptAdapter(WorkFlowNewActivity2.this, mWorkDeptList);
        mListDept.setAdapter(mDeptAdatper);
        mListDept.setOnItemClickListener(onDeptItemListener);
        newTypeList = new ArrayList<>();
        adapter = new WorkFlowGridViewAdapter1(WorkFlowNewActivity2.this, newTypeList);
        mGridChildDept.setAdapter(adapter);
        mGridChildDept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkNewType.ObjBean data = (WorkNewType.ObjBean) parent.getAdapter().getItem(position);
                // An empty mobileNewType or the value "1" allows creation. Any other value shows a
                // toast saying the user has no permission to create this flow.
                if (!TextUtils.isEmpty(data.getMobileNewType())) {
                    if (data.getMobileNewType().equals("1")) {
                        getFlowData(String.valueOf(data.getFlowId()), data.getFlowName());
                    } else {
                        T.showShort("您没有此流程的新建权限");
                    }
                } else {
                    getFlowData(String.valueOf(data.getFlowId()), data.getFlowName());
                }
            }
        });
    }

    /**
     * Highlights the tapped sort, rebuilds or clears the child widget row, then fetches that
     * sort's flows for the grid.
     */
    AdapterView.OnItemClickListener onDeptItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mDeptAdatper.changeState(position);
            WorkDeptChildsBean data = (WorkDeptChildsBean) parent.getAdapter().getItem(position);
            if (data.getChilds() == null || data.getChilds().size() <= 0) {
                isBottom = false;
                flow_layout.removeAllViews();
            } else {
                isBottom = true;
                initWidget(data.getChilds());
            }

            getChildWorkData(data.getSortId());

        }
    };

    /**
     * Only position 0 does anything. It mirrors the click handler for the first sort, but when
     * that sort has no children it only sets isBottom and leaves flow_layout untouched.
     */
    public void deptClickMoRenChild(int position) {
        if (position == 0) {
            if (mWorkDeptList != null && mWorkDeptList.size() > 0) {
                mDeptAdatper.changeState(position);
                if (mWorkDeptList.get(0).getChilds() == null || mWorkDeptList.get(0).getChilds().size() <= 0) {
                    isBottom = false;
                } else {
                    isBottom = true;
                    initWidget(mWorkDeptList.get(0).getChilds());
                }

                getChildWorkData(mWorkDeptList.get(0).getSortId());
            }
        }
    }

    /**
     * Existing widgets are removed first. Each child then adds one WorkFlowWidget2 with its index,
     * with this activity as its listener.
     */
    private void initWidget(List<WorkDeptChildsBean> child) {
        if (flow_layout != null && flow_layout.getChildCount() > 0) {
            flow_layout.removeAllViews();
        }

        if (child != null && child.size() > 0) {
            for (int i = 0; i < child.size(); i++) {
                WorkFlowWidget2 mWidget = new WorkFlowWidget2(this, child.get(i), this, i);
                flow_layout.addView(mWidget);
            }
        }
    }

    public void setData(List<WorkFlowListBean> flowListBean) {
        if (flowListBean != null) {
            for (int i = 0; i < flowListBean.size(); i++) {
                if (flowListBean.get(i).getFlowTypes() == null || flowListBean.get(i).getFlowTypes().size() == 0) {

                } else {
                    WorkFlowWidget mWidget = new WorkFlowWidget(getApplicationContext(), flowListBean.get(i), this);
                }
            }
        }
    }

    /**
     * Reached from grid taps and from widget callbacks. Only type "work" starts creating a run.
     */
    @Override
    public void getFlowData(String flowId, String flowName) {
        if (type.equals("work")) {
            getRunIdFrom(flowId);
        }
    }

    /**
     * Asks the server to create a run of the flow at process 1, step 1, with an empty runId and
     * preView "0". The new id is read from object.flowRun.runId. If object or flowRun is missing,
     * or the id is empty, a flow_error toast is shown and nothing else happens. A failed request
     * is only logged.
     */
    public void getRunIdFrom(String flowId) {
        com.pridavo.oa.http.RequestParams params = new com.pridavo.oa.http.RequestParams();
        params.put("flowId", flowId);
        params.put("runId", "");
        params.put("prcsId", "1");
        params.put("flowStep", "1");
        params.put("preView", "0");
        super.RequestGet(Info.workFastAdd, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                JSONObject object = json.getJSONObject("object");
                if (object == null || object.getJSONObject("flowRun") == null) {
                    T.showShort(getResources().getString(R.string.flow_error));
                    return;
                }
                String runid = object.getJSONObject("flowRun").getString("runId");
                // RunID is overwritten even when the returned id is empty.
                RunID = runid;
                if (!TextUtils.isEmpty(runid)) {
                    getRunName(flowId, runid);
                } else {
                    T.showShort(getResources().getString(R.string.flow_error));
                }
            }

            @Override
            public void onFailure(Object paramObject) {
                Log.d("wang", "onFailure: " + paramObject.toString());
            }
        });
    }


    /**
     * If attributes or its flowType object is missing, the run just created by getRunIdFrom is
     * deleted after the toast.
     */
    public void getRunName(String flowId, final String runid) {
        DialogUtil.getInstance().showProgressDialog(this);
        com.pridavo.oa.http.RequestParams params = new com.pridavo.oa.http.RequestParams();
        params.put("flowId", flowId);
        RequestGet(Info.workCreateGuide, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(obj.toString());
                JSONObject attributes = json.getJSONObject("attributes");
                if (attributes == null || attributes.getJSONObject("flowType") == null) {
                    T.showShort(getResources().getString(R.string.flow_error));
                    deleteRun(runid);
                    return;
                }
                String runName = attributes.getString("runName");
                String runNameText = runName;
                // A template "Trip {RUN}" with runid "42" becomes "Trip 42". Without the
                // placeholder the template is used as is, and an empty or null one passes through
                // unchanged.
                if (!TextUtils.isEmpty(runName)) {
                    if (runName.contains("{RUN}")) {
                        runNameText = runName.replace("{RUN}", runid);
                    } else {
                        runNameText = runName;
                    }
                }

                String forcePreSet = attributes.getJSONObject("flowType").getString("forcePreSet");
                // The callback carries this run's id, so the right run can be opened or deleted.
                MyDialogTool.showFlowDialog(WorkFlowNewActivity2.this, runNameText, forcePreSet, new MyDialogCallBack(flowId, runid));

            }

            @Override
            public void onFailure(Object paramObject) {
                DialogUtil.getInstance().dismissProgressDialog();

            }

        });
    }

    /**
     * Holds the flowId and run id of one dialog. Confirming opens that run, and cancelling deletes
     * it on the server.
     */
    class MyDialogCallBack implements MyDialogTool.DialogCallBack2 {
        String runid;
        private String flowId;

        public MyDialogCallBack(String flowId, String runid) {
            this.flowId = flowId;
            this.runid = runid;
        }

        @Override
        public void setOnConfrimListener(String runName) {
            // RunID is restored from this dialog's own run id before it is read, because the
            // shared field may have been overwritten by another getRunIdFrom call.
            RunID = runid;
            intentWorkFlow(flowId, runName);
        }

        @Override
        public void setOnCancelListener() {
            deleteRun(runid);
        }
    }

    public void intentWorkFlow(String flowId, String runname) {
        Intent intent = new Intent(this, WorkFlowWebActivity.class);
        // TextUtils.isEmpty covers null, so a missing name gives an empty runname parameter.
        // Otherwise the name is encoded with Uri.encode, so "Trip 42" is sent as "Trip%2042".
        if (TextUtils.isEmpty(runname)) {
            intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=1&prcsId=1&runId=" + RunID + "&runname=");
        } else {
            intent.putExtra("url", Info.WorkFlowDetail + "flowId=" + flowId + "&flowStep=1&prcsId=1&runId=" + RunID + "&runname=" + Uri.encode(runname));
        }
        intent.putExtra("title", runname);
        intent.putExtra("type", "work");
        intent.putExtra("flowId", flowId);
        intent.putExtra("flowPrcs", "1");
        intent.putExtra("runId", RunID);
        startActivity(intent);
    }

    /**
     * Marks the given run with status "1" through the delete request. The progress dialog is
     * dismissed on both paths.
     */
    public void deleteRun(String runid) {
        DialogUtil.getInstance().showProgressDialog(this);
        com.pridavo.oa.http.RequestParams params = new com.pridavo.oa.http.RequestParams();
        params.put("runId", runid);
        params.put("status", "1");
        super.RequestGet(Info.workDelete, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject json = JSON.parseObject(obj.toString());
                boolean flag = json.getBoolean("flag");
            }

            @Override
            public void onFailure(Object paramObject) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

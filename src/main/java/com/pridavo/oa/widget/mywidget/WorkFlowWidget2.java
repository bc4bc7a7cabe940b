/*
 * Shows one workflow category as a grid that starts open and can be folded with a separate
 * open/close button. The category's flow types are fetched as soon as the view is built, with a
 * progress dialog shown until the response. A tap on a flow is passed to the WorkFlowListener only
 * if the flow's mobileNewType is empty or "1"; otherwise a no-permission toast is shown.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WorkFlowGridViewAdapter1;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.WorkDeptChildsBean;
import com.pridavo.oa.model.WorkNewType;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开收起的流程网格控件
 */
public class WorkFlowWidget2 extends LinearLayout {
    public View widget;
    public TextView groupTitle;
    public TextView close_open;
    public GridView gv;
    private WorkFlowGridViewAdapter1 adapter;
    WorkDeptChildsBean mBean;
    public WorkFlowListener workFlowListener;
    Context context;
    int position;
    //二级的数据bean
    WorkNewType mWorkBean;
    //工作流分类数据集合 （主要用到flowName flowId）
    private List<WorkNewType.ObjBean> newTypeList;

    public interface WorkFlowListener {
        void getFlowData(String flowId, String flowName);
    }

    /**
     * Matches the grid's starting open state and decides which way the close_open button toggles
     * next.
     */
    boolean isOpen = true;//默认网格打开
    boolean isFirst = true;//网格数据是否请求过


    public WorkFlowWidget2(Context context, WorkDeptChildsBean mBean, WorkFlowListener workFlowListener, int position) {
        super(context);
        this.mBean = mBean;
        this.workFlowListener = workFlowListener;
        this.context = context;
        this.position = position;
        getView();
    }


    public void getView() {
        widget = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_application2, null);
        groupTitle = (TextView) widget.findViewById(R.id.title);
        close_open = (TextView) widget.findViewById(R.id.close_open);
        gv = (GridView) widget.findViewById(R.id.fav_list_gv);
        groupTitle.setText(mBean.getSortName());
        // The request is sent before newTypeList and the adapter are created below.
        // initAdapterData depends on both being set by the time the response callback runs.
        getTwoData(mBean.getSortId());
        newTypeList = new ArrayList<>();
        adapter = new WorkFlowGridViewAdapter1(getContext(), newTypeList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(onItemClickListener);
        close_open.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the grid's visibility and sets the button label to the action
                // that is now available: menu_open after folding, menu_close after unfolding.
                if (isOpen) {
                    gv.setVisibility(View.GONE);
                    isOpen = false;
                    close_open.setText(getResources().getString(R.string.menu_open));
                } else {
                    isOpen = true;
                    gv.setVisibility(View.VISIBLE);
                    close_open.setText(getResources().getString(R.string.menu_close));
                }
            }
        });
        addView(widget);
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WorkNewType.ObjBean flowBean = (WorkNewType.ObjBean) parent.getAdapter().getItem(position);
            // An empty or null mobileNewType allows creation the same way "1" does. For example,
            // "0" shows the toast and does not call the listener.
            if(!TextUtils.isEmpty(flowBean.getMobileNewType())){
                if(flowBean.getMobileNewType().equals("1")){
                    workFlowListener.getFlowData(String.valueOf(flowBean.getFlowId()), flowBean.getFlowName());
                }else{
                    Toast.makeText(context, "您没有此流程的新建权限", Toast.LENGTH_SHORT).show();
                }
            }else{
                workFlowListener.getFlowData(String.valueOf(flowBean.getFlowId()), flowBean.getFlowName());
            }

        }
    };

    /**
     * Shows the shared progress dialog before posting. Both callbacks dismiss it, so it closes
     * whether the request succeeds or fails.
     */
    private void getTwoData(int sortId) {
        DialogUtil.getInstance().showProgressDialog(context);
        RequestParams params = new RequestParams();
        params.put("sortId", Integer.valueOf(sortId));
        XutilsTool.Post(Cfg.loadStr("regUrl", "") + Info.WorkFlowNewTwo, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                isFirst = false;
                mWorkBean = JSON.parseObject(object.toString(), WorkNewType.class);
                if (mWorkBean != null) {
                    if (mWorkBean.isFlag()) {
                        initAdapterData(mWorkBean);
                    } else {
                        isFirst = true;
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                isFirst = true;
            }
        });
    }

    /**
     * Appends the response's items to the list the adapter holds, then notifies the adapter so the
     * grid redraws.
     */
    private void initAdapterData(WorkNewType workNewType) {
        if (newTypeList != null && newTypeList.size() > 0) {
            newTypeList.size();
        }
        if (workNewType != null) {
            if (workNewType.getObj() != null && workNewType.getObj().size() > 0) {
                newTypeList.addAll(workNewType.getObj());
            }
        }
        adapter.notifyDataSetChanged();
    }

}

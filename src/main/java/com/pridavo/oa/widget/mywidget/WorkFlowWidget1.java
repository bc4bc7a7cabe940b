/*
 * Shows one workflow category as a collapsible grid whose flow types are fetched from the server
 * on demand. Tapping the title toggles the grid, and the first opening posts the category's sortId
 * to the WorkFlowNewTwo endpoint. The parsed items replace the contents of the list the adapter
 * was built on. The isFirst flag stays true until a successful response arrives, so a failed or
 * rejected request is retried on the next opening. The first category, at position 0, is fetched
 * as soon as it is built.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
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
import com.pridavo.oa.model.WorkFlowListBean1;
import com.pridavo.oa.model.WorkNewType;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作新页面 网格的控件
 */
public class WorkFlowWidget1 extends LinearLayout {
    public View widget;
    public TextView groupTitle;
    public GridView gv;
    private WorkFlowGridViewAdapter1 adapter;
    private WorkFlowListBean1.DatasBean datasBean;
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
     * Tracks the grid state for the title toggle. It starts false regardless of the grid's
     * visibility in the layout.
     */
    boolean isOpen = false;//网格是否打开
    /**
     * True until a successful response has filled the grid. It is set back to true on failure or
     * when the response flag is false.
     */
    boolean isFirst = true;//网格数据是否请求过


    public WorkFlowWidget1(Context context, WorkFlowListBean1.DatasBean datasBean, WorkFlowListener workFlowListener, int position) {
        super(context);
        this.datasBean = datasBean;
        this.workFlowListener = workFlowListener;
        this.context = context;
        this.position = position;
        getView();
    }


    public void getView() {
        widget = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_application, null);
        groupTitle = (TextView) widget.findViewById(R.id.title);
        gv = (GridView) widget.findViewById(R.id.fav_list_gv);
        groupTitle.setText(datasBean.getSortName());
        newTypeList = new ArrayList<>();
        // The adapter keeps this same list instance, so initAdapterData changes the list in place
        // and then only notifies the adapter.
        adapter = new WorkFlowGridViewAdapter1(getContext(), newTypeList);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(onItemClickListener);
         // Only the first category loads eagerly. The others wait for their first opening.
         if (position == 0) {
             getTwoData(datasBean.getSortId());
        }
        groupTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpen) {
                    gv.setVisibility(View.GONE);
                    isOpen = false;
                } else {
                    isOpen = true;
                    gv.setVisibility(View.VISIBLE);
                    // Fetches only if no request has succeeded yet. For example, a request whose
                    // flag is false leaves isFirst true, so the next opening sends another
                    // request.
                    if (isFirst) {
                        getTwoData(datasBean.getSortId());
                    }
                }
            }
        });
        addView(widget);
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WorkNewType.ObjBean flowBean = (WorkNewType.ObjBean) parent.getAdapter().getItem(position);
            workFlowListener.getFlowData(String.valueOf(flowBean.getFlowId()), flowBean.getFlowName());
        }
    };

    /**
     * Posts sortId to the second-level flow endpoint. isFirst is cleared on success, then restored
     * if the server's flag is false, in which case the server message is toasted. A response that
     * parses to null leaves isFirst false.
     */
    private void getTwoData(int sortId) {
        RequestParams params = new RequestParams();
               params.put("sortId", Integer.valueOf(sortId));
        XutilsTool.Post(Cfg.loadStr("regUrl", "") + Info.WorkFlowNewTwo, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                isFirst = false;
                mWorkBean = JSON.parseObject(object.toString(), WorkNewType.class);
                if (mWorkBean != null) {
                    if (mWorkBean.isFlag()) {
                        initAdapterData(mWorkBean);
                    } else {
                        isFirst = true;
                        Toast.makeText(context, mWorkBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                LogUtil.i("info", object.toString());
                isFirst = true;
            }
        });
    }

    /**
     * Replaces the grid's contents. For example, three old items followed by a response with an
     * empty or null obj leave the grid empty after the refresh.
     */
    private void initAdapterData(WorkNewType workNewType) {
        if (newTypeList != null && newTypeList.size() > 0) {
            newTypeList.clear();
        }
        if (workNewType != null) {
            if (workNewType.getObj() != null && workNewType.getObj().size() > 0) {
                newTypeList.addAll(workNewType.getObj());
            }
        }
        adapter.notifyDataSetChanged();
    }

}

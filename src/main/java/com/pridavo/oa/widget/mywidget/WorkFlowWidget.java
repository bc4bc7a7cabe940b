/*
 * Shows one workflow category as a titled grid of flow types taken from a list bean passed in at
 * construction. A tap on a grid cell hands that flow's id and name to the WorkFlowListener. The
 * constructor must call getView before setWidgetData, because setWidgetData fills the grid and
 * title views that getView finds.
 */
package com.pridavo.oa.widget.mywidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.adapter.WorkFlowGridViewAdapter;
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.model.WorkFlowListBean;

/**
 * 网格的控件
 */
public class WorkFlowWidget extends LinearLayout {
    public View widget;
    public TextView groupTitle;
    public GridView gv;
    private WorkFlowGridViewAdapter adapter;
    private WorkFlowListBean workFlowListBean;
    public WorkFlowListener workFlowListener;

    /**
     * Callback fired on a grid tap. It must be non-null, because onItemClick calls it without a
     * check.
     */
    public interface WorkFlowListener {
        void getFlowData(String flowId, String flowName);
    }

    public WorkFlowWidget(Context context, WorkFlowListBean workFlowListBean, WorkFlowListener workFlowListener) {
        super(context);
        this.workFlowListBean = workFlowListBean;
        this.workFlowListener = workFlowListener;
        getView();
        setWidgetData();
    }


    public void getView() {
        widget = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_application, null);
        groupTitle = (TextView) widget.findViewById(R.id.title);
        gv = (GridView) widget.findViewById(R.id.fav_list_gv);
        gv.setOnItemClickListener(onItemClickListener);
        addView(widget);
    }

    public void setWidgetData() {
        // The adapter receives the bean's flow type list directly, and the category's sort name
        // becomes the title.
        adapter = new WorkFlowGridViewAdapter(getContext(), workFlowListBean.getFlowTypes());
        gv.setAdapter(adapter);
        groupTitle.setText(workFlowListBean.getSortName());
    }

    OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Assumes every adapter item is a WorkFlowBean; any other item type fails the cast.
            WorkFlowBean flowBean = (WorkFlowBean) parent.getAdapter().getItem(position);
            workFlowListener.getFlowData(flowBean.getFlowId(), flowBean.getFlowName());
        }
    };
}

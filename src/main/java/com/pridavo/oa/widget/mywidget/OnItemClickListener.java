package com.pridavo.oa.widget.mywidget;

import android.widget.AdapterView;

/**
 * 网格控件(WorkFlowWidget、WorkFlowWidget1、WorkFlowWidget2)里点击流程项的监听，即 AdapterView 的点击监听。
 */
public interface OnItemClickListener extends AdapterView.OnItemClickListener {
}

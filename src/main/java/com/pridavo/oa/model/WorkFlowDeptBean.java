/*
 * A wrapper that holds the top-level list of flow category nodes. datas is null until setDatas
 * runs.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 新建工作的流程分类列表。
 */
public class WorkFlowDeptBean {

    private List<WorkDeptChildsBean> datas;

    public List<WorkDeptChildsBean> getDatas() {
        return datas;
    }

    public void setDatas(List<WorkDeptChildsBean> datas) {
        this.datas = datas;
    }
}

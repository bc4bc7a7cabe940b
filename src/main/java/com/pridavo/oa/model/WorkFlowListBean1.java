/*
 * A wrapper for a flow category list result. The outer class holds datas, a list of the nested
 * DatasBean type, and each DatasBean is a flat id-and-name pair with no children.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 流程分类列表的返回。
 */
public class WorkFlowListBean1 {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * DatasBean is static, so it can be created without an outer instance. Its sortId reads as 0
     * when never set.
     */
    public static class DatasBean {

        private int sortId;
        private String sortName;

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }
    }
}

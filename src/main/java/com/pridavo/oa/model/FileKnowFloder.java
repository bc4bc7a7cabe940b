/*
 * Carries a boolean status and two lists of FileKnowBean, datas and setData, each stored and
 * returned unchanged through its accessors.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 知识库/文件柜列表的返回;datas 为本人文件,setData 为共享文件。
 */
public class FileKnowFloder {

    private boolean status;
    private List<FileKnowBean> datas;
    /**
     * The field name gives its setter the doubled name setSetData, while the property name seen by
     * JavaBeans introspection is still setData.
     */
    private List<FileKnowBean> setData;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<FileKnowBean> getDatas() {
        return datas;
    }

    public void setDatas(List<FileKnowBean> datas) {
        this.datas = datas;
    }

    public List<FileKnowBean> getSetData() {
        return setData;
    }

    public void setSetData(List<FileKnowBean> setData) {
        this.setData = setData;
    }
}

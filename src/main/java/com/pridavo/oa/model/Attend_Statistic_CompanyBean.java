/*
 * Groups company attendance statistics: two counts kept as strings and two lists of data and rank
 * beans, stored and returned by reference.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class; serializing succeeds
 * only if both lists and their elements are serializable.
 */
public class Attend_Statistic_CompanyBean implements Serializable {
    private String userAll;
    private String userSize;// 提交人数
    private List<Attend_Statistic_DataBean> list;
    private List<Attend_Statistic_RankBean> baseSupplements;

    public void setUserSize(String userSize) {
        this.userSize = userSize;
    }

    public String getUserSize() {
        return userSize;
    }

    public List<Attend_Statistic_DataBean> getList() {
        return list;
    }

    public void setList(List<Attend_Statistic_DataBean> list) {
        this.list = list;
    }

    public List<Attend_Statistic_RankBean> getBaseSupplements() {
        return baseSupplements;
    }

    public void setBaseSupplements(List<Attend_Statistic_RankBean> baseSupplements) {
        this.baseSupplements = baseSupplements;
    }

    public String getUserAll() {
        return userAll;
    }

    public void setUserAll(String userAll) {
        this.userAll = userAll;
    }
}

package com.pridavo.oa.persenter.ChoosePeoplePersenter;

import com.pridavo.oa.model.UserBean;

import java.util.List;

/**
 * 人员查询接口返回的数据: the reply is parsed into this with fastjson, and its "obj" array holds
 * the users. obj stays null when the reply has no "obj".
 */
public class ChoosePeoModel {

    private List<UserBean> obj;

    public List<UserBean> getObj() {
        return obj;
    }

    public void setObj(List<UserBean> obj) {
        this.obj = obj;
    }
}

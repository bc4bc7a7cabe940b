package com.pridavo.oa.persenter.ChooseOrgPeoPersenter;

import com.pridavo.oa.model.UserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide store of selected users, keyed by userId and shared through getSelectIntence. The
 * map is recreated by getSelectIntence when it is null, such as after deleteMap.
 */
public class SelectDataImpl {
   static Map<String, UserBean> mSelectMap;
   static SelectDataImpl selectData;

    public static SelectDataImpl getSelectIntence() {
        if (selectData == null) {
            selectData = new SelectDataImpl();
        }
        if (mSelectMap == null) {
            mSelectMap = new HashMap<>();
        }
        return selectData;
    }


    public void insertAllMap(List<UserBean> mList) {
        for (int i = 0; i < mList.size(); i++) {
            mSelectMap.put(mList.get(i).getUserId(), mList.get(i));
        }
    }

    public void removeMapById(String userId) {
        mSelectMap.remove(userId);
    }

    public void removeMap(){
        mSelectMap.clear();
    }

    public void deleteMap() {
        mSelectMap = null;
    }

    public void insertMap(UserBean userBean) {
        mSelectMap.put(userBean.getUserId(), userBean);
    }

    public Map<String, UserBean> getMapData() {
        return mSelectMap;
    }
}

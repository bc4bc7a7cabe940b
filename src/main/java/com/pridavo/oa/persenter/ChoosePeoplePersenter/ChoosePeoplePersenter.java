/*
 * Drives a people-picker screen. It fetches the whole staff list or a keyword search over HTTP,
 * and for the staff list it puts cached recent contacts first. It keeps two shared structures in
 * step: mList holds the rows, and the select flags on those rows drive the main list; mSelectMap
 * holds the chosen users keyed by id, and the bottom strip is rebuilt from it. Every change is
 * pushed to IChoosePeopleView, and errorData receives "1" when rows arrived and "0" otherwise.
 * selectOrg must succeed before selectUser can use the organisation search, because the org type
 * it stores picks the endpoint.
 */
package com.pridavo.oa.persenter.ChoosePeoplePersenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePeoplePersenter {
    BaseActivity activity;
    /**
     * Rows shown in the main list, in display order; positions passed to onListClick index into
     * it, and header rows carry the userId "type100".
     */
    List<UserBean> mList;
    List<UserBean> mList2;
    List<UserBean> TopUserBeans;
    List<UserBean> selectUsersList;
    Context mContext = null;
    /**
     * Chosen users keyed by userId, so picking the same user twice leaves one entry; the bottom
     * strip is built only from this map.
     */
    Map<String, UserBean> mSelectMap;
    IChoosePeopleView iChoosePeopleView = null;

    //人员查询接口返回的数据
    ChoosePeoModel choosePeoModel;

    /**
     * Set only by selectOrg from the server response and null until that request succeeds.
     */
    String orgType;

    /**
     * The context must be a BaseActivity, because every request goes through its RequestGet; any
     * other Context throws ClassCastException here.
     */
    public ChoosePeoplePersenter(Context context, IChoosePeopleView iChoosePeopleView) {
        mContext = context;
        activity = (BaseActivity) mContext;
        this.iChoosePeopleView = iChoosePeopleView;
        mList = new ArrayList<>();
        mList2 = new ArrayList<>();
        TopUserBeans = new ArrayList<>();
        mSelectMap = new HashMap<>();
        selectUsersList = new ArrayList<>();
    }

    //获取全部的公司人员列表
    public void getAllList(List<UserBean> copyUser) {
        DialogUtil.getInstance().showProgressDialog(mContext);
        // No query parameters are sent; the progress dialog shown above is dismissed in both
        // callbacks.
        activity.RequestGet(Info.GetDeptUser, null, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                DialogUtil.getInstance().dismissProgressDialog();
                // Runs after the clear, so the final order is the recent-contacts header, the
                // recent contacts, the department header, then department staff; if the response
                // has no staff, the recent contacts stay in mList even though the view is told
                // "0".
                AllList();
                choosePeoModel = JSON.parseObject(o.toString(), ChoosePeoModel.class);
                UserBean deptHeader = new UserBean();
                deptHeader.setUserName("本部门人员");
                deptHeader.setUserId("type100");
                if (choosePeoModel.getObj() != null && choosePeoModel.getObj().size() > 0) {
                    mList.add(deptHeader);
                    mList.addAll(choosePeoModel.getObj());
                    // Re-applies the caller's preselection to the fresh rows before they reach the
                    // view.
                    copyDataShow(copyUser);
                    iChoosePeopleView.showList(mList);
                    iChoosePeopleView.errorData("1");

                } else {
                    iChoosePeopleView.errorData("0");
                }
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                iChoosePeopleView.errorData("0");
            }
        });
    }

    //获取最近联系人
    public void AllList() {
        if (TopUserBeans != null && TopUserBeans.size() > 0) {
            TopUserBeans.clear();
        }
        ACache acache = ACache.get(mContext);
        String topUserJson = acache.getAsString("topUser");
        // The cache entry "topUser" is a JSON array of users; a missing entry leaves TopUserBeans
        // null, and then nothing is prepended.
        TopUserBeans = JSON.parseArray(topUserJson, UserBean.class);
        if (TopUserBeans != null && TopUserBeans.size() > 0) {
            UserBean userBean = new UserBean();
            userBean.setUserName(mContext.getString(R.string.choose_people_recent_contacts));
            userBean.setUserId("type100");
            TopUserBeans.add(0, userBean);
            mList.addAll(0, TopUserBeans);
        }
    }

    //展示底部回显的列表list
    public void showBottomList() {
        // Rebuilt from scratch on each call, so the strip follows HashMap iteration order rather
        // than the order in which users were picked.
        selectUsersList.clear();
        for (Map.Entry<String, UserBean> entry : mSelectMap.entrySet()) {
            selectUsersList.add(entry.getValue());
        }
        iChoosePeopleView.showBottomList(selectUsersList);
    }

    //底部回显的列表删除
    public void deleteBottomList(String userId) {
        if (mSelectMap != null) {
            mSelectMap.remove(userId);
        }
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                // Clears every row with that id, because one user can appear both among recent
                // contacts and in the department list.
                if (mList.get(i).getUserId().equals(userId)) {
                    mList.get(i).setSelectflag(false);
                }
            }
        }
        iChoosePeopleView.showList(mList);
        showBottomList();

    }

    //按关键字查询人员
    public void selectUser(String userName, List<UserBean> copyUser, String applyType) {
        DialogUtil.getInstance().showProgressDialog(mContext);
        RequestParams params = new RequestParams();
        params.put("search", userName);
        String url;
        // An orgType of "1" selects the organisation search; any other value, including null
        // before selectOrg returns, uses a contacts search with an empty deptNo.
        if (!TextUtils.isEmpty(orgType) && orgType.equals("1")) {
            url = Info.selectUserByOrg;
        } else {
            if (TextUtils.equals("email", applyType) && AppOwnerTool.getInstance().isTargetOwner("PRIDAVO")) {
                url = "/user/getEmailBySearchBaiOrg";
            } else {
                url = "/user/getBySearchBaiOrg";
            }
            params.put("deptNo", "");
        }
        activity.RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                // Search results replace mList entirely, so no header rows or recent contacts
                // appear in search mode.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                choosePeoModel = JSON.parseObject(o.toString(), ChoosePeoModel.class);
                if (choosePeoModel.getObj() != null && choosePeoModel.getObj().size() > 0) {
                    mList.addAll(choosePeoModel.getObj());
                    copyDataShow(copyUser);
                    iChoosePeopleView.selectUser(mList);
                    iChoosePeopleView.errorData("1");
                } else {
                    iChoosePeopleView.errorData("0");
                }
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                iChoosePeopleView.errorData("0");
            }
        });
    }

    /**
     * 查询登录类型接口，是否是联系人列表接口还是组织结构接口
     */
    public void selectOrg() {
        RequestParams params = new RequestParams();
        activity.RequestGet(Info.queryUserType, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(o.toString());
                    JSONObject obj = jsonObject.getJSONObject("object");
                    // Any parse error or missing "object" field is swallowed, which leaves orgType
                    // as it was.
                    orgType = obj.getString("paraValue");
                }catch (Exception e){
                }
            }

            @Override
            public void onFailure(Object o) {
            }
        });
    }

    //点击全选按钮
    public void chooseAllList(){
        // Marks every user row, skipping "type100" header rows, and adds each one to mSelectMap by id.
        for (int i=0;i<mList.size();i++){
            if ("type100".equals(mList.get(i).getUserId())) {
                continue;
            }
            mList.get(i).setSelectflag(true);
            mSelectMap.put(mList.get(i).getUserId(),mList.get(i));
        }
        iChoosePeopleView.showList(mList);
        showBottomList();
    }

    //回退列表
    public List<UserBean> backList(){
        // Returns the presenter's own list, so the caller's changes alter these rows.
        return mList;
    }

    //回显已选人员
    public void copyDataShow(List<UserBean> presetUsers){
        // Example: rows with ids type100, a and b and presets with ids b and c flag row b, put b
        // and c in the map, and show two users in the bottom strip.
        if (mList!=null&&mList.size()>0&&presetUsers != null && presetUsers.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < presetUsers.size(); j++) {
                    if (mList.get(i).getUserId().equals(presetUsers.get(j).getUserId())) {
                        mList.get(i).setSelectflag(true);
                    }
                }
            }
            for (int i = 0; i < presetUsers.size(); i++) {
                // Every preset user enters the map even when no row matches it, so that user still
                // appears in the bottom strip.
                mSelectMap.put(presetUsers.get(i).getUserId(), presetUsers.get(i));
            }
            showBottomList();
        }
    }

    //列表点击事件
    public void onListClick(int position, boolean selected){
        // position indexes mList as it was last passed to the view.
        if (selected) {
            mList.get(position).setSelectflag(true);
            mSelectMap.put(mList.get(position).getUserId(), mList.get(position));
        } else {
            mList.get(position).setSelectflag(false);
            mSelectMap.remove(mList.get(position).getUserId());
        }
        showBottomList();
    }

    //底部点击事件
    public void onBoomClick(int position, boolean userCls){

    }
}

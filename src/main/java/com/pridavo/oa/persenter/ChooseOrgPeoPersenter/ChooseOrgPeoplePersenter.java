/*
 * Presenter behind a people picker that loads users for a department or a search into mList and
 * pushes lists and status codes to an IChoosePeopleView. It records picks both in its own map and
 * in the process-wide SelectDataImpl store. Network replies arrive through activity.RequestGet
 * callbacks, which replace mList and report errorData "1" when there are rows or "0" for none or
 * failure. Selection changes end in showBottomList, which rebuilds selectUsersList from the shared
 * store. selectOrg must finish before selectUser if the organisation search endpoint is wanted.
 */
package com.pridavo.oa.persenter.ChooseOrgPeoPersenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChoosePeoplePersenter.IChoosePeopleView;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseOrgPeoplePersenter {
    Context mContext = null;
    BaseActivity activity;
    IChoosePeopleView iChoosePeopleView = null;
    /**
     * mList holds the rows currently handed to the view and is cleared and refilled by each
     * successful request.
     */
    List<UserBean> mList, mList2, TopUserBeans;
    /**
     * Picks made through this presenter, keyed by userId, so picking the same user twice keeps a
     * single entry.
     */
    Map<String, UserBean> mSelectMap;
    List<UserBean> selectUsersList;
    ChoosePeoModel choosePeoModel;
    /**
     * Set from the paraValue that selectOrg reads, and stays null until that request succeeds.
     */
    String orgType;
    SelectDataImpl selectData;

    public ChooseOrgPeoplePersenter(Context mContext, IChoosePeopleView iChoosePeopleView) {
        this.mContext = mContext;
        // The context must be a BaseActivity because requests go through its RequestGet; any other
        // Context throws ClassCastException here.
        activity = (BaseActivity) mContext;
        this.iChoosePeopleView = iChoosePeopleView;
        mList = new ArrayList<>();
        mList2 = new ArrayList<>();
        TopUserBeans = new ArrayList<>();
        mSelectMap = new HashMap<>();
        selectUsersList = new ArrayList<>();
        selectData = SelectDataImpl.getSelectIntence();
    }

    /**
     * 根据部门id 获取用户
     * 获取全部用户
     *
     * @param deptId
     */
    public void getAllList(String deptId) {
        DialogUtil.getInstance().showProgressDialog(mContext);
        RequestParams params = new RequestParams();
        params.put("deptId", deptId);
        activity.RequestGet(Info.OrganizeBai, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // The list is cleared on every success, so an empty reply leaves mList empty and
                // only errorData "0" is sent, with no new showList call.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                DialogUtil.getInstance().dismissProgressDialog();
                choosePeoModel = JSON.parseObject(response.toString(), ChoosePeoModel.class);
                if (choosePeoModel.getObj() != null && choosePeoModel.getObj().size() > 0) {
                    mList.addAll(choosePeoModel.getObj());
                    iChoosePeopleView.showList(mList);
                    iChoosePeopleView.errorData("1");
                } else {
                    iChoosePeopleView.errorData("0");
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                iChoosePeopleView.errorData("0");
            }
        });
    }


    /**
     * 已选人员列表
     * <p>
     * 将mSelectMap 与 SelectDataImpl 中的已选人员合并，
     * 再把合并后的人员放入selectUsersList，交给iChoosePeopleView 展示
     */
    public void showBottomList() {
        selectUsersList.clear();
        Set<Map.Entry<String, UserBean>> entries = mSelectMap.entrySet();
        if (entries != null && entries.size() > 0) {
            // Two-way merge: the shared store gains the local picks, then the local map gains the
            // shared ones, so both hold the union. For example, local {a} and shared {b} both
            // become {a, b}.
            selectData.getMapData().putAll(mSelectMap);
            mSelectMap.putAll(selectData.getMapData());
            // The bottom list follows the shared HashMap's iteration order, not the order in which
            // users were picked.
            Set<Map.Entry<String, UserBean>> set = selectData.getMapData().entrySet();
            if (set != null && set.size() > 0) {
                for (Map.Entry<String, UserBean> item : set) {
                    selectUsersList.add(item.getValue());
                }
            }
        } else {
            if (selectData == null) {
                selectData = SelectDataImpl.getSelectIntence();
            }
            Set<Map.Entry<String, UserBean>> set = selectData.getMapData().entrySet();
            if (set != null && set.size() > 0) {
                for (Map.Entry<String, UserBean> item : set) {
                    selectUsersList.add(item.getValue());
                }
            }
        }
        iChoosePeopleView.showBottomList(selectUsersList);
    }

    /**
     * 将该用户从已选集合中移除。
     *
     * @param userId
     */
    public void deleteBottomList(String userId) {
        // The user is removed from both maps so the merge in the next showBottomList cannot put it
        // back.
        if (mSelectMap != null && selectData.getMapData() != null) {
            mSelectMap.remove(userId);
            selectData.removeMapById(userId);
        }
        /**
         * 当集合中至少有一条数据，遍历该集合，通过比对获取的UserId 与该集合的UserId是否相同
         * 相同将人员选中状态改为false
         */
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getType().equals("people")) {
                    if (mList.get(i).getUserId().equals(userId)) {
                        mList.get(i).setSelectflag(false);
                    }
                }
            }
        }
        // Both lists are redrawn: the main list to show the cleared flag, and the bottom list
        // without the removed user.
        iChoosePeopleView.showList(mList);
        showBottomList();
    }
    /**
     * 通过userName进行模糊查询用户
     *
     * @param userName
     */
    public void selectUser(String userName) {
        DialogUtil.getInstance().showProgressDialog(mContext);
        RequestParams params = new RequestParams();
        params.put("search", userName);
        String url = "";
        // With orgType "1" the organisation search endpoint is used. Otherwise, including while
        // selectOrg has not yet returned, the fixed path is called with an empty deptNo.
        if (!TextUtils.isEmpty(orgType) && orgType.equals("1")) {
            url = Info.selectUserByOrg;
        } else {
            params.put("deptNo", "");
            url = "/user/getBySearchBaiOrg";
        }
        activity.RequestGet(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                choosePeoModel = JSON.parseObject(response.toString(), ChoosePeoModel.class);
                if (choosePeoModel.getObj() != null && choosePeoModel.getObj().size() > 0) {
                    mList.addAll(choosePeoModel.getObj());
                    iChoosePeopleView.selectUser(mList);
                    iChoosePeopleView.errorData("1");
                } else {
                    iChoosePeopleView.errorData("0");
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
                iChoosePeopleView.errorData("0");
            }
        });
    }

    public void selectOrg() {
        RequestParams params = new RequestParams();
        activity.RequestGet(Info.queryUserType, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject obj = JSONObject.parseObject(response.toString());
                    JSONObject object = obj.getJSONObject("object");
                    // Any parse problem, such as a missing object, is swallowed and leaves orgType
                    // as it was, so while it stays null, selectUser uses the non-organisation
                    // endpoint.
                    orgType = object.getString("paraValue");
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }


    /**
     * 一键全选
     *
     * @param mList
     */
    public void chooseAllList(List<UserBean> mList) {
        // The parameter shadows the mList field, so this marks and stores whatever list is passed,
        // such as the department list from DataComplete.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelectflag(true);
                mSelectMap.put(mList.get(i).getUserId(), mList.get(i));
            }
            selectData.insertAllMap(mList);
        }
        // This runs even for a null or empty list, so the bottom list is redrawn anyway.
        showBottomList();
    }

    /**
     * 返回当前人员列表
     *
     * @return
     */
    public List<UserBean> backList() {
        return mList;
    }

    /**
     * 带出已选中的人，搜索能也能选中
     *
     * @param selectList
     */
    public void copyDataShow(List<UserBean> selectList) {
        // Nothing happens unless both lists have rows; with an empty mList, the passed users are
        // not added to the local map either.
        if (mList != null && mList.size() > 0 && selectList != null && selectList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < selectList.size(); j++) {
                    // Matching by userId takes mList size times selectList size checks. A user in
                    // selectList but not in mList is still added to the map below.
                    if (mList.get(i).getUserId().equals(selectList.get(j).getUserId())) {
                        mList.get(i).setSelectflag(true);
                    }
                }
            }
            for (int i = 0; i < selectList.size(); i++) {
                mSelectMap.put(selectList.get(i).getUserId(), selectList.get(i));
            }
            showBottomList();
        }
    }

    /**
     * 点击列表项：flag 为true 时选中该用户并存入map 集合，
     * 为false 时取消选中并从map 集合中移除
     *
     * @param position
     */
    public void onListClick(int position, boolean flag) {
        // position must be a valid index into mList, or get throws IndexOutOfBoundsException.
        if (flag) {
            mList.get(position).setSelectflag(true);
            mSelectMap.put(mList.get(position).getUserId(), mList.get(position));
            selectData.insertMap(mList.get(position));
        } else {
            mList.get(position).setSelectflag(false);
            mSelectMap.remove(mList.get(position).getUserId());
            selectData.removeMapById(mList.get(position).getUserId());
        }
        showBottomList();
    }

    public void onBoomClick(int position, boolean flag) {
    }

    /**
     * 清空map集合
     * 将改变之后数据同步
     */
    public void clearMap() {
        // Only the local map is cleared; the shared store keeps its entries, so the following
        // showBottomList still lists them.
        mSelectMap.clear();
        showBottomList();
    }

    /**
     * 获取部门下所有用户并全部选中
     *
     * @param deptNo
     */
    public void DataComplete(final String deptNo) {
        RequestParams params = new RequestParams();
        params.put("deptId", deptNo);
        activity.RequestGet(Info.GetDeptOrgUser, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject json = JSONObject.parseObject(response.toString());
                    // If "flag" is missing, unboxing throws and the catch block shows an error.
                    boolean flag = json.getBoolean("flag");
                    // obj is parsed before flag is checked, so a malformed obj reaches the catch
                    // block even when flag is false.
                    List<UserBean> list = JSONArray.parseArray(json.getString("obj"), UserBean.class);
                    if (flag) {
                        chooseAllList(list);
                    } else {
                        T.showShort(mContext.getString(R.string.net_error));
                    }
                } catch (Exception e) {
                    T.showShort(mContext.getString(R.string.net_error));
                }
            }

            @Override
            public void onFailure(Object error) {
                T.showShort(mContext.getString(R.string.net_error));
            }
        });
    }
}

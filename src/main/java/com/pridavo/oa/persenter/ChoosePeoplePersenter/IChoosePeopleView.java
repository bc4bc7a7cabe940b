/*
 * Callbacks through which ChoosePeoplePersenter sends the screen its rows, the bottom selection
 * and a "1"/"0" data flag.
 */
package com.pridavo.oa.persenter.ChoosePeoplePersenter;

import com.pridavo.oa.model.UserBean;

import java.util.List;

public interface IChoosePeopleView {
    public void showList(List<UserBean> mList);
    public void showBottomList(List<UserBean> selectedUsers);
    public void removeSelectBottomBean(String userId);
    public void selectUser(List<UserBean> users);
    public void errorData(String type);
}

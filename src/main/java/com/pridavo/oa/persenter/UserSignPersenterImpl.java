/*
 * Builds a fixed list of status signs, each pairing an image resource id with a label, and hands
 * it to the view in onStart. setSignView lets the view be replaced after construction.
 */
package com.pridavo.oa.persenter;

import com.pridavo.oa.R;

import java.util.ArrayList;
import java.util.List;

public class UserSignPersenterImpl implements UserSignPersenter {

    IUserSignView mSignView;
    List<UserSign> mSignList = new ArrayList<>();
    /**
     * code and SignName are paired by index. The loop runs over code.length, so a shorter SignName
     * throws ArrayIndexOutOfBoundsException.
     */
    int[] code = {R.mipmap.icon_sign1,R.mipmap.icon_sign2,R.mipmap.icon_sign3,R.mipmap.icon_sign4, R.mipmap.icon_sign5,R.mipmap.icon_sign6,R.mipmap.icon_sign7};
    String[] SignName = {   "认真办公中", "休息充电中", "出差办事中", "学习提高中", "生病难受中", "总结报告中" , "开会中"};

    public void setSignView(IUserSignView signView) {
        this.mSignView = signView;
    }

    public UserSignPersenterImpl(IUserSignView mSignView) {
        this.mSignView = mSignView;
    }


    @Override
    public void onStart() {
        // initGrid clears the list before filling it, so a second onStart lists each sign once.
        initGrid();
        mSignView.showSign(mSignList);
    }

    @Override
    public void onStop() {

    }

    public void initGrid() {
        mSignList.clear();
        for (int i = 0; i < code.length; i++) {
            mSignList.add(new UserSign(code[i], SignName[i]));
        }
    }


}

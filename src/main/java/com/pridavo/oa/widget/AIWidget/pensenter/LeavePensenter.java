/*
 * Presenter that builds fixed, hard-coded option lists for a leave request and pushes each one to
 * the LeaveDateInterface given at construction. The three get methods are independent and can be
 * called in any order. Each fills its own field and then calls the matching setter on the
 * callback, so nothing reaches the view until that method runs. Every entry is created with the
 * same second argument, "0".
 */
package com.pridavo.oa.widget.AIWidget.pensenter;

import android.content.Context;

import com.pridavo.oa.widget.AIWidget.model.LeaveTimeModel;
import com.pridavo.oa.widget.AIWidget.model.LeaveTypeModel;
import com.pridavo.oa.widget.AIWidget.model.LeaveWhyModel;

import java.util.ArrayList;
import java.util.List;

public class LeavePensenter {
    Context mContext;
    /**
     * Receives every list, so it must be non-null: each get method calls it without checking.
     */
    LeaveDateInterface mLeaveDateInterFace;
    List<LeaveTypeModel> mLeaveTypeList;
    List<LeaveTimeModel> mLeaveTimeList;
    List<LeaveWhyModel> mLeaveWhyList;

    public LeavePensenter(Context mContext, LeaveDateInterface LeaveDateInterFace) {
        this.mContext = mContext;
        this.mLeaveDateInterFace = LeaveDateInterFace;
    }

    /**
     * 请假类型
     */
    public void getLeaveType() {
        // A new list replaces the field on each call instead of the old one being cleared, so a
        // list handed to the view earlier is not changed by a later call.
        mLeaveTypeList = new ArrayList<>();
        mLeaveTypeList.add(new LeaveTypeModel("事假", "0"));
        mLeaveTypeList.add(new LeaveTypeModel("病假", "0"));
        mLeaveTypeList.add(new LeaveTypeModel("年假", "0"));
        mLeaveTypeList.add(new LeaveTypeModel("婚假", "0"));
        mLeaveTypeList.add(new LeaveTypeModel("其他假期", "0"));
        mLeaveDateInterFace.setLeaveType(mLeaveTypeList);
    }

    /**
     * 何时请假
     */
    public void getLeaveTime() {
        mLeaveTimeList = new ArrayList<>();
        mLeaveTimeList.add(new LeaveTimeModel("明天上午", "0"));
        mLeaveTimeList.add(new LeaveTimeModel("明天下午", "0"));
        mLeaveTimeList.add(new LeaveTimeModel("明天全天", "0"));
        mLeaveTimeList.add(new LeaveTimeModel("后天上午", "0"));
        mLeaveTimeList.add(new LeaveTimeModel("后天下午", "0"));
        mLeaveTimeList.add(new LeaveTimeModel("后天全天", "0"));
        mLeaveTimeList.add(new LeaveTimeModel("其他时间", "0"));
        mLeaveDateInterFace.setLeaveTime(mLeaveTimeList);
    }

    /**
     * 请假原因
     */
    public void getLeaveWhy() {
        mLeaveWhyList = new ArrayList<>();
        mLeaveWhyList.add(new LeaveWhyModel("感冒了", "0"));
        mLeaveWhyList.add(new LeaveWhyModel("身体不适，在家休息", "0"));
        mLeaveWhyList.add(new LeaveWhyModel("生病了，去医院看病", "0"));
        mLeaveWhyList.add(new LeaveWhyModel("临时有事，需要处理", "0"));
        mLeaveWhyList.add(new LeaveWhyModel("以上都不是", "0"));
        mLeaveDateInterFace.setLeaveReason(mLeaveWhyList);
    }

}

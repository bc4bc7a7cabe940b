/*
 * Callback that a view implements to receive the three option lists for a leave request: types,
 * times and reasons. LeavePensenter calls each setter once for each matching get call.
 */
package com.pridavo.oa.widget.AIWidget.pensenter;

import com.pridavo.oa.widget.AIWidget.model.LeaveTimeModel;
import com.pridavo.oa.widget.AIWidget.model.LeaveTypeModel;
import com.pridavo.oa.widget.AIWidget.model.LeaveWhyModel;

import java.util.List;

public interface LeaveDateInterface {
    /**
     * 请假类型
     */
    void setLeaveType(List<LeaveTypeModel> list);

    /**
     * 何时请假
     */
    void setLeaveTime(List<LeaveTimeModel> list);

    /**
     * 请假原因
     */
    void setLeaveReason(List<LeaveWhyModel> list);
}

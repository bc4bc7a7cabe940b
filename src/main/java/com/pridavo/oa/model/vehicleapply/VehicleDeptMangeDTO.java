/*
 * Plain serializable bean for a vehicle-use request with department approval fields. Compared with
 * VehicleAdminMangeDTO, it has no deptReason field and adds a vuSuite field next to vuSuiteName.
 * Each accessor reads or writes one field with no checks, so value rules belong to whoever fills
 * it. Codes and display names (vuDept and vuDeptName, vuDriver and vuDriverName, vuUser and
 * vuUserName) are separate fields that are set independently. Fields that share a name with the
 * admin bean also share its type, int for vuId, vuMileage, isBack and vuOperator1SmsType and
 * String elsewhere, so copying them across needs no conversion.
 */
package com.pridavo.oa.model.vehicleapply;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure, and any
 * change to the field list changes it.
 */
public class VehicleDeptMangeDTO implements Serializable {
    /**
     * vu_deptManager:部门主任
     */
    private String deptManager;
    /**
     * vu_deptManagerName:部门主任姓名
     */
    private String deptManagerName;
    /**
     * dmer_status:部门审批状态
     */
    private String dmerStatus;
    /**
     * is_back:是否是当前用户 1.当前用户的申请 2.当前用户部门申请3.当前用户管理的申请4.历史申请
     */
    private int isBack;
    /**
     * msg_remind:短信提醒状态
     */
    private String smsRemind;
    /**
     * msg_remind_2:短信3提醒状态
     */
    private String sms2Remind;
    /**
     * v_id:ID
     */
    private String vId;
    /**
     * v_id_num:车牌号
     */
    private String vIdNum;
    /**
     * vu_dept:申请部门（关联部门表）
     */
    private String vuDept;
    /**
     * vu_destination:目的地
     */
    private String vuDestination;
    /**
     * vu_driver:驾驶员
     */
    private String vuDriver;
    /**
     * vu_end:车辆归还时间
     */
    private String vuEnd;
    /**
     * vu_id:ID
     */
    private int vuId;
    /**
     * vu_mileage:行驶公里数
     */
    private int vuMileage;
    /**
     * vu_operator:保管人（行政经办）
     */
    private String vuOperator;
    /**
     * vu_operator_1_sms_type:保管人短信类型,2为提醒
     */
    private int vuOperator1SmsType;
    /**
     * vu_operator_name:保管人
     */
    private String vuOperatorName;

    /**
     * vuSuite and vuSuiteName are two independent String fields. No accessor derives one from the
     * other.
     */
    private String vuSuite;
    private String vuSuiteName;

    /**
     * vu_proposer:申请人
     */
    private String vuProposer;
    /**
     * vu_proposerName:申请人名字
     */
    private String vuProposerName;
    /**
     * vu_reason:申请原因
     */
    private String vuReason;
    /**
     * vu_remark:备注
     */
    private String vuRemark;
    /**
     * vu_requestDate:申请日期
     */
    private String vuRequestDate;
    /**
     * vu_start:使用开始日期
     */
    private String vuStart;
    /**
     * vu_status:行政状态审核状态
     */
    private String vuStatus;
    /**
     * vu_deptName:部门名字
     */
    private String vuDeptName;
    /**
     * vu_driverName:驾驶员名字
     */
    private String vuDriverName;

    /**
     * vu_user:领用人姓名
     */
    private String vuUser;

    /**
     * vu_userName:领用人姓名
     */
    private String vuUserName;

    /**
     * menuType is free text with no default. It stays null until setMenuType is called.
     */
    private String menuType;

    public String getVuSuite() {
        return vuSuite;
    }

    public void setVuSuite(String vuSuite) {
        this.vuSuite = vuSuite;
    }

    public String getVuSuiteName() {
        return vuSuiteName;
    }

    public void setVuSuiteName(String vuSuiteName) {
        this.vuSuiteName = vuSuiteName;
    }

    public String getDeptManager() {
        return deptManager;
    }

    public void setDeptManager(String deptManager) {
        this.deptManager = deptManager;
    }

    public String getDeptManagerName() {
        return deptManagerName;
    }

    public void setDeptManagerName(String deptManagerName) {
        this.deptManagerName = deptManagerName;
    }

    public String getDmerStatus() {
        return dmerStatus;
    }

    public void setDmerStatus(String dmerStatus) {
        this.dmerStatus = dmerStatus;
    }

    /**
     * isBack is a primitive int, so it reads 0 unless set, and 0 is outside the documented codes 1
     * to 4.
     */
    public int getIsBack() {
        return isBack;
    }

    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    public String getSms2Remind() {
        return sms2Remind;
    }

    public void setSms2Remind(String sms2Remind) {
        this.sms2Remind = sms2Remind;
    }

    public String getSmsRemind() {
        return smsRemind;
    }

    public void setSmsRemind(String smsRemind) {
        this.smsRemind = smsRemind;
    }

    /**
     * getVId and setVId form the JavaBeans property VId, because the two letters after get are
     * both capitals. The property is therefore not vId.
     */
    public String getVId() {
        return vId;
    }

    public void setVId(String vId) {
        this.vId = vId;
    }

    public String getVIdNum() {
        return vIdNum;
    }

    public void setVIdNum(String vIdNum) {
        this.vIdNum = vIdNum;
    }

    public String getVuDept() {
        return vuDept;
    }

    public void setVuDept(String vuDept) {
        this.vuDept = vuDept;
    }

    public String getVuDestination() {
        return vuDestination;
    }

    public void setVuDestination(String vuDestination) {
        this.vuDestination = vuDestination;
    }

    public String getVuDriver() {
        return vuDriver;
    }

    public void setVuDriver(String vuDriver) {
        this.vuDriver = vuDriver;
    }

    public String getVuEnd() {
        return vuEnd;
    }

    public void setVuEnd(String vuEnd) {
        this.vuEnd = vuEnd;
    }

    public int getVuId() {
        return vuId;
    }

    public void setVuId(int vuId) {
        this.vuId = vuId;
    }

    /**
     * vuMileage defaults to 0, so an unset mileage cannot be told apart from zero kilometres.
     */
    public int getVuMileage() {
        return vuMileage;
    }

    public void setVuMileage(int vuMileage) {
        this.vuMileage = vuMileage;
    }

    public String getVuOperator() {
        return vuOperator;
    }

    public void setVuOperator(String vuOperator) {
        this.vuOperator = vuOperator;
    }

    /**
     * vuOperator1SmsType reads 0 when never assigned. Its field comment gives a meaning only to
     * the value 2.
     */
    public int getVuOperator1SmsType() {
        return vuOperator1SmsType;
    }

    public void setVuOperator1SmsType(int vuOperator1SmsType) {
        this.vuOperator1SmsType = vuOperator1SmsType;
    }

    public String getVuOperatorName() {
        return vuOperatorName;
    }

    public void setVuOperatorName(String vuOperatorName) {
        this.vuOperatorName = vuOperatorName;
    }

    public String getVuProposer() {
        return vuProposer;
    }

    public void setVuProposer(String vuProposer) {
        this.vuProposer = vuProposer;
    }

    public String getVuProposerName() {
        return vuProposerName;
    }

    public void setVuProposerName(String vuProposerName) {
        this.vuProposerName = vuProposerName;
    }

    public String getVuReason() {
        return vuReason;
    }

    public void setVuReason(String vuReason) {
        this.vuReason = vuReason;
    }

    public String getVuRemark() {
        return vuRemark;
    }

    public void setVuRemark(String vuRemark) {
        this.vuRemark = vuRemark;
    }

    /**
     * The request, start and end dates are held as raw strings, so their format and their order
     * are whatever the caller provides.
     */
    public String getVuRequestDate() {
        return vuRequestDate;
    }

    public void setVuRequestDate(String vuRequestDate) {
        this.vuRequestDate = vuRequestDate;
    }

    public String getVuStart() {
        return vuStart;
    }

    public void setVuStart(String vuStart) {
        this.vuStart = vuStart;
    }

    public String getVuStatus() {
        return vuStatus;
    }

    public void setVuStatus(String vuStatus) {
        this.vuStatus = vuStatus;
    }

    /**
     * vuDeptName is stored apart from vuDept, so updating the department code does not refresh
     * this name.
     */
    public String getVuDeptName() {
        return vuDeptName;
    }

    public void setVuDeptName(String vuDeptName) {
        this.vuDeptName = vuDeptName;
    }

    public String getVuDriverName() {
        return vuDriverName;
    }

    public void setVuDriverName(String vuDriverName) {
        this.vuDriverName = vuDriverName;
    }

    public String getVuUser() {
        return vuUser;
    }

    public void setVuUser(String vuUser) {
        this.vuUser = vuUser;
    }

    public String getVuUserName() {
        return vuUserName;
    }

    public void setVuUserName(String vuUserName) {
        this.vuUserName = vuUserName;
    }


    /**
     * getMenuType returns null until setMenuType runs, because no constructor or initializer
     * assigns the field.
     */
    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }
}

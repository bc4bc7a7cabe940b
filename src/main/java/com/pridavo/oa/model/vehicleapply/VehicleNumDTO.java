/*
 * Plain serializable bean describing one vehicle: its numbers, specification, custodian and owner
 * contacts, user and department ranges, status and type codes with their names, and three int
 * reminder-type fields. Each accessor reads or writes one field, and nothing is validated or
 * derived. Unlike the request beans in this package, vId here is an int and mileage (vMileage) is
 * a String. Moving values between this bean and a request's vId or vuMileage therefore needs an
 * explicit conversion in each direction.
 */
package com.pridavo.oa.model.vehicleapply;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, the serialized form is tied to the exact field set, so
 * adding or dropping a field breaks reading of older serialized copies.
 */
public class VehicleNumDTO  implements Serializable {
    /**
     * 用车部门
     */
    private String deptRange;
    /**
     * 用车部门名字
     */
    private String deptRangeName;
    /**
     * 管理部门
     */
    private String useingFlag;

    /**
     * 使用人范围
     */
    private String userRange;

    /**
     * 使用人范围名字
     */
    private String userRangeName;
    /**
     * 作废记录
     */
    private String vBackrecord;
    /**
     * 保险
     */
    private int vBinsureSmsType;
    /**
     * 领用人
     */
    private String vCaruser;
    /**
     * 领用人电话
     */
    private String vCaruserPhone;
    /**
     * 证照
     */
    private String vCertification;
    /**
     * 颜色
     */
    private String vColor;
    /**
     * 保管部门
     */
    private String vDepart;
    /**
     * 部门电话
     */
    private String vDepartPhone;
    /**
     * 排量
     */
    private String vDisplacement;
    /**
     * 驾驶员
     */
    private String vDriver;
    /**
     * 发动机号
     */
    private String vEngineNum;
    /**
     * 车架号
     */
    private String vFrame;
    /**
     * ID
     */
    private int vId;
    /**
     * 保险
     */
    private int vInsureSmsType;
    /**
     * 管理情况
     */
    private String vManage;
    /**
     * 里程
     */
    private String vMileage;
    /**
     * 型号
     */
    private String vModel;
    /**
     * 年检
     */
    private int vMotSmsType;
    /**
     * 性质
     */
    private String vNature;
    /**
     * 车牌号
     */
    private String vNum;
    /**
     * 所有人
     */
    private String vOnwer;
    /**
     * 所有人电话
     */
    private String vOnwerPhone;
    /**
     * 支出
     */
    private String vPay;
    /**
     * 车辆牌照
     */
    private String vPhoneNo;
    /**
     * 使用记录
     */
    private String vRecord;
    /**
     * 备注
     */
    private String vRemark;
    /**
     * 座位数
     */
    private String vSeating;
    /**
     * 车辆状态
     */
    private String vStatus;
    /**
     * vStatusName has no field comment. It sits beside vStatus and is filled independently of it.
     */
    private String vStatusName;

    public String getVStatusName() {
        return vStatusName;
    }

    public void setVStatusName(String vStatusName) {
        this.vStatusName = vStatusName;
    }

    /**
     * getVTypeName reads a field declared further down. Java resolves field references inside
     * methods regardless of declaration order.
     */
    public String getVTypeName() {
        return vTypeName;
    }

    public void setVTypeName(String vTypeName) {
        this.vTypeName = vTypeName;
    }

    /**
     * 车辆类型
     */
    private String vType;
    /**
     * vTypeName pairs with vType, declared just above, but no accessor derives the name from the
     * type code.
     */
    private String vTypeName;

    public String getDeptRangeName() {
        return deptRangeName;
    }

    public void setDeptRangeName(String deptRangeName) {
        this.deptRangeName = deptRangeName;
    }

    /**
     * The accessors keep the spelling useingFlag, so renaming the field or its methods changes the
     * property name seen by reflection-based binders.
     */
    public String getUseingFlag() {
        return useingFlag;
    }

    public void setUseingFlag(String useingFlag) {
        this.useingFlag = useingFlag;
    }

    public String getUserRangeName() {
        return userRangeName;
    }

    public void setUserRangeName(String userRangeName) {
        this.userRangeName = userRangeName;
    }

    /**
     * 驾驶员名字
     */
    private String vDriverName;

    /**
     * deptRange and userRange are stored as single raw strings. This class does not split them
     * into lists or parse them.
     */
    public String getDeptRange() {
        return deptRange;
    }

    public void setDeptRange(String deptRange) {
        this.deptRange = deptRange;
    }

    public String getUserRange() {
        return userRange;
    }

    public void setUserRange(String userRange) {
        this.userRange = userRange;
    }

    public String getVBackrecord() {
        return vBackrecord;
    }

    public void setVBackrecord(String vBackrecord) {
        this.vBackrecord = vBackrecord;
    }

    /**
     * vBinsureSmsType is a primitive int and reads 0 when never set. The same holds for
     * vInsureSmsType and vMotSmsType.
     */
    public int getVBinsureSmsType() {
        return vBinsureSmsType;
    }

    public void setVBinsureSmsType(int vBinsureSmsType) {
        this.vBinsureSmsType = vBinsureSmsType;
    }

    public String getVCaruser() {
        return vCaruser;
    }

    public void setVCaruser(String vCaruser) {
        this.vCaruser = vCaruser;
    }

    public String getVCaruserPhone() {
        return vCaruserPhone;
    }

    public void setVCaruserPhone(String vCaruserPhone) {
        this.vCaruserPhone = vCaruserPhone;
    }

    public String getVCertification() {
        return vCertification;
    }

    public void setVCertification(String vCertification) {
        this.vCertification = vCertification;
    }

    public String getVColor() {
        return vColor;
    }

    public void setVColor(String vColor) {
        this.vColor = vColor;
    }

    public String getVDepart() {
        return vDepart;
    }

    public void setVDepart(String vDepart) {
        this.vDepart = vDepart;
    }

    public String getVDepartPhone() {
        return vDepartPhone;
    }

    public void setVDepartPhone(String vDepartPhone) {
        this.vDepartPhone = vDepartPhone;
    }

    public String getVDisplacement() {
        return vDisplacement;
    }

    public void setVDisplacement(String vDisplacement) {
        this.vDisplacement = vDisplacement;
    }

    public String getVDriver() {
        return vDriver;
    }

    public void setVDriver(String vDriver) {
        this.vDriver = vDriver;
    }

    public String getVDriverName() {
        return vDriverName;
    }

    public void setVDriverName(String vDriverName) {
        this.vDriverName = vDriverName;
    }

    public String getVEngineNum() {
        return vEngineNum;
    }

    public void setVEngineNum(String vEngineNum) {
        this.vEngineNum = vEngineNum;
    }

    public String getVFrame() {
        return vFrame;
    }

    public void setVFrame(String vFrame) {
        this.vFrame = vFrame;
    }

    /**
     * vId is an int here, so an unassigned vehicle reads 0. Its JavaBeans property name is VId.
     */
    public int getVId() {
        return vId;
    }

    public void setVId(int vId) {
        this.vId = vId;
    }

    public int getVInsureSmsType() {
        return vInsureSmsType;
    }

    public void setVInsureSmsType(int vInsureSmsType) {
        this.vInsureSmsType = vInsureSmsType;
    }

    public String getVManage() {
        return vManage;
    }

    public void setVManage(String vManage) {
        this.vManage = vManage;
    }

    /**
     * vMileage is a String, so the caller chooses its units and format, and numeric comparison
     * needs parsing first.
     */
    public String getVMileage() {
        return vMileage;
    }

    public void setVMileage(String vMileage) {
        this.vMileage = vMileage;
    }

    public String getVModel() {
        return vModel;
    }

    public void setVModel(String vModel) {
        this.vModel = vModel;
    }

    /**
     * vMotSmsType is a primitive int, so an unset reminder type reads 0.
     */
    public int getVMotSmsType() {
        return vMotSmsType;
    }

    public void setVMotSmsType(int vMotSmsType) {
        this.vMotSmsType = vMotSmsType;
    }

    public String getVNature() {
        return vNature;
    }

    public void setVNature(String vNature) {
        this.vNature = vNature;
    }

    public String getVNum() {
        return vNum;
    }

    public void setVNum(String vNum) {
        this.vNum = vNum;
    }

    /**
     * getVOnwer and setVOnwer keep the spelling of the field, so the bean property is VOnwer.
     */
    public String getVOnwer() {
        return vOnwer;
    }

    public void setVOnwer(String vOnwer) {
        this.vOnwer = vOnwer;
    }

    public String getVOnwerPhone() {
        return vOnwerPhone;
    }

    public void setVOnwerPhone(String vOnwerPhone) {
        this.vOnwerPhone = vOnwerPhone;
    }

    public String getVPay() {
        return vPay;
    }

    public void setVPay(String vPay) {
        this.vPay = vPay;
    }

    public String getVPhoneNo() {
        return vPhoneNo;
    }

    public void setVPhoneNo(String vPhoneNo) {
        this.vPhoneNo = vPhoneNo;
    }

    public String getVRecord() {
        return vRecord;
    }

    public void setVRecord(String vRecord) {
        this.vRecord = vRecord;
    }

    public String getVRemark() {
        return vRemark;
    }

    public void setVRemark(String vRemark) {
        this.vRemark = vRemark;
    }

    public String getVSeating() {
        return vSeating;
    }

    public void setVSeating(String vSeating) {
        this.vSeating = vSeating;
    }

    /**
     * vStatus holds the status code and vStatusName holds a separate label. Setting one does not
     * update the other.
     */
    public String getVStatus() {
        return vStatus;
    }

    public void setVStatus(String vStatus) {
        this.vStatus = vStatus;
    }

    /**
     * getVType returns the raw type code. The matching label comes only from getVTypeName.
     */
    public String getVType() {
        return vType;
    }

    public void setVType(String vType) {
        this.vType = vType;
    }
}

/*
 * Plain serializable holder for one vehicle-use history record. Each field is a private value with
 * a matching getter and setter. Nothing in the class checks, converts or links the values, so the
 * code that fills it decides their formats and meaning.
 */
package com.pridavo.oa.model.vehicleapply;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java serialization, which works for the
 * fields as declared because each one is a String or an int.
 */
public class VerhicleHistoryDetailDTO implements Serializable {
	/**
	 * String fields start as null, and the setters accept null or empty values unchanged, so
	 * readers must handle null for any field that was never filled.
	 */
	private String deptManager;
	/**
	 * Each field ending in Name is stored apart from its matching field without the suffix. For
	 * example, setting deptManager leaves deptManagerName as it was, so both must be set to keep
	 * them consistent.
	 */
	private String deptManagerName;
	private String dmerStatus;
	/**
	 * The primitive int fields (this one, vuId, vuMileage and vuOperator1SmsType) read 0 until
	 * their setter runs, so 0 cannot be told apart from a value that was never set.
	 */
	private int isBack;
	private String sms2Remind;
	private String smsRemind;
	/**
	 * The accessor pair for this field is getVId and setVId, and for vIdNum it is getVIdNum and
	 * setVIdNum, with a capital V after get and set.
	 */
	private String vId;
	private String vIdNum;
	private String vuDept;
	private String vuDeptName;
	private String vuDestination;
	private String vuDriver;
	private String vuDriverName;
	/**
	 * vuEnd, vuStart and vuRequestDate are plain strings, so no parsing or ordering check happens
	 * here and vuEnd is never compared with vuStart.
	 */
	private String vuEnd;
	private int vuId;
	private int vuMileage;
	private String vuOperator;
	private int vuOperator1SmsType;
	private String vuOperatorName;
	private String vuProposer;
	private String vuProposerName;
	private String vuReason;
	private String vuRemark;
	private String vuRequestDate;
	private String vuStart;
	private String vuStatus;
	private String vuSuite;
	private String vuSuiteName;
	private String vuUser;
	private String vuUserName;
	
	public String getDeptManager() {
		return deptManager;
	}
	/**
	 * Setters store the given value as is, without validation, and getters return the stored field
	 * directly.
	 */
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
	public String getVuDeptName() {
		return vuDeptName;
	}
	public void setVuDeptName(String vuDeptName) {
		this.vuDeptName = vuDeptName;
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
	public String getVuDriverName() {
		return vuDriverName;
	}
	public void setVuDriverName(String vuDriverName) {
		this.vuDriverName = vuDriverName;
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
}

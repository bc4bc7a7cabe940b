/*
 * Holds one office-supply product record as a mutable Serializable bean, in which every field has
 * a plain getter and setter and the boolean uses isAllocation. It repeats the fields of
 * Deposttory3DTO, adds depositoryId, officeProtypeName, proDept, proKeeper and officeTypeId, and
 * stores proPrice as a double. There is no constructor logic and no cross-field check, so any
 * subset of setters may run in any order, and fields left untouched keep 0, 0.0, false or null.
 */
package com.pridavo.oa.model.officeapply;

import java.io.Serializable;

public class OfficeInfoDTO implements Serializable {

	
	private int proId;//办公用品ID
	/**
	 * The two warehouse ID strings, depositoryId and officeDepositoryId, are not linked by any
	 * code, so setting one does not fill the other.
	 */
	private String depositoryId;//办公用品仓库ID
	private String officeDepositoryId;//办公用品仓库ID
	/**
	 * officeProductType and officeTypeId are both int IDs stored independently, and each stays 0
	 * until its own setter runs.
	 */
	private int officeProductType;//办公用品类型ID
	/**
	 * The name in officeProtypeName is not derived from this code string; both must be set
	 * separately.
	 */
	private String officeProtype;//办公用品类型CODE
	private String officeProtypeName;
	private String proOrder;//采购单号
	private String proCode;//办公用品编码
	private String proName;//办公用品名
	private String proUnit;//办公用品单位
	/**
	 * As a double, this holds a fractional price such as 12.5 unchanged, unlike the int price in
	 * Deposttory3DTO.
	 */
	private double proPrice;//办公用品区间价格
	private String proSupplier;//生产商
	private String typeName;//办公用品大类型名
	private String proCreator;//录入人
	private String proCreatorName;//录入人
	private String proDesc;//办公用品描述
	/**
	 * No check relates stock to proLowstock or proMaxstock here; all three take any int.
	 */
	private int proStock;//存量
	private int proLowstock;
	private int proMaxstock;
	/**
	 * proDept and proDeptName are kept apart, and setting the department does not fill its name.
	 */
	private String proDept;
	private String proDeptName;
	private String proAuditerName;
	private String proManager;
	private String proManagerName;
	/**
	 * Only this DTO has a keeper field; Deposttory3DTO carries none.
	 */
	private String proKeeper;
	/**
	 * Defaults to false until setAllocation runs.
	 */
	private boolean allocation;
	private int officeTypeId;

	public boolean isAllocation() {
		return allocation;
	}

	public void setAllocation(boolean allocation) {
		this.allocation = allocation;
	}

	public String getDepositoryId() {
		return depositoryId;
	}
	
	public void setDepositoryId(String depositoryId) {
		this.depositoryId = depositoryId;
	}

	public String getOfficeDepositoryId() {
		return officeDepositoryId;
	}
	
	public void setOfficeDepositoryId(String officeDepositoryId) {
		this.officeDepositoryId = officeDepositoryId;
	}

	public int getOfficeProductType() {
		return officeProductType;
	}

	public void setOfficeProductType(int officeProductType) {
		this.officeProductType = officeProductType;
	}

	public String getOfficeProtype() {
		return officeProtype;
	}

	public void setOfficeProtype(String officeProtype) {
		this.officeProtype = officeProtype;
	}

	public String getOfficeProtypeName() {
		return officeProtypeName;
	}

	public void setOfficeProtypeName(String officeProtypeName) {
		this.officeProtypeName = officeProtypeName;
	}

	public String getProAuditerName() {
		return proAuditerName;
	}

	public void setProAuditerName(String proAuditerName) {
		this.proAuditerName = proAuditerName;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getProCreator() {
		return proCreator;
	}

	public void setProCreator(String proCreator) {
		this.proCreator = proCreator;
	}

	public String getProCreatorName() {
		return proCreatorName;
	}

	public void setProCreatorName(String proCreatorName) {
		this.proCreatorName = proCreatorName;
	}

	public String getProDept() {
		return proDept;
	}

	public void setProDept(String proDept) {
		this.proDept = proDept;
	}

	public String getProDeptName() {
		return proDeptName;
	}

	public void setProDeptName(String proDeptName) {
		this.proDeptName = proDeptName;
	}

	public String getProDesc() {
		return proDesc;
	}

	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getProKeeper() {
		return proKeeper;
	}

	public void setProKeeper(String proKeeper) {
		this.proKeeper = proKeeper;
	}

	public int getProLowstock() {
		return proLowstock;
	}

	public void setProLowstock(int proLowstock) {
		this.proLowstock = proLowstock;
	}

	public String getProManager() {
		return proManager;
	}

	public void setProManager(String proManager) {
		this.proManager = proManager;
	}

	public String getProManagerName() {
		return proManagerName;
	}

	public void setProManagerName(String proManagerName) {
		this.proManagerName = proManagerName;
	}

	public int getProMaxstock() {
		return proMaxstock;
	}

	public void setProMaxstock(int proMaxstock) {
		this.proMaxstock = proMaxstock;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProOrder() {
		return proOrder;
	}

	public void setProOrder(String proOrder) {
		this.proOrder = proOrder;
	}

	public double getProPrice() {
		return proPrice;
	}

	/**
	 * Any double is accepted as given, including negative values and NaN, with no rounding.
	 */
	public void setProPrice(double proPrice) {
		this.proPrice = proPrice;
	}

	public int getProStock() {
		return proStock;
	}

	/**
	 * A stock of 5 with a low level of 10 and a maximum of 100 is kept as 5 with no clamping.
	 */
	public void setProStock(int proStock) {
		this.proStock = proStock;
	}

	public String getProSupplier() {
		return proSupplier;
	}

	public void setProSupplier(String proSupplier) {
		this.proSupplier = proSupplier;
	}

	public String getProUnit() {
		return proUnit;
	}

	public void setProUnit(String proUnit) {
		this.proUnit = proUnit;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Returns 0 when setOfficeTypeId has never been called, since an int field has no other
	 * default.
	 */
	public int getOfficeTypeId() {
		return officeTypeId;
	}

	public void setOfficeTypeId(int officeTypeId) {
		this.officeTypeId = officeTypeId;
	}
	

}

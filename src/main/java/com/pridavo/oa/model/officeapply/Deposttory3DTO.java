/*
 * Carries one office-supply product record as a mutable bean that implements Serializable, with a
 * getter and a setter for every private field and isAllocation for the boolean. Each method only
 * reads or assigns its own field, so calls may come in any order. Fields that are never set keep
 * Java's defaults: 0, false or null.
 */
package com.pridavo.oa.model.officeapply;

import java.io.Serializable;

public class Deposttory3DTO implements Serializable {

	/**
	 * This is a primitive int, so a record whose ID was never set reads as 0, and a caller cannot
	 * tell that apart from a real ID of 0.
	 */
	private int proId;// 办公用品ID
	private String officeDepositoryId;// 办公用品仓库ID
	private int officeProductType;// 办公用品类型ID
	private String officeProtype;//办公用品类型
	private String proOrder;// 采购单号
	private String proCode;// 办公用品编码
	private String proName;// 办公用品名
	private String proUnit;// 办公用品单位
	/**
	 * The price is kept as a whole-number int, while OfficeInfoDTO keeps it as a double. Copying
	 * 12.5 from there into this field needs a cast, which leaves 12.
	 */
	private int proPrice;// 办公用品区间价格
	private String proSupplier;// 生产商
	private String typeName;// 办公用品大类型名
	private String proCreator;// 录入人
	/**
	 * This is stored apart from proCreator, and setting one leaves the other unchanged.
	 */
	private String proCreatorName;// 录入人
	private String proDesc;// 办公用品描述
	private int proStock;// 存量
	/**
	 * The low and maximum stock levels are plain ints that are never compared with proStock or
	 * with each other. Any int, including a negative one, is stored as given.
	 */
	private int proLowstock;
	private int proMaxstock;
	private String proDeptName;
	private String proAuditerName;
	private String proManager;
	private String proManagerName;
	/**
	 * This defaults to false and is read through isAllocation rather than a get-prefixed method,
	 * which follows the JavaBeans naming for boolean properties.
	 */
	private boolean allocation;
	
	public boolean isAllocation() {
		return allocation;
	}

	public void setAllocation(boolean allocation) {
		this.allocation = allocation;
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

	public int getProPrice() {
		return proPrice;
	}

	public void setProPrice(int proPrice) {
		this.proPrice = proPrice;
	}

	public int getProStock() {
		return proStock;
	}

	/**
	 * The value is stored without clamping to proLowstock or proMaxstock. For example, a stock of
	 * 5 with a low level of 10 and a maximum of 100 is kept as 5.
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

}

/*
 * Holds one user's profile as String fields plus two boolean flags, with plain accessors. Identity
 * depends only on userId and userName: equals compares those two and hashCode multiplies their
 * hashes. As a result, two beans that differ in any other field still count as equal in sets and
 * as map keys. Both fields must be non-null on the receiving bean before equals or hashCode runs.
 */
package com.pridavo.oa.model;

import java.io.Serializable;

public class UserBean implements Serializable{
    /**
     * userId and userName are the only fields that equals and hashCode read. Changing either one
     * while the bean sits in a HashSet or serves as a HashMap key leaves it stored under its old
     * hash, so lookups can no longer find it.
     */
    private String userId;
    private String userName;
    /**
     * Each code field, userPriv and userPrivOther, has its own name field. The setters do not keep
     * a code and its name in step, so callers must set both.
     */
    private String userPriv;
    private String userPrivName;
    private String userPrivOther;
    private String userPrivOtherName;
    /**
     * deptId and deptIdOther pair with deptName and deptOtherName in the same way, and each of the
     * four is set on its own.
     */
    private String deptId;
    private String deptIdOther;
    private String deptName;
    private String deptOtherName;
    private String deptNo;
    private String sex;
    private String birthday;
    private String addHome;
    /**
     * avatar and avatar128 are independent fields, so setting one leaves the other unchanged.
     */
    private String avatar;
    private String avatar128;
    /**
     * 工作岗位类型
     */
    private String dutyType;
    /**
     * 工作岗位名称
     */
    private String dutyTypeName;
    private String oicqNo;
    private String telNoDept;
    private String mobilNo;
    private String email;
    private String byname;
    private String type;
    private String uid;
    private String background;
    private String dname;
    /**
     * selectOFF and selectflag are separate primitive booleans that start false, and neither
     * setter touches the other flag.
     */
    private boolean selectOFF;
    private String myStatus;


    public String getMyStatus() {
        return myStatus;
    }

    public void setMyStatus(String myStatus) {
        this.myStatus = myStatus;
    }

    public String getAvatar128() {
        return avatar128;
    }

    public void setAvatar128(String avatar128) {
        this.avatar128 = avatar128;
    }

    public String getAddHome() {
        return addHome;
    }

    public void setAddHome(String addHome) {
        this.addHome = addHome;
    }

    public String getUserPrivOther() {
        return userPrivOther;
    }

    public String getUserPrivOtherName() {
        return userPrivOtherName;
    }

    public String getDeptIdOther() {
        return deptIdOther;
    }

    public String getDeptOtherName() {
        return deptOtherName;
    }

    public void setDeptOtherName(String deptOtherName) {
        this.deptOtherName = deptOtherName;
    }

    public void setDeptIdOther(String deptIdOther) {
        this.deptIdOther = deptIdOther;
    }

    public void setUserPrivOtherName(String userPrivOtherName) {
        this.userPrivOtherName = userPrivOtherName;
    }

    public void setUserPrivOther(String userPrivOther) {
        this.userPrivOther = userPrivOther;
    }

    public String getDutyType() {
        return dutyType;
    }

    public String getDutyTypeName() {
        return dutyTypeName;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public void setDutyTypeName(String dutyTypeName) {
        this.dutyTypeName = dutyTypeName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOicqNo() {
        return oicqNo;
    }

    public String getTelNoDept() {
        return telNoDept;
    }

    public String getMobilNo() {
        return mobilNo;
    }

    public String getEmail() {
        return email;
    }

    public void setOicqNo(String oicqNo) {
        this.oicqNo = oicqNo;
    }

    public void setTelNoDept(String telNoDept) {
        this.telNoDept = telNoDept;
    }

    public void setMobilNo(String mobilNo) {
        this.mobilNo = mobilNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserPriv() {
        return userPriv;
    }

    public void setUserPriv(String userPriv) {
        this.userPriv = userPriv;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public String getType() {
        return type;
    }

    public String getBackground() {
        return background;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * name is declared further down among the methods. It is a field separate from userName,
     * byname and dname, each with its own accessors.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDname() {
        return dname;
    }

    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getByname() {
        return byname;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPrivName() {
        return userPrivName;
    }

    public boolean isSelectOFF() {
        return selectOFF;
    }

    public void setSelectOFF(boolean selectOFF) {
        this.selectOFF = selectOFF;
    }

    /**
     * isSelectflag and getSelectflag both return the same selectflag field, so either accessor
     * style sees the same value.
     */
    public boolean isSelectflag() {
        return selectflag;
    }

    public void setUserPrivName(String userPrivName) {
        this.userPrivName = userPrivName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setByname(String byname) {
        this.byname = byname;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Although it is declared among the methods, selectflag starts false like every other
     * primitive boolean field.
     */
    private boolean selectflag;

    public boolean getSelectflag() {
        return selectflag;
    }

    public void setSelectflag(boolean selectflag) {
        this.selectflag = selectflag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns false for null or any object that is not a UserBean, because instanceof is false for
     * null. Otherwise it calls equals on this bean's userId and then on its userName. A null
     * userId on this side throws NullPointerException. A null userName on this side throws only
     * when the userIds match, since && stops at the first false. Null fields on the other bean
     * just give false.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof UserBean)) {
            return false;
        }
        UserBean user = (UserBean) o;
        return  getUserId().equals(user.getUserId()) && getUserName().equals(user.getUserName());
    }

    /**
     * Multiplies the two String hashes using int arithmetic, which wraps on overflow. For example,
     * userId "1" hashes to 49 and userName "a" to 97, giving 4753. Equal beans have equal ids and
     * names, so their hashes match, as equals requires. A zero hash on either side makes the whole
     * product zero. A null userId or userName throws NullPointerException.
     */
    @Override
    public int hashCode() {
        int userIdHash = getUserId().hashCode();
        int userNameHash = getUserName().hashCode();
        return userIdHash * userNameHash;
    }
}

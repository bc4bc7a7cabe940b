/*
 * Holds a tree of plain mutable data: a top-level status made of flag, msg, totleNum and turn,
 * plus two lists, one of ObjBean records and one of ObjectBean records, where each ObjectBean can
 * also carry a DepBean, a ModulePrivBean and a UserExtBean. Every method only stores or returns
 * one field, so values come in through setters or reflection and go out through getters, with
 * nothing checked, copied or derived on the way. Lists and nested objects are shared by reference
 * with whoever set or fetched them. No call order is required: a getter called before its setter
 * returns the field's default, which is false, 0 or null.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * 整个通讯录的组织结构
 */
public class CommContactBean {

    /**
     * Defaults to false when never set, so an unset flag reads the same as one set to false.
     * Because the getter is isFlag rather than getFlag, the java.beans Introspector reports a
     * boolean property named "flag".
     */
    private boolean flag;
    /**
     * Stays null until setMsg is called, so callers that print or compare it must handle null.
     */
    private String msg;
    /**
     * Nothing in this class ties this count to the size of obj or object. Setting one never
     * changes the others, so a value of 5 can sit beside an empty or null list. It defaults to 0,
     * which cannot be told apart from an explicit zero.
     */
    private int totleNum;
    /**
     * Same rules as flag: it defaults to false and is exposed through isTurn as the boolean
     * property "turn".
     */
    private boolean turn;
    /**
     * Null until setObj is called, so iterating getObj() with a for-each loop before that throws
     * NullPointerException rather than doing nothing.
     */
    private List<ObjBean> obj;
    /**
     * A separate list from obj, with element type ObjectBean rather than ObjBean. The two lists
     * are never merged or cross-checked here, and it is also null until set.
     */
    private List<ObjectBean> object;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotleNum() {
        return totleNum;
    }

    public void setTotleNum(int totleNum) {
        this.totleNum = totleNum;
    }

    public boolean isTurn() {
        return turn;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * what this bean holds and what any other holder of that list sees.
     */
    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * Keeps the caller's list by reference. Later changes the caller makes to that list show
     * through getObj, and passing null clears the field.
     */
    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public List<ObjectBean> getObject() {
        return object;
    }

    /**
     * Replacing the list drops only this bean's reference to the old one; any other code that
     * already fetched it through getObject keeps the old list unchanged.
     */
    public void setObject(List<ObjectBean> object) {
        this.object = object;
    }

    /**
     * Static nested class, so it can be built as new CommContactBean.ObjBean() without an outer
     * instance. It has 33 fields. Of these, 29 appear with the same name and type in
     * ObjectBean.DepBean, while isHaveCh, type, classifyOrg and deptParent appear only here. The
     * two classes share no supertype, so moving data between them means copying each field by
     * hand.
     */
    public static class ObjBean {

        /**
         * failCount and successCount are plain ints that are never updated together, so no sum or
         * ratio between them is kept. Both start at 0, and any int, negative ones included, is
         * accepted.
         */
        private int failCount;
        private String classifyOrgAdminName;
        private String deptAddress;
        private String deptFunc;
        private String leader1Name;
        private int successCount;
        /**
         * An int here and in DepBean and ObjectBean, but a String in ModulePrivBean. Comparing an
         * ObjBean to a ModulePrivBean by deptId therefore needs a conversion, for example
         * Integer.parseInt, which throws NumberFormatException on text that is not a number.
         */
        private int deptId;
        private String deptEmailAuditsIds;
        private String deptNo;
        private String assistantStr;
        private String deptName;
        /**
         * Held as a String rather than a boolean, so it has three states: null when unset, and
         * whatever text was set. No code here reads its content.
         */
        private String isHaveCh;
        private String faxNo;
        private String deptParentName;
        private String assistantId;
        private String leader2Name;
        private String managerStr;
        private String deptCode;
        /**
         * A free-form String with no allowed values enforced; any text, an empty string or null is
         * stored as given.
         */
        private String type;
        /**
         * Like isHaveCh, this is a String, so its getter is getIsOrg and the bean property is
         * named "isOrg", not "org" as it would be for a boolean with an is-getter.
         */
        private String isOrg;
        private String manager;
        /**
         * An int, so an unset value and an explicit 0 look the same to callers; the String fields
         * of this class, by contrast, can show absence as null.
         */
        private int hashUser;
        private int noParent;
        private int classifyOrg;
        private int nameRepeat;
        /**
         * deptParent holds an int and deptParentName a String; neither setter touches the other,
         * so a parent id and parent name can disagree or one can be missing.
         */
        private int deptParent;
        private int nameRoNoNull;
        private String leader2;
        private String leader1;
        private String orgAdmin;
        private int noRepeat;
        private String telNo;
        /**
         * Not kept in step with ObjectBean.avatar or DepBean.avatar; each class stores its own
         * copy of whatever was set.
         */
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getFailCount() {
            return failCount;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public String getClassifyOrgAdminName() {
            return classifyOrgAdminName;
        }

        public void setClassifyOrgAdminName(String classifyOrgAdminName) {
            this.classifyOrgAdminName = classifyOrgAdminName;
        }

        public String getDeptAddress() {
            return deptAddress;
        }

        public void setDeptAddress(String deptAddress) {
            this.deptAddress = deptAddress;
        }

        public String getDeptFunc() {
            return deptFunc;
        }

        public void setDeptFunc(String deptFunc) {
            this.deptFunc = deptFunc;
        }

        public String getLeader1Name() {
            return leader1Name;
        }

        public void setLeader1Name(String leader1Name) {
            this.leader1Name = leader1Name;
        }

        public int getSuccessCount() {
            return successCount;
        }

        public void setSuccessCount(int successCount) {
            this.successCount = successCount;
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptEmailAuditsIds() {
            return deptEmailAuditsIds;
        }

        public void setDeptEmailAuditsIds(String deptEmailAuditsIds) {
            this.deptEmailAuditsIds = deptEmailAuditsIds;
        }

        public String getDeptNo() {
            return deptNo;
        }

        public void setDeptNo(String deptNo) {
            this.deptNo = deptNo;
        }

        public String getAssistantStr() {
            return assistantStr;
        }

        public void setAssistantStr(String assistantStr) {
            this.assistantStr = assistantStr;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        /**
         * Returns the String as stored, so callers that want a true or false result must interpret
         * the text themselves and handle null first.
         */
        public String getIsHaveCh() {
            return isHaveCh;
        }

        public void setIsHaveCh(String isHaveCh) {
            this.isHaveCh = isHaveCh;
        }

        public String getFaxNo() {
            return faxNo;
        }

        public void setFaxNo(String faxNo) {
            this.faxNo = faxNo;
        }

        public String getDeptParentName() {
            return deptParentName;
        }

        public void setDeptParentName(String deptParentName) {
            this.deptParentName = deptParentName;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public String getLeader2Name() {
            return leader2Name;
        }

        public void setLeader2Name(String leader2Name) {
            this.leader2Name = leader2Name;
        }

        public String getManagerStr() {
            return managerStr;
        }

        public void setManagerStr(String managerStr) {
            this.managerStr = managerStr;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsOrg() {
            return isOrg;
        }

        public void setIsOrg(String isOrg) {
            this.isOrg = isOrg;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public int getHashUser() {
            return hashUser;
        }

        public void setHashUser(int hashUser) {
            this.hashUser = hashUser;
        }

        public int getNoParent() {
            return noParent;
        }

        public void setNoParent(int noParent) {
            this.noParent = noParent;
        }

        public int getClassifyOrg() {
            return classifyOrg;
        }

        public void setClassifyOrg(int classifyOrg) {
            this.classifyOrg = classifyOrg;
        }

        public int getNameRepeat() {
            return nameRepeat;
        }

        public void setNameRepeat(int nameRepeat) {
            this.nameRepeat = nameRepeat;
        }

        /**
         * Returns 0 both when no parent was set and when 0 was set on purpose; DepBean has no
         * deptParent field, so this value is lost if data is copied into a DepBean.
         */
        public int getDeptParent() {
            return deptParent;
        }

        public void setDeptParent(int deptParent) {
            this.deptParent = deptParent;
        }

        public int getNameRoNoNull() {
            return nameRoNoNull;
        }

        public void setNameRoNoNull(int nameRoNoNull) {
            this.nameRoNoNull = nameRoNoNull;
        }

        public String getLeader2() {
            return leader2;
        }

        public void setLeader2(String leader2) {
            this.leader2 = leader2;
        }

        public String getLeader1() {
            return leader1;
        }

        public void setLeader1(String leader1) {
            this.leader1 = leader1;
        }

        public String getOrgAdmin() {
            return orgAdmin;
        }

        public void setOrgAdmin(String orgAdmin) {
            this.orgAdmin = orgAdmin;
        }

        public int getNoRepeat() {
            return noRepeat;
        }

        public void setNoRepeat(int noRepeat) {
            this.noRepeat = noRepeat;
        }

        public String getTelNo() {
            return telNo;
        }

        public void setTelNo(String telNo) {
            this.telNo = telNo;
        }
    }

    /**
     * Static nested class with three nested static classes of its own. dep, modulePriv and userExt
     * start as null and are filled only by their setters, so chained calls such as
     * getDep().getDeptName() throw NullPointerException unless the nested object was set first.
     */
    public static class ObjectBean {

        private String addHome;
        private String attendStatus;
        private String bindIp;
        private String bkground;
        private String avatar;
        private String bpNo;
        private String callSound;
        /**
         * A whole nested record, separate from this class's own deptId and deptName fields.
         * Nothing keeps dep.deptId equal to deptId, so the two can disagree after independent
         * sets.
         */
        private DepBean dep;
        private String sexName;
        /**
         * Same int type as DepBean.deptId, so comparing it with getDep().getDeptId() needs no
         * conversion, but ModulePrivBean.deptId is a String and does.
         */
        private int deptId;
        private String deptName;
        private String email;
        private String manageModuleType;
        private String icqNo;
        private String usingFinger;
        private String menuExpand;
        private String idNumber;
        private String isLunar;
        private String menuImage;
        private String lastVisitIp;
        private String limitLogin;
        private String keySn;
        private String mytableRight;
        private String mytableLeft;
        private int notMobileLogin;
        private String panel;
        /**
         * Null until setModulePriv is called. Its own uid and userId are not checked against this
         * bean's uid and userId.
         */
        private ModulePrivBean modulePriv;
        /**
         * An int, not a boolean, so it accepts any value such as 2 or -1; nothing here limits it
         * to 0 and 1.
         */
        private int online;
        private String photo;
        private String smsOn;
        private String portal;
        private String sex;
        private String postDept;
        private String remark;
        /**
         * Null until set. Like modulePriv, it carries uid and userId fields that can differ from
         * the ones on this bean, since no setter copies them across.
         */
        private UserExtBean userExt;
        private String postNoHome;
        private String userName;
        private String telNoHome;
        /**
         * userPrivNo and userPrivType are ints while userPrivName and userPrivOther are Strings;
         * each is set on its own with no link between them.
         */
        private int userPrivNo;
        private String myStatus;
        private String subject;
        private String userId;
        private String onStatus;
        private String traNumber;
        private String userPara;
        private String secureKeySn;
        private String userManageOrgs;
        /**
         * Any int is stored, with no range check, and it starts at 0 when unset.
         */
        private int secretLevel;
        private String weatherCity;
        /**
         * uid is an int while userId is a String. The same pair appears in ModulePrivBean and
         * UserExtBean, and nothing in these classes ties the three copies together.
         */
        private int uid;
        /**
         * A field of this user record, kept apart from dep.telNo; the same holds for faxNoDept and
         * dep.faxNo, so department values may differ between the two places.
         */
        private String telNoDept;
        private String faxNoDept;
        private String useingKey;
        private String msn;
        private String menuType;
        private String mobilNo;
        private String userPrivName;
        private String shortcut;
        /**
         * Stored apart from mobilNo; setting one never fills in or clears the other.
         */
        private String mobilNoHidden;
        private String deptIdOther;
        private String oicqNo;
        private String notSearch;
        private String userPrivOther;
        /**
         * Defaults to 0 like the other int fields of this class, which cannot show absence the way
         * null does for its String fields.
         */
        private int userPrivType;

        public String getTelNoDept() {
            return telNoDept;
        }

        public void setTelNoDept(String telNoDept) {
            this.telNoDept = telNoDept;
        }

        public String getFaxNoDept() {
            return faxNoDept;
        }

        public void setFaxNoDept(String faxNoDept) {
            this.faxNoDept = faxNoDept;
        }

        public String getUseingKey() {
            return useingKey;
        }

        public void setUseingKey(String useingKey) {
            this.useingKey = useingKey;
        }

        public String getMsn() {
            return msn;
        }

        public void setMsn(String msn) {
            this.msn = msn;
        }

        public String getMenuType() {
            return menuType;
        }

        public void setMenuType(String menuType) {
            this.menuType = menuType;
        }

        public String getMobilNo() {
            return mobilNo;
        }

        public void setMobilNo(String mobilNo) {
            this.mobilNo = mobilNo;
        }

        public String getUserPrivName() {
            return userPrivName;
        }

        public void setUserPrivName(String userPrivName) {
            this.userPrivName = userPrivName;
        }

        public String getShortcut() {
            return shortcut;
        }

        public void setShortcut(String shortcut) {
            this.shortcut = shortcut;
        }

        public String getMobilNoHidden() {
            return mobilNoHidden;
        }

        public void setMobilNoHidden(String mobilNoHidden) {
            this.mobilNoHidden = mobilNoHidden;
        }

        public String getDeptIdOther() {
            return deptIdOther;
        }

        public void setDeptIdOther(String deptIdOther) {
            this.deptIdOther = deptIdOther;
        }

        public String getOicqNo() {
            return oicqNo;
        }

        public void setOicqNo(String oicqNo) {
            this.oicqNo = oicqNo;
        }

        public String getNotSearch() {
            return notSearch;
        }

        public void setNotSearch(String notSearch) {
            this.notSearch = notSearch;
        }

        public String getUserPrivOther() {
            return userPrivOther;
        }

        public void setUserPrivOther(String userPrivOther) {
            this.userPrivOther = userPrivOther;
        }

        public int getUserPrivType() {
            return userPrivType;
        }

        public void setUserPrivType(int userPrivType) {
            this.userPrivType = userPrivType;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAddHome() {
            return addHome;
        }

        public void setAddHome(String addHome) {
            this.addHome = addHome;
        }

        public String getAttendStatus() {
            return attendStatus;
        }

        public void setAttendStatus(String attendStatus) {
            this.attendStatus = attendStatus;
        }

        public String getBindIp() {
            return bindIp;
        }

        public void setBindIp(String bindIp) {
            this.bindIp = bindIp;
        }

        public String getBkground() {
            return bkground;
        }

        public void setBkground(String bkground) {
            this.bkground = bkground;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBpNo() {
            return bpNo;
        }

        public void setBpNo(String bpNo) {
            this.bpNo = bpNo;
        }

        public String getCallSound() {
            return callSound;
        }

        public void setCallSound(String callSound) {
            this.callSound = callSound;
        }

        /**
         * Returns the same DepBean instance that was set, so changing fields through the result
         * changes this bean's department data too.
         */
        public DepBean getDep() {
            return dep;
        }

        public void setDep(DepBean dep) {
            this.dep = dep;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getManageModuleType() {
            return manageModuleType;
        }

        public void setManageModuleType(String manageModuleType) {
            this.manageModuleType = manageModuleType;
        }

        public String getIcqNo() {
            return icqNo;
        }

        public void setIcqNo(String icqNo) {
            this.icqNo = icqNo;
        }

        public String getUsingFinger() {
            return usingFinger;
        }

        public void setUsingFinger(String usingFinger) {
            this.usingFinger = usingFinger;
        }

        public String getMenuExpand() {
            return menuExpand;
        }

        public void setMenuExpand(String menuExpand) {
            this.menuExpand = menuExpand;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        /**
         * isLunar is a String, so java.beans sees a property named "isLunar" through getIsLunar; a
         * boolean with an is-getter would instead have produced "lunar".
         */
        public String getIsLunar() {
            return isLunar;
        }

        public void setIsLunar(String isLunar) {
            this.isLunar = isLunar;
        }

        public String getMenuImage() {
            return menuImage;
        }

        public void setMenuImage(String menuImage) {
            this.menuImage = menuImage;
        }

        public String getLastVisitIp() {
            return lastVisitIp;
        }

        public void setLastVisitIp(String lastVisitIp) {
            this.lastVisitIp = lastVisitIp;
        }

        public String getLimitLogin() {
            return limitLogin;
        }

        public void setLimitLogin(String limitLogin) {
            this.limitLogin = limitLogin;
        }

        public String getKeySn() {
            return keySn;
        }

        public void setKeySn(String keySn) {
            this.keySn = keySn;
        }

        public String getMytableRight() {
            return mytableRight;
        }

        public void setMytableRight(String mytableRight) {
            this.mytableRight = mytableRight;
        }

        public String getMytableLeft() {
            return mytableLeft;
        }

        public void setMytableLeft(String mytableLeft) {
            this.mytableLeft = mytableLeft;
        }

        /**
         * An int rather than a boolean, so every int value is accepted and stored unchanged.
         */
        public int getNotMobileLogin() {
            return notMobileLogin;
        }

        public void setNotMobileLogin(int notMobileLogin) {
            this.notMobileLogin = notMobileLogin;
        }

        public String getPanel() {
            return panel;
        }

        public void setPanel(String panel) {
            this.panel = panel;
        }

        public ModulePrivBean getModulePriv() {
            return modulePriv;
        }

        public void setModulePriv(ModulePrivBean modulePriv) {
            this.modulePriv = modulePriv;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSmsOn() {
            return smsOn;
        }

        public void setSmsOn(String smsOn) {
            this.smsOn = smsOn;
        }

        public String getPortal() {
            return portal;
        }

        public void setPortal(String portal) {
            this.portal = portal;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPostDept() {
            return postDept;
        }

        public void setPostDept(String postDept) {
            this.postDept = postDept;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored UserExtBean by reference, or null if setUserExt was never called.
         */
        public UserExtBean getUserExt() {
            return userExt;
        }

        public void setUserExt(UserExtBean userExt) {
            this.userExt = userExt;
        }

        public String getPostNoHome() {
            return postNoHome;
        }

        public void setPostNoHome(String postNoHome) {
            this.postNoHome = postNoHome;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTelNoHome() {
            return telNoHome;
        }

        public void setTelNoHome(String telNoHome) {
            this.telNoHome = telNoHome;
        }

        public int getUserPrivNo() {
            return userPrivNo;
        }

        public void setUserPrivNo(int userPrivNo) {
            this.userPrivNo = userPrivNo;
        }

        public String getMyStatus() {
            return myStatus;
        }

        public void setMyStatus(String myStatus) {
            this.myStatus = myStatus;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOnStatus() {
            return onStatus;
        }

        public void setOnStatus(String onStatus) {
            this.onStatus = onStatus;
        }

        public String getTraNumber() {
            return traNumber;
        }

        public void setTraNumber(String traNumber) {
            this.traNumber = traNumber;
        }

        public String getUserPara() {
            return userPara;
        }

        public void setUserPara(String userPara) {
            this.userPara = userPara;
        }

        public String getSecureKeySn() {
            return secureKeySn;
        }

        public void setSecureKeySn(String secureKeySn) {
            this.secureKeySn = secureKeySn;
        }

        public String getUserManageOrgs() {
            return userManageOrgs;
        }

        public void setUserManageOrgs(String userManageOrgs) {
            this.userManageOrgs = userManageOrgs;
        }

        public int getSecretLevel() {
            return secretLevel;
        }

        public void setSecretLevel(int secretLevel) {
            this.secretLevel = secretLevel;
        }

        public String getWeatherCity() {
            return weatherCity;
        }

        public void setWeatherCity(String weatherCity) {
            this.weatherCity = weatherCity;
        }

        /**
         * A department record held inside each ObjectBean. It repeats 29 of ObjBean's fields with
         * the same names and types but lacks isHaveCh, type, classifyOrg and deptParent, so
         * converting from ObjBean loses those four.
         */
        public static class DepBean {

            private int failCount;
            private String deptParentName;
            private int successCount;
            /**
             * Same int type as ObjectBean.deptId; the two are stored separately and may hold
             * different values.
             */
            private int deptId;
            private String telNo;
            private String faxNo;
            private String deptAddress;
            private String deptName;
            private String leader1Name;
            private String leader1;
            private String leader2Name;
            private String leader2;
            private String assistantId;
            private String assistantStr;
            private String managerStr;
            private String manager;
            private String deptNo;
            private String deptFunc;
            /**
             * noParent is an int here as in ObjBean, and with no deptParent field in this class,
             * this int is the only parent-related number it stores.
             */
            private int noParent;
            private String deptEmailAuditsIds;
            private String classifyOrgAdminName;
            private String avatar;
            private String deptCode;
            private String orgAdmin;
            private String isOrg;
            private int hashUser;
            private int noRepeat;
            private int nameRepeat;
            private int nameRoNoNull;

            public int getFailCount() {
                return failCount;
            }

            public void setFailCount(int failCount) {
                this.failCount = failCount;
            }

            public String getDeptParentName() {
                return deptParentName;
            }

            public void setDeptParentName(String deptParentName) {
                this.deptParentName = deptParentName;
            }

            public int getSuccessCount() {
                return successCount;
            }

            public void setSuccessCount(int successCount) {
                this.successCount = successCount;
            }

            public int getDeptId() {
                return deptId;
            }

            public void setDeptId(int deptId) {
                this.deptId = deptId;
            }

            public String getTelNo() {
                return telNo;
            }

            public void setTelNo(String telNo) {
                this.telNo = telNo;
            }

            public String getFaxNo() {
                return faxNo;
            }

            public void setFaxNo(String faxNo) {
                this.faxNo = faxNo;
            }

            public String getDeptAddress() {
                return deptAddress;
            }

            public void setDeptAddress(String deptAddress) {
                this.deptAddress = deptAddress;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public String getLeader1Name() {
                return leader1Name;
            }

            public void setLeader1Name(String leader1Name) {
                this.leader1Name = leader1Name;
            }

            public String getLeader1() {
                return leader1;
            }

            public void setLeader1(String leader1) {
                this.leader1 = leader1;
            }

            public String getLeader2Name() {
                return leader2Name;
            }

            public void setLeader2Name(String leader2Name) {
                this.leader2Name = leader2Name;
            }

            public String getLeader2() {
                return leader2;
            }

            public void setLeader2(String leader2) {
                this.leader2 = leader2;
            }

            public String getAssistantId() {
                return assistantId;
            }

            public void setAssistantId(String assistantId) {
                this.assistantId = assistantId;
            }

            public String getAssistantStr() {
                return assistantStr;
            }

            public void setAssistantStr(String assistantStr) {
                this.assistantStr = assistantStr;
            }

            public String getManagerStr() {
                return managerStr;
            }

            public void setManagerStr(String managerStr) {
                this.managerStr = managerStr;
            }

            public String getManager() {
                return manager;
            }

            public void setManager(String manager) {
                this.manager = manager;
            }

            public String getDeptNo() {
                return deptNo;
            }

            public void setDeptNo(String deptNo) {
                this.deptNo = deptNo;
            }

            public String getDeptFunc() {
                return deptFunc;
            }

            public void setDeptFunc(String deptFunc) {
                this.deptFunc = deptFunc;
            }

            public int getNoParent() {
                return noParent;
            }

            public void setNoParent(int noParent) {
                this.noParent = noParent;
            }

            public String getDeptEmailAuditsIds() {
                return deptEmailAuditsIds;
            }

            public void setDeptEmailAuditsIds(String deptEmailAuditsIds) {
                this.deptEmailAuditsIds = deptEmailAuditsIds;
            }

            public String getClassifyOrgAdminName() {
                return classifyOrgAdminName;
            }

            public void setClassifyOrgAdminName(String classifyOrgAdminName) {
                this.classifyOrgAdminName = classifyOrgAdminName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDeptCode() {
                return deptCode;
            }

            public void setDeptCode(String deptCode) {
                this.deptCode = deptCode;
            }

            public String getOrgAdmin() {
                return orgAdmin;
            }

            public void setOrgAdmin(String orgAdmin) {
                this.orgAdmin = orgAdmin;
            }

            public String getIsOrg() {
                return isOrg;
            }

            public void setIsOrg(String isOrg) {
                this.isOrg = isOrg;
            }

            public int getHashUser() {
                return hashUser;
            }

            public void setHashUser(int hashUser) {
                this.hashUser = hashUser;
            }

            public int getNoRepeat() {
                return noRepeat;
            }

            public void setNoRepeat(int noRepeat) {
                this.noRepeat = noRepeat;
            }

            public int getNameRepeat() {
                return nameRepeat;
            }

            public void setNameRepeat(int nameRepeat) {
                this.nameRepeat = nameRepeat;
            }

            public int getNameRoNoNull() {
                return nameRoNoNull;
            }

            public void setNameRoNoNull(int nameRoNoNull) {
                this.nameRoNoNull = nameRoNoNull;
            }
        }

        /**
         * Four fields only. deptId is a String and uid an int, unlike ObjectBean where deptId is
         * an int, so matching across the two needs a type conversion.
         */
        public static class ModulePrivBean {

            private String privId;
            /**
             * Stored as text, so values such as "" or text that is not a number are kept as given;
             * parsing to int is left to callers.
             */
            private String deptId;
            /**
             * An int defaulting to 0, so comparing it with ObjectBean.getUid() before either is
             * set gives a match of 0 == 0.
             */
            private int uid;
            private String userId;

            public String getPrivId() {
                return privId;
            }

            public void setPrivId(String privId) {
                this.privId = privId;
            }

            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * Thirteen fields that are only stored and returned. It has its own uid and userId, set
         * independently of the enclosing ObjectBean's values.
         */
        public static class UserExtBean {

            private String ccUsername;
            private String nickName;
            private String pop3Pass;
            private String ccPwd;
            private String bbsSignature;
            /**
             * Separate from ObjectBean.uid and ModulePrivBean.uid; all three start at 0 and change
             * only through their own setters.
             */
            private int uid;
            private String emailGetbox;
            private String userId;
            private String tderFlag;
            private String emailRecentLinkman;
            private String tableIcon;
            private String concernUser;
            /**
             * The field is named uFuncIdStr, but its accessors are getUFuncIdStr and
             * setUFuncIdStr, which affects how bean tools name the property.
             */
            private String uFuncIdStr;

            public String getCcUsername() {
                return ccUsername;
            }

            public void setCcUsername(String ccUsername) {
                this.ccUsername = ccUsername;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPop3Pass() {
                return pop3Pass;
            }

            public void setPop3Pass(String pop3Pass) {
                this.pop3Pass = pop3Pass;
            }

            public String getCcPwd() {
                return ccPwd;
            }

            public void setCcPwd(String ccPwd) {
                this.ccPwd = ccPwd;
            }

            public String getBbsSignature() {
                return bbsSignature;
            }

            public void setBbsSignature(String bbsSignature) {
                this.bbsSignature = bbsSignature;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getEmailGetbox() {
                return emailGetbox;
            }

            public void setEmailGetbox(String emailGetbox) {
                this.emailGetbox = emailGetbox;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTderFlag() {
                return tderFlag;
            }

            public void setTderFlag(String tderFlag) {
                this.tderFlag = tderFlag;
            }

            public String getEmailRecentLinkman() {
                return emailRecentLinkman;
            }

            public void setEmailRecentLinkman(String emailRecentLinkman) {
                this.emailRecentLinkman = emailRecentLinkman;
            }

            public String getTableIcon() {
                return tableIcon;
            }

            public void setTableIcon(String tableIcon) {
                this.tableIcon = tableIcon;
            }

            public String getConcernUser() {
                return concernUser;
            }

            public void setConcernUser(String concernUser) {
                this.concernUser = concernUser;
            }

            /**
             * java.beans.Introspector strips "get" to leave "UFuncIdStr" and, because its first
             * two letters are upper case, leaves it as is. The property is therefore "UFuncIdStr",
             * not the field name "uFuncIdStr", and tools that match property names to text keys
             * see that spelling.
             */
            public String getUFuncIdStr() {
                return uFuncIdStr;
            }

            /**
             * Pairs with getUFuncIdStr under the same property name "UFuncIdStr", so introspection
             * treats the two as one read-write property.
             */
            public void setUFuncIdStr(String uFuncIdStr) {
                this.uFuncIdStr = uFuncIdStr;
            }
        }
    }
}

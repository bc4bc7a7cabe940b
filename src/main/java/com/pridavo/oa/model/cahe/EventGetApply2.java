/*
 * Holds a boolean flag, a message and a list of ObjBean user records, where each ObjBean carries
 * dozens of profile, contact, menu, login and privilege fields plus two nested beans,
 * ModulePrivBean and UserExtBean. Every member is a private field with a getter that returns it
 * unchanged and a setter that overwrites it, so the classes add no validation, copying or derived
 * values. Data moves only as setters fill fields and getters read them back, and the nested beans
 * are reached only through ObjBean's getModulePriv and getUserExt. Object fields start null and
 * int fields start at 0 until they are set.
 */
package com.pridavo.oa.model.cahe;

import java.util.List;

public class EventGetApply2 {

    /**
     * False on a new instance until setFlag is called.
     */
    private boolean flag;
    private String msg;
    /**
     * Starts null, not empty, so callers looping over getObj must handle null first.
     */
    private List<ObjBean> obj;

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

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * Keeps the caller's list reference without copying it, so adding to or removing from that
     * list afterwards changes what getObj returns.
     */
    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so ObjBean instances are created on their own and placed in the obj
     * list; they hold no reference back to an outer object.
     */
    public static class ObjBean {

        private String addHome;
        private String attendStatus;
        private String bindIp;
        /**
         * Keeps the birthday as a String; no parsing or format check happens here.
         */
        private String birthdayStr;
        private String bkground;
        private String bpNo;
        private String byname;
        private String callSound;
        private String companyName;
        private String departmentPhone;
        private String deptIdOther;
        private String deptName;
        private String deptOtherName;
        private String dutyTypeName;
        private String email;
        private String faxNoDept;
        /**
         * funcIdStr is separate from UserExtBean's uFuncIdStr, and nothing links the two values.
         */
        private String funcIdStr;
        private String gimHost;
        private String icqNo;
        /**
         * insertCount and updateCount are plain ints that no code here increments; they start at 0
         * and change only through their setters.
         */
        private int insertCount;
        private String isLunar;
        private String keySn;
        private String lastVisitIp;
        private String limitLogin;
        private String manageModuleType;
        private String menuExpand;
        private String menuImage;
        private String menuType;
        /**
         * mobilNo and mobilNoHidden are independent strings, and neither is derived from the
         * other.
         */
        private String mobilNo;
        private String mobilNoHidden;
        /**
         * Null until setModulePriv is called, so a call such as getModulePriv().getPrivId() on a
         * fresh ObjBean throws NullPointerException.
         */
        private ModulePrivBean modulePriv;
        private String msn;
        private String myRss;
        private String myStatus;
        private String mytableLeft;
        private String mytableRight;
        private String name;
        /**
         * notLogin and notMobileLogin are ints, not booleans, so any int value is accepted and no
         * range is enforced.
         */
        private int notLogin;
        private int notMobileLogin;
        private String notSearch;
        private String notViewTable;
        private String notViewUser;
        private String oicqNo;
        private String onStatus;
        /**
         * online is an int while onStatus and myStatus are Strings; the three are independent, and
         * none is computed from another.
         */
        private int online;
        private String panel;
        private String photo;
        private String photoName;
        private String portal;
        private String postDept;
        private String postNoHome;
        private String postPriv;
        private String remark;
        private String roleAuxiliaryName;
        /**
         * secretLevel accepts any int, negatives included; the class applies no bound.
         */
        private int secretLevel;
        private String secureKeySn;
        private String sex;
        private String shortcut;
        private String showRss;
        private String smsOn;
        private String telNoDept;
        private String telNoHome;
        /**
         * theme is stored as an int with no check against any set of allowed values.
         */
        private int theme;
        /**
         * This uid is separate from the uid fields in ModulePrivBean and UserExtBean, and setting
         * one never updates the others, so a caller that needs them to match must set each one.
         */
        private int uid;
        private int updateCount;
        private String useingKey;
        /**
         * Null until setUserExt is called, in the same way as modulePriv.
         */
        private UserExtBean userExt;
        /**
         * userId is a String while uid and userNo are ints, and nothing here converts between them
         * or checks that they agree.
         */
        private String userId;
        private String userManageOrgs;
        private String userName;
        private int userNo;
        private String userPara;
        private String userPrivName;
        private String userPrivOther;
        private String userPrivOtherName;
        /**
         * userPrivType is an int kept beside the String fields userPrivName, userPrivOther and
         * userPrivOtherName; none of them is computed from the others.
         */
        private int userPrivType;
        private String usingFinger;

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

        public String getBirthdayStr() {
            return birthdayStr;
        }

        public void setBirthdayStr(String birthdayStr) {
            this.birthdayStr = birthdayStr;
        }

        public String getBkground() {
            return bkground;
        }

        public void setBkground(String bkground) {
            this.bkground = bkground;
        }

        public String getBpNo() {
            return bpNo;
        }

        public void setBpNo(String bpNo) {
            this.bpNo = bpNo;
        }

        public String getByname() {
            return byname;
        }

        public void setByname(String byname) {
            this.byname = byname;
        }

        public String getCallSound() {
            return callSound;
        }

        public void setCallSound(String callSound) {
            this.callSound = callSound;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDepartmentPhone() {
            return departmentPhone;
        }

        public void setDepartmentPhone(String departmentPhone) {
            this.departmentPhone = departmentPhone;
        }

        public String getDeptIdOther() {
            return deptIdOther;
        }

        public void setDeptIdOther(String deptIdOther) {
            this.deptIdOther = deptIdOther;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getDeptOtherName() {
            return deptOtherName;
        }

        public void setDeptOtherName(String deptOtherName) {
            this.deptOtherName = deptOtherName;
        }

        public String getDutyTypeName() {
            return dutyTypeName;
        }

        public void setDutyTypeName(String dutyTypeName) {
            this.dutyTypeName = dutyTypeName;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFaxNoDept() {
            return faxNoDept;
        }

        public void setFaxNoDept(String faxNoDept) {
            this.faxNoDept = faxNoDept;
        }

        public String getFuncIdStr() {
            return funcIdStr;
        }

        public void setFuncIdStr(String funcIdStr) {
            this.funcIdStr = funcIdStr;
        }

        public String getGimHost() {
            return gimHost;
        }

        public void setGimHost(String gimHost) {
            this.gimHost = gimHost;
        }

        public String getIcqNo() {
            return icqNo;
        }

        public void setIcqNo(String icqNo) {
            this.icqNo = icqNo;
        }

        public int getInsertCount() {
            return insertCount;
        }

        public void setInsertCount(int insertCount) {
            this.insertCount = insertCount;
        }

        public String getIsLunar() {
            return isLunar;
        }

        public void setIsLunar(String isLunar) {
            this.isLunar = isLunar;
        }

        public String getKeySn() {
            return keySn;
        }

        public void setKeySn(String keySn) {
            this.keySn = keySn;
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

        public String getManageModuleType() {
            return manageModuleType;
        }

        public void setManageModuleType(String manageModuleType) {
            this.manageModuleType = manageModuleType;
        }

        public String getMenuExpand() {
            return menuExpand;
        }

        public void setMenuExpand(String menuExpand) {
            this.menuExpand = menuExpand;
        }

        public String getMenuImage() {
            return menuImage;
        }

        public void setMenuImage(String menuImage) {
            this.menuImage = menuImage;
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

        public String getMobilNoHidden() {
            return mobilNoHidden;
        }

        public void setMobilNoHidden(String mobilNoHidden) {
            this.mobilNoHidden = mobilNoHidden;
        }

        /**
         * Returns the same ModulePrivBean instance that was set, so changes made through it are
         * seen by every holder of this ObjBean.
         */
        public ModulePrivBean getModulePriv() {
            return modulePriv;
        }

        public void setModulePriv(ModulePrivBean modulePriv) {
            this.modulePriv = modulePriv;
        }

        public String getMsn() {
            return msn;
        }

        public void setMsn(String msn) {
            this.msn = msn;
        }

        public String getMyRss() {
            return myRss;
        }

        public void setMyRss(String myRss) {
            this.myRss = myRss;
        }

        public String getMyStatus() {
            return myStatus;
        }

        public void setMyStatus(String myStatus) {
            this.myStatus = myStatus;
        }

        public String getMytableLeft() {
            return mytableLeft;
        }

        public void setMytableLeft(String mytableLeft) {
            this.mytableLeft = mytableLeft;
        }

        public String getMytableRight() {
            return mytableRight;
        }

        public void setMytableRight(String mytableRight) {
            this.mytableRight = mytableRight;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNotLogin() {
            return notLogin;
        }

        public void setNotLogin(int notLogin) {
            this.notLogin = notLogin;
        }

        public int getNotMobileLogin() {
            return notMobileLogin;
        }

        public void setNotMobileLogin(int notMobileLogin) {
            this.notMobileLogin = notMobileLogin;
        }

        public String getNotSearch() {
            return notSearch;
        }

        public void setNotSearch(String notSearch) {
            this.notSearch = notSearch;
        }

        public String getNotViewTable() {
            return notViewTable;
        }

        public void setNotViewTable(String notViewTable) {
            this.notViewTable = notViewTable;
        }

        public String getNotViewUser() {
            return notViewUser;
        }

        public void setNotViewUser(String notViewUser) {
            this.notViewUser = notViewUser;
        }

        public String getOicqNo() {
            return oicqNo;
        }

        public void setOicqNo(String oicqNo) {
            this.oicqNo = oicqNo;
        }

        public String getOnStatus() {
            return onStatus;
        }

        public void setOnStatus(String onStatus) {
            this.onStatus = onStatus;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public String getPanel() {
            return panel;
        }

        public void setPanel(String panel) {
            this.panel = panel;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPhotoName() {
            return photoName;
        }

        public void setPhotoName(String photoName) {
            this.photoName = photoName;
        }

        public String getPortal() {
            return portal;
        }

        public void setPortal(String portal) {
            this.portal = portal;
        }

        public String getPostDept() {
            return postDept;
        }

        public void setPostDept(String postDept) {
            this.postDept = postDept;
        }

        public String getPostNoHome() {
            return postNoHome;
        }

        public void setPostNoHome(String postNoHome) {
            this.postNoHome = postNoHome;
        }

        public String getPostPriv() {
            return postPriv;
        }

        public void setPostPriv(String postPriv) {
            this.postPriv = postPriv;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRoleAuxiliaryName() {
            return roleAuxiliaryName;
        }

        public void setRoleAuxiliaryName(String roleAuxiliaryName) {
            this.roleAuxiliaryName = roleAuxiliaryName;
        }

        public int getSecretLevel() {
            return secretLevel;
        }

        public void setSecretLevel(int secretLevel) {
            this.secretLevel = secretLevel;
        }

        public String getSecureKeySn() {
            return secureKeySn;
        }

        public void setSecureKeySn(String secureKeySn) {
            this.secureKeySn = secureKeySn;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getShortcut() {
            return shortcut;
        }

        public void setShortcut(String shortcut) {
            this.shortcut = shortcut;
        }

        public String getShowRss() {
            return showRss;
        }

        public void setShowRss(String showRss) {
            this.showRss = showRss;
        }

        public String getSmsOn() {
            return smsOn;
        }

        public void setSmsOn(String smsOn) {
            this.smsOn = smsOn;
        }

        public String getTelNoDept() {
            return telNoDept;
        }

        public void setTelNoDept(String telNoDept) {
            this.telNoDept = telNoDept;
        }

        public String getTelNoHome() {
            return telNoHome;
        }

        public void setTelNoHome(String telNoHome) {
            this.telNoHome = telNoHome;
        }

        public int getTheme() {
            return theme;
        }

        public void setTheme(int theme) {
            this.theme = theme;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUpdateCount() {
            return updateCount;
        }

        public void setUpdateCount(int updateCount) {
            this.updateCount = updateCount;
        }

        public String getUseingKey() {
            return useingKey;
        }

        public void setUseingKey(String useingKey) {
            this.useingKey = useingKey;
        }

        /**
         * Returns the stored UserExtBean instance itself, so edits made through the returned
         * object change this ObjBean's data too.
         */
        public UserExtBean getUserExt() {
            return userExt;
        }

        public void setUserExt(UserExtBean userExt) {
            this.userExt = userExt;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserManageOrgs() {
            return userManageOrgs;
        }

        public void setUserManageOrgs(String userManageOrgs) {
            this.userManageOrgs = userManageOrgs;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserNo() {
            return userNo;
        }

        /**
         * Overwrites userNo with any int; no uniqueness or range check is made.
         */
        public void setUserNo(int userNo) {
            this.userNo = userNo;
        }

        public String getUserPara() {
            return userPara;
        }

        public void setUserPara(String userPara) {
            this.userPara = userPara;
        }

        public String getUserPrivName() {
            return userPrivName;
        }

        public void setUserPrivName(String userPrivName) {
            this.userPrivName = userPrivName;
        }

        public String getUserPrivOther() {
            return userPrivOther;
        }

        public void setUserPrivOther(String userPrivOther) {
            this.userPrivOther = userPrivOther;
        }

        public String getUserPrivOtherName() {
            return userPrivOtherName;
        }

        public void setUserPrivOtherName(String userPrivOtherName) {
            this.userPrivOtherName = userPrivOtherName;
        }

        public int getUserPrivType() {
            return userPrivType;
        }

        public void setUserPrivType(int userPrivType) {
            this.userPrivType = userPrivType;
        }

        public String getUsingFinger() {
            return usingFinger;
        }

        public void setUsingFinger(String usingFinger) {
            this.usingFinger = usingFinger;
        }

        /**
         * Static nested class holding its own deptId, privId, uid and userId; none of them is
         * checked against the ObjBean fields of the same name.
         */
        public static class ModulePrivBean {

            private String deptId;
            private String privId;
            /**
             * Starts at 0 and is independent of ObjBean's uid.
             */
            private int uid;
            private String userId;

            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public String getPrivId() {
                return privId;
            }

            public void setPrivId(String privId) {
                this.privId = privId;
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
         * Static nested class reached through ObjBean's getUserExt; it keeps uid and userId as its
         * own fields rather than reading them from the owning ObjBean.
         */
        public static class UserExtBean {

            private String bbsSignature;
            private String ccPwd;
            private String ccUsername;
            private String concernUser;
            private String emailGetbox;
            private String emailRecentLinkman;
            private String nickName;
            private String pop3Pass;
            private String tableIcon;
            private String tderFlag;
            /**
             * The accessors are getUFuncIdStr and setUFuncIdStr, and under the JavaBeans naming
             * rules a name whose first two letters are capitals is not decapitalised, so tools
             * that look up properties by name see UFuncIdStr rather than uFuncIdStr.
             */
            private String uFuncIdStr;
            /**
             * Starts at 0 and is independent of both ObjBean's uid and ModulePrivBean's uid.
             */
            private int uid;
            private String userId;

            public String getBbsSignature() {
                return bbsSignature;
            }

            public void setBbsSignature(String bbsSignature) {
                this.bbsSignature = bbsSignature;
            }

            public String getCcPwd() {
                return ccPwd;
            }

            public void setCcPwd(String ccPwd) {
                this.ccPwd = ccPwd;
            }

            public String getCcUsername() {
                return ccUsername;
            }

            public void setCcUsername(String ccUsername) {
                this.ccUsername = ccUsername;
            }

            public String getConcernUser() {
                return concernUser;
            }

            public void setConcernUser(String concernUser) {
                this.concernUser = concernUser;
            }

            public String getEmailGetbox() {
                return emailGetbox;
            }

            public void setEmailGetbox(String emailGetbox) {
                this.emailGetbox = emailGetbox;
            }

            public String getEmailRecentLinkman() {
                return emailRecentLinkman;
            }

            public void setEmailRecentLinkman(String emailRecentLinkman) {
                this.emailRecentLinkman = emailRecentLinkman;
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

            public String getTableIcon() {
                return tableIcon;
            }

            public void setTableIcon(String tableIcon) {
                this.tableIcon = tableIcon;
            }

            public String getTderFlag() {
                return tderFlag;
            }

            public void setTderFlag(String tderFlag) {
                this.tderFlag = tderFlag;
            }

            public String getUFuncIdStr() {
                return uFuncIdStr;
            }

            public void setUFuncIdStr(String uFuncIdStr) {
                this.uFuncIdStr = uFuncIdStr;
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

            /**
             * Overwrites userId with no check, so null and empty strings are accepted.
             */
            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}

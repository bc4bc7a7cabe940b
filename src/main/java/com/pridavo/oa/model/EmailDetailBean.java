/*
 * Nested holders for mail detail data. The outer class keeps flag, msg and turn, one ObjectBean
 * and a loosely typed list. ObjectBean keeps the message fields, a single UsersBean and four lists
 * typed with its nested classes WebmailListBean, ToUserEmailInfoBean, EmailListBean and
 * CopyUserEmailInfoBean. Values move only through setters and getters, and nested objects and
 * lists are kept by reference, so one instance can be shared by several holders.
 */
package com.pridavo.oa.model;

import java.util.List;

/**
 * Mutable holder with no declared constructor, so Java supplies a public no-argument one and every
 * field starts at its default: false for flag and turn, null for msg, object and obj. Nothing here
 * validates, copies or synchronizes, so whatever a setter receives is exactly what the matching
 * getter later returns. No equals or hashCode is declared, so two instances with the same field
 * values are still unequal, and hash-based collections key them by identity.
 */
public class EmailDetailBean {

    /**
     * flag and turn are primitives, so an instance whose setter was never called reports false,
     * and "unset" cannot be told apart from "set to false".
     */
    private boolean flag;
    /**
     * msg is the only String at the top level; it starts null, so calling a method on it needs a
     * null check first.
     */
    private String msg;
    /**
     * Named object, but typed as the nested ObjectBean, not java.lang.Object, so getObject returns
     * an ObjectBean with no cast.
     */
    private ObjectBean object;
    /**
     * Set independently of flag; nothing here ties the two booleans together, so any of the four
     * combinations can be held.
     */
    private boolean turn;
    /**
     * The wildcard lets any list be stored, but reading through this reference yields only Object
     * elements, and nothing except null can be added through it; a concrete element type has to be
     * cast for where the list is used.
     */
    private List<?> obj;

    /**
     * Under JavaBeans naming, the is-prefixed getters with their matching setters expose the
     * boolean properties flag and turn.
     */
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

    /**
     * Returns null until setObject is called, so callers that go on to getUsers() or one of the
     * list getters need a null check at each step.
     */
    public ObjectBean getObject() {
        return object;
    }

    /**
     * Stores the reference: after ObjectBean o = new ObjectBean(); setObject(o);
     * o.setSubject("x"), getObject().getSubject() returns "x". Passing null clears the reference
     * again.
     */
    public void setObject(ObjectBean object) {
        this.object = object;
    }

    public boolean isTurn() {
        return turn;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    /**
     * For example, after setObj(Arrays.asList("a")), (String) getObj().get(0) yields "a", while
     * (Integer) getObj().get(0) throws ClassCastException at that cast.
     */
    public List<?> getObj() {
        return obj;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes made through the caller's
     * reference show up through getObj, and the reverse.
     */
    public void setObj(List<?> obj) {
        this.obj = obj;
    }

    /**
     * Static nested class, so it can be created on its own without an outer EmailDetailBean
     * instance. Like the outer class it only stores values: each list getter returns null, never
     * an empty list, until its setter runs.
     */
    public static class ObjectBean {

        /**
         * Holds one UsersBean, not a list; null until setUsers runs, so reaching a user field goes
         * through two null checks, one for object and one for users.
         */
        private UsersBean users;
        /**
         * attachmentId and attachmentName are single Strings kept apart from the attachment list
         * below; changing one leaves the list as it was, and the reverse.
         */
        private String attachmentId;
        private String attachmentName;
        private String auditMan;
        private String auditRemark;
        /**
         * The int fields here (bodyId, fromWebmailId, recvToId, secretLevel, sendTime, size) read
         * 0 when never set, so 0 cannot be told apart from a missing value. The String fields read
         * null instead.
         */
        private int bodyId;
        /**
         * compressContent, content and webmailContent are three separate fields; nothing here
         * fills one from another, so a caller must choose which one to read and may find the
         * others null.
         */
        private String compressContent;
        private String content;
        /**
         * Nothing keeps copyName, copyToId and copyToWebmail consistent with one another or with
         * the copyUserEmailInfo list; each is set on its own.
         */
        private String copyName;
        private String copyToId;
        private String copyToWebmail;
        /**
         * fromWebmailId is the int among the from fields; converting between it and the String
         * fields needs Integer.parseInt or String.valueOf, and parseInt throws
         * NumberFormatException on non-numeric text.
         */
        private String fromId;
        private String fromName;
        private String fromWebmail;
        private int fromWebmailId;
        /**
         * Flag-like values such as important, isWebmail, isWf and webmailFlag are kept as strings,
         * so compare them with equals; == only compares references.
         */
        private String important;
        private String isWebmail;
        private String isWf;
        private String keyword;
        private String praise;
        /**
         * probablyDate is text, not a date type, so ordering or date arithmetic needs parsing
         * first.
         */
        private String probablyDate;
        /**
         * recvFrom and recvFromName are set separately, as are recvTo and the int recvToId; no
         * setter updates its partner.
         */
        private String recvFrom;
        private String recvFromName;
        private String recvTo;
        private int recvToId;
        private int secretLevel;
        /**
         * The secretTo fields are independent of secretLevel; setting them does not change the
         * level, and the reverse.
         */
        private String secretToId;
        private String secretToName;
        private String secretToWebmail;
        /**
         * An int, so a value above 2147483647 cannot be held; the class attaches no unit or
         * conversion to it, and zero or negative values are stored as given.
         */
        private int sendTime;
        /**
         * Also an int, unlike Attachment's String size, so comparing the two needs the text parsed
         * first.
         */
        private int size;
        /**
         * smsRemind is a String as well, so tests on it use equals and must allow null.
         */
        private String smsRemind;
        private String subject;
        /**
         * toId2, toName and toWebmail are Strings that nothing here keeps in step with the
         * toUserEmailInfo list.
         */
        private String toId2;
        private String toName;
        private String toWebmail;
        private String webmailContent;
        private String webmailFlag;
        /**
         * The element type is left open here, while the other four lists are typed with the nested
         * bean classes below.
         */
        private List<?> attachment;
        /**
         * List references are kept as given, so adding to or removing from a list obtained from a
         * getter changes what this object holds.
         */
        private List<CopyUserEmailInfoBean> copyUserEmailInfo;
        private List<EmailListBean> emailList;
        private List<ToUserEmailInfoBean> toUserEmailInfo;
        private List<WebmailListBean> webmailList;

        public UsersBean getUsers() {
            return users;
        }

        /**
         * Stores the reference, so later edits to that UsersBean through any other reference show
         * here too.
         */
        public void setUsers(UsersBean users) {
            this.users = users;
        }

        public String getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public String getAuditMan() {
            return auditMan;
        }

        public void setAuditMan(String auditMan) {
            this.auditMan = auditMan;
        }

        public String getAuditRemark() {
            return auditRemark;
        }

        public void setAuditRemark(String auditRemark) {
            this.auditRemark = auditRemark;
        }

        public int getBodyId() {
            return bodyId;
        }

        /**
         * This bodyId is separate from the bodyId in each nested list entry; setting it changes
         * none of them.
         */
        public void setBodyId(int bodyId) {
            this.bodyId = bodyId;
        }

        public String getCompressContent() {
            return compressContent;
        }

        public void setCompressContent(String compressContent) {
            this.compressContent = compressContent;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCopyName() {
            return copyName;
        }

        public void setCopyName(String copyName) {
            this.copyName = copyName;
        }

        public String getCopyToId() {
            return copyToId;
        }

        public void setCopyToId(String copyToId) {
            this.copyToId = copyToId;
        }

        public String getCopyToWebmail() {
            return copyToWebmail;
        }

        public void setCopyToWebmail(String copyToWebmail) {
            this.copyToWebmail = copyToWebmail;
        }

        public String getFromId() {
            return fromId;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getFromWebmail() {
            return fromWebmail;
        }

        public void setFromWebmail(String fromWebmail) {
            this.fromWebmail = fromWebmail;
        }

        public int getFromWebmailId() {
            return fromWebmailId;
        }

        public void setFromWebmailId(int fromWebmailId) {
            this.fromWebmailId = fromWebmailId;
        }

        public String getImportant() {
            return important;
        }

        public void setImportant(String important) {
            this.important = important;
        }

        public String getIsWebmail() {
            return isWebmail;
        }

        public void setIsWebmail(String isWebmail) {
            this.isWebmail = isWebmail;
        }

        public String getIsWf() {
            return isWf;
        }

        public void setIsWf(String isWf) {
            this.isWf = isWf;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getProbablyDate() {
            return probablyDate;
        }

        public void setProbablyDate(String probablyDate) {
            this.probablyDate = probablyDate;
        }

        public String getRecvFrom() {
            return recvFrom;
        }

        public void setRecvFrom(String recvFrom) {
            this.recvFrom = recvFrom;
        }

        public String getRecvFromName() {
            return recvFromName;
        }

        public void setRecvFromName(String recvFromName) {
            this.recvFromName = recvFromName;
        }

        public String getRecvTo() {
            return recvTo;
        }

        public void setRecvTo(String recvTo) {
            this.recvTo = recvTo;
        }

        public int getRecvToId() {
            return recvToId;
        }

        public void setRecvToId(int recvToId) {
            this.recvToId = recvToId;
        }

        public int getSecretLevel() {
            return secretLevel;
        }

        /**
         * Any int is accepted, negatives included; no range is checked.
         */
        public void setSecretLevel(int secretLevel) {
            this.secretLevel = secretLevel;
        }

        public String getSecretToId() {
            return secretToId;
        }

        public void setSecretToId(String secretToId) {
            this.secretToId = secretToId;
        }

        public String getSecretToName() {
            return secretToName;
        }

        public void setSecretToName(String secretToName) {
            this.secretToName = secretToName;
        }

        public String getSecretToWebmail() {
            return secretToWebmail;
        }

        public void setSecretToWebmail(String secretToWebmail) {
            this.secretToWebmail = secretToWebmail;
        }

        public int getSendTime() {
            return sendTime;
        }

        public void setSendTime(int sendTime) {
            this.sendTime = sendTime;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getSmsRemind() {
            return smsRemind;
        }

        public void setSmsRemind(String smsRemind) {
            this.smsRemind = smsRemind;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getToId2() {
            return toId2;
        }

        public void setToId2(String toId2) {
            this.toId2 = toId2;
        }

        public String getToName() {
            return toName;
        }

        public void setToName(String toName) {
            this.toName = toName;
        }

        public String getToWebmail() {
            return toWebmail;
        }

        public void setToWebmail(String toWebmail) {
            this.toWebmail = toWebmail;
        }

        public String getWebmailContent() {
            return webmailContent;
        }

        public void setWebmailContent(String webmailContent) {
            this.webmailContent = webmailContent;
        }

        public String getWebmailFlag() {
            return webmailFlag;
        }

        public void setWebmailFlag(String webmailFlag) {
            this.webmailFlag = webmailFlag;
        }

        /**
         * Elements read as Object, so a cast is checked only at run time and a wrong type fails
         * there with ClassCastException.
         */
        public List<?> getAttachment() {
            return attachment;
        }

        /**
         * Accepts a list of any element type; nothing checks what its elements are.
         */
        public void setAttachment(List<?> attachment) {
            this.attachment = attachment;
        }

        /**
         * Elements come back as CopyUserEmailInfoBean with no cast, unlike getAttachment, whose
         * elements are Object.
         */
        public List<CopyUserEmailInfoBean> getCopyUserEmailInfo() {
            return copyUserEmailInfo;
        }

        public void setCopyUserEmailInfo(List<CopyUserEmailInfoBean> copyUserEmailInfo) {
            this.copyUserEmailInfo = copyUserEmailInfo;
        }

        public List<EmailListBean> getEmailList() {
            return emailList;
        }

        public void setEmailList(List<EmailListBean> emailList) {
            this.emailList = emailList;
        }

        public List<ToUserEmailInfoBean> getToUserEmailInfo() {
            return toUserEmailInfo;
        }

        public void setToUserEmailInfo(List<ToUserEmailInfoBean> toUserEmailInfo) {
            this.toUserEmailInfo = toUserEmailInfo;
        }

        public List<WebmailListBean> getWebmailList() {
            return webmailList;
        }

        public void setWebmailList(List<WebmailListBean> webmailList) {
            this.webmailList = webmailList;
        }

        /**
         * Holds the values for one entry of webmailList. Every field but quotaLimit is a String
         * and reads null until set.
         */
        public static class WebmailListBean {

            /**
             * createUser, emailUid and userId are separate Strings; nothing here links an entry to
             * the userId held in UsersBean.
             */
            private String createUser;
            private String emailUid;
            /**
             * isDefault is a String, so its getter is getIsDefault and bean tools see a String
             * property named isDefault, not a boolean named default.
             */
            private String isDefault;
            private String loginType;
            private String pop3Ssl;
            private String priority;
            /**
             * The only int field in this class, so it reads 0 when never set.
             */
            private int quotaLimit;
            /**
             * recvDel, recvFw and recvRemind are Strings too, so tests on them use equals and must
             * allow null.
             */
            private String recvDel;
            private String recvFw;
            private String recvRemind;
            private String smtpSsl;
            private String userId;

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getEmailUid() {
                return emailUid;
            }

            public void setEmailUid(String emailUid) {
                this.emailUid = emailUid;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            public String getLoginType() {
                return loginType;
            }

            public void setLoginType(String loginType) {
                this.loginType = loginType;
            }

            public String getPop3Ssl() {
                return pop3Ssl;
            }

            public void setPop3Ssl(String pop3Ssl) {
                this.pop3Ssl = pop3Ssl;
            }

            public String getPriority() {
                return priority;
            }

            public void setPriority(String priority) {
                this.priority = priority;
            }

            public int getQuotaLimit() {
                return quotaLimit;
            }

            /**
             * Negative values are stored as given; nothing checks the range.
             */
            public void setQuotaLimit(int quotaLimit) {
                this.quotaLimit = quotaLimit;
            }

            public String getRecvDel() {
                return recvDel;
            }

            public void setRecvDel(String recvDel) {
                this.recvDel = recvDel;
            }

            public String getRecvFw() {
                return recvFw;
            }

            public void setRecvFw(String recvFw) {
                this.recvFw = recvFw;
            }

            public String getRecvRemind() {
                return recvRemind;
            }

            public void setRecvRemind(String recvRemind) {
                this.recvRemind = recvRemind;
            }

            public String getSmtpSsl() {
                return smtpSsl;
            }

            public void setSmtpSsl(String smtpSsl) {
                this.smtpSsl = smtpSsl;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * Has exactly the same fields as CopyUserEmailInfoBean, but the two are separate types. A
         * List<ToUserEmailInfoBean> cannot be assigned where a List<CopyUserEmailInfoBean> is
         * expected, and a field added to one is not added to the other.
         */
        public static class ToUserEmailInfoBean {

            /**
             * bodyId, boxId and emailId are ints that read 0 when unset, so an entry with no ids
             * set looks the same as one whose ids are all zero.
             */
            private int bodyId;
            private int boxId;
            /**
             * deleteFlag, readFlag, withdrawFlag and the other flag-like values are strings, so
             * compare them with equals.
             */
            private String deleteFlag;
            private String deptName;
            private int emailId;
            /**
             * isF and isR are Strings with getters getIsF and getIsR, so bean tools see String
             * properties named isF and isR.
             */
            private String isF;
            private String isR;
            private String readFlag;
            private String receipt;
            private String sign;
            private String toId;
            private String userName;
            private String withdrawFlag;

            public int getBodyId() {
                return bodyId;
            }

            public void setBodyId(int bodyId) {
                this.bodyId = bodyId;
            }

            public int getBoxId() {
                return boxId;
            }

            public void setBoxId(int boxId) {
                this.boxId = boxId;
            }

            public String getDeleteFlag() {
                return deleteFlag;
            }

            public void setDeleteFlag(String deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public int getEmailId() {
                return emailId;
            }

            public void setEmailId(int emailId) {
                this.emailId = emailId;
            }

            public String getIsF() {
                return isF;
            }

            public void setIsF(String isF) {
                this.isF = isF;
            }

            public String getIsR() {
                return isR;
            }

            public void setIsR(String isR) {
                this.isR = isR;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public String getReceipt() {
                return receipt;
            }

            public void setReceipt(String receipt) {
                this.receipt = receipt;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getToId() {
                return toId;
            }

            public void setToId(String toId) {
                this.toId = toId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getWithdrawFlag() {
                return withdrawFlag;
            }

            public void setWithdrawFlag(String withdrawFlag) {
                this.withdrawFlag = withdrawFlag;
            }
        }

        /**
         * Close to ToUserEmailInfoBean but not the same: it carries toName where that class has
         * deptName and userName. Code copying data between the two must map those fields by hand.
         */
        public static class EmailListBean {

            /**
             * bodyId, boxId and emailId are typed int here as in ToUserEmailInfoBean, so those
             * three copy across without conversion.
             */
            private int bodyId;
            private int boxId;
            private String deleteFlag;
            private int emailId;
            private String isF;
            private String isR;
            private String readFlag;
            private String receipt;
            private String sign;
            private String toId;
            /**
             * toName is the only name field in this class; with no deptName or userName, those
             * values have no place to go when an entry is built here.
             */
            private String toName;
            private String withdrawFlag;

            public int getBodyId() {
                return bodyId;
            }

            public void setBodyId(int bodyId) {
                this.bodyId = bodyId;
            }

            public int getBoxId() {
                return boxId;
            }

            public void setBoxId(int boxId) {
                this.boxId = boxId;
            }

            public String getDeleteFlag() {
                return deleteFlag;
            }

            public void setDeleteFlag(String deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public int getEmailId() {
                return emailId;
            }

            public void setEmailId(int emailId) {
                this.emailId = emailId;
            }

            public String getIsF() {
                return isF;
            }

            public void setIsF(String isF) {
                this.isF = isF;
            }

            public String getIsR() {
                return isR;
            }

            public void setIsR(String isR) {
                this.isR = isR;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public String getReceipt() {
                return receipt;
            }

            public void setReceipt(String receipt) {
                this.receipt = receipt;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getToId() {
                return toId;
            }

            public void setToId(String toId) {
                this.toId = toId;
            }

            public String getToName() {
                return toName;
            }

            public void setToName(String toName) {
                this.toName = toName;
            }

            public String getWithdrawFlag() {
                return withdrawFlag;
            }

            public void setWithdrawFlag(String withdrawFlag) {
                this.withdrawFlag = withdrawFlag;
            }
        }

        /**
         * Same fields as ToUserEmailInfoBean; see the note there about keeping the two in step by
         * hand.
         */
        public static class CopyUserEmailInfoBean {

            /**
             * Fields and types match ToUserEmailInfoBean one for one, so copying between the two
             * is a field-by-field set with no conversion.
             */
            private int bodyId;
            private int boxId;
            private String deleteFlag;
            private String deptName;
            private int emailId;
            private String isF;
            private String isR;
            private String readFlag;
            private String receipt;
            private String sign;
            private String toId;
            private String userName;
            private String withdrawFlag;

            public int getBodyId() {
                return bodyId;
            }

            public void setBodyId(int bodyId) {
                this.bodyId = bodyId;
            }

            public int getBoxId() {
                return boxId;
            }

            public void setBoxId(int boxId) {
                this.boxId = boxId;
            }

            public String getDeleteFlag() {
                return deleteFlag;
            }

            public void setDeleteFlag(String deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public int getEmailId() {
                return emailId;
            }

            public void setEmailId(int emailId) {
                this.emailId = emailId;
            }

            public String getIsF() {
                return isF;
            }

            public void setIsF(String isF) {
                this.isF = isF;
            }

            public String getIsR() {
                return isR;
            }

            public void setIsR(String isR) {
                this.isR = isR;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public void setReadFlag(String readFlag) {
                this.readFlag = readFlag;
            }

            public String getReceipt() {
                return receipt;
            }

            public void setReceipt(String receipt) {
                this.receipt = receipt;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public String getToId() {
                return toId;
            }

            public void setToId(String toId) {
                this.toId = toId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getWithdrawFlag() {
                return withdrawFlag;
            }

            public void setWithdrawFlag(String withdrawFlag) {
                this.withdrawFlag = withdrawFlag;
            }
        }

        /**
         * Backs the users field of ObjectBean. Its secretLevel and subject are separate from the
         * fields of the same names on ObjectBean, so setting one leaves the other unchanged.
         */
        public static class UsersBean {

            private String addHome;
            private String attendStatus;
            /**
             * avatar and photo are separate Strings; setting one leaves the other null.
             */
            private String avatar;
            private String bindIp;
            private String bkground;
            private String bpNo;
            private String callSound;
            private String deptIdOther;
            private String email;
            private String faxNoDept;
            private String icqNo;
            private String idNumber;
            private String isLunar;
            private String keySn;
            private String lastVisitIp;
            private String limitLogin;
            private String manageModuleType;
            private String menuExpand;
            private String menuImage;
            private String menuType;
            /**
             * mobilNo and mobilNoHidden are independent; nothing here derives one from the other.
             */
            private String mobilNo;
            private String mobilNoHidden;
            private String msn;
            private String myStatus;
            private String mytableLeft;
            private String mytableRight;
            /**
             * notMobileLogin, online, secretLevel, userPrivNo and userPrivType are ints and read 0
             * when never set. Every other field here is a String that reads null until set.
             */
            private int notMobileLogin;
            private String notSearch;
            private String oicqNo;
            /**
             * onStatus is a String and online an int; the two are set separately and can disagree.
             */
            private String onStatus;
            private int online;
            private String panel;
            private String photo;
            private String portal;
            private String postDept;
            private String postNoHome;
            private String remark;
            private String secureKeySn;
            private int secretLevel;
            /**
             * sex and sexName are stored separately; no code here maps one to the other.
             */
            private String sex;
            private String sexName;
            private String shortcut;
            private String smsOn;
            private String subject;
            private String telNoDept;
            private String telNoHome;
            private String traNumber;
            private String useingKey;
            private String userId;
            private String userManageOrgs;
            private String userName;
            private String userPara;
            /**
             * userPrivName is text while userPrivNo and userPrivType are ints; nothing keeps the
             * name in step with the numbers.
             */
            private String userPrivName;
            private int userPrivNo;
            private String userPrivOther;
            private int userPrivType;
            private String usingFinger;
            private String weatherCity;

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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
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

            public String getDeptIdOther() {
                return deptIdOther;
            }

            public void setDeptIdOther(String deptIdOther) {
                this.deptIdOther = deptIdOther;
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

            public String getIcqNo() {
                return icqNo;
            }

            public void setIcqNo(String icqNo) {
                this.icqNo = icqNo;
            }

            public String getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(String idNumber) {
                this.idNumber = idNumber;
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

            public String getMsn() {
                return msn;
            }

            public void setMsn(String msn) {
                this.msn = msn;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSecureKeySn() {
                return secureKeySn;
            }

            public void setSecureKeySn(String secureKeySn) {
                this.secureKeySn = secureKeySn;
            }

            public int getSecretLevel() {
                return secretLevel;
            }

            public void setSecretLevel(int secretLevel) {
                this.secretLevel = secretLevel;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getSexName() {
                return sexName;
            }

            public void setSexName(String sexName) {
                this.sexName = sexName;
            }

            public String getShortcut() {
                return shortcut;
            }

            public void setShortcut(String shortcut) {
                this.shortcut = shortcut;
            }

            public String getSmsOn() {
                return smsOn;
            }

            public void setSmsOn(String smsOn) {
                this.smsOn = smsOn;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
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

            public String getTraNumber() {
                return traNumber;
            }

            public void setTraNumber(String traNumber) {
                this.traNumber = traNumber;
            }

            public String getUseingKey() {
                // Accessor names follow the field spelling useingKey, so property-based mapping
                // sees a property named useingKey.
                return useingKey;
            }

            public void setUseingKey(String useingKey) {
                this.useingKey = useingKey;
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

            public int getUserPrivNo() {
                return userPrivNo;
            }

            public void setUserPrivNo(int userPrivNo) {
                this.userPrivNo = userPrivNo;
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

            public String getUsingFinger() {
                return usingFinger;
            }

            public void setUsingFinger(String usingFinger) {
                this.usingFinger = usingFinger;
            }

            public String getWeatherCity() {
                return weatherCity;
            }

            public void setWeatherCity(String weatherCity) {
                this.weatherCity = weatherCity;
            }
        }
    }
}

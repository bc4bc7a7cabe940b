/*
 * Models a mail message and its related lists as one serializable bean: strings such as fromId,
 * toName, copyName, subject, sendTime and content, plus lists of EmailIdBean, Attachment,
 * per-recipient status records and WebmailListBean records. Three static nested classes supply
 * element types: ToUserEmailInfoBean for both the recipient and the copy status lists,
 * WebmailListBean for webmailList, and CopyUserEmailInfoBean, whose fields match
 * ToUserEmailInfoBean one for one. Every accessor reads or assigns its field directly, so a list
 * setter keeps the caller's own list object, and later changes to that list show through the
 * getter.
 */
package com.pridavo.oa.model;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes the objects held in the list fields too, so any element placed
 * in them must itself be Serializable, or writing the bean throws NotSerializableException; the
 * nested classes here implement Serializable and so meet this for their lists.
 */
public class EmailBean implements Serializable {

    private String copyName;
    private String copyToId;
    /**
     * fromId, copyToId and toId2 are free-form strings; nothing here splits or checks them, so any
     * separator or format they contain is whatever the caller stored.
     */
    private String fromId;
    private String toName;
    private String probablyDate;
    private String sendTime;
    private String subject;
    private String bodyId;
    private String userName;
    private String users;
    /**
     * emailList holds EmailIdBean records whose ids are Strings, while the nested status beans
     * keep bodyId and emailId as int, so matching the two means converting one side.
     */
    private List<EmailIdBean> emailList;
    private String content;
    private String attachmentId;
    private String toId2;
    private String avatar;
   private List<WebmailListBean> webmailList;
    /**
     * Returns whatever list was set, or null if setWebmailList was never called, so code that
     * iterates the result has to handle null as well as an empty list.
     */
    public List<WebmailListBean> getWebmailList() {
        return this.webmailList;
    }

    public void setWebmailList(List<WebmailListBean> webmailList) {
        this.webmailList = webmailList;
    }

    public String getAttachmentId() {
        return this.attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }
    public void setToId2(String toId2){
        this.toId2 = toId2;
    }
    public String getToId2(){
        return this.toId2;
    }
    public String getCopyToId() {
        return this.copyToId;
    }

    public String getCopyName() {
        return this.copyName;
    }

    public void setCopyName(String copyName){
        this.copyName = copyName;
    }
    public void setCopyToId(String copyToId){
        this.copyToId = copyToId;
    }
    public void setFromId(String fromId){
        this.fromId = fromId;
    }

    public String getFromId() {
        return this.fromId;
    }

    private List<Attachment> attachment;
    public List<Attachment> getAttachment() {
        return this.attachment;
    }

    /**
     * Stores the argument as given, so a null list and an empty list stay distinct when read back.
     */
    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    /**
     * probablyDate and sendTime are separate strings, and setting one does not fill the other.
     */
    public void setProbablyDate(String probablyDate){
        this.probablyDate = probablyDate;
    }
    public String getProbablyDate() {
        return this.probablyDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setBodyId(String bodyId){
        this.bodyId = bodyId;
    }
    public String getBodyId() {
        return bodyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsers(String users){
        this.users = users;
    }
    public String getUsers() {
        return users;
    }

    /**
     * Keeps the list reference itself, so if the caller later adds entries to its own list,
     * getEmailList returns those entries as well.
     */
    public void setEmailList(List<EmailIdBean> emailList) {
        this.emailList = emailList;
    }

    public List<EmailIdBean> getEmailList() {
        return emailList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }


    /**
     * Typed as a list of ToUserEmailInfoBean rather than CopyUserEmailInfoBean, so copy entries
     * use the same element class as toUserEmailInfo below, and code reading either list handles
     * its entries the same way.
     */
    private List<ToUserEmailInfoBean> copyUserEmailInfo;

    public List<ToUserEmailInfoBean> getCopyUserEmailInfo() {
        return copyUserEmailInfo;
    }

    public void setCopyUserEmailInfo(List<ToUserEmailInfoBean> copyUserEmailInfo) {
        this.copyUserEmailInfo = copyUserEmailInfo;
    }

    private List<ToUserEmailInfoBean> toUserEmailInfo;

    public List<ToUserEmailInfoBean> getToUserEmailInfo() {
        return toUserEmailInfo;
    }

    public void setToUserEmailInfo(List<ToUserEmailInfoBean> toUserEmailInfo) {
        this.toUserEmailInfo = toUserEmailInfo;
    }

    /**
     * Field-for-field identical to ToUserEmailInfoBean, including the int bodyId, boxId and
     * emailId that read 0 when unset. The two classes share no supertype, so one cannot be
     * assigned to the other, and converting between them means copying each field.
     */
    public static class CopyUserEmailInfoBean implements Serializable {
        private int bodyId;
        private int boxId;
        private String deleteFlag;
        private String deptName;
        private int emailId;
        /**
         * isF, isR, readFlag, deleteFlag and withdrawFlag are plain strings; no accessor
         * interprets or restricts their values.
         */
        private String isF;
        private String isR;
        private String readFlag;
        private String receipt;
        private String sign;
        private String toId;
        private String userName;
        private String withdrawFlag;

        public int getBodyId(){
            return this.bodyId;
        }
        public void  setBodyId(int bodyId){
            this.bodyId = bodyId;
        }
        public int getBoxId(){
            return this.boxId;
        }
        public void setBoxId(int boxId){
            this.boxId = boxId;
        }

        public String getDeleteFlag(){
            return this.deleteFlag;
        }
        public void setDeleteFlag(String deleteFlag){
            this.deleteFlag = deleteFlag;
        }
        public String getDeptName(){
            return this.deptName;
        }
        public void setDeptName(String deptName){
            this.deptName = deptName;
        }
        public int getEmailId(){
            return this.emailId;
        }
        public void setEmailId(int emailId){
            this.emailId = emailId;
        }
        public String getIsF(){
            return this.isF;
        }
        public void setIsF(String isF){
            this.isF = isF;
        }
        public String getIsR(){
            return this.isR;
        }
        public void setIsR(String isR){
            this.isR = isR;
        }
        public String getReadFlag(){
            return this.readFlag;
        }
        public void setReadFlag(String readFlag){
            this.readFlag = readFlag;
        }
        public String getReceipt(){
            return this.receipt;
        }
        public void setReceipt(String receipt){
            this.receipt = receipt;
        }

        public String getSign(){
            return this.sign;
        }

        public void setSign(String sign){
            this.sign = sign;
        }

        public String getToId(){
            return this.toId;
        }

        public void setToId(String toId){
            this.toId = toId;
        }
        public String getUserName(){
            return this.userName;
        }
        public void setUserName(String userName){
            this.userName = userName;
        }
        public String getWithdrawFlag(){
            return this.withdrawFlag;
        }

        public void setWithdrawFlag(String withdrawFlag){
            this.withdrawFlag = withdrawFlag;
        }

    }

    /**
     * Element type of both toUserEmailInfo and copyUserEmailInfo. Because it is static, it can be
     * created without an enclosing EmailBean and holds no hidden reference to one, so serializing
     * an instance does not pull an outer EmailBean along.
     */
    public static class ToUserEmailInfoBean implements Serializable {
        /**
         * bodyId and emailId are int here but String in EmailBean and EmailIdBean; an unset value
         * reads 0, so a record whose id really is 0 looks the same as one that was never filled.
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

        public int getBodyId(){
            return this.bodyId;
        }

        public void setBodyId(int bodyId){
            this.bodyId = bodyId;
        }
        public int getBoxId(){
            return this.boxId;
        }

        public void setBoxId(int boxId){
            this.boxId = boxId;
        }
        public String getDeleteFlag(){
            return this.deleteFlag;
        }

        public void setDeleteFlag(String deleteFlag){
            this.deleteFlag = deleteFlag;
        }

        public String getDeptName(){
            return this.deptName;
        }
        public void setDeptName(String deptName){
            this.deptName = deptName;
        }

        public int getEmailId(){
            return this.emailId;
        }
        public void setEmailId(int emailId){
            this.emailId = emailId;
        }
        public String getIsF(){
            return this.isF;
        }
        public void setIsF(String isF){
            this.isF = isF;
        }


        public String getIsR(){
            return this.isR;
        }
        public void setIsR(String isR){
            this.isR = isR;
        }

        public String getReadFlag(){
            return this.readFlag;
        }
        public void setReadFlag(String readFlag){
            this.readFlag = readFlag;
        }

        public String getReceipt(){
            return this.receipt;
        }
        public void setReceipt(String receipt){
            this.receipt = receipt;
        }

        public String getSign(){
            return this.sign;
        }

        public void setSign(String sign){
            this.sign = sign;
        }
        public String getToId(){
            return this.toId;
        }

        public void setToId(String toId){
            this.toId = toId;
        }

        public String getUserName(){
            return this.userName;
        }
        public void setUserName(String userName){
            this.userName = userName;
        }

        public String getWithdrawFlag(){
            return this.withdrawFlag;
        }
        public void setWithdrawFlag(String withdrawFlag){
            this.withdrawFlag = withdrawFlag;
        }

    }
    /**
     * Element type of webmailList; it is static and Serializable, so lists of it are written along
     * with the outer bean when that bean is serialized.
     */
    public static class WebmailListBean implements Serializable {

        private String createUser;
        private String emailUid;
        private String isDefault;
        private String loginType;
        /**
         * pop3Ssl, smtpSsl, isDefault and the recv fields are strings rather than booleans, so
         * whatever they mean as flags depends on the text the caller stores.
         */
        private String pop3Ssl;
        private String priority;
        /**
         * quotaLimit is the only int among these fields and reads 0 when never set; for example, a
         * freshly constructed WebmailListBean returns 0 from getQuotaLimit.
         */
        private int quotaLimit;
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
}

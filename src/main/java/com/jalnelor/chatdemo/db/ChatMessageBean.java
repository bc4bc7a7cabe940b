/*
 * greenDAO entity for one chat message row. Each field is mapped to the column named in its
 * annotation, so field and column names can differ in meaning (userId is stored as UserId but
 * holds the display name). Several columns are reused by message type, so what a column holds
 * depends on type. It implements Serializable, so whole instances can be written with Java
 * serialization.
 */
package com.jalnelor.chatdemo.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

import java.io.Serializable;

/**
 * 一条聊天消息（表 CHAT_MESSAGE_BEAN）。图片、文件、位置消息借用 image*、userVoice* 字段存放地址、
 * 文件名、大小等，见 MsgListener。
 */
@Entity
public class ChatMessageBean implements Serializable {

    /**
     * A fixed serial version keeps instances written earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; a null id leaves the key to SQLite's autoincrement, and the DAO then
     * writes the new row id back into this field.
     */
    @Id(autoincrement = true)
    private Long id;

    /** 本机登录的账号（ChatConst.uid），插入时由 ChatDbManager 填写 */
    @Property(nameInDb = "OwnerID")
    private String ownerID;

    /** 会话对象：单聊为对方账号，群聊为房间 JID */
    @Property(nameInDb = "UserName")
    private String userName;

    /** 会话对象的显示名（单聊为对方姓名，群聊为群名） */
    @Property(nameInDb = "UserId")
    private String userId;

    /** 文本内容或列表里显示的摘要 */
    @Property(nameInDb = "UserContent")
    private String userContent;

    /** 发送时间（毫秒） */
    @Property(nameInDb = "time")
    private Long time;

    /** 消息类型：0/1 文本收/发，2/3 图片，4/5 语音，6/7 撤回，8/9 文件，10/11 位置，12 群通知，13/14 流程，999 已删除 */
    @Property(nameInDb = "type")
    private int type;

    /** 发送状态：0 发送中，1 成功，2、3 失败 */
    @Property(nameInDb = "SendState")
    private int sendState;

    /** 群消息的发言人账号 */
    @Property(nameInDb = "GUserID")
    private String gUserID;

    /** 群消息的发言人姓名 */
    @Property(nameInDb = "GUserName")
    private String gUserName;

    /** 发言人头像 */
    @Property(nameInDb = "Avatar")
    private String avatar;

    /** 会话列表中 "1" 表示置顶 */
    @Property(nameInDb = "UserHeadIcon")
    private String userHeadIcon;

    @Property(nameInDb = "ImageUrl")
    private String imageUrl;

    @Property(nameInDb = "ImageIconUrl")
    private String imageIconUrl;

    @Property(nameInDb = "ImageLocal")
    private String imageLocal;

    @Property(nameInDb = "UserVoicePath")
    private String userVoicePath;

    @Property(nameInDb = "UserVoiceUrl")
    private String userVoiceUrl;

    /** 语音时长（秒） */
    @Property(nameInDb = "UserVoiceTime")
    private float userVoiceTime;

    /** 消息 uuid（与 XMPP 报文 id 相同） */
    @Property(nameInDb = "Uuid")
    private String uuid;

    /** 服务器的 msg_type（0 单聊，1 群聊）；会话列表中免打扰的会话也置为 1 */
    @Property(nameInDb = "Messagetype")
    private Integer messagetype;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    /**
     * Boxed, so it returns null for a row whose time column is NULL; unboxing that into a long
     * would throw.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Primitive, stored in a NOT NULL column, so an entity whose type was never set is saved as 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /**
     * The accessor names GUserID and GUserName are the ones ChatMessageBeanDao calls, so renaming
     * them means changing the DAO too.
     */
    public String getGUserID() {
        return gUserID;
    }

    public void setGUserID(String gUserID) {
        this.gUserID = gUserID;
    }

    public String getGUserName() {
        return gUserName;
    }

    public void setGUserName(String gUserName) {
        this.gUserName = gUserName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserHeadIcon() {
        return userHeadIcon;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    /**
     * Primitive float in a NOT NULL REAL column, so non-voice messages store 0.
     */
    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Boxed, so it can be null; the column allows NULL and readEntity keeps an unset value as null
     * rather than 0.
     */
    public Integer getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }
}

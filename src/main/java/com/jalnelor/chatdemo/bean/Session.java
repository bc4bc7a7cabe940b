/*
 * Message payload carried over XMPP as JSON. type says which kind of message it is, and data holds
 * either plain text or a structured file description, so readers must check type before they cast
 * or convert data.
 */
package com.jalnelor.chatdemo.bean;

/**
 * XMPP 消息体（JSON）：type 为 text、img、local、file、voice、withdraw、workflow、groupgeneral；
 * data 为文本或上传返回的文件信息。
 */
public class Session {
    private String type;
    /**
     * Declared as Object: its runtime class depends on the message type and on how the JSON was
     * built or parsed.
     */
    private Object data;
    private String name;
    /**
     * send_time and voice_time are kept as strings, so any numeric use needs parsing first.
     */
    private String send_time;
    private String voice_time;
    private String groupname;
    private String uuid;
    private String del_uuid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDel_uuid() {
        return del_uuid;
    }

    public void setDel_uuid(String del_uuid) {
        this.del_uuid = del_uuid;
    }
}

/*
 * Pairs a conversation JID with a deletion time held as a primitive long, so an unset time reads
 * as 0.
 */
package com.jalnelor.chatdemo.bean;

/**
 * 删除的会话（ChatHelp 存于 Cfg "GIM_chathelp"）
 */
public class RoomDeleteBean {
    private String jid;
    private long deleteTime;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }
}

/*
 * Pairs a conversation JID with its pin time; toptime is a boxed Long, so unlike the time in
 * RoomDeleteBean it can be null.
 */
package com.jalnelor.chatdemo.bean;

/**
 * 置顶的会话（ChatHelp 存于 Cfg "chathelp"）
 */
public class RoomTopBean {
    private String jid;
    private Long toptime;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public Long getToptime() {
        return toptime;
    }

    public void setToptime(Long toptime) {
        this.toptime = toptime;
    }
}

/*
 * An IQ whose only child is the urn:xmpp:ping element; its type and addresses come from the IQ
 * base class.
 */
package com.jalnelor.chatdemo.bean;

import org.jivesoftware.smack.packet.IQ;

/**
 * 心跳包（XEP-0199 ping），发给服务器
 */
public class PingIQ extends IQ {

    @Override
    public String getChildElementXML() {
        return "<ping xmlns=\"urn:xmpp:ping\"/>";
    }
}

/*
 * The bare JID is taken from getFrom() when the XML is built, with its resource part removed and
 * XML-escaped, so from must already be set by then.
 */
package com.jalnelor.chatdemo.bean;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 退出群聊时发给房间的 IQ：把发送者（from）在房间里的身份改为 none，即放弃成员资格
 */
public class MyIQ extends IQ {

    @Override
    public String getChildElementXML() {
        return "<query xmlns=\"http://jabber.org/protocol/muc#admin\">"
                + "<item affiliation=\"none\" jid=\"" + StringUtils.escapeForXML(StringUtils.parseBareAddress(getFrom())) + "\"/>"
                + "</query>";
    }
}

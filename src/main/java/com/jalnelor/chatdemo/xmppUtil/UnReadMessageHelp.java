/*
 * Keeps unread chat messages in memory per conversation key, with every method synchronized on the
 * class. Counts come from list sizes. Single messages are found by uuid within the list named by
 * the message's user name.
 */
package com.jalnelor.chatdemo.xmppUtil;

import com.jalnelor.chatdemo.db.ChatMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未读消息（内存中）：键为会话（单聊为对方账号，群聊为房间 JID），值为该会话收到的未读消息。
 * 收消息的监听器写入，打开会话时清除。
 */
public class UnReadMessageHelp {

    private static final Map<String, List<ChatMessageBean>> map = new HashMap<>();

    /**
     * 会话 key 增加一条未读消息
     */
    public static synchronized void setData(String key, ChatMessageBean bean) {
        List<ChatMessageBean> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        // Duplicates are not checked, so the same message added twice counts twice.
        list.add(bean);
    }

    /**
     * 会话 key 的未读条数
     */
    public static synchronized int getData(String key) {
        List<ChatMessageBean> list = map.get(key);
        return list == null ? 0 : list.size();
    }

    /**
     * 清除会话 key 的未读消息
     */
    public static synchronized void clearData(String key) {
        // Removes the whole list; the count for the key then reads 0.
        map.remove(key);
    }

    /**
     * 这条消息（按 uuid）是否未读
     */
    public static synchronized boolean getOneData(ChatMessageBean bean) {
        // The lookup key is the bean's user name, so it must equal the key the message was stored
        // under.
        List<ChatMessageBean> list = map.get(bean.getUserName());
        if (list == null) {
            return false;
        }
        for (ChatMessageBean item : list) {
            // A stored item with a null uuid never matches, and neither does a bean whose own uuid
            // is null.
            if (item.getUuid() != null && item.getUuid().equals(bean.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把这条消息（按 uuid）标为已读
     */
    public static synchronized void clearOneData(ChatMessageBean bean) {
        List<ChatMessageBean> list = map.get(bean.getUserName());
        if (list == null) {
            return;
        }
        // Walks backward so that removing an element does not shift the next one to be checked;
        // every match is removed. A list that ends up empty stays in the map and counts as 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getUuid() != null && list.get(i).getUuid().equals(bean.getUuid())) {
                list.remove(i);
            }
        }
    }

    /**
     * 当前未读消息的副本，调用方可与之后的副本比较判断是否有变化
     */
    public static synchronized Map<String, List<ChatMessageBean>> getMap() {
        Map<String, List<ChatMessageBean>> copy = new HashMap<>();
        for (Map.Entry<String, List<ChatMessageBean>> entry : map.entrySet()) {
            // The lists are copied but the message objects inside them are shared with the live
            // map.
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}

/*
 * Wraps the greenDAO ChatMessageBeanDao taken from the daoSession inherited from BaseManager, so
 * that session must be set up before any method here runs. insert stamps each message with the
 * current ChatConst.uid and the paged query filters on it, which keeps each logged-in account's
 * messages apart.
 */
package com.jalnelor.chatdemo.db;

import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.base.BaseManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 聊天消息表的读写。所有实例共用 BaseManager 的 DaoSession。
 */
public class ChatDbManager extends BaseManager {

    public ChatMessageBeanDao getAbstractDao() {
        return daoSession.getChatMessageBeanDao();
    }

    public QueryBuilder<ChatMessageBean> getQueryBuilder() {
        return getAbstractDao().queryBuilder();
    }

    /**
     * 存入一条消息，归属当前登录的账号（OwnerID = ChatConst.uid）
     */
    public void insert(ChatMessageBean bean) {
        // Overwrites any owner already set on the bean, so a message is always stored under the
        // account that is logged in now.
        bean.setOwnerID(ChatConst.uid);
        getAbstractDao().insert(bean);
    }

    /**
     * loadAll and deleteAll do not filter by owner: they read or clear the messages of every
     * account on this device.
     */
    public List<ChatMessageBean> loadAll() {
        return getAbstractDao().loadAll();
    }

    public void deleteAll() {
        getAbstractDao().deleteAll();
    }

    /**
     * 一页聊天记录，新的在前：当前账号与 userName 的会话中不晚于 time、未删除（type 不为 999）的消息，
     * 跳过最新的 offset 条，取 num 条
     */
    public List<ChatMessageBean> loadMyPages(int offset, int num, String userName, long time) {
        // Example: offset 20, num 20 returns the 21st to 40th newest matching messages. With a
        // fixed time, messages that arrive later fall outside the bound, so they don't shift the
        // offsets of later pages.
        return getQueryBuilder()
                .where(ChatMessageBeanDao.Properties.OwnerID.eq(ChatConst.uid),
                        ChatMessageBeanDao.Properties.UserName.eq(userName),
                        ChatMessageBeanDao.Properties.Type.notEq(999),
                        ChatMessageBeanDao.Properties.Time.le(time))
                .orderDesc(ChatMessageBeanDao.Properties.Time)
                .offset(offset)
                .limit(num)
                .list();
    }
}

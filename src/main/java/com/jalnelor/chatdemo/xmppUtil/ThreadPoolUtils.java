/*
 * Runs chat background work on a shared cached thread pool.
 */
package com.jalnelor.chatdemo.xmppUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 聊天模块的后台线程池（连接、登录、建群、邀请、转发等网络操作）
 */
public class ThreadPoolUtils {

    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper limit.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}

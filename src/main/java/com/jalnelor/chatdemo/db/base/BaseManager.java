package com.jalnelor.chatdemo.db.base;

import android.content.Context;

import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.DaoMaster;
import com.jalnelor.chatdemo.db.DaoSession;

import java.io.File;

/**
 * 聊天数据库的基类：持有全部 Manager 共用的 DaoSession。
 * MyApplication 启动时调用 initOpenHelper 一次。
 */
public class BaseManager {

    protected static DaoSession daoSession;

    /**
     * 打开数据库 ChatConst.databaseName（不存在时建表），并设置聊天文件目录：
     * ChatConst.PATH 为应用外部文件目录下的 VsOa/（与 OA 的 CaChe、Download 同一目录），
     * 语音存于其下 voice/。
     */
    public static void initOpenHelper(Context context) {
        ChatConst.PATH = context.getExternalFilesDir("").getAbsolutePath() + File.separator + "VsOa" + File.separator;
        ChatConst.voice_dir = ChatConst.PATH + "voice" + File.separator;

        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), ChatConst.databaseName);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }
}

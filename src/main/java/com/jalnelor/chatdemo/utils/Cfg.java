/*
 * Static access to the app's default SharedPreferences, plus the key names the chat code stores
 * there. Most helpers open the preferences from the Context they are given on every call, while
 * getRandomNum and saveRandomNum use the copy cached by initSP. Every write uses commit, so it
 * reaches storage before the method returns.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 聊天模块的配置。与 com.pridavo.oa.utils.Cfg 用同一个默认 SharedPreferences 文件，
 * 所以登录时 OA 写入的 uid、regUrl、JSESSIONID1 等在这里也能读到。
 */
public class Cfg {

    /** 第一次登录的时间（毫秒） */
    public static final String LOGIN_TIME = "login_time";
    /** 聊天连接（重新）建立的时间，早于它的离线消息不再提示 */
    public static final String IM_CONNECTION = "im_connection";
    /** 最后一条提示过的消息的时间 */
    public static final String IM_SEND_LAST_TIME = "im_send_last_time";
    /** 聊天界面是否在前台 */
    public static final String IN_CHAT_UI = "in_chat_ui";
    /** 未读消息数 */
    public static final String MSG_NUM = "msg_num";

    /**
     * Private key, read and written only through getRandomNum and saveRandomNum.
     */
    private static final String RANDOM_NUM = "randomNum";

    private static SharedPreferences mSP;

    /**
     * 应用启动时调用一次，getRandomNum / saveRandomNum 用它
     */
    public static void initSP(Context context) {
        // Until this has run, mSP is null and both random-number methods throw
        // NullPointerException.
        mSP = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getRandomNum() {
        // Returns an empty string when nothing has been saved yet.
        return mSP.getString(RANDOM_NUM, "");
    }

    public static void saveRandomNum(String randomNum) {
        mSP.edit().putString(RANDOM_NUM, randomNum).commit();
    }

    private static SharedPreferences getSp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String loadStr(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveStr(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static void saveBool(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static void saveInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }
}

/*
 * Wraps the app's default SharedPreferences in static typed load and save helpers. The preferences
 * object is cached in one static field. init sets that field, and getSp lazily fills it from
 * MyApplication.getInstance() if init was never called, so the helpers work before or after init.
 * Every save and delete writes synchronously with commit.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pridavo.oa.MyApplication;

/**
 * 应用配置
 */

public class Cfg {

    private static SharedPreferences mSP;

    /**
     * 初始化  SharedPreferences
     *
     * @param context Context
     */
    public static void init(Context context) {
        mSP = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static MyApplication getApp() {
        return MyApplication.getInstance();
    }

    /**
     * Synchronized so only one thread at a time runs the lazy initialisation; a direct call to
     * init bypasses this lock.
     */
    private static synchronized SharedPreferences getSp() {
        if (mSP == null) {
            init(getApp());
            return mSP;
        }
        return mSP;
    }

    public static String loadStr(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void saveStr(String key, String value) {
        // commit blocks until the value is written; its boolean success result is discarded here
        // and in the other save methods.
        getSp().edit().putString(key, value).commit();
    }

    public static boolean loadBool(String key) {
        return getSp().getBoolean(key, false);
    }

    public static boolean loadBool(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void saveBool(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();

    }

    public static int loadInt(String key, int value) {
        return getSp().getInt(key, value);
    }

    public static void saveInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();

    }

    /**
     * The boxed default is unboxed for getLong, so passing null throws NullPointerException; the
     * same holds for saveLong, loadFloat and saveFloat.
     */
    public static long loadLong(String key,Long value) {
        return getSp().getLong(key, value);
    }

    public static void saveLong(String key, Long value) {
        getSp().edit().putLong(key, value).commit();

    }

    public static Float loadFloat(String key, Float value) {
        return getSp().getFloat(key, value);
    }

    public static void saveFloat(String key, Float value) {
        getSp().edit().putFloat(key, value).commit();
    }

    /**
     * 删除一条记录
     *
     * @param key
     */
    public static void deleteStr(String key) {
        // Removes only the given key, whatever type its stored value has.
        getSp().edit().remove(key).commit();
        getSp().edit().clear();
    }

    public static void clear() {
        // Deletes every key in the default preferences file, not only the keys written through
        // this class.
        getSp().edit().clear().commit();
    }
}

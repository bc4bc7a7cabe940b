/*
 * Decides whether to show an app-expiry reminder for a count of days left, and records in Cfg
 * preferences which reminders the user has read. checkExpire first clears every read flag when the
 * end date differs from the one stored last. It then calls the listener if the day count falls in
 * a slot whose flag is still false. readExpireTips sets that slot's flag once the notice is seen.
 * The slots are (15,30], (7,15], and each single day from 7 down to 1. A read slot stays quiet
 * until the end date changes.
 */
package com.pridavo.oa;

import android.content.Context;
import android.text.TextUtils;

import com.pridavo.oa.utils.Cfg;

/**
 * APP过期提醒：剩余天数在 (15,30]、(7,15] 区间各提醒一次，7 天内每天提醒
 */
public class AppExpireTool {
    /**
     * One shared instance; each getInstance call replaces the listener and context, so notices go
     * to the most recent caller's listener.
     */
    private static volatile AppExpireTool instance;
    private Context ctx;
    private AppExpireListener listener;
    private static int MAX_EXPIRE_DAY_15 = 15;
    private static int MAX_EXPIRE_DAY_7 = 7;
    private static int MAX_EXPIRE_DAY_30 = 30;

    private AppExpireTool() {

    }

    public static AppExpireTool getInstance(Context ctx, AppExpireListener listener) {
        if (instance == null) {
            synchronized (AppExpireTool.class) {
                if (instance == null) {
                    instance = new AppExpireTool();
                }
            }
        }
        instance.setAppExpireListener(listener);
        instance.setCtx(ctx);
        return instance;
    }

    public void checkExpire(int expireDay, String endTime) {
        // More than 30 days left: no reminder, and the stored flags and end date are left as they
        // were.
        if (expireDay > MAX_EXPIRE_DAY_30) return;
        String lastDate = Cfg.loadStr("localExpireLastDate", "");
        // A different end date starts a new round: every slot flag is written false, meaning not
        // yet shown.
        if (!TextUtils.equals(endTime, lastDate)) {
            Cfg.saveStr("localExpireLastDate", endTime);
            Cfg.saveBool("localExpire15To30", false);
            Cfg.saveBool("localExpire7To15", false);
            Cfg.saveBool("localExpire7", false);
            Cfg.saveBool("localExpire6", false);
            Cfg.saveBool("localExpire5", false);
            Cfg.saveBool("localExpire4", false);
            Cfg.saveBool("localExpire3", false);
            Cfg.saveBool("localExpire2", false);
            Cfg.saveBool("localExpire1", false);
        }

        // Example after a reset: expireDay 20 finds localExpire15To30 false and notifies; after
        // readExpireTips(20) days 20 to 16 stay silent, and day 15 fires the (7,15] slot.
        if (isExpire(expireDay)) {
            listener.noticeExpireDay(expireDay);
        }
    }

    /**
     * Marks the slot that expireDay falls in as read so isExpire stops reporting it; 0, negative
     * values and values over 30 match no slot.
     */
    public void readExpireTips(int expireDay) {
        if (expireDay > MAX_EXPIRE_DAY_15 && expireDay <= MAX_EXPIRE_DAY_30) {
            Cfg.saveBool("localExpire15To30", true);
        }
        if (expireDay > MAX_EXPIRE_DAY_7 && expireDay <= MAX_EXPIRE_DAY_15) {
            Cfg.saveBool("localExpire7To15", true);
        }
        if (expireDay == MAX_EXPIRE_DAY_7) {
            Cfg.saveBool("localExpire7", true);
        }
        if (expireDay == 6) {
            Cfg.saveBool("localExpire6", true);
        }
        if (expireDay == 5) {
            Cfg.saveBool("localExpire5", true);
        }
        if (expireDay == 4) {
            Cfg.saveBool("localExpire4", true);
        }
        if (expireDay == 3) {
            Cfg.saveBool("localExpire3", true);
        }
        if (expireDay == 2) {
            Cfg.saveBool("localExpire2", true);
        }
        if (expireDay == 1) {
            Cfg.saveBool("localExpire1", true);
        }
    }

    private boolean isExpire(int expireDay) {
        if (expireDay > MAX_EXPIRE_DAY_15 && expireDay <= MAX_EXPIRE_DAY_30) {
            // Flags are read with default true, so a slot only reports after checkExpire has
            // written false for it.
            if (!Cfg.loadBool("localExpire15To30", true)) {
                return true;
            }
        }
        if (expireDay > MAX_EXPIRE_DAY_7 && expireDay <= MAX_EXPIRE_DAY_15) {
            if (!Cfg.loadBool("localExpire7To15", true)) {
                return true;
            }
        }
        if (expireDay == MAX_EXPIRE_DAY_7  && !Cfg.loadBool("localExpire7", true)) {
            return true;
        }
        if (expireDay == 6 && !Cfg.loadBool("localExpire6", true)) {
            return true;
        }
        if (expireDay == 5 && !Cfg.loadBool("localExpire5", true)) {
            return true;
        }
        if (expireDay == 4 && !Cfg.loadBool("localExpire4", true)) {
            return true;
        }
        if (expireDay == 3 && !Cfg.loadBool("localExpire3", true)) {
            return true;
        }
        if (expireDay == 2 && !Cfg.loadBool("localExpire2", true)) {
            return true;
        }
        if (expireDay == 1 && !Cfg.loadBool("localExpire1", true)) {
            return true;
        }
        // Zero or fewer days, or a slot already read, gives no notice.
        return false;
    }

    private void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    private void setAppExpireListener(AppExpireListener listener) {
        this.listener = listener;
    }

    public interface AppExpireListener {
        void noticeExpireDay(int day);
    }

    /**
     * build only forwards to getInstance, so it returns the shared instance with this listener and
     * context, not a new object.
     */
    public static class Builder {
        private Context ctx;
        private AppExpireListener listener;

        public Builder setAppExpireListener(AppExpireListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContext(Context ctx) {
            this.ctx = ctx;
            return this;
        }

        public AppExpireTool build() {
            return getInstance(ctx, listener);
        }
    }
}

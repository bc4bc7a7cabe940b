/*
 * Keeps a static stack of Activity references that callers push with addActivity. Readers prune
 * finishing entries as they go. The finish methods take an entry off the stack before calling
 * finish on it. The single instance returned by getAppManager adds no state and is only a handle
 * on the static stack.
 */
package com.pridavo.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：打开的页面依次入栈，栈顶是当前页面。
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（栈顶），栈为空时返回null
     */
    public Activity currentActivity() {
        // 自己调用 finish() 结束的页面不经过本类出栈，先把它们移出栈顶
        while (!activityStack.isEmpty() && activityStack.lastElement().isFinishing()) {
            // For example, with stack [A, B, C] where B and C are finishing, both are popped and A
            // is returned.
            activityStack.pop();
        }
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（栈顶）
     */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove(Object) drops only the first occurrence if the same activity was added
            // twice.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from the stack. Every
        // instance of exactly this class is finished; subclasses don't match, since the classes
        // must be equal.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // A snapshot is taken first, so the stack is already empty while each finish runs.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            activity.finish();
        }
    }

    public Stack<Activity> getAllActivity() {
        // Returns the live stack, so changes made by the caller affect this manager.
        return activityStack;
    }

    /**
     * 栈中是否有指定类名的Activity
     */
    public boolean isActivity(Class<?> cls) {
        // 自己结束的页面不经过本类出栈，遇到时移出栈
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Entries are pruned only up to the first match; those after it are left unchecked.
            if (activity.isFinishing()) {
                activityStack.remove(activity);
            } else if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        finishAllActivity();
        // The process is killed right after finish is requested, without waiting for the
        // activities to close.
        Process.killProcess(Process.myPid());
    }
}

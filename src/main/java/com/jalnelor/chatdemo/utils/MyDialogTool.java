/*
 * Extends the app-wide dialog helper with a title-less list dialog and re-exports its
 * confirm/cancel callback type under this package.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.widget.AdapterView;

/**
 * 聊天模块的对话框：应用的 MyDialogTool，另有不带标题的操作列表
 */
public class MyDialogTool extends com.pridavo.oa.utils.MyDialogTool {

    /**
     * 操作列表：点某一项时把位置交给 callback，然后关闭
     */
    public static void showCustomDialog(Context context, String[] items, AdapterView.OnItemClickListener callback) {
        // An empty title is passed to the parent's four-argument overload.
        showCustomDialog(context, "", items, callback);
    }

    /**
     * 确认/取消的回调（聊天代码按本类导入它）
     */
    public interface DialogCallBack extends com.pridavo.oa.utils.MyDialogTool.DialogCallBack {
    }
}

package com.jalnelor.chatdemo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 聊天模块的对话框：确认/取消、操作列表、只有一个按钮的提示
 */
public class MyDialogTool {

    /**
     * 确认对话框：点确定调 setOnConfrimListener，点取消调 setOnCancelListener；
     * 返回键或点外面关闭时两者都不调
     */
    public static void showCustomDialog(Context context, String title, final DialogCallBack callback) {
        new AlertDialog.Builder(context)
                .setMessage(title)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.setOnConfrimListener();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.setOnCancelListener();
                    }
                })
                .show();
    }

    /**
     * 操作列表：点某一项时把位置交给 callback，然后关闭
     */
    public static void showCustomDialog(Context context, String[] items, final AdapterView.OnItemClickListener callback) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(listView)
                .setCancelable(true)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 只有一个按钮（文字 left）的提示，按钮只关闭对话框
     */
    public static void showSigleDialog(Context context, String title, String left, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(title)
                .setCancelable(cancelable)
                .setPositiveButton(left, null)
                .show();
    }

    public interface DialogCallBack {
        void setOnConfrimListener();

        void setOnCancelListener();
    }
}

/*
 * Static file helpers for the chat module. Storage and existence checks wrap Environment and File.
 * getCachePath creates its folder when first needed. OpenSystemService builds a view intent for a
 * local file, picks a content URI or a file URI by SDK level and looks up the MIME type. It starts
 * the activity only when some installed app can handle that intent.
 */
package com.jalnelor.chatdemo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;

import java.io.File;
import java.util.Locale;

/**
 * 聊天模块的文件工具：存储卡状态、缓存目录、文件是否存在、用系统应用打开文件
 */
public class FileUtil {

    public static boolean checkSDCardAvailable() {
        // True only for storage mounted read-write; read-only media is reported by
        // isSdCardReadOnly instead.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * 缓存目录 ChatConst.PATH + "CaChe"（不以分隔符结尾），不存在时创建
     */
    public static String getCachePath() {
        // ChatConst.PATH is joined directly to the folder name, so it must end with a separator
        // for the folder to go inside it.
        File dir = new File(ChatConst.PATH + "CaChe");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 文件是否存在
     */
    public static boolean chackfile(String path) {
        return new File(path).exists();
    }

    /**
     * 目录 path 下是否有名为 fileName 的文件
     */
    public static boolean findPhotoFromSDCard(String path, String fileName) {
        return new File(path, fileName).exists();
    }

    /**
     * 字节数换成 KB，保留两位小数，如 2048 得 "2.00"（UtilsTool.KbtoMB 再把它换成显示用的大小）
     */
    public static String doUnit2(long size) {
        // Locale.US keeps '.' as the decimal mark whatever the device language; 1536 bytes gives
        // "1.50".
        return String.format(Locale.US, "%.2f", size / 1024.0);
    }

    public static boolean isIntentHandlerAvailable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits the check to activities in the default category, the ones
        // startActivity can launch for an implicit intent.
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * 用系统里能处理该类型的应用打开本地文件，没有这样的应用时提示
     *
     * @param type 文件类型（扩展名），见 MIME.getMIMEType
     */
    public static void OpenSystemService(Context context, String path, String type) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android N, a file URI passed to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 与 AndroidManifest 中 provider 的 authorities 一致
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, MIME.getMIMEType(type));
        // Checking first avoids ActivityNotFoundException when no installed app handles this type.
        if (isIntentHandlerAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            CustomToast.showToast(context, R.string.chat_no_app_open_file);
        }
    }
}

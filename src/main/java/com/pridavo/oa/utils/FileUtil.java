/*
 * File-system helpers around the app cache. They clear the FileManagerTool cache folder, delete
 * paths recursively, sum the cache size of two directories and format byte counts in 1024-based
 * units.
 */
package com.pridavo.oa.utils;

import android.os.Environment;

import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.MyApplication;

import java.io.File;
import java.util.Locale;

/**
 * 文件与缓存工具
 */
public class FileUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 清空应用的缓存文件夹（VsOa/CaChe），文件夹本身保留
     */
    public static void deleteFile() {
        // listFiles returns null for a missing folder, in which case there is nothing to clear.
        File[] files = new File(FileManagerTool.instance().getCachePath()).listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursive(f);
            }
        }
    }

    /**
     * 删除一个文件（或整个文件夹）
     */
    public static void deleteFile(String path) {
        deleteRecursive(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Failed
     * deletions are ignored.
     */
    private static void deleteRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursive(f);
                }
            }
        }
        file.delete();
    }

    /**
     * 缓存大小：缓存文件夹加应用缓存目录（图片缓存等），如 "1.5 MB"
     */
    public static String getCacheSize() {
        long size = getFolderSize(new File(FileManagerTool.instance().getCachePath()))
                + getFolderSize(MyApplication.getInstance().getCacheDir());
        return prettyBytes(size);
    }

    private static long getFolderSize(File file) {
        if (!file.isDirectory()) {
            // A missing path reports a length of 0, so an absent cache folder adds nothing to the
            // total.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数转成易读的大小，1024 进位，如 512 -> "512 B"，1536 -> "1.5 KB"，2097152 -> "2.0 MB"
     */
    public static String prettyBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the last unit is reached: 1536 gives
        // "1.5 KB". The loop stops at TB, so 2^50 bytes gives "1024.0 TB". Negative input takes
        // the early branch, e.g. "-5 B".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}

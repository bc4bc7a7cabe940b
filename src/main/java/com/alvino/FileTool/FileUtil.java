/*
 * Static helpers that choose a storage root, ensure the cache folder exists and check the external
 * storage mount state.
 */
package com.alvino.FileTool;

import android.content.Context;
import android.os.Environment;

import com.alvino.FileManagerTool;

import java.io.File;

public class FileUtil {

    /**
     *
     * Function: 获取SD卡根目录路径，SD卡不可用时返回应用内部文件目录 <br/>
     */
    public static String getRootPath(Context ctx) {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()); // 判断sd卡是否存在
        boolean sdCardDirExists = Environment.getExternalStorageDirectory()
                .exists();
        // Both the mounted state and an existing directory are required; otherwise the internal
        // files directory is used.
        if (sdCardExist && sdCardDirExists) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return ctx.getFilesDir().getAbsolutePath();
        }
    }

    public static String getCachePath(Context ctx) {
        // Relies on the singleton having run initOaFileSys.
        File file = new File(FileManagerTool.instance(ctx).getCachePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        // File.toString drops the trailing separator that getCachePath supplied.
        return file.toString();
    }
    public static boolean checkSDCardAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

}

/*
 * Appends one time-stamped line per call to a per-day text file under a "log" directory built from
 * ChatConst.PATH. Write failures are only reported through LogUtil.
 */
package com.jalnelor.chatdemo.utils;

import com.jalnelor.chatdemo.app.ChatConst;
import com.pridavo.oa.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天过程日志：每条带时间追加到 ChatConst.PATH/log/im_yyyy-MM-dd.txt（每天一个文件）
 */
public class LogWriteUtils {

    /**
     * Synchronized so that lines written by concurrent threads of this process do not interleave.
     */
    public static synchronized void saveContent2File(String content) {
        // One Date feeds both the file name and the stamp, so a line written around midnight goes
        // to the file of its own day.
        Date now = new Date();
        File dir = new File(ChatConst.PATH + "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, "im_" + day + ".txt"), true);
            // Example line: "14:03:22.517 connected", appended because the writer opens in append
            // mode.
            writer.write(time + " " + content + "\n");
        } catch (IOException e) {
            LogUtil.e("LogWriteUtils", "write failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

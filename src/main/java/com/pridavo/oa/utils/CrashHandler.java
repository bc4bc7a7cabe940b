/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the handler it
 * replaces. On a crash it writes a report to a timestamped file in a "crash" folder under the
 * app's root path. The report holds the time, package, device model, SDK level and stack trace. It
 * then passes the exception on to the previous handler. init must be called with a Context before
 * any crash, because saving the report reads the stored context.
 */
package com.pridavo.oa.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.pridavo.oa.FileManagerTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写到 根目录/crash/ 下的日志文件，再交给系统默认处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly, so getInstance always returns the same object without locking.
     */
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The current default is read before this handler replaces it. In the reverse order, this
        // object would capture itself as the handler to delegate to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report is written first because the previous handler commonly ends the process.
        saveCrashInfo(ex);
        // Null when no default handler existed before init; in that case nothing happens here
        // after the report is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        printWriter.println("time=" + time);
        printWriter.println("package=" + context.getPackageName());
        printWriter.println("model=" + Build.MANUFACTURER + " " + Build.MODEL);
        printWriter.println("sdk=" + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        try {
            File dir = new File(FileManagerTool.instance().getRootPath(), "crash");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // File names have one-second resolution: two crashes in the same second share a name,
            // and the later one overwrites the file.
            String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".log";
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            try {
                out.write(writer.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing crash file...", e);
        }
    }
}

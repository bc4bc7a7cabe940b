/*
 * Downloads one file named by the launching Intent into a cache or download folder, shows
 * progress, and then opens the result with another app. onCreate reads the extras and asks for
 * storage permission. PermissionGen routes a grant to DownLoad (request code 100), which picks and
 * creates the folder, refuses a filename that escapes it, and calls excute. excute starts
 * DownloadHelper; its listener updates the bar, reports failure, or on success calls IntentUri and
 * finishes. The extras are kept in fields that later steps read, so location_folder and filename
 * must be present before DownLoad runs.
 */
package com.pridavo.oa.widget.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.utils.MIME;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.DownloadHelper;
import com.pridavo.oa.utils.UtilsTool;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * 下载界面
 */

public class DownloadActivity extends Activity {
    private ProgressBar mProgressBar;
    private TextView mTextView;
    private String url;
    private String location_folder;
    private String filename;
    private String SecondFolder;
    private String mime;
    private String Second_PATH;
    private String filepath;
    private String mFileSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加此属性，点击空白处不消失
        this.setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_view_down);
        Intent intent = getIntent();
        // location_folder picks the target folder ("reader" means the cache) and later decides the
        // toast and back-key behaviour. size is a text size with a unit suffix that removeB
        // converts for the progress percentage.
        url = intent.getStringExtra("url");
        location_folder = intent.getStringExtra("location_folder");
        filename = intent.getStringExtra("filename");
        mime = intent.getStringExtra("mime");
        mFileSize = intent.getStringExtra("size");

        mProgressBar = findViewById(R.id.down_pb);
        mTextView = findViewById(R.id.tv);

        // Request code 100 ties this request to DownLoad on grant and to PermissionERROR on
        // denial, through their annotations.
        PermissionGen.needPermission(DownloadActivity.this, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without forwarding here, PermissionGen would never call the annotated success or failure
        // method.
        PermissionGen.onRequestPermissionsResult(DownloadActivity.this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void DownLoad() {
        // Any value other than "reader" goes to the download path, including "down" and "updata".
        if (location_folder.equals("reader")) {
            SecondFolder = FileManagerTool.instance().getCachePath();
        } else {
            SecondFolder = FileManagerTool.instance().getDownloadPath();
        }
        Second_PATH = SecondFolder;
        File folder = new File(Second_PATH);
        if (!folder.exists()) {//提前建立文件所在目录
            // mkdir creates only the last folder level, not missing parents, and its result is not
            // checked.
            folder.mkdir();
        }
        filepath = folder + "/" + filename;
        // filename comes from the Intent, so a name such as "../x" would resolve outside the
        // folder; such a path is refused before any download starts.
        if (!isInsideFolder(folder, new File(filepath))) {
            Toast.makeText(DownloadActivity.this, R.string.down_error, Toast.LENGTH_SHORT).show();
            DownloadActivity.this.finish();
            return;
        }
        excute();
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. A separator is
     * appended to the base so that a sibling like /data/dl2/f is not taken as inside /data/dl. The
     * folder itself does not count as inside, and any I/O error while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void excute() {
        // The listener updates views directly, so DownloadHelper must call it on the main thread.
        DownloadHelper.download(this.url, filepath, mFileSize, new DownloadHelper.OnDownloadListener() {
            @Override
            public void onStart() {
                // Puts the bar on a 0–100 scale, matching the percentage computed in onProgress.
                mProgressBar.setProgress(0);
                mProgressBar.setMax(100);
            }

            @Override
            public void onSuccess(File file) {
                // "reader" downloads open silently, while "down" also shows a completion toast; in
                // every case the file is handed to IntentUri and the activity finishes.
                if (location_folder.equals("reader")) {

                } else if (location_folder.equals("down")) {
                    Toast.makeText(DownloadActivity.this, getString(R.string.file_down), Toast.LENGTH_SHORT).show();
                }
                IntentUri(getFile(filepath), mime);
                DownloadActivity.this.finish();
            }

            @Override
            @SuppressLint("StringFormatInvalid")
            public void onFail(File file, String msg) {
                // down_error is used as a format string filled with the failure message, and the
                // activity stays open showing the text.
                mTextView.setText(String.format(getString(R.string.down_error), msg));
            }

            @Override
            public void onProgress(float progress, String fileSize) {
                // The percentage is progress divided by the byte count from removeB, times 100,
                // rounded. Example: size "2.5MB" gives 2621440 bytes, so a progress value of
                // 1310720 shows 50%.
                double currentProgress = BigDecimal.valueOf(progress).doubleValue();
                double totalProgress = removeB(fileSize).doubleValue();
                int allProgress = (int) Math.round(currentProgress / totalProgress * 100);
                mTextView.setText(getString(R.string.loading_has_beencompleted) + allProgress + "%");
                mProgressBar.setProgress(Integer.valueOf(allProgress));
            }
        });
    }

    /**
     * Turns a size text such as "2.5MB" into bytes using powers of 1024. Empty or null text, or
     * text with none of the units, gives 0. Two-letter units are tested before their one-letter
     * forms, and plain "B" last, because contains("G") would also match "1GB" and contains("B")
     * would match "MB" and "KB". Example: "3 K" gives 3 × 1024 = 3072. A number that fails to
     * parse throws NumberFormatException.
     */
    private Double removeB(String fileSize) {
        double mSize = 0;
        if (!TextUtils.isEmpty(fileSize)) {
            if (fileSize.contains("GB")) {
                mSize = Double.valueOf(fileSize.replace("GB", "").trim());
                mSize = mSize * 1024 * 1024 * 1024;
            } else if (fileSize.contains("G")) {
                mSize = Double.valueOf(fileSize.replace("G", "").trim());
                mSize = mSize * 1024 * 1024 * 1024;
            } else if (fileSize.contains("MB")) {
                mSize = Double.valueOf(fileSize.replace("MB", "").trim());
                mSize = mSize * 1024 * 1024;
            } else if (fileSize.contains("M")) {
                mSize = Double.valueOf(fileSize.replace("M", "").trim());
                mSize = mSize * 1024 * 1024;
            } else if (fileSize.contains("KB")) {
                mSize = Double.valueOf(fileSize.replace("KB", "").trim());
                mSize = mSize * 1024;
            } else if (fileSize.contains("K")) {
                mSize = Double.valueOf(fileSize.replace("K", "").trim());
                mSize = mSize * 1024;
            } else if (fileSize.contains("B")) {
                mSize = Double.valueOf(fileSize.replace("B", "").trim());
            }
        }
        return mSize;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles an activity result under request code 100: on API 23+ with the read permission
        // granted it runs DownLoad again; otherwise it shows a message and closes.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                DownLoad();
            } else {
                Toast.makeText(DownloadActivity.this, getString(R.string.rc_permission_grant_needed), Toast.LENGTH_SHORT).show();
                PermissionERROR();
            }
        }
    }

    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        // Closing the activity is the only reaction to a denied permission, so nothing is
        // downloaded.
        DownloadActivity.this.finish();
    }

    /**
     * 判断是否有响应意图的app,若不存在提前跳出
     */
    private boolean isIntentHandlerAvailable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, so a
        // true result means startActivity has a target.
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For "updata" downloads the back key returns without calling super, so the default back
        // handling is skipped and the screen stays up.
        if (keyCode == KeyEvent.KEYCODE_BACK && location_folder.equals("updata")) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static File getFile(String filepath) {
        return new File(filepath);
    }

    public void IntentUri(File file, String mime) {
        // When the package checked here is installed, Office and PDF files go to openFile. Every
        // other file, and every file when that package is absent, goes through a plain ACTION_VIEW
        // intent.
        boolean installed = UtilsTool.checkPackage(this, "cn.wps.moffice_eng");

        if (installed) {
            // Extensions are matched with contains, not endsWith, and only in all-lower or
            // all-upper case: "report.Docx" is not matched, while "a.doc.zip" is.
            if (filename.contains(".doc") || filename.contains(".docx") || filename.contains(".DOC") || filename.contains(".DOCX")||
                    filename.contains(".xls")||filename.contains(".XLS")||filename.contains(".xlsx")||filename.contains(".XLSX")||
            filename.contains(".ppt")||filename.contains(".PPT")||filename.contains(".pdf")||filename.contains(".PDF")) {
                // The path of the downloaded file is used, whichever folder it was saved in.
                openFile(file.getPath());
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(DownloadActivity.this, "com.pridavo.oa.fileprovider", file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, MIME.getMIMEType(mime));
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), MIME.getMIMEType(mime));
                }
                // Checking for a handler first avoids ActivityNotFoundException; when there is
                // none, the user sees down_error.
                if (!isIntentHandlerAvailable(intent)) {
                    Toast.makeText(DownloadActivity.this, R.string.down_error, Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(DownloadActivity.this, "com.pridavo.oa.fileprovider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, MIME.getMIMEType(mime));
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), MIME.getMIMEType(mime));
            }
            if (!isIntentHandlerAvailable(intent)) {
                Toast.makeText(DownloadActivity.this, R.string.down_error, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * 打开本地Office文档
     *
     * @param path 文件路径
     */
    public void openFile(String path) {
        // Targets a fixed component in the checked package by class name, so no chooser appears;
        // the extras bundle carries that app's options.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //OpenMode 属性，只读打开
        bundle.putString("OpenMode", "ReadOnly");
        //SendCloseBroad Boolean 类型
        //关闭文件广播功能
        //如果开启了关闭广播功能,在打开和关闭的时候会有广播发送
        bundle.putBoolean("SendCloseBroad", false);
        //ThirdPackage String 包名
        //接收方广播接收者要发送到的包名，必须要设置。
        bundle.putString("ThirdPackage", "com.pridavo.oa");
        //ClearTrace Boolean 类型
        //清除打开history
        bundle.putBoolean("ClearTrace", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");

        File file = new File(path);
        file.exists();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(DownloadActivity.this, "com.pridavo.oa.fileprovider", file);
            // setFlags replaces the flags added earlier, so only NEW_TASK and, on API 24+, the
            // read grant remain set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, MIME.getMIMEType(mime));
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), MIME.getMIMEType(mime));
        }

        intent.putExtras(bundle);

        // The explicit component may be absent. A short message is shown when it cannot start.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(DownloadActivity.this, R.string.down_error, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Downloads one file from a URL passed in the launching intent into a local folder, shows its
 * progress, then hands the saved file to another app for viewing. bindView reads the extras and
 * asks for storage write permission, and PermissionGen then calls DownLoad when it is granted or
 * PermissionERROR when it is refused. DownLoad picks the folder from location_folder, rejects any
 * filename that would resolve outside it, and starts an xUtils download whose callbacks update the
 * bar and text, open the file and close the screen. The returned Cancelable is kept so the back
 * key and onDestroy can stop the transfer.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.XutilsTool;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;

/**
 * 下载
 */
public class DownloadActivity2 extends BaseActivity{
    private String url;
    private String filename;
    private String mime;
    private String filepath;

    private ProgressBar mProgressBar;
    private TextView mTextView;

    /**
     * Decides both the target folder ("reader" means the cache path, anything else the download
     * path) and the back-key behaviour ("updata").
     */
    private String location_folder;
    private String targetFolder;
    private String targetPath;
    /**
     * Handle returned by XutilsTool.DownLoadFile; it stays null until DownLoad runs, which is why
     * both cancel sites check for null.
     */
    Callback.Cancelable cancelable = null;

    @Override
    public int getContentLayout() { return R.layout.activity_view_down; }
    @Override
    public void bindView(Bundle savedInstanceState) {
        // Stops a touch outside the window from finishing the activity while the download runs.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        location_folder = intent.getStringExtra("location_folder");
        filename = intent.getStringExtra("filename");
        mime = intent.getStringExtra("mime");
        mProgressBar = (ProgressBar) findViewById(R.id.down_pb);
        mTextView = (TextView) findViewById(R.id.tv);
        // Request code 100 must match the @PermissionSuccess and @PermissionFail annotations
        // below; the download starts only from that callback, not from here.
        PermissionGen.needPermission(DownloadActivity2.this, 100, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result so PermissionGen can dispatch to the method annotated for
        // code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void DownLoad() {
        // Any value other than "reader", including "down" and "updata", saves into the download
        // path.
        if (location_folder.equals("reader")) {
            targetFolder = FileManagerTool.instance().getCachePath();
        } else {
            targetFolder = FileManagerTool.instance().getDownloadPath();
        }
        //目标文件夹
        targetPath = targetFolder;
        File dir = new File(targetPath);
        // mkdir creates only the final directory, not any missing parents.
        if (!dir.exists()) {
            dir.mkdir();
        }
        filepath = dir + "/" + filename;
        // Both paths are canonicalised and compared, so a name like "../x" cannot land outside the
        // folder; a failed check shows the error toast and closes the screen before any request is
        // made.
        if (!isInsideFolder(dir, new File(filepath))) {
            Toast.makeText(DownloadActivity2.this, R.string.down_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        cancelable =  XutilsTool.DownLoadFile(url, filepath, new RequestFileListener() {
            @Override
            public void progress(long total, long current) {
                mProgressBar.setMax((int) total);
                mProgressBar.setProgress((int) current);
                // The percentage is computed in long before the cast, e.g. current 512 of total
                // 2048 gives 51200 / 2048 = 25; a total of 0 shows 0% instead of dividing by zero.
                int progress = total > 0 ? (int) (current * 100 / total) : 0;
                mTextView.setText(getString(R.string.loading_has_beencompleted) + progress + "%");
            }

            @Override
            public void onSuccess(Object o) {
                // "reader" shows no toast and "down" shows a saved message; in every case the file
                // is then opened and the screen closed.
                if (location_folder.equals("reader")) {

                } else if (location_folder.equals("down")) {
                    Toast.makeText(DownloadActivity2.this, getString(R.string.file_down), Toast.LENGTH_SHORT).show();
                }
                IntentUri(getFile(filepath), mime);
                finish();
            }

            @Override
            public void onFailure(Object o) {
                Toast.makeText(DownloadActivity2.this, R.string.down_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on return from a screen started with code 100; below API 23 the check fails, so the
        // toast shows and the activity finishes.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                DownLoad();
            }else {
                Toast.makeText(this, getString(R.string.rc_permission_grant_needed), Toast.LENGTH_SHORT).show();
                PermissionERROR();
            }
        }
    }
    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        finish();
    }
    private static boolean isInsideFolder(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling like /data/dl2 from passing as inside
            // /data/dl; an IOException from canonicalising counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

private boolean isIntentHandlerAvailable(final Intent intent) {
    // True when at least one activity accepts the intent with the default category, so
    // startActivity is only called when something can handle it.
    return (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);

}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //升级下载时屏蔽返回键
                if (location_folder.equals("updata")){
                    return false;
                }
                // Otherwise the transfer is cancelled and super's handling closes the activity.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any transfer still running when the activity goes away, whether through finish()
        // or the system.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * path 文件路径
     */
    public static File getFile(String path) {
        File file = new File(path);
        return file;
    }

/**
 * 用系统应用打开文件
 *  */
public void IntentUri(File file, String mime){
    Intent intent = new Intent(Intent.ACTION_VIEW);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Uri uri = FileProvider.getUriForFile(DownloadActivity2.this, "com.pridavo.oa.fileprovider", file);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, MIME.getMIMEType(mime));
    } else {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), MIME.getMIMEType(mime));
    }
    if (isIntentHandlerAvailable(intent)) {
        startActivity(intent);
    } else {
        Toast.makeText(this, R.string.down_error, Toast.LENGTH_SHORT).show();
    }
}



}

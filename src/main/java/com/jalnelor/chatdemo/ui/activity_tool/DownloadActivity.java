/*
 * Downloads one file named by the intent extras into a folder under ChatConst.PATH, shows progress
 * in a dialog-style screen, then opens the file with a viewer app. onCreate reads the extras,
 * picks CaChe for reader mode and Download for any other mode, and calls DownLoad. DownLoad checks
 * the target path and starts an xUtils transfer whose listener moves the progress bar and, on
 * success, passes the file to IntentUri. The returned Cancelable is shared with onKeyDown and
 * onDestroy so that Back or teardown can stop the transfer, except that Back does not cancel in
 * updata mode.
 */
package com.jalnelor.chatdemo.ui.activity_tool;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.app.ChatConst;
import com.pridavo.oa.http.RequestDate;
import com.pridavo.oa.http.RequestFileListener;
import com.jalnelor.chatdemo.http.XutilsTool;
import com.jalnelor.chatdemo.ui.BaseActivity;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.jalnelor.chatdemo.utils.MIME;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;

public class DownloadActivity extends BaseActivity {

    /**
     * Query part appended to ChatConst.host + "/xs?" to form the download address.
     */
    private String url;

    /**
     * Mode string from the intent: reader saves to CaChe with no toast, down shows a success
     * toast, and updata cannot be cancelled with Back.
     */
    private String location_folder;

    private String filename;

    private String targetPath;

    private String targetFolder;

    /**
     * Full path of the saved file, set in DownLoad and read again by onSuccess when the file is
     * opened.
     */
    private String filepath;

    /**
     * Type string passed to MIME.getMIMEType when the view intent is built.
     */
    private String mime;

    private ProgressBar mProgressBar;

    private TextView mTextView;

/**
 * Handle of the running transfer; it is null until DownLoad starts the request.
 */
Callback.Cancelable cancelable=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//设置对话框以外不可点击
        setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_v_download);

        //获取参数
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        location_folder =  intent.getStringExtra("location_folder");
        filename = intent.getStringExtra("filename");
        mime = intent.getStringExtra("mime");

        if(location_folder.equals("reader")){
            targetFolder = "CaChe";
        }else {
            targetFolder = "Download";
        }

        // ChatConst.PATH plus the chosen folder plus a trailing separator; for example, mode down
        // gives a path ending in Download/.
        targetPath = ChatConst.PATH+targetFolder + File.separator;

        mProgressBar = findViewById(R.id.down_pb);
        mTextView = findViewById(R.id.tv);
        // Shows 0% until the first progress callback arrives.
        mTextView.setText(getResources().getString(R.string.downing)+"0%");

        DownLoad(url);
    }

    public void DownLoad(String url){
        //文件保存目录
        File file = new File(targetPath);
        if (!file.exists()) {
            file.mkdir();
        }
        // Built from the File's path, which drops the trailing separator of targetPath, so joining
        // with "/" does not produce a double slash.
        filepath = file + "/" + filename;
        // filename comes from the intent, so the target is checked before anything is written. If
        // it falls outside targetPath, nothing is downloaded.
        if (!isInsideFolder(file, new File(filepath))) {
            Toast.makeText(DownloadActivity.this, getString(R.string.down_fail), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The url extra becomes the query string after host/xs?, and the listener below handles
        // the progress, success and failure steps.
        cancelable = XutilsTool.DownLoadFile(ChatConst.host+"/xs?" + url, filepath,new RequestDate(
                new RequestFileListener() {
                    @Override
                    public void progress(long total, long current) {
                        //这里就是我的progressbar改变进度的地方
                        mProgressBar.setMax((int) total); //设置进度条的长度
                        mProgressBar.setProgress((int) current); //设置进度
                        //计算并显示下载百分比
                        int progressPercent = total > 0 ? (int)(current*100/total) : 0;
                        mTextView.setText(getResources().getString(R.string.downing)+progressPercent+"%");
                    }

                    @Override
                    public void onSuccess(Object object) {

                        //阅读文件不提示保存结果
                        if(!location_folder.equals("reader")){

                            // Only down mode gets the saved toast; other non-reader modes such as
                            // updata open the file silently.
                            if(location_folder.equals("down")) {

                                Toast.makeText(DownloadActivity.this, getString(R.string.down_ok), Toast.LENGTH_SHORT).show();
                            }
                        }
                        //打开文件
                        IntentUri(filepath,mime);
                        // The activity closes right after trying to open the file, whether or not
                        // a viewer was found.
                        finish();
                    }

                    @Override
                    public void onFailure(Object object) {
                        Toast.makeText(DownloadActivity.this, getString(R.string.down_fail), Toast.LENGTH_SHORT).show();
                        finish();

                    }
                }));
    }
    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, and adds a separator
     * to the base so that a sibling such as Download2/a.pdf does not match a base ending in
     * Download/; an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * From Android N on, the file is shared as a content Uri from the app's FileProvider, whose
     * authority is UtilsTool.getAppInfo(this) plus .fileprovider, with temporary read access;
     * earlier versions pass a plain file Uri.
     */
    public void IntentUri(String filepath, String filetype){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri contentUri = FileProvider.getUriForFile(this,UtilsTool.getAppInfo(this)+".fileprovider", new File(filepath));

            // 授权临时读取权限
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // addFlags comes after setFlags because a second setFlags would replace
            // FLAG_ACTIVITY_NEW_TASK instead of adding the read grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(contentUri, MIME.getMIMEType(filetype));
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filepath)), MIME.getMIMEType(filetype));
        }
        // The intent starts only when some app is reported to handle it, which avoids
        // ActivityNotFoundException; otherwise the failure text is shown.
        if (FileUtil.isIntentHandlerAvailable(this, intent)) {
            startActivity(intent);
        }else {
            //没有可打开此类文件的应用
            Toast.makeText(DownloadActivity.this, R.string.down_fail, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //更新不允许取消，其他都允许取消
            if(location_folder.equals("updata")){
                // Returns before super.onKeyDown, so the default Back handling is skipped here and
                // the update download is not cancelled.
                return false;
            }else {
                // Stops the transfer first, and super then applies the default Back behaviour.
                cancelable.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelable stays null when DownLoad returned early, so it is checked before cancelling.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }
}

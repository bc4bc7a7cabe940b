/*
 * Shows a document in an embedded TbsReaderView and falls back to other viewers when the reader
 * cannot take it. bindView uses filePath and fileName, which getIntentValue reads from the extras
 * together with requestUrl. displayFile asks the reader whether it supports the file's extension.
 * After a one-second delay on the main thread, it either opens the file in place or launches a
 * fallback and finishes. The fallback is the system app for local paths, a web preview for certain
 * file types, and the system app otherwise. onDestroy removes the pending delayed task and closes
 * the dialog.
 */
package com.pridavo.oa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnelor.chatdemo.utils.FileUtil;
import com.tencent.smtt.sdk.TbsReaderView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.web.BaseXWebActivity;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.UtilsTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TbsActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    TbsReaderView mTbsReaderView;
    @BindView(R.id.nodata)
    TextView nodata;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.tbsView)
    RelativeLayout tbsView;
    /**
     * Temp directory passed to the reader as tempPath; displayFile creates it if it is absent.
     */
    private String tbsReaderTemp = FileManagerTool.instance().getSignPath();
    private String filePath; //文件路径
    private String requestUrl; //文件请求路径
    private String fileName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getContentLayout() {
        return R.layout.activity_tbs;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(this::back);
        setTitlebarTitle("文档查阅");
        mTbsReaderView = new TbsReaderView(this, this);
        tbsView.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        displayFile(filePath, fileName);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        filePath = bundle.getString("filePath");
        fileName = bundle.getString("fileName");
        requestUrl = bundle.getString("requestUrl");
    }

    private void displayFile(String pFilePath, String fileName) {
        String tbsReaderTemp = this.tbsReaderTemp;
        File mFile = new File(tbsReaderTemp);
        if (!mFile.exists()) {
            Log.d("print", "准备创建/TbsReaderTemp！！");
            // mkdir creates only the last path segment; a failure is only logged, and opening
            // continues.
            if (!mFile.mkdir())
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("filePath", pFilePath);
        mBundle.putString("tempPath", tbsReaderTemp);
        // Support is judged from the extension of fileName, not of filePath.
        final boolean result = mTbsReaderView.preOpen(getFileType(fileName), false);
        DialogUtil.getInstance().showProgressDialog(this, getResources().getString(R.string.loading));
        // The decision runs one second later on the main looper; onDestroy removes it if the
        // activity closes first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("print", "查看文档---" + result);
                if (result) {
                    if (mTbsReaderView != null) {
                        mTbsReaderView.openFile(mBundle);
                    }
                } else {
                    File file = new File(pFilePath);
                    // A requestUrl starting with a device storage path means the file is already
                    // local, so the system app opens filePath directly.
                    if (requestUrl.startsWith("/data/user/0") || requestUrl.startsWith("/storage")) {
                        FileUtil.OpenSystemService(TbsActivity.this, file.getPath(), getFileType(file.getName()));
                    } else if (checkDownloadWebviewOpen(pFilePath)) {
                        doOpenOdfFile(requestUrl, fileName);
                    } else {
                        FileUtil.OpenSystemService(TbsActivity.this, file.getPath(), getFileType(file.getName()));
                    }
                    // Only the fallback branches finish this activity; when the reader opens the
                    // file, the screen stays.
                    finish();
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }
        }, 1000);
    }

    /**
     * Returns the text after the last dot, for example "a.final.pdf" gives "pdf". Empty input, a
     * name with no dot or a name ending in a dot gives "".
     */
    private String getFileType(String nameOrPath) {
        String suffix = "";

        if (TextUtils.isEmpty(nameOrPath)) {
            Log.d("print", "paramString---->null");
            return suffix;
        }
        Log.d("print", "paramString:" + nameOrPath);
        int dotIndex = nameOrPath.lastIndexOf('.');
        if (dotIndex <= -1) {
            Log.d("print", "i <= -1");
            return suffix;
        }
        suffix = nameOrPath.substring(dotIndex + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + suffix);
        return suffix;
    }

    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops the delayed task from opening a file or starting
        // another activity after destroy.
        mHandler.removeCallbacksAndMessages(null);
        DialogUtil.getInstance().dismissProgressDialog();
        super.onDestroy();
        mTbsReaderView.onStop();
    }

    /**
     * The two checks differ only in type 5: under the GXQSSJ owner, type 5 files go to the system
     * app instead of the web preview. The file type is taken from filePath's extension.
     */
    private boolean checkDownloadWebviewOpen(String pFilePath) {
        boolean isDownloadwebViewOpen = false;
        if (getOwner().isTargetOwner("GXQSSJ")) {
            if (UtilsTool.getFileIntType2(getFileType(pFilePath)) == 2 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 3 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 4 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 6 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 7 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 8) {
                isDownloadwebViewOpen = true;
            }
            return isDownloadwebViewOpen;
        } else {
            if (UtilsTool.getFileIntType2(getFileType(pFilePath)) == 2 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 3 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 4 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 5 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 6 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 7 ||
                    UtilsTool.getFileIntType2(getFileType(pFilePath)) == 8) {
                isDownloadwebViewOpen = true;
            }
            return isDownloadwebViewOpen;
        }
    }

    //通过在线预览服务在网页中打开文件
    protected void doOpenOdfFile(String attUrl, String fileName) {
        try {
            String srcUrl = attUrl;
            String[] split = srcUrl.split("&ATTACHMENT_NAME=");
            String rawName = split[1];
            String encodedName = URLEncoder.encode(rawName, "UTF-8");
            String doubleEncodedName = URLEncoder.encode(encodedName, "UTF-8");
            String encodedAttUrl = split[0] + "&ATTACHMENT_NAME=" + doubleEncodedName;
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("https://filepreview.office.example:9001/show/saveUrlRespStreamFile");
            stringBuffer.append("?").append("atturl=").append(URLEncoder.encode(encodedAttUrl, "UTF-8")).append("&").append("attachmentName=").append(URLEncoder.encode(fileName, "UTF-8"));
            String url = stringBuffer.toString();
            Intent intent = new Intent(mContext, BaseXWebActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}

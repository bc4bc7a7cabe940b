/*
 * Shows a web page in AgentWeb, taking the url and title from the launching intent, and handles
 * file requests coming from the page. A choose-file event stores the module and opens a picker.
 * The PhotoUtils listener collects the chosen paths, uploadFile posts them with that module, and
 * the returned attachment JSON goes back through Native2JsAttachInfo. A review event opens regUrl
 * joined with the file path. Back navigation steps through the web history before leaving the
 * activity.
 */
package com.pridavo.oa.activity.web;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.dialog.WebViewOperateDialog;
import com.pridavo.oa.eventbus.EvJsBridge;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BaseXWebActivity extends AbsXWebActivity<EvJsBridge> {
    /**
     * Created by setPhotoUtilsChangeListener at the end of setTitleAndBack. showPopd and
     * onActivityResult depend on that call having run.
     */
    private PhotoUtils photoUtils;
    /**
     * Holds only the latest selection, because each photo result clears it before adding paths.
     */
    private List<Attachment> fileBeans = new ArrayList<>();
    /**
     * Set by each choose-file request and read when uploadFile builds its request.
     */
    private String module;
    @BindView(R.id.ll_web_close)
    public LinearLayout ll_web_close;
    @BindView(R.id.rl_web_menu_container)
    public RelativeLayout rlWebMenuContainer;
    @BindView(R.id.ll_web_more)
    public LinearLayout ll_web_more;

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
    }

    @Override
    public int getContentLayout() {
        return super.getContentLayout();
    }

    /**
     * Returns null if the intent has no url extra, and setTitleAndBack calls contains on this
     * value.
     */
    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void setTitleAndBack() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        // Goes back through the page's history first and leaves the activity only when there is
        // none, the same as onBackPressed.
        setBack(v -> {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.getWebCreator().getWebView().goBack();
            } else {
                back(v);
            }
        });

        // For URLs containing either attendance path, fine location is requested. On error the
        // activity finishes and shows a toast, and onNext does nothing.
        if(getUrl().contains("attendance/index")||getUrl().contains("attendancetest/index")){
            getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                @Override
                public void onNext() {
                }

                @Override
                public void onError(Throwable throwable) {
                    finish();
                    T.showShort(R.string.rc_permission_grant_needed);
                }
            }, Arrays.asList(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
        }
        rlWebMenuContainer.setVisibility(View.VISIBLE);
        ll_web_more.setOnClickListener(view -> {
            WebViewOperateDialog webViewOperateDialog = new WebViewOperateDialog(this);
            webViewOperateDialog.setListener(new WebViewOperateDialog.OnPrivacyPolicyLisenter() {
                @Override
                public void refreshUI() {
                    mAgentWeb.getWebCreator().getWebView().reload();
                }

                // Copies the intent url from getUrl, not whatever address the WebView has since
                // moved to.
                @Override
                public void copyLink() {
                    // 获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", getUrl());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    T.showShort("链接已复制");
                }

                // Deletes the WebView databases, history, form data and the whole app cache
                // directory, then reloads the page.
                @Override
                public void clearCache() {
                    //清楚缓存及历史记录
                    deleteDatabase("webview.db");
                    deleteDatabase("webviewCache.db");
                    mAgentWeb.getWebCreator().getWebView().clearHistory();
                    mAgentWeb.getWebCreator().getWebView().clearFormData();
                    deleteDir(getCacheDir());
                    T.showShort("清除成功");
                    mAgentWeb.getWebCreator().getWebView().reload();
                }
            });
            webViewOperateDialog.show();

        });
        ll_web_close.setOnClickListener(view -> {
            // Closes through AppManager, which skips the web history that the back button walks.
            AppManager.getAppManager().finishActivity();

        });
        setPhotoUtilsChangeListener();
    }

    @Override
    public void doEvent(EvJsBridge message) {
        super.doEvent(message);
        String action = message.getAction();
        if (TextUtils.equals(action, "ACTION_JS2NATIVE_CHOOSE_FILE_TYPE")) {
            module = message.getModule();
            // The module is stored in the field because the upload happens later, in the
            // PhotoUtils callback.
            showPopd(photoUtils);
        }
        if (TextUtils.equals(action, "ACTION_JS2NATIVE_REVIEW_FILE_TYPE")) {
            // The relative fileUrl is appended to the stored regUrl setting to form the address
            // that is opened.
            JSONObject jsonObject = JSON.parseObject(message.getJs2NativeData());
            String fileUrl = jsonObject.getString("fileUrl");
            openEnclosure(Cfg.loadStr("regUrl", "") + fileUrl);
        }

    }

    public void showPopd(PhotoUtils photoUtils) {
        CloseKeyBoard();
        String[] items = new String[]{getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)
        };
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, items,
                this, AlertView.Style.ActionSheet, (o, position) -> {
            // Positions follow the items array: 0 picks a photo, 1 takes a picture once camera
            // permission is granted, and 2 picks a file.
            switch (position) {
                case 0:
                    photoUtils.selectActivity(this);
                    break;
                case 1:
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(BaseXWebActivity.this);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(new String[]{Manifest.permission.CAMERA}));
                    break;
                case 2:
                    photoUtils.selectFileActivity(this);
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped before the request code is checked, so
        // PhotoUtils never receives them.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Only request codes 3, 4 and 5 are passed to PhotoUtils, which reports paths to the
            // listener. Other codes are handled only by the superclass call.
            case 3:
            case 4:
            case 5:
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
        }

    }

    private void setPhotoUtilsChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> photoPaths) {
                // A null or empty result keeps the previous fileBeans and uploads nothing.
                if (photoPaths == null || photoPaths.size() == 0)
                    return;
                if (fileBeans.size() != 0)
                    fileBeans.clear();
                for (String path : photoPaths.values()) {
                    // The name is the text after the last slash, so "/sdcard/a.jpg" gives "a.jpg".
                    // A path with no slash gives index -1 and keeps the whole path.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    Attachment fileBean = new Attachment();
                    fileBean.setFile_real_path(path);
                    fileBean.setAttachName(fileName);
                    fileBeans.add(fileBean);
                }
                uploadFile();
            }


            @Override
            public void onPhotoCancel() {
            }
        });

    }

    /**
     * Every exit closes the progress dialog: a failure, a response without obj, or after the page
     * has been notified.
     */
    private void uploadFile() {
        //上传附件
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams requestParams = new RequestParams();
        requestParams.put("module",module);
        File[] files = new File[fileBeans.size()];
        for (int i = 0; i < fileBeans.size(); i++) {
            files[i] = new File(fileBeans.get(i).getFile_real_path().toString());
        }
        requestParams.put("file", files);
        requestParams.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, requestParams, new RequestListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                // A response without an obj array ends quietly and sends nothing to the page.
                if (jsonObject.getJSONArray("obj") == null) {
                    DialogUtil.getInstance().dismissProgressDialog();
                    return;
                }
                String obj = jsonObject.getJSONArray("obj").toString();
                List<Attachment> attachments = JSON.parseArray(obj, Attachment.class);
                if (attachments.size() > 0) {
                    // The page gets obj as raw JSON text, and only if it holds at least one
                    // attachment. The parsed list is used only for that count.
                    mAgentWeb.getJsAccessEntrace().quickCallJs("Native2JsAttachInfo", obj);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Deletes depth-first so each directory is already empty when it is deleted. listFiles returns
     * null for a plain file, which ends the recursion.
     */
    private void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    @Override
    public void onBackPressed() {
        // Works like the title bar back button: web history first, then the normal activity back.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            mAgentWeb.getWebCreator().getWebView().goBack();
        } else {
            super.onBackPressed();
        }

    }

}

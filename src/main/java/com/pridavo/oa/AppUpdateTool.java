/*
 * Downloads an updated APK from the server address stored in Cfg and hands it to the system
 * installer. tipsUpdate asks the user first. On OK, update shows a progress dialog, downloads
 * baseUrl plus url through XutilsTool into the download folder as Xoa.apk, and on success opens
 * the file with an ACTION_VIEW intent in IntentUri. A failed download, the dialog's cancel button,
 * or declining the prompt each end in the listener's cancelUpdate. The shared instance keeps the
 * last context and listener passed to getInstance or the Builder.
 */
package com.pridavo.oa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jalnelor.chatdemo.utils.MIME;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.utils.AlertUtil;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;

public class AppUpdateTool {
    private static volatile AppUpdateTool instance;
    private Context ctx;
    private AppUpdateLisenter lisenter;
    /**
     * Set once when the class loads; update reads both values again before every download.
     */
    private static String baseUrl = Cfg.loadStr("regUrl", "") + "/";
    private static String fileStorePath = FileManagerTool.instance().getDownloadPath() + "Xoa.apk";

    public static AppUpdateTool getInstance(Context ctx, AppUpdateLisenter lisenter) {
        if (instance == null) {
            synchronized (AppUpdateTool.class) {
                if (instance == null) {
                    instance = new AppUpdateTool(lisenter);
                }
            }
        }
        instance.setLisenter(lisenter);
        instance.setCtx(ctx);
        return instance;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setLisenter(AppUpdateLisenter lisenter) {
        this.lisenter = lisenter;
    }

    private AppUpdateTool(AppUpdateLisenter lisenter) {
        this.lisenter = lisenter;
    }

    private void update(String url) {
        // Read again here: the server address (and the folder) may have changed since the class loaded.
        baseUrl = Cfg.loadStr("regUrl", "") + "/";
        fileStorePath = FileManagerTool.instance().getDownloadPath() + "Xoa.apk";
        //进度条对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        View view = LayoutInflater.from(ctx).inflate(R.layout.view_progress_dialog, null);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        TextView mTitle = (TextView) view.findViewById(R.id.tv_title);
        ProgressBar mPbFile = (ProgressBar) view.findViewById(R.id.pb_file);
        mTitle.setText(ctx.getString(R.string.loading_has_beencompleted) + "0%");
        mPbFile.setProgress(0);
        AlertDialog mDialog = builder.create();
        mDialog.show();
        // The custom layout replaces the dialog's content after show; with setCancelable(false),
        // back and outside taps are ignored, so tv_cancel is the way to stop the download.
        mDialog.setContentView(view);
        mDialog.setCancelable(false);

        //下载
        String downFullPath = baseUrl + url;
        // url is a path under the server address: regUrl "srv" and url "app/x.apk" give
        // "srv/app/x.apk". The returned handle lets the cancel button abort the request.
        Callback.Cancelable cancelable = XutilsTool.DownLoadFile(downFullPath, fileStorePath, new RequestFileListener() {
            @Override
            public void progress(long currentTotal, long download) {
                // The bar's maximum is reset on each callback; pre is a whole percentage, e.g.
                // 2,500,000 done of 10,000,000 gives 25.
                mPbFile.setMax((int) currentTotal);
                mPbFile.setProgress((int) download);
                int pre = (int) (download * 100 / currentTotal);
                mTitle.setText(ctx.getString(R.string.loading_has_beencompleted) + " 已下载" + pre + "%");
            }

            @Override
            public void onSuccess(Object response) {
                // The dialog closes before the installer is launched; "apk" selects the MIME type
                // for the view intent.
                mDialog.dismiss();
                //判断Android版本，7.0+要用fileProvider
                IntentUri(new File(fileStorePath), "apk");
            }

            @Override
            public void onFailure(Object ex) {
                mDialog.dismiss();
                T.showShort(R.string.down_error);
                // The listener is optional, since a Builder may never set one.
                if (lisenter != null) {
                    lisenter.cancelUpdate();
                }
            }
        });
        cancelView.setOnClickListener(v1 -> {
            mDialog.dismiss();
            // The request is aborted before the listener hears of it; the cancel toast only shows
            // when a listener exists.
            if (cancelable != null) {
                cancelable.cancel();
            }
            if (lisenter != null) {
                lisenter.cancelUpdate();
                T.showShort(R.string.down_cancel);
            }
        });
    }

    /**
     * Shows the confirm dialog; nothing is downloaded until the user taps OK.
     */
    public void tipsUpdate(String title, String msg, String url) {
        AlertUtil.tips(ctx, title, msg, new AlertUtil.AlertCallBack() {

            @Override
            public void ok() {
                update(url);
            }

            @Override
            public void cancel() {
                if (lisenter != null) {
                    lisenter.cancelUpdate();
                }
            }
        });
    }

    public void IntentUri(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, "com.pridavo.oa.fileprovider", file);
            // NEW_TASK is set because ctx may be a non-activity context, which cannot start an
            // activity without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, MIME.getMIMEType(type));
        } else {
            uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, MIME.getMIMEType(type));
        }
        // Checked first so that, when no app can open this type, the error toast is shown instead
        // of startActivity throwing.
        if (isIntentHandlerAvailable(ctx, intent)) {
            ctx.startActivity(intent);
        } else {
            T.showShort(R.string.down_error);
        }
    }

    private boolean isIntentHandlerAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public interface AppUpdateLisenter {
        void cancelUpdate();
    }

    public static class Builder {
        private Context ctx;
        private AppUpdateLisenter lisenter;

        public Builder setCancelUpdateLisenter(AppUpdateLisenter lisenter) {
            this.lisenter = lisenter;
            return this;
        }

        public Builder setContext(Context ctx) {
            this.ctx = ctx;
            return this;
        }

        /**
         * Like the expiry builder, this returns the shared instance after setting its listener and
         * context.
         */
        public AppUpdateTool build() {
            return getInstance(ctx, lisenter);
        }
    }
}

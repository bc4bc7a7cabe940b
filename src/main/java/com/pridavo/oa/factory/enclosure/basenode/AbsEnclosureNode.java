/*
 * Shared machinery behind the attachment actions: it holds the context, finds file extensions and
 * the cache and download folders, and launches the viewers, email composer and share sheet.
 * downLoadFile builds the full server URL, shows a progress dialog while XutilsTool fetches the
 * file to the given local path, and on success hands that same path to a FinshDownLoadListener,
 * which EnclosureNode uses to go on with the chosen action. The image, system, TBS and PDF
 * launchers and the share helper do nothing when the file is absent.
 */
package com.pridavo.oa.factory.enclosure.basenode;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.pridavo.oa.AppOwnerTool;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.PdfV2Activity;
import com.pridavo.oa.activity.TbsActivity;
import com.pridavo.oa.activity.web.BaseXWebActivity;
import com.pridavo.oa.content.EmailWriteActivity;
import com.pridavo.oa.http.RequestFileListener;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.ImageTools;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.activity.ImageActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public abstract class AbsEnclosureNode  extends IEnclosureNode{

    /**
     * Every activity, dialog and permission request here is started from this context.
     */
    protected Context ctx;

    public AbsEnclosureNode(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns the text after the last dot, or empty when there is no dot or it ends the name:
     * "a.b.pdf" gives "pdf", while "name." and "name" give "".
     */
    protected String getFileType(String fileName){
        String fileType = "";
        //取最后一个点之后的扩展名
        int dot = fileName.lastIndexOf(".");
        if((dot > -1) && (dot < (fileName.length() - 1))){
            fileType  = fileName.substring(dot+1,fileName.length());
        }
        return fileType;
    }

    protected boolean isStorageImg(String filePath){
        return filePath.startsWith("/storage");
    }

    /**
     * Looks up the bare file name inside the cache folder through ImageTools; isInVsDownload does
     * the same for the download folder.
     */
    protected boolean isInVsCache(String fileName){
        return ImageTools.findPhotoFromSDCard(getCacheFolder(), fileName);
    }

    protected boolean isInVsDownload(String fileName){
        return ImageTools.findPhotoFromSDCard(getDownloadFolder(), fileName);
    }

    /**
     * Turns an attachment URL into a request to the web preview service. The part after
     * "&ATTACHMENT_NAME=" is URL-encoded twice and joined back, so the name "a b" becomes "a+b"
     * and then "a%2Bb". The whole URL and the display name are then encoded once more as query
     * parameters, and the result opens in BaseXWebActivity. An encoding failure is only logged, so
     * nothing opens.
     */
    protected void doOpenOdfFile(String localPath, String fileName){
        try {
            //附件名做两次编码后拼回原地址
            String fileOriginUrl, fileOriginName;
            String[] fileNameArr = localPath.split("&ATTACHMENT_NAME=");
            String encodeFileName = URLEncoder.encode(fileNameArr[1],"UTF-8");
            String twiceEncodedFileName = URLEncoder.encode(encodeFileName,"UTF-8");
            fileOriginUrl = fileNameArr[0] + "&ATTACHMENT_NAME=" + twiceEncodedFileName;
            fileOriginName = fileName;

            String urlPath = new StringBuffer().append("https://filepreview.example:9001/show/saveUrlRespStreamFile").append("?")
                    .append("atturl=").append(URLEncoder.encode(fileOriginUrl,"UTF-8")).append("&")
                    .append("attachmentName=").append(URLEncoder.encode(fileOriginName,"UTF-8")).toString();

            Intent intent = new Intent(ctx, BaseXWebActivity.class);
            intent.putExtra("url",urlPath);
            ctx.startActivity(intent);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the built-in image viewer in view mode at position 0, passing the file's path and
     * name.
     */
    protected void doOpenPicFile(String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            Intent intent = new Intent(ctx, ImageActivity.class);
            intent.putExtra("picurl", file.getPath());
            intent.putExtra("filename", file.getName());
            intent.putExtra("type", "view");
            intent.putExtra("flag", 0);
            intent.putExtra("position", 0);
            ctx.startActivity(intent);
        }
    }

    /**
     * Hands the file to FileUtil together with its extension so the system picks an app for it.
     */
    protected void doOpenW3FFile(String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            FileUtil.OpenSystemService(ctx, file.getPath(), getFileType(file.getName()));
        }
    }

    /**
     * The URL rides along only as an extra; the viewer gets the file's own path and name.
     */
    protected void doOpenTbsFile(String url,String localPath){
        File file = new File(localPath);
        if (file.exists()) {
            Intent intent = new Intent(ctx, TbsActivity.class);
            intent.putExtra("filePath", file.getPath());
            intent.putExtra("fileName", file.getName());
            intent.putExtra("requestUrl", url);
            ctx.startActivity(intent);
        }
    }

    protected void doOpenPdfFile(String url,String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            Intent intent = new Intent(ctx, PdfV2Activity.class);
            intent.putExtra("filePath", file.getPath());
            intent.putExtra("fileName", file.getName());
            intent.putExtra("requestUrl",url);
            ctx.startActivity(intent);
        }
    }

    //转发到邮件
    protected void doForwardEmail(String path){
        File file = new File(path);
        Intent intent = new Intent();
        intent.setClass(ctx, EmailWriteActivity.class);
        // The file's name and absolute path go to EmailWriteActivity with choose-intent value 4.
        intent.putExtra("chooseintent", 4);
        intent.putExtra("fileName", file.getName());
        intent.putExtra("filePath", file.getAbsolutePath());
        ctx.startActivity(intent);
    }

    //系统分享
    protected void doSystemShare(String path){
        File file = new File(path);
        if (file.exists()) {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri;
            //7.0及以上用FileProvider
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                uri = FileProvider.getUriForFile(ctx, "com.pridavo.oa.fileprovider", file);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType(getMimeType(file.getAbsolutePath()));
            // setFlags replaces every flag set so far, including the read grant added above, so
            // the grant is added again on the next line.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(Intent.createChooser(share, "分享文件"));
        }
    }

    //获取文件的MIME类型
    private String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "*/*";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }
        try {
            mmr.release();
        } catch (Exception e) {
        }
        return mime;
    }

    //getPermission

    protected void getXxPermissions(final CallBack callBack, String... permissions){
        // Asks XXPermissions for all given permissions and calls onNext only when every one was
        // granted; partial grants and denials produce no callback.
        XXPermissions.with(ctx)
                .permission(permissions)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            callBack.onNext();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    //下载文件
    protected void downLoadFile(String urlPath, String localPath, FinshDownLoadListener listener) {
        // The progress dialog shown here is closed in both onSuccess and onFailure.
        DialogUtil.getInstance().showProgressDialog(ctx, ctx.getString(R.string.loading));
        String filePath = localPath;
        // The type code comes from localPath's extension; type 1, which doOpenLocalFile sends to
        // the image viewer, picks the /xs? prefix below, and other types pick /download?.
        int fileType = UtilsTool.getFileIntType(getFileType(localPath));
        String urlFile = urlPath;
        String urlPrefix = "";
        //除YSWSY外去掉附件名参数
        switch (AppOwnerTool.getInstance().getCompany()) {
            case "YSWSY":
                break;
            default:
                // For owners other than YSWSY the request drops everything from
                // "&ATTACHMENT_NAME=" on, so "f.doc&ATTACHMENT_NAME=x" becomes "f.doc".
                if (urlPath.contains("&ATTACHMENT_NAME=")) {
                    urlFile = urlPath.split("&ATTACHMENT_NAME=")[0];
                }
                break;
        }
        // Relative addresses get the saved regUrl prefix, so a non-image "f.doc" becomes regUrl +
        // "/download?f.doc"; full http(s) URLs are used as they are.
        if (!urlPath.startsWith("http")) {
            //相对地址补上服务器地址
            if (fileType != 1) {
                urlPrefix = Cfg.loadStr("regUrl", "") + "/download?";
            } else {
                urlPrefix = Cfg.loadStr("regUrl", "") + "/xs?";
            }
        }else {
            urlPrefix = "";
        }

        XutilsTool.DownLoadFile(urlPrefix + urlFile,
                localPath, new RequestFileListener() {

                    @Override
                    public void progress(long total, long current) {

                    }

                    @Override
                    public void onSuccess(Object t) {
                        // The listener gets localPath, the same path the file was written to,
                        // before the dialog closes.
                        if (listener != null){
                            listener.doNext(filePath);
                        }
                        DialogUtil.getInstance().dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Object t) {
                        // Failure shows a short toast and closes the dialog; the listener is not
                        // called, so the pending action just stops.
                        T.showShort(R.string.down_error);
                        DialogUtil.getInstance().dismissProgressDialog();
                    }

                });
    }

    /**
     * Callback for getXxPermissions; this class only ever calls onNext.
     */
    public interface CallBack{
        void onNext();
        void onError(Throwable throwable);
    }

    /**
     * Receives the local path of a finished download; EnclosureNode uses it to go on opening,
     * forwarding or sharing.
     */
    public interface FinshDownLoadListener{
        void doNext(String localPath);
    }

    /**
     * Both folders come from FileManagerTool; EnclosureNode checks whether defaultDir contains
     * them before using a stored copy.
     */
    protected String getCacheFolder(){
        return FileManagerTool.instance().getCachePath();
    }

    protected String getDownloadFolder(){
        return FileManagerTool.instance().getDownloadPath();
    }

    protected AppOwnerTool getOwner(){
        return AppOwnerTool.getInstance();
    }
}

/*
 * Starts the file chooser, the picture selector or the camera for a result, then turns what comes
 * back into a map of file paths for one listener. Each launcher tags its request with one of the
 * request-code constants, and onActivityResult switches on that code to pick how to read the
 * returned Intent. Picked photos and camera shots go through Luban compression on an asynchronous
 * callback, so the listener may be called after onActivityResult has returned. The camera flow
 * shares state through FileName: takePicture sets it, buildUri and onActivityResult read it, so
 * the same instance must handle the launch and the result.
 */
package com.pridavo.oa.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alvino.rongPic.PictureSelectorActivity;
import com.jalnelor.chatdemo.ui.activity_tool.fileChoose.FolderActivity;
import com.pridavo.oa.FileManagerTool;
import com.pridavo.oa.R;
import com.pridavo.oa.WaterMarkTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import me.shaohui.advancedluban.OnMultiCompressListener;

public class PhotoUtils {

    private final String tag = PhotoUtils.class.getSimpleName();

    /**
     * Request code for the file chooser; together with the constants at the end of the class the
     * codes are 3 to 7 and all differ, which lets the switch in onActivityResult tell the results
     * apart.
     */
    public static final int FILE_RESULT_CODE = 3;

    /**
     * Every branch of onActivityResult reports through this listener; the crop branch also casts
     * it to OnPhotoCUTListener.
     */
    private OnPhotoResultListener onPhotoResultListener;

    /**
     * 使用系统当前日期加以调整作为照片的名称
     */
    public String FileName;

    /**
     * Use this constructor when FILE_RESULT_CUT results are expected, because that branch casts
     * the listener and a plain OnPhotoResultListener would throw ClassCastException there.
     */
    public PhotoUtils(OnPhotoCUTListener onPhotoResultListener) {
        this.onPhotoResultListener = onPhotoResultListener;
    }

    public PhotoUtils(OnPhotoResultListener onPhotoResultListener) {
        this.onPhotoResultListener = onPhotoResultListener;
    }

    /**
     * 文件选择
     */
    public void selectFileActivity(Activity activity) {
        // Defaults to a limit of 9.
        selectFileActivity(activity, 9);
    }

    /**
     * 文件选择
     */
    public void selectFileActivity(Activity activity, int limit) {
        // FolderActivity answers under FILE_RESULT_CODE, and onActivityResult reads the chosen
        // paths from its "file" extra.
        Intent intent  = new Intent(activity, FolderActivity.class);
        intent.putExtra("fileSize", 1);
        activity.startActivityForResult(intent, FILE_RESULT_CODE);
    }

    /**
     * 照片选择
     */
    public void selectActivity(Activity activity) {
        // Defaults to at most 9 pictures.
        selectActivity(activity, 9);
    }


    /**
     * 拍照
     */
    public void takePicture(Activity activity) {
        // With no SD card only a toast is shown and nothing is started, so the listener is never
        // called.
        if (ImageTools.checkSDCardAvailable()) {
            try {
                // FileName must be set before buildUri, because both the output uri and the later
                // existence check in onActivityResult are built from it.
                FileName = System.currentTimeMillis() + ".jpg";
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, buildUri(activity));
                // If no installed app handles the capture intent, this returns silently without a
                // toast or a callback.
                if (!isIntentAvailable(activity, intentFromCapture))
                    return;
                activity.startActivityForResult(intentFromCapture,
                        FILE_RESULT_CAMERA);
            } catch (Exception e) {
                LogUtil.e(tag, e.getMessage());
            }
        } else {
            Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 图片选择
     */
    public void selectActivity(Activity activity, int limit) {
        // The "size" extra caps how many pictures the selector returns; the result is handled
        // under FILE_RESULT_PHOTO.
        Intent intent  = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra("size", limit);
        activity.startActivityForResult(intent, FILE_RESULT_PHOTO);
    }

    /**
     * 结果处理
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Without a listener the result is dropped; nothing else is done.
        if (onPhotoResultListener == null) {
            LogUtil.e(tag, "onPhotoResultListener is not null");
            return;
        }

        // Declared final so the compression callbacks can fill it later; each branch reports this
        // one map.
        final Map<String, String> maps = new HashMap<>();

        switch (requestCode) {
            case FILE_RESULT_CODE:
                if (data == null || data.getExtras() == null) {
                    break;
                }

                // The chooser must put a HashSet under "file"; each path is both key and value, so
                // a path appears at most once.
                HashSet<String> selectedPaths = (HashSet<String>) data.getExtras().getSerializable("file");
                for (String selectedPath : selectedPaths) {
                    maps.put(selectedPath, selectedPath);
                }

                onPhotoResultListener.onPhotoResult(maps);
                break;

            case FILE_RESULT_PHOTO:
                if (data == null) {
                    break;
                }

                // "sendOrigin" true skips compression and reports the selector's paths unchanged.
                boolean isOrigin = data.getBooleanExtra("sendOrigin", false);
                ArrayList<String> selectedList = data.getStringArrayListExtra("android.intent.extra.RETURN_RESULT");

                if (!isOrigin) {
                    List<File> fileList = new ArrayList<>();
                    for (String path : selectedList) {
                        fileList.add(new File(path));
                    }
                    // Compression runs asynchronously at gear 3; the listener sees the compressed
                    // files, not the picked ones.
                    Luban.get(activity)
                            .load(fileList)
                            .putGear(3)
                            .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                            DialogUtil.getInstance().showProgressDialog(activity);
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            DialogUtil.getInstance().dismissProgressDialog();
                            for (File file : fileList) {
                                maps.put(file.toString(), file.toString());
                            }
                            onPhotoResultListener.onPhotoResult(maps);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a compression error only the progress dialog is closed; the
                            // listener gets neither a result nor onPhotoCancel.
                            DialogUtil.getInstance().dismissProgressDialog();
                        }
                    });
                } else {
                    for (String path : selectedList) {
                        maps.put(path.toString(), path.toString());
                    }
                    onPhotoResultListener.onPhotoResult(maps);
                }
                break;

            case FILE_RESULT_CAMERA:
                // If no file exists at the capture path, for example after a cancelled shot,
                // nothing is reported. The capture path is the file behind buildUri's content uri.
                if (new File(FileManagerTool.instance().getCachePath() + FileName).exists()) {
                    File file = new File(FileManagerTool.instance().getCachePath() + FileName);
                    // The watermark is added before compression, so the compressed file the
                    // listener gets carries it.
                    File waterMarkPic = WaterMarkTool.getInstance(activity).makeFileWithWaterMark(file);
                    Luban.get(activity)
                            .load(waterMarkPic)                     //传人要压缩的图片
                            .putGear(4)      //设定压缩档次
                            .launch(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    DialogUtil.getInstance().showProgressDialog(activity);
                                }

                                @Override
                                public void onSuccess(File file) {
                                    DialogUtil.getInstance().dismissProgressDialog();
                                    // Unlike the other branches, the camera result uses the fixed
                                    // key "filePath" with the compressed path as value.
                                    maps.put("filePath", file.toString());
                                    onPhotoResultListener.onPhotoResult(maps);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    DialogUtil.getInstance().dismissProgressDialog();
                                    // A failed compression is reported as a cancel.
                                    onPhotoResultListener.onPhotoCancel();
                                }
                            });
                }
                break;
            // No result data is read; the listener always gets the fixed file "chat_bg.g" under
            // the download path.
            case FILE_RESULT_CUT:
                ((OnPhotoCUTListener) onPhotoResultListener).onPhotoCUT(FileManagerTool.instance().getDownloadPath() + "chat_bg.g");
                break;

        }
    }

    /**
     * Build the Uri for the original photo
     */
    private Uri buildUri(final Activity activity) {
        // Every branch points at the file FileName inside the cache path; only the form of the uri
        // differs.
        if (ImageTools.checkSDCardAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7 a file uri handed to another app is rejected, so a FileProvider
                // content uri is used; the authority string must match the provider declared in
                // the manifest.
                return FileProvider.getUriForFile(activity, "com.pridavo.oa.fileprovider",
                        new File(FileManagerTool.instance().getCachePath() + FileName));
            } else {
                return Uri.fromFile(new File(FileManagerTool.instance().getCachePath())).buildUpon().appendPath(FileName).build();
            }
        } else {
            return Uri.fromFile(new File(FileManagerTool.instance().getCachePath())).buildUpon().appendPath(FileName).build();
        }
    }

    /**
     * 图片返回
     */
    public interface OnPhotoResultListener {
        /**
         * 图片返回监听
         */
        void onPhotoResult(Map<String, String> files);

        void onPhotoCancel();
    }

    public interface OnPhotoCUTListener extends PhotoUtils.OnPhotoResultListener {
        /**
         * 裁剪结果监听
         */
        void onPhotoCUT(String imgPath);
    }


    /**
     * Asks the package manager for activities that match the intent with MATCH_DEFAULT_ONLY; an
     * empty list means startActivityForResult would find no handler.
     */
    protected boolean isIntentAvailable(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 照片选择
     */
    public void selectActivity(Activity activity, int limit, int requestCode) {
        // Same as the two-argument version, but the result comes back under the caller's own
        // request code.
        Intent intent  = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra("size", limit);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     */
    public void takePicture(Activity activity, int requestCode) {
        // The result is handled as a camera shot only when requestCode is FILE_RESULT_CAMERA; any
        // other code falls outside the switch in onActivityResult.
        if (FileUtil.checkSDCardAvailable()) {
            try {
                // Runs before FileName changes, so it deletes the previous capture that mUri still
                // points to; on the first call mUri is null and nothing happens.
                clearCropFile(mUri);
                FileName = System.currentTimeMillis() + ".jpg";
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Kept so the next call can delete this capture.
                mUri = buildUri(activity);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                if (!isIntentAvailable(activity, intentFromCapture))
                    return;
                activity.startActivityForResult(intentFromCapture,
                        requestCode);
            } catch (Exception e) {
                LogUtil.e(tag, e.getMessage());
            }
        } else {
            Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Uri of the last capture started by takePicture(Activity, int); null until then.
     */
    private Uri mUri;

    /**
     * 删除图片
     */
    public boolean clearCropFile(Uri uri) {
        // Returns true only when a file existed and was deleted.
        if (uri == null) {
            return false;
        }
        // A content uri is mapped back to the cache path plus its last segment, which is FileName
        // under buildUri; any other uri is used by its path.
        File file = "content".equals(uri.getScheme())
                ? new File(FileManagerTool.instance().getCachePath() + uri.getLastPathSegment())
                : new File(uri.getPath());
        if (file.exists()) {
            boolean result = file.delete();
            if (result) {
                Log.i(tag, "Cached crop file cleared.");
            } else {
                Log.e(tag, "Failed to clear cached crop file.");
            }
            return result;
        } else {
            Log.w(tag, "Trying to clear cached crop file but it does not exist.");
        }
        return false;
    }

    /**
     * Request codes for the picture selector (4), the camera (5) and the crop result (7);
     * SEL_PIC_KITKAT (6) is not handled by onActivityResult.
     */
    public static final int SEL_PIC_KITKAT = 6, FILE_RESULT_CAMERA = 5,
            FILE_RESULT_PHOTO = 4, FILE_RESULT_CUT = 7;
}

/*
 * Runs the extra-actions panel of a chat screen: picture, camera, file, location and workflow
 * buttons each start an activity for a result. Picture and camera first ask for a permission
 * through PermissionGen with request codes 200 and 100. The annotated success methods launch the
 * picker or camera, and the fail methods show a toast. onActivityResult turns each RESULT_OK reply
 * into a send call on the hosting activity, which is cast to ChatActivity, so the fragment must
 * live inside one. camPicPath links the camera launch to its result and is kept in the saved
 * state, so it survives the fragment being recreated while the camera app is open.
 */
package com.jalnelor.chatdemo.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.alvino.rongPic.PictureSelectorActivity;
import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.ui.activity_chat.ChatActivity;
import com.jalnelor.chatdemo.ui.activity_tool.fileChoose.FolderActivity;
import com.jalnelor.chatdemo.utils.CustomToast;
import com.jalnelor.chatdemo.utils.FileUtil;
import com.jalnelor.chatdemo.utils.ImageTools;
import com.jalnelor.chatdemo.utils.UtilsTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFunctionFragment extends Fragment {

    //启动相机拍照
    private static final int FROM_CAMERA = 2;
    //启动相册选择
    private static final int FROM_GALLERY = 3;
    //启动文件选择
    private static final int FROM_FILE = 6;
    //启动位置选择
    private static final int FROM_POSITION = 7;
    //启动流程选择
    private static final int FROM_WORKFLOW = 8;
    /**
     * Set by IntentCamera before the camera starts, and read again when the FROM_CAMERA result
     * arrives.
     */
    private String camPicPath;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending photo path after recreation; otherwise the camera result would send
        // a null path.
        if (savedInstanceState != null) {
            camPicPath = savedInstanceState.getString("camPicPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camPicPath", camPicPath);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so later onCreateView calls return it without inflating
        // again or binding ButterKnife a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_function, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    //图片
    @OnClick(R.id.chat_function_btn_picture)
    public void onViewClicked1(View view) {
        // Request code 200 routes the outcome to IntentGallery or IntentGalleryERR through
        // PermissionGen.
        PermissionGen.needPermission(this,200, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //拍照
    @OnClick(R.id.chat_function_btn_camera)
    public void onViewClicked2(View view) {
        // Request code 100 routes the outcome to IntentCamera or IntentCameraERR.
        PermissionGen.needPermission(this,100, Manifest.permission.CAMERA);
    }

    //文件
    @OnClick(R.id.chat_function_btn_file)
    public void onViewClicked3(View view) {
        Intent intent = new Intent(getActivity(), FolderActivity.class);
        // The reply from FolderActivity is read under the "file" extra as a HashSet of paths in
        // onActivityResult.
        intent.putExtra("fileSize", 1);
        startActivityForResult(intent, FROM_FILE);
    }

    //位置
    @OnClick(R.id.chat_function_btn_location)
    public void onViewClicked4(View view) {
        Intent intentPosition = new Intent();
        // The target activity is given by a class-name string inside the package returned by
        // UtilsTool.getAppInfo. Its reply carries a comma-separated "data" extra.
        ComponentName componentNamePosition = new ComponentName(UtilsTool.getAppInfo(getContext()), "com.pridavo.oa.content.GpsActivity");
        intentPosition.setComponent(componentNamePosition);
        intentPosition.putExtra("state", 4);
        startActivityForResult(intentPosition, FROM_POSITION);
    }

    //流程
    @OnClick(R.id.chat_function_btn_workflow)
    public void onViewClicked5(View view) {
        Intent intentWorkFlow = new Intent();
        // The "from" extra passes this fragment's simple class name to the workflow screen. Its
        // reply extras are packed into JSON in onActivityResult.
        ComponentName componentNameWorkflow = new ComponentName(UtilsTool.getAppInfo(getContext()), "com.pridavo.oa.content.WorkFlowMineActivity");
        intentWorkFlow.setComponent(componentNameWorkflow);
        intentWorkFlow.putExtra("title", "我的工作");
        intentWorkFlow.putExtra("from", ChatFunctionFragment.class.getSimpleName());
        startActivityForResult(intentWorkFlow, FROM_WORKFLOW);
    }


    //相机权限请求失败时调用。不过滤错误码不知道是哪个方法的失败回调
    @PermissionFail(requestCode = 100)
    private void IntentCameraERR() {
        CustomToast.showToast(getActivity(), R.string.no_power_no_use);
    }

    /**
     * Returns a FileProvider content URI with the authority "<processName>.fileprovider" on API 24
     * and above when the SD card check passes. Otherwise it returns a file URI. The manifest must
     * declare a provider with that authority.
     */
    private Uri buildUri(Activity activity, File file) {

        String processName = getActivity().getApplicationInfo().processName;
        Uri uri = Uri.fromFile(file);
        if (ImageTools.checkSDCardAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        activity,
                        processName + ".fileprovider",
                        file);
            } else {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //拍照 添加@PermissionSuccess(requestCode = 100)注解,说明权限申请成功执行下面的方法
    @PermissionSuccess(requestCode = 100)
    public void IntentCamera() {
        // Only proceeds when external storage is mounted; otherwise a toast is shown and no camera
        // is started.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The path is named after the current time in milliseconds, and it is stored before
            // launch because the camera writes to EXTRA_OUTPUT and the result intent is not read.
            camPicPath = FileUtil.getCachePath() + "/" + System.currentTimeMillis() + ".png";
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, buildUri(getActivity(), new File(camPicPath)));

            startActivityForResult(getImageByCamera, FROM_CAMERA);
        } else {
            CustomToast.showToast(getActivity(), R.string.check_sd_card);
        }

    }

    //相册权限请求失败时调用。
    @PermissionFail(requestCode = 200)
    private void IntentGalleryERR() {
        CustomToast.showToast(getActivity(), R.string.no_power_no_use);
    }

    //相册 添加@PermissionSuccess(requestCode = 200)注解,说明权限申请成功执行下面的方法
    @PermissionSuccess(requestCode = 200)
    public void IntentGallery() {
        // 相册Intent
        Intent intent = new Intent(getActivity(), PictureSelectorActivity.class);
        // The result comes back as a string list under "android.intent.extra.RETURN_RESULT", and
        // only its first entry is sent.
        intent.putExtra("size", 1);
        startActivityForResult(intent, FROM_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把处理交给PermissionGen
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results with codes 100 or 200 re-check the permission on API 23 and above and retry the
        // launch, or show a toast otherwise. These codes match no case in the switch below, so
        // nothing else happens for them.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                IntentCamera();
            } else {
                CustomToast.showToast(getActivity(), R.string.rc_permission_grant_needed);
            }
        } else if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                IntentGallery();
            } else {
                CustomToast.showToast(getActivity(), R.string.rc_permission_grant_needed);
            }

        }

        String fileName;
        // Cancelled or failed results are ignored here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROM_CAMERA:
                    // 这里是图片从Camera回来后的处理
                    ((ChatActivity) getActivity()).sendImage(camPicPath);
                    break;
                case FROM_GALLERY: //图库
                    if (data != null) {
                        ArrayList<String> resultList = data.getStringArrayListExtra("android.intent.extra.RETURN_RESULT");
                        ((ChatActivity) getActivity()).sendImage(resultList.get(0));
                    }
                    break;
                case FROM_FILE: //文件
                    // Keying by path sends each path once. For example, "/x/photo.JPG" gives the
                    // name "photo.JPG" and the suffix "JPG", which goes to sendImage.
                    // "/x/notes.txt" goes to sendFile, and a name without a dot like "README" uses
                    // the whole name as the suffix and is sent as a file.
                    Map<String, String> uniquePaths = new HashMap<>();
                    if (data != null && data.getExtras() != null) {
                        // 多选
                        HashSet<String> value = (HashSet<String>) data.getExtras().getSerializable("file");
                        for (String filepath : value) {
                            uniquePaths.put(filepath, filepath);
                        }
                        for (String filepath : uniquePaths.values()) {
                            Map<String, String> map = new HashMap<>();
                            fileName = filepath.substring(filepath.lastIndexOf("/") + 1);
                            map.put("fileName", fileName);
                            map.put("filePath", filepath);
                            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

                            if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("png") || suffix.equalsIgnoreCase("jpeg")) {
                                ((ChatActivity) getActivity()).sendImage(map.get("filePath"));
                            } else {
                                ((ChatActivity) getActivity()).sendFile(map.get("filePath"), map.get("fileName"));
                            }

                        }
                    }

                    break;
                case FROM_POSITION: //位置
                    if (data != null && data.getExtras() != null) {
                        // The "data" extra is split on commas, and its first three parts are
                        // passed in order; for example "a,b,c" becomes sendLocation("a", "b",
                        // "c").
                        String[] locationInfo = data.getStringExtra("data").split(",");
                        ((ChatActivity) getActivity()).sendLocation(locationInfo[0], locationInfo[1], locationInfo[2]);
                    }
                    break;
                case FROM_WORKFLOW: //工作流
                    if (data != null && data.getExtras() != null) {
                        // Each workflow extra is copied into a JSON object. The runId key is
                        // written twice with the same value, and with org.json a null extra
                        // removes that key rather than storing null.
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("type", data.getStringExtra("type"));
                            obj.put("runId", data.getStringExtra("runId"));
                            obj.put("flowPrcs", data.getStringExtra("flowPrcs"));
                            obj.put("flowId", data.getStringExtra("flowId"));
                            obj.put("flowStep", data.getStringExtra("flowStep"));
                            obj.put("prcsId", data.getStringExtra("prcsId"));
                            obj.put("runId", data.getStringExtra("runId"));
                            obj.put("opflag", data.getStringExtra("opflag"));
                            obj.put("runName", data.getStringExtra("runName"));
                            ((ChatActivity) getActivity()).sendWorkFlow(obj.toString());
                        } catch (JSONException e) {
                            // If building the JSON fails, the error is only logged and no workflow
                            // message is sent.
                            e.printStackTrace();
                        }


                    }
                    break;
            }
        }
    }
}

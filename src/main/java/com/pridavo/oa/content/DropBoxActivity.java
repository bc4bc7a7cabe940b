/*
 * Shows one folder of a network disk as a list and lets the user open subfolders, preview or
 * download files, create folders and upload files. Permission flags arrive as intent extras;
 * tapping a folder row starts a new instance of this same activity with that row's own flags, so
 * each level is a separate screen. getKnowData loads the folder listing into dropBoxBeen and a
 * fresh adapter. The create menu either starts the create-folder screen for a result or lets
 * PhotoUtils pick a photo, take one or pick a file. The listener set in setPortraitChangeListener
 * receives the chosen paths, fills attachList and calls createFile, which uploads them and reloads
 * the listing on success.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.DropBoxAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.DropBoxBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.ContainsImgFormatUtil;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DropBoxActivity extends BaseActivity {
    /**
     * Entries of the current folder; null until the first successful listing and replaced
     * wholesale by each reload.
     */
    private List<DropBoxBean> dropBoxBeen;
    private ListView listview;
    private TextView nodata;
    private PhotoUtils photoUtils;
    private DropBoxAdapter adapter;
    /**
     * Files for the next upload, each a map with fileName and filePath keys; it is cleared and
     * refilled on every pick.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    private TextView title;
    private TextView titleRight;
    /**
     * Server path of the shown folder, used for listing, for creating a folder and as the upload
     * target.
     */
    private String folderPath = "";
    private View popupWindow_view;
    private PopupWindow mPopupWindow;
    /**
     * newPrive shows the create button, deletePrive is handed to the adapter, and ShowPrive
     * (default true) decides whether the listing is loaded at all.
     */
    private boolean newPrive;
    private boolean deletePrive;
    private boolean ShowPrive;
    private boolean downPrive;
    /**
     * Defaults to 0 when the extra is absent; the subfolder intents built below do not carry it.
     */
    private int diskId;

    @Override
    public int getContentLayout() {
        return R.layout.activity_drop_box;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        nodata = (TextView) findViewById(R.id.nodata);
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        title.setText(getIntent().getStringExtra("title"));
        newPrive = getIntent().getBooleanExtra("newPrive", false);
        deletePrive = getIntent().getBooleanExtra("deletePrive", false);
        ShowPrive = getIntent().getBooleanExtra("showPrive", true);
        downPrive = getIntent().getBooleanExtra("downPrive", false);
        diskId = getIntent().getIntExtra("diskId", 0);
        if (newPrive) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText(R.string.email_create);
            titleRight.setOnClickListener(onClickListener);
        } else {
            titleRight.setVisibility(View.GONE);
        }
        folderPath = getIntent().getStringExtra("path");
        // Must run before the create menu is used, so that photoUtils is non-null when showPopd
        // receives it.
        setPortraitChangeListener();
        // Without view permission the list is hidden and no request is made, so dropBoxBeen stays
        // null.
        if (ShowPrive) {
            listview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            getKnowData(folderPath);
        } else {
            T.showShort("您没有查看权限！");
            listview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "DIR" rows open a nested screen; the child's create flag comes from the row's
                // make permission and its delete flag from the row's update permission.
                if (dropBoxBeen.get(position).getType().equals("DIR")) {
                    Intent intent = new Intent(DropBoxActivity.this, DropBoxActivity.class);
                    DropBoxBean bean = dropBoxBeen.get(position);
                    intent.putExtra("path", bean.getPath());
                    intent.putExtra("title", bean.getNeName());
                    intent.putExtra("showPrive", bean.getShowPriv());
                    intent.putExtra("newPrive", bean.getMakePriv());
                    intent.putExtra("deletePrive", bean.getUpdatePriv());
                    intent.putExtra("downPrive", bean.getDownloadPriv());
                    startActivity(intent);
                } else {
                    // Files without download permission are refused before any URL is built, so
                    // past this point the menu choice below depends only on the view flag.
                    if (!dropBoxBeen.get(position).getDownloadPriv()) {
                        T.showShort(getString(R.string.dropBoxPriv));
                        return;
                    }
                    DropBoxBean dropBoxBean = dropBoxBeen.get(position);
                    List<Attachment> list = new ArrayList<>();
                    // Path and name go through Uri.encode so spaces, ampersands or non-ASCII names
                    // cannot break the query, e.g. "a b.txt" becomes a%20b.txt; the base URL and
                    // user id come from stored settings.
                    String fileUrl = Cfg.loadStr("regUrl", "") + Info.DropBoxLoadFile + "?path=" + Uri.encode(dropBoxBean.getPath()) + "&fileName=" +
                            Uri.encode(dropBoxBean.getNeName()) + "&userId=" + Cfg.loadStr("uid", "");
                    Attachment attachment = new Attachment();
                    attachment.setFile_real_path(fileUrl);
                    // is_image is the string "1" or "0", chosen by whether the entry's type is in
                    // the image-format list.
                    if (ContainsImgFormatUtil.newInstance().contains(dropBoxBean.getType())) {
                        attachment.setIs_image("1");
                    } else {
                        attachment.setIs_image("0");
                    }
                    attachment.setSize(dropBoxBean.getSize());
                    attachment.setFile_mimetype(dropBoxBean.getType());
                    attachment.setAttachName(dropBoxBean.getNeName());
                    list.add(attachment);
                    String filePath = dropBoxBeen.get(position).getPath();
                    if (dropBoxBean.getDownloadPriv() || dropBoxBean.getShowPriv()) {
                        String showPriv = dropBoxBean.getShowPriv() ? "true" : "false";
                        String downPriv = dropBoxBean.getDownloadPriv() ? "true" : "false";
                        if (TextUtils.equals("true", showPriv) && TextUtils.equals("true", downPriv)) {
                            // With both flags set, the online view, download and share labels are
                            // passed; otherwise only the online view label is passed.
                            openEnclosure(attachment.getFile_real_path(), getString(R.string.onlineScane), getString(R.string.download), getString(R.string.system_share));
                        } else {
                            openEnclosure(attachment.getFile_real_path(), getString(R.string.onlineScane));

                        }
                    } else {
                        T.showShort(getString(R.string.dropBoxPriv));
                    }
                }

            }
        });
    }

    //查询文件或者文件夹
    public void getKnowData(String path) {
        String encodedPath = "";
        try {
            // Java guarantees UTF-8 support, so the catch does not run in practice; the encoded
            // path is what goes into the request.
            encodedPath = URLEncoder.encode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("path", encodedPath);
        params.put("orderType", "1");
        params.put("orderBy", "0");
        // The progress dialog is dismissed on both the success and the failure path of the
        // request.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.DropBoxOtherList, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject response = JSON.parseObject(o.toString());
                // flag arrives as a string, so only the exact text "true" counts as success;
                // otherwise the server's msg is toasted.
                boolean flag = response.getString("flag").equals("true");
                if (flag) {
                    dropBoxBeen = new ArrayList<>();
                    dropBoxBeen = JSON.parseArray(response.getJSONObject("object").getJSONArray("myNetdiskList").toString(), DropBoxBean.class);
                    for (int i = 0; i < dropBoxBeen.size(); i++) {
                        // Every entry gets the listing's catalogPath as its root path, the same
                        // value for all rows.
                        dropBoxBeen.get(i).setRootPath(response.getJSONObject("object").getString("catalogPath"));
                    }
                    if (dropBoxBeen.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        // A new adapter is built on each load, carrying this screen's deletePrive.
                        adapter = new DropBoxAdapter(DropBoxActivity.this, dropBoxBeen, deletePrive);
                        listview.setAdapter(adapter);
                    }
                } else {
                    String msg = response.getString("msg");
                    T.showShort(msg);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    //新建，上传
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("InflateParams")
        @Override
        public void onClick(View v) {
            showWindow(v);
        }
    };

    @SuppressLint("InflateParams")
    private void showWindow(View parent) {
        popupWindow_view = View.inflate(this, R.layout.pop_dropbox_create, null);
        LinearLayout ll_konw_cfolder = (LinearLayout) popupWindow_view.findViewById(R.id.ll_konw_cfolder);
        LinearLayout ll_know_cfile = (LinearLayout) popupWindow_view.findViewById(R.id.ll_know_cfile);
        // Sized to its content and focusable; the transparent background together with
        // outside-touchable lets a tap outside dismiss it.
        mPopupWindow = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Shown 5 px to the right of and below the bottom-left corner of the tapped title button.
        mPopupWindow.showAsDropDown(parent, 5, 5);
        ll_konw_cfolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DropBoxActivity.this, DropBoxCreateDocuActivity.class);
                intent.putExtra("title", getString(R.string.dropbox_new));
                intent.putExtra("path", folderPath);
                intent.putExtra("fileType", "dropbox");
                // The create-folder screen reports back with code 1; a "result" extra on its data
                // makes onActivityResult reload this folder.
                startActivityForResult(intent, 1);
                mPopupWindow.dismiss();
            }
        });

        ll_know_cfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopd(photoUtils);
                mPopupWindow.dismiss();
            }
        });
    }

    public void showPopd(final PhotoUtils photoUtils) {
        CloseKeyBoard();
        // Positions map to album (0), camera (1) and file picker (2) in the switch below.
        final String[] stringItems = {getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        final AlertView dialog = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, stringItems, this, AlertView.Style.ActionSheet, (object, position) -> {
            switch (position) {
                case 0:
                    // 相册
                    photoUtils.selectActivity(this);
                    break;
                case 1:
                    // 拍照时动态申请相机权限
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(DropBoxActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(Manifest.permission.CAMERA));
                    break;
                case 2:
                    photoUtils.selectFileActivity(this);
                    break;
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(DropBoxActivity.this);
    }

    ///网络盘创建、上传
    public void createFile() {

        RequestParams params = new RequestParams();
        // Builds one File per picked entry in attachList. All of them go up in a single request
        // together with folderPath and diskId.
        File[] files = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            files[i] = new File(attachList.get(i).get("filePath").toString());
        }
        params.put("file", files);
        params.put("path", folderPath);
        params.put("diskId", String.valueOf(diskId));
        // time carries the current millisecond timestamp with each upload.
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // On success the folder is reloaded so the new files appear; on failure a fixed message is
        // shown and attachList keeps the files until the next pick.
        RequestPost_UpLoadFile(Info.DropBoxCreateFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject response = JSON.parseObject(o.toString());
                boolean flag = response.getString("flag").equals("true");
                if (flag) {
                    getKnowData(folderPath);
                } else {
                    String msg = JSON.parseObject(o.toString()).getString("msg");
                    T.showShort(msg);
                }
            }

            @Override
            public void onFailure(Object o) {
                T.showShort("上传失败！");

            }
        });

    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is dropped here, before both the permission re-check and
        // the PhotoUtils forwarding.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        // Any screen that returns a "result" extra, such as the create-folder screen, makes the
        // current folder reload.
        if (data != null && data.hasExtra("result")) {
            getKnowData(folderPath);
        }
        // Codes 1, 3, 4 and 5 are forwarded to PhotoUtils; code 1 is also the create-folder code,
        // so its results reach both the reload above and PhotoUtils.
        if (requestCode == 1 || requestCode == 3 || requestCode == 4 || requestCode == 5) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> valueMap) {
                // A null or empty result means nothing was picked, so no upload starts.
                if (valueMap == null) {
                    return;
                }
                if (valueMap.size() == 0) {
                    return;
                }
                // Clearing first means only this pick is uploaded, never files left over from an
                // earlier one.
                if (attachList.size() != 0) {
                    attachList.clear();
                }
                for (String filePath : valueMap.values()) {
                    Map<String, String> map = new HashMap<>();
                    // The name is the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives
                    // a.jpg; a path with no slash gives the whole string, because lastIndexOf
                    // returns -1.
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    map.put("fileName", fileName);
                    map.put("filePath", filePath);
                    attachList.add(map);
                }
                createFile();
            }

            @Override
            public void onPhotoCancel() {
            }
        });
    }

    /**
     * 设置标题
     */

    public void setBoxTitle(TextView textview, String path) {
        // Sets the view to the path itself when any entry has exactly that path; dropBoxBeen must
        // already be loaded, or this throws NullPointerException.
        for (int i = 0; i < dropBoxBeen.size(); i++) {
            if (path.equals(dropBoxBeen.get(i).getPath())) {
                textview.setText(path);
            }
        }
    }
}

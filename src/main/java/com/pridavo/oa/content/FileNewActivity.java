/*
 * Screen for creating a new file entry or editing an existing one: it gathers a title, a number,
 * plain-text content and a list of attachments, then posts them to the server. Intent extras pick
 * the mode and pre-fill the fields. attachList is the shared state: it holds maps for attachments
 * already on the server, which carry fileId, and for files just picked from gallery, camera or
 * file chooser, which carry only fileName and filePath. Saving runs judge, which validates the
 * input. It then either uploads the new files first through upLoadData, whose result goes on to
 * sendData, or calls sendData directly; sendData builds the attachment id and name strings and
 * submits.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileNewActivity extends BaseActivity implements MyOnItemClick{

    private EditText fileName;
    private EditText fileNum;
    private TextView fileContent;
    /**
     * Backing list of the attachment grid adapter. Entries with a fileId key came from the intent
     * and are already stored on the server; entries without it are local files still to be
     * uploaded.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    private MyAttachAdapter attachAdapter;

    @BindView(R.id.btn_daily_imageattach)
    ImageButton btnDailyImageattach;
    private RelativeLayout attachLayout;
    private TextView attachTxt;
    private GridView attachGridView;
    @BindView(R.id.btn_email_DelAll)
    Button btnEmailDelAll;
    @BindView(R.id.btn_email_attachhide)
    Button btnEmailAttachhide;
    @BindView(R.id.btn_email_attachshow)
    Button btnEmailAttachshow;
    private PhotoUtils photoUtils;

    /**
     * Either "new" or "edit", read from the intent in setData; it picks the title, the submit URL
     * and which save path judge takes.
     */
    private String type;
    private String getType = "";
    /**
     * Sort id from the intent's sortId extra, sent as the sortId parameter on both create and
     * update.
     */
    private String getId = "";
    /**
     * Id of the edited record, set only in edit mode; the update parameters and URL are added only
     * when it is non-empty.
     */
    private String contentId = "";

    private String sortId;

    /**
     * Set once setData loads at least one attachment from the intent, so judge can tell that an
     * edit now left with no attachments must clear them on the server.
     */
    private Boolean fileFlag = false;
    /**
     * Concatenated id and name strings of the already-stored attachments, rebuilt by getFile and
     * appended by sendData after the ids of newly uploaded files.
     */
    private String getAttachMentId = "";
    private String getAttachMentName = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_file_new;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        getId = getIntent().getStringExtra("sortId");

        initTitleBar();
        initView();
        // setData relies on initView having looked up the fields and created attachAdapter, so
        // this order must stay.
        setData();
        setPortraitChangeListener();
    }

    private void initTitleBar(){
        setBack(view -> back(view));
        setTitlebarTitle(R.string.dropbox_new_file);
        // The save action in the title bar runs validation and submission through judge.
        setTvRight1(R.string.save,view ->  judge());
    }

    @OnClick({R.id.btn_daily_imageattach, R.id.btn_email_DelAll, R.id.btn_email_attachhide, R.id.btn_email_attachshow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_daily_imageattach://添加附件
                addimage(mRootView);
                break;
            case R.id.btn_email_DelAll://删除全部附件
                attachDelAll(view);
                break;
            case R.id.btn_email_attachhide://隐藏附件列表
                attachHide(view);
                break;
            case R.id.btn_email_attachshow://显示附件列表
                attachShow(view);
                break;
        }
    }

    private void setData(){
        type = getIntent().getStringExtra("type");//new edit
        if (type.equals("edit")){
            setTitlebarTitle("修改文件");
            contentId = getIntent().getStringExtra("contentId");
        }
        String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        fileName.setText(title);
        // Non-empty content is passed through OutHtml.delHTMLTag before it is shown in the text
        // field.
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            fileContent.setText(OutHtml.delHTMLTag(content));
        }
        fileNum.setText(getIntent().getStringExtra("contentNo"));
        List<Attachment> fileBeans = (List<Attachment>) getIntent().getSerializableExtra("fileBeans");
        //显示附件
        if (fileBeans != null) {
            if (attachList.size() != 0) {
                attachList.clear();
            }
            for (int i = 0; i < fileBeans.size(); i++) {
                fileFlag = true;
                Attachment attach = setAttachment(fileBeans.get(i));
                Map<String, String> listData = new HashMap<>();
                listData.put("fileName", attach.getAttachName());
                listData.put("filePath", attach.getFile_real_path());
                // The fileId key marks the entry as already stored, which getFile and upLoadData
                // test with containsKey.
                listData.put("fileId", attach.getAid());
                // Each stored attachment is encoded as aid@ym_attachId plus a comma, and its name
                // plus an asterisk; aid 7, ym 2001, attachId 9 and name a.pdf give "7@2001_9," and
                // "a.pdf*", which getFile later concatenates unchanged.
                listData.put("attachMentId", attach.getAid() + "@" + fileBeans.get(i).getYm() + "_" + fileBeans.get(i).getAttachId() + ",");
                listData.put("attachMentName", attach.getAttachName() + "*");
                attachList.add(listData);
            }
            attachAdapter.notifyDataSetChanged();
            if (attachList.size() > 0) {
                attachLayout.setVisibility(View.VISIBLE);
                attachGridView.setVisibility(View.VISIBLE);
            }
        }


    }

    private void initView() {
        fileName = findViewById(R.id.fileName);
        fileNum = findViewById(R.id.fileNum);
        fileContent = findViewById(R.id.fileContent);

        attachLayout = findViewById(R.id.attachLayout);
        attachTxt = findViewById(R.id.attachTxt);
        attachGridView = findViewById(R.id.linearLayout7);
        // The adapter is given attachList itself, so every add or remove on the list is followed
        // by notifyDataSetChanged.
        attachAdapter = new MyAttachAdapter(this, attachList, this, true, "write", "edit");
        attachGridView.setAdapter(attachAdapter);
    }

    /**
     * 提交数据
     *
     * @param fileBeans
     * @param isDeleteFile 是否删除所有附件
     */
    public void sendData(List<Attachment> fileBeans, boolean isDeleteFile) {
        // Builds the create or update request: the mode chooses the URL, and if the id that mode
        // needs is empty the URL stays an empty string. fileBeans holds attachments just returned
        // by upLoadData, and null means nothing was uploaded.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams param = new RequestParams();
        String url = "";
        if (type.equals("new")) {
            if (!getId.isEmpty()) {
                param.put("sortId", getId);
                url = Info.FilePersonNew;
            }
        } else if (type.equals("edit")) {
            if (!contentId.isEmpty()) {
                param.put("contentId", contentId);
                param.put("sortId", getId);
                url = Info.FileUpdate2;
            }
        }
        param.put("subject", fileName.getText().toString().trim());
        param.put("contentNo", fileNum.getText().toString().trim());
        param.put("content", fileContent.getText().toString().trim());

        //文件传值处理
        if (fileBeans != null && fileBeans.size() != 0) {
            // These locals shadow the fields of the same name. The fields, reached through this,
            // hold the stored attachments gathered by getFile and are appended after the new ones,
            // so new "8@2002_3," plus stored "7@2001_9," gives "8@2002_3,7@2001_9,".
            String getAttachMentId = "";
            String getAttachMentName = "";
            for (int i = 0; i < fileBeans.size(); i++) {
                getAttachMentId += fileBeans.get(i).getAid() + "@" + fileBeans.get(i).getYm() + "_" + fileBeans.get(i).getAttachId() + ",";
                getAttachMentName += fileBeans.get(i).getAttachName() + "*";
            }
            if (!this.getAttachMentName.isEmpty()) {

                getAttachMentId += this.getAttachMentId;
                getAttachMentName += this.getAttachMentName;
            }
            param.put("attachmentName", getAttachMentName);
            param.put("attachmentId", getAttachMentId);
        }

        // Here the names refer to the fields again: an edit that kept only stored attachments
        // arrives with fileBeans null, and the stored id and name strings are sent as they are.
        if (fileBeans == null && !getAttachMentId.isEmpty()) {

            param.put("attachmentName", getAttachMentName);
            param.put("attachmentId", getAttachMentId);
        }
        // True only when an edit removed every attachment; it overwrites anything put above with
        // empty strings so the server clears them.
        if (isDeleteFile) {
            param.put("attachmentName", "");
            param.put("attachmentId", "");
        }


        //提交接口
        RequestPost_Host(url, param, new RequestListener() {
            @Override
            public void onSuccess(Object tag) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(tag.toString());
                if (jsonObject.getString("flag").equals("true")) {
                    // Only the create path returns RESULT_OK with result=ok to the caller; an edit
                    // just closes the screen.
                    if (type.equals("new")) {
                        Intent intent = new Intent();
                        intent.putExtra("result","ok");
                        setResult(RESULT_OK,intent);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        AppManager.getAppManager().finishActivity();
                    }
                } else {
                    T.showShort(getString(R.string.recordingfailed));
                }
            }

            @Override
            public void onFailure(Object tag) {
                DialogUtil.getInstance().dismissProgressDialog();

            }
        });
    }

    /**
     * Title and number are required. The mode and attachment state then choose the path: an edit
     * with attachments goes through getFile, and an edit that had attachments but now has none
     * clears them. A new entry with attachments uploads first, and any other case submits without
     * attachment fields.
     */
    public void judge() {
        if (TextUtils.isEmpty(fileName.getText().toString())) {
            T.showShort(getString(R.string.filename_no));
            return;
        }
        if (TextUtils.isEmpty(fileNum.getText().toString())) {
            T.showShort(getString(R.string.filenum_no));
            return;
        }
        if (type.equals("edit")) {
            if (this.attachList.size() != 0) {
                getFile();
            } else if (attachList.size() == 0 && fileFlag) {
                sendData(null, true);
            } else {
                sendData(null, false);
            }
        } else {
            if (this.attachList.size() != 0) {

                upLoadData();
            } else {
                sendData(null, false);
            }
        }
    }

    /**
     * Collects the id and name strings of stored attachments into the fields and notes whether any
     * local file needs uploading. The first condition reduces to off_New_File alone, so any new
     * file triggers an upload that ends in sendData with the stored strings appended. With only
     * stored files, sendData is called directly with fileBeans null; since judge calls this only
     * with a non-empty list, one branch always runs.
     */
    private void getFile() {
        getAttachMentId = "";
        getAttachMentName = "";
        Boolean off_New_File = false;
        Boolean off_Old_File = false;
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                off_New_File = true;
            } else {
                off_Old_File = true;
                getAttachMentId += attachList.get(i).get("attachMentId");
                getAttachMentName += attachList.get(i).get("attachMentName");
            }
        }
        if ((off_New_File && off_Old_File) || (off_New_File && !off_Old_File)) {
            upLoadData();
        } else if (!off_New_File && off_Old_File) {
            sendData(null, false);
        }
    }

    /**
     * 注册选图/拍照回调，把返回的文件加入附件列表
     **/
    private void setPortraitChangeListener() {
        // PhotoUtils calls back here once a picture or file has been chosen; each returned path
        // becomes an entry without fileId, so it will be uploaded on save.
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> map) {
                if (null == map || map.size() == 0) return;
                for (String path : map.values()) {
                    HashMap<String, String> e = new HashMap<>();
                    // The file name is the text after the last slash, so /sdcard/Pictures/a.jpg
                    // gives a.jpg; a path with no slash is used whole, since lastIndexOf returns
                    // -1.
                    e.put("fileName", path.substring(path.lastIndexOf("/") + 1));
                    e.put("filePath", path);
                    attachList.add(e);
                }
                attachAdapter.notifyDataSetChanged();
                if (attachList.size() > 0) {
                    attachLayout.setVisibility(View.VISIBLE);
                }
                // Count label, for example 3 followed by the afile string.
                attachTxt.setText(attachList.size()+getString(R.string.afile));
            }

            @Override
            public void onPhotoCancel() {
                //nothing
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // Request code 100 is the camera permission return. The picture is taken only on Android M
        // or later with CAMERA granted; otherwise a toast asks for the permission.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                takePicture();
            else
                T.showShort(getString(R.string.rc_permission_grant_needed));
        }
        // Codes 3, 4 and 5 are handed to photoUtils, which finishes the pick and reports through
        // onPhotoResult.
        switch (requestCode) {
            case 3:
            case 4:
            case 5:
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
        }
    }

    /**添加附件*/
    public void addimage(View v) {
        showPopd(photoUtils);
    }

    /**
     * Shows an action sheet whose position selects the source: 0 is the gallery, 1 is the camera
     * and 2 is the file chooser.
     */
    public void showPopd(PhotoUtils photoUtils) {
        CloseKeyBoard();
        String[] stringItems = {getString(R.string.str_choosephoto), getString(R.string.str_takephoto),getString(R.string.str_takefile)};
        new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel),
                null, stringItems, this, AlertView.Style.ActionSheet,
                (o, position) -> {
                    switch (position) {
                        case 0:
                            //选择相册
                            photoUtils.selectActivity(FileNewActivity.this);
                            break;
                        case 1:
                            //拍照
                            {getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                                @Override
                                public void onNext() {
                                    photoUtils.takePicture(FileNewActivity.this);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    T.showShort(R.string.rc_permission_grant_needed);
                                }
                            },Arrays.asList(new String[]{Manifest.permission.CAMERA}));
                            break;
                            }
                        case 2:
                            //选择文件
                            photoUtils.selectFileActivity(FileNewActivity.this);
                            break;
                    }
                }).setCancelable(true).show();
    }
    /**
     * Runs when the permission library reports request code 100 as granted, and is also called
     * from onActivityResult.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture(){
        photoUtils.takePicture(FileNewActivity.this);
    }

    public void attachDelAll(View view) {
        // The list is cleared only after the user confirms, and the layout and adapter are updated
        // in the same callback.
        MyDialogTool.showCustomDialog(FileNewActivity.this, getString(R.string.delete_all_attachments), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                attachList.clear();
                attachLayout.setVisibility(View.GONE);
                attachAdapter.notifyDataSetChanged();
            }

            @Override
            public void setOnCancelListener() {
            }
        });

    }

    public void attachHide(View view) {
        attachGridView.setVisibility(View.GONE);
        btnEmailAttachhide.setVisibility(View.GONE);
        btnEmailAttachshow.setVisibility(View.VISIBLE);
    }

    /**
     * The grid reappears only if there are attachments, but the toggle buttons always switch back.
     */
    public void attachShow(View view) {
        if (attachList != null && attachList.size() != 0) {
            attachGridView.setVisibility(View.VISIBLE);
        }
        btnEmailAttachhide.setVisibility(View.VISIBLE);
        btnEmailAttachshow.setVisibility(View.GONE);
    }

    /***
     * 附件删除选择
     **/
    @Override
    public void onItemClick(int viewId, final int position) {
        // Only the delete icon in a grid cell is handled. position is final, so the confirm
        // callback removes the same index later.
        if (viewId == R.id.iv_file_del){
            MyDialogTool.showCustomDialog(FileNewActivity.this, getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    attachList.remove(position);
                    attachAdapter.notifyDataSetChanged();
                    attachTxt.setText(attachList.size()+getString(R.string.afile));
                    // Once the last attachment is gone, the whole attachment area is hidden.
                    if (attachList.size() == 0) {
                        attachLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void setOnCancelListener() {
                }
            });
        }
    }

    /**
     * Uploads every local file in one request under module file_folder, with the company key "xoa"
     * followed by the stored companyId.
     */
    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams param = new RequestParams();
        param.put("module", "file_folder");
        // The array has one slot per list entry so indices line up; slots for stored attachments,
        // which have fileId, stay null.
        File[] files = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                files[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        param.put("file", files);
        param.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, param, new RequestListener() {
            @Override
            public void onSuccess(Object tag) {
                JSONObject jsonObject = JSON.parseObject(tag.toString());
                // The server's obj array is mapped to Attachment objects, whose aid, ym, attachId
                // and name sendData turns into the id and name strings.
                List<Attachment> fileBeans = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Attachment.class);
                DialogUtil.getInstance().dismissProgressDialog();
                sendData(fileBeans, false);
            }

            @Override
            public void onFailure(Object tag) {
                // On failure the dialog closes and nothing is submitted.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

/*
 * Loads one meeting summary by the "sid" extra and lets its recorder, and only that user, edit the
 * name, summary, reader list and attachments and save them back. bindView builds the views and
 * decides edit mode in initView, prepares photoUtils, then getData fills the form and attachList
 * from the server. attachList is shared by the grid adapter, the photo callback, the delete dialog
 * and the save path. On save, getFile splits attachList into entries already on the server and new
 * local files; new files go through upLoadData first, and everything ends in sendData. The
 * activity closes once the server reports success.
 */
package com.pridavo.oa.activity.meeting.summary;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingSummaryNewActivity extends BaseActivity implements MyOnItemClick {
    private EditText meeting_name;
    private EditText meeting_read;
    private EditText meeting_sum;
    private ImageView addPeo;
    private TextView title;
    private TextView titleRight;
    /**
     * Attachments as parsed from the detail response; each one is turned into a map in attachList.
     */
    private List<Attachment> fileBeans;
    private MyAttachAdapter attachAdapter;
    /**
     * Each map has fileName and filePath. Entries loaded from the server also carry fileId, size,
     * attachMentId and attachMentName. Entries added from the photo picker have no fileId, and
     * getFile and upLoadData use that to tell new files from existing ones.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    private GridView gridView;
    /**
     * True only when the viewer is the recorder; set once in initView before the adapter is built.
     */
    private Boolean isEdit = false;
    private List<UserBean> userBeanPeo = new ArrayList<>();
    /**
     * Comma-joined user ids sent as readPeopleId; replaced by the server value in getData or by
     * the picker result in onActivityResult.
     */
    private String readId ="";
    private ImageView btn_daily_imageattach;
    /**
     * Existing attachments' id and name strings, rebuilt by getFile before each save and read by
     * sendData.
     */
    private String getAttachMentId = "";
    private String getAttachMentName = "";
    /**
     * Set when the detail response had an attachment list. The save handler uses it to send
     * cleared attachment fields once every attachment has been removed.
     */
    private Boolean fileFlag = false;
    private String readNames = "";
    private PhotoUtils photoUtils;

    @Override
    public int getContentLayout() {
        return R.layout.activity_metting_sum_new;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run before getData, because the async success callback sets attachAdapter
        // on the grid, and photoUtils must exist before the add button is tapped.
        setBack(view -> back(view));
        initView();
        setPortraitChangeListener();
        getData();
    }

    public void initView() {
        title = this.findViewById(R.id.textTitleName);
        titleRight = this.findViewById(R.id.textTitleRight);
        meeting_name = findViewById(R.id.meeting_name);
        meeting_read = findViewById(R.id.meeting_read);
        meeting_sum = findViewById(R.id.meeting_sum);
        addPeo = findViewById(R.id.addPeo);
        btn_daily_imageattach = findViewById(R.id.btn_daily_imageattach);
        gridView = findViewById(R.id.gv_daily);
        title.setText(getString(R.string.detail));
        // Edit mode is granted when the summary's recorderId equals the uid saved in Cfg;
        // otherwise the fields stay read-only and gray.
        if (getIntent().getStringExtra("recorderId").equals(Cfg.loadStr("uid", ""))) {
            isEdit = true;
            setTextColor(getResources().getColor(R.color.textcolor_black), isEdit);
            titleRight.setText(getString(R.string.save));
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (meeting_name.getText().toString().trim().isEmpty()) {
                        T.showShort(getString(R.string.meetingTip1));
                        return;
                    } else {
                        // A non-empty list goes through getFile, which decides whether an upload
                        // is needed. With an empty list, sendData is called directly.
                        if (attachList.size() != 0) {
                            getFile();
                        } else {
                            // attachList is empty here, so only fileFlag matters. If the loaded
                            // summary had attachments and all were deleted, isDelete=true makes
                            // sendData blank both attachment fields.
                            if (attachList.size() == 0 && fileFlag) {
                                sendData(null, true);
                            } else {
                                sendData(null, false);
                            }
                        }
                    }
                }
            });
            btn_daily_imageattach.setOnClickListener(view -> addimage(view));
            addPeo.setOnClickListener(view -> {
                Intent intent = new Intent(this, ChoosePeoActivity.class);
                intent.putExtra("request", 1);
                // Passes the current readers so the picker can start from them; the result comes
                // back as request code 1.
                intent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
                startActivityForResult(intent, 1);
            });
        } else {
            setTextColor(getResources().getColor(R.color.gray1), isEdit);
        }
        // The adapter reads attachList directly, so later changes to the list show up after
        // notifyDataSetChanged.
        attachAdapter = new MyAttachAdapter(this, attachList, this, isEdit, "write");
    }

    /**
     * Applies the color and the edit flag to the three text fields, and shows or hides the reader
     * and attachment buttons together.
     */
    public void setTextColor(int color, Boolean enable) {
        meeting_name.setTextColor(color);
        meeting_name.setFocusable(enable);
        meeting_name.setFocusableInTouchMode(enable);
        meeting_read.setTextColor(color);
        meeting_read.setFocusable(enable);
        meeting_read.setFocusableInTouchMode(enable);
        meeting_sum.setTextColor(color);
        meeting_sum.setFocusable(enable);
        meeting_sum.setFocusableInTouchMode(enable);
        addPeo.setClickable(enable);
        addPeo.setEnabled(enable);
        addPeo.setVisibility(enable ? View.VISIBLE : View.GONE);
        btn_daily_imageattach.setClickable(enable);
        btn_daily_imageattach.setEnabled(enable);
        btn_daily_imageattach.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the detail and copies meetName, readPeopleNames and summary into the fields. The
     * readers are rebuilt into userBeanPeo only when both the names and the ids are non-empty.
     */
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingSummaryDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                meeting_name.setText(jsonObject.getJSONObject("object").getString("meetName"));
                meeting_read.setText(jsonObject.getJSONObject("object").getString("readPeopleNames"));
				meeting_sum.setText(jsonObject.getJSONObject("object").getString("summary"));
				
                fileBeans = JSON.parseArray(jsonObject.getJSONObject("object").getString("attachmentList"), Attachment.class);
                readNames = jsonObject.getJSONObject("object").getString("readPeopleNames");
                readId = jsonObject.getJSONObject("object").getString("readPeopleId");
                if (!readNames.isEmpty() && !readId.isEmpty()) {
                    splitPeo(readId, readNames);
                }
                if (fileBeans != null) {
                    // Cleared first so a repeated load does not duplicate entries.
                    attachList.clear();
                    fileFlag = true;
                    for (int i = 0; i < fileBeans.size(); i++) {
                        Map<String, String> map = new HashMap<>();
                        Attachment attachment = setAttachment(fileBeans.get(i));
                        map.put("fileName", attachment.getAttachName());
                        map.put("filePath", attachment.getFile_real_path());
                        map.put("fileId", attachment.getAid());
                        map.put("size", attachment.getSize());
                        // Encodes the server reference in the format sendData later concatenates:
                        // aid A, ym Y and attachId N give "A@Y_N,". Names end with "*".
                        map.put("attachMentId", attachment.getAid() + "@" + attachment.getYm() + "_" + attachment.getAttachId() + ",");
                        map.put("attachMentName", attachment.getAttachName() + "*");
                        attachList.add(map);
                    }
                }
                // The adapter and click handler are attached only on success, so after a failed
                // load the grid has none.
                gridView.setAdapter(attachAdapter);
                gridView.setOnItemClickListener(clickListener);

            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the edited fields with readPeopleId. Attachment fields come from one of three cases:
     * uploaded files plus existing ones, existing ones only (list null), or blanks when isDelete
     * is true. isDelete is checked last, so it overrides the others.
     */
    public void sendData(List<Attachment> list, Boolean isDelete) {
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        params.put("meetName", meeting_name.getText().toString());
        params.put("summary", meeting_sum.getText().toString());
        params.put("readPeopleId",readId);
        DialogUtil.getInstance().showProgressDialog(this);
        if (list != null && list.size() != 0) {
            String attachMentId = "", attachMentName = "";
            for (int i = 0; i < list.size(); i++) {
                attachMentId += list.get(i).getAid() + "@" + list.get(i).getYm() + "_" + list.get(i).getAttachId() + ",";
                attachMentName += list.get(i).getAttachName() + "*";
            }
            // Appends the existing references after the new ones. An upload returning "B@Y_2,"
            // alongside an existing "A@Y_1," sends "B@Y_2,A@Y_1,".
            if (!getAttachMentName.isEmpty()) {
                attachMentId = attachMentId + getAttachMentId;
                attachMentName = attachMentName + getAttachMentName;
            }
            params.put("summaryAttachmentName", attachMentName);
            params.put("summaryAttachmentId", attachMentId);
        }
        if (list == null && !getAttachMentId.isEmpty()) {
            params.put("summaryAttachmentName", getAttachMentName);
            params.put("summaryAttachmentId", getAttachMentId);
        }
        if (isDelete) {
            params.put("summaryAttachmentName", "");
            params.put("summaryAttachmentId", "");
        }

        RequestGet(Info.MeetingSummaryUpdate, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // A "flag" of "true" closes this activity through AppManager; any other value
                // shows the server's msg.
                if (jsonObject.getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Uploads the entries that have no fileId, then passes the returned attachment records to
     * sendData.
     */
    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "summary_meet");
        // The array is sized to the whole attachList, so slots for entries that already have a
        // fileId stay null.
        File[] files = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                files[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // The upload reply lists the stored files under "obj"; these become the list that
                // sendData encodes.
                List<Attachment> list = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Attachment.class);
                DialogUtil.getInstance().dismissProgressDialog();
                sendData(list, false);
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Resets the existing-reference strings, then scans attachList. Any entry without fileId sets
     * flagAdd, and every entry with one appends its stored id and name.
     */
    public void getFile() {
        Boolean flagAdd = false, flagContains = false;
        getAttachMentId = "";
        getAttachMentName = "";
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                flagAdd = true;
            } else {
                flagContains = true;
                getAttachMentId += attachList.get(i).get("attachMentId");
                getAttachMentName += attachList.get(i).get("attachMentName");
            }
        }
        // The two tests reduce to flagAdd. Two existing files plus one new file upload first,
        // while only existing files go straight to sendData. This is reached only with a non-empty
        // list, so one flag is always set.
        if ((flagAdd && flagContains) || (flagAdd && !flagContains)) {
            upLoadData();
        } else {
            if (!flagAdd && flagContains) {
                // flagAdd is false in this branch, so nothing gets deleted.
                sendData(null, flagAdd);
            }
        }
    }

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the file stored at the tapped entry's filePath.
            openEnclosure(attachList.get(position).get("filePath"));
        }
    };

    public void addimage(View view) {
        showPopd(photoUtils);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 100 retakes the picture only when camera permission is granted on API 23 or
        // later.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        switch (requestCode) {
            case 1:
                // The picker returns its users under "user"; they are parsed into UserBean and
                // rejoined with a comma after each one. Users (x, uid 7) and (y, uid 9) give
                // readNames "x,y," and readId "7,9,".
                userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                if (userBeanPeo != null) {
                    readId = "";
                    readNames = "";
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        readNames = readNames + userBeanPeo.get(i).getUserName();
                        readId = readId + userBeanPeo.get(i).getUid();
                        readNames = readNames + ",";
                        readId = readId + ",";
                    }
                }
                meeting_read.setText(readNames);
                break;
			// Codes 3, 4 and 5 are passed to photoUtils, which reports chosen files through
			// onPhotoResult.
			case 3:
            case 4:
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 5: {
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Registers the callback that adds picked or captured files to attachList. The file name is
     * the last path segment, so "/a/b/c.jpg" becomes "c.jpg". No fileId is stored, which marks the
     * entry for upload.
     */
    private void setPortraitChangeListener() {
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> filePathMap) {
                if (filePathMap == null || filePathMap.size() == 0) {
                    return;
                }
                for (String path : filePathMap.values()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("fileName", path.substring(path.lastIndexOf("/") + 1));
                    map.put("filePath", path);
                    attachList.add(map);
                }
                attachAdapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    /**
     * Pairs ids and names by index, so names must split into at least as many parts as ids.
     * String.split drops trailing empty parts, so "7,9," yields two entries.
     */
    public void splitPeo(String id, String name) {
        String ids[] = id.split(",");
        String names[] = name.split(",");
        for (int i = 0; i < ids.length; i++) {
            UserBean userBean = new UserBean();
            userBean.setUserId(ids[i]);
            userBean.setUserName(names[i]);
            // add(i, …) inserts at index i, in front of any readers already in the list.
            userBeanPeo.add(i, userBean);
        }
    }

    /**
     * Handles the adapter's delete icon: after confirmation the entry at that position is removed,
     * and the grid is hidden once the list is empty.
     */
    @Override
    public void onItemClick(int viewId, int position) {
        switch (viewId) {
            case R.id.iv_file_del:
                MyDialogTool.showCustomDialog(MeetingSummaryNewActivity.this, getResources().getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
                    @Override
                    public void setOnConfrimListener() {
                        attachList.remove(position);
                        attachAdapter.notifyDataSetChanged();
                        if (attachList.size() == 0) {
                            gridView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void setOnCancelListener() {

                    }
                });
                break;
        }
    }

    /**
     * Hides the keyboard and offers an action sheet. Position 0 picks from the gallery, 1 takes a
     * photo after a camera permission check, and 2 picks a file; all three come back through
     * onActivityResult.
     */
    public void showPopd(PhotoUtils photoUtils) {
        CloseKeyBoard();
        String[] array = {
                getString(R.string.str_choosephoto),
                getString(R.string.str_takephoto),
                getString(R.string.str_takefile)
        };
        new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, array, this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0:
                    photoUtils.selectActivity(this);
                    break;
                case 1:
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(MeetingSummaryNewActivity.this);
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

        }).setCancelable(true).show();
    }

    /**
     * Invoked by the permission library for request code 100 and from onActivityResult, and starts
     * the camera through photoUtils.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(MeetingSummaryNewActivity.this);
    }
}

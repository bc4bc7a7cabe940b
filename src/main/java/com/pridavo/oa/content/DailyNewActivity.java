/*
 * Screen for creating a schedule entry or, when the intent's "flag" extra is "2", editing one
 * whose title, content, type, share list and existing attachments also come from intent extras.
 * attachList is the shared attachment state: maps with a "fileId" key describe attachments already
 * on the server, and maps without one describe local files picked through PhotoUtils. The save
 * button checks the form, then either posts the entry directly through sendDailyData or first
 * uploads the local files in upLoadData and passes the returned Attachment list on to
 * sendDailyData. getFile fills keptAttachMentId and keptAttachMentName with the old attachments so
 * they are appended to the ones just uploaded.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.eventbus.EvPeoDeptActor;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.DailyBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建日程
 */
public class DailyNewActivity extends BaseActivity<EvPeoDeptActor> implements View.OnClickListener, MyOnItemClick {


    @BindView(R.id.btn_daily_imageattach)
    ImageButton btnDailyImageattach;
    @BindView(R.id.btn_email_attachhide)
    Button btnEmailAttachhide;
    @BindView(R.id.btn_email_attachshow)
    Button btnEmailAttachshow;
    @BindView(R.id.btn_email_DelAll)
    Button btn_email_DelAll;
    @BindView(R.id.iv_daily_share)
    ImageView iv_daily_share;

    /**
     * Used only in back(); when it is set and holds map data, its map is removed before the screen
     * closes.
     */
    SelectDataImpl data1;
    private EditText mTitle;

    private EditText mMessage;

    private TextView mDate;

    private RadioGroup mDailyType;

    private RadioButton workButton;

    private RadioButton selfButton;


    /**
     * Sent as diaType; only the value "1" shows the share row and lets toId be sent.
     */
    private String dtype = "1";//日程类型

    private TextView mShare;//分享
    private LinearLayout shareLayout;
    /**
     * "2" means edit mode and any other value means a new entry; bindView replaces this default
     * with the intent extra.
     */
    private String flag = "1";
    /**
     * Handed to ChoosePeoActivity to preselect people, and replaced as a whole by each selection
     * event in doEvent.
     */
    private List<UserBean> mList = new ArrayList<>();//people 分享人选择
    /**
     * Comma-joined user ids with no trailing comma, index-aligned with userName; sendDailyData
     * adds the trailing comma back.
     */
    private String uidStr = "";
    private String userName = "";

    /**
     * initView switches this to Info.DailyUpdate in edit mode.
     */
    private String url = Info.DailyNew;
    /**
     * Backs the adapter directly, so every change to it must be followed by notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    private GridView attachGridView;
    private MyAttachAdapter attachAdapter;
    private PhotoUtils photoUtils;
    /**
     * Rebuilt on each getFile call from the old attachments, in the same "aid@ym_attachId," and
     * "name*" formats that sendDailyData builds for uploaded files, so the two can simply be
     * concatenated.
     */
    private String keptAttachMentId = "";
    private String keptAttachMentName = "";

    private RelativeLayout attachLayout;
    private TextView attachTxt;
    private DailyBean mBean;
    /**
     * Set once any existing attachment is loaded; in edit mode with an empty attachList, it makes
     * save send empty attachment fields.
     */
    private Boolean fileFlag = false;

    /**
     * Existing attachments from the "dailyinfo" extra; null when creating a new entry.
     */
    private List<com.pridavo.oa.model.Attachment> fileBeans;

    /**
     * Callers must supply the "flag" extra, since it is dereferenced directly; in edit mode the
     * "toName" and "toId" extras are needed too.
     */
    @Override
    public void bindView(Bundle savedInstanceState) {
        flag = getIntent().getStringExtra("flag");
        fileBeans = (List<Attachment>) getIntent().getSerializableExtra("dailyinfo");
        if (flag.equals("2")) {
            userName = getIntent().getStringExtra("toName");
            uidStr = getIntent().getStringExtra("toId");
            // 设置共享人
            String[] names = userName.split(",");
            String[] toids = uidStr.split(",");

            if (names.length == toids.length) {
                for (int index = 0; index < names.length; index++) {
                    if (!TextUtils.isEmpty(names[index])) {
                        UserBean user = new UserBean();
                        user.setUserId(toids[index]);
                        user.setName(names[index]);
                        mList.add(user);
                    }
                }
            }
        }

        // Order matters: initView creates attachAdapter and the attachment views, and setListener
        // then fills attachList and refreshes them.
        initTitleBar();
        initView();
        setPortraitChangeListener();
        setListener();
   }

    /**
     * Routes the four buttons bound in DailyNewActivity_ViewBinding, each of which has a debounced
     * listener.
     */
    @OnClick({R.id.btn_daily_imageattach, R.id.btn_email_attachshow, R.id.btn_email_attachhide, R.id.btn_email_DelAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_daily_imageattach:
                addimage(view);
                break;
            case R.id.btn_email_attachshow:
                attachShow(view);
                break;
            case R.id.btn_email_attachhide:
                attachHide(view);
                break;
            case R.id.btn_email_DelAll:
                attachDelAll(view);
                break;
        }
    }

    private void initTitleBar() {
        setBack(view -> back(view));

        // Save runs three checks in order, each showing a toast and stopping: empty title, title
        // made only of spaces (only ' ' is stripped), and blank description.
        setTvRight1(R.string.save, v -> {
            if (mTitle.getText().toString().equals("")) {
                //标题不能为空
                com.pridavo.oa.utils.T.showShort(R.string.toastTip);
                return;
            }

            if (mTitle.getText().toString().replace(" ", "").equals("")) {
                //标题不能为全部空格
                com.pridavo.oa.utils.T.showShort(R.string.checkContent);
                return;
            }
            if (mMessage.getText().toString().trim().isEmpty()) {
                // 情景描述不能为空
                com.pridavo.oa.utils.T.showShort(getString(R.string.schTip3));
                return;
            }

            // In edit mode, getFile decides between uploading and a direct send; with no
            // attachments left, fileFlag tells whether earlier attachments were removed, which
            // sends empty attachment fields. A new entry uploads whenever any attachment exists.
            if (getIntent().getStringExtra("flag").equals("2")) {
                if (attachList.size() != 0) {
                    getFile();
                } else if (attachList.size() == 0 && fileFlag) {
                    sendDailyData(url, null, true);
                } else {
                    sendDailyData(url, null, false);
                }
            } else {
                if (attachList.size() != 0) {
                    upLoadData();
                } else {
                    sendDailyData(url, null, false);
                }
            }
        });
        // 根据 flag==2 来区分是编辑日程，还是新建日程。
        setTitlebarTitle(TextUtils.equals(flag, "2") ? R.string.editorDaily : R.string.newDaily);
        clearEdtFocus();

    }

    private void initView() {
        mTitle = findViewById(R.id.new_daily_title);
        shareLayout = findViewById(R.id.shareLayout);
        mMessage = findViewById(R.id.new_daily_message);
        mDate = findViewById(R.id.new_daily_date);
        workButton = findViewById(R.id.rb_newdaily_work);
        selfButton = findViewById(R.id.rb_newdaily_self);
        mShare = findViewById(R.id.new_daily_share);
        mDailyType = findViewById(R.id.rg_newdaily_type);

        // Edit mode: the stored content is HTML and is turned back into styled text; the diaType
        // extra picks the radio button, the share row and dtype.
        if (flag.equals("2")) {
            mTitle.setText(getIntent().getStringExtra("title"));
            mMessage.setText(Html.fromHtml(getIntent().getStringExtra("content")));
            url = Info.DailyUpdate;
            if (!userName.isEmpty()) {
                mShare.setText(userName);
            }
            if (getIntent().getStringExtra("diaType").equals("1")) {
                shareLayout.setVisibility(View.VISIBLE);
                // 1为工作，2为 非工作
                workButton.setChecked(true);
                workButton.setClickable(true);
                //1是工作
                dtype = "1";
            } else {
                shareLayout.setVisibility(View.GONE);
                // 1为工作，2为非工作
                selfButton.setChecked(true);
                selfButton.setClickable(true);
                //2是非工作
                dtype = "2";
            }


        } else {
            // A new entry's default title is the date part of now, two spaces, the full weekday
            // name in the default locale, and the R.string.daily text.
            Date myDate = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("EEEE");
            sdFormat.format(myDate);
            String title = sdFormat.format(myDate) + getString(R.string.daily);
            mTitle.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss").split(" ")[0] + "  " + title);
            url = Info.DailyNew;
        }
        // Runs in both modes, so an edited entry also starts with the current time; sendDailyData
        // depends on this "date time" shape when it splits on the space.
        mDate.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));

        attachLayout = findViewById(R.id.attachLayout);
        attachTxt = findViewById(R.id.attachTxt);

        attachGridView = findViewById(R.id.linearLayout7);
        // The adapter is given attachList itself, not a copy.
        attachAdapter = new MyAttachAdapter(this, attachList, this, true, "write", "edit");
        attachGridView.setAdapter(attachAdapter);

    }

    private void setListener() {
        mDate.setOnClickListener(this);
        iv_daily_share.setOnClickListener(this);
        // 切换日程类型
        mDailyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_newdaily_work) {
                    dtype = "1";
                    shareLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_newdaily_self) {
                    dtype = "2";
                    shareLayout.setVisibility(View.GONE);
                }
            }
        });

        // Converts each existing attachment into a map that includes "fileId", so getFile and
        // upLoadData treat it as old and never re-upload it.
        if (fileBeans == null) {
            //新建日程时 获取到的数据为null
            return;
        } else {
            for (int i = 0; i < fileBeans.size(); i++) {
                fileFlag = true;
                Map<String, String> map = new HashMap<>();
                map.put("fileName", fileBeans.get(i).getAttachName());
                map.put("filePath", fileBeans.get(i).getFile_real_path());
                map.put("fileId", fileBeans.get(i).getAid());
                map.put("size", fileBeans.get(i).getSize());
                // Same fragment shape as in sendDailyData: aid, "@", ym, "_", attachId, then a
                // trailing comma; the name fragment ends with "*".
                map.put("attachMentId", fileBeans.get(i).getAid() + "@" + fileBeans.get(i).getYm() + "_" + fileBeans.get(i).getAttachId() + ",");
                map.put("attachMentName", fileBeans.get(i).getAttachName() + "*");
                attachList.add(map);
            }
        }
        attachAdapter.notifyDataSetChanged();
        if (attachList.size() > 0) {
            attachLayout.setVisibility(View.VISIBLE);
            attachGridView.setVisibility(View.VISIBLE);
        }
        // Shows the attachment count followed by the R.string.afile text.
        attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
    }

    private void setPortraitChangeListener() {
        // Each path returned by PhotoUtils becomes a map without "fileId", which marks it as a new
        // file to upload; the display name is the text after the last "/", so "/a/b/c.jpg" gives
        // "c.jpg".
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> uriMap) {
                if (uriMap == null || uriMap.size() == 0) {
                    return;
                }
                for (String filePath : uriMap.values()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("fileName", filePath.substring(filePath.lastIndexOf("/") + 1));
                    map.put("filePath", filePath);
                    attachList.add(map);
                }
                attachAdapter.notifyDataSetChanged();
                if (attachList.size() > 0) {
                    attachLayout.setVisibility(View.VISIBLE);
                }
                attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
            }

            @Override
            public void onPhotoCancel() {

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as cancelled pickers, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Code 100 retries the camera only on API 23+ with CAMERA granted; in every other case it
        // just shows the toast.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= 23
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                com.pridavo.oa.utils.T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }

        // Codes 3, 4 and 5 belong to PhotoUtils, which reports back through onPhotoResult.
        if (requestCode == 3 || requestCode == 4 || requestCode == 5) {
            photoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }


    @Override
    public void doEvent(EvPeoDeptActor event) {
        super.doEvent(event);
        // Trailing commas are trimmed so uidStr and userName match the format bindView builds.
        if (TextUtils.equals("action_notice_peos", event.getAction())) {
            uidStr = event.getPeoIds();
            userName = event.getPeoNames();
            if (uidStr.endsWith(",")) {
                uidStr = uidStr.substring(0, uidStr.length() - 1);
            }
            if (userName.endsWith(",")) {
                userName = userName.substring(0, userName.length() - 1);
            }
            // 设置分享人名字
            mShare.setText(TextUtils.isEmpty(userName) ? "选择要分享给的人(可不选)" : userName);
            mList.clear();
            mList.addAll(event.getPeos());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_daily_date:
                // The picker writes "yyyy-MM-dd HH:mm:ss", the format sendDailyData splits.
                TimeUtilTool.getDefault().withTitle("选择时间").withOldTime(true).withListener(time -> mDate.setText(TimeUtil.longToString(time, "yyyy-MM-dd HH:mm:ss"))).buildHm(this);
                break;
            case R.id.iv_daily_share:
                Intent intent = new Intent(this, ChoosePeoActivity.class);
                intent.putExtra("request", 136);
                intent.putExtra("userBeanPeo", (Serializable) this.mList);
                // onActivityResult here does not handle request code 1.
                this.startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 发送日程json
     *
     * @param url           Http请求地址
     * @param deleteAllFlag 为true时清空附件字段
     */
    public void sendDailyData(final String url, final List<Attachment> aList, Boolean deleteAllFlag) {
        RequestParams params = new RequestParams();
        String attachMentId = "";
        String attachMentName = "";

        if (getIntent().getStringExtra("flag").equals("2")) {
            params.put("diaId", getIntent().getStringExtra("diaId"));//编辑日程时，日程id
        }
        params.put("userId", Cfg.loadStr("userId", ""));//登录ID
        // time[0] is the date part, since mDate always holds "date time".
        String[] time = mDate.getText().toString().split(" ");
        params.put("diaDate", time[0]);//日程日期
        params.put("diaTime", mDate.getText().toString());//日程时间
        params.put("diaType", dtype); //日程类型 1为工作，2为非工作
        params.put("subject", mTitle.getText().toString());//日程主题
        // The description is sent as HTML built from its plain text, so any styling from the
        // edit-mode fromHtml is not kept.
        params.put("content", "" + Html.toHtml(new SpannableString(mMessage.getText().toString())));//日程内容
        params.put("toAll", "0");//分享类型，0为供分享人，1为全员可见

        // Sharing applies only to work entries; the id list gets its trailing comma back here.
        if (!uidStr.isEmpty() && dtype.equals("1")) {
            params.put("toId", uidStr + ",");
        }


        if (aList != null && aList.size() != 0) {//用来区分是否 调用了 aList
            for (int i = 0; i < aList.size(); i++) {
                attachMentId += aList.get(i).getAid() + "@" + aList.get(i).getYm() + "_" + aList.get(i).getAttachId() + ",";
                attachMentName += aList.get(i).getAttachName() + "*";
            }
            // Kept old attachments go after the newly uploaded ones.
            if (!keptAttachMentName.isEmpty()) {
                attachMentId += keptAttachMentId;
                attachMentName += keptAttachMentName;
            }
            params.put("attachmentName", attachMentName);  //sch_images原图文件名   例：placeholder.jpg*
            params.put("attachmentId", attachMentId);  //sch_images文件保存在服务器的文件名
        }

        if (aList == null && !keptAttachMentId.isEmpty()) {
            params.put("attachmentName", keptAttachMentName);  //sch_images原图文件名   例：placeholder.jpg*
            params.put("attachmentId", keptAttachMentId);  //sch_images文件保存在服务器的文件名
        }

        // Must come last, since it overrides any attachment fields set above.
        if (deleteAllFlag) {
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }


        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                //编辑日程时，修改日程成功后，返回两个页面
                Intent intent;
                // After an edit, both this screen and DailyDetailyActivity are closed; a new entry
                // instead returns result code 5 with data "ok" for its caller.
                if (flag.equals("2")) {
                    AppManager.getAppManager().finishActivity();
                    AppManager.getAppManager().finishActivity(DailyDetailyActivity.class);
                }
                //新建日程时 传递ok到日程表，刷新表
                else {
                    intent = new Intent();
                    intent.putExtra("data", "ok");
                    setResult(5, intent);
                    AppManager.getAppManager().finishActivity();

                }
            }

            @Override
            public void onFailure(Object error) {
                // Only the dialog is dismissed, so the screen stays open for another try.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


    /**
     * Posts the files under module "diary" and company "xoa" plus the stored companyId, then sends
     * the entry using the server's "obj" array parsed as Attachment objects.
     */
    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(DailyNewActivity.this);
        RequestParams params = new RequestParams();
        params.put("module", "diary");
        // The array has one slot per attachList entry, but only entries without "fileId" get a
        // File, so slots for old attachments stay null.
        File[] files = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                files[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", "") + "");
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject obj = JSON.parseObject(result.toString());
                List<Attachment> attachmentArr = JSON.parseArray(obj.getJSONArray("obj").toString(), Attachment.class);
                sendDailyData(url, attachmentArr, false);
                // Dismissed right after the entry request starts, not when it finishes.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    public void addimage(View view) {
        showPopd(photoUtils);
    }

    /**
     * 弹出选择附件类型的对话框
     */
    public void showPopd(PhotoUtils photoUtils) {
        // Three actions are offered: position 0 opens the album, 1 asks for CAMERA and then takes
        // a photo, and 2 opens a file picker.
        CloseKeyBoard();
        String[] dragItem = {getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, dragItem, DailyNewActivity.this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0://open album
                    photoUtils.selectActivity(DailyNewActivity.this);
                    break;
                case 1:
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(DailyNewActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.pridavo.oa.utils.T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(Manifest.permission.CAMERA));
                    break;
                case 2://选择文件
                    photoUtils.selectFileActivity(DailyNewActivity.this);
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Also called from onActivityResult for code 100 once CAMERA is granted.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(DailyNewActivity.this);
    }

    public void attachDelAll(View view) {
        MyDialogTool.showCustomDialog(this, getString(R.string.delete_all_attachments), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                // fileFlag stays set, so after this an edit save with no new files sends empty
                // attachment fields.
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

    public void attachShow(View view) {
        // The grid is shown only when there is something in it, while the buttons always switch.
        if (attachList != null && attachList.size() != 0) {
            attachGridView.setVisibility(View.VISIBLE);
        }
        btnEmailAttachhide.setVisibility(View.VISIBLE);
        btnEmailAttachshow.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(int viewId, int position) {
        // viewId is compared with a view id to detect the delete icon. position is used as the
        // index into attachList.
        if (viewId == R.id.iv_file_del) {
            MyDialogTool.showCustomDialog(this, getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    // position was captured when the dialog opened and is used as the attachList
                    // index on confirm.
                    attachList.remove(position);
                    attachAdapter.notifyDataSetChanged();
                    attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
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
     * 判断附件列表中是否含有新建的附件及旧的附件
     */
    public void getFile() {
        // A save with new files uploads first, and any old ones are added through keptAttachMentId.
        // A save with only old files sends their ids directly.
        Boolean hasNewFile = false;
        Boolean hasOldFile = false;
        // Reset on every call so that repeated saves do not append the same old fragments twice.
        keptAttachMentId = "";
        keptAttachMentName = "";

        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                hasNewFile = true;
            } else {
                hasOldFile = true;
                keptAttachMentId += attachList.get(i).get("attachMentId");
                keptAttachMentName += attachList.get(i).get("attachMentName");
            }
        }
        // Both branches reduce to hasNewFile: any new file forces an upload, and the kept old
        // fragments are appended afterwards in sendDailyData.
        if ((hasNewFile && hasOldFile) || (hasNewFile && !hasOldFile)) { //新增与旧附件的情况
            upLoadData();
        } else if(!hasNewFile && hasOldFile){//无新附件，有旧附件的情况
            // hasNewFile is always false here, so attachment fields are not cleared.
            sendDailyData(url, null, hasNewFile);
        }
    }


    @Override
    public void back(View view) {
        super.back(view);
        if (data1 != null && data1.getMapData() != null) {
            data1.removeMap();
        }
        // Closes this activity after the base back handling and the data1 cleanup.
        AppManager.getAppManager().finishActivity(DailyNewActivity.this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_daily_new;
    }
}

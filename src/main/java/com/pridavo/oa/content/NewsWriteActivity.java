/*
 * Screen for writing a new news item or editing an existing one, then sending it to the server.
 * bindView reads the intent extras, fills the form (in edit mode from the passed NewsBean and
 * attachment list) and wires the listeners. Picker screens return departments, roles and users
 * through onActivityResult, which rebuilds comma-joined name and id strings. Attachments live in
 * attachList as string maps: an entry with a fileId key is already stored on the server, and one
 * without it is a local file. save checks the form and either uploads local files first
 * (upLoadData) or posts directly (SendJson), which closes the screen when the server reports
 * success.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.adapter.TypeListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建，修改新闻界面
 */
public class NewsWriteActivity extends BaseActivity implements View.OnClickListener, MyOnItemClick{

    /**
     * The three buttons bound here are dispatched in onViewClicked; hide and show swap visibility
     * with each other.
     */
    @BindView(R.id.btn_email_attachhide)
    Button btnEmailAttachhide;
    @BindView(R.id.btn_email_attachshow)
    Button btnEmailAttachshow;
    @BindView(R.id.btn_email_DelAll)
    Button btnEmailDelAll;

    private EditText mtitle, mcont;
    /**
     * Range labels; save counts the item as having a recipient range when any one of these three
     * shows non-empty text.
     */
    private TextView actor, user, detart;
    private ImageView imactor, imper, imfile, imdetar;
    /**
     * Names and ids of the chosen ranges, each value followed by a comma, e.g. two departments
     * give "A,B," and "1,2,". The id strings start empty because SendJson calls isEmpty on them;
     * save will not submit until type_id is set.
     */
    private String str_user, str_dept, str_actor , str_deptid = "", str_actorid = "" , str_userid = "" , type_id = "";
    private PopupWindow popupWindow;
    /**
     * Current selections. They are passed to the picker screens so those open with them checked,
     * and are refilled from picker results or, in edit mode, from the split helpers.
     */
    private List<UserBean> userBeanPeo;
    private List<UserDeptBean> dept2Beans;
    private List<UserActorBean> actorBeans;
    private GridView attachGridView;
    private MyAttachAdapter attachAdapter;
    /**
     * Attachment entries shown by attachAdapter. Entries built from intent attachments carry
     * fileId, attachMentId and attachMentName keys. Entries added by PhotoUtils carry only
     * fileName and filePath, and that missing fileId is how getFile and upLoadData tell local
     * files from stored ones.
     */
    private ArrayList<Map<String, String>> attachList;
    private TextView attachTxt;
    private RelativeLayout attachLayout;
    /**
     * Post target; setListener switches it to the update endpoint in edit mode.
     */
    private String sendUrl = Info.NewsNew;
    /**
     * Mode from the intent: "2" means editing newsBean, and any other value creates a new item.
     */
    private String flag;
    private NewsBean newsBean;
    private List<Attachment> fileBeans;
    /**
     * Parallel lists filled by getEventType: the name at a position is shown in the type picker,
     * and the id at the same position becomes type_id.
     */
    private List<String> noticeTypeName;
    private List<String> noticeTypeId;
    private TextView type, new_notice_date;
    /**
     * Joined id and name strings of attachments already stored on the server, rebuilt by getFile
     * on each edit-mode save and read by SendJson.
     */
    private String getAttachMentId = "";
    private String getAttachMentName = "";
    private CheckBox checkBox;
    /**
     * Set when the intent supplied at least one stored attachment, so save can tell when an edit
     * removed all of them.
     */
    private Boolean fileFlag = false;
    /**
     * "1" pins the item at the top and "0" does not; sent as the top parameter.
     */
    private String topStr  = "0";
    /**
     * Set once the type lists have loaded, so later taps on the type field reuse them without
     * another request.
     */
    private Boolean isGetType = false;
    private PhotoUtils photoUtils;
    private TypeListAdapter adapter;

    @Override
    public void bindView(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Extras are read before initView and setListener because setListener uses flag, newsBean
        // and fileBeans. The flag extra must be present: setListener, SendJson and onBackPressed
        // call methods on it, so a null value throws.
        newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        fileBeans = ((List<Attachment>) getIntent().getSerializableExtra("newsinfo"));
        userBeanPeo = new ArrayList<>();
        dept2Beans = new ArrayList<>();
        actorBeans = new ArrayList<>();
        attachList = new ArrayList<>();
        flag = getIntent().getStringExtra("flag");
        initView();
        setListener();
        // Creates photoUtils, which the attachment sheet and onActivityResult codes 3 to 5 rely
        // on.
        setPortraitChangeListener();
    }

    @OnClick({R.id.btn_email_DelAll, R.id.btn_email_attachhide, R.id.btn_email_attachshow})
    public void onViewClicked(View view) {
        // Routes the attachment bar buttons bound through the annotation above.
        switch (view.getId()) {
            case R.id.btn_email_DelAll:
                attachDelAll(view);
                break;
            case R.id.btn_email_attachhide:
                attachHide(view);
                break;
            case R.id.btn_email_attachshow:
                attachShow(view);
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_notice_write;
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    public void initView() {
        mtitle = (EditText) findViewById(R.id.et_notice_newtitle);
        mcont = (EditText) findViewById(R.id.et_notice_cont);
        detart = (TextView) findViewById(R.id.tv_notice_depart);
        actor = (TextView) findViewById(R.id.tv_notice_actor);
        user = (TextView) findViewById(R.id.tv_notice_per);
        imdetar = (ImageView) findViewById(R.id.iv_notice_depart);
        imactor = (ImageView) findViewById(R.id.iv_notice_actor);
        imper = (ImageView) findViewById(R.id.iv_notice_per);
        imfile = (ImageView) findViewById(R.id.iv_notice_file);
        type = (TextView) findViewById(R.id.type);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        new_notice_date = (TextView) findViewById(R.id.new_notice_date);
        // Sets the publish time to now by default; edit mode overwrites it with the stored time in
        // setListener.
        new_notice_date.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));

        attachLayout = (RelativeLayout) findViewById(R.id.attachLayout);
        attachTxt = (TextView) findViewById(R.id.attachTxt);
        attachGridView = (GridView) findViewById(R.id.linearLayout7);
        // The adapter shares attachList, so changes to the list are followed by
        // notifyDataSetChanged; delete taps come back through onItemClick.
        attachAdapter = new MyAttachAdapter(NewsWriteActivity.this, attachList, this, true, "write", "edit");
        attachGridView.setAdapter(attachAdapter);
    }

    void setListener() {
        setTitlebarTitle(R.string.newsNew);
        setBack(view -> back(view));
        // The right title bar action publishes; onClick maps it to save("1").
        setTvRight1(R.string.noticePublish, this);
        imdetar.setOnClickListener(this);
        imactor.setOnClickListener(this);
        imper.setOnClickListener(this);
        type.setOnClickListener(this);
        imfile.setOnClickListener(this);
        new_notice_date.setOnClickListener(this);

        // Edit mode fills the form from newsBean. newsBean, its type name and its top value must
        // be non-null here, since trim and equals are called on them.
        if (flag.equalsIgnoreCase("2")) {
            sendUrl = Info.NewsUpdate;
            mtitle.setText(newsBean.getSubject());
            mcont.setText(Html.fromHtml(newsBean.getContent()));
            str_user = newsBean.getUserrange();
            str_userid = newsBean.getUserId();
            user.setText(str_user);

            str_dept = newsBean.getDeprange();
            str_deptid = newsBean.getToId();
            detart.setText(str_dept);

            str_actor = newsBean.getRolerange();
            str_actorid = newsBean.getPrivId();
            actor.setText(str_actor);
            type_id = newsBean.getTypeId();

            // Rebuilds the selection lists from the stored comma-joined strings so the pickers
            // open with the current range checked.
            if (!TextUtils.isEmpty(str_user)) {
                splitPeo(str_userid, str_user);
            }
            if (!TextUtils.isEmpty(str_actor)) {
                splitPriv(str_actorid, str_actor);
            }
            if (!TextUtils.isEmpty(str_dept)) {
                splitDept(str_deptid, str_dept);
            }
            String typeName = newsBean.getTypeName();
            if (!TextUtils.isEmpty(typeName.trim())) {
                type.setText(typeName);
            }
            new_notice_date.setText(newsBean.getNewsDateTime());
            topStr = newsBean.getTop();
            if (topStr.equals("1")) {
                checkBox.setChecked(true);
                checkBox.setSelected(true);
            } else {
                checkBox.setChecked(false);
                checkBox.setSelected(false);
            }
        }
        // Flips topStr on each change instead of reading isChecked. topStr was already set from
        // newsBean above, and this listener is attached only after setChecked runs, so that first
        // setChecked does not flip it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (topStr.equals("0")) {
                    topStr = "1";
                } else {
                    topStr = "0";
                }
            }
        });

        // Without an attachment extra the screen starts with an empty attachment list.
        if (fileBeans == null) {
            return;
        }
        for (int ss = 0; ss < fileBeans.size(); ss++) {
            fileFlag = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("fileName", fileBeans.get(ss).getAttachName());
            map.put("filePath", fileBeans.get(ss).getFile_real_path());
            map.put("fileId", fileBeans.get(ss).getAid());
            map.put("size", fileBeans.get(ss).getSize());
            // Stored attachments keep the server's id form: aid 12, ym 2103 and attachId 7 give
            // "12@2103_7,". The name gets a trailing *, so getFile can join entries by plain
            // concatenation.
            map.put("attachMentId", fileBeans.get(ss).getAid() + "@" + fileBeans.get(ss).getYm() + "_" + fileBeans.get(ss).getAttachId() + ",");
            map.put("attachMentName", fileBeans.get(ss).getAttachName() + "*");
            attachList.add(map);
        }
        attachAdapter.notifyDataSetChanged();
        if (attachList.size() > 0) {
            attachLayout.setVisibility(View.VISIBLE);
            attachGridView.setVisibility(View.VISIBLE);
        }
        // Shows the count followed by the localized unit text from R.string.afile.
        attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
    }

    private void setPortraitChangeListener() {
        // Callback fired by photoUtils after a pick or capture that onActivityResult passed on to
        // it.
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> fileList) {
                if (fileList != null && 0 != fileList.size()) {
                    for (String photoPath : fileList.values()) {
                        HashMap<String, String> map = new HashMap<>();
                        // The file name is the part after the last slash, e.g. "/sdcard/a/b.jpg"
                        // gives "b.jpg". No fileId is set, so the entry is uploaded on save.
                        map.put("fileName", photoPath.substring(photoPath.lastIndexOf("/") + 1));
                        map.put("filePath", photoPath);
                        attachList.add(map);
                    }
                    attachAdapter.notifyDataSetChanged();
                    if (attachList.size() > 0) {
                        attachLayout.setVisibility(View.VISIBLE);
                    }
                    attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
                }
            }

            @Override
            public void onPhotoCancel() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes back from a permission screen; the camera opens only when the
        // permission is now granted on API 23 and above.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        // The department and role pickers both use request code 0, and the returned flag extra
        // tells them apart: 2 means departments, any other value means roles. This runs before the
        // resultCode check, so any result that carries data replaces the selection.
        if (requestCode == 0 && null != data) {
            if (data.getIntExtra("flag", 0) == 2) {
                dept2Beans = (List<UserDeptBean>) data.getSerializableExtra("deptbean");
                if (null != dept2Beans) {
                    // Both strings are reset and rebuilt from the whole returned list, each name
                    // and id followed by a comma, e.g. departments A(1) and B(2) give "A,B," and
                    // "1,2,".
                    str_dept = "";
                    str_deptid = "";
                    for (int i = 0; i < dept2Beans.size(); i++) {
                        str_dept = str_dept + dept2Beans.get(i).getDeptName();
                        str_deptid = str_deptid + dept2Beans.get(i).getDeptId();
                        str_dept = str_dept + ",";
                        str_deptid = str_deptid + ",";
                    }
                }
                // If the extra is missing, the previous strings stay and are shown again.
                detart.setText(str_dept);
            } else {
                actorBeans = (List<UserActorBean>) data.getSerializableExtra("actorbean");
                if (null != actorBeans) {
                    str_actor = "";
                    str_actorid = "";
                    for (int i = 0; i < actorBeans.size(); i++) {
                        str_actor = str_actor + actorBeans.get(i).getPrivName();
                        str_actorid = str_actorid + actorBeans.get(i).getUserPriv();
                        str_actor = str_actor + ",";
                        str_actorid = str_actorid + ",";
                    }
                }
                actor.setText(str_actor);
            }
        }

        // The user picker and the photo and file results below are handled only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The user extra is turned into text and parsed as a JSON array of UserBean; a
                // null extra would throw on toString.
                userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                if (null != userBeanPeo) {
                    str_user = "";
                    str_userid = "";
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        str_user = str_user + userBeanPeo.get(i).getUserName();
                        str_userid = str_userid + userBeanPeo.get(i).getUserId();
                        str_user = str_user + ",";
                        str_userid = str_userid + ",";
                    }
                }
                user.setText(str_user);
                break;
            // photo/file picker results
            case 3:
            case 4:
            case 5:
                // PhotoUtils reads these results and reports them through the listener set in
                // setPortraitChangeListener.
                photoUtils.onActivityResult(this, requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textTitleRight:
                // Publishing passes "1"; the back dialog saves with "0".
                save("1");
                break;
            case R.id.iv_notice_depart:
                Intent i1 = new Intent(NewsWriteActivity.this, ChooseDepActivity.class);
                // Both selectors return on request code 0 and echo this flag, which
                // onActivityResult uses to route the result. The current list is passed so the
                // selector opens with it preselected.
                i1.putExtra("flag", 2);
                i1.putExtra("copyDept", (Serializable) dept2Beans);
                startActivityForResult(i1, 0);
                break;
            case R.id.iv_notice_actor:
                Intent i2 = new Intent(NewsWriteActivity.this, ChoosePriveActivity.class);
                i2.putExtra("flag", 3);
                i2.putExtra("copyDept", (Serializable) actorBeans);
                startActivityForResult(i2, 0);
                break;
            case R.id.iv_notice_per:
                Intent intent = new Intent(NewsWriteActivity.this, ChoosePeoActivity.class);
                intent.putExtra("request", 1);
                intent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_notice_file:
                showPopd(photoUtils);
                break;
            case R.id.type:
                // The first tap loads the type list from the server and opens the picker when the
                // list arrives; later taps open it straight away.
                if (!isGetType) {
                    getEventType(v);
                } else {
                    initPopuptWindow(v);
                }
                break;
            case R.id.new_notice_date:
                TimeUtilTool.getDefault().withTitle("\u9009\u62e9\u65f6\u95f4")
                        .withOldTime(true)
                        .withListener(time -> new_notice_date.setText(TimeUtil.longToString(time, "yyyy-MM-dd HH:mm:ss"))).buildHm(this);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the keyboard and shows an action sheet with gallery, camera and file choices that
     * hand off to photoUtils, whose results come back through onActivityResult codes 3 to 5. The
     * camera choice first asks for the camera permission and only shows a message if it is
     * refused.
     */
    public void showPopd(final PhotoUtils photoUtils) {
        CloseKeyBoard();
        String [] strings = {getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null,
                strings,
                NewsWriteActivity.this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0:
                    photoUtils.selectActivity(NewsWriteActivity.this);
                    break;
                case 1:
                    getXxPermissions(NewsWriteActivity.this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(NewsWriteActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(Manifest.permission.CAMERA));
                    break;
                case 2:
                    photoUtils.selectFileActivity(NewsWriteActivity.this);
                    break;
                default:
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Run by the permission library when request 100 is granted, and also from onActivityResult
     * once the camera permission is found granted.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(NewsWriteActivity.this);
    }

    /**
     * Only the delete icon of an attachment is handled. After confirmation the entry at that
     * position is removed, the count is updated, and the attachment area is hidden once the list
     * is empty. A removed stored attachment is left out of getFile's joined strings on the next
     * save.
     */
    @Override
    public void onItemClick(int type, final int position) {
        if (type == R.id.iv_file_del) {
            MyDialogTool.showCustomDialog(this, getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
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
     * After confirmation, empties attachList and hides the attachment area.
     */
    public void attachDelAll(View view) {
        MyDialogTool.showCustomDialog(this, getString(R.string.delete_all_attachments), new MyDialogTool.DialogCallBack() {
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

    /**
     * Hides the grid and swaps the hide button for the show button.
     */
    public void attachHide(View view) {
        attachGridView.setVisibility(View.GONE);
        btnEmailAttachhide.setVisibility(View.GONE);
        btnEmailAttachshow.setVisibility(View.VISIBLE);
    }

    /**
     * The grid is shown again only when there are attachments, but the buttons swap either way.
     */
    public void attachShow(View view) {
        if (null != attachList && 0 != attachList.size()) {
            attachGridView.setVisibility(View.VISIBLE);
        }
        btnEmailAttachhide.setVisibility(View.VISIBLE);
        btnEmailAttachshow.setVisibility(View.GONE);
    }

    /**
     * Checks title, content, at least one range and a type, in that order, and shows the first
     * failing message. In edit mode with attachments, getFile splits stored and local files. With
     * none left but fileFlag set, it posts with isAll so the stored attachments are cleared;
     * otherwise it posts with no attachment fields. A new item uploads any attachments first
     * through upLoadData.
     */
    public void save(String is_save) {
        if (mtitle.getText().toString().isEmpty()) {
            erralert(getString(R.string.notice_text_tittle_err));
        } else if (TextUtils.isEmpty(mcont.getText().toString()) && !mcont.getText().toString().equals(getString(R.string.notice_text_content))) {
            erralert(getString(R.string.notice_text_cont_err));
        } else if (TextUtils.isEmpty(detart.getText().toString()) && TextUtils.isEmpty(actor.getText().toString()) && TextUtils.isEmpty(user.getText().toString())) {
            erralert(getString(R.string.notice_text_range_err));
        } else if(TextUtils.isEmpty(type_id)) {
            erralert(getString(R.string.choose_typr));
        } else {
            if (getIntent().getStringExtra("flag").equals("2")) {
                if (attachList.size() != 0) {
                    getFile(is_save);
                } else if (attachList.size() == 0 && fileFlag) {
                    SendJson(sendUrl, type_id, null, true, is_save);
                } else {
                    SendJson(sendUrl, type_id, null, false, is_save);
                }
            } else {
                if (attachList.size() != 0) {
                    upLoadData(is_save);
                } else {
                    SendJson(sendUrl, type_id, null, false, is_save);
                }
            }
        }
    }

    /**
     * Uploads attachments to the file endpoint under the news module, then posts the item with the
     * returned Attachment list.
     */
    private void upLoadData(String is_save) {
        DialogUtil.getInstance().showProgressDialog(NewsWriteActivity.this);
        RequestParams params = new RequestParams();
        params.put("module", "news");
        //获取附件，添加文件到params
        File[] files = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                files[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        params.put("file", files);
        // The company parameter is "xoa" followed by the stored companyId, e.g. companyId 5 gives
        // "xoa5".
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object resonse) {
                // The response's obj array is parsed into Attachment objects, whose ids SendJson
                // joins.
                List<Attachment> attachments = JSON.parseArray(JSON.parseObject(resonse.toString()).getJSONArray("obj").toString(), Attachment.class);
                // This dialog is dismissed before SendJson opens its own progress dialog.
                DialogUtil.getInstance().dismissProgressDialog();
                SendJson(sendUrl, type_id, attachments, false, is_save);
            }

            @Override
            public void onFailure(Object resonse) {
                // On failure only the dialog is closed, and the form stays for another try.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the request fields and posts them to sendUrl; type becomes typeId and is_save becomes
     * publish. Attachment fields come from attachMents when uploads happened, or else from the
     * stored strings built by getFile. isAll, applied after both, sends them empty.
     */
    public void SendJson(String sendUrl, String type, List<Attachment> attachMents, Boolean isAll, String is_save) {
        if (!attachList.containsAll(attachList)) {
            attachList.addAll(attachList);
        }
        DialogUtil.getInstance().showProgressDialog(NewsWriteActivity.this);
        RequestParams params = new RequestParams();
        params.put("subject", mtitle.getText().toString());
        // The plain text is wrapped as HTML before sending; edit mode reads the stored content
        // back with Html.fromHtml.
        params.put("content", Html.toHtml(new SpannableString(mcont.getText().toString())));
        params.put("top", topStr);

        // Updates identify the item by its id and send the current time as lastTime.
        if (flag.equalsIgnoreCase("2")) {
            params.put("newsId", newsBean.getNewsId());
            params.put("lastTime", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        }

        // Each range is sent only when chosen, as the comma-joined ids built in onActivityResult.
        if (!str_deptid.isEmpty()){
            params.put("toId" , str_deptid);
        }
        if (!str_actorid.isEmpty()){
            params.put("privId" , str_actorid);
        }
        if (!str_userid.isEmpty()){
            params.put("userId" , str_userid);
        }
        params.put("typeId", type);
        params.put("newTime", new_notice_date.getText().toString());
        DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss");
        params.put("publish", "1");
        params.put("format", "0");
        params.put("publish" , is_save);
        if (attachMents != null && attachMents.size() != 0) {
            String attachMentId = "";
            String attachMentName = "";
            // Joins uploaded attachments the same way as setListener, e.g. "12@2103_7,13@2103_8,"
            // and "a.jpg*b.pdf*", then appends the stored ones kept by getFile.
            for (int sss = 0; sss < attachMents.size(); sss++) {
                attachMentId = attachMentId + attachMents.get(sss).getAid() + "@" + attachMents.get(sss).getYm() + "_" + attachMents.get(sss).getAttachId() + ",";
                attachMentName = attachMentName + attachMents.get(sss).getAttachName() + "*";
            }
            if (!getAttachMentName.isEmpty()) {
                attachMentId = attachMentId + getAttachMentId;
                attachMentName = attachMentName + getAttachMentName;
            }
            params.put("attachmentName", attachMentName);
            params.put("attachmentId", attachMentId);
        }

        // When nothing was uploaded, the stored attachments collected by getFile are sent as they
        // are.
        if (attachMents == null) {
            if (!getAttachMentId.isEmpty()) {
                params.put("attachmentName", getAttachMentName);
                params.put("attachmentId", getAttachMentId);
            }
        }
        // Used when an edit removed every stored attachment, so both fields go out empty.
        if (isAll) {
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }
        params.put("remind", "1");
        params.put("tuisong", "1");
        RequestPost_Host(sendUrl, params, new RequestListener() {

            @Override
            public void onSuccess(Object arg0) {
                LogUtil.e("hpp", arg0.toString());
                // The screen closes only when the response flag is "true"; the progress dialog is
                // dismissed after this check either way.
                if (JSON.parseObject(arg0.toString()).getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity(NewsWriteActivity.this);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object arg0) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Shows a bottom popup listing noticeTypeName, building a new window and adapter on each call.
     * Picking a row closes the popup and sets type_id and the label from the same position in the
     * parallel lists.
     */
    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow(View v) {
        View popView = View.inflate(getApplicationContext(), R.layout.pop_seal, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        PaintDrawable paintDrawable = new PaintDrawable();
        // A background drawable is set so that touches outside the window dismiss it.
        popupWindow.setBackgroundDrawable(paintDrawable);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        ListView listView = (ListView) popView.findViewById(R.id.listview);
        TextView textView = (TextView) popView.findViewById(R.id.text_tip);
        textView.setText(R.string.choose_typr);

        adapter = new TypeListAdapter(getApplicationContext(), noticeTypeName);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                type_id = noticeTypeId.get(position);
                type.setText(noticeTypeName.get(position));
            }
        });
    }

    /**
     * Edit-mode save with attachments. It collects the joined id and name strings of stored
     * entries, e.g. two stored entries give "12@2103_7,13@2103_8," and "a.jpg*b.pdf*". If any
     * entry is local, everything goes through upLoadData, and SendJson merges its result with
     * these strings; with only stored entries, it posts them directly.
     */
    public void getFile(String is_save) {
        Boolean hasLocalFile = false;
        Boolean hasStoredFile = false;
        Boolean isAll = false;
        getAttachMentId = "";
        getAttachMentName = "";
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                hasLocalFile = true;
            } else {
                hasStoredFile = true;
                getAttachMentId = getAttachMentId + attachList.get(i).get("attachMentId");
                getAttachMentName = getAttachMentName + attachList.get(i).get("attachMentName");
            }
        }
        if (hasLocalFile && hasStoredFile || (hasLocalFile && !hasStoredFile)) {
            upLoadData(is_save);
        } else {
            if (!hasLocalFile && hasStoredFile) {
                SendJson(sendUrl, type_id, null, isAll, is_save);
            }
        }
    }

    /**
     * A new item asks whether to save before leaving: confirming calls save("0"), and cancelling
     * closes the screen. Edit mode closes at once.
     */
    @Override
    public void onBackPressed() {
        if (!flag.equalsIgnoreCase("2")) {
            MyDialogTool.showCustomDialog(this, getString(R.string.notice_msg_tip1), getString(R.string.save), getString(R.string.cancle), new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    save("0");
                }

                @Override
                public void setOnCancelListener() {
                    AppManager.getAppManager().finishActivity(NewsWriteActivity.this);
                }
            });
        } else {
            AppManager.getAppManager().finishActivity(NewsWriteActivity.this);
        }
    }

    /**
     * @param id   部门IDs
     * @param name 部门name
     */
    public void splitDept(String id, String name) {
        String[] idStr;
        String[] nameStr;

        // Both strings must contain a comma, so a single value without one is skipped. split drops
        // the trailing empty piece, so "1,2," gives two ids. A name missing for an id throws an
        // index error, which is caught and logged, and that entry is skipped.
        if (id == "" || name == "") {
            return;
        } else {
            if (!id.contains(",") || !name.contains(",")) {
                return;
            } else {
                idStr = id.split(",");
                nameStr = name.split(",");
                for (int i = 0; i < idStr.length; i++) {
                    try {
                        UserDeptBean userDeptBean = new UserDeptBean();
                        userDeptBean.setDeptName(nameStr[i]);
                        userDeptBean.setDeptId(idStr[i]);
                        dept2Beans.add(userDeptBean);
                    } catch (Exception e) {
                        LogUtil.e("hpp", "数据出错了");

                    }
                }
            }
        }
    }

    /**
     * Same parsing as splitDept, but for users: each bean is inserted at index i of userBeanPeo,
     * and a failing entry is logged and skipped.
     */
    public void splitPeo(String id, String name) {
        String[] idstr;
        String[] namestr;
        if (id == "" || name == "") {
            return;
        } else {
            if (!id.contains(",") || !name.contains(",")) {
                return;
            } else {
                idstr = id.split(",");
                namestr = name.split(",");
                for (int i = 0; i < idstr.length; i++) {
                    try {
                        UserBean userBean = new UserBean();
                        userBean.setUserId(idstr[i]);
                        userBean.setUserName(namestr[i]);
                        userBeanPeo.add(i, userBean);
                    } catch (Exception e) {
                        LogUtil.e("hpp", "数据出错了");
                    }
                }
            }
        }
    }

    /**
     * Same parsing as splitDept, but for roles: actorBeans is filled with privilege names and ids.
     */
    public void splitPriv(String id, String name) {
        String[] idStr;
        String[] nameStr;
        if (id == "" || name == "") {
            return;
        } else {
            if (!id.contains(",") || !name.contains(",")) {
                return;
            } else {
                idStr = id.split(",");
                nameStr = name.split(",");
                for (int i = 0; i < idStr.length; i++) {
                    try {
                        UserActorBean userActorBean = new UserActorBean();
                        userActorBean.setPrivName(nameStr[i]);
                        userActorBean.setUserPriv(idStr[i]);
                        actorBeans.add(userActorBean);
                    } catch (Exception e) {
                        LogUtil.e("hpp", "数据出错了");
                    }
                }
            }
        }
    }

    /**
     * Requests the codes under parent NEWS and fills the parallel name and id lists from each
     * codeName and codeNo in obj, replacing any earlier lists. It then marks them loaded and opens
     * the picker on the same view. On failure only the dialog closes, so the next tap tries again.
     */
    public void getEventType(View v) {
        DialogUtil.getInstance().showProgressDialog(NewsWriteActivity.this);
        RequestParams params = new RequestParams();
        params.put("parentNo", "NEWS");
        RequestGet("/code/getCode", params, new RequestListener() {

            @Override
            public void onSuccess(Object resonse) {
                DialogUtil.getInstance().dismissProgressDialog();
                noticeTypeName = new ArrayList<>();
                noticeTypeId = new ArrayList<>();
                JSONArray jsonArray = JSON.parseObject(resonse.toString()).getJSONArray("obj");
                for (int i = 0; i < jsonArray.size(); i++) {
                    noticeTypeName.add(jsonArray.getJSONObject(i).getString("codeName"));
                    noticeTypeId.add(jsonArray.getJSONObject(i).getString("codeNo"));
                }
                isGetType = true;
                initPopuptWindow(v);
            }

            @Override
            public void onFailure(Object resonse) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

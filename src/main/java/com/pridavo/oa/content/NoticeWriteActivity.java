/*
 * Screen for composing or editing a notice: it collects a title, body, audience (departments,
 * roles, users), type, send time, pin flag and attachments, then posts them to the server. When
 * the intent's flag extra is "2", it fills the form from a NoticeBean and posts to the update
 * endpoint; otherwise it creates a new notice. Picker screens and the photo helper report back
 * through onActivityResult, which rebuilds comma-joined id and name strings. save validates the
 * form, then uploads new files through upLoadData or goes straight to SendJson. A type whose
 * isEdit is "1" sends publishing through getApproval and an approver popup before save("2").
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
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.adapter.NoticeApprovalAdapter;
import com.pridavo.oa.adapter.TypeListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.NoticeApprovalBean;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.model.UserDeptBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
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

public class NoticeWriteActivity extends BaseActivity implements View.OnClickListener, MyOnItemClick {
    private PopupWindow popupWindow;
    private ImageView imdetar, imactor, imper, imfile;
    private TypeListAdapter adapter;
    private CheckBox checkBox;

    private TextView actor, user, detart, type;
    private EditText mtitle, mcont;
    private String str_dept, str_user, str_actor;
    /**
     * Comma-terminated id lists sent as toId, privId and userId. They start empty so that SendJson
     * can test isEmpty and leave out any range the user never chose.
     */
    private String str_deptid = "", str_actorid = "", str_userid = "";
    /**
     * Pin flag sent as "top", either "0" or "1". The checkbox listener flips it on every change
     * instead of reading isChecked, so it depends on starting in step with the checkbox.
     */
    private String topStr = "0";
    /**
     * Approver candidates shown in the approval popup; the select flag on each entry marks the one
     * currently chosen.
     */
    List<NoticeApprovalBean.ObjBean> mApprovalList = new ArrayList<>();
    NoticeApprovalBean mBean;
    private NoticeApprovalAdapter mApprovalAdapter;
    private PhotoUtils photoUtils;
    /**
     * userId of the chosen approver, sent as auditer only when is_approve is "1".
     */
    String id_approval;
    /**
     * typeName, typeId and isEdit are parallel lists filled from one type-list response, so index
     * i in each describes the same type; they stay null until a getEventType call succeeds.
     */
    private List<String> typeName;
    private List<String> typeId;
    private List<String> isEdit;
    /**
     * codeNo of the chosen type. save refuses to continue while this is empty.
     */
    private String type_id = "";
    /**
     * "1" when the chosen type's isEdit is "1". This switches the title-bar button to the approval
     * path; any other value publishes directly.
     */
    private String is_approve = "";
    /**
     * Current selections, handed to the picker screens so they open with these entries already
     * chosen; in edit mode the split methods seed them from the notice.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();
    private List<UserDeptBean> dept2Beans = new ArrayList<>();
    private List<UserActorBean> actorBeans = new ArrayList<>();
    /**
     * One map per attachment row, shared with the grid adapter. New local files carry only
     * fileName and filePath. Rows from an existing notice also carry fileId, attachMentId,
     * attachMentName and size, and the presence of fileId is what marks a row as already stored on
     * the server.
     */
    private ArrayList<Map<String, String>> list = new ArrayList<>();
    private MyAttachAdapter attachAdapter;
    private GridView attachGridView;
    private RelativeLayout attachLayout;
    /**
     * Create endpoint by default; setListener swaps in Info.NoticeUpdate in edit mode.
     */
    private String sendUrl = Info.NoticeNew;
    private TextView attachTxt;
    private NoticeBean noticeBean;
    /**
     * Copy of the intent's flag extra; "2" selects edit mode throughout the class.
     */
    private String flag;
    private List<Attachment> fileBeans;
    /**
     * Concatenated ids and names of the kept server-side attachments, rebuilt by getFile and
     * appended by SendJson.
     */
    private String getAttachMentId = "";
    private String getAttachMentName = "";
    /**
     * Set once any existing attachment is loaded. It lets save send empty attachment fields when
     * an edited notice ends up with no rows.
     */
    private Boolean fileFlag = false;
    private TextView new_notice_date;

    /**
     * True after the type list has been loaded once, so later taps on the type field can open the
     * popup without a new request.
     */
    private Boolean is_getType = false;
    /**
     * Selection holder read when the people picker returns without data; onBackPressed clears it.
     */
    SelectDataImpl data1;

    /**
     * ButterKnife routes the three attachment toolbar buttons here.
     */
    @OnClick({R.id.btn_email_DelAll, R.id.btn_email_attachhide, R.id.btn_email_attachshow})
    public void onViewClicked(View view) {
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
    public void bindView(Bundle savedInstanceState) {
        // The intent extras are read before initView and setListener because setListener reads
        // flag and noticeBean. flag is dereferenced without a null check, so the launching intent
        // must carry a "flag" string.
        initTitleBar();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        noticeBean = (NoticeBean) getIntent().getSerializableExtra("noticebean");
        fileBeans = (List<Attachment>) getIntent().getSerializableExtra("noticeinfo");
        flag = getIntent().getStringExtra("flag");
        initView();
        setListener();
        setPortraitChangeListener();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_notice_write;
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.NoticeNew);
        setBack(view -> back(view));
        // Types that need approval first fetch the approver list; the others save with publish
        // value "1".
        setTvRight1(R.string.noticePublish, view -> {
            if (is_approve.equals("1")) {
                getApproval(view);
            } else {
                save("1");
            }
        });
        clearEdtFocus();
    }

    @BindView(R.id.btn_email_DelAll)
    Button btnEmailDelAll;
    @BindView(R.id.btn_email_attachhide)
    Button btnEmailAttachhide;
    @BindView(R.id.btn_email_attachshow)
    Button btnEmailAttachshow;
    @BindView(R.id.cb_download)
    CheckBox cb_download;

    public void initView() {
        new_notice_date = (TextView) findViewById(R.id.new_notice_date);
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
        // A new notice defaults its send time to now, in the same pattern that SendJson sends.
        new_notice_date.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        attachLayout = (RelativeLayout) findViewById(R.id.attachLayout);
        attachTxt = (TextView) findViewById(R.id.attachTxt);
        attachGridView = (GridView) findViewById(R.id.linearLayout7);
        // The adapter is built over the shared list, so notifyDataSetChanged after each edit of
        // list refreshes the grid. Passing this as MyOnItemClick routes delete taps to
        // onItemClick.
        attachAdapter = new MyAttachAdapter(this, list, this, true, "write", getIntent().getStringExtra("write"));
        attachGridView.setAdapter(attachAdapter);
    }

    void setListener() {
        imdetar.setOnClickListener(this);
        imactor.setOnClickListener(this);
        imper.setOnClickListener(this);
        type.setOnClickListener(this);
        imfile.setOnClickListener(this);
        new_notice_date.setOnClickListener(this);
        // Edit mode loads every field from the passed NoticeBean and switches the endpoint to
        // update.
        if (flag.equalsIgnoreCase("2")) {
            sendUrl = Info.NoticeUpdate;
            mtitle.setText(noticeBean.getSubject());
            // The body is stored as HTML; it is rendered here and turned back into HTML in
            // SendJson.
            mcont.setText(Html.fromHtml(noticeBean.getContent()));
            str_user = noticeBean.getUserrange();
            str_userid = noticeBean.getUserId();
            user.setText(str_user);
            str_dept = noticeBean.getDeprange();
            str_deptid = noticeBean.getToId();
            detart.setText(str_dept);
            str_actor = noticeBean.getRolerange();
            str_actorid = noticeBean.getPrivId();
            actor.setText(str_actor);
            type_id = noticeBean.getTypeId();
            // On first entry the type list is not loaded yet, so it is fetched to learn whether
            // this notice's type needs approval.
            if (typeId == null) {
                getEventType();
            }
            // The split methods turn the stored comma lists into beans, so the pickers open with
            // the notice's current audience already selected.
            if (!TextUtils.isEmpty(str_user)) {
                splitPeo(str_userid, str_user);
            }
            if (!TextUtils.isEmpty(str_actor)) {
                splitPriv(str_actorid, str_actor);
            }
            if (!TextUtils.isEmpty(str_dept)) {
                splitDept(str_deptid, str_dept);
            }
            String str_type = noticeBean.getTypeName();
            if (!TextUtils.isEmpty(str_type.trim())) {
                type.setText(str_type);
            }
            new_notice_date.setText(noticeBean.getNotifyDateTime());
            topStr = noticeBean.getTop();
            // The checkbox is set before its listener is attached below, so this initial
            // setChecked does not flip topStr.
            if (topStr.equals("1")) {
                checkBox.setChecked(true);
                checkBox.setSelected(true);
            } else {
                checkBox.setChecked(false);
                checkBox.setSelected(true);
            }
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (NoticeWriteActivity.this.topStr.equals("0")) {
                    NoticeWriteActivity.this.topStr = "1";
                } else {
                    NoticeWriteActivity.this.topStr = "0";
                }
            }
        });
        // Without passed attachments the method stops here, and the grid and counter keep their
        // layout defaults.
        if (fileBeans == null) {
            return;
        }
        // Each existing attachment becomes a row with a fileId. For example aid "12", ym "2301",
        // attachId "99" and name "a.pdf" give attachMentId "12@2301_99," and attachMentName
        // "a.pdf*", the same format SendJson builds for new uploads.
        for (int i = 0; i < fileBeans.size(); i++) {
            fileFlag = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("fileName", fileBeans.get(i).getAttachName());
            map.put("filePath", fileBeans.get(i).getFile_real_path());
            map.put("fileId", fileBeans.get(i).getAid());
            map.put("attachMentId", fileBeans.get(i).getAid() + "@" + fileBeans.get(i).getYm() + "_" + fileBeans.get(i).getAttachId() + ",");
            map.put("attachMentName", fileBeans.get(i).getAttachName() + "*");
            map.put("size", fileBeans.get(i).getSize());
            list.add(map);
        }
        attachAdapter.notifyDataSetChanged();
        if (list.size() > 0) {
            attachLayout.setVisibility(View.VISIBLE);
            attachGridView.setVisibility(View.VISIBLE);
        }
        attachTxt.setText(list.size() + getString(R.string.afile));
    }

    /**
     * 接收拍照或拍摄的后的照片
     */
    private void setPortraitChangeListener() {
        // Each returned path becomes a row with only fileName and filePath, so upLoadData treats
        // it as a new file. The name is the text after the last "/", so "/sdcard/DCIM/x.jpg" gives
        // "x.jpg".
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> photoResult) {
                if (photoResult == null || photoResult.size() == 0)
                    return;
                for (String v : photoResult.values()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("fileName", v.substring(v.lastIndexOf("/") + 1));
                    map.put("filePath", v);
                    list.add(map);
                }
                attachAdapter.notifyDataSetChanged();
                // Only the container is shown here; the grid's own visibility is left to
                // attachShow and attachHide.
                if (list.size() > 0) {
                    attachLayout.setVisibility(View.VISIBLE);
                }
                attachTxt.setText(list.size() + getString(R.string.afile));
            }

            @Override
            public void onPhotoCancel() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 re-checks the camera permission and takes the picture if it is granted.
        // Below Android M the check is skipped and the permission message is shown.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        // The department picker and the role picker both use request code 0, so the returned int
        // flag (2 for departments) tells them apart.
        if (requestCode == 0 && data != null) {
            int flag = data.getIntExtra("flag", 0);
            if (flag == 2) {
                dept2Beans = (List<UserDeptBean>) data.getSerializableExtra("deptbean");
                // A null list keeps the previous strings, but the text view is still refreshed
                // with them.
                if (dept2Beans != null) {
                    str_dept = "";
                    str_deptid = "";
                    // Example: departments Sales (id 3) and HR (id 7) give str_dept "Sales,HR,"
                    // and str_deptid "3,7,".
                    for (int i = 0; i < dept2Beans.size(); i++) {
                        str_dept += dept2Beans.get(i).getDeptName() + ",";
                        str_deptid += dept2Beans.get(i).getDeptId() + ",";
                    }
                }
                detart.setText(str_dept);
            } else {
                actorBeans = (List<UserActorBean>) data.getSerializableExtra("actorbean");
                if (actorBeans != null) {
                    str_actor = "";
                    str_actorid = "";
                    for (int i = 0; i < actorBeans.size(); i++) {
                        str_actor += actorBeans.get(i).getPrivName() + ",";
                        str_actorid += actorBeans.get(i).getUserPriv() + ",";
                    }
                }
                actor.setText(str_actor);
            }
        }

        switch (requestCode) {
            case 1:
                // With data, the "user" extra's string form is parsed as a JSON array of UserBean.
                // Without data, the selection is rebuilt from the SelectDataImpl singleton's map
                // after the old list is cleared.
                if (data != null) {
                    userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                } else {
                    if (userBeanPeo != null && userBeanPeo.size() > 0) {
                        userBeanPeo.clear();
                    }
                    data1 = SelectDataImpl.getSelectIntence();
                    for (Map.Entry<String, UserBean> set : data1.getMapData().entrySet()) {
                        userBeanPeo.add(set.getValue());
                    }
                }
                if (userBeanPeo != null) {
                    str_user = "";
                    str_userid = "";
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        str_user += userBeanPeo.get(i).getUserName() + ",";
                        str_userid += userBeanPeo.get(i).getUserId() + ",";
                    }
                }
                user.setText(str_user);
                break;
            case 3:
            case 4:
            case 5:
                // Codes 3 to 5 belong to the photo helper, which ends in the onPhotoResult
                // callback set up in setPortraitChangeListener.
                photoUtils.onActivityResult(NoticeWriteActivity.this, requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_notice_per:
                // The people picker gets request code 1, which matches case 1 in onActivityResult.
                Intent intent = new Intent(NoticeWriteActivity.this, ChoosePeoActivity.class);
                intent.putExtra("request", 1);
                intent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_notice_actor:
                Intent intent2 = new Intent(NoticeWriteActivity.this, ChoosePriveActivity.class);
                intent2.putExtra("flag", 3);
                intent2.putExtra("copyDept", (Serializable) actorBeans);
                startActivityForResult(intent2, 0);
                break;
            case R.id.iv_notice_depart:
                Intent i = new Intent(NoticeWriteActivity.this, ChooseDepActivity.class);
                i.putExtra("flag", 2);
                i.putExtra("copyDept", (Serializable) dept2Beans);
                startActivityForResult(i, 0);
                break;
            case R.id.iv_notice_file:
                showPopd(photoUtils);
                break;
            case R.id.type:
                // A loaded, non-empty type list is reused; otherwise it is fetched first, and
                // getEventType(View) opens the popup when the response arrives.
                if (is_getType && typeName != null && typeName.size() > 0) {
                    initPopuptWindow(v);
                } else {
                    getEventType(v);
                }
                break;
            case R.id.new_notice_date:
                // The chosen time is written in the same pattern that SendJson sends as sendTimes.
                TimeUtilTool.getDefault()
                        .withTitle("选择时间")
                        .withOldTime(true)
                        .withListener(timeInMillis -> {
                            new_notice_date.setText(TimeUtil.longToString(timeInMillis, "yyyy-MM-dd HH:mm:ss"));
                        })
                        .buildHm(this);
                break;
        }
    }

    @Override
    public void onItemClick(int viewId, final int position) {
        // viewId is the id of the view tapped inside a grid item. Only the delete icon is handled.
        if (viewId == R.id.iv_file_del) {
            // The row is removed only after the user confirms. position is captured when the tap
            // happens and indexes the shared list directly.
            MyDialogTool.showCustomDialog(this, this.getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
                @Override
                public void setOnConfrimListener() {
                    list.remove(position);
                    attachAdapter.notifyDataSetChanged();
                    attachTxt.setText(list.size() + getString(R.string.afile));
                    if (list.size() == 0) {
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
     * 删除全部附件
     */
    public void attachDelAll(View v) {
        // Clears every row, including ones from an existing notice. fileFlag stays true, so saving
        // an edited notice afterwards sends empty attachment fields.
        MyDialogTool.showCustomDialog(this, this.getString(R.string.delete_all_attachments), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                list.clear();
                attachLayout.setVisibility(View.GONE);
                attachAdapter.notifyDataSetChanged();
            }

            @Override
            public void setOnCancelListener() {

            }
        });
    }

    /**
     * 收起附件列表
     */
    public void attachHide(View v) {
        attachGridView.setVisibility(View.GONE);
        btnEmailAttachhide.setVisibility(View.GONE);
        btnEmailAttachshow.setVisibility(View.VISIBLE);
    }

    /**
     * 展开附件列表
     */
    public void attachShow(View v) {
        // The grid is shown only when rows exist, but the buttons swap in every case.
        if (list != null && list.size() != 0) {
            attachGridView.setVisibility(View.VISIBLE);
        }
        btnEmailAttachhide.setVisibility(View.VISIBLE);
        btnEmailAttachshow.setVisibility(View.GONE);
    }

    /**
     * Uploads the new local files to Info.UpFile. The server's Attachment list for them is then
     * passed to SendJson, so the notice is posted only after the upload succeeds.
     */
    private void upLoadData(final String publish) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "notify");
        // The array has the same length as list, but only rows without a fileId get a File; slots
        // for rows that already exist on the server stay null.
        File[] file = new File[list.size()];
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).containsKey("fileId")) {
                file[i] = new File(list.get(i).get("filePath").toString());
            }
        }
        params.put("file", file);
        // The company parameter is "xoa" followed by the stored companyId.
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The response is read as an object whose "obj" array holds the uploaded
                // Attachment records.
                JSONObject jsonObject = JSON.parseObject(result.toString());
                List<Attachment> attachmentList = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Attachment.class);

                // The upload dialog is dismissed before SendJson shows its own progress dialog.
                DialogUtil.getInstance().dismissProgressDialog();
                SendJson(sendUrl, type_id, attachmentList, false, publish);
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the form fields and posts them to url, closing the screen when the server answers
     * with flag "true". files holds freshly uploaded attachments or null; hasFlag forces empty
     * attachment fields; publish is passed through unchanged from save.
     */
    public void SendJson(String url, String typeidstr, List<Attachment> files, Boolean hasFlag, String publish) {

        if (!list.containsAll(list)) {
            list.addAll(list);
        }
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("subject", mtitle.getText().toString());
        // The plain text is wrapped as HTML, mirroring the Html.fromHtml used when an existing
        // notice is loaded.
        params.put("content", "" + Html.toHtml(new SpannableString(mcont.getText().toString())));
        params.put("top", topStr);
        // Edit mode identifies the notice by notifyId and stamps the current time as the edit
        // time.
        if (flag.equalsIgnoreCase("2")) {
            params.put("notifyId", noticeBean.getNotifyId());
            params.put("lastEditTimes", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        }
        if (!str_deptid.isEmpty()) {
            params.put("toId", str_deptid);
        }

        if (!str_actorid.isEmpty()) {
            params.put("privId", str_actorid);
        }
        if (!str_userid.isEmpty()) {
            params.put("userId", str_userid);
        }
        params.put("typeId", typeidstr);
        // A blank date field falls back to the current time.
        if (TextUtils.isEmpty(new_notice_date.getText().toString().trim())) {
            params.put("sendTimes", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        } else {
            params.put("sendTimes", new_notice_date.getText().toString().trim());
        }
        // The approver fields are added only when the chosen type needs approval.
        if (!TextUtils.isEmpty(is_approve) && is_approve.equals("1")) {
            params.put("auditer", id_approval);
            params.put("approveRemind", "1");
        }
        params.put("format", "0");
        params.put("publish", publish);
        params.put("remind", "1");
        params.put("tuisong", "1");
        params.put("thingDefault", "on");
        params.put("download", cb_download.isChecked() ? "1" : "0");
        if (files != null && files.size() != 0) {
            String attachmentId = "";
            String attachmentName = "";
            // New uploads come first, each as aid@ym_attachId followed by a comma, with names
            // ending in "*". Example: two files give "12@2301_99,13@2301_100," and "a.pdf*b.png*".
            for (int i = 0; i < files.size(); i++) {
                attachmentId += (files.get(i).getAid() + "@" + files.get(i).getYm() + "_" + files.get(i).getAttachId() + ",");
                attachmentName += (files.get(i).getAttachName() + "*");
            }
            // Kept server-side attachments gathered by getFile are appended after the new ones, so
            // the notice keeps both.
            if (!getAttachMentName.isEmpty()) {
                attachmentId += getAttachMentId;
                attachmentName += getAttachMentName;
            }
            params.put("attachmentName", attachmentName);
            params.put("attachmentId", attachmentId);
        }
        // No new uploads, but kept attachments exist: only the kept ones are sent.
        if (files == null && !getAttachMentId.isEmpty()) {
            params.put("attachmentName", getAttachMentName);
            params.put("attachmentId", getAttachMentId);
        }
        // hasFlag overrides the fields above with empty values, which removes all attachments from
        // an edited notice.
        if (hasFlag) {
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtil.e("hpp", result.toString());
                // The screen closes only when the response's flag is "true". Otherwise it stays
                // open so the user can retry, and the dialog is dismissed either way.
                if (JSON.parseObject(result.toString()).getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity(NoticeWriteActivity.this);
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
     * The checks run in order (title, body, audience, type) and the first failure shows an alert
     * and stops. publish is "1" from the publish button, "2" from the approval popup and "0" from
     * the leave dialog.
     */
    public void save(String publish) {
        if (mtitle.getText().toString().isEmpty()) {
            erralert(getString(R.string.notice_text_tittle_err));
        } else if (TextUtils.isEmpty(mcont.getText().toString()) && !mcont.getText().toString().equals(getString(R.string.notice_text_content))) {
            erralert(getString(R.string.notice_text_cont_err));
        } else if (TextUtils.isEmpty(detart.getText().toString()) && TextUtils.isEmpty(actor.getText().toString()) && TextUtils.isEmpty(user.getText().toString())) {
            erralert(getString(R.string.notice_text_range_err));
        } else if (TextUtils.isEmpty(type_id)) {
            erralert(getString(R.string.choose_typr));
        } else {
            // In edit mode getFile sorts rows into kept and new. With no rows left, hasFlag is
            // true only if the notice arrived with attachments, which tells the server to clear
            // them.
            if (getIntent().getStringExtra("flag").equals("2")) {
                if (list.size() != 0) {
                    getFile(publish);
                } else {
                    if (list.size() == 0 && fileFlag) {
                        SendJson(sendUrl, type_id, null, true, publish);
                    } else {
                        SendJson(sendUrl, type_id, null, false, publish);
                    }
                }
            } else {
                // A new notice uploads files first if there are any; otherwise it posts at once
                // with no attachment fields.
                if (list.size() != 0) {
                    upLoadData(publish);
                } else {
                    SendJson(sendUrl, type_id, null, false, publish);
                }
            }

        }
    }

    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow(View v) {
        final View view = View.inflate(getApplicationContext(), R.layout.pop_seal, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView re_title = (TextView) view.findViewById(R.id.text_tip);
        view.findViewById(R.id.lin1).setVisibility(View.GONE);
        re_title.setText(R.string.choose_typr);
        adapter = new TypeListAdapter(getApplicationContext(), typeName);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                type_id = typeId.get(i);
                is_approve = isEdit.get(i);
                // The button label follows the approval need, and the publish handler in
                // initTitleBar reads is_approve when tapped.
                if (!TextUtils.isEmpty(is_approve) & is_approve.equals("1")) {
                    setTvRight1(R.string.noticeApprove);
                } else {
                    setTvRight1(R.string.noticePublish);
                }
                type.setText(typeName.get(i));
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    public void initPopuptApprovalWindow(View v) {
        final View view = View.inflate(getApplicationContext(), R.layout.pop_seal, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView re_commit = (TextView) view.findViewById(R.id.sure);
        TextView re_cancle = (TextView) view.findViewById(R.id.cancel);
        TextView re_title = (TextView) view.findViewById(R.id.text_tip);
        view.findViewById(R.id.lin1).setVisibility(View.VISIBLE);
        re_title.setText("请选择审批人");
        mApprovalAdapter = new NoticeApprovalAdapter(getApplicationContext(), mApprovalList);
        listView.setAdapter(mApprovalAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int j = 0; j < mApprovalList.size(); j++) {
                    mApprovalList.get(j).setSelect(false);
                }
                mApprovalList.get(i).setSelect(true);
                id_approval = mApprovalList.get(i).getUserId();
                mApprovalAdapter.notifyDataSetChanged();
            }
        });
        re_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Confirming saves with publish value "2" after the popup closes; SendJson then
                // adds the auditer field.
                save("2");
            }
        });
        re_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Cancelling empties the candidate list; getApproval refills it on the next
                // attempt.
                mApprovalList.clear();
            }
        });
    }

    /**
     * Rebuilds the kept-attachment strings from rows that have a fileId. Any new row triggers an
     * upload, and SendJson appends the kept strings to the new ones. With only kept rows, SendJson
     * gets null files and sends the kept strings alone. Example: kept rows "12@2301_99," and
     * "13@2301_100," give getAttachMentId "12@2301_99,13@2301_100,".
     */
    public void getFile(String publish) {
        Boolean hasNew = false;
        Boolean hasOld = false;
        getAttachMentId = "";
        getAttachMentName = "";
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).containsKey("fileId")) {
                hasNew = true;
            } else {
                hasOld = true;
                getAttachMentId += list.get(i).get("attachMentId");
                getAttachMentName += list.get(i).get("attachMentName");
            }
        }
        // This condition is true exactly when hasNew is true. save calls this method only with a
        // non-empty list, so one of the two branches always runs.
        if ((hasNew && hasOld) || (hasNew && !hasOld)) {
            upLoadData(publish);
        } else if (!hasNew && hasOld) {
            SendJson(sendUrl, type_id, null, false, publish);
        }
    }


    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A new notice asks first: confirming saves with publish value "0", while cancelling
        // clears the shared selection map and closes the screen. Edit mode clears the map, drops
        // data1 and closes without asking.
        if (!flag.equalsIgnoreCase("2")) {
            MyDialogTool.showCustomDialog(this,
                    this.getString(R.string.notice_msg_tip1),
                    this.getString(R.string.save),
                    this.getString(R.string.cancle),
                    new MyDialogTool.DialogCallBack() {
                        @Override
                        public void setOnConfrimListener() {
                            save("0");
                        }

                        @Override
                        public void setOnCancelListener() {
                            if (data1 != null) {
                                if (data1.getMapData() != null) {
                                    data1.removeMap();
                                }
                            }
                            AppManager.getAppManager().finishActivity(NoticeWriteActivity.this);
                        }
                    });
        } else {
            if (data1 != null) {
                if (data1.getMapData() != null) {
                    data1.removeMap();
                    data1.deleteMap();
                    data1 = null;
                }
            }
            AppManager.getAppManager().finishActivity(NoticeWriteActivity.this);
        }
    }

    /**
     * Rebuilds department beans from parallel comma lists such as "3,7," and "Sales,HR,". Java's
     * split drops the trailing empty piece, which gives two beans. Parsing happens only when both
     * strings contain a comma, so a lone entry with no comma adds nothing. If there are fewer
     * names than ids, the index error for the extra ids is caught, logged and skipped.
     */
    public void splitDept(String id, String name) {
        if (id.contains(",") && name.contains(",")) {
            String[] id2 = id.split(",");
            String[] name2 = name.split(",");
            for (int i = 0; i < id2.length; i++) {
                try {
                    UserDeptBean bean = new UserDeptBean();
                    bean.setDeptName(name2[i]);
                    bean.setDeptId(id2[i]);
                    dept2Beans.add(bean);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错了");
                }
            }
        }
    }

    /**
     * Same parsing as splitDept, but each bean is inserted at index i instead of appended, which
     * shifts any entries already in the list.
     */
    public void splitPeo(String id, String name) {
        if (id.contains(",") && name.contains(",")) {
            String[] id2 = id.split(",");
            String[] name2 = name.split(",");
            for (int i = 0; i < id2.length; i++) {
                try {
                    UserBean bean = new UserBean();
                    bean.setUserId(id2[i]);
                    bean.setUserName(name2[i]);
                    userBeanPeo.add(i, bean);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错了");
                }
            }
        }
    }

    /**
     * Same parsing as splitDept for roles: names become privName and ids become userPriv.
     */
    public void splitPriv(String id, String name) {
        if (id.contains(",") && name.contains(",")) {
            String[] id2 = id.split(",");
            String[] name2 = name.split(",");
            for (int i = 0; i < id2.length; i++) {
                try {
                    UserActorBean bean = new UserActorBean();
                    bean.setPrivName(name2[i]);
                    bean.setUserPriv(id2[i]);
                    actorBeans.add(bean);
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错了");
                }
            }
        }
    }

    /**
     * Hides the keyboard, then offers three sources: position 0 picks a photo, 1 takes a picture
     * once CAMERA permission is granted, and 2 picks a file. Their results reach photoUtils
     * through onActivityResult.
     */
    public void showPopd(final PhotoUtils photoUtils) {
        CloseKeyBoard();
        String[] items = {getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, items,
                this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0:
                    photoUtils.selectActivity(this);
                    break;
                case 1:
                    getXxPermissions(NoticeWriteActivity.this, new AbsBaseFuncActivity.CallBack() {
                                @Override
                                public void onNext() {
                                    photoUtils.takePicture(NoticeWriteActivity.this);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    T.showShort(R.string.rc_permission_grant_needed);
                                }
                            },
                            Arrays.asList(Manifest.permission.CAMERA));
                    break;
                case 2:
                    photoUtils.selectFileActivity(this);
                    break;
            }
        }).setCancelable(true).show();
    }

    /**
     * Registered as the permission-success handler for request code 100; onActivityResult also
     * calls it when code 100 returns with the camera granted.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(NoticeWriteActivity.this);
    }

    /**
     * Fetches the notify type list, rebuilds the three parallel lists, marks them loaded and then
     * opens the type popup anchored at view. On failure only the progress dialog is dismissed, so
     * is_getType stays false and the next tap fetches again.
     */
    public void getEventType(final View view) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("CodeNos", "NOTIFY");
        RequestGet("/sys/getNotifyTypeList", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                typeName = new ArrayList<String>();
                typeId = new ArrayList<>();
                isEdit = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                for (int i = 0; i < jsonArray.size(); i++) {
                    typeName.add(jsonArray.getJSONObject(i).getString("codeName"));
                    typeId.add(jsonArray.getJSONObject(i).getString("codeNo"));
                    isEdit.add(jsonArray.getJSONObject(i).getString("isEdit"));
                }
                is_getType = true;
                initPopuptWindow(view);
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Edit-mode variant that opens no popup. It finds the entry whose codeNo equals the notice's
     * type_id and sets is_approve and the button label from its isEdit. If nothing matches,
     * is_approve keeps its empty value and publishing goes straight to save.
     */
    public void getEventType() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("CodeNos", "NOTIFY");
        RequestGet("/sys/getNotifyTypeList", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                typeName = new ArrayList<String>();
                typeId = new ArrayList<>();
                isEdit = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                for (int i = 0; i < jsonArray.size(); i++) {
                    typeName.add(jsonArray.getJSONObject(i).getString("codeName"));
                    typeId.add(jsonArray.getJSONObject(i).getString("codeNo"));
                    isEdit.add(jsonArray.getJSONObject(i).getString("isEdit"));
                }
                is_getType = true;
                if (typeId != null && isEdit != null) {
                    for (int i = 0; i < typeId.size(); i++) {
                        if (typeId.get(i).equals(type_id)) {
                            if (isEdit.get(i).equals("1")) {
                                is_approve = "1";
                                setTvRight1(R.string.noticeApprove);
                            } else {
                                is_approve = "0";
                                setTvRight1(R.string.noticePublish);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches department managers as approver candidates with none selected. If the response's
     * flag is false or its list is empty, an error message is shown, but the popup still opens
     * with whatever the list holds.
     */
    public void getApproval(final View view) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        RequestGet("/sys/getDeptManagers", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                mApprovalList.clear();
                mBean = JSON.parseObject(result.toString(), NoticeApprovalBean.class);
                if (mBean != null && mBean.isFlag() && mBean.getObj() != null && mBean.getObj().size() > 0) {
                    mApprovalList.addAll(mBean.getObj());
                    for (int i = 0; i < mApprovalList.size(); i++) {
                        mApprovalList.get(i).setSelect(false);
                    }
                } else {
                    T.showShort(getString(R.string.net_error));
                }
                initPopuptApprovalWindow(view);
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

}

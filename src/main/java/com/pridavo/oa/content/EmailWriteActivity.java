/*
 * Email composition screen that, depending on an integer mode passed in the launching intent,
 * starts a message to a preset recipient, a reply, a reply-all, a forward, a draft edit or a
 * message carrying one preselected file. Recipients and copy recipients live in two UserBean lists
 * that are redrawn as rows of name chips. Attachments live in one list of string maps that mixes
 * local files (only fileName and filePath) with server-stored ones (which also carry fileId and
 * preformatted id and name fragments). Sending or saving goes through Judge, which validates the
 * form and then either uploads local files with upLoadData or calls SendEmail directly; upLoadData
 * calls SendEmail once the upload returns. SendEmail posts to an email endpoint chosen by mode and
 * by IsSave, and closes the screen on success, while the back button and back key route through
 * saveOmail, whose confirm button re-enters Judge with IsSave set.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.EmojiFilter;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Acts as three kinds of listener: plain view clicks only close the keyboard, MyOnItemClick
 * handles the delete icon on attachment cells, and AdapterView item clicks open attachments of the
 * original email shown below the editor.
 */
public class EmailWriteActivity extends BaseActivity implements View.OnClickListener, MyOnItemClick, AdapterView.OnItemClickListener {

    /**
     * receivelayout1 to receivelayout3 hold the To chips and receivelayout4 to receivelayout6 the
     * copy chips; the third row of each group only ever receives the overflow marker drawn by
     * initreceiver or initcopy.
     */
    private LinearLayout linearLayout, receivelayout1, receivelayout2, receivelayout3, receivelayout4, receivelayout5, receivelayout6, original_email_layout;
    private EmailBean emailBean;
    private EditText editSubject, editContent;
    @BindView(R.id.btn_email_DelAll)
    Button btn_email_DelAll;
    @BindView(R.id.btn_email_addreceive)
    ImageButton btnEmailAddreceive;
    @BindView(R.id.btn_email_addcopy)
    ImageButton btnEmailAddcopy;
    @BindView(R.id.btn_email_imageattach)
    ImageButton btnEmailImageattach;
    @BindView(R.id.btn_email_attachhide)
    Button btnEmailAttachhide;
    @BindView(R.id.btn_email_attachshow)
    Button btnEmailAttachshow;
    private WebView webview;
    //已选择的联系人list
    private List<UserBean> userBeanPeo = new ArrayList<>();
    /**
     * Copy (CC) recipients, kept and redrawn the same way as userBeanPeo but by initcopy.
     */
    private List<UserBean> userBeanCopyPeo = new ArrayList<>();
    private GridView attachGridView;
    /**
     * Mode read from the "chooseintent" extra: 1 reply, 2 message to a preset recipient, 3
     * forward, 4 message opened from a file picker, 5 draft edit, 6 reply all; 0 when the extra is
     * missing, which runs none of the branches in initIntent.
     */
    private int chooseintent = 0;
    private boolean isForward = false, isReplay = false, isReplayAll = false;
    private MyAttachAdapter attachAdapter;
    private String sflag = "1";
    /**
     * Backing list of attachAdapter; local entries hold fileName and filePath, entries that came
     * from a draft also hold fileId, attachMentId, attachMentName and size, and the presence of
     * fileId is what upLoadData and getFile use to tell the two apart.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<Map<String, String>>();
    /**
     * list receives the attachments returned by the upload call; filebeans holds the attachments
     * of the email passed in the intent and is indexed by onItemClick.
     */
    private List<Attachment> list, filebeans;
    /**
     * Running id and name strings for attachments that are already on the server. They are
     * appended to in initIntent, and rebuilt from the attachment list in getFile.
     */
    private String getAttachMentId = "", getAttachMentName = "";
    /**
     * Set in modes 4 and 5; when such a message ends up with no attachments, Judge passes
     * attIsNull as true so SendEmail sends empty attachment fields.
     */
    private Boolean fileFlag = false;
    private PhotoUtils photoUtils;
    /**
     * Copied from the draft's mtype extra; only the value "drafts" makes SendEmail send bodyId
     * and, when sending, sendFlag.
     */
    private String flag = "";
    private String mtype;
    /**
     * Set by the title-bar send button and never cleared, so once the user has pressed send, a
     * later draft request still satisfies the isSend part of the sendFlag check.
     */
    private Boolean isSend = false;
    private RelativeLayout attachLayout;
    private TextView attachTxt;
    private boolean IsOnKeyDown = false;
    /**
     * Chooses between the save endpoints and the send endpoints; the send button sets it false,
     * and back or the back key set it true before asking whether to save.
     */
    private boolean IsSave = false;
    /**
     * IsTitleNULL and IsMessageNULL make the empty-subject and empty-content prompts appear only
     * once; after the user confirms a prompt, the next Judge pass skips that check.
     */
    private boolean IsTitleNULL = false;
    private boolean IsMessageNULL = false;
    /**
     * Filled only when a people-picker result comes back without data; back() clears its map
     * before finishing an untouched message.
     */
    SelectDataImpl data1;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initView();
        initIntent();
        setPortraitChangeListener();

    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.email_text_write);
        setBack(v -> back(v));
        // Sending clears IsSave so Judge picks the send endpoints rather than the draft ones.
        setTvRight1(R.string.views_picsel_send_num, v -> {
            isSend = true;
            IsSave = false;
            Judge();
        });
        clearEdtFocus();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        linearLayout = (LinearLayout) this.findViewById(R.id.linearLayout);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
        // Giving focus to the container keeps the subject and content fields from taking focus and
        // opening the keyboard when the screen opens; clicks on it close the keyboard through
        // onClick.
        linearLayout.requestFocus();
        linearLayout.setOnClickListener(this);

        receivelayout1 = (LinearLayout) this.findViewById(R.id.linearLayout1);
        receivelayout2 = (LinearLayout) this.findViewById(R.id.linearLayout2);
        receivelayout3 = (LinearLayout) this.findViewById(R.id.linearLayout3);
        receivelayout4 = (LinearLayout) this.findViewById(R.id.linearLayout4);
        receivelayout5 = (LinearLayout) this.findViewById(R.id.linearLayout5);
        receivelayout6 = (LinearLayout) this.findViewById(R.id.linearLayout6);
        original_email_layout = (LinearLayout) findViewById(R.id.original_email_layout);
        editSubject = (EditText) this.findViewById(R.id.editSubject);
        editContent = (EditText) this.findViewById(R.id.editContent);
        // The prefilled text doubles as a marker: back(), onKeyDown and Judge treat content equal
        // to this string, ignoring case, as untouched.
        editContent.setText(getString(R.string.email_from));

        attachLayout = (RelativeLayout) this.findViewById(R.id.attachLayout);
        attachTxt = (TextView) this.findViewById(R.id.attachTxt);
        attachGridView = (GridView) this.findViewById(R.id.linearLayout7);
        // The adapter shows attachList itself, so each change to that list is followed by
        // notifyDataSetChanged and a refresh of the count label.
        attachAdapter = new MyAttachAdapter(EmailWriteActivity.this, attachList, this, true, "write", "edit");
        attachGridView.setAdapter(attachAdapter);
        attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));

        webview = (WebView) this.findViewById(R.id.original_content);
        WebSettings settings = webview.getSettings();
        settings.getTextSize();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
    }

    @OnClick({R.id.btn_email_DelAll, R.id.btn_email_attachshow, R.id.btn_email_attachhide, R.id.btn_email_imageattach, R.id.btn_email_addreceive, R.id.btn_email_addcopy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_email_DelAll:
                attachDelAll(view);
                break;
            case R.id.btn_email_addcopy:
                AddCopy(view);
                break;
            case R.id.btn_email_addreceive:
                AddReceiver(view);
                break;
            case R.id.btn_email_attachhide:
                attachHide(view);
                break;
            case R.id.btn_email_attachshow:
                attachShow(view);
                break;
            case R.id.btn_email_imageattach:
                addimage(view);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the recipients, subject, original-message preview and attachments for the mode chosen
     * by the caller; the reply, reply-all and forward branches stop early when the intent has no
     * attachment list.
     */
    private void initIntent() {
        list = new ArrayList<>();
        Intent intent = getIntent();
        chooseintent = intent.getIntExtra("chooseintent", 0);
        if (chooseintent == 1) {//回复
            // The sender of the original mail becomes the only To recipient, and the add-recipient
            // button is hidden; initreceiver also leaves these chips without a delete listener in
            // this mode.
            emailBean = (EmailBean) intent.getSerializableExtra("reply");
            setTitlebarTitle(R.string.reply);
            editSubject.setText("Re:" + emailBean.getSubject());
            UserBean usenBean = new UserBean();
            usenBean.setUserId(emailBean.getFromId());
            usenBean.setUserName(emailBean.getUserName());
            userBeanPeo.add(0, usenBean);
            btnEmailAddreceive.setVisibility(View.GONE);
            original_email_layout.setVisibility(View.VISIBLE);
            // The original message is rendered by the server: the configured base URL plus
            // /email/messageEmail with the id of the first entry in the email's list.
            String URL = Cfg.loadStr("regUrl", "") + "/email/messageEmail?emailId=" + emailBean.getEmailList().get(0).getEmailId();
            webview.loadUrl(URL);
            isReplay = true;
            initreceiver();

            // The original attachments go into a separate grid, not into attachList, so they are
            // neither uploaded again nor deleted by the user; their id and name fragments are
            // appended to getAttachMentId and getAttachMentName so SendEmail includes them.
            filebeans = (List<Attachment>) intent.getSerializableExtra("emailinfo");
            if (filebeans == null) {
                return;
            }
            ArrayList<Map<String, String>> AttachlistTemp = new ArrayList<Map<String, String>>();
            GridView newgridview = (GridView) this.findViewById(R.id.original_gridview);
            for (int i = 0; i < filebeans.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("fileName", filebeans.get(i).getAttachName());
                map.put("filePath", filebeans.get(i).getFile_real_path());
                map.put("fileId", filebeans.get(i).getAid());
                // Fragment format for a stored attachment is aid, "@", ym, "_", attachId and a
                // trailing comma; with aid "7", ym "Y" and attachId "9" this gives "7@Y_9,", while
                // names end with "*".
                map.put("attachMentId", filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",");
                map.put("attachMentName", filebeans.get(i).getAttachName() + "*");
                getAttachMentId += filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",";
                getAttachMentName += filebeans.get(i).getAttachName() + "*";
                AttachlistTemp.add(map);
            }
            MyAttachAdapter newattachAdapter = new MyAttachAdapter(EmailWriteActivity.this, AttachlistTemp, this, false, "write", "edit");
            newgridview.setAdapter(newattachAdapter);
            newgridview.setOnItemClickListener(this);

        } else if (chooseintent == 2) {//新建
            // Starts a new message addressed to the single user named by the user_name and user_id
            // extras.
            UserBean usenBean = new UserBean();
            usenBean.setUserName(intent.getStringExtra("user_name"));
            usenBean.setUserId(intent.getStringExtra("user_id"));
            userBeanPeo.add(usenBean);
            initreceiver();
        } else if (chooseintent == 3) {//转发
            // Same as the reply branch except that no recipient is preset and the add-recipient
            // button stays visible.
            emailBean = (EmailBean) intent.getSerializableExtra("forward");
            setTitlebarTitle(R.string.forward);
            editSubject.setText("Fw:" + emailBean.getSubject());
            original_email_layout.setVisibility(View.VISIBLE);
            String URL = Cfg.loadStr("regUrl", "") + "/email/messageEmail?emailId=" + emailBean.getEmailList().get(0).getEmailId();
            webview.loadUrl(URL);
            isForward = true;

            filebeans = (List<Attachment>) intent.getSerializableExtra("emailinfo");
            if (filebeans == null) {
                return;
            }
            ArrayList<Map<String, String>> AttachlistTemp = new ArrayList<Map<String, String>>();
            GridView newgridview = (GridView) this.findViewById(R.id.original_gridview);
            for (int i = 0; i < filebeans.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("fileName", filebeans.get(i).getAttachName());
                map.put("filePath", filebeans.get(i).getFile_real_path());
                map.put("fileId", filebeans.get(i).getAid());
                map.put("attachMentId", filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",");
                map.put("attachMentName", filebeans.get(i).getAttachName() + "*");
                getAttachMentId += filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",";
                getAttachMentName += filebeans.get(i).getAttachName() + "*";
                AttachlistTemp.add(map);
            }
            MyAttachAdapter newattachAdapter = new MyAttachAdapter(EmailWriteActivity.this, AttachlistTemp, this, false, "write", "edit");
            newgridview.setAdapter(newattachAdapter);
            newgridview.setOnItemClickListener(this);
        } else if (chooseintent == 4) {//通过文件选择器
            // Exactly one local file from the fileName and filePath extras is added; having no
            // fileId, it is uploaded when the message is sent or saved.
            fileFlag = true;
            emailBean = (EmailBean) intent.getSerializableExtra("emailbean");
            Map<String, String> mapfile = new HashMap<String, String>();
            mapfile.put("fileName", getIntent().getStringExtra("fileName"));
            mapfile.put("filePath", getIntent().getStringExtra("filePath"));
            attachList.add(mapfile);
            attachAdapter.notifyDataSetChanged();
            if (attachList.size() > 0) {
                attachLayout.setVisibility(View.VISIBLE);
                attachGridView.setVisibility(View.VISIBLE);
            }
            attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
        } else if (chooseintent == 5) {//草稿箱
            // Restores an unsent draft: subject, HTML content converted back to styled text, To
            // and copy recipients from parallel comma-separated id and name strings, and stored
            // attachments placed directly in attachList.
            fileFlag = true;
            emailBean = (EmailBean) intent.getSerializableExtra("emailbean");
            mtype = intent.getStringExtra("mtype");
            flag = mtype;
            filebeans = (List<Attachment>) intent.getSerializableExtra("emailinfo");
            editSubject.setText(emailBean.getSubject());
            editContent.setText(Html.fromHtml(emailBean.getContent()));
            try {
                // An empty To id string yields no recipients instead of one entry with an empty
                // id.
                String[] receiver = TextUtils.isEmpty(emailBean.getToId2()) ? new String[0] : emailBean.getToId2().split(",");
                String[] receivername = emailBean.getToName().split(",");
                String[] copyid = emailBean.getCopyToId().split(",");
                String[] copyname = emailBean.getCopyName().split(",");
                // Ids and names are matched by position; if there are fewer names than ids, the
                // index error is caught below and the recipients added before it stay in the list.
                for (int i = 0; i < receiver.length; i++) {
                    UserBean usenBean = new UserBean();
                    usenBean.setUserId(receiver[i]);
                    usenBean.setUserName(receivername[i]);
                    userBeanPeo.add(i, usenBean);
                }
                for (int i = 0; i < copyid.length; i++) {
                    UserBean usenBean = new UserBean();
                    usenBean.setUserId(copyid[i]);
                    usenBean.setUserName(copyname[i]);
                    userBeanCopyPeo.add(i, usenBean);
                }
            } catch (Exception e) {
                LogUtil.e("hpp", "数据出错了");
            }
            // The chip rows are drawn only when the draft has recipients of that kind.
            if (null != emailBean.getToId2() && !emailBean.getToId2().equals("")) {
                initreceiver();
            }
            if (null != emailBean.getCopyToId() && !emailBean.getCopyToId().equals("")) {
                initcopy();
            }
            if (filebeans == null) {
                return;
            }
            // Unlike the reply branches, nothing is appended to getAttachMentId here; getFile
            // rebuilds those strings from attachList when the draft is saved or sent.
            for (int i = 0; i < filebeans.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("fileName", filebeans.get(i).getAttachName());
                map.put("filePath", filebeans.get(i).getFile_real_path());
                map.put("fileId", filebeans.get(i).getAid());
                map.put("attachMentId", filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",");
                map.put("attachMentName", filebeans.get(i).getAttachName() + "*");
                map.put("size", filebeans.get(i).getSize());
                attachList.add(map);
            }

            attachAdapter.notifyDataSetChanged();
            if (attachList.size() > 0) {
                attachLayout.setVisibility(View.VISIBLE);
                attachGridView.setVisibility(View.VISIBLE);
            }
            attachTxt.setText(String.valueOf(attachList.size()) + getString(R.string.afile));
        } else if (chooseintent == 6) {//全部回复
            // Recipients are the original sender plus every original To and copy recipient except
            // the current user, whose id comes from the stored "userId" setting.
            emailBean = (EmailBean) intent.getSerializableExtra("replyAll");
            setTitlebarTitle(R.string.replyAll);
            editSubject.setText("ReAll:" + emailBean.getSubject());
            UserBean usenBean = new UserBean();
            usenBean.setUserId(emailBean.getFromId());
            usenBean.setUserName(emailBean.getUserName());
            userBeanPeo.add(usenBean);

            if (!TextUtils.isEmpty(emailBean.getToId2())) {
                try {
                    String[] receiver = emailBean.getToId2().split(",");
                    String[] receivername = emailBean.getToName().split(",");
                    for (int i = 0; i < receiver.length; i++) {
                        if (!receiver[i].equals(Cfg.loadStr("userId", ""))) {
                            UserBean u = new UserBean();
                            u.setUserId(receiver[i]);
                            u.setUserName(receivername[i]);
                            userBeanPeo.add(u);
                        }
                    }

                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错了");
                }
                // Duplicates are dropped according to UserBean's equals and hashCode; because
                // HashSet keeps no order, the sender may no longer be the first chip.
                HashSet h = new HashSet(userBeanPeo);    //过滤重复用户
                userBeanPeo.clear();
                userBeanPeo.addAll(h);
            }

            if (!TextUtils.isEmpty(emailBean.getCopyToId())) {
                try {
                    String[] copyid = emailBean.getCopyToId().split(",");
                    String[] copyname = emailBean.getCopyName().split(",");
                    for (int i = 0; i < copyid.length; i++) {
                        if (!copyid[i].equals(Cfg.loadStr("userId", ""))) {
                            UserBean copyBean = new UserBean();
                            copyBean.setUserId(copyid[i]);
                            copyBean.setUserName(copyname[i]);
                            userBeanCopyPeo.add(copyBean);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("hpp", "数据出错了");
                }


            }
            original_email_layout.setVisibility(View.VISIBLE);
            String URL = Cfg.loadStr("regUrl", "") + "/email/messageEmail?emailId=" + emailBean.getEmailList().get(0).getEmailId();
            webview.loadUrl(URL);
            isReplayAll = true;
            initreceiver();
            initcopy();


            filebeans = (List<Attachment>) intent.getSerializableExtra("emailinfo");
            if (filebeans == null) {
                return;
            }
            ArrayList<Map<String, String>> AttachlistTemp = new ArrayList<Map<String, String>>();
            GridView newgridview = (GridView) this.findViewById(R.id.original_gridview);

            for (int i = 0; i < filebeans.size(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("fileName", filebeans.get(i).getAttachName());
                map.put("filePath", filebeans.get(i).getFile_real_path());
                map.put("fileId", filebeans.get(i).getAid());
                map.put("attachMentId", filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",");
                map.put("attachMentName", filebeans.get(i).getAttachName() + "*");
                map.put("size", filebeans.get(i).getSize());

                getAttachMentId += filebeans.get(i).getAid() + "@" + filebeans.get(i).getYm() + "_" + filebeans.get(i).getAttachId() + ",";
                getAttachMentName += filebeans.get(i).getAttachName() + "*";
                AttachlistTemp.add(map);
            }
            MyAttachAdapter newattachAdapter = new MyAttachAdapter(EmailWriteActivity.this, AttachlistTemp, this, false, "write", "edit");
            newgridview.setAdapter(newattachAdapter);
            newgridview.setOnItemClickListener(this);

        }
    }

    private void setPortraitChangeListener() {
        // PhotoUtils reports chosen or captured files as a map of paths; each path becomes a local
        // attachment, and the attachment area is shown once the list is non-empty.
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> picPath) {
                if (picPath == null || picPath.size() == 0) {
                    return;
                }
                for (String s : picPath.values()) {
                    Map<String, String> map = new HashMap<String, String>();
                    // The display name is the text after the last slash, so "/sdcard/a/b.jpg"
                    // becomes "b.jpg"; a path without a slash keeps its whole text.
                    String fileName = s.substring(s.lastIndexOf("/") + 1);
                    map.put("fileName", fileName);
                    map.put("filePath", s);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //原邮件的附件
        openEnclosure(filebeans.get(position).getFile_real_path());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout:
                CloseKeyBoard();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(int id, final int position) {
        if (id == R.id.iv_file_del) {
            MyDialogTool.showCustomDialog(this, getResources().getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The people picker returns the whole selection as JSON under "user",
                    // replacing the list object; without data, the selection is rebuilt from the
                    // shared selection map.
                    userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                } else {
                    if (userBeanPeo != null && userBeanPeo.size() > 0) {
                        userBeanPeo.clear();
                    }
                    data1 = SelectDataImpl.getSelectIntence();
                    for (Map.Entry<String, UserBean> entry : data1.getMapData().entrySet()) {
                        userBeanPeo.add(entry.getValue());
                    }
                }
                initreceiver();
                break;
            case 2:
                if (data != null) {
                    userBeanCopyPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                } else {
                    if (userBeanCopyPeo != null && userBeanCopyPeo.size() > 0) {
                        userBeanCopyPeo.clear();
                    }
                    data1 = SelectDataImpl.getSelectIntence();
                    for (Map.Entry<String, UserBean> entry : data1.getMapData().entrySet()) {
                        userBeanCopyPeo.add(entry.getValue());
                    }
                }
                initcopy();
                break;
            // Codes 3 to 5 belong to PhotoUtils, which parses the result and reports back through
            // the listener set in setPortraitChangeListener.
            case 3:
            case 4:
            case 5:
                photoUtils.onActivityResult(EmailWriteActivity.this, requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * Redraws the To chips from scratch: indices 0 to 2 go in the first row, 3 to 5 in the second,
     * and at index 6 one dotted marker goes in the third row and drawing stops; with eight
     * recipients, six chips and one marker are shown.
     */
    public void initreceiver() {
        receivelayout1.removeAllViews();
        receivelayout2.removeAllViews();
        receivelayout3.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        for (int i = 0; i < userBeanPeo.size(); i++) {
            if (i < 3) {
                String text = userBeanPeo.get(i).getUserName();
                final TextView tv = new TextView(EmailWriteActivity.this);
                // The tag stores the chip's index in userBeanPeo, which removereceiver uses to
                // remove the right entry.
                tv.setTag(i);
                tv.setText(text);
                tv.setBackgroundResource(R.drawable.bg_round_blue);
                tv.setTextColor(Color.WHITE);
                tv.setPadding(4, 5, 4, 5);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                receivelayout1.addView(tv, params);
                // In reply mode the recipient is fixed, so chips get no click listener and cannot
                // be deleted.
                if (chooseintent != 1) {//回复时禁止选择人点击删除
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            removereceiver(v);
                        }
                    });
                }
            }
            if ((i > 2) && (i < 6)) {
                String text = userBeanPeo.get(i).getUserName();
                final TextView tv = new TextView(EmailWriteActivity.this);
                tv.setTag(i);
                tv.setText(text);
                tv.setBackgroundResource(R.drawable.bg_round_blue);
                tv.setTextColor(Color.WHITE);
                tv.setPadding(4, 5, 4, 5);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                receivelayout2.addView(tv, params);
                if (chooseintent != 1) {//回复时禁止选择人点击删除
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removereceiver(v);
                        }
                    });
                }
            }
            if (i > 5) {
                TextView tv = new TextView(EmailWriteActivity.this);
                tv.setTextColor(Color.rgb(38, 38, 38));
                String text = "······";
                tv.setText(text);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                receivelayout3.addView(tv, params);
                break;
            }
        }
    }

    /**
     * Same layout rules as initreceiver for the copy list, except that copy chips are clickable
     * for deletion in every mode.
     */
    public void initcopy() {
        receivelayout4.removeAllViews();
        receivelayout5.removeAllViews();
        receivelayout6.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        for (int i = 0; i < userBeanCopyPeo.size(); i++) {
            if (i < 3) {
                String text = userBeanCopyPeo.get(i).getUserName();
                final TextView tv = new TextView(EmailWriteActivity.this);
                tv.setTag(i);
                tv.setText(text);
                tv.setBackgroundResource(R.drawable.bg_round_blue);
                tv.setTextColor(Color.WHITE);
                tv.setPadding(4, 5, 4, 5);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                receivelayout4.addView(tv, params);
                tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removecopy(v);
                    }
                });
            }
            if ((i > 2) && (i < 6)) {
                String text = userBeanCopyPeo.get(i).getUserName();
                final TextView tv = new TextView(EmailWriteActivity.this);
                tv.setTag(i);
                tv.setText(text);
                tv.setBackgroundResource(R.drawable.bg_round_blue);
                tv.setTextColor(Color.WHITE);
                tv.setPadding(4, 5, 4, 5);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                receivelayout5.addView(tv, params);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removecopy(v);
                    }
                });
            }
            if (i > 5) {
                TextView tv = new TextView(EmailWriteActivity.this);
                tv.setTextColor(Color.rgb(38, 38, 38));
                String text = "······";
                tv.setText(text);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                receivelayout6.addView(tv, params);
                break;
            }
        }
    }

    public void AddReceiver(View view) {
        // Opens the people picker with the current To list; the result returns under request code
        // 1, which onActivityResult assigns to userBeanPeo.
        Intent intent = new Intent(
                EmailWriteActivity.this,
                ChoosePeoActivity.class
        );
        intent.putExtra("request", 1);
        intent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
        intent.putExtra("bdModel", "email");
        startActivityForResult(intent, 1);
    }

    public void AddCopy(View view) {
        // Same picker as AddReceiver, but with the copy list and request code 2, so the result
        // updates userBeanCopyPeo.
        Intent intent = new Intent(
                EmailWriteActivity.this,
                ChoosePeoActivity.class
        );
        intent.putExtra("request", 1);
        intent.putExtra("userBeanPeo", (Serializable) userBeanCopyPeo);
        intent.putExtra("bdModel", "email");
        startActivityForResult(intent, 2);
    }

    public void addimage(View view) {
        showPopd(photoUtils);
    }

    public void showPopd(PhotoUtils photoUtils) {
        // Offers three sources: gallery, camera (asking for the CAMERA permission first) and file
        // picker; each one returns through onActivityResult to photoUtils.
        CloseKeyBoard();

        String[] items = new String[]{getString(R.string.str_choosephoto),
                getString(R.string.str_takephoto),
                getString(R.string.str_takefile)
        };
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null, items, this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0:
                    photoUtils.selectActivity(this);
                    break;
                case 1:
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(EmailWriteActivity.this);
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
        mAlertView.setCancelable(true).show();

    }

    /**
     * Invoked by the permission library when request code 100 is granted.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(EmailWriteActivity.this);
    }


    public void removereceiver(final View v) {

        MyDialogTool.showCustomDialog(EmailWriteActivity.this, getString(R.string.delete_the_addresseer), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                int position = (Integer) v.getTag();
                userBeanPeo.remove(position);
                receivelayout1.removeView(v);
                initreceiver();
            }

            @Override
            public void setOnCancelListener() {
            }
        });

    }

    public void removecopy(final View v) {

        MyDialogTool.showCustomDialog(EmailWriteActivity.this, getString(R.string.delete_the_CC), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                int position = (Integer) v.getTag();
                userBeanCopyPeo.remove(position);
                receivelayout5.removeView(v);
                initcopy();
            }

            @Override
            public void setOnCancelListener() {
            }
        });

    }

    public void attachDelAll(View view) {
        // After confirmation the list is emptied and the attachment area hidden.
        MyDialogTool.showCustomDialog(EmailWriteActivity.this, getString(R.string.delete_all_attachments), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                attachList.clear();
                attachLayout.setVisibility(View.GONE);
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
     * The grid is shown again only when there are attachments, while the show and hide buttons are
     * swapped in either case.
     */
    public void attachShow(View view) {
        if (attachList == null || (attachList.size() == 0)) {

        } else {
            attachGridView.setVisibility(View.VISIBLE);
        }
        btnEmailAttachhide.setVisibility(View.VISIBLE);
        btnEmailAttachshow.setVisibility(View.GONE);
    }

    /**
     * Uploads the local attachments in one request and then saves or sends the message with the
     * returned attachment records.
     */
    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(EmailWriteActivity.this);

        RequestParams params = new RequestParams();
        params.put("module", "email");
        // The array has one slot per attachment, and slots of entries that already have a fileId
        // stay null; only local files are filled in.
        File[] fileList = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                fileList[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        params.put("file", fileList);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jo = JSON.parseObject(object.toString());
                // The server answers with an "obj" array of Attachment records that becomes list
                // and is passed to SendEmail.
                list = JSON.parseArray(jo.getJSONArray("obj").toString(), Attachment.class);
                // Drafts use the plain endpoints with no email id; reply, forward and reply-all
                // use the message endpoints with the id of the first entry in the original email's
                // list; other modes use the plain endpoints.
                if (chooseintent == 5) {
                    if (IsSave) {
                        SendEmail("/saveEmail", getString(R.string.sendsuccessSave), list, "", false);
                    } else {
                        SendEmail("/sendEmail", getString(R.string.sendsuccessfully), list, "", false);
                    }
                } else {
                    if (IsSave) {
                        if (chooseintent == 3 || chooseintent == 1 || chooseintent == 6) {
                            SendEmail("/saveMessageEmail", getString(R.string.sendsuccessSave), list, emailBean.getEmailList().get(0).getEmailId(), false);
                        } else {
                            SendEmail("/saveEmail", getString(R.string.sendsuccessSave), list, "", false);
                        }
                    } else {
                        if (chooseintent == 3 || chooseintent == 1 || chooseintent == 6) {
                            SendEmail("/sendMessageEmail", getString(R.string.sendsuccessfully), list, emailBean.getEmailList().get(0).getEmailId(), false);
                        } else {
                            SendEmail("/sendEmail", getString(R.string.sendsuccessfully), list, "", false);
                        }
                    }
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.sendfailed));
            }
        });
    }

    /**
     * Builds and posts the message: iPath selects the endpoint, rMessage is shown on success,
     * attList holds freshly uploaded attachments or null, mEmailId is sent when non-empty, and
     * attIsNull forces empty attachment fields outside the reply modes.
     */
    private void SendEmail(String iPath, final String rMessage, List<Attachment> attList, String mEmailId, boolean attIsNull) {
        DialogUtil.getInstance().showProgressDialog(EmailWriteActivity.this);
        StringBuilder toId = new StringBuilder();
        StringBuilder toCopy = new StringBuilder();
        String subject = editSubject.getText().toString();
        editContent.getText().toString().trim();
        // Ids are joined with commas and one more comma is added further down, so recipients A and
        // B become "A,B,", while an empty list sends an empty string.
        for (int i = 0; i < userBeanPeo.size(); i++) {
            toId.append(userBeanPeo.get(i).getUserId());
            if (i < userBeanPeo.size() - 1) {
                toId.append(",");
            }
        }
        for (int i = 0; i < userBeanCopyPeo.size(); i++) {
            toCopy.append(userBeanCopyPeo.get(i).getUserId());
            if (i < userBeanCopyPeo.size() - 1) {
                toCopy.append(",");
            }
        }
        if (attachList.containsAll(attachList) == false) {
            attachList.addAll(attachList);
        }
        RequestParams params = new RequestParams();
        params.put("fromId", Cfg.loadStr("userId", ""));
        // Editing a draft sends its bodyId; sendFlag "0" goes along only when the send button was
        // pressed and this is not a save.
        if (flag.equals("drafts")) {
            if (isSend && !IsSave) {
                params.put("sendFlag", "0");
            }
            params.put("bodyId", emailBean.getBodyId());
        }
        if (toId.toString().isEmpty()) {
            params.put("toId2", "");
        } else {
            params.put("toId2", toId + ",");
        }

        // Plain text is wrapped as HTML, and unescapeHtml4 turns the entities that Html.toHtml
        // produced back into literal characters.
        params.put("content", StringEscapeUtils.unescapeHtml4(Html.toHtml(new SpannableString(editContent.getText().toString()))));
        params.put("subject", subject);
        if (toCopy.toString().isEmpty()) {
            params.put("copyToId", "");
        } else {
            params.put("copyToId", (toCopy + ","));
        }
        if (!mEmailId.isEmpty()) {
            params.put("emailId", mEmailId);
        }
        // In the reply modes the original email's attachment fragments come first and newly
        // uploaded ones follow; with none uploaded, only the original ones are sent.
        if (chooseintent == 3 || chooseintent == 6 || chooseintent == 1) {
            String attachMentId = "";
            String attachMentName = "";
            if (attList != null && attList.size() != 0) {
                for (int i = 0; i < attList.size(); i++) {
                    attachMentId += attList.get(i).getAid() + "@" + attList.get(i).getYm() + "_" + attList.get(i).getAttachId() + ",";
                    attachMentName += attList.get(i).getAttachName() + "*";

                }
            }
            attachMentId = getAttachMentId + attachMentId;
            attachMentName = getAttachMentName + attachMentName;
            params.put("attachmentId", attachMentId);
            params.put("attachmentName", attachMentName);
        } else {
            // Outside the reply modes uploaded fragments come first, followed by the stored ones
            // that getFile collected; with no upload, the stored strings are sent alone.
            if (attList != null && (attList.size() != 0)) {
                String attachMentId = "";
                String attachMentName = "";
                for (int i = 0; i < attList.size(); i++) {
                    attachMentId += attList.get(i).getAid() + "@" + attList.get(i).getYm() + "_" + attList.get(i).getAttachId() + ",";
                    attachMentName += attList.get(i).getAttachName() + "*";
                }
                if (!getAttachMentName.isEmpty()) {
                    attachMentId += getAttachMentId;
                    attachMentName += getAttachMentName;
                }
                params.put("attachmentName", attachMentName);
                params.put("attachmentId", attachMentId);
            }
            if ((attList == null) && !getAttachMentId.isEmpty()) {
                params.put("attachmentName", getAttachMentName);
                params.put("attachmentId", getAttachMentId);
            }
            // Checked last, so it overrides any attachment fields set above.
            if (attIsNull) {
                params.put("attachmentName", "");
                params.put("attachmentId", "");
            }
        }
        params.put("remind", "1");
        params.put("smsDefault", "0");

        RequestPost_Host(Info.Email + iPath, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jo = JSON.parseObject(object.toString());

                // A "true" flag with msg "needAdmin" means the mail awaits approval: a notice is
                // shown and the screen stays open; any other success closes it, and a failure flag
                // shows the server's msg.
                if (jo.getString("flag").equals("true")) {
                    if (!TextUtils.isEmpty(jo.getString("msg")) && jo.getString("msg").equals("needAdmin")) {//需要审批
                        Toast.makeText(EmailWriteActivity.this, getResources().getString(R.string.sureApprover), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmailWriteActivity.this, rMessage, Toast.LENGTH_SHORT).show();
                        AppManager.getAppManager().finishActivity(EmailWriteActivity.this);
                    }
                } else {
                    T.showShort(jo.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.sendfailed));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (userBeanCopyPeo.size() == 0 && userBeanPeo.size() == 0 && editSubject.getText().toString().isEmpty() && editContent.getText().toString().equalsIgnoreCase(getString(R.string.email_from))) {
                AppManager.getAppManager().finishActivity(this);
            } else {
                IsSave = true;
                IsOnKeyDown = true;
                saveOmail(getString(R.string.email_tip));
            }
        }
        return false;
    }

    @Override
    public void back(View view) {
        CloseKeyBoard();
        if (userBeanCopyPeo.size() == 0 && userBeanPeo.size() == 0 && editSubject.getText().toString().isEmpty() && editContent.getText().toString().equalsIgnoreCase(getString(R.string.email_from))) {
            //移除数据
            if (data1 != null && data1.getMapData() != null) {
                data1.removeMap();
            }
            AppManager.getAppManager().finishActivity(this);
        } else {
            IsSave = true;
            IsOnKeyDown = true;
            saveOmail(getString(R.string.email_tip));
        }
    }

    @SuppressLint("InflateParams")
    public void saveOmail(String msg) {
        MyDialogTool.showCustomDialog(EmailWriteActivity.this, msg, new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                Judge();
                // Cleared after Judge returns, so cancelling a follow-up prompt that Judge opened,
                // such as the empty-subject one, keeps the screen open.
                IsOnKeyDown = false;
            }

            @Override
            public void setOnCancelListener() {
                if (IsOnKeyDown) {
                    AppManager.getAppManager().finishActivity(EmailWriteActivity.this);
                }
            }
        });
    }

    /**
     * Validates in order: at least one To recipient, a subject (or one confirmed empty-subject
     * prompt), content other than the default text (or one confirmed empty-content prompt) and no
     * emoji in the subject; it then chooses between save and send, and between upload and direct
     * posting.
     */
    private void Judge() {
        if (userBeanPeo.size() == 0) {
            erralert(getString(R.string.select_at_least));
        } else {
            if (editSubject.getText().toString().isEmpty() && !IsTitleNULL) {
                IsTitleNULL = true;
                saveOmail(getString(R.string.select_at_title));
            } else {
                // Each prompt reopens saveOmail, whose confirm calls Judge again; the flag set
                // before the prompt lets the next pass get past this check.
                if ((!editContent.getText().toString().isEmpty() && !editContent.getText().toString().equalsIgnoreCase(getString(R.string.email_from))) || IsMessageNULL) {
                    if (EmojiFilter.containsEmoji(editSubject.getText().toString().trim())) {
                        erralert("当前主题含有Emoji表情");
                    } else {
                        if (IsSave) {
                            // A draft saved without a subject takes the first attachment's file
                            // name as its subject.
                            if (editSubject.getText().toString().isEmpty()) {
                                if (attachList.size() != 0) {
                                    editSubject.setText(attachList.get(0).get("fileName").toString());
                                }
                            }
                            sflag = "0";
                            if (chooseintent == 5) {
                                // Drafts go through getFile, which separates stored from local
                                // attachments; other modes upload whenever attachList is
                                // non-empty.
                                if (attachList.size() != 0) {
                                    getFile("/saveEmail");
                                } else {
                                    // With no attachments, a message opened in modes 4 or 5 sends
                                    // empty attachment fields; other messages in this branch send
                                    // no attachment fields.
                                    if (attachList.size() == 0 && fileFlag) {
                                        SendEmail("/saveEmail", getString(R.string.sendsuccessSave), null, "", true);
                                    } else {
                                        SendEmail("/saveEmail", getString(R.string.sendsuccessSave), null, "", false);
                                    }
                                }
                            } else {
                                if (attachList.size() != 0) {
                                    upLoadData();
                                } else {
                                    if (chooseintent == 3 || chooseintent == 1 || chooseintent == 6) {
                                        // Without attachments the reply modes post to the message
                                        // endpoint with the original email id, and attIsNull is
                                        // true, which has no effect in those modes since SendEmail
                                        // builds their attachment fields from the original
                                        // attachments.
                                        SendEmail("/saveMessageEmail", getString(R.string.sendsuccessSave), null, emailBean.getEmailList().get(0).getEmailId(), true);
                                    } else {
                                        SendEmail("/saveEmail", getString(R.string.sendsuccessSave), null, "", true);
                                    }
                                }
                            }
                        } else {
                            if (chooseintent == 5) {
                                if (attachList.size() != 0) {
                                    getFile("/sendEmail");
                                } else {
                                    if (attachList.size() == 0 && fileFlag) {
                                        SendEmail("/sendEmail", getString(R.string.sendsuccessfully), null, "", true);
                                    } else {
                                        SendEmail("/sendEmail", getString(R.string.sendsuccessfully), null, "", false);
                                    }
                                }
                            } else {
                                if (attachList.size() != 0) {//需要上传附件
                                    upLoadData();
                                } else {
                                    if (chooseintent == 3 || chooseintent == 1 || chooseintent == 6) {//回复，转发，全部回复
                                        SendEmail("/sendMessageEmail", getString(R.string.sendsuccessfully), null, emailBean.getEmailList().get(0).getEmailId(), true);
                                    } else {
                                        SendEmail("/sendEmail", getString(R.string.sendsuccessfully), null, "", true);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    IsMessageNULL = true;
                    saveOmail(getString(R.string.select_at_content));
                }
            }
        }
    }

    /**
     * Used for drafts: rebuilds the stored attachment id and name strings from the entries that
     * have a fileId, then uploads if any local file is present, or posts directly with only the
     * stored strings.
     */
    public void getFile(String Path) {
        Boolean hasLocalFile = false, hasStoredFile = false;
        getAttachMentId = "";
        getAttachMentName = "";
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                hasLocalFile = true;
            } else {
                hasStoredFile = true;
                getAttachMentId += attachList.get(i).get("attachMentId");
                getAttachMentName += attachList.get(i).get("attachMentName");
            }
        }
        // The condition reduces to hasLocalFile: any local file triggers an upload, and SendEmail
        // then appends the stored strings collected above; with an empty attachList neither branch
        // runs.
        if (hasLocalFile && hasStoredFile || hasLocalFile && !hasStoredFile) {//本地和远程，本地
            upLoadData();
        } else if (!hasLocalFile && hasStoredFile) {//远程
            if (Path.equals("/saveEmail")) {
                SendEmail(Path, getString(R.string.sendsuccessSave), null, "", false);
            } else {
                SendEmail(Path, getString(R.string.sendsuccessfully), null, "", false);
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_email_write;
    }
}

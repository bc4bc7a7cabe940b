/*
 * Shows an information report form for a meeting, either blank for a new entry or filled read-only
 * from the server. bindView reads the intent's "flag" extra through initView. The value "detail"
 * loads one record by its "id" extra through setData and initData; any other value wires the click
 * handlers and pre-fills the number, grid and date through getInfo. Pictures and file attachments
 * chosen through PhotoUtils land in picList and attachList, and the isClick field decides which
 * list a result goes to. submit uploads pending pictures, then attachments, then posts the form in
 * sendInfoData, each step started from the previous step's success callback.
 */
package com.pridavo.oa.content.cahe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.alvino.rongPic.PictureSelectorActivity;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.MyAttachAdapter;
import com.pridavo.oa.content.GpsActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.MyOnItemClick;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.cahe.InfoSendBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.activity.ImageActivity;
import com.pridavo.oa.widget.pickerview.SelectTime;
import com.pridavo.oa.widget.view.MyGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for its own buttons and MyOnItemClick so the attachment grid
 * adapter can report delete taps back to onItemClick.
 */
public class InfoSendNewActivity extends BaseActivity implements View.OnClickListener, MyOnItemClick {
    /**
     * Created in initView with photoResultListener. onActivityResult forwards request codes 3, 4
     * and 5 to it, so results from both the action sheet and PictureSelectorActivity arrive in
     * that listener.
     */
    private PhotoUtils photoUtils;
    /**
     * Holds one inflated row per picture. Its children are kept in the same order as picList, and
     * the delete handler in setPicListView depends on that.
     */
    private LinearLayout event_info_attachment;
    /**
     * Every picture shown in the strip, in display order. Server pictures carry an aid; local
     * picks only carry a path in attUrl. submit uploads only the entries whose aid is empty.
     */
    private List<Attachment> picList = new ArrayList<>();
    /**
     * Replaced wholesale by the upload response in upLoadData2; stays empty when no picture needed
     * uploading.
     */
    private List<Attachment> uploadedPics = new ArrayList<>();//图片附件
    /**
     * Replaced wholesale by the upload response in upLoadData; stays empty when attachList is
     * empty.
     */
    private List<Attachment> uploadedFiles = new ArrayList<>();//附件附件
    TextView mTitle, text_info_submit, text_info_time, text_info_num, text_info_bssq, text_info_bsper, text_info_bstime, text_info_pic, text_info_pic1, text_info_location;
    EditText edit_info_content, edit_info_per, edit_info_pernum, edit_info_zhuti;
    CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8;
    ImageView iv_info_pic, iv_info_pic1, iv_info_location;
    MyGridView gridView;
    MyAttachAdapter attachAdapter;
    /**
     * Backing data of the attachment grid. Each map has fileName and filePath; entries loaded from
     * the server also carry fileId, attachMentId and attachMentName.
     */
    private ArrayList<Map<String, String>> attachList = new ArrayList<>();
    /**
     * Filled only by getInfo's response and sent as sendCommunityCommunity; it stays null if that
     * request has not succeeded.
     */
    String gridId;
    /**
     * Read from the intent in initView, which is why bindView calls initView before testing it.
     */
    String type = "";// 数据状态，detail=查看详情
    /**
     * Defaults to 0 when the intent has no "id" extra.
     */
    int infoId;
    /**
     * Set just before a picker opens so photoResultListener knows whether the result is a file
     * attachment or a picture.
     */
    String isClick = "";//点击，file=附件，pic=图片

    @Override
    public int getContentLayout() {
        return R.layout.activity_info_send_new;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Must run first: it sets type and finds every view that both branches below use.
        initView();
        if ("detail".equals(type)) {
            infoId = getIntent().getIntExtra("id", 0);
            edit_info_content.setEnabled(false);//会议内容
            edit_info_zhuti.setEnabled(false);//会议主题
            edit_info_pernum.setEnabled(false);//参会人数
            edit_info_per.setEnabled(false);//参会人员
            // Together with initEvent not being called in this branch, the form has no submit
            // button and no picker or location listeners, so the record can only be viewed.
            text_info_submit.setVisibility(View.GONE);
            setData(infoId);
        } else {
            initEvent();
            getInfo();
        }
    }

    /**
     * Asks the server for one record by infoid. The response is parsed into InfoSendBean, and the
     * fields are only shown when its flag is true; on network failure a toast is shown and the
     * form stays as initView left it.
     */
    private void setData(int infoId) {
        RequestParams params = new RequestParams();
        params.put("infoid", infoId);
        RequestGet("/InformationDelivery/updateinser", params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                InfoSendBean bean = JSONObject.parseObject(object.toString(), InfoSendBean.class);
                InfoSendBean.ObjectBean objectBean = bean.getObject();
                if (bean.isFlag()) {
                    initData(objectBean);
                }
            }

            @Override
            public void onFailure(Object message) {
                T.showShort(getString(R.string.net_error));
            }
        });
    }

    private void initData(InfoSendBean.ObjectBean objectBean) {
        text_info_num.setText(objectBean.getInformationDelivery());
        // Both dates from the bean are formatted with the same pattern that initView uses for its
        // "now" values, so viewed and new forms look alike.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeMeeting = formatter.format(objectBean.getMeetingTime());
        text_info_time.setText(timeMeeting);
        text_info_location.setText(objectBean.getMeetingPlace());
        edit_info_per.setText(objectBean.getAttendants());
        // Appending "" turns the value into a String, so the text overload of setText is used
        // rather than a numeric one.
        edit_info_pernum.setText(objectBean.getNumberParticipants() + "");
        edit_info_zhuti.setText(objectBean.getConferenceTheme());
        edit_info_content.setText(objectBean.getMeetingContent());
        text_info_bssq.setText(objectBean.getGridName());
        text_info_bsper.setText(objectBean.getUserName());
        SimpleDateFormat formatterTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeDelivery = formatterTime.format(objectBean.getDeliveryTime());
        text_info_bstime.setText(timeDelivery);
        // attachments2 holds pictures and attachments1 holds files. Pictures go to the strip
        // through setPicListView, which also appends them to picList.
        List<Attachment> storedPics = objectBean.getAttachments2();//图片附件
        if (storedPics != null) {
            setPicListView(storedPics);
        }
        List<Attachment> storedFiles = objectBean.getAttachments1();//附件附件
        if (storedFiles != null) {
            for (int i = 0; i < storedFiles.size(); i++) {
                Attachment attachBean = setAttachment(storedFiles.get(i));
                Map<String, String> fileItem = new HashMap<>();
                fileItem.put("fileName", attachBean.getAttachName());
                fileItem.put("filePath", attachBean.getFile_real_path());
                fileItem.put("fileId", attachBean.getAid());
                // Builds the same id format that sendInfoData sends: aid "7", ym "x" and attachId
                // "9" give "7@x_9,". Names get a "*" suffix, so "a.doc" becomes "a.doc*".
                fileItem.put("attachMentId", attachBean.getAid() + "@" + attachBean.getYm() + "_" + attachBean.getAttachId() + ",");
                fileItem.put("attachMentName", attachBean.getAttachName() + "*");
                attachList.add(fileItem);
            }
        }
        attachAdapter.delete(false);
        attachAdapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // storedFiles is the local list from the server, not the field. In detail mode
                // attachList is filled only from it and the pickers are never wired, so grid
                // position i matches storedFiles index i.
                openEnclosure(storedFiles.get(i).getFile_real_path());
            }
        });
        // The classification string is tested digit by digit with contains. The digit-to-box
        // mapping is not in order: 1→checkBox1, 2→checkBox2, 3→checkBox7, 4→checkBox5,
        // 5→checkBox3, 6→checkBox4, 7→checkBox6, 8→checkBox8. For example, "3,5," checks checkBox7
        // and checkBox3.
        String informationClassification = objectBean.getInformationClassification();
        if (!TextUtils.isEmpty(informationClassification)) {
            if (informationClassification.contains("1")) {
                checkBox1.setChecked(true);
            }
            if (informationClassification.contains("2")) {
                checkBox2.setChecked(true);
            }
            if (informationClassification.contains("3")) {
                checkBox7.setChecked(true);
            }
            if (informationClassification.contains("4")) {
                checkBox5.setChecked(true);
            }
            if (informationClassification.contains("5")) {
                checkBox3.setChecked(true);
            }
            if (informationClassification.contains("6")) {
                checkBox4.setChecked(true);
            }
            if (informationClassification.contains("7")) {
                checkBox6.setChecked(true);
            }
            if (informationClassification.contains("8")) {
                checkBox8.setChecked(true);
            }

        }

    }



    /**
     * Fetches the defaults for a new report with no parameters. On a true flag it fills the report
     * number, grid name, gridId and date, and the date overwrites the current time that initView
     * put into text_info_time.
     */
    private void getInfo() {
        RequestGet("/InformationDelivery/Insertinto", new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                JSONObject data = jsonObject.getJSONObject("object");
                boolean flag = jsonObject.getBoolean("flag");
                if (flag) {
                    text_info_num.setText(data.getString("bianhao"));
                    text_info_bssq.setText(data.getString("gridName"));
                    gridId = data.getString("gridId");
                    text_info_time.setText(data.getString("date"));
                }
            }

            @Override
            public void onFailure(Object message) {
                T.showShort(getString(R.string.net_error));
            }
        });
    }

    /**
     * Called only outside detail mode; every listener here routes to onClick on this activity.
     */
    private void initEvent() {
        text_info_submit.setOnClickListener(this);
        text_info_time.setOnClickListener(this);
        text_info_location.setOnClickListener(this);
        text_info_pic.setOnClickListener(this);
        iv_info_pic.setOnClickListener(this);
        text_info_pic1.setOnClickListener(this);
        iv_info_pic1.setOnClickListener(this);
        iv_info_location.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //判断返回内容是否有逗号，防止截取时出现异常
                    String address = data.getStringExtra("data");
                    // The returned address is comma separated. For "a,b,c,d" the split has 4 parts
                    // and "c" is shown; for "a,b" only 2 parts exist, so the whole string is
                    // shown.
                    if (address.split(",").length >= 3) {
                        text_info_location.setText(address.split(",")[2]);
                    } else {
                        text_info_location.setText(address);
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    //照相
                    photoUtils.onActivityResult(InfoSendNewActivity.this, requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_info_submit:
                submit();
                break;
            case R.id.text_info_time:
                // text_info_time is handed to the picker; sendInfoData later sends whatever text
                // it holds as Timemeeting.
                new SelectTime((Activity) mContext).showTimerPicker(R.layout.dialog_timepicker, text_info_time);
                break;
            case R.id.text_info_location:
            case R.id.iv_info_location:
                Intent intent = new Intent(mContext, GpsActivity.class);
                // Request code 0 here matches case 0 in onActivityResult, where the address text
                // is taken from the "data" extra.
                intent.putExtra("state", 4);
                startActivityForResult(intent, 0);
                break;
            case R.id.text_info_pic:
            case R.id.iv_info_pic:
                // With isClick "file", every result of the action sheet, including gallery
                // pictures and camera shots, is added to attachList as a file attachment rather
                // than to the picture strip.
                isClick = "file";
                showPopd(photoUtils);
                break;
            case R.id.text_info_pic1:
            case R.id.iv_info_pic1:
                isClick = "pic";
                // Request code 4 falls into the 3–5 branch of onActivityResult, so photoUtils
                // parses the chosen pictures and, since isClick is "pic", they go to the picture
                // strip.
                startActivityForResult(new Intent(mContext, PictureSelectorActivity.class), 4);
                break;
        }
    }

    /**
     * Shows a three-item action sheet: position 0 opens the picture picker, 1 asks for the camera
     * permission and only takes a picture once it is granted, and 2 opens the file picker. The
     * keyboard is closed first so it does not cover the sheet.
     */
    public void showPopd(PhotoUtils photoUtils) {
        CloseKeyBoard();
        String[] itemsPicFile = new String[]{getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null,
                itemsPicFile, this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0://选择图片
                    photoUtils.selectActivity(InfoSendNewActivity.this);
                    break;
                case 1://拍照
                    getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(InfoSendNewActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(Manifest.permission.CAMERA));

                    break;
                case 2://文件选择
                    photoUtils.selectFileActivity(InfoSendNewActivity.this);
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Annotated as the success handler for permission request code 100; it starts the camera the
     * same way the action sheet's onNext does.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(InfoSendNewActivity.this);
    }

    /**
     * Picks the first step of the submit chain from what is still pending. Both upload steps show
     * the progress dialog, and none of the steps checks that form fields are filled in.
     */
    private void submit() {
        // 先上传未上传的图片，随后上传附件，都无直接提交
        List<File> files = new ArrayList<>();
        // Only pictures without an aid are local and need uploading; pictures that already have an
        // aid were loaded from the server and are skipped.
        for (int i = 0; i < picList.size(); i++) {
            if (TextUtils.isEmpty(picList.get(i).getAid())) {
                files.add(new File(picList.get(i).getAttUrl()));
            }
        }
        if (files.size() > 0) {
            // The upload chain runs in this order: pictures with no aid (still local paths) go
            // first. Their callback then uploads attachments if any exist. Only then does
            // sendInfoData run, so uploadedPics and uploadedFiles are filled before the ids are joined.
            upLoadData2(files.toArray(new File[files.size()]));
        } else if (attachList != null && attachList.size() > 0) {
            upLoadData();
        } else {
            // With nothing to upload, the form is posted directly, and kongBai, kongBaia,
            // enclosureid and enclosure are sent as empty strings.
            sendInfoData();
        }
    }

    /**
     * Uploads the pending pictures in one multipart request. The company value is "xoa" followed
     * by the stored companyId, so "5" becomes "xoa5". The progress dialog stays up on success and
     * is dismissed only on failure or by sendInfoData's callback.
     */
    private void upLoadData2(File[] files) {
        DialogUtil.getInstance().showProgressDialog(InfoSendNewActivity.this);
        RequestParams params = new RequestParams();
        params.put("module", "baosong");
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile("/flow/fileUpload", params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                // This endpoint returns its entries under "datas", while the attachment upload in
                // upLoadData reads "obj".
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                // uploadedPics is replaced by the entries the server returns for this upload.
                // sendInfoData builds kongBai/kongBaia only from this list.
                uploadedPics = JSON.parseArray(jsonArray.toString(), Attachment.class);
                // Same branch as in submit: attachments still have to go up before the form is
                // posted.
                if (attachList != null && attachList.size() > 0) {
                    upLoadData();
                } else {
                    sendInfoData();
                }
            }

            @Override
            public void onFailure(Object message) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    // 上传附件
    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(InfoSendNewActivity.this);
        RequestParams params = new RequestParams();
        params.put("module", "baosong");
        // The array has one slot per attachList entry. Entries that already carry fileId leave
        // their slot null; entries added through photoResultListener never carry fileId, so their
        // slots hold the local file.
        File[] files = new File[attachList.size()];
        for (int i = 0; i < attachList.size(); i++) {
            if (!attachList.get(i).containsKey("fileId")) {
                files[i] = new File(attachList.get(i).get("filePath").toString());
            }
        }
        params.put("file", files);
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        // Uses the shared Info.UpFile endpoint rather than the picture endpoint, with the same
        // module and company values.
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                // The returned entries replace uploadedFiles. Their ids become enclosureid/enclosure in
                // sendInfoData.
                uploadedFiles = JSON.parseArray(jsonArray.toString(), Attachment.class);
                sendInfoData();
            }

            @Override
            public void onFailure(Object message) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    /**
     * Joins the tags of the checked boxes in box order, each followed by a comma. For example,
     * checkBox2 and checkBox5 checked with tags "b" and "e" give "b,e,"; with nothing checked the
     * result is the empty string.
     */
    public String getinfoType() {
        String allstr = "";
        if (checkBox1.isChecked()) {
            allstr = checkBox1.getTag() + ",";
        }
        if (checkBox2.isChecked()) {
            allstr = allstr + checkBox2.getTag() + ",";
        }
        if (checkBox3.isChecked()) {
            allstr = allstr + checkBox3.getTag() + ",";
        }
        if (checkBox4.isChecked()) {
            allstr = allstr + checkBox4.getTag() + ",";
        }
        if (checkBox5.isChecked()) {
            allstr = allstr + checkBox5.getTag() + ",";
        }
        if (checkBox6.isChecked()) {
            allstr = allstr + checkBox6.getTag() + ",";
        }
        if (checkBox7.isChecked()) {
            allstr = allstr + checkBox7.getTag() + ",";
        }
        if (checkBox8.isChecked()) {
            allstr = allstr + checkBox8.getTag() + ",";
        }
        return allstr;
    }

    /**
     * Collects every form field into one POST. Time fields and location are trimmed; the free-text
     * fields are sent exactly as typed.
     */
    private void sendInfoData() {
        RequestParams params = new RequestParams();
        params.put("informationDelivery", text_info_num.getText().toString().trim());
        params.put("informationClassification", getinfoType());
        params.put("Timemeeting", text_info_time.getText().toString().trim());
        params.put("meetingPlace", text_info_location.getText().toString().trim());
        params.put("attendants", edit_info_per.getText().toString());
        params.put("numberParticipants", edit_info_pernum.getText().toString());
        params.put("conferenceTheme", edit_info_zhuti.getText().toString());
        params.put("meetingContent", edit_info_content.getText().toString());
        params.put("sendCommunityCommunity", gridId);
        params.put("userid", Cfg.loadStr("userId", ""));
        params.put("Timedelivery", text_info_bstime.getText().toString());
        String attachMentId = "", attachMentName = "";
        // Pictures become kongBai and kongBaia. Two entries with aid/ym/attachId of 1/p/3 and
        // 2/q/4 and names a.jpg and b.jpg give "1@p_3,2@q_4," and "a.jpg*b.jpg*".
        if (uploadedPics != null && uploadedPics.size() != 0) {
            for (int i = 0; i < uploadedPics.size(); i++) {
                attachMentId = attachMentId + uploadedPics.get(i).getAid() + "@" + uploadedPics.get(i).getYm() + "_" + uploadedPics.get(i).getAttachId() + ",";
                attachMentName = attachMentName + uploadedPics.get(i).getAttachName() + "*";
            }
        }
        params.put("kongBai", attachMentId);
        params.put("kongBaia", attachMentName);
        String enclosureid = "", enclosure = "";
        // Attachments are joined the same way into enclosureid and enclosure, using uploadedFiles
        // from upLoadData.
        if (uploadedFiles != null && uploadedFiles.size() != 0) {
            for (int i = 0; i < uploadedFiles.size(); i++) {
                enclosureid = enclosureid + uploadedFiles.get(i).getAid() + "@" + uploadedFiles.get(i).getYm() + "_" + uploadedFiles.get(i).getAttachId() + ",";
                enclosure = enclosure + uploadedFiles.get(i).getAttachName() + "*";
            }
        }
        params.put("enclosureid", enclosureid);
        params.put("enclosure", enclosure);
        // This dialog is shown again after the upload steps showed it. It is dismissed once the
        // request completes.
        DialogUtil.getInstance().showProgressDialog(InfoSendNewActivity.this);
        RequestPost_Host("/InformationDelivery/inserttrinto", params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                boolean flag = jsonObject.getBoolean("flag");
                // On success the caller gets RESULT_OK and this activity is finished through
                // AppManager; on a false flag the form stays open with its data so the user can
                // submit again.
                if (flag) {
                    setResult(RESULT_OK);
                    AppManager.getAppManager().finishActivity();
                    DialogUtil.getInstance().dismissProgressDialog();
                } else {
                    DialogUtil.getInstance().dismissProgressDialog();
                    T.showShort(getResources().getString(R.string.err_msg_upload));
                }
            }

            @Override
            public void onFailure(Object message) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getResources().getString(R.string.err_msg_upload));
            }
        });
    }

    /**
     * Finds all views and sets the defaults of a new form: current time in both time fields and
     * the stored userName as the reporter. detail mode and getInfo overwrite some of these later.
     */
    private void initView() {
        type = getIntent().getStringExtra("flag");

        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText("信息报送单");
        text_info_submit = (TextView) findViewById(R.id.text_info_submit);
        text_info_num = (TextView) findViewById(R.id.text_info_num);
        text_info_time = (TextView) findViewById(R.id.text_info_time);
        text_info_time.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        text_info_location = (TextView) findViewById(R.id.text_info_location);
        text_info_bssq = (TextView) findViewById(R.id.text_info_bssq);
        text_info_bsper = (TextView) findViewById(R.id.text_info_bsper);
        text_info_bsper.setText(Cfg.loadStr("userName", ""));
        text_info_bstime = (TextView) findViewById(R.id.text_info_bstime);
        text_info_bstime.setText(DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        text_info_pic = (TextView) findViewById(R.id.text_info_pic);
        iv_info_pic = (ImageView) findViewById(R.id.iv_info_pic);
        text_info_pic1 = (TextView) findViewById(R.id.text_info_pic1);
        iv_info_pic1 = (ImageView) findViewById(R.id.iv_info_pic1);
        iv_info_location = (ImageView) findViewById(R.id.iv_info_location);
        edit_info_content = (EditText) findViewById(R.id.edit_info_content);
        edit_info_per = (EditText) findViewById(R.id.edit_info_per);
        edit_info_pernum = (EditText) findViewById(R.id.edit_info_pernum);
        edit_info_zhuti = (EditText) findViewById(R.id.edit_info_zhuti);
        checkBox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkBox3 = (CheckBox) findViewById(R.id.checkbox3);
        checkBox4 = (CheckBox) findViewById(R.id.checkbox4);
        checkBox5 = (CheckBox) findViewById(R.id.checkbox5);
        checkBox6 = (CheckBox) findViewById(R.id.checkbox6);
        checkBox7 = (CheckBox) findViewById(R.id.checkbox7);
        checkBox8 = (CheckBox) findViewById(R.id.checkbox8);

        gridView = (MyGridView) findViewById(R.id.gridview);
        // attachList is handed to the adapter; later code changes attachList and calls
        // notifyDataSetChanged to redraw the grid.
        attachAdapter = new MyAttachAdapter(this, attachList, this, true, "write", "edit");
        gridView.setAdapter(attachAdapter);
        //拍文件-照图片
        photoUtils = new PhotoUtils(photoResultListener);
        // Must be found here, before setPicListView or photoResultListener add rows to it.
        event_info_attachment = (LinearLayout) findViewById(R.id.event_info_attachment);
    }

    /**
     * Adds one row per picture to event_info_attachment and appends the same picture to picList,
     * keeping both in step. Pictures with an aid are loaded from the stored regUrl plus "/xs?"
     * plus attUrl; local ones load straight from their path.
     */
    private void setPicListView(List<Attachment> fileList) {
        for (int i = 0; i < fileList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_check_attachment_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.gapp_item_iv);
            ImageView del = (ImageView) view.findViewById(R.id.gapp_item_del);

            String url = Cfg.loadStr("regUrl", "") + "/xs?";
            if (TextUtils.isEmpty(fileList.get(i).getAid())) {
                UtilsTool.imageload(mContext, iv, fileList.get(i).getAttUrl());
            } else {
                UtilsTool.imageload(mContext, iv, url + fileList.get(i).getAttUrl());
            }
            picList.add(fileList.get(i));//保存到list
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finds the row whose second child is the tapped delete icon and removes the
                    // same index from picList and from the container. This only happens while both
                    // sizes match, so the two never drift apart; for example, with three rows,
                    // deleting the second removes index 1 from each.
                    for (int j = 0; j < event_info_attachment.getChildCount(); j++) {
                        if ((view == ((RelativeLayout) event_info_attachment.getChildAt(j)).getChildAt(1)) && picList.size() == event_info_attachment.getChildCount()) {
                            picList.remove(j);
                            event_info_attachment.removeViewAt(j);
                        }
                    }
                }
            });
            if ("detail".equals(type)) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
            // The tag is the index within this call's fileList, not within picList, so the preview
            // opens the picture from the batch it was added with.
            iv.setTag(i);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Local pictures are passed to ImageActivity by path; server pictures get the
                    // same "/xs?" prefix used when loading them.
                    int i = (int) view.getTag();
                    Intent intent = new Intent(InfoSendNewActivity.this, ImageActivity.class);
                    if (!TextUtils.isEmpty(fileList.get(i).getAid())) {
                        String url = Cfg.loadStr("regUrl", "") + "/xs?";
                        intent.putExtra("picurl", url + fileList.get(i).getAttUrl());
                    } else {
                        intent.putExtra("picurl", fileList.get(i).getAttUrl());
                    }
                    intent.putExtra("position", i);
                    startActivity(intent);
                }
            });
            event_info_attachment.addView(view);
        }
    }

    /**
     * Routes picker results by isClick. The map values are file paths; the keys are not used.
     */
    PhotoUtils.OnPhotoResultListener photoResultListener = new PhotoUtils.OnPhotoResultListener() {
        @Override
        public void onPhotoResult(Map<String, String> newMap) {
            if (newMap != null && newMap.size() != 0) {
                if (isClick.equals("file")) {
                    for (String values : newMap.values()) {
                        HashMap<String, String> fileItem = new HashMap<>();
                        // The file name is the text after the last "/": "/x/y/report.pdf" gives
                        // "report.pdf". A path with no "/" keeps its whole text, because
                        // lastIndexOf returns -1.
                        String fileName = values.substring(values.lastIndexOf("/") + 1);
                        fileItem.put("fileName", fileName);
                        fileItem.put("filePath", values);
                        attachList.add(fileItem);
                    }
                    if (attachList.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    attachAdapter.notifyDataSetChanged();
                } else if (isClick.equals("pic")) {
                    List<Attachment> fileList = new ArrayList<>();
                    for (String values : newMap.values()) {
                        Attachment attBean = new Attachment();
                        attBean.setAttUrl(values);
                        fileList.add(attBean);
                    }
                    if (fileList.size() > 0) {
                        event_info_attachment.setVisibility(View.VISIBLE);
                        setPicListView(fileList);
                    }
                }
            }
        }

        @Override
        public void onPhotoCancel() {
        }
    };

    @Override
    public void onItemClick(int type, int position) {
        //删除附件
        if (type == R.id.iv_file_del) {
            MyDialogTool.showCustomDialog(InfoSendNewActivity.this, getResources().getString(R.string.email_delete_photo), new MyDialogTool.DialogCallBack() {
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
        }
    }
}

/*
 * Runs a meeting-request form that either creates a new request or shows, edits and deletes an
 * existing one identified by the "sid" intent extra. bindView sets up the views and listeners, and
 * for an existing request getData fills the form from the server. Pickers started from onClick
 * return through onActivityResult, which puts display text in views and ids in String fields.
 * Saving goes through judge, which validates the form and then calls upLoadData, getFile or
 * sendData. The id fields, fileBeans and the getAttachMentId/getAttachMentName strings are state
 * shared by these steps, so the order of the calls matters.
 */
package com.pridavo.oa.activity.meeting.apply;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.meeting.equip.MeetingDeviceActivity;
import com.pridavo.oa.activity.meeting.room.MeetingRoomActivity;
import com.pridavo.oa.adapter.MyTaskTakersAdapter;
import com.pridavo.oa.content.ChooseSinglePeoActivity;
import com.pridavo.oa.content.QRCodeGenerateActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.WorkReportCallBackReplay;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.TimeUtilTool;
import com.pridavo.oa.widget.view.MyHorizontalScrollView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles clicks for every picker and title button itself, and implements WorkReportCallBackReplay
 * through setDate; the instance is passed to MyTaskTakersAdapter in both of its context and
 * callback slots.
 */
public class MeetingApplyActivity extends BaseActivity implements View.OnClickListener, WorkReportCallBackReplay {
    private TextView mApply; // 申请人
    private EditText mName;
    private TextView title;
    private TextView titleRight;
    private EditText mTitle;
    private TextView mTimeStart;
    private TextView mTimeEnd; //计划结束时间
    private TextView mRoom;
    private TextView mNotePeo;
    private EditText mAttendOut;
    private TextView mAttendInner;
    private TextView roomSpinnerText;
    private TextView applyPeoText;
    private TextView mRoomDevice;
    private EditText mDescribe;
    private CheckBox writeSch;
    private LinearLayout ll_title;
    private LinearLayout ll_tbgg;
    private CheckBox cb_tbgg;
    private RelativeLayout rl_hyjyy;
    private EditText tipEdit1;
    private EditText tipEdit2;
    private ImageView mApplyBut;
    private ImageView mNotePeoBut;
    private ImageView applyPeoBut;
    private ImageView mInnerBut;
    private ImageView mRoomDeviceBut;
    private ImageView roomBut;
    private RelativeLayout codeLayout;
    /**
     * Each picker result is kept as a display string plus an id; sendData posts the ids and the
     * form views show the strings.
     */
    private String applyPeoStr = "";
    private String applyPeoUserId = "";
    private String noteStr = "";
    private String noteId = "";
    private String inAttentStr = "";
    private String inAttentId = "";
    private String managerName = "";
    private String managerId = "";
    private String deviceStr = "";
    private String deviceId = "";
    private String roomStr = "";
    private String roomId = "";
    /**
     * Current internal attendee list; it is handed to the attendee picker as the "userBeanPeo"
     * extra and replaced by that picker's result under request code 1.
     */
    private List<UserBean> userBeanPeo = new ArrayList<>();
    /**
     * Flags are posted verbatim as "1"/"0" strings. The defaults match the initial checkbox
     * states: writeSch and innser_msg_tip are checked in initView, and msg_tip is left unchecked.
     */
    private String isWrite = "1";
    private String isInserMsg = "1";
    private String isSms2Remind = "0";
    private TextView titleLeft;
    /**
     * isNew is decided by the "type" extra in initView. isEdit is true while the form is editable,
     * and the title-right button switches a detail view into edit mode.
     */
    private Boolean isNew = true;
    private Boolean isEdit = false;
    private MyTaskTakersAdapter attachAdapter;
    private PhotoUtils photoUtils;
    /**
     * Attachments shown in attachScroll. Entries with old == true came from the server in
     * getAttachFile; entries with old == false are local paths that must be uploaded before
     * saving.
     */
    private List<Attachment> fileBeans = new ArrayList<Attachment>();
    private MyHorizontalScrollView attachScroll;
    private ImageView fileBtn;
    private CheckBox msg_tip;
    private CheckBox innser_msg_tip;
    /**
     * Filled by getFile with the already-stored attachments, in the forms "aid@ym_attachId," and
     * "name*". sendData appends them after the freshly uploaded ones or posts them on their own.
     */
    private String getAttachMentId = "";
    private String getAttachMentName = "";
    /**
     * Set when the loaded request had attachments. If the list is empty at save time, the save
     * then sends empty attachment fields.
     */
    private Boolean fileFlag = false;
    /**
     * Payload for the QR screen, built in getData; it stays empty for a new request.
     */
    private String strJson = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_metting_apply;
    }

    // 修改申请单时，需要传递一个sid属性
    @Override
    public void bindView(Bundle saveInstanceState) {
        // initView must run before setListener and getData because both use the views it finds,
        // and it also sets isNew, which the check below reads. setPortraitChangeListener creates
        // photoUtils, which showPopd and takePicture need.
        setBack(this::back);
        initView();
        setPortraitChangeListener();
        setListener();
        if (!isNew) {
            getData();
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight2);
        titleLeft = (TextView) findViewById(R.id.textTitleRight);
        codeLayout = (RelativeLayout) findViewById(R.id.relayoutcode);
        mName = (EditText) findViewById(R.id.mName);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        mTitle = (EditText) findViewById(R.id.mTitle);
        mApply = (TextView) findViewById(R.id.mApply);
        mTimeEnd = (TextView) findViewById(R.id.mTimeEnd);
        mTimeStart = (TextView) findViewById(R.id.mTimeStart);
        mRoom = (TextView) findViewById(R.id.mRoom);
        rl_hyjyy = (RelativeLayout) findViewById(R.id.rl_hyjyy);
        mNotePeo = (TextView) findViewById(R.id.mNotePeo);
        mAttendOut = (EditText) findViewById(R.id.mAttendOut);
        mAttendInner = (TextView) findViewById(R.id.mAttendInner);
        roomSpinnerText = (TextView) findViewById(R.id.roomSpinnerText);
        applyPeoText = (TextView) findViewById(R.id.applyPeoText);
        mRoomDevice = (TextView) findViewById(R.id.mRoomDevice);
        mDescribe = (EditText) findViewById(R.id.mDescribe);
        tipEdit1 = (EditText) findViewById(R.id.tipEdit1);
        tipEdit2 = (EditText) findViewById(R.id.tipEdit2);
        writeSch = (CheckBox) findViewById(R.id.writeSch);
        writeSch.setChecked(true);
        ll_tbgg = (LinearLayout) findViewById(R.id.ll_tbgg);
        cb_tbgg = (CheckBox) findViewById(R.id.cb_tbgg);
        msg_tip = (CheckBox) findViewById(R.id.msg_tip);
        innser_msg_tip = (CheckBox) findViewById(R.id.innser_msg_tip);
        innser_msg_tip.setChecked(true);
        mApplyBut = (ImageView) findViewById(R.id.mApplyBut);
        mNotePeoBut = (ImageView) findViewById(R.id.mNotePeoBut);
        applyPeoBut = (ImageView) findViewById(R.id.applyPeoBut);
        mInnerBut = (ImageView) findViewById(R.id.mInnerBut);
        mRoomDeviceBut = (ImageView) findViewById(R.id.mRoomDeviceBut);
        roomBut = (ImageView) findViewById(R.id.roomBut);
        fileBtn = (ImageView) findViewById(R.id.fileBtn);
        attachScroll = (MyHorizontalScrollView) findViewById(R.id.attachScroll);
        // The adapter wraps the same fileBeans list that the photo callback appends to, so
        // notifyDataSetChanged shows added files. getAttachFile later builds a new adapter over a
        // replacement list.
        attachAdapter = new MyTaskTakersAdapter(fileBeans, this,this);
        attachScroll.setOnItemClickListener(itemListener);
        // The QR-code row is visible only when the caller passed a "meetingmanager" extra.
        if (getIntent().hasExtra("meetingmanager")){
            codeLayout.setVisibility(View.VISIBLE);
        }else{
            codeLayout.setVisibility(View.GONE);
        }
        // A "type" extra must be present. "new" opens an empty editable form titled for applying;
        // any other value opens the detail view, greyed and locked until edited.
        if (getIntent().getStringExtra("type").equals("new")) {// 新建
            isNew = true;
            title.setText(R.string.meeting_apply);
            isEdit = true;
            titleRight.setText(R.string.save);
            attachAdapter.setDelet(true);
            attachScroll.initDatas(attachAdapter);
        } else {
            title.setText(R.string.meeting_detail);
            isNew = false;
            isEdit = false;
            setTextColor(getResources().getColor(R.color.textcolor_gray), false);
        }
        // For this owner code the title and one extra row are hidden and the cb_tbgg row is shown
        // and pre-checked. judge then stops requiring a title, and sendData adds "isTBGG".
        if(getOwner().isTargetOwner("SWJWRCFWZX")){
            ll_title.setVisibility(View.GONE);
            rl_hyjyy.setVisibility(View.GONE);
            cb_tbgg.setChecked(true);
        }else{
            ll_tbgg.setVisibility(View.GONE);
        }
    }

    public void setListener() {
        mApplyBut.setOnClickListener(this);
        mTimeStart.setOnClickListener(this);
        mTimeEnd.setOnClickListener(this);
        mNotePeoBut.setOnClickListener(this);
        mInnerBut.setOnClickListener(this);
        mRoomDeviceBut.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        applyPeoBut.setOnClickListener(this);
        roomBut.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        fileBtn.setOnClickListener(this);
        // Each checkbox mirrors its state into the matching "1"/"0" string that sendData posts.
        writeSch.setOnCheckedChangeListener((buttonView, isChecked) -> isWrite = isChecked ? "1" : "0");
        msg_tip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isSms2Remind = isChecked ? "1" : "0";
            // The resend fields tipEdit1/tipEdit2 stay enabled while at least one reminder flag is
            // "1", and both lambdas repeat the test because either box can change. Example: with
            // SMS "1" and inner reminder switched to "0" they stay enabled; with both "0" they are
            // disabled.
            if (TextUtils.equals("1", isSms2Remind) || TextUtils.equals("1", isInserMsg)) {
                tipEdit1.setEnabled(true);
                tipEdit2.setEnabled(true);
            } else {
                tipEdit1.setEnabled(false);
                tipEdit2.setEnabled(false);
            }
        });
        innser_msg_tip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isInserMsg = isChecked ? "1" : "0";
            if (TextUtils.equals("1", isSms2Remind) || TextUtils.equals("1", isInserMsg)) {
                tipEdit1.setEnabled(true);
                tipEdit2.setEnabled(true);
            } else {
                tipEdit1.setEnabled(false);
                tipEdit2.setEnabled(false);
            }
        });
    }

    /**
     * Switches the form between read-only (gray, value false) and editable (black, value true).
     * value drives focusability of the text fields, the enabled and clickable state of every
     * picker button, and whether the attachment adapter allows deletion; the scroll view is
     * rebuilt so the delete state shows.
     */
    public void setTextColor(int color, Boolean value) {
        mName.setTextColor(color);
        mName.setFocusable(value);
        mName.setFocusableInTouchMode(value);
        mTitle.setTextColor(color);
        mTitle.setFocusable(value);
        mTitle.setFocusableInTouchMode(value);
        mApplyBut.setClickable(value);
        mApplyBut.setEnabled(value);
        mNotePeoBut.setClickable(value);
        mNotePeoBut.setEnabled(value);
        applyPeoBut.setClickable(value);
        applyPeoBut.setEnabled(value);
        mInnerBut.setClickable(value);
        mInnerBut.setEnabled(value);
        mRoomDeviceBut.setClickable(value);
        mRoomDeviceBut.setEnabled(value);
        roomBut.setClickable(value);
        roomBut.setEnabled(value);
        fileBtn.setClickable(value);
        fileBtn.setEnabled(value);
        mApply.setTextColor(color);
        mApply.setFocusable(value);
        mApply.setFocusableInTouchMode(value);
        mTimeStart.setTextColor(color);
        mTimeStart.setEnabled(value);
        mTimeStart.setFocusableInTouchMode(value);
        mTimeEnd.setTextColor(color);
        mTimeEnd.setEnabled(value);
        mTimeEnd.setFocusableInTouchMode(value);
        mNotePeo.setTextColor(color);
        mNotePeo.setFocusable(value);
        mNotePeo.setFocusableInTouchMode(value);
        mAttendInner.setTextColor(color);
        mAttendInner.setFocusable(value);
        mAttendInner.setFocusableInTouchMode(value);
        mRoomDevice.setTextColor(color);
        mRoomDevice.setFocusable(value);
        mRoomDevice.setFocusableInTouchMode(value);
        applyPeoText.setTextColor(color);
        applyPeoText.setFocusable(value);
        applyPeoText.setFocusableInTouchMode(value);
        attachAdapter.setDelet(value);
        attachAdapter.notifyDataSetChanged();
        attachScroll.initDatas(attachAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the QR screen with strJson, which is only set after getData succeeds.
            case R.id.relayoutcode:
                Intent qrIntent = new Intent(this, QRCodeGenerateActivity.class);
                qrIntent.putExtra("strJson",strJson);
                startActivity(qrIntent);
                break;
            // Whenever isEdit is true the tap saves through judge. Otherwise the first tap in a
            // detail view relabels the button as save and unlocks the form.
            case R.id.textTitleRight2:
                if (isNew && isEdit) {
                    judge();
                } else if (isEdit) {
                    judge();
                } else {
                    titleRight.setText(R.string.save);
                    isEdit = true;
                    setTextColor(getResources().getColor(R.color.textcolor_black), true);
                }

                break;
            // Delete asks for confirmation first. The button is labelled delete only by getData,
            // for status 1 or 4.
            case R.id.textTitleRight:
                deleteJudge();
                break;

            case R.id.applyPeoBut:
                Intent intent = new Intent(this, MeetingApplyPeoActivity.class);
                intent.putExtra("userpeoId", managerId);
                startActivityForResult(intent, 104);
                break;
            // When both times are set, the room picker is blocked if the start is after the end,
            // using the same DateUtils conversion judge uses. The picker receives the current room
            // id and both time strings.
            case R.id.roomBut:
                String start = mTimeStart.getText().toString();
                String end = mTimeEnd.getText().toString();
                if (start.length() > 0 && end.length() > 0) {
                    long s = DateUtils.getStringToDate(start, 11);
                    long e = DateUtils.getStringToDate(end, 11);
                    if (s > e) {
                        com.pridavo.oa.utils.T.showShort(R.string.schTip1);
                        return;
                    }
                }
                Intent roomIntent = new Intent(this, MeetingRoomActivity.class);
                roomIntent.putExtra("roomId", roomId);
                roomIntent.putExtra("startDate", start);
                roomIntent.putExtra("endDate", end);
                startActivityForResult(roomIntent, 105);
                break;
            case R.id.mApplyBut:
                Intent applicantIntent = new Intent(this, ChooseSinglePeoActivity.class);
                applicantIntent.putExtra("select", "true");
                startActivityForResult(applicantIntent, 101);
                break;
            case R.id.mNotePeoBut:
                Intent recorderIntent = new Intent(this, ChooseSinglePeoActivity.class);
                recorderIntent.putExtra("select", "true");
                startActivityForResult(recorderIntent, 102);
                break;
            case R.id.mInnerBut:
                Intent attendeeIntent = new Intent(this, ChooseSinglePeoActivity.class);
                // Internal attendees come back under request code 1 as a serialized "user" list,
                // which onActivityResult joins.
                attendeeIntent.putExtra("request", 1);
                attendeeIntent.putExtra("userBeanPeo", (Serializable) userBeanPeo);
                startActivityForResult(attendeeIntent, 1);
                break;
            case R.id.mRoomDeviceBut:
                Intent deviceIntent = new Intent(this, MeetingDeviceActivity.class);
                deviceIntent.putExtra("equipDevice", deviceId);
                startActivityForResult(deviceIntent, 103);
                break;
            case R.id.mTimeStart:
                // Changing the start or end time clears the chosen room, because it was picked for
                // the old time range. The user must choose a room again, since judge rejects an
                // empty room.
                TimeUtilTool.getDefault().withTitle("开始时间").withMinSpan(5).withListener(l -> {
                    mTimeStart.setText(TimeUtil.longToString(l, "yyyy-MM-dd HH:mm:ss"));
                    roomStr = "";
                    roomId = "";
                    roomSpinnerText.setText(roomStr);
                }).buildHm(this);

                break;
            case R.id.mTimeEnd:
                TimeUtilTool.getDefault().withTitle("结束时间").withMinSpan(5).withListener(l -> {
                    mTimeEnd.setText(TimeUtil.longToString(l, "yyyy-MM-dd HH:mm:ss"));
                    roomStr = "";
                    roomId = "";
                    roomSpinnerText.setText(roomStr);
                }).buildHm(this);

                break;
            case R.id.fileBtn:
                addimage();
                break;
            default:
                break;
        }
    }

    public void deleteJudge() {
        // Only the confirm callback deletes; cancel leaves the request untouched.
        MyDialogTool.showCustomDialog(this, getString(R.string.meeting_tip), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                delete();
            }

            @Override
            public void setOnCancelListener() {

            }
        });
    }

    public void delete() {
        // Sends the sid to MeetingDelete by GET. A "flag" of "true" closes the screen through
        // AppManager, and any other value shows a failure toast. The progress dialog is dismissed
        // in both callbacks.
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingDelete, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject object1 = JSON.parseObject(object.toString());
                if (object1.getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    com.pridavo.oa.utils.T.showShort(getString(R.string.delfail));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns without
     * saving. The order is: name, title (skipped for the special owner), applicant, time order,
     * both times present, room, recorder, manager, then numeric resend fields.
     */
    public void judge() {
        if (mName.getText().toString().trim().isEmpty()) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meetingTip1));
            return;
        }
        if (mTitle.getText().toString().trim().isEmpty()&&!getOwner().isTargetOwner("SWJWRCFWZX")) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meetingTip2));
            return;
        }
        if (mApply.getText().toString().trim().isEmpty()) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meetingTip3));
            return;
        }

        long start = DateUtils.getStringToDate(mTimeStart.getText().toString(), 11);
        long end = DateUtils.getStringToDate(mTimeEnd.getText().toString(), 11);
        if (start > end) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.schTip1));
            return;
        }
        if (mTimeStart.getText().toString().trim().isEmpty() || mTimeEnd.getText().toString().trim().isEmpty()) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meetingTip4));
            return;
        }
        if (roomSpinnerText.getText().toString().trim().isEmpty()) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meetingTip5));
            return;
        }
        // A recorder, once chosen, must be the applicant. Example: applicant uid "A" with recorder
        // uid "B" is rejected, while an empty recorder passes.
        if (!mNotePeo.getText().toString().trim().isEmpty() && !applyPeoUserId.equals(noteId)) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.MeetingTip5));
            return;
        }
        if (applyPeoText.getText().toString().isEmpty()) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meeting_m));
            return;
        }
        // isNum accepts the empty string, so blank resend fields pass here and sendData then
        // leaves them out.
        if (!isNum(tipEdit1.getText().toString().trim())) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meeting_nu));
            return;
        }
        if (!isNum(tipEdit2.getText().toString().trim())) {
            com.pridavo.oa.utils.T.showShort(getString(R.string.meeting_nu));
            return;
        }
        // With no internal attendees the user must confirm first. cancelMeet's confirm then runs
        // the same dispatch as the else branch.
        if (TextUtils.isEmpty(inAttentId)) {
            cancelMeet("\u00a0没填写内部申请人员，是否保存");
        } else {
            // A new request with attachments uploads them first; without attachments it posts
            // directly. An existing request with attachments goes through getFile to split old
            // from new. If its list is now empty but it had attachments when loaded, it posts with
            // deleteFile true to clear them.
            if (isNew) {
                if (fileBeans.size() != 0) {
                    upLoadData();
                } else {
                    sendData(null,false);
                }
            } else {
                if (fileBeans.size() != 0) {
                    getFile();
                } else if (fileBeans.size() == 0 && fileFlag) {
                    sendData(null,true);
                } else {
                    sendData(null,false);
                }
            }
        }
    }

    public void getData() {
        // Loads MeetingDetail by sid and copies every field into the views, and the ids into the
        // fields sendData posts, so an unchanged save resends the loaded values.
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject root = JSON.parseObject(object.toString());
                // The QR payload holds a fixed "mark" and the sid, and is serialized for the QR
                // screen.
                JSONObject qrJson  = new JSONObject();
                qrJson.put("mark","SID_MEETING");
                qrJson.put("sid",getIntent().getStringExtra("sid"));
                strJson = qrJson.toString();
                JSONObject detail = root.getJSONObject("object");
                //status 申请单状态
                if(!getIntent().hasExtra("status")){
                    if (detail.getString("status").equals("1")||detail.getString("status").equals("4")) {
                        titleRight.setText(R.string.editorMsg);
                        titleLeft.setText(R.string.delete);
                    }
                }
                mName.setText(detail.getString("meetName"));
                mTitle.setText(detail.getString("subject"));
                mApply.setText(detail.getString("userName"));
                applyPeoUserId = detail.getString("uid");
                mTimeStart.setText(detail.getString("startTime"));
                mTimeEnd.setText(detail.getString("endTime"));
                roomId = detail.getString("meetRoomId");
                roomSpinnerText.setText(detail.getString("meetRoomName"));
                mNotePeo.setText(detail.getString("recorderName"));
                // recorderId is read only when a recorder name exists; otherwise noteId stays "",
                // matching judge, which tests the name text.
                if (!detail.getString("recorderName").isEmpty()) {
                    noteId = detail.getString("recorderId");
                }

                applyPeoText.setText(detail.getString("managerName"));
                managerId = detail.getString("managerId");
                mAttendOut.setText(detail.getString("attendeeOut"));
                mAttendInner.setText(detail.getString("attendeeName"));
                inAttentId = detail.getString("attendee");
                inAttentStr = detail.getString("attendeeName");
                mRoomDevice.setText(detail.getString("equipmentNames"));
                deviceStr = detail.getString("equipmentNames");
                deviceId = detail.getString("equipmentIds");
                // Each server flag sets both the checkbox and its string, so sendData posts the
                // loaded value even if the listener is not triggered.
                if (detail.getString("isWriteCalednar").equals("0")) {
                    writeSch.setChecked(false);
                    writeSch.setSelected(false);
                    isWrite = "0";
                } else {
                    isWrite = "1";
                    writeSch.setChecked(true);
                    writeSch.setSelected(true);
                }
                if (detail.getString("sms2Remind").equals("0")) {
                    msg_tip.setChecked(false);
                    msg_tip.setSelected(false);
                    isSms2Remind = "0";
                } else {
                    isSms2Remind = "1";
                    msg_tip.setChecked(true);
                    msg_tip.setSelected(true);
                }
                if (detail.getString("smsRemind").equals("0")) {
                    innser_msg_tip.setChecked(false);
                    innser_msg_tip.setSelected(false);
                    isInserMsg = "0";
                } else {
                    isInserMsg = "1";
                    innser_msg_tip.setChecked(true);
                    innser_msg_tip.setSelected(true);
                }
                mDescribe.setText(detail.getString("meetDesc"));
                // A non-empty attachmentId marks the request as having attachments and loads them
                // as old entries.
                if(!detail.getString("attachmentId").isEmpty()){
                    fileFlag=true;
                    getAttachFile(detail);
                }

                // Resend hour and minute are shown as received, and judge later checks that they
                // are digits only.
                tipEdit1.setText(detail.getString("resendHour"));
                tipEdit2.setText(detail.getString("resendMinute"));
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    // 修改 id  所要传递的的所以参数 (会议申请单  修改附带的参数 sid )
    public void sendData(List<Attachment> listBeans,Boolean deleteFile) {
        RequestParams params = new RequestParams();
        String url;
        if (!isNew) {
            params.put("sid", getIntent().getStringExtra("sid"));
            url = Info.MeetingUpdate;
        } else {
            url = Info.MeetingSend;
        }
        params.put("meetName", mName.getText().toString().trim());
        params.put("startTime", mTimeStart.getText().toString().trim());
        params.put("endTime", mTimeEnd.getText().toString().trim());
        params.put("subject", mTitle.getText().toString().trim());
        params.put("managerId", managerId);
        params.put("meetRoomId", roomId);
        params.put("uid", applyPeoUserId);
        params.put("recorderId", noteId);
        params.put("attendee", inAttentId.trim());
        params.put("attendeeOut", mAttendOut.getText().toString().trim());
        params.put("meetDesc", mDescribe.getText().toString().trim());
        params.put("equipmentIds", deviceId);
        params.put("equipmentNames", deviceStr);
        params.put("isWriteCalednar", isWrite);
        params.put("smsRemind", isInserMsg);
        params.put("sms2Remind", isSms2Remind);
        // Empty resend fields are left out of the request entirely.
        if (!tipEdit1.getText().toString().trim().isEmpty()) {
            params.put("resendHour", tipEdit1.getText().toString().trim());
        }
        if (!tipEdit2.getText().toString().trim().isEmpty()) {
            params.put("resendMinute", tipEdit2.getText().toString().trim());
        }
        // The isTBGG field is sent only for the special owner whose form shows cb_tbgg.
        if(getOwner().isTargetOwner("SWJWRCFWZX")){
            params.put("isTBGG",cb_tbgg.isChecked()?"1":"0");
        }
        // Each uploaded descriptor becomes "aid@ym_attachId," and its name "name*", and the old
        // strings from getFile are appended after them. Example: a new file with aid 3, ym m,
        // attachId f, plus old id "1@k_g," gives "3@m_f,1@k_g,"; names "a.jpg*" plus "b.pdf*" give
        // "a.jpg*b.pdf*".
        if (listBeans != null && listBeans.size() != 0) {
            String submitAtMentMsg = "";
            String submitAtMentName = "";
            for (int i = 0; i < listBeans.size(); i++) {
                submitAtMentMsg = submitAtMentMsg + listBeans.get(i).getAid()+"@"+listBeans.get(i).getYm()+"_"+listBeans.get(i).getAttachId() + ",";
                submitAtMentName = submitAtMentName + listBeans.get(i).getAttachName() + "*";
            }
            if (!getAttachMentName.isEmpty()) {
                submitAtMentMsg = submitAtMentMsg + getAttachMentId;
                submitAtMentName = submitAtMentName + getAttachMentName;
            }
            params.put("attachmentName", submitAtMentName);
            params.put("attachmentId", submitAtMentMsg);
        }
        // The path with only old files (getFile with no new entries) passes null, so the stored
        // strings are posted unchanged.
        if (listBeans == null && !getAttachMentId.isEmpty()) {
            params.put("attachmentName", getAttachMentName);
            params.put("attachmentId", getAttachMentId);
        }
        // Used when the loaded request had attachments and the list is now empty, so the server
        // receives empty attachment fields.
        if(deleteFile){
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }
        // A "flag" of "true" closes the screen; otherwise the server's "msg" is shown and the form
        // stays open for another try.
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                LogUtil.e("hpp",object.toString());
                JSONObject object1 = JSON.parseObject(object.toString());
                if (object1.getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    com.pridavo.oa.utils.T.showShort(object1.getString("msg"));
                }

            }

            @Override
            public void onFailure(Object object) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so cancelling a picker leaves the current
        // values in place.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 100 takes the picture only on API level M and above with camera permission
        // granted; otherwise it shows a permission toast.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                com.pridavo.oa.utils.T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        switch (requestCode) {
            // Codes 3 to 5 belong to PhotoUtils, which reports the chosen paths through
            // onPhotoResult.
            case 3:
            case 4:
            case 5:
                photoUtils.onActivityResult(MeetingApplyActivity.this, requestCode, resultCode, data);
                break;
            case 101:
                // The picker's serialized "userBean" is turned into text and parsed back as JSON
                // into a UserBean, whose name is shown and whose uid is posted.
                UserBean userPeoBean1 = JSON.parseObject(data.getSerializableExtra("userBean").toString(), UserBean.class);
                applyPeoStr = userPeoBean1.getName();
                applyPeoUserId = userPeoBean1.getUid();
                mApply.setText(applyPeoStr);
                break;
            case 102:
                UserBean userPeoBean2 = JSON.parseObject(data.getSerializableExtra("userBean").toString(), UserBean.class);
                noteStr = userPeoBean2.getName();
                noteId = userPeoBean2.getUid();
                mNotePeo.setText(noteStr);
                break;
            case 103:
                deviceId = data.getStringExtra("strId");
                deviceStr = data.getStringExtra("str");
                mRoomDevice.setText(deviceStr);
                break;
            case 104:
                managerName = data.getStringExtra("applyPeoName");
                managerId = data.getStringExtra("applyPeoId");
                applyPeoText.setText(managerName);
                break;
            case 105:
                roomStr = data.getStringExtra("deviceName");
                roomId = data.getStringExtra("deviceId");
                roomSpinnerText.setText(roomStr);
                break;
            case 1:
                // Names and uids are joined with commas and no trailing comma. Example: users
                // named "A" (uid "5") and "B" (uid "8") give "A,B" and "5,8"; a null list leaves
                // the previous ids in place.
                userBeanPeo = JSONArray.parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                if (userBeanPeo != null) {
                    inAttentId = "";
                    inAttentStr = "";
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        inAttentStr = inAttentStr + userBeanPeo.get(i).getUserName();
                        inAttentId = inAttentId + userBeanPeo.get(i).getUid();

                        if (i < userBeanPeo.size() - 1) {
                            inAttentStr += ",";
                            inAttentId = inAttentId + ",";
                        }
                    }
                }
                mAttendInner.setText(inAttentStr);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping an attachment opens it by its real path with the online-preview label.
     */
    MyHorizontalScrollView.OnItemClickListener itemListener = (view, position) -> {
        openEnclosure(fileBeans.get(position).getFile_real_path(),getString(R.string.onlineScane));
    };
    public void getAttachFile(JSONObject jsonObject) {
        // Replaces fileBeans with the server's list and marks every entry as old, so getFile and
        // upLoadData treat them as already stored. setAttachment is applied to each entry, and a
        // new adapter is built over the replacement list.
        fileBeans = JSON.parseArray(jsonObject.getString("attachmentList"), Attachment.class);
        if (fileBeans != null && fileBeans.size() != 0) {
            for (int i = 0; i < fileBeans.size(); i++) {
                Attachment filebean = fileBeans.get(i);
                filebean.setOld(true);
                setAttachment(filebean);
            }
        }
        attachAdapter = new MyTaskTakersAdapter(fileBeans, this,this);
        attachScroll.initDatas(attachAdapter);
    }

    public void addimage() {
        showPopd(photoUtils);
    }

    /**
     * Closes the keyboard, then offers three choices: 0 picks from the gallery, 1 takes a photo
     * once camera permission is granted through getXxPermissions, and 2 picks a file.
     */
    public void showPopd(final PhotoUtils photoUtils) {
        CloseKeyBoard();
        final String[] stringItems = {getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        AlertView dialog = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null,
                stringItems, this, AlertView.Style.ActionSheet, (o, position) -> {
            switch (position) {
                case 0:
                    photoUtils.selectActivity(MeetingApplyActivity.this);
                    break;
                case 1:
                    getXxPermissions(MeetingApplyActivity.this, new AbsBaseFuncActivity.CallBack() {
                        @Override
                        public void onNext() {
                            photoUtils.takePicture(MeetingApplyActivity.this);
                        }

                        @Override
                        public void onError(Throwable e) {
                            com.pridavo.oa.utils.T.showShort(R.string.rc_permission_grant_needed);
                        }
                    }, Arrays.asList(Manifest.permission.CAMERA));
                    break;
                case 2:
                    photoUtils.selectFileActivity(MeetingApplyActivity.this);
                    break;
                default:
                    break;
            }
        });
        dialog.setCancelable(true).show();

    }

    /**
     * Runs for permission request 100, and onActivityResult also calls it for the same code.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(this);
    }

    private void setPortraitChangeListener() {
        // Creates the PhotoUtils used by showPopd and by result codes 3 to 5. A null or empty map
        // is ignored.
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {
            @Override
            public void onPhotoResult(Map<String, String> listPath) {
                if (listPath == null || listPath.size() == 0) {
                    return;
                } else {
                    Iterator<String> it = listPath.values().iterator();
                    while (it.hasNext()) {
                        String path = it.next();
                        // Each returned path becomes a new, not-yet-uploaded attachment named
                        // after the text past its last "/". Example: "/sdcard/x/a.jpg" becomes
                        // "a.jpg".
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        Attachment filebean = new Attachment();
                        filebean.setFile_real_path(path);
                        filebean.setAttachName(name);
                        filebean.setOld(false);
                        fileBeans.add(filebean);
                    }
                }
                attachAdapter.notifyDataSetChanged();
                attachScroll.initDatas(attachAdapter);
            }

            @Override
            public void onPhotoCancel() {
            }
        });
    }

    /**
     * Redraws the attachment strip from the current adapter; the passed list is not read.
     */
    @Override
    public void setDate(List<Attachment> listBeans) {
        attachScroll.initDatas(attachAdapter);
    }

    public void getFile() {
        // Rebuilds the old-attachment strings from scratch on every save. Any new file triggers an
        // upload, whose sendData appends these strings. Only old files go straight to
        // sendData(null, false), and an empty list does nothing here.
        Boolean hasNewFile = false;
        Boolean hasOldFile = false;
        getAttachMentId = "";
        getAttachMentName = "";
        for (int i = 0; i < fileBeans.size(); i++) {
            if (!fileBeans.get(i).getOld()) {
                hasNewFile = true;
            } else {
                hasOldFile = true;
                getAttachMentId = getAttachMentId + fileBeans.get(i).getAid() +"@"+fileBeans.get(i).getYm()+"_"+ fileBeans.get(i).getAttachId() + ",";
                getAttachMentName = getAttachMentName + fileBeans.get(i).getAttachName() + "*";
            }
        }
        if ((hasNewFile && hasOldFile) || (hasNewFile && !hasOldFile)) {
            upLoadData();
        } else if (!hasNewFile && hasOldFile) {
            sendData(null,false);
        }

    }

    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "meeting");
        // The array is sized to all attachments, but only the slots of new files are filled; slots
        // of old attachments stay null.
        File[] files = new File[fileBeans.size()];
        for (int i = 0; i < fileBeans.size(); i++) {
            if (!fileBeans.get(i).getOld()) {
                File file = new File(fileBeans.get(i).getFile_real_path().toString());
                files[i] = file;
            }
        }
        params.put("file", files);
        // The company value is "xoa" followed by the stored companyId. The response's "obj" array
        // is parsed into Attachment descriptors and handed to sendData, so the meeting is saved
        // only after the upload succeeds.
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(o.toString());
                List<Attachment> listBeans = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), Attachment.class);
                sendData(listBeans,false);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * The pattern must match the whole string. "", "12" and "007" pass, while "1.5", "-1" and " 3"
     * fail.
     */
    public Boolean isNum(String s) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(s);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @SuppressLint("InflateParams")
    public void cancelMeet(String str) {
        MyDialogTool.showCustomDialog(this, str, new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                if (isNew) {
                    if (fileBeans.size() != 0) {
                        upLoadData();
                    } else {
                        sendData(null,false);
                    }
                } else {
                    if (fileBeans.size() != 0) {
                        getFile();
                    } else if (fileBeans.size() == 0 && fileFlag) {
                        sendData(null,true);
                    } else {
                        sendData(null,false);
                    }
                }
            }

            @Override
            public void setOnCancelListener() {

            }
        });
    }
}

/*
 * Shows one meeting's details, loaded by the intent's "sid", and lets the user act on it or edit
 * and save it. The title's right-hand button opens an action menu in read-only mode; in edit mode
 * the same button validates the form and saves it. Picker screens return their choices through
 * onActivityResult, keyed by request codes 1 and 101–105, and the results land in paired name/id
 * string fields. Saving runs judge, then getFile, then upLoadData when there are new local files,
 * then sendData. fileBeans holds attachments from the server (old) and from the device (new), and
 * the attachment adapter and the upload path share it.
 */
package com.pridavo.oa.activity.meeting.manage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.meeting.apply.MeetingApplyPeoActivity;
import com.pridavo.oa.activity.meeting.equip.MeetingDeviceActivity;
import com.pridavo.oa.activity.meeting.room.MeetingRoomActivity;
import com.pridavo.oa.adapter.MyTaskTakersAdapter;
import com.pridavo.oa.content.ChoosePeoActivity;
import com.pridavo.oa.content.ChoosePeoIMActivity;
import com.pridavo.oa.content.QRCodeGenerateActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.WorkReportCallBackReplay;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.PhotoUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.pickerview.SelectTime;
import com.pridavo.oa.widget.view.MyHorizontalScrollView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MeetingManagerDetailActivity extends BaseActivity implements View.OnClickListener, WorkReportCallBackReplay {
    private TextView title, titleLeft;
    private EditText mName, mTitle, mAttendOut, tipEdit1, tipEdit2;
    private TextView mNotePeo, mApply, mTimeStart, mTimeEnd, mRoom, mAttendInner, roomSpinnerText, applyPeoText, mRoomDevice;
    private EditText mDescribe;
    private ImageView mApplyBut, mNotePeoBut, mInnerBut, mRoomDeviceBut, roomBut, applyPeoBut, fileBtn;
    /**
     * Each chooser keeps a display-name field and an id field side by side. sendData posts only
     * the ids, together with deviceStr, so the on-screen text and these ids must be updated
     * together.
     */
    private String applyPeoStr = "", applyPeoUserId = "", noteStr = "", noteId = "", inAttentStr = "", inAttentId = "",
            managerName = "", managerId = "", deviceStr = "", deviceId = "", roomStr = "", roomId = "";
    private List<UserBean> userBeanPeo = new ArrayList<>();
    /**
     * Flags are kept as the strings "0"/"1" and posted exactly as stored; getData sets them from
     * the server and the checkbox listeners flip them.
     */
    private String isWrite = "0", isInserMsg = "0", isSms2Remind = "0";
    private PopupWindow mPopupWindow;
    private Boolean isEdit = false;
    private CheckBox writeSch, msg_tip, innser_msg_tip;
    private List<Attachment> fileBeans = new ArrayList<>();
    private MyTaskTakersAdapter attachAdapter;
    private MyHorizontalScrollView attachScroll;
    private PhotoUtils photoUtils;
    /**
     * Filled by getFile with the encoded ids and names of attachments already on the server, and
     * appended by sendData after any newly uploaded ones.
     */
    private String getAttachMentId = "", getAttachMentName = "";
    /**
     * Set when the loaded meeting had attachments, so that saving with an empty list clears them
     * on the server rather than leaving them untouched.
     */
    private Boolean fileFlag = false;
    /**
     * strJson holds the QR payload built in getData; it stays empty until the detail request
     * succeeds.
     */
    private String doFlag = "", strJson = "";
    private RelativeLayout relayoutcode;
    /**
     * Assigned only when the attendee picker returns without data; back() clears its shared map.
     */
    SelectDataImpl data1;

    @Override
    public int getContentLayout() {
        return R.layout.activity_metting_apply;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Listeners are attached before getData runs, so the checkbox listeners are already live
        // when getData calls setChecked; getData therefore sets the flag strings itself
        // afterwards. photoUtils is created here before any attachment action can use it.
        setBack(v -> back(v));
        initView();
        setPortraitChangeListener();
        setListener();
        getData();


    }

    private void initView() {
        title = findViewById(R.id.textTitleName);
        titleLeft = findViewById(R.id.textTitleRight);
        mName = findViewById(R.id.mName);
        mTitle = findViewById(R.id.mTitle);
        mApply = findViewById(R.id.mApply);
        mTimeEnd = findViewById(R.id.mTimeEnd);
        mTimeStart = findViewById(R.id.mTimeStart);
        mRoom = findViewById(R.id.mRoom);
        mNotePeo = findViewById(R.id.mNotePeo);
        mAttendOut = findViewById(R.id.mAttendOut);
        mAttendInner = findViewById(R.id.mAttendInner);
        roomSpinnerText = findViewById(R.id.roomSpinnerText);
        applyPeoText = findViewById(R.id.applyPeoText);
        mRoomDevice = findViewById(R.id.mRoomDevice);
        mDescribe = findViewById(R.id.mDescribe);
        writeSch = findViewById(R.id.writeSch);
        msg_tip = findViewById(R.id.msg_tip);
        innser_msg_tip = findViewById(R.id.innser_msg_tip);
        title = (TextView) findViewById(R.id.textTitleName);
        mApplyBut = (ImageView) findViewById(R.id.mApplyBut);
        mNotePeoBut = (ImageView) findViewById(R.id.mNotePeoBut);
        applyPeoBut = (ImageView) findViewById(R.id.applyPeoBut);
        mInnerBut = (ImageView) findViewById(R.id.mInnerBut);
        mRoomDeviceBut = (ImageView) findViewById(R.id.mRoomDeviceBut);
        roomBut = (ImageView) findViewById(R.id.roomBut);
        fileBtn = (ImageView) findViewById(R.id.fileBtn);
        attachScroll = findViewById(R.id.attachScroll);
        tipEdit1 = (EditText) findViewById(R.id.tipEdit1);
        tipEdit2 = (EditText) findViewById(R.id.tipEdit2);
        relayoutcode = (RelativeLayout) findViewById(R.id.relayoutcode);
        // The QR-code row is always shown on this screen; tapping it opens the QR generator with
        // strJson.
        relayoutcode.setVisibility(View.VISIBLE);
        title.setText(R.string.meeting_detail);
        titleLeft.setText(getString(R.string.roletodo));
        // The screen starts read-only; only the third menu item (meeting_pop3) turns on edit mode.
        isEdit = false;
        // The adapter is bound to the initial empty list; getAttachFile replaces both the list and
        // the adapter once server attachments arrive.
        attachAdapter = new MyTaskTakersAdapter(fileBeans, this, this);
        setTextColor(getResources().getColor(R.color.textcolor_gray), isEdit);
    }

    // listener
    public void setListener() {
        mApplyBut.setOnClickListener(this);
        mTimeStart.setOnClickListener(this);
        mTimeEnd.setOnClickListener(this);
        mNotePeoBut.setOnClickListener(this);
        mInnerBut.setOnClickListener(this);
        mRoomDeviceBut.setOnClickListener(this);
        roomBut.setOnClickListener(this);
        applyPeoBut.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        relayoutcode.setOnClickListener(this);
        writeSch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the stored value instead of reading isChecked, so the string stays in step
                // with the box only while each check change fires this listener once.
                if (isWrite.equals("0")) {
                    isWrite = "1";
                } else {
                    isWrite = "0";
                }

            }
        });
        msg_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isSms2Remind.equals("0")) {
                    isSms2Remind = "1";
                } else {
                    isSms2Remind = "0";
                }
            }
        });
        innser_msg_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isInserMsg.equals("0")) {
                    isInserMsg = "1";
                } else {
                    isInserMsg = "0";
                }
            }
        });
        // Tapping an attachment opens its local path via openEnclosure.
        attachScroll.setOnItemClickListener(onItemListener);
    }

    /**
     * Switches the form between read-only and editable by setting text colour and focus/enablement
     * on most fields and picker buttons. mAttendOut, mDescribe, the reminder edits and the
     * checkboxes are not touched here. It also tells the adapter whether attachments may be
     * deleted and rebuilds the scroll row so the change shows.
     */
    public void setTextColor(int colorId, Boolean editFlag) {
        mName.setTextColor(colorId);
        mName.setFocusable(editFlag);
        mName.setFocusableInTouchMode(editFlag);
        mTitle.setTextColor(colorId);
        mTitle.setFocusable(editFlag);
        mTitle.setFocusableInTouchMode(editFlag);
        mApplyBut.setClickable(editFlag);
        mApplyBut.setEnabled(editFlag);
        mNotePeoBut.setClickable(editFlag);
        mNotePeoBut.setEnabled(editFlag);
        applyPeoBut.setClickable(editFlag);
        applyPeoBut.setEnabled(editFlag);
        mInnerBut.setClickable(editFlag);
        mInnerBut.setEnabled(editFlag);
        mRoomDeviceBut.setClickable(editFlag);
        mRoomDeviceBut.setEnabled(editFlag);
        roomBut.setClickable(editFlag);
        roomBut.setEnabled(editFlag);
        fileBtn.setClickable(editFlag);
        fileBtn.setEnabled(editFlag);
        mApply.setTextColor(colorId);
        mApply.setFocusable(editFlag);
        mApply.setFocusableInTouchMode(editFlag);
        mTimeStart.setTextColor(colorId);
        mTimeStart.setEnabled(editFlag);
        mTimeStart.setFocusableInTouchMode(editFlag);
        mTimeEnd.setTextColor(colorId);
        mTimeEnd.setEnabled(editFlag);
        mTimeEnd.setFocusableInTouchMode(editFlag);
        mNotePeo.setTextColor(colorId);
        mNotePeo.setFocusable(editFlag);
        mNotePeo.setFocusableInTouchMode(editFlag);
        mAttendInner.setTextColor(colorId);
        mAttendInner.setFocusable(editFlag);
        mAttendInner.setFocusableInTouchMode(editFlag);
        mRoomDevice.setTextColor(colorId);
        mRoomDevice.setFocusable(editFlag);
        mRoomDevice.setFocusableInTouchMode(editFlag);
        applyPeoText.setTextColor(colorId);
        applyPeoText.setFocusable(editFlag);
        applyPeoText.setFocusableInTouchMode(editFlag);
        attachAdapter.setDelet(editFlag);
        attachAdapter.notifyDataSetChanged();
        attachScroll.initDatas(attachAdapter);
    }

    @SuppressLint({"RtlHardcoded", "InflateParams"})
    private void showPop() {

        // The popup is built and filtered only on first use, so the intent's "status" is read
        // once. It is anchored top-right, below a 50dp bar plus the status bar; at density 3 that
        // is 150px plus the status-bar height.
        if (mPopupWindow == null) {

            // 加载弹出框的布局
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_meeting, null);

            // 绑定菜单项的点击事件
            TextView meeting_pop1 = (TextView) contentView.findViewById(R.id.meeting_pop1);
            TextView meeting_pop2 = (TextView) contentView.findViewById(R.id.meeting_pop2);
            TextView meeting_pop3 = (TextView) contentView.findViewById(R.id.meeting_pop3);
            TextView meeting_pop4 = (TextView) contentView.findViewById(R.id.meeting_pop4);
            TextView meeting_pop5 = (TextView) contentView.findViewById(R.id.meeting_pop5);
            View view1 = contentView.findViewById(R.id.view1);
            View view2 = contentView.findViewById(R.id.view2);
            View view3 = contentView.findViewById(R.id.view3);
            View view4 = contentView.findViewById(R.id.view4);
            // The status code decides which actions remain: "1" and "4" hide item 5; "2" hides
            // items 1–3; "3" leaves only item 5; "5" leaves only item 4; any other value shows all
            // five.
            String status = getIntent().getStringExtra("status");
            if (status.equals("1")) {
                view4.setVisibility(View.GONE);
                meeting_pop5.setVisibility(View.GONE);
            } else if (status.equals("2")) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                meeting_pop1.setVisibility(View.GONE);
                meeting_pop2.setVisibility(View.GONE);
                meeting_pop3.setVisibility(View.GONE);
            } else if (status.equals("3")) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                meeting_pop1.setVisibility(View.GONE);
                meeting_pop2.setVisibility(View.GONE);
                meeting_pop3.setVisibility(View.GONE);
                meeting_pop4.setVisibility(View.GONE);
            } else if (status.equals("4")) {
                view4.setVisibility(View.GONE);
                meeting_pop5.setVisibility(View.GONE);
            } else if (status.equals("5")) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                meeting_pop5.setVisibility(View.GONE);
                meeting_pop1.setVisibility(View.GONE);
                meeting_pop2.setVisibility(View.GONE);
                meeting_pop3.setVisibility(View.GONE);
            }
            // Wrap-content size, with a focusable, outside-touchable window and an empty bitmap
            // background, so a tap outside dismisses it.
            mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置PopupWindow可获得焦点
            mPopupWindow.setFocusable(true);
            //点击空白处时，隐藏掉pop窗口
            mPopupWindow.setOutsideTouchable(true);
            //设置PopupWindow的背景
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getApplicationContext().getResources(), (Bitmap) null));

            // All menu items route to this activity's onClick, which handles them by view id.
            meeting_pop1.setOnClickListener(this);
            meeting_pop2.setOnClickListener(this);
            meeting_pop3.setOnClickListener(this);
            meeting_pop4.setOnClickListener(this);
            meeting_pop5.setOnClickListener(this);
        }
        // 设置好参数之后再show
        mPopupWindow.showAtLocation(titleLeft, Gravity.RIGHT | Gravity.TOP, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())
                + DisplayUtil.getStatusBarHeight(getApplicationContext()));
    }

    //judge
    public void judge() {
        // Checks run in order and stop at the first failure, each showing its own toast. Emptiness
        // of the start and end times is tested only after their parsed values have been compared.
        if (mName.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.meetingTip1));
            return;
        } else if (mTitle.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.meetingTip2));
            return;
        } else if (mApply.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.meetingTip3));
            return;
        } else if (DateUtils
                .getStringToDate(mTimeStart.getText().toString(), 11) > DateUtils
                .getStringToDate(mTimeEnd.getText().toString(), 11)) {
            // Rejects a start that parses later than its end; equal times pass.
            T.showShort(getString(R.string.schTip1));
            return;
        } else if (mTimeStart.getText().toString().trim().isEmpty()
                || mTimeEnd.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.meetingTip4));
            return;
        } else if (roomSpinnerText.getText().toString().trim().isEmpty()) {
            T.showShort(getString(R.string.meetingTip5));
            return;

        } else if (!mNotePeo.getText().toString().trim().isEmpty() && !applyPeoUserId.equals(noteId)) {
            // A non-empty recorder whose id differs from the applicant's uid is rejected, so a
            // recorder is accepted only when it is the applicant.
            T.showShort(getString(R.string.MeetingTip5));
            return;
        } else if (applyPeoText.getText().toString().isEmpty()) {
            T.showShort("请填写审批管理员");
            return;
        } else if (!isNum(tipEdit1.getText().toString().trim())) {
            // isNum accepts an empty string, so a blank reminder passes here and sendData then
            // leaves that parameter out.
            T.showShort("提醒时间请填写数字");
            return;
        } else if (!isNum(tipEdit2.getText().toString().trim())) {
            T.showShort("提醒时间请填写数字");
            return;
        }

        // With no attachments left: if the meeting loaded with some (fileFlag), sendData is told
        // to clear them; otherwise nothing about attachments is sent.
        if (fileBeans.size() != 0) {
            getFile();
        } else if (fileBeans.size() == 0 && fileFlag) {
            sendData(null, true);
        } else {
            sendData(null, false);
        }

    }

    //getData
    public void getData() {
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        // 显示加载进度
        DialogUtil.getInstance().showProgressDialog(this);

        RequestGet(Info.MeetingDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject tab = JSON.parseObject(result.toString());
                JSONObject qrJson = new JSONObject();
                qrJson.put("mark", "SID_MEETING");
                qrJson.put("sid", getIntent().getStringExtra("sid"));
                strJson = qrJson.toString();
                JSONObject obj = tab.getJSONObject("object");
                mName.setText(obj.getString("meetName"));
                mTitle.setText(obj.getString("subject"));
                mApply.setText(obj.getString("userName"));
                applyPeoUserId = obj.getString("uid");
                mTimeStart.setText(obj.getString("startTime"));
                mTimeEnd.setText(obj.getString("endTime"));
                roomId = obj.getString("meetRoomId");
                roomSpinnerText.setText(obj.getString("meetRoomName"));
                mNotePeo.setText(obj.getString("recorderName"));
                if (!obj.getString("recorderName").isEmpty()) {
                    noteId = obj.getString("recorderId");
                }
                applyPeoText.setText(obj.getString("managerName"));
                managerId = obj.getString("managerId");
                mAttendOut.setText(obj.getString("attendeeOut"));
                mAttendInner.setText(obj.getString("attendeeName"));
                inAttentId = obj.getString("attendee");
                inAttentStr = obj.getString("attendeeName");
                mRoomDevice.setText(obj.getString("equipmentNames"));
                deviceStr = obj.getString("equipmentNames");
                deviceId = obj.getString("equipmentIds");

                if (obj.getString("isWriteCalednar").equals("0")) {
                    writeSch.setChecked(false);
                    writeSch.setSelected(false);
                    isWrite = "0";
                } else {
                    writeSch.setChecked(true);
                    writeSch.setSelected(true);
                    isWrite = "1";
                }
                if (obj.getString("sms2Remind").equals("0")) {
                    msg_tip.setChecked(false);
                    msg_tip.setSelected(false);
                    isSms2Remind = "0";
                } else {
                    msg_tip.setChecked(true);
                    msg_tip.setSelected(true);
                    isSms2Remind = "1";
                }
                if (obj.getString("smsRemind").equals("0")) {
                    innser_msg_tip.setChecked(false);
                    innser_msg_tip.setSelected(false);
                    isInserMsg = "0";
                } else {
                    innser_msg_tip.setChecked(true);
                    innser_msg_tip.setSelected(true);
                    isInserMsg = "1";
                }
                mDescribe.setText(obj.getString("meetDesc"));
                if (!obj.getString("attachmentId").isEmpty()) {
                    fileFlag = true;
                    getAttachFile(obj);
                }
                tipEdit1.setText(obj.getString("resendHour"));
                tipEdit2.setText(obj.getString("resendMinute"));
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object errorMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    //sendData
    public void sendData(List<Attachment> filesList, Boolean deleteFile) {
        // Posts the full edited meeting to the update endpoint under the same sid. filesList
        // carries freshly uploaded attachments, and deleteFile forces empty attachment fields.
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        String url = Info.MeetingUpdate;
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
        // Reminder hour and minute are sent only when filled in, so blank fields are omitted
        // rather than posted as "".
        if (!tipEdit1.getText().toString().trim().isEmpty()) {
            params.put("resendHour", tipEdit1.getText().toString().trim());
        }
        if (!tipEdit2.getText().toString().trim().isEmpty()) {
            params.put("resendMinute", tipEdit2.getText().toString().trim());
        }

        // Each uploaded file becomes "aid@ym_attachId," and its name "name*". For example, aid
        // "3", ym "y", attachId "k" and name "a.jpg" give "3@y_k," and "a.jpg*". Old attachments
        // from getFile follow in the same format.
        if (filesList != null && filesList.size() != 0) {
            String attachId = "";
            String attachFlagName = "";
            for (int i = 0; i < filesList.size(); i++) {
                attachId = attachId + filesList.get(i).getAid() + "@" + filesList.get(i).getYm() + "_" + filesList.get(i).getAttachId() + ",";
                attachFlagName = attachFlagName + filesList.get(i).getAttachName() + "*";
            }
            if (!getAttachMentName.isEmpty()) {
                attachId = attachId + getAttachMentId;
                attachFlagName = attachFlagName + getAttachMentName;
            }
            params.put("attachmentName", attachFlagName);
            params.put("attachmentId", attachId);
        }
        // With no upload, the old attachments prepared by getFile are resent as they are. A
        // non-null but empty filesList sends neither attachment field.
        if (filesList == null && !getAttachMentId.isEmpty()) {
            params.put("attachmentName", getAttachMentName);
            params.put("attachmentId", getAttachMentId);
        }
        // Applied last, so it overrides both branches above.
        if (deleteFile) {
            params.put("attachmentName", "");
            params.put("attachmentId", "");
        }
        // On a "true" flag the finish goes through AppManager's current activity; otherwise the
        // server's message is shown and the form stays open for correction.
        RequestPost_Host(url, params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                LogUtil.e("hpp", json.toString());
                JSONObject jo = JSON.parseObject(json.toString());
                if (jo.getString("flag").equals("true")) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(jo.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object errotMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picker results come back through onActivityResult under these request codes: 101
            // applicant, 102 recorder, 1 attendees, 103 equipment, 104 approval manager, 105 room.
            case R.id.mApplyBut:// 申请人 点击
                Intent intentApply = new Intent(this, ChoosePeoIMActivity.class);
                intentApply.putExtra("select", "true");
                startActivityForResult(intentApply, 101);
                break;
            case R.id.mTimeStart:
                SelectTime mTime1 = new SelectTime(this);
                mTime1.showTimerPicker(R.layout.dialog_timepicker, mTimeStart);

                break;
            case R.id.mTimeEnd:
                SelectTime mTime2 = new SelectTime(this);
                mTime2.showTimerPicker(R.layout.dialog_timepicker, mTimeEnd);

                break;
            case R.id.mNotePeoBut:// 记录员 点击
                Intent intentNote = new Intent(this, ChoosePeoIMActivity.class);
                intentNote.putExtra("select", "true");
                startActivityForResult(intentNote, 102);
                break;
            case R.id.mInnerBut:// 参会人员 点击
                Intent inner = new Intent(this, ChoosePeoActivity.class);
                inner.putExtra("request", 1);
                // Hands the current attendee list to the picker as a Serializable extra.
                inner.putExtra("userBeanPeo", (Serializable) userBeanPeo);
                startActivityForResult(inner, 1);
                break;
            case R.id.mRoomDeviceBut:    //会议器材
                Intent intents = new Intent(this, MeetingDeviceActivity.class);
                intents.putExtra("equipDevice", deviceId);
                startActivityForResult(intents, 103);
                break;
            case R.id.roomBut:
                Intent roomBut = new Intent(this, MeetingRoomActivity.class);
                roomBut.putExtra("roomId", roomId);
                startActivityForResult(roomBut, 105);
                break;
            case R.id.applyPeoBut://审批管理员
                Intent applyBut = new Intent(this, MeetingApplyPeoActivity.class);
                applyBut.putExtra("userpeoId", managerId);
                startActivityForResult(applyBut, 104);
                break;
            case R.id.textTitleRight:
                // The same title button means "save" in edit mode and "open the action menu"
                // otherwise.
                if (isEdit)
                    judge();
                else
                    showPop();
                break;
            // Menu items 1, 2 and 5 send status codes "2", "4" and "5" through prove. Item 3
            // switches to edit mode, and item 4 asks before deleting.
            case R.id.meeting_pop1:
                doFlag = "1";
                mPopupWindow.dismiss();
                prove("2");
                break;
            case R.id.meeting_pop2:
                doFlag = "2";
                mPopupWindow.dismiss();
                prove("4");
                break;
            case R.id.meeting_pop3:
                doFlag = "3";
                mPopupWindow.dismiss();
                // Entering edit mode relabels the button as save and re-enables the fields through
                // setTextColor. There is no path back to read-only except leaving the screen.
                isEdit = true;
                titleLeft.setText(R.string.save);
                setTextColor(getResources().getColor(R.color.textcolor_black), isEdit);
                break;
            case R.id.meeting_pop4:
                doFlag = "4";
                mPopupWindow.dismiss();
                deleteJudge();
                break;
            case R.id.meeting_pop5:
                doFlag = "5";
                mPopupWindow.dismiss();
                prove("5");
                break;
            case R.id.relayoutcode:
                Intent intents3 = new Intent(this, QRCodeGenerateActivity.class);
                intents3.putExtra("strJson", strJson);
                startActivity(intents3);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a status change for this sid. It shows a success toast or the server's message and
     * does not reload the details or close the screen.
     */
    public void prove(String status) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("status", status);
        params.put("sid", getIntent().getStringExtra("sid"));
        RequestGet(Info.MeetingPro, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject tab = JSON.parseObject(result.toString());
                if (tab.getBoolean("flag")) {
                    T.showShort(getString(R.string.success));
                } else {
                    T.showShort(tab.getString("msg"));
                }

            }

            @Override
            public void onFailure(Object errorMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Asks for confirmation first; only the confirm callback calls delete, and cancel does
     * nothing.
     */
    public void deleteJudge() {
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
        RequestParams params = new RequestParams();
        params.put("sid", getIntent().getStringExtra("sid"));
        // On a "true" flag the server's message is shown and the screen closes; any other flag
        // shows a generic failure. Network failures are ignored silently.
        RequestGet(Info.MeetingDelete, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                if (jsonObject.getString("flag").equals("true")) {
                    T.showShort(jsonObject.getString("msg"));
                    AppManager.getAppManager().finishActivity();
                } else {
                    T.showShort(getString(R.string.delfail));
                }
            }

            @Override
            public void onFailure(Object errorMsg) {

            }
        });
    }

    /**
     * Called by the permission library once request 100 is granted, and also from onActivityResult
     * for code 100.
     */
    @PermissionSuccess(requestCode = 100)
    private void takePicture() {
        photoUtils.takePicture(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For code 100, the camera opens only on API 23+ with CAMERA granted; on older APIs this
        // branch shows the permission toast.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
            }
        }
        // Pickers 101–105 return nothing when cancelled. Their cases below read data without a
        // null check, so they must stop here; code 1 is excluded because it has its own fallback.
        if (data == null && requestCode >= 101 && requestCode <= 105) {
            return;
        }
        switch (requestCode) {
            // Attendees come either from the returned JSON or, with no data, from the shared
            // selection map in SelectDataImpl.
            case 1:
                if (data != null) {
                    userBeanPeo = JSONArray
                            .parseArray(data.getSerializableExtra("user").toString(), UserBean.class);
                } else {
                    if (userBeanPeo != null && userBeanPeo.size() > 0) {
                        userBeanPeo.clear();
                    }
                    data1 = SelectDataImpl.getSelectIntence();
                    for (Map.Entry<String, UserBean> conent : data1.getMapData().entrySet()) {
                        userBeanPeo.add(conent.getValue());
                    }
                }
                // Rebuilds the comma-joined names and ids in matching order, with no trailing
                // comma. For example, users (A,u1) and (B,u2) give "A,B" and "u1,u2".
                if (userBeanPeo != null) {
                    inAttentStr = "";
                    inAttentId = "";
                    for (int i = 0; i < userBeanPeo.size(); i++) {
                        inAttentStr += userBeanPeo.get(i).getUserName();
                        inAttentId += userBeanPeo.get(i).getUid();
                        if (i < userBeanPeo.size() - 1) {
                            inAttentStr += ",";
                            inAttentId += ",";
                        }
                    }

                }
                mAttendInner.setText(inAttentStr);
                break;
            case 3:
            case 4:
            case 5:
                // Codes 3–5 belong to PhotoUtils; it reports picked files through the
                // onPhotoResult callback set in setPortraitChangeListener.
                photoUtils.onActivityResult(MeetingManagerDetailActivity.this, requestCode, resultCode, data);
                break;
            case 101:
                UserBean bean = JSON.parseObject(data.getSerializableExtra("userBean").toString(), UserBean.class);
                applyPeoStr = bean.getUserName();
                applyPeoUserId = bean.getUid();
                mApply.setText(applyPeoStr);
                break;
            case 102:
                UserBean bean2 = JSON.parseObject(data.getSerializableExtra("userBean").toString(), UserBean.class);
                noteStr = bean2.getUserName();
                noteId = bean2.getUid();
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

        }
    }

    public void getAttachFile(JSONObject obj) {
        // Marks every server attachment as old, so getFile re-encodes it instead of uploading it.
        // A new adapter is needed because fileBeans now points to a different list than the one
        // the first adapter was built with.
        fileBeans = JSON.parseArray(obj.getString("attachmentList"), Attachment.class);
        if (fileBeans != null && fileBeans.size() != 0) {
            for (int j = 0; j < fileBeans.size(); j++) {
                Attachment attach = fileBeans.get(j);
                attach.setOld(true);
                setAttachment(attach);
            }
        }
        attachAdapter = new MyTaskTakersAdapter(fileBeans, this, this);
        attachScroll.initDatas(attachAdapter);
    }


    public void addimage(View v) {
        // Opens the chooser for gallery, camera or file, using the shared photoUtils.
        showPopd(photoUtils);
    }

    private void setPortraitChangeListener() {
        // Each returned path becomes a new (not old) attachment named after its last "/" segment,
        // for example "/dir/a.jpg" gives "a.jpg". It is appended to fileBeans, so the next save
        // uploads it.
        photoUtils = new PhotoUtils(new PhotoUtils.OnPhotoResultListener() {

            @Override
            public void onPhotoResult(Map<String, String> map) {
                if (map != null && map.size() != 0) {
                    for (String value : map.values()) {
                        String name = value.substring(value.lastIndexOf("/") + 1);
                        Attachment photoAttachBean = new Attachment();
                        photoAttachBean.setFile_real_path(value);
                        photoAttachBean.setAttachName(name);
                        photoAttachBean.setOld(false);
                        fileBeans.add(photoAttachBean);
                    }
                    attachAdapter.notifyDataSetChanged();
                    attachScroll.initDatas(attachAdapter);
                }
            }

            @Override
            public void onPhotoCancel() {

            }
        });
    }

    @Override
    public void setDate(List<Attachment> fileBeans) {
        // Callback from the attachment adapter; the passed list is ignored and the row is simply
        // rebuilt from the current adapter.
        attachScroll.initDatas(attachAdapter);

    }

    MyHorizontalScrollView.OnItemClickListener onItemListener = new MyHorizontalScrollView.OnItemClickListener() {

        @Override
        public void onClick(View view, int pos) {
            LogUtil.e("TAG_GSB", "pos===" + pos);
            // pos indexes fileBeans directly, so the row's order must match the list's.
            openEnclosure(fileBeans.get(pos).getFile_real_path());
        }

    };

    public void getFile() {
        // Sorts attachments into new local files and ones already on the server. Any local file
        // means an upload first; only old ones go straight to sendData, which uses the ids built
        // here. The caller guarantees the list is not empty, so one branch always runs.
        Boolean hasLocalFile = false, hasOldFile = false;
        getAttachMentId = "";
        getAttachMentName = "";
        for (int i = 0; i < fileBeans.size(); i++) {
            if (!fileBeans.get(i).getOld()) {
                hasLocalFile = true;
            } else {
                hasOldFile = true;
                // Appends to getAttachMentId, which this method resets before the loop.
                getAttachMentId = getAttachMentId + fileBeans.get(i).getAid() + "@" + fileBeans.get(i).getYm()
                        + "_" + fileBeans.get(i).getAttachId() + ",";
                getAttachMentName = getAttachMentName + fileBeans.get(i).getAttachName() + "*";
            }
        }
        if ((hasLocalFile && hasOldFile) || (hasLocalFile && !hasOldFile)) {
            upLoadData();
        } else if (!hasLocalFile && hasOldFile) {
            sendData(null, false);
        }
    }

    private void upLoadData() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("module", "meeting");
        // The array is sized to all attachments with matching indexes, and only entries for new
        // local files are filled; slots for old attachments stay null.
        File[] files = new File[this.fileBeans.size()];
        for (int i = 0; i < fileBeans.size(); i++) {
            if (!fileBeans.get(i).getOld()) {
                files[i] = new File(fileBeans.get(i).getFile_real_path().toString());
            }
        }
        params.put("file", files);
        // The company parameter is "xoa" followed by the stored companyId, or just "xoa" if none
        // is stored.
        params.put("company", "xoa" + Cfg.loadStr("companyId", ""));
        RequestPost_UpLoadFile(Info.UpFile, params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject obj = JSON.parseObject(result.toString());
                // The server returns the uploaded files' records under "obj"; these become
                // filesList for sendData, which appends the old attachments after them.
                List<Attachment> filesList = JSON.parseArray(obj.getJSONArray("obj").toString(),
                        Attachment.class);
                sendData(filesList, false);
                DialogUtil.getInstance().dismissProgressDialog();

            }

            @Override
            public void onFailure(Object errorMsg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }

        });
    }

    public Boolean isNum(String str) {
        // "[0-9]*" must match the whole string. "12" and "" pass, while "1.5", "-1" and " 3" fail;
        // callers trim first.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches() == false) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        // Clears the shared selection map only if this screen used it, so a later picker does not
        // start with leftover attendees.
        if (data1 != null && data1.getMapData() != null) {
            data1.removeMap();
        }
        AppManager.getAppManager().finishActivity(this);
    }


    public void showPopd(final PhotoUtils utils) {
        CloseKeyBoard();

        // Action-sheet positions match this array: 0 gallery, 1 camera, 2 file.
        String[] str = new String[]{getString(R.string.str_choosephoto), getString(R.string.str_takephoto), getString(R.string.str_takefile)};
        mAlertView = new AlertView(getString(R.string.chooseFileType), null, getString(R.string.text_cancel), null,
                str, this, AlertView.Style.ActionSheet, (alertView, position) -> {
                    switch (position) {
                        case 0:
                            utils.selectActivity(MeetingManagerDetailActivity.this);
                            break;
                        case 1:
                            // The camera opens only after the CAMERA permission callback succeeds;
                            // on refusal a toast is shown and nothing is picked.
                            getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
                                @Override
                                public void onNext() {
                                    utils.takePicture(MeetingManagerDetailActivity.this);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    T.showShort(R.string.rc_permission_grant_needed);
                                }
                            }, Arrays.asList(new String[]{Manifest.permission.CAMERA}));
                            break;
                        case 2:
                            utils.selectFileActivity(MeetingManagerDetailActivity.this);
                            break;
                    }
                });
        mAlertView.setCancelable(true).show();
    }
}

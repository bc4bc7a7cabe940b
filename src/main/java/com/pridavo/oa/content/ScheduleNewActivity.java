/*
 * A screen for creating a schedule entry, or for showing one passed in the intent and then editing
 * or deleting it. bindView reads the "flag" and "schedule" extras, fills the fields and picks the
 * mode. The right title button either unlocks editing or validates and saves. Saving posts the
 * fields to the add or edit endpoint; on success it may also write a device calendar event, then
 * returns result 5 and finishes. The fields isput, dtype, calLevelStr, calId, takerStr and
 * ownerStr are shared between the listeners and the request builder.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalnelor.chatdemo.utils.TimeUtil;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.CalanderTools;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.TimeUtilTool;

public class ScheduleNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also gates the two time pickers, which open only while this is true.
     */
    private boolean isput = true;//区分修改按钮的状态 true保存 false编辑
    private PopupWindow popupWindow;

    private ScheMegBean scheMegBean;
    /**
     * "1" goes with the radio button held in work and "2" with the one in self; sent as calType.
     */
    private String dtype = "1";
    /**
     * Empty means no priority chosen, and saving is refused in that case; the popup sets "1" to
     * "4".
     */
    private String calLevelStr = "";
    /**
     * Endpoint suffix, chosen again on every save.
     */
    private String url = "addCalender";

    private RadioGroup group;
    private RadioButton work;
    private RadioButton self;
    private EditText message;
    private TextView begin_time;
    private TextView end_time;
    private TextView calLevel;
    private TextView textView4;
    private TextView tv_delete;
    private ToggleButton togglebtn;

    private View viewTog;
    private TextView toptext;
    private TextView righttext;

    private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6;
    private int flag;//标记是通过点击详情进入的

    /**
     * Empty for a new entry; the request adds calId, take and owner only when the matching string
     * is non-empty.
     */
    private String calId = "";
    private String takerStr = "";
    private String ownerStr = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_sche_new;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent; only 1 selects detail mode.
        flag = getIntent().getIntExtra("flag", 0);
        // Can be null outside detail mode; it is read only under flag 1 and when a delete is
        // confirmed.
        scheMegBean = (ScheMegBean) getIntent().getSerializableExtra("schedule");
        initView();
        initListener();
        if (flag == 1) {
            toptext.setText(R.string.schDetail);
            righttext.setText(getString(R.string.editorMsg));
            // Any calType other than "1" is shown and kept as type "2".
            if (scheMegBean.getCalType().equals("1")) {
                work.setChecked(true);
                work.setSelected(true);
                dtype = "1";
            } else {
                self.setChecked(true);
                self.setSelected(true);
                dtype = "2";
            }
            if (scheMegBean.getTaker() != null) {
                takerStr = scheMegBean.getTaker();
            }
            if (scheMegBean.getOwner() != null) {
                ownerStr = scheMegBean.getOwner();
            }
            // Appends ":00" as a seconds field, like the seconds part of the pattern the pickers
            // write; this text is parsed again on save.
            begin_time.setText(scheMegBean.getStim() + ":00");
            end_time.setText(scheMegBean.getEtim() + ":00");
            message.setText(scheMegBean.getContent());
            calLevelStr = scheMegBean.getCalLevel();
            calLevel.setText(getCel(scheMegBean.getCalLevel()));

            // Detail mode starts read-only: the pickers stay closed and the right button first
            // acts as an edit switch.
            isput = false;
            message.setEnabled(false);
            calId = scheMegBean.getCalId();
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText(getString(R.string.dialog_str_query_delete));

            // The calendar-sync toggle and its label stay hidden until edit is pressed.
            togglebtn.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            viewTog.setVisibility(View.GONE);
        } else {
            togglebtn.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            viewTog.setVisibility(View.VISIBLE);
            // Matches the empty starting calLevelStr.
            calLevel.setText(getString(R.string.unspecified));
            // INVISIBLE keeps the view's layout space while hiding it.
            tv_delete.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        setBack(view -> back(view));
        toptext = (TextView) findViewById(R.id.textTitleName);
        righttext = (TextView) findViewById(R.id.textTitleRight);
        calLevel = (TextView) findViewById(R.id.calLevel);
        group = (RadioGroup) findViewById(R.id.rg_sche_radiogroup);
        work = (RadioButton) findViewById(R.id.rg_sche_radio0);
        self = (RadioButton) findViewById(R.id.rg_sche_radio1);
        message = (EditText) findViewById(R.id.et_sche_message);
        begin_time = (TextView) findViewById(R.id.tv_sche_begin_time);
        textView4 = (TextView) findViewById(R.id.TextView04);
        end_time = (TextView) findViewById(R.id.tv_sche_endtime);
        tv_delete = (TextView) findViewById(R.id.textTitleRight2);
        togglebtn = (ToggleButton) findViewById(R.id.togglebtn);
        viewTog = findViewById(R.id.viewTog);
        // Default texts for a new entry; bindView overrides them in detail mode, so this must run
        // first.
        toptext.setText(R.string.addSch);
        righttext.setText(getString(R.string.save));
    }

    /**
     * 新建或编辑日程接口
     */
    public void newScheduleData(String action) {
        // Stays up until one of the two callbacks below dismisses it.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("calLevel", calLevelStr);
        params.put("calType", dtype);
        // The reminder is always sent as empty day and hour and 10 minutes.
        params.put("beforeDay", "");
        params.put("beforeHour", "");
        params.put("beforeMin", "10");
        params.put("content", message.getText().toString());
        // Both times come from the displayed text with format code 11, the same conversion onClick
        // uses to validate them.
        params.put("endTime", Long.valueOf(DateUtils.getStringToDate(end_time.getText().toString(), 11)));
        params.put("calTime", Long.valueOf(DateUtils.getStringToDate(begin_time.getText().toString(), 11)));
        params.put("userId", Cfg.loadStr("userId", ""));
        if (!calId.isEmpty()) {
            params.put("calId", calId);
        }
        if (!takerStr.isEmpty()) {
            params.put("take", takerStr);
        }
        if (!ownerStr.isEmpty()) {
            params.put("owner", ownerStr);
        }
        // For example, action "addCalender" posts to Info.Schedule + "/addCalender".
        RequestPost_Host(Info.Schedule + "/" + action, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // The device calendar event is written only after the server accepts the entry and
                // only when the toggle is on; it converts the same texts with format code 13.
                if (togglebtn.isChecked()) {
                    togglebtn.setText("ON");
                    CalanderTools.addEvent(ScheduleNewActivity.this, message.getText().toString(), DateUtils.getStringToDate(begin_time.getText().toString(), 13), DateUtils.getStringToDate(end_time.getText().toString(), 13), null);
                    T.showShort(R.string.scySucess);
                }
                DialogUtil.getInstance().dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("data", "ok");
                // Same result code and extra as the delete path.
                setResult(5, intent);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object error) {
                // A failed save keeps the screen open with the entry, as a failed delete does.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {//事务类型监听
            // Any checked id other than self's maps to "1".
            if (checkId == self.getId()) {
                dtype = "2";
            } else {
                dtype = "1";
            }
        }
    };

    private void initListener() {
        group.setOnCheckedChangeListener(listener);
        righttext.setOnClickListener(this);
        begin_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        calLevel.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // That listener only changes the toggle's look.
        togglebtn.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calLevel:
                initPopuptWindow(v);
                break;

            case R.id.textTitleRight://保存按钮
                // In detail mode the first press only unlocks editing; a later press takes the
                // save branch and uses editCalender.
                if (!isput) {
                    righttext.setText(getString(R.string.save));
                    message.setEnabled(true);

                    togglebtn.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    viewTog.setVisibility(View.VISIBLE);

                    isput = true;
                } else {

                    // With both times present, the checks run in order (start after end, start
                    // equal to end, empty content, no priority); the first one that fails shows
                    // its message and stops the save.
                    if (!begin_time.getText().toString().isEmpty() &&
                            !end_time.getText().toString().isEmpty()) {
                        if (DateUtils.getStringToDate(begin_time.getText().toString(), 11) >
                                DateUtils.getStringToDate(end_time.getText().toString(), 11)) {
                            T.showShort(getString(R.string.schTip1));
                            return;
                        } else if (DateUtils.getStringToDate(begin_time.getText().toString(), 11) ==
                                DateUtils.getStringToDate(end_time.getText().toString(), 11)) {
                            T.showShort(getString(R.string.end_schedule_equ));
                            return;
                        } else if (message.getText().toString().isEmpty()) {
                            T.showShort(getString(R.string.schTip3));
                            return;
                        } else if (calLevelStr.equals("")) {
                            T.showShort(getString(R.string.choosePriority));
                            return;
                        }
                        // A new entry always uses addCalender, even if url was changed before.
                        if (flag == 1) {
                            url = "editCalender";
                        } else {
                            url = "addCalender";
                        }
                        newScheduleData(url);
                    } else {
                        T.showShort(getString(R.string.schTip2));
                    }
                }
                break;

            case R.id.textTitleRight2:
                delete();
                break;

            case R.id.tv_sche_begin_time:
                // Opens only in edit mode; the listener turns the chosen milliseconds into
                // "yyyy-MM-dd HH:mm:ss" text, which save later parses.
                if (isput) {
                    TimeUtilTool.getDefault().withTitle("开始时间")
                            .withOldTime(true).withListener(l -> begin_time.setText(TimeUtil.longToString(l, "yyyy-MM-dd HH:mm:ss"))).buildHm(this);
                }
                break;

            case R.id.tv_sche_endtime:
                if (isput) {
                    TimeUtilTool.getDefault().withTitle("结束时间")
                            .withOldTime(true).withListener(l -> end_time.setText(TimeUtil.longToString(l, "yyyy-MM-dd HH:mm:ss"))).buildHm(this);
                }
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow(View parent) {
        View v = View.inflate(this, R.layout.pop_schedule, null);
        // Each call builds a new focusable popup and binds its six rows again.
        popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside can close the popup.
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        layout1 = (LinearLayout) v.findViewById(R.id.layout1);
        layout2 = (LinearLayout) v.findViewById(R.id.layout2);
        layout3 = (LinearLayout) v.findViewById(R.id.layout3);
        layout4 = (LinearLayout) v.findViewById(R.id.layout4);
        layout5 = (LinearLayout) v.findViewById(R.id.layout5);
        layout6 = (LinearLayout) v.findViewById(R.id.layout6);

        layout1.setOnClickListener(popupclick);
        layout2.setOnClickListener(popupclick);
        layout3.setOnClickListener(popupclick);
        layout4.setOnClickListener(popupclick);
        layout5.setOnClickListener(popupclick);
        layout6.setOnClickListener(popupclick);

    }

    /**
     * Row 1 resets the priority to unspecified; rows 2 to 5 set "1" to "4"; row 6 has no case, so
     * it only closes the popup and leaves the level as it was.
     */
    View.OnClickListener popupclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout1:
                    calLevelStr = "";
                    calLevel.setText(getString(R.string.unspecified));
                    break;

                case R.id.layout2:
                    calLevelStr = "1";
                    calLevel.setText(getCel(calLevelStr));
                    break;

                case R.id.layout3:
                    calLevelStr = "2";
                    calLevel.setText(getCel(calLevelStr));
                    break;
                case R.id.layout4:
                    calLevelStr = "3";
                    calLevel.setText(getCel(calLevelStr));
                    break;
                case R.id.layout5:
                    calLevelStr = "4";
                    calLevel.setText(getCel(calLevelStr));
                    break;
            }
            // Runs after any row, so every tap closes the popup.
            popupWindow.dismiss();//隐藏popup
        }
    };

    /**
     * Maps a level to its label; a value outside "" and "1" to "4" gives an empty label, and null
     * throws NullPointerException in the string switch.
     */
    public String getCel(String level) {
        String label = "";
        switch (level) {
            case "":
                label = getString(R.string.unspecified);
                break;
            case "1":
                label = getString(R.string.op1);
                break;
            case "2":
                label = getString(R.string.op2);
                break;
            case "3":
                label = getString(R.string.op3);
                break;
            case "4":
                label = getString(R.string.op4);
                break;
        }
        return label;
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // 被打开、ON
                togglebtn.setBackgroundResource(R.mipmap.toggle_sliding2);
                togglebtn.setGravity(Gravity.CENTER);
            } else {
                // 被关闭、OFF
                togglebtn.setBackgroundResource(R.mipmap.toggle_sliding1);
                togglebtn.setGravity(Gravity.CENTER);
            }
        }
    };

    /**
     * Asks for confirmation first; cancel does nothing. Confirm deletes the id stored in
     * scheMegBean, which in detail mode is the same value as calId.
     */
    public void delete() {
        MyDialogTool.showCustomDialog(this, getString(R.string.sureDel), new MyDialogTool.DialogCallBack() {

            @Override
            public void setOnConfrimListener() {
                delete(scheMegBean.getCalId());
            }

            @Override
            public void setOnCancelListener() {

            }
        });
    }

    /**
     * Sends the id as a GET to Info.Schedule + "/delete". Success returns result 5 with "ok" and
     * finishes; failure only closes the progress dialog and keeps the screen open.
     */
    public void delete(String calId) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("calId", calId);
        RequestGet(Info.Schedule + "/delete", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("data", "ok");
                setResult(5, intent);
                AppManager.getAppManager().finishActivity();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

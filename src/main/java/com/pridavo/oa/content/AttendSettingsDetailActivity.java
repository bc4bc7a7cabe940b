/*
 * Edits one attendance rule. With a "sid" extra it loads that rule from the server, fills the form
 * and saves to the update endpoint; without one it starts from days 1–5 and saves to the create
 * endpoint. The form state lives mostly in the views, with the picked days, location parts, range
 * and Wi-Fi entries held in fields that come from the loaded record or from child screens returned
 * through onActivityResult (request 0 for location, 22 for days, 2001 for Wi-Fi). The save button
 * validates the name, Wi-Fi and location, then submitChanges reads every view into request
 * parameters. A label still showing placeholderText counts as "not set" and is sent as an empty
 * string.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.AttendSettingDetailBean;
import com.pridavo.oa.model.AttendWIFIBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;

import java.util.List;

/**
 * All tappable rows share this one listener, and onClick dispatches on the view id.
 */
public class AttendSettingsDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText name;
    private TextView time1;
    private TextView time2;
    private TextView time3;
    private TextView time4;
    private TextView time5;
    private TextView time6;
    private ToggleButton switch1;
    private ToggleButton switch2;
    private ToggleButton switch3;
    private ToggleButton switch4;
    private ToggleButton switch5;
    private ToggleButton switch6;
    private TextView beforeWorkStart;
    private TextView afterWorkStart;
    private TextView beforeWorkEnd;
    private TextView afterWorkEnd;
    private TextView changeLocation;
    private TextView distance;
    private TextView tv_wifi, tv_wifiValues;
    private ToggleButton isAttend_diatance;
    private ToggleButton isAttendOut;
    private ToggleButton isAttentJban;
    private ToggleButton isAttentWchu;
    private ToggleButton isAttentCcai;
    private ToggleButton isAttentQjia;
    private ToggleButton isAttentZban;
    /**
     * These initializers run while the fields are still null, so both arrays start with null
     * slots. initViews writes the found views straight into the slots, and index i of switches
     * pairs with index i of timePickers: toggle i enables time label i when clicking, loading and
     * saving.
     */
    private ToggleButton[] switches = {switch1, switch2, switch3, switch4, switch5, switch6};
    private TextView[] timePickers = {time1, time2, time3, time4, time5, time6};
    /**
     * Null means a new rule. Non-null selects the update endpoint and is sent back as "sid".
     */
    private String mSid;
    private RadioButton startWork1;
    private RadioButton endWork1;
    private RadioButton startWork2;
    private RadioButton endWork2;
    private RadioButton startWork3;
    private RadioButton endWork3;
    private RadioButton startWork4;
    private RadioButton endWork4;
    private RadioButton startWork5;
    private RadioButton endWork5;
    private RadioButton startWork6;
    private RadioButton endWork6;
    private String time;
    /**
     * Works as a sentinel: any label whose text equals it is treated as unset and saved as "". It
     * must be loaded before setListeners and refreshViews write it into the labels.
     */
    private String placeholderText = "";
    private String url;
    /**
     * Starts empty in bindView and is replaced by the server record in getRecords. The Wi-Fi
     * picker result writes wifiAddr and wifiName into it, and the save check and submitChanges
     * read them from here.
     */
    private AttendSettingDetailBean bean;
    private ToggleButton isWifiAttendOut;

    private TextView iswork; //工作日
    /**
     * Comma-separated day numbers 1–7, for example "1,2,3,4,5". getWeek turns it into the label,
     * and it is sent unchanged as "workdate".
     */
    private String week;

    /**
     * The first two comma fields of a location string. It stays null until a location with three
     * or more parts is loaded or picked.
     */
    private String gps_LauLog;
    private String mLocation;
    private boolean isStartWork = true;
    private String timeLimit;
    /**
     * Zero means no range has been picked. The save check rejects zero while location checking is
     * on.
     */
    private int distanceValue = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_settings_details;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Order matters here: the placeholder must be read before setListeners, and initViews must
        // fill the arrays before setListeners loops over them.
        initTitleBar();
        placeholderText = getString(R.string.chooseTime);
        initViews();
        setListeners();

        mSid = getIntent().getStringExtra("sid");
        // Gives a new rule a bean whose Wi-Fi fields are still null, so submitChanges sends them
        // as empty strings unless the Wi-Fi picker fills them.
        bean = new AttendSettingDetailBean();
        //如果有sid就是修改记录
        if (mSid != null) {
            url = "/attendSet/updateAttendSet";
            // The load is asynchronous, so the form shows placeholders until the response arrives
            // and refreshViews runs.
            getRecords(mSid);
        } else {
            url = "/attendSet/newAttendSet";
            week = "1,2,3,4,5";
            iswork.setText(getWeek(week));
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitlebarTitle(R.string.editSignType);
        setBack(v -> back(v));
        // Checks run in order: a non-blank name first. If the Wi-Fi toggle is on, a Wi-Fi address
        // is required. Otherwise, if location checking is on, both coordinates and a non-zero
        // range are required.
        setTvRight1(R.string.save, v -> {
            if (name.getText().toString().trim().isEmpty()) {
                T.showShort(getString(R.string.isEmpty));
                return;
            }
            // 判断有选择WIFI选项时，wifi地址不能为空
            if (isWifiAttendOut.isChecked()) {
                if (TextUtils.isEmpty(bean.getWifiAddr())) {
                    T.showShort(getString(R.string.noChooseW));
                    return;
                }
                // 判断wifi打卡与位置打卡
                isAttend_diatance.setChecked(false);
            } else if (isAttend_diatance.isChecked()) {
                // gps_LauLog stays empty when the chosen location string had fewer than three
                // comma parts.
                if (TextUtils.isEmpty(gps_LauLog) || distanceValue == 0) {
                    T.showShort(getString(R.string.noChooseL));
                    return;
                }
            }
            submitChanges(url);

        });

        clearEdtFocus();
    }

    private void initViews() {
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        tv_wifiValues = (TextView) findViewById(R.id.tv_wifiValues);
        name = (EditText) findViewById(R.id.group_name);
        // Writes into the array slots rather than the named fields, because the arrays are what
        // onClick, refreshViews and submitChanges read.
        timePickers[0] = (TextView) findViewById(R.id.time1);
        timePickers[1] = (TextView) findViewById(R.id.time2);
        timePickers[2] = (TextView) findViewById(R.id.time3);
        timePickers[3] = (TextView) findViewById(R.id.time4);
        timePickers[4] = (TextView) findViewById(R.id.time5);
        timePickers[5] = (TextView) findViewById(R.id.time6);
        switches[0] = (ToggleButton) findViewById(R.id.switch1);
        switches[1] = (ToggleButton) findViewById(R.id.switch2);
        switches[2] = (ToggleButton) findViewById(R.id.switch3);
        switches[3] = (ToggleButton) findViewById(R.id.switch4);
        switches[4] = (ToggleButton) findViewById(R.id.switch5);
        switches[5] = (ToggleButton) findViewById(R.id.switch6);

        beforeWorkStart = (TextView) findViewById(R.id.before_work_start);
        afterWorkStart = (TextView) findViewById(R.id.after_work_start);
        beforeWorkEnd = (TextView) findViewById(R.id.before_work_end);
        afterWorkEnd = (TextView) findViewById(R.id.after_work_end);
        changeLocation = (TextView) findViewById(R.id.change_location);
        distance = (TextView) findViewById(R.id.distance);
        isAttend_diatance = (ToggleButton) findViewById(R.id.isAttend_distance);
        isAttendOut = (ToggleButton) findViewById(R.id.isAttendOut);
        isWifiAttendOut = (ToggleButton) findViewById(R.id.isWifiAttendOut);
        isAttentJban = (ToggleButton) findViewById(R.id.isAttendjban);
        isAttentZban = (ToggleButton) findViewById(R.id.isAttendzban);
        isAttentCcai = (ToggleButton) findViewById(R.id.isAttendccai);
        isAttentQjia = (ToggleButton) findViewById(R.id.isAttendqjia);
        isAttentWchu = (ToggleButton) findViewById(R.id.isAttendwchu);
        startWork1 = (RadioButton) findViewById(R.id.check_in_radio_btn1);
        startWork2 = (RadioButton) findViewById(R.id.check_in_radio_btn2);
        startWork3 = (RadioButton) findViewById(R.id.check_in_radio_btn3);
        startWork4 = (RadioButton) findViewById(R.id.check_in_radio_btn4);
        startWork5 = (RadioButton) findViewById(R.id.check_in_radio_btn5);
        startWork6 = (RadioButton) findViewById(R.id.check_in_radio_btn6);
        endWork1 = (RadioButton) findViewById(R.id.check_out_radio_btn1);
        endWork2 = (RadioButton) findViewById(R.id.check_out_radio_btn2);
        endWork3 = (RadioButton) findViewById(R.id.check_out_radio_btn3);
        endWork4 = (RadioButton) findViewById(R.id.check_out_radio_btn4);
        endWork5 = (RadioButton) findViewById(R.id.check_out_radio_btn5);
        endWork6 = (RadioButton) findViewById(R.id.check_out_radio_btn6);
        iswork = (TextView) findViewById(R.id.iswork);

    }

    private void setListeners() {
        for (int i = 0; i < timePickers.length; i++) {
            // Every time label starts with the placeholder so submitChanges can tell an unpicked
            // time from a picked one.
            timePickers[i].setText(placeholderText);
            timePickers[i].setOnClickListener(this);
        }

        beforeWorkStart.setOnClickListener(this);
        beforeWorkStart.setText(placeholderText);
        afterWorkStart.setOnClickListener(this);
        afterWorkStart.setText(placeholderText);
        beforeWorkEnd.setOnClickListener(this);
        beforeWorkEnd.setText(placeholderText);
        afterWorkEnd.setOnClickListener(this);
        afterWorkEnd.setText(placeholderText);
        changeLocation.setOnClickListener(this);
        changeLocation.setText(R.string.chooseLocal);
        distance.setOnClickListener(this);
        distance.setText(R.string.chooseFanwei);
        // The Wi-Fi toggle's click goes through onClick, which may switch it back off when Wi-Fi
        // is disabled.
        isWifiAttendOut.setOnClickListener(this);
        tv_wifiValues.setOnClickListener(this);
        tv_wifiValues.setText(R.string.attend_wifi_text);
        iswork.setOnClickListener(this);

    }

    /**
     * 判断WiFi是否开
     */
    public boolean isLinkWIFI() {
        // Reports only whether the Wi-Fi radio is enabled, through WifiManager.isWifiEnabled. It
        // does not look at whether a network is connected.
        WifiManager mWifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifi.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * WiFi开关
     */
    public void isOpenWiFi() {
        // Makes the Wi-Fi name row clickable and dark while the toggle is on, and unclickable and
        // grey while it is off. It runs after loading and after each toggle click.
        if (isWifiAttendOut.isChecked() == true) {
            tv_wifiValues.setClickable(true);
            tv_wifi.setTextColor(getResources().getColor(R.color.textcolor_black));
            tv_wifiValues.setTextColor(getResources().getColor(R.color.textcolor3));
        } else {
            tv_wifiValues.setClickable(false);
            tv_wifi.setTextColor(getResources().getColor(R.color.textcolor_gray));
            tv_wifiValues.setTextColor(getResources().getColor(R.color.textcolor_gray));
        }

    }

    /**
     * 获取记录数据
     */
    private void getRecords(String sid) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        RequestGet("/attendSet/queryAttendSetId", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // The record sits under "data" in the response. It replaces the empty bean, so
                // later Wi-Fi picks and saves work on the loaded values.
                JSONObject object = JSON.parseObject(response.toString());
                bean = JSON.parseObject(object.getJSONObject("data").toString(), AttendSettingDetailBean.class);
                week = bean.getWorkdate();
                iswork.setText(getWeek(week));
                refreshViews(bean);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object response) {
                // On failure the form keeps its placeholders, and url stays on the update
                // endpoint.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    /**
     * 刷新界面数据
     */
    private void refreshViews(AttendSettingDetailBean bean) {
        name.setText(bean.getTitle());
        // An empty value or "0" shows the placeholder, so that slot is sent as "" on save unless a
        // time is picked.
        time = bean.getAtime1().isEmpty() || bean.getAtime1().equals("0") ? placeholderText : bean.getAtime1();
        timePickers[0].setText(time);
        time = bean.getAtime2().isEmpty() || bean.getAtime2().equals("0") ? placeholderText : bean.getAtime2();
        timePickers[1].setText(time);
        time = bean.getAtime3().isEmpty() || bean.getAtime3().equals("0") ? placeholderText : bean.getAtime3();
        timePickers[2].setText(time);
        time = bean.getAtime4().isEmpty() || bean.getAtime4().equals("0") ? placeholderText : bean.getAtime4();
        timePickers[3].setText(time);
        time = bean.getAtime5().isEmpty() || bean.getAtime5().equals("0") ? placeholderText : bean.getAtime5();
        timePickers[4].setText(time);
        time = bean.getAtime6().isEmpty() || bean.getAtime6().equals("0") ? placeholderText : bean.getAtime6();
        timePickers[5].setText(time);

        // Only "1" checks a slot's toggle. Only checked slots open the time picker and send their
        // time.
        switches[0].setChecked(bean.getAtime1Setother().equals("1"));
        switches[1].setChecked(bean.getAtime2Setother().equals("1"));
        switches[2].setChecked(bean.getAtime3Setother().equals("1"));
        switches[3].setChecked(bean.getAtime4Setother().equals("1"));
        switches[4].setChecked(bean.getAtime5Setother().equals("1"));
        switches[5].setChecked(bean.getAtime6Setother().equals("1"));

        // An empty limit shows the placeholder, which submitChanges maps back to "".
        timeLimit = bean.getWorktimeF().isEmpty() ? placeholderText : bean.getWorktimeF();
        beforeWorkStart.setText(timeLimit);
        timeLimit = bean.getWorktimeB().isEmpty() ? placeholderText : bean.getWorktimeB();
        afterWorkStart.setText(timeLimit);
        timeLimit = bean.getWorkafterF().isEmpty() ? placeholderText : bean.getWorkafterF();
        beforeWorkEnd.setText(timeLimit);
        timeLimit = bean.getWorkafterB().isEmpty() ? placeholderText : bean.getWorkafterB();
        afterWorkEnd.setText(timeLimit);

        // A null value or "1" selects the clock-in radio, and any other value selects clock-out;
        // for example "2" checks endWork1. The pair is always set opposite to each other.
        isStartWork = bean.getCommute1() == null || bean.getCommute1().equals("1");
        startWork1.setChecked(isStartWork);
        endWork1.setChecked(!isStartWork);
        isStartWork = bean.getCommute2() == null || bean.getCommute2().equals("1");
        startWork2.setChecked(isStartWork);
        endWork2.setChecked(!isStartWork);
        isStartWork = bean.getCommute3() == null || bean.getCommute3().equals("1");
        startWork3.setChecked(isStartWork);
        endWork3.setChecked(!isStartWork);
        isStartWork = bean.getCommute4() == null || bean.getCommute4().equals("1");
        startWork4.setChecked(isStartWork);
        endWork4.setChecked(!isStartWork);
        isStartWork = bean.getCommute5() == null || bean.getCommute5().equals("1");
        startWork5.setChecked(isStartWork);
        endWork5.setChecked(!isStartWork);
        isStartWork = bean.getCommute6() == null || bean.getCommute6().equals("1");
        startWork6.setChecked(isStartWork);
        endWork6.setChecked(!isStartWork);

        // Location checking is on only for exactly "1"; null, empty or any other value turns it
        // off.
        if (bean.getLocationOn() == null || !bean.getLocationOn().equals("1")) {
            isAttend_diatance.setChecked(false);
        } else {
            isAttend_diatance.setChecked(true);
        }


        // A value like "a,b,Office" splits into three parts: "a,b" goes to gps_LauLog and "Office"
        // becomes the label and mLocation. Only the third part is kept, so "a,b,Room 1,East" shows
        // "Room 1". Fewer than three parts shows the whole string and leaves gps_LauLog unset.
        if (bean.getLocation() == null || bean.getLocation().split(",").length < 3) {
            if (bean.getLocation() != null && !bean.getLocation().isEmpty()) {
                changeLocation.setText(bean.getLocation());
                mLocation = bean.getLocation();
            } else {
                changeLocation.setText(getString(R.string.chooseLocal));
            }
        } else {
            String[] location = bean.getLocation().split(",");
            changeLocation.setText(location[2]);
            gps_LauLog = location[0] + "," + location[1];
            mLocation = location[2];
        }
        // "" or "0" shows the range prompt and leaves distanceValue unchanged. For example "300"
        // shows "300m" and sets 300. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if (!bean.getRanges().isEmpty() && !bean.getRanges().equals("0")) { // 设置的范围为空，则不显示。
            distance.setText(bean.getRanges() + "m");
            distanceValue = Integer.parseInt(bean.getRanges());
        } else {
            distance.setText(getString(R.string.chooseFanwei));
        }

        // Each flag is checked only for "1"; null and empty both leave it unchecked.
        isAttendOut.setChecked(bean.getIsOut() == null ? false : bean.getIsOut().isEmpty() ? false : bean.getIsOut().equals("1"));
        isAttentJban.setChecked(bean.getIsOvertime() == null ? false : bean.getIsOvertime().isEmpty() ? false : bean.getIsOvertime().equals("1"));
        isAttentZban.setChecked(bean.getIsDuty() == null ? false : bean.getIsDuty().isEmpty() ? false : bean.getIsDuty().equals("1"));
        isAttentQjia.setChecked(bean.getIsLeave() == null ? false : bean.getIsLeave().isEmpty() ? false : bean.getIsLeave().equals("1"));
        isAttentWchu.setChecked(bean.getIsGo() == null ? false : bean.getIsGo().isEmpty() ? false : bean.getIsGo().equals("1"));
        isAttentCcai.setChecked(bean.getIsTrip() == null ? false : bean.getIsTrip().isEmpty() ? false : bean.getIsTrip().equals("1"));

        isWifiAttendOut.setChecked(bean.getWifiOn() == null ? false : "1".equals(bean.getWifiOn()) ? true : false); // 是否开启
        // Applies the clickable state and colours for the Wi-Fi toggle state just loaded.
        isOpenWiFi();
        // With Wi-Fi off and no name, the label is left blank. The toggle's click handler refills
        // it with the prompt.
        if (isWifiAttendOut.isChecked() && TextUtils.isEmpty(bean.getWifiName())) {
            tv_wifiValues.setText(R.string.attend_wifi_text); // 选择wifi名称
        } else {
            tv_wifiValues.setText(bean.getWifiName()); // 选择wifi名称
        }
    }

    @Override
    public void onClick(View view) {
        // A time label opens the picker only when its paired toggle is checked. A tap on an
        // unchecked row matches no case in the switch below, so nothing happens.
        for (int i = 0; i < switches.length; i++) {
            if (switches[i].isChecked() && view.getId() == timePickers[i].getId()) {
                createTimePicker(timePickers[i]);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.after_work_end:
                createTimePicker((TextView) view);
                break;
            case R.id.after_work_start:
                createTimePicker((TextView) view);
                break;
            case R.id.before_work_end:
                createTimePicker((TextView) view);
                break;
            case R.id.before_work_start:
                createTimePicker((TextView) view);
                break;
            case R.id.change_location:
                if (isAttend_diatance.isChecked()) {
                    // The location screen gets "state" 4, and its result comes back as request 0.
                    // It opens only while location checking is on.
                    Intent intent = new Intent(mContext, GpsActivity.class);
                    intent.putExtra("state", 4);
                    startActivityForResult(intent, 0);
                }

                break;
            case R.id.distance:
                if (isAttend_diatance.isChecked()) {
                    createNumberPicker();
                }
                break;

            case R.id.isWifiAttendOut:
                // A ToggleButton flips its checked state before the click listener runs, so
                // isOpenWiFi sees the new state here.
                if (isLinkWIFI()) {
                    isOpenWiFi();
                    // Restores the prompt when refreshViews left the label blank for a rule with
                    // no Wi-Fi name.
                    if (TextUtils.isEmpty(tv_wifiValues.getText().toString().trim())) {
                        tv_wifiValues.setText(R.string.attend_wifi_text);
                    }
                } else {
                    // With Wi-Fi disabled the toggle is forced back off and the row greyed, and a
                    // dialog offers the system Wi-Fi settings screen.
                    isWifiAttendOut.setChecked(false);

                    tv_wifiValues.setClickable(false);
                    tv_wifi.setTextColor(getResources().getColor(R.color.textcolor_gray));
                    tv_wifiValues.setTextColor(getResources().getColor(R.color.textcolor_gray));

                    MyDialogTool.showCustomDialog(this, "您未连接WiFi，是否设置您的WiFi？", new MyDialogTool.DialogCallBack() {
                        @Override  //手动设置wifi
                        public void setOnConfrimListener() {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        }

                        @Override
                        public void setOnCancelListener() {

                        }
                    });
                }
                break;

            case R.id.tv_wifiValues: //选择WIFI
                Intent intent = new Intent(this, AttendSettingsWIFIActivity.class);
                // Passes the current bean to the Wi-Fi screen. The chosen list comes back as
                // request 2001.
                intent.putExtra("bean", bean);
                startActivityForResult(intent, 2001);
                break;

            case R.id.iswork:
                Intent workAt = new Intent(this, AttendWorkActivity.class);
                // Passes the current day string. The result comes back as request 22 with the new
                // string under "weekBuffer".
                workAt.putExtra("week", week);
                startActivityForResult(workAt, 22);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same split rule as refreshViews. A result with fewer than three parts updates
        // only the label and mLocation, so gps_LauLog keeps any earlier value.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("data");
            if (result.split(",").length < 3) {
                changeLocation.setText(result);
                mLocation = result;
            } else {
                gps_LauLog = result.split(",")[0] + "," + result.split(",")[1];
                changeLocation.setText(result.split(",")[2]);
                mLocation = result.split(",")[2];
            }
        }
        if (requestCode == 22 && resultCode == RESULT_OK) {
            week = data.getBundleExtra("bean").getString("weekBuffer");
            iswork.setText(getWeek(week));
        }
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra("bean");
            // The result bundle holds the chosen networks as a serialized list under "bean", cast
            // here to its element type.
            List<AttendWIFIBean> wifiBeans = (List<AttendWIFIBean>) bundle.getSerializable("bean");

            StringBuilder addrBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            // Addresses and names are joined in the same order, so entry i of each list belongs to
            // the same network. Two picks give "mac1,mac2" and "nameA,nameB". An empty pick clears
            // the name and the address and shows the prompt, which the save check rejects while
            // WIFI is on.
            if (wifiBeans.size() > 0) {
                for (int i = 0; i < wifiBeans.size(); i++) {
                    addrBuilder.append(wifiBeans.get(i).getRoute_Mac());
                    nameBuilder.append(wifiBeans.get(i).getWifi_name());
                    if (i < wifiBeans.size() - 1) {
                        addrBuilder.append(",");
                        nameBuilder.append(",");
                    }
                }
                bean.setWifiAddr(addrBuilder.toString());
                bean.setWifiName(nameBuilder.toString());
            } else {
                bean.setWifiName("");
                bean.setWifiAddr("");
            }
            // Shows the prompt when the joined name is empty, so an empty pick still leaves a
            // visible label.
            tv_wifiValues.setText(TextUtils.isEmpty(bean.getWifiName()) ? getString(R.string.attend_wifi_text) : bean.getWifiName());
        }
    }

    /**
     * The exact string "1,2,3,4,5" maps to the workday label. Anything else, including the same
     * days in another order, is listed day by day: "1,3,6" gives the Monday, Wednesday and
     * Saturday texts joined by commas. Numbers outside 1–7 add nothing. A non-numeric part,
     * including an empty string, makes parseInt throw.
     */
    private String getWeek(String week) {
        String[] num = week.split(",");
        StringBuffer buffer = new StringBuffer();
        if (week.equals("1,2,3,4,5")) {
            return getString(R.string.workday);
        } else {
            for (int i = 0; i < num.length; i++) {
                if (Integer.parseInt(num[i]) == 1) {
                    buffer.append(getString(R.string.Monday) + ",");
                } else if (Integer.parseInt(num[i]) == 2) {
                    buffer.append(getString(R.string.Tuesday) + ",");
                } else if (Integer.parseInt(num[i]) == 3) {
                    buffer.append(getString(R.string.Wednesday) + ",");
                } else if (Integer.parseInt(num[i]) == 4) {
                    buffer.append(getString(R.string.Thursday) + ",");
                } else if (Integer.parseInt(num[i]) == 5) {
                    buffer.append(getString(R.string.Friday) + ",");
                } else if (Integer.parseInt(num[i]) == 6) {
                    buffer.append(getString(R.string.Saturday) + ",");
                } else if (Integer.parseInt(num[i]) == 7) {
                    buffer.append(getString(R.string.Sunday) + ",");
                }
            }
            // Drops the comma appended after the last day. If no day matched, the buffer is empty
            // and this call throws.
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * 创建选择范围对话框
     */
    @SuppressLint("InflateParams")
    private void createNumberPicker() {
        // The picker shows these strings but returns an index from 0 to 14. For example index 5
        // maps to "100", giving the label "100m" and distanceValue 100. The picker opens at index
        // 0 whatever range is current.
        final String[] num = {"10", "20", "30", "40", "50", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_distance_numpicker, null);
        final NumberPicker units = (NumberPicker) view
                .findViewById(R.id.dialog_distance_picker);

        units.setDisplayedValues(num);
        units.setMinValue(0); // 设置最小值
        units.setMaxValue(num.length - 1);// 设置最大值
        // Blocks the NumberPicker's inner text field from taking focus, so tapping it does not
        // bring up the keyboard.
        units.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); //不弹出键盘
        builder.setView(view);
        builder.setPositiveButton(R.string.text_right,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        distance.setText(num[units.getValue()] + "m");
                        distanceValue = Integer.parseInt(num[units.getValue()]);
                    }
                }).setNegativeButton(R.string.text_cancel, null).show();

    }

    /**
     * 创建时间选择框
     */
    public void createTimePicker(final TextView text) {
        String time[];
        //获取焦点
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();

        // Starts the dialog from the label's time when it contains ':'; any other text starts at
        // 00:00. A loaded value like "08:30:00" splits into three parts, and only hour and minute
        // are used.
        if (text.getText().toString().contains(":")) {
            time = text.getText().toString().split(":");
        } else {
            time = "00:00".split(":");
        }
        final int hour = Integer.parseInt(time[0]);
        int minute = Integer.parseInt(time[1]);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHours) {
                // Pads each part below 10 with a zero, so the label is always HH:mm: 7:05 gives
                // "07:05", 9:30 gives "09:30", 14:05 gives "14:05" and 14:30 gives "14:30".
                if (hourOfDay <= 9 && minuteOfHours > 9) {
                    text.setText("0" + hourOfDay + ":" + minuteOfHours);
                } else if (minuteOfHours <= 9 && hourOfDay > 9) {
                    text.setText(hourOfDay + ":0" + minuteOfHours);
                } else if (minuteOfHours <= 9 && hourOfDay <= 9) {
                    text.setText("0" + hourOfDay + ":0" + minuteOfHours);
                } else {
                    text.setText(hourOfDay + ":" + minuteOfHours);
                }
            }
        }, hour, minute, true).show();


    }

    /**
     * 提交数据
     *
     * @param urll 接口路径
     */
    private void submitChanges(String urll) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // The user id comes from Cfg storage, with "" when none is stored.
        params.put("uid", Cfg.loadStr("uid", ""));
        params.put("title", name.getText().toString());
        // Each slot sends "1" when its clock-in radio is checked and "2" otherwise.
        params.put("commute1", startWork1.isChecked() ? "1" : "2");//1是上班2是放班
        params.put("commute2", startWork2.isChecked() ? "1" : "2");
        params.put("commute3", startWork3.isChecked() ? "1" : "2");
        params.put("commute4", startWork4.isChecked() ? "1" : "2");
        params.put("commute5", startWork5.isChecked() ? "1" : "2");
        params.put("commute6", startWork6.isChecked() ? "1" : "2");
        params.put("workdate", week);

        // A slot's time is sent only when its toggle is on and a time has been picked. setTime
        // adds seconds, so "08:30" is sent as "08:30:00".
        if (switches[0].isChecked() && !timePickers[0].getText().toString().equals(placeholderText)) {
            params.put("atime1", setTime(timePickers[0].getText().toString()));
        } else {
            params.put("atime1", "");
        }
        if (switches[1].isChecked() && !timePickers[1].getText().toString().equals(placeholderText)) {
            params.put("atime2", setTime(timePickers[1].getText().toString()));
        } else {
            params.put("atime2", "");
        }
        if (switches[2].isChecked() && !timePickers[2].getText().toString().equals(placeholderText)) {
            params.put("atime3", setTime(timePickers[2].getText().toString()));
        } else {
            params.put("atime3", "");
        }
        if (switches[3].isChecked() && !timePickers[3].getText().toString().equals(placeholderText)) {
            params.put("atime4", setTime(timePickers[3].getText().toString()));
        } else {
            params.put("atime4", "");
        }
        if (switches[4].isChecked() && !timePickers[4].getText().toString().equals(placeholderText)) {
            params.put("atime5", setTime(timePickers[4].getText().toString()));
        } else {
            params.put("atime5", "");
        }
        if (switches[5].isChecked() && !timePickers[5].getText().toString().equals(placeholderText)) {
            params.put("atime6", setTime(timePickers[5].getText().toString()));
        } else {
            params.put("atime6", "");
        }
        if (mSid != null) {
            params.put("sid", mSid);
        }

        params.put("locationOn", isAttend_diatance.isChecked() ? "1" : "0");
        if (isAttend_diatance.isChecked()) {
            // The save check has already required a non-empty gps_LauLog and a non-zero
            // distanceValue when this branch runs. The location is rebuilt as coordinates plus
            // place, for example "a,b,Office".
            params.put("location", gps_LauLog + "," + mLocation);
            params.put("ranges", distanceValue + "");
        } else {
            params.put("location", "");
            params.put("ranges", "");
        }
        params.put("atime1Setother", switches[0].isChecked() ? "1" : "0");//切换按钮
        params.put("atime2Setother", switches[1].isChecked() ? "1" : "0");//切换按钮
        params.put("atime3Setother", switches[2].isChecked() ? "1" : "0");//切换按钮
        params.put("atime4Setother", switches[3].isChecked() ? "1" : "0");//切换按钮
        params.put("atime5Setother", switches[4].isChecked() ? "1" : "0");//切换按钮
        params.put("atime6Setother", switches[5].isChecked() ? "1" : "0");//切换按钮

        // These limits are sent as the label text. If no time was picked, an empty string is
        // sent.
        params.put("worktimeF", beforeWorkStart.getText().toString().equals(placeholderText) ? "" : beforeWorkStart.getText().toString().trim());
        params.put("worktimeB", afterWorkStart.getText().toString().equals(placeholderText) ? "" : afterWorkStart.getText().toString().trim());
        params.put("workafterF", beforeWorkEnd.getText().toString().equals(placeholderText) ? "" : beforeWorkEnd.getText().toString().trim());
        params.put("workafterB", afterWorkEnd.getText().toString().equals(placeholderText) ? "" : afterWorkEnd.getText().toString().trim());
        params.put("isOut", isAttendOut.isChecked() ? "1" : "0");//切换按钮
        params.put("isOvertime", isAttentJban.isChecked() ? "1" : "0");//切换按钮
        params.put("isDuty", isAttentZban.isChecked() ? "1" : "0");//切换按钮
        params.put("isLeave", isAttentQjia.isChecked() ? "1" : "0");//切换按钮
        params.put("isGo", isAttentWchu.isChecked() ? "1" : "0");//切换按钮
        params.put("isTrip", isAttentCcai.isChecked() ? "1" : "0");//切换按钮
        params.put("wifiOn", isWifiAttendOut.isChecked() ? "1" : "0");// wifi 开关
        // The Wi-Fi fields are sent from the bean whether or not the Wi-Fi toggle is on. A null
        // address sends both fields as empty strings.
        if (bean.getWifiAddr() == null) {
            params.put("wifiAddr", "");// wifi地址
            params.put("wifiName", "");// wifi名称
        } else {
            params.put("wifiAddr", bean.getWifiAddr());// wifi地址
            params.put("wifiName", bean.getWifiName());// wifi名称
        }
        RequestPost_Host(urll, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject object = JSON.parseObject(response.toString());
                // Success is the string "true" in "flag"; the screen then shows a toast and closes
                // through AppManager. Any other flag shows the server's "msg".
                if (object.getString("flag").equals("true")) {
                    Toast.makeText(mContext, getString(R.string.sendsuccessSave), Toast.LENGTH_SHORT).show();
                    AppManager.getAppManager().finishActivity(AttendSettingsDetailActivity.this);
                } else {
                    T.showShort(JSON.parseObject(response.toString()).getString("msg"));
                }
            }

            @Override
            public void onFailure(Object response) {
                // On failure only the progress dialog closes, so the screen stays open with its
                // data for another try.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 将时间转成接口所需的格式
     */
    public String setTime(String s) {
        // Adds seconds to a two-part time: "08:30" becomes "08:30:00". Input with any other number
        // of ':' parts, such as "08:30:00", is returned unchanged.
        if (s.split(":").length == 2) {
            s += ":00";
        }
        return s;
    }

}

/*
 * Builds an attendance punch panel that loads the user's attendance settings from the server,
 * shows one button for each enabled punch slot (up to six), and starts a location fix that fills
 * in and speaks the current address. Tapping a button checks that the current time falls inside
 * the allowed window around that slot. It then posts a sign-in carrying the stored coordinates and
 * address, speaks the result code and finishes the host activity. The host context must be a
 * BaseActivity, because both requests and finish() go through it. The slot arrays and selfSettings
 * are filled by the settings callback and read later by the click handler.
 */
package com.pridavo.oa.widget.AIWidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.AttendSettingBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.FlowLayout;

/**
 * 打卡
 */

public class PunchWidget extends LinearLayout {

    /**
     * Inflated root of the panel; it is added as this LinearLayout's child in getView().
     */
    public View widget;

    FlowLayout punchLayout;
    TextView text_location;
    TextView text_info;
    Context mContext;
    String mAdress;

    /**
     * Index i holds slot i+1 in all three arrays; the button tag carries i+1 and the click handler
     * subtracts one to get back here.
     */
    String[] switchValues = new String[6]; //各个打卡时间的启用情况
    String[] time = new String[6];   //  打卡的时间
    String[] commute = new String[6];  // 上班还是下班  上班是1，其他为下班
    private AttendSettingBean selfSettings; //考勤设置信息
    String gps_LauLog;
    BaiduAiConfig config;
    private AMapLocationClient locationClient;

    /**
     * getView() must run first, because the settings and location callbacks write into text_info,
     * punchLayout and text_location.
     */
    public PunchWidget(Context context) {
        super(context);
        this.mContext = context;
        getView();
        initView();
        startLocation();
    }


    private void initView() {
        getSettingsData();
    }

    public void getView() {

        // Inflated with a null parent, so layout_* attributes on the XML root are ignored and
        // LinearLayout's default params apply when it is added.
        widget = LayoutInflater.from(getContext()).inflate(R.layout.widget_punch_layout, null, false);

        text_location = widget.findViewById(R.id.text_location);
        text_info = widget.findViewById(R.id.text_info);
        punchLayout = widget.findViewById(R.id.attend_sign_fixgrid);

        addView(widget);

    }

    /**
     * 获取个人当前的考勤时间
     */
    private void getSettingsData() {
        // mContext is cast to BaseActivity, so constructing this widget with any other Context
        // throws ClassCastException here.
        RequestParams params = new RequestParams();
        ((BaseActivity) mContext).RequestGet("/attendSet/queryAttendSetId", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONObject data = jsonObject.getJSONObject("data");
                String element = data.toString();
                // Renames the first occurrence of "switch" in the JSON text so that object maps
                // onto the bean's atimeSetotherList property; the pattern has no regex
                // metacharacters, so it matches literally.
                element = element.replaceFirst("switch", "atimeSetotherList");
                try {
                    // A parse error, or an exception while building the buttons, ends in the
                    // net_error toast; buttons added before the failure stay on screen.
                    selfSettings = JSON.parseObject(element, AttendSettingBean.class);
                    setDisplayedButtons(selfSettings);
                } catch (Exception e) {
                    T.showShort(R.string.net_error);
                }

            }

            // A failed request does nothing, so no buttons appear and text_info keeps its layout
            // text.
            @Override
            public void onFailure(Object response) {

            }
        });

    }

    /**
     * Copies the six numbered getters into the parallel arrays, then inflates one button for each
     * slot whose switch value is "1".
     */
    private void setDisplayedButtons(final AttendSettingBean selfSettings) {
        switchValues[0] = selfSettings.getAtimeSetotherList().getAtime1Setother();
        time[0] = selfSettings.getTimeList().getAtime1();
        commute[0] = selfSettings.getCommuteList().getCommute1();

        switchValues[1] = selfSettings.getAtimeSetotherList().getAtime2Setother();
        time[1] = selfSettings.getTimeList().getAtime2();
        commute[1] = selfSettings.getCommuteList().getCommute2();

        switchValues[2] = selfSettings.getAtimeSetotherList().getAtime3Setother();
        time[2] = selfSettings.getTimeList().getAtime3();
        commute[2] = selfSettings.getCommuteList().getCommute3();

        switchValues[3] = selfSettings.getAtimeSetotherList().getAtime4Setother();
        time[3] = selfSettings.getTimeList().getAtime4();
        commute[3] = selfSettings.getCommuteList().getCommute4();

        switchValues[4] = selfSettings.getAtimeSetotherList().getAtime5Setother();
        time[4] = selfSettings.getTimeList().getAtime5();
        commute[4] = selfSettings.getCommuteList().getCommute5();

        switchValues[5] = selfSettings.getAtimeSetotherList().getAtime6Setother();
        time[5] = selfSettings.getTimeList().getAtime6();
        commute[5] = selfSettings.getCommuteList().getCommute6();

        // Counts only enabled slots; it feeds the summary line below.
        int count = 0;
        for (int i = 0; i < switchValues.length; i++) {
            if (!switchValues[i].equals("1"))
                continue;
            count++;
            View punchView = View.inflate(mContext, R.layout.item_attend_sign, null);
            // Fixed width of 120dp, converted to pixels for the FlowLayout.
            punchView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(mContext, 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Integer tag i+1; onClick reads it back through toString() as "1" to "6".
            punchView.setTag(i + 1);
            punchView.setOnClickListener(clickListener);

            LinearLayout llayout = punchView.findViewById(R.id.ll_attend_bg);
            // A commute value of "1" picks the on-work background, icon and label; any other value
            // picks the off-work ones.
            llayout.setBackgroundResource(commute[i].equals("1")?R.mipmap.attend_sign_bg1:R.mipmap.attend_sign_bg2);
            ImageView img = punchView.findViewById(R.id.iv_attend_icon);
            img.setBackgroundResource(commute[i].equals("1") ? R.mipmap.attend_sign1 : R.mipmap.attend_sign2);
            TextView tv = punchView.findViewById(R.id.tv_attend_time);
            String workTime = "";
            // Drops seconds when present, e.g. "09:00:00" splits into three parts and shows
            // "09:00", while "09:00" has two parts and is shown unchanged.
            String[] split = time[i].split(":");
            if (split.length > 2) {
                workTime = split[0] + ":" + split[1];
            } else {
                workTime = time[i];
            }
            tv.setText((commute[i].equals("1") ? mContext.getString(R.string.upWork) : mContext.getString(R.string.afterWork)) + ":(" + workTime + ")");
            // Appends to punchLayout without clearing it, so each call adds buttons after any
            // already present.
            punchLayout.addView(punchView);

        }

        text_info.setText("共为你匹配到"+count+"个考勤类型");
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Maps tags "1" to "6" onto 0 to 5; any other tag leaves -1, and the second switch
            // then ignores the click.
            int code = -1;
            String tag = view.getTag().toString();
            switch (tag) {
                case "1":
                    code = 0;
                    break;
                case "2":
                    code = 1;
                    break;
                case "3":
                    code = 2;
                    break;
                case "4":
                    code = 3;
                    break;
                case "5":
                    code = 4;
                    break;
                case "6":
                    code = 5;
                    break;
            }
            switch (code) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Indexes the slot by tag minus one, the same index the code value holds.
                    if (isValidSignInTime(time[Integer.parseInt(view.getTag().toString()) - 1], commute[Integer.parseInt(view.getTag().toString()) - 1])) {
                        SignIn(view.getTag().toString());
                    } else {
                        Toast.makeText(mContext, R.string.noSignTime, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //判断是否在考勤时间段内
    private boolean isValidSignInTime(String kaoqTime, String type) {
        // Now and the slot time go through the same "HH:mm" pattern, so they compare as times of
        // day to the minute, in seconds.
        long now = DateUtils.stringToDate(DateUtils.getNowDate("HH:mm"), "HH:mm").getTime() / 1000;
        // A slot with no configured time accepts a punch at any moment.
        if (kaoqTime.isEmpty()) {
            return true;
        }
        long kaoqin = DateUtils.stringToDate(kaoqTime, "HH:mm").getTime() / 1000;
        long before, after;
        // Example: on-work slot 09:00 with worktimeF "00:30" and worktimeB "01:00" gives a window
        // from 08:30 to 10:00 inclusive, so 08:45 passes and 10:01 fails.
        if (type.equals("1")) {//上班
            before = kaoqin - totalSec(selfSettings.getWorktimeF());
            after = kaoqin + totalSec(selfSettings.getWorktimeB());
        } else {//下班
            before = kaoqin - totalSec(selfSettings.getWorkafterF());
            after = kaoqin + totalSec(selfSettings.getWorkafterB());
        }
        if (before <= now && now <= after) {
            return true;
        }
        return false;
    }

    /**
     * Converts an "HH:mm" offset to seconds, e.g. "01:30" gives 3600 + 1800 = 5400.
     */
    private long totalSec(String time) {
        int hours = 0;
        int minutes = 0;
        int ret;
        try {
            String[] split = time.split(":");
            hours = Integer.parseInt(split[0]);
            minutes = Integer.parseInt(split[1]);
            ret = hours * 3600 + minutes * 60;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ret = hours * 3600 + minutes * 60;
        }
        return ret;
    }

    /**
     * Shows, stores and speaks the address only when it is non-empty; a null result also shows the
     * localFail toast.
     */
    private class locationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                    text_location.setText(aMapLocation.getAddress());
                    mAdress = aMapLocation.getAddress();
                    Double geoLat = aMapLocation.getLatitude();
                    Double geoLng = aMapLocation.getLongitude();
                    // Stored as "longitude,latitude"; SignIn sends it ahead of the address text.
                    gps_LauLog = geoLng + "," + geoLat;
                    // A new speech config is created on every callback that carries an address.
                    config = new BaiduAiConfig(mContext);
                    config.getSynthesizer().speak("您当前所在的位置是"+mAdress);
                } else {
                    text_location.setText("暂未获取到当前所在位置");
                }
            } else {
                text_location.setText("暂未获取到当前所在位置");
                T.showShort(getResources().getString(R.string.localFail));
            }
        }
    }

    /**
     * 位置获取
     **/
    private void startLocation() {
        locationClient = new AMapLocationClient(getContext().getApplicationContext());
        locationClient.setLocationListener(new locationListener());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a single latest fix rather than continuous updates.
        option.setOnceLocationLatest(true);
        locationClient.setLocationOption(option);
        locationClient.startLocation();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the location client when the panel leaves the window; nulling it makes a second
        // detach a no-op.
        super.onDetachedFromWindow();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    //签到方法
    private void SignIn(String signTag) {
        // signTag is the button tag "1" to "6" and is sent as the punch type.
        RequestParams params = new RequestParams();
        params.put("uid", Cfg.loadStr("uid", ""));
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("remark", "");
        params.put("fileId", "");
        params.put("fileName", "");
        params.put("address", gps_LauLog + "," + mAdress);
        params.put("type", signTag);
        params.put("device", UtilsTool.getDevice2());
        // Device identifier built as android_ + companyId + _ + uid from stored config.
        params.put("phoneId", "android_" + Cfg.loadStr("companyId", "") + "_" + Cfg.loadStr("uid", ""));
        ((BaseActivity)mContext).RequestPost_Host("/attend/addAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // config is still null when no address callback has happened, so it is created on
                // demand before speaking.
                if (config == null) {
                    config = new BaiduAiConfig(mContext);
                }
                // Code "130050" speaks sinTip and "130060" speaks failSign; any other code speaks
                // SignSuccess, and the activity finishes in every case.
                if (jsonObject.getString("code").equals("130050")) {
                    config.getSynthesizer().speak(getResources().getString(R.string.sinTip));
                } else if (jsonObject.getString("code").equals("130060")) {
                    config.getSynthesizer().speak(getResources().getString(R.string.failSign));
                } else {
                    config.getSynthesizer().speak(getResources().getString(R.string.SignSuccess));
                }
                ((BaseActivity)mContext).finish();
            }

            @Override
            public void onFailure(Object response) {
                // On failure the response is only logged, with no user message, and the activity
                // stays open.
                Log.i("error", response.toString());
            }
        });
    }

}

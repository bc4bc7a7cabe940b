/*
 * Shows the attendance home screen: on bind it fills the date line, wires the fixed entry tiles
 * and fetches the attendance settings from "/attendSet/queryAttendSetId". The success callback
 * parses them into selfSettings, shows or hides the optional entries, and fills three parallel
 * six-slot arrays from which one sign-in tile per enabled slot is added to the flow layout.
 * Clicking a sign-in tile checks the current time against that slot's window before opening the
 * sign-in screen. The sign-in and overtime/duty screens both receive selfSettings. Returning from
 * the settings screen with request code 10 clears the tiles and fetches the settings again.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.AttendSettingBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.FlowLayout;

public class AttendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entry tiles whose visibility setDisplayedButtons sets directly; the four overtime/duty tiles
     * are instead shown or hidden through their parent rows jbly and zbly.
     */
    private RelativeLayout waiqinLayout, waichuLayout, qingjiaLayout, chuchaiLayout, jbansLayout, zbansLayout,
            jbanxLayout, zbanxLayout;
    LinearLayout jbly, zbly;
    private RelativeLayout tongjiLayout;
    private TextView mTime, mType, mAttend_out, mAttend_statistic;
    private FlowLayout mFixGridLayout;
    /**
     * Parallel arrays indexed by slot 0 to 5, which is the tile tag minus one. switchx is "1" when
     * the slot's tile is shown, time holds the slot's clock time, and commute is "1" for an
     * on-duty slot and anything else for off-duty. Only setDisplayedButtons fills them.
     */
    String[] switchx = new String[6];
    String time[] = new String[6];
    String[] commute = new String[6];
    /**
     * Stays null until the settings request succeeds; until then the overtime/duty tiles show a
     * network error toast instead of opening.
     */
    private AttendSettingBean selfSettings;

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run before setListener and before the date text is set, because both use
        // the views it looks up.
        initTitleBar();
        initView();
        this.setListener();
        // Formats today as year-month-day, then a tab and a space, then the weekday name.
        mTime.setText(DateUtils.getNowDate("yyyy-MM-dd") + "\t " + DateUtils.getDayOfWeek(mContext));
        // The request is asynchronous, so the sign-in tiles only appear later, from its success
        // callback.
        getSettingsData();
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.phSign);
        setBack(view -> back(view));
        setTvRight1(R.string.mySign, view -> startActivity(new Intent(this, AttendRecordActivity.class)));
        clearEdtFocus();
    }

    private void initView() {
        waiqinLayout = (RelativeLayout) this.findViewById(R.id.waiqinLayout);
        waichuLayout = (RelativeLayout) this.findViewById(R.id.waichuLayout);
        qingjiaLayout = (RelativeLayout) this.findViewById(R.id.qingjiaLayout);
        chuchaiLayout = (RelativeLayout) this.findViewById(R.id.chuchaiLayout);
        jbansLayout = (RelativeLayout) this.findViewById(R.id.JbansLayout);
        zbansLayout = (RelativeLayout) this.findViewById(R.id.ZbansLayout);
        jbanxLayout = (RelativeLayout) this.findViewById(R.id.JbanxLayout);
        zbanxLayout = (RelativeLayout) this.findViewById(R.id.ZbanxLayout);
        jbly = (LinearLayout) findViewById(R.id.jbly);
        zbly = (LinearLayout) findViewById(R.id.zbly);
        // The settings action appears only when "is_admin" or "userPrivOther" is stored as "1";
        // its request code 10 is matched in onActivityResult.
        if (Cfg.loadStr("is_admin", "").equals("1")
                || Cfg.loadStr("userPrivOther", "").equals("1")) {
            setTvRight2(R.string.set,
                    view -> startActivityForResult(new Intent(AttendActivity.this, AttendSettingsActivity.class), 10));
        }
        mTime = (TextView) this.findViewById(R.id.attend_time);
        mType = (TextView) this.findViewById(R.id.attend_type);
        mAttend_out = (TextView) this.findViewById(R.id.attend_out);
        mAttend_statistic = (TextView) this.findViewById(R.id.attend_statistic);
        tongjiLayout = (RelativeLayout) this.findViewById(R.id.tongjiLayout);
        mFixGridLayout = (FlowLayout) this.findViewById(R.id.attend_sign_fixgrid);
        // Fixes the flow layout to the dimension resource's width and gives it a 10 dp top margin,
        // so the sign-in tiles wrap within that width.
        int width = this.getResources().getDimensionPixelSize(R.dimen.LinearLayout_width310);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DisplayUtil.dip2px(this, 10), 0, 0);
        mFixGridLayout.setLayoutParams(params);
    }

    private void setListener() {
        tongjiLayout.setOnClickListener(this);
        chuchaiLayout.setOnClickListener(this);
        waichuLayout.setOnClickListener(this);
        qingjiaLayout.setOnClickListener(this);
        waiqinLayout.setOnClickListener(this);
        jbansLayout.setOnClickListener(this);
        jbanxLayout.setOnClickListener(this);
        zbansLayout.setOnClickListener(this);
        zbanxLayout.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tongjiLayout:// 考勤统计
                intent = new Intent(this, AttendStatisticActivity.class);
                startActivity(intent);
                break;
            case R.id.waiqinLayout:// 外勤
                intent = new Intent(this, AttendOutActivity.class);
                startActivity(intent);
                break;
            case R.id.waichuLayout:// 外出登记
                intent = new Intent(this, AttendOutApplyActivity.class);
                intent.putExtra("title", getString(R.string.attend_3));
                startActivity(intent);
                break;
            case R.id.chuchaiLayout:// 出差申请
                intent = new Intent(this, AttendBusinessActivity.class);
                intent.putExtra("title", getString(R.string.attend_1));
                startActivity(intent);
                break;
            case R.id.qingjiaLayout:// 请假申请
                intent = new Intent(this, AttendLeavelActivity.class);
                intent.putExtra("title", getString(R.string.attend_2));
                startActivity(intent);
                break;
            // The four overtime/duty tiles share one screen and are told apart by the "aflag"
            // extra "7" to "10", outside the sign-in slot values "1" to "6".
            case R.id.JbansLayout:
            case R.id.JbanxLayout:
            case R.id.ZbansLayout:
            case R.id.ZbanxLayout:
                if (selfSettings != null) {
                    intent = new Intent(this, AttendJBActivity.class);
                    if (v.getId() == R.id.JbansLayout) {
                        intent.putExtra("aflag", "7");
                    } else if (v.getId() == R.id.JbanxLayout) {
                        intent.putExtra("aflag", "8");
                    } else if (v.getId() == R.id.ZbansLayout) {
                        intent.putExtra("aflag", "9");
                    } else if (v.getId() == R.id.ZbanxLayout) {
                        intent.putExtra("aflag", "10");
                    }
                    intent.putExtra("selfSetting", selfSettings);
                    startActivity(intent);
                } else {
                    T.showShort(getResources().getString(R.string.net_error));
                }
                break;
            // Closes this activity through AppManager when the title-bar back image's click is
            // routed here.
            case R.id.imageTitleBack:
                AppManager.getAppManager().finishActivity(this);
                break;

        }
    }

    /**
     * Handles the sign-in tiles built by setDisplayedButtons. Each tile's tag is the Integer slot
     * number 1 to 6, so toString yields "1" to "6" and flag becomes the zero-based index. Any
     * other tag leaves flag at -1, and nothing happens.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int flag = -1;
            switch (v.getTag().toString()) {
                case "1":
                    flag = 0;
                    break;
                case "2":
                    flag = 1;
                    break;
                case "3":
                    flag = 2;
                    break;
                case "4":
                    flag = 3;
                    break;
                case "5":
                    flag = 4;
                    break;
                case "6":
                    flag = 5;
                    break;
            }
            Intent intent;
            if (flag == 0 || flag == 1 || flag == 2 || flag == 3 || flag == 4 || flag == 5) {
                // Example: tag 3 reads time[2] and commute[2]. Only when the current time falls
                // inside that slot's window does it open the sign-in screen with aflag "3".
                if (isValidSignInTime(time[Integer.parseInt(v.getTag().toString()) - 1],
                        commute[Integer.parseInt(v.getTag().toString()) - 1])) {
                    intent = new Intent(AttendActivity.this, AttendSignInActivity.class);
                    intent.putExtra("aflag", v.getTag().toString());
                    intent.putExtra("selfSetting", selfSettings);
                    startActivity(intent);
                } else {
                    Toast.makeText(AttendActivity.this, R.string.noSignTime, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {// 设置考勤回来
            // The old tiles are removed first because setDisplayedButtons only adds views; without
            // this, a second set would be appended.
            mFixGridLayout.removeAllViews();
            getSettingsData();// 刷新设置按钮
        }
    }

    // 判断是否有效的签到时间
    private boolean isValidSignInTime(String theDate, String commute) {
        // Both times are parsed with only hours and minutes, so they share one base day and their
        // seconds compare as times of day.
        long nowDate = DateUtils.stringToDate(DateUtils.getNowDate("HH:mm"), "HH:mm").getTime() / 1000;
        // An empty slot time skips the window check, so the tile always opens.
        if (theDate.isEmpty()) {
            return true;
        }
        long theDateL = DateUtils.stringToDate(theDate, "HH:mm").getTime() / 1000;
        long beforeL, afterL;
        // On-duty slots use worktimeF/worktimeB as the allowance before and after the slot time;
        // other slots use workafterF/workafterB. For example, a 09:00 slot with worktimeF "01:30"
        // and worktimeB "00:30" accepts 07:30 through 09:30, both ends included.
        if (commute.equals("1")) {
            beforeL = theDateL - totalSec(selfSettings.getWorktimeF());
            afterL = theDateL + totalSec(selfSettings.getWorktimeB());
        } else {
            beforeL = theDateL - totalSec(selfSettings.getWorkafterF());
            afterL = theDateL + totalSec(selfSettings.getWorkafterB());
        }
        return beforeL <= nowDate && nowDate <= afterL;
    }

    /**
     * Converts an hours:minutes allowance to seconds, e.g. "01:30" gives 3600 + 1800 = 5400.
     */
    private long totalSec(String time) {
        long result;
        int hours = 0;
        try {
            String[] timeS = time.split(":");
            hours = Integer.parseInt(timeS[0]);
            result = 3600 * hours + 60 * Integer.parseInt(timeS[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = 3600 * hours;
        }
        return result;
    }

    // 获取考勤有哪几个签到时间，以供显示
    private void getSettingsData() {
        RequestParams params = new RequestParams();
        RequestGet("/attendSet/queryAttendSetId", params, new RequestListener() {

            @Override
            public void onSuccess(Object object) {
                JSONObject result = JSON.parseObject(object.toString());
                try {
                    String rultStr = result.getJSONObject("data").toString();
                    // The first "switch" in the JSON text is renamed so that the slot on/off
                    // object binds to the bean's atimeSetotherList property.
                    rultStr = rultStr.replaceFirst("switch", "atimeSetotherList");

                    // Replacing selfSettings here also changes what later tile clicks pass to the
                    // sign-in and overtime screens.
                    selfSettings = JSON.parseObject(rultStr, AttendSettingBean.class);
                    setDisplayedButtons(selfSettings);

                    mType.setText(getString(R.string.yourSin)
                            + selfSettings.getTitle());
                } catch (Exception e) {
                    // Any exception while parsing or building the tiles, including a missing
                    // "data" object, ends in this same toast as a failed request.
                    T.showShort("考勤设置出现异常，请联系管理员");
                }
            }

            @Override
            public void onFailure(Object object) {
                T.showShort("考勤设置出现异常，请联系管理员");
            }
        });

    }

    /**
     * 根据设置获取需要显示的签到按钮
     */
    @SuppressLint("NewApi")
    private void setDisplayedButtons(AttendSettingBean bean) {
        // Each optional entry below is shown only when its flag is exactly "1"; null or any other
        // value hides it.
        tongjiLayout.setVisibility(View.VISIBLE);
        if (bean.getIsOut() != null && bean.getIsOut().equals("1")) {
            waiqinLayout.setVisibility(View.VISIBLE);
        } else {
            waiqinLayout.setVisibility(View.GONE);
        }

        if (bean.getIsDuty() != null && bean.getIsDuty().equals("1")) {
            zbly.setVisibility(View.VISIBLE);
        } else {
            zbly.setVisibility(View.GONE);
        }

        if (bean.getIsLeave() != null && bean.getIsLeave().equals("1")) {
            qingjiaLayout.setVisibility(View.VISIBLE);
        } else {
            qingjiaLayout.setVisibility(View.GONE);
        }
        if (bean.getIsGo() != null && bean.getIsGo().equals("1")) {
            waichuLayout.setVisibility(View.VISIBLE);
        } else {
            waichuLayout.setVisibility(View.GONE);
        }


        if (bean.getIsTrip() != null && bean.getIsTrip().equals("1")) {
            chuchaiLayout.setVisibility(View.VISIBLE);
        } else {
            chuchaiLayout.setVisibility(View.GONE);
        }


        if (bean.getIsOvertime() != null && bean.getIsOvertime().equals("1")) {
            jbly.setVisibility(View.VISIBLE);
        } else {
            jbly.setVisibility(View.GONE);
        }

        // Copies the six slots from the three nested lists into the arrays that the click listener
        // reads later.
        switchx[0] = bean.getAtimeSetotherList().getAtime1Setother();
        time[0] = bean.getTimeList().getAtime1();
        commute[0] = bean.getCommuteList().getCommute1();
        switchx[1] = bean.getAtimeSetotherList().getAtime2Setother();
        time[1] = bean.getTimeList().getAtime2();
        commute[1] = bean.getCommuteList().getCommute2();
        switchx[2] = bean.getAtimeSetotherList().getAtime3Setother();
        time[2] = bean.getTimeList().getAtime3();
        commute[2] = bean.getCommuteList().getCommute3();
        switchx[3] = bean.getAtimeSetotherList().getAtime4Setother();
        time[3] = bean.getTimeList().getAtime4();
        commute[3] = bean.getCommuteList().getCommute4();
        switchx[4] = bean.getAtimeSetotherList().getAtime5Setother();
        time[4] = bean.getTimeList().getAtime5();
        commute[4] = bean.getCommuteList().getCommute5();
        switchx[5] = bean.getAtimeSetotherList().getAtime6Setother();
        time[5] = bean.getTimeList().getAtime6();
        commute[5] = bean.getCommuteList().getCommute6();
        // Only slots whose switchx is "1" get a tile, so the flow layout holds between zero and
        // six tiles.
        for (int i = 0; i < switchx.length; i++) {
            if (switchx[i].equals("1")) {
                View view = View.inflate(AttendActivity.this, R.layout.item_attend_sign, null);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 165),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                // The tag is the Integer slot number i + 1; the click listener relies on its
                // string form.
                view.setTag(i + 1);
                view.setOnClickListener(clickListener);
                LinearLayout ll_attend_bg = (LinearLayout) view.findViewById(R.id.ll_attend_bg);
                // commute "1" picks the on-duty background, icon and label; any other value picks
                // the off-duty ones.
                ll_attend_bg.setBackgroundResource(commute[i].equals("1") ? R.mipmap.attend_sign_bg1 : R.mipmap.attend_sign_bg2);
                ImageView iv_attend_icon = (ImageView) view.findViewById(R.id.iv_attend_icon);
                iv_attend_icon.setBackgroundResource(commute[i].equals("1") ? R.mipmap.attend_sign1 : R.mipmap.attend_sign2);
                TextView tv_attend_time = (TextView) view.findViewById(R.id.tv_attend_time);
                String time_hm = time[i];
                // Times with seconds, such as "09:00:00", are cut to "09:00". The label then reads
                // as the on-duty or off-duty string followed by ":(09:00)".
                String[] split = time_hm.split(":");
                if (split.length > 2) {
                    time_hm = split[0] + ":" + split[1];
                }
                String label = commute[i].equals("1") ? getString(R.string.upWork) : getString(R.string.afterWork);
                tv_attend_time.setText(label + ":" + "(" + time_hm + ")");
                mFixGridLayout.addView(view);
            }
        }

    }

}

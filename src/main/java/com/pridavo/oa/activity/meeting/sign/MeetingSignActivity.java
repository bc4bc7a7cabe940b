/*
 * Shows one meeting's details and lets the current user sign in to it with their current address.
 * Startup fetches the meeting detail by the sid in the "data" extra and asks for coarse location
 * permission. Only when that permission is granted does it start an AMap location request and wire
 * the sign and detail buttons. The detail response and the location fix can arrive in either
 * order, and each checks the shared located, status and mId fields, so the sign button turns
 * active once both are in. Signing sends the meeting id, the shown address and the stored user id,
 * then greys the button out on success.
 */
package com.pridavo.oa.activity.meeting.sign;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.MettingBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

public class MeetingSignActivity extends BaseActivity {
    private TextView title;
    private TextView meeting_name;
    private TextView meeting_subject;
    private TextView meeting_apply;
    private TextView meeting_begin;
    private TextView meeting_end;
    private TextView meeting_room;
    private TextView meeting_manager;
    private TextView location;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    /**
     * Option object used by startLocation; the high-accuracy mode and the latest-fix setting are
     * set on it before it is handed to the client.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private ImageView sign;
    private Button detail_but;
    private Button sin_but;
    /**
     * Meeting id from the detail response. It stays empty until that response succeeds, and while
     * it is empty both enabling paths keep the sign button grey. It is also sent with the sign
     * request and passed to the detail screen.
     */
    private String mId = "";
    /**
     * Status name from the detail response; the value "1" keeps the sign button disabled in both
     * enabling paths.
     */
    private String status = "";
    /**
     * Set by the location listener on a non-null fix. The detail callback reads it so that
     * whichever of the two results arrives last enables the button.
     */
    private boolean located = false;

    @Override
    public int getContentLayout() {
        return R.layout.activity_metting_sign;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        initView();
        // Expects the "data" extra to be JSON object text carrying the meeting's sid.
        getData(getIntent().getStringExtra("data"));
        /**
         * 6.0权限申请
         */
        PermissionGen.needPermission(this, 200,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    /**
     * Runs when the coarse location request with code 200 is denied, and closes this screen
     * through the app-wide activity manager.
     */
    @PermissionFail(requestCode = 200)
    private void PermissionERROR() {
        AppManager.getAppManager().finishActivity();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textTitleName);
        meeting_name = (TextView) findViewById(R.id.meeting_name);
        meeting_subject = (TextView) findViewById(R.id.meeting_subject);
        meeting_apply = (TextView) findViewById(R.id.meeting_apply);
        meeting_begin = (TextView) findViewById(R.id.meeting_begin);
        meeting_end = (TextView) findViewById(R.id.meeting_end);
        meeting_room = (TextView) findViewById(R.id.meeting_room);
        meeting_manager = (TextView) findViewById(R.id.meeting_manager);
        location = (TextView) findViewById(R.id.location);
        sign = (ImageView) findViewById(R.id.sign);
        sin_but = (Button) findViewById(R.id.sin_but);
        detail_but = (Button) findViewById(R.id.detail_but);

        title.setText(getString(R.string.meetingsign));
        sin_but.setBackgroundResource(R.drawable.bg_round_grayside_attend);
        // The sign button starts grey and unclickable; it is enabled once both the location and the
        // meeting detail have arrived.
        sin_but.setClickable(false);
        sin_but.setTextColor(getResources().getColor(R.color.textcolor_gray));
    }

    public void getData(String data) {
        String sid= JSON.parseObject(data).getString("sid");
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingDetail, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject josn = JSON.parseObject(response.toString());
                // The views are filled only when "flag" is "true"; any other flag leaves them as
                // they were and the button disabled.
                if (josn.getString("flag").equals("true")) {
                    MettingBean mettingBean = JSON.parseObject(josn.getJSONObject("object").toString(), MettingBean.class);
                    meeting_name.setText(mettingBean.getMeetName());
                    meeting_subject.setText(mettingBean.getSubject());
                    meeting_apply.setText(mettingBean.getUserName());
                    meeting_begin.setText(mettingBean.getStartTime());
                    meeting_end.setText(mettingBean.getEndTime());
                    meeting_room.setText(mettingBean.getMeetRoomName());
                    meeting_manager.setText(mettingBean.getManagerName());
                    status = mettingBean.getStatusName();
                    mId = mettingBean.getSid();
                    // Enables signing here only if a location fix already came in; otherwise the
                    // location listener does it later. Example: status "2", mId "15" and located
                    // false leave the button grey until the fix arrives.
                    if (located && !"1".equals(status) && !TextUtils.isEmpty(mId)) {
                        sin_but.setBackgroundResource(R.drawable.bg_round_meetingsign);
                        sin_but.setClickable(true);
                        sin_but.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                // On a failed request only the dialog closes and mId stays empty, so the location
                // listener keeps the button grey.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Sends a sign-in for meetingId. The address is read from the location view, so it carries
     * whatever text that view last showed.
     */
    public void meetingSign(String meetingId) {
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingId);
        params.put("address", location.getText().toString().trim());
        // The attendee id is the "uid" saved in Cfg, or an empty string if none is stored.
        params.put("attendeeId", Cfg.loadStr("uid", ""));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.MeetingSign, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject josn = JSON.parseObject(response.toString());
                // On success the button is greyed out and set unclickable.
                if (josn.getString("flag").equals("true")) {
                    T.showShort(getString(R.string.SignSuccess));
                    sin_but.setBackgroundResource(R.drawable.bg_round_grayside_attend);
                    sin_but.setClickable(false);
                    sin_but.setTextColor(getResources().getColor(R.color.textcolor_gray));
                } else {
                    // On a rejected sign the server's "msg" is shown and the clickable state is
                    // left as it was, so the user can tap again.
                    T.showShort(josn.getString("msg"));
                    sin_but.setBackgroundResource(R.drawable.bg_round_meetingsign);
                }
            }

            @Override
            public void onFailure(Object response) {
                // A network failure only closes the dialog; the button state is unchanged.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null fix shows a failure notice and leaves located false.
            if (null != location) {
                // Marks that a fix arrived, even one without address text, so the detail callback
                // may enable the button.
                located = true;
                //display the location
                if (!TextUtils.isEmpty(location.getAddress())) {
                    // The outer class name is needed because the callback parameter is also named
                    // location and hides the TextView field.
                    MeetingSignActivity.this.location.setText(location.getAddress());
                }
                // Mirrors the check in the detail callback. Before the detail arrives, mId is
                // empty, so a fix that comes first keeps the button grey.
                if (status.equals("1") || TextUtils.isEmpty(mId)) {
                    sin_but.setBackgroundResource(R.drawable.bg_round_grayside_attend);
                    sin_but.setClickable(false);
                    sin_but.setTextColor(getResources().getColor(R.color.textcolor_gray));
                } else {
                    sin_but.setBackgroundResource(R.drawable.bg_round_meetingsign);
                    sin_but.setClickable(true);
                    sin_but.setTextColor(getResources().getColor(R.color.white));

                }
            } else {
                T.showShort("定位失败");
            }

        }
    };

    /**
     * PermissionGen calls this when the code-200 permission request is granted.
     */
    @PermissionSuccess(requestCode = 200)
    private void getLocation() {
        startLocation();
    }

    /**
     * Creates the AMap client with the application context, configures it for high accuracy and
     * the latest fix, and starts it. The button click handlers are also set here, so they exist
     * only after location permission is granted.
     */
    private void startLocation() {
        /**
         * 初始化定位
         */
        locationClient = new AMapLocationClient(this.getApplicationContext().getApplicationContext());
        /**
         * 给定位参数设置
         */
        //设置为高精度定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Configures a one-time fix that returns the latest result, rather than continuous
        // updates.
        locationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        sin_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingSign(mId);
            }
        });
        detail_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeetingSignActivity.this, MeetingSignDetailActivity.class);
                // The detail screen reads this extra as "meetingId"; it is empty if the detail
                // request has not succeeded.
                intent.putExtra("meetingId", mId);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Locating starts only on API 23 or higher with coarse location granted. Any other case
        // shows a notice and closes the screen.
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            } else {
                T.showShort(this.getString(R.string.rc_permission_grant_needed));
                if (requestCode == 200) {
                    AppManager.getAppManager().finishActivity();
                }
            }
        }
    }
}

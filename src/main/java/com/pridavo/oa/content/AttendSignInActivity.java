/*
 * Shows an attendance sign-in screen: a map with the user's live position, the configured sign-in
 * points drawn as markers with radius circles, and today's records in a list. Once the location
 * permission is granted, initMap wires up the map, the sign and remark buttons and the list, draws
 * the points, and fetches today's records. Each location fix updates the address and decides
 * whether signing is allowed. That decision either matches the current Wi-Fi access point against
 * the configured list or measures the distance to the nearest point. Signing posts the address and
 * reloads the records, and the remark screen can return a replacement record set.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.pridavo.oa.AbsBaseFuncActivity;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.AttendBean;
import com.pridavo.oa.model.AttendRecordBean;
import com.pridavo.oa.model.AttendSettingBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements AMapLocationListener so that the client created in mLocationSource delivers its fixes
 * straight to onLocationChanged.
 */
public class AttendSignInActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    private MapView mMapView;
    private AMap aMap;// 地图
    /**
     * Map-provided callback received in activate; it is null while the source is inactive, and
     * onLocationChanged then ignores fixes.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and released in deactivate or onDestroy, so at most one client
     * runs at a time.
     */
    private AMapLocationClient mlocationClient;

    private TextView mLocation;
    private TextView mSignIn;
    private TextView mTip;
    private TextView mRecordListTitle;
    private ListView lv;
    private ImageView addRemark;

    private ArrayList<AttendRecordBean> mList;
    private AttendAdapter adapter;
    /**
     * Last reverse-geocoded address, empty until the first successful fix; the sign button and the
     * remark button both refuse to proceed while it is empty.
     */
    private String mAddress;
    /**
     * Longitude first, then latitude, joined by a comma, e.g. "120.15,30.28"; it is prefixed to
     * mAddress whenever the address is posted or passed on.
     */
    private String gps_LauLog = "";
    /**
     * Position from the latest successful fix; it stays null until then, which makes isInRange
     * return false.
     */
    private LatLng startPoint;
    /**
     * Sign-in points parsed by setData; the list object is never reassigned, only cleared and
     * refilled.
     */
    private List<LatLng> endPoints = new ArrayList<>();

    private AttendBean mAttendBean;

    /**
     * Settings passed in as the "selfSetting" extra; bindView reads them at once, so the caller
     * must supply them.
     */
    private AttendSettingBean mSettingBean;
    private String signInLocation;
    /**
     * Allowed radius kept as a string and parsed with Integer.parseInt for both the drawn circles
     * and the range check, so it must hold a whole number.
     */
    private String distance;

    /**
     * Passed through unchanged as the request "type" and to the remark screen.
     */
    private String aflag;

    //判断是否使用wifi，是否为wifi签到
    private String netMac;

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_out;
    }

    @Override
    public void bindView(Bundle bundle) {

        // Intent extras are read before anything else because setData and isInRange depend on
        // signInLocation and distance.
        aflag = getIntent().getStringExtra("aflag");
        mSettingBean = (AttendSettingBean) getIntent().getSerializableExtra("selfSetting");
        signInLocation = mSettingBean.getLocation();
        distance =mSettingBean.getRanges();

        initView(bundle);
        // The map and everything after it start only once coarse location is granted; refusal
        // shows a message and closes the screen.
        getXxPermissions(this, new AbsBaseFuncActivity.CallBack() {
            @Override
            public void onNext() {
                initMap();
            }

            @Override
            public void onError(Throwable e) {
                T.showShort(R.string.rc_permission_grant_needed);
                AppManager.getAppManager().finishActivity();
            }
        }, Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION));

    }

    /**
     * 初始化View
     */
    private void initView(Bundle bundle) {
        setBack(v -> back(v));
        setTitlebarTitle(R.string.attend_sign);

        mRecordListTitle = findViewById(R.id.record_list_title);
        mRecordListTitle.setText(getString(R.string.sinRecord));

        mLocation = (TextView) findViewById(R.id.attend_out_location);
        mSignIn = (TextView) findViewById(R.id.out_sign);
        mTip = (TextView) findViewById(R.id.attend_out_tip);
        lv = (ListView) findViewById(R.id.out_sign_lv);
        addRemark = (ImageView) findViewById(R.id.bt_takephoto);

        mMapView = (MapView) findViewById(R.id.map_attend_out);
        // MapView must receive onCreate with the saved state before initMap calls getMap; the
        // remaining lifecycle calls are forwarded further down.
        mMapView.onCreate(bundle);

    }


    private void initMap() {
        aMap = mMapView.getMap();

        MapsInitializer.loadWorldGridMap(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_annotation));
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0);//设置圆形的边框粗细

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Installing the source and then enabling my-location makes the map call activate, which
        // starts the location client.
        aMap.setLocationSource(mLocationSource);//设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // setListener must run before getSign, because getSign's callback appends to mList and
        // notifies adapter, both created there; setData needs aMap, which is assigned above.
        setListener();
        setData();
        getSign();
    }

    private void setListener() {

        // Sign-in stays disabled until the first fix decides otherwise.
        setSignView(false);

        // Throttled to one accepted click per second so that a double tap does not post two
        // sign-ins.
        mSignIn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(mAddress)) {
                    Toast.makeText(AttendSignInActivity.this, R.string.location, Toast.LENGTH_SHORT).show();
                } else {
                    SignIn();
                }
            }
        });

        addRemark.setOnClickListener(this);

        mList = new ArrayList<AttendRecordBean>();
        adapter = new AttendAdapter(this, mList);
        lv.setAdapter(adapter);

    }

    /**
     * Bridges the map's my-location layer to a location client: activate starts high-accuracy
     * fixes every 10 seconds, delivered to this activity, and deactivate stops and releases the
     * client.
     */
    LocationSource mLocationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            mListener = onLocationChangedListener;
            // This guard keeps a repeated activate from starting a second client.
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(AttendSignInActivity.this);
                //设置定位参数
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //定位间隔10秒
                mLocationOption.setInterval(10 * 1000);
                // 设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.setLocationListener(AttendSignInActivity.this);
                mlocationClient.startLocation();
            }
        }

        @Override
        public void deactivate() {
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
                mlocationClient = null;
            }
        }
    };

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Fixes that arrive after deactivate, when mListener is null, are dropped, so the screen
        // and the sign state stop changing.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

                mAddress = aMapLocation.getAddress();// 获取详细地址信息

                Double latitude = aMapLocation.getLatitude();//获取纬度
                Double longitude = aMapLocation.getLongitude();//获取经度

                // Stored as longitude,latitude, the same order setData expects for the configured
                // points.
                gps_LauLog = (longitude + "," + latitude);
                startPoint = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mLocation.setText(mAddress);

                // Recentres at zoom level 15 on every successful fix, roughly every 10 seconds.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 15));//同时设置中心点和缩放比例



                // Decides the sign state in priority order: the Wi-Fi rule, then the location
                // rule, then the case where neither is configured, which allows signing.
                if (mSettingBean != null) {
                    // A Wi-Fi setting of "1" applies only in non-debug builds; in a debug build
                    // the check falls through to the location rule.
                    if (mSettingBean.getWifiOn().equals("1")&&!UtilsTool.isApkInDebug(getApplicationContext())) {//设置了wifi签到
                        // getUseWIFI must run first because it fills the netMac that isWiFiSign
                        // compares.
                        if (!getUseWIFI()) {
                            mTip.setText(R.string.noOpenWf);
                            setSignView(false);
                            return;
                        }

                        if (isWiFiSign()) {//判断是否在签到范围和是否可以签到
                            mTip.setText(R.string.canSign);
                            setSignView(true);
                        } else {
                            mTip.setText(R.string.noComWf);
                            setSignView(false);
                        }

                    }else if(!TextUtils.isEmpty(mSettingBean.getLocation())){//不是wifi签到，是地点签到
                        // Range is re-evaluated on every fix, so walking into a circle enables the
                        // button within one interval.
                        if (!isInRange()) {//判断是否在签到范围和是否可以签到
                            mTip.setText(R.string.noLocal);
                            setSignView(false);
                        } else {
                            mTip.setText(R.string.youCanSign);
                            setSignView(true);
                        }
                    }else{
                        // Neither Wi-Fi nor location is configured, so signing is allowed
                        // anywhere.
                        mTip.setText(R.string.use_company_wifi);
                        setSignView(true);
                    }

                } else {
                    mTip.setText(R.string.noMsg);
                    setSignView(false);
                }

            } else {
                mTip.setText(R.string.localFail);
                setSignView(false);
                // The numeric error code is logged for diagnosis, while the tip only tells the
                // user that location failed.
                LogUtil.e("LocationHelper", aMapLocation.getErrorCode() + "");
            }
        }
    }

    /**
     * Parses signInLocation as repeated triples of longitude, latitude and a third field that is
     * ignored. Each point is added to endPoints and drawn as a marker plus a circle with a radius
     * of distance metres.
     */
    private void setData() {
        // Clearing first keeps endPoints from accumulating duplicates if this runs again.
        endPoints.clear();
        //需要显示的坐标  描点
        if (!TextUtils.isEmpty(signInLocation)) {
            String[] split = signInLocation.split(",");
            // Example: "120.1,30.2,A,121.0,31.0,B" splits into 6 parts, so count is 2 and the
            // points are (30.2,120.1) and (31.0,121.0); 5 parts would fail this check and show the
            // contact-admin message instead.
            if (split.length % 3 == 0) {
                int count = split.length / 3;
                for (int i = 0; i < count; i++) {
                    //需要显示的坐标  描点
                    LatLng lating = new LatLng(Double.parseDouble(split[3 * i + 1]), Double.parseDouble(split[3 * i]));

                    endPoints.add(lating);
                    // 终点样式
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(lating);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_footflag));
                    aMap.addMarker(markerOptions);

                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(lating);
                    // The circle radius is in metres, matching the metre distances that isInRange
                    // compares.
                    circleOptions.radius(Integer.parseInt(distance));
                    circleOptions.fillColor(Color.argb(130, 147, 189, 240));
                    circleOptions.strokeColor(Color.GRAY);
                    circleOptions.strokeWidth(1);
                    aMap.addCircle(circleOptions);

                }
            } else {
                T.showShort("请联系管理员设置打卡地点");
            }
        } else {
            T.showShort("请联系管理员设置打卡地点");
        }

    }

    /**
     * Switches the sign and remark buttons between enabled and greyed-out, along with the tip
     * colour; each branch sets every one of these, so the most recent call fully decides the
     * state.
     */
    private void setSignView(Boolean canSign) {
        if (canSign) {
            mTip.setTextColor(getResources().getColor(R.color.textcolor_gray));
            mSignIn.setBackgroundResource(R.drawable.bg_signout_red);
            addRemark.setImageResource(R.mipmap.attend_edit_red);

            mSignIn.setEnabled(true);
            addRemark.setEnabled(true);
        } else {
            mTip.setTextColor(getResources().getColor(R.color.red));
            mSignIn.setBackgroundResource(R.drawable.bg_signout_gray);
            addRemark.setImageResource(R.mipmap.attend_edit_gray);

            mSignIn.setEnabled(false);
            addRemark.setEnabled(false);
        }

    }

    /**
     * 判断wifi连接是否可以签到
     *
     * @return
     */
    private boolean isWiFiSign() {
        // An empty or missing list means no access point can match.
        if (TextUtils.isEmpty(mSettingBean.getWifiAddr())) {
            return false;
        }
        // The comma-separated entries are compared exactly, including case and format, with
        // netMac; a null netMac matches no entry.
        String[] split = mSettingBean.getWifiAddr().split(",");
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(netMac)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否连接wifi
     *
     * @return
     */
    public boolean getUseWIFI() {
        // Returns true whenever Wi-Fi is switched on, and records the BSSID of the current
        // connection as a side effect.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            netMac = wifiManager.getConnectionInfo().getBSSID();
            return true;
        }
        return false;
    }

    /**
     * 签到
     */
    private void SignIn() {
        // Posts one attendance entry for today with empty remark and file fields; the address
        // joins gps_LauLog and mAddress as longitude,latitude,address.
        RequestParams params = new RequestParams();
        params.put("uid", Cfg.loadStr("uid", ""));
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("remark", "");
        params.put("fileId", "");
        params.put("fileName", "");
        params.put("address", gps_LauLog + "," + mAddress);
        params.put("type", aflag);
        params.put("device", UtilsTool.getDevice2());
        // The phone id joins the literal "android", the stored company id and the user id with no
        // separators.
        params.put("phoneId", "android" + Cfg.loadStr("companyId", "") + Cfg.loadStr("uid", ""));

        // Both callbacks dismiss the progress dialog, so every request outcome closes it.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestPost_Host("/attend/addAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                mTip.setTextColor(getResources().getColor(R.color.red));
                mSignIn.setBackgroundResource(R.drawable.bg_signout_gray);
                addRemark.setImageResource(R.mipmap.attend_edit_gray);

                mSignIn.setEnabled(true);
                addRemark.setEnabled(true);

                JSONObject jsonObject = JSON.parseObject(o.toString());
                // Two specific response codes only show a message; any other code counts as
                // success, so the list is cleared and fetched again.
                if (jsonObject.getString("code").equals("130050")) {
                    T.showShort(getString(R.string.sinTip));
                } else if (jsonObject.getString("code").equals("130060")) {
                    T.showShort(getString(R.string.failSign));

                } else {
                    T.showShort(getString(R.string.SignSuccess));
                    // Clearing before getSign is required because getSign appends rather than
                    // replaces.
                    mList.clear();
                    getSign();
                }

            }

            @Override
            public void onFailure(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.failSign));
                Log.i("error",o.toString());
            }
        });
    }



    /**
     * Fetches today's records for the stored user and appends the attendList inside "data" to
     * mList; an empty or missing list leaves the view unchanged, and failures are ignored.
     */
    public void getSign() {
        RequestParams params = new RequestParams();
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("uid", Cfg.loadStr("uid", ""));

        RequestGet("/attend/seledAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject jsonObject = JSON.parseObject(o.toString());
                mAttendBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), AttendBean.class);
                if (mAttendBean.getAttendList() == null || mAttendBean.getAttendList().size() == 0) {

                } else {
                    mList.addAll(mAttendBean.getAttendList());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * 判断是否在签到范围
     *
     * @return
     */
    private boolean isInRange() {
        //控制点完成后直接比较距离
        if (startPoint == null || endPoints == null || endPoints.isEmpty()) {
            // endPoints is never null; this returns false when there is no fix yet or no point.
            return false;
        }
        // Wraps each point with its straight-line distance in metres from startPoint so the list
        // can be sorted by distance.
        List<AttendSettingBean.Locations> locationsList = new ArrayList<>();
        for (int i = 0; i < endPoints.size(); i++) {
            AttendSettingBean.Locations locations = new AttendSettingBean.Locations();
            locations.setLatitude(String.valueOf(endPoints.get(i).latitude));
            locations.setLongitude(String.valueOf(endPoints.get(i).longitude));
            locations.setLocation(AMapUtils.calculateLineDistance(startPoint, endPoints.get(i)));
            locationsList.add(locations);
        }
        // After the ascending sort, element 0 is the nearest point; the guard above ensures the
        // list is not empty.
        sort(locationsList);
        // Example: a nearest point 180.5 m away with distance "200" gives -19.5, so the user is in
        // range; at 230 m the result is 30 and signing is refused. Standing exactly on the circle
        // counts as inside.
        float distanceOutside = locationsList.get(0).getLocation() - Integer.parseInt(distance);
        if (distanceOutside > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将距离按大小排序
     *
     * @param list 地点list
     *
     */
    public List<AttendSettingBean.Locations> sort(List<AttendSettingBean.Locations> list){
        // Sorts in place, nearest first, and returns the same list object it was given.
        Collections.sort(list, (o1, o2) -> {
            double left = Double.valueOf(o1.getLocation());
            double right = Double.valueOf(o2.getLocation());
            if (left < right) {
                return -1;
            } else if (left == right) {
                return 0;
            } else {
                return 1;
            }
        });
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_takephoto:
                // Same empty-address guard as the sign button, so the remark screen always
                // receives a located address.
                if (TextUtils.isEmpty(mAddress)) {
                    Toast.makeText(this, R.string.location, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, AttendRemarkActivity.class);
                    intent.putExtra("address", gps_LauLog + "," + mAddress);
                    intent.putExtra("isOut", false);
                    intent.putExtra("aflag", aflag);
                    // Request code 0 ties the result to the case handled in onActivityResult.
                    startActivityForResult(intent, 0);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The remark screen returns a whole AttendBean, and its list replaces the
                    // current records instead of being appended to them.
                    mAttendBean = (AttendBean) data.getSerializableExtra("AttendBean");
                    mList.clear();
                    mList.addAll(mAttendBean.getAttendList());
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the location client here too, covering the case where deactivate was never
        // called.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    //防重复点击
    public abstract class OnMultiClickListener implements View.OnClickListener {
        /**
         * Clicks less than 1000 ms after the last accepted one are dropped, and lastClickTime
         * starts at 0, so the first click always passes. Example: taps at 0, 600 and 1200 ms after
         * the first accept the first and the third.
         */
        private static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        /**
         * 防重复点击click事件
         * @param v
         */
        public abstract void onMultiClick(View v);
    }

}

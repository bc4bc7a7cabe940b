/*
 * Records an attendance entry of the type passed in the "aflag" extra, gated by Wi-Fi or location
 * rules from the AttendSettingBean extra. bindView reads the extras, finds the views and asks for
 * coarse location permission; on grant, initMap sets up the map, whose location source starts an
 * AMap location client that reports to onLocationChanged. Each good fix stores the address and
 * coordinates, moves the camera, then enables or disables signing by matching the Wi-Fi BSSID
 * against allowed addresses or the nearest configured point's distance against the allowed range.
 * Signing posts to the server and, on success, reloads today's records through getSign into the
 * list the adapter shows.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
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
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the remark button's click listener and as the AMap location listener, so the client
 * created in mLocationSource delivers its fixes to onLocationChanged here.
 */
public class AttendJBActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private MapView mMapView;
    private AMap aMap;
    /**
     * Filled by setData with one entry per configured sign-in point and read by isInRange; it
     * stays empty if the location string is null or its item count is not a multiple of three.
     */
    private List<LatLng> endPoints = new ArrayList<LatLng>();
    /**
     * Latest successful fix; null until the first one arrives, in which case isInRange returns
     * false.
     */
    private LatLng startPoint;
    private TextView mLocation, mSignIn, mTip, mTitle, mRecordListTitle;
    private ListView lv;
    private ImageView addRemark;
    private AttendAdapter adapter;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * aflag is sent as the "type" parameter and picks which record list and title are shown;
     * gps_LauLog holds "longitude,latitude" of the last fix and is empty before any fix.
     */
    private String aflag,gps_LauLog="";
    /**
     * Stays empty until a fix arrives; both the sign button and the remark button refuse to act
     * while it is empty.
     */
    private String mAddress;
    /**
     * BSSID of the current Wi-Fi connection, written only by getUseWIFI and compared by
     * isWiFiSign.
     */
    private String netMac;
    private AttendBean mAttendBean;
    /**
     * Created in setListener and handed to the adapter, so it exists only once permission has been
     * granted and initMap has run.
     */
    private ArrayList<AttendRecordBean> mList;
    private String signInLocation;
    /**
     * Parsed as an int and used as a radius in metres, both for the drawn circles and for the
     * range test in isInRange.
     */
    private String distance;
    private AttendSettingBean mSettingBean;


    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_out;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack((view -> back(view)));

        aflag = getIntent().getStringExtra("aflag");
        mSettingBean = (AttendSettingBean) getIntent().getSerializableExtra("selfSetting");

        // Without settings nothing is set up: no views are found, no permission is requested and
        // the map is never initialised. Any exception here shows the network error toast.
        try {
            if (mSettingBean != null) {
                signInLocation = mSettingBean.getLocation();
                distance = mSettingBean.getRanges();
                initView(savedInstanceState);
                // Request code 200 ties this request to the PermissionSuccess and PermissionFail
                // methods below and to the 200 branch in onActivityResult.
                PermissionGen.needPermission(AttendJBActivity.this, 200,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
            }

        } catch (Exception e) {
            T.showShort(getResources().getString(R.string.net_error));
        }
    }

    private void initView(Bundle savedInstanceState) {
        mTitle = findViewById(R.id.textTitleName);
        mTitle.setText(getString(R.string.attend_sign));
        mRecordListTitle = findViewById(R.id.record_list_title);
        // "7" or "8" select the JbRecord title and "9" or "10" the ZbRecord title; any other value
        // keeps the layout's own title.
        if (aflag.equals("7")||aflag.equals("8")) {
            mRecordListTitle.setText(getString(R.string.JbRecord));
        }else if (aflag.equals("9")||aflag.equals("10")){
            mRecordListTitle.setText(getString(R.string.ZbRecord));
        }

        mLocation = findViewById(R.id.attend_out_location);
        mSignIn = findViewById(R.id.out_sign);
        mTip = findViewById(R.id.attend_out_tip);
        lv = findViewById(R.id.out_sign_lv);
        addRemark = findViewById(R.id.bt_takephoto);
        mMapView = findViewById(R.id.map_attend_out);
        // The MapView must get onCreate with the saved state before getMap is called; the
        // lifecycle overrides below forward the remaining callbacks.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Denial closes this screen through AppManager.
     */
    @PermissionFail(requestCode = 200)
    private void PermissionERROR() {
        AppManager.getAppManager().finishActivity();
    }

    /**
     * Runs on grant. Enabling the location layer makes the map call activate on mLocationSource,
     * which starts the location client. setListener then creates the list and adapter before
     * setData draws the points and getSign loads records into that list.
     */
    @PermissionSuccess(requestCode = 200)
    private void initMap() {
        //高德地图初始化
        aMap = mMapView.getMap();
        MapsInitializer.loadWorldGridMap(true);             // 加载世界网格地图

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_annotation));//设置定位蓝点图标
        // Fully transparent colours and zero width keep the accuracy circle invisible, leaving
        // only the custom icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0)); // 设置精度范围的圆形边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置精度范围的圆形边框的填充颜色.
        myLocationStyle.strokeWidth(0);                     //设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);           //设置定位蓝点的Style
        aMap.setLocationSource(mLocationSource);            //设置定位资源。如果不设置此定位资源则定位按钮不可点击
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);                    // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        setListener();
        setData();
        getSign();

    }

    private void setListener() {
        // The sign controls start disabled; only a location fix in onLocationChanged can enable
        // them.
        setSignView(false);

        // OnMultiClickListener drops taps that come within one second of the last accepted tap.
        mSignIn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(mAddress)) {
                    T.showShort(R.string.location);
                } else {
                    // Both controls stay disabled while the request runs; each of SignIn's
                    // callbacks enables them again.
                    mSignIn.setEnabled(false);
                    addRemark.setEnabled(false);
                    SignIn();
                }

            }
        });
        addRemark.setOnClickListener(this);
        mList = new ArrayList<>();
        // The adapter is given mList itself, so later clear and addAll calls followed by
        // notifyDataSetChanged redraw the rows.
        adapter = new AttendAdapter(this, mList);
        lv.setAdapter(adapter);
    }

    //定位资源
    LocationSource mLocationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener listener) {
            // The stored listener is what onLocationChanged uses to move the location dot. The
            // client is built only once; a repeated activate just replaces the listener.
            mListener = listener;
            if (mlocationClient == null) {
                //初始化定位
                mlocationClient = new AMapLocationClient(AttendJBActivity.this);
                //初始化定位参数
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                //设置定位模式为Hight_Accuracy高精度模式。
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                //设置定位监听
                mlocationClient.setLocationListener(AttendJBActivity.this);
                //启动定位
                mlocationClient.startLocation();
            }
        }

        // Clearing the listener makes onLocationChanged ignore any later fixes. The client is
        // stopped, released and set to null so that the next activate builds a new one.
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
        // Fixes that arrive while no listener is stored are dropped without changing the view.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                mAddress = aMapLocation.getAddress();//地址
                Double latitude = aMapLocation.getLatitude();
                Double longitude = aMapLocation.getLongitude();
                // Longitude comes first: a fix at latitude 31.2, longitude 121.5 gives
                // "121.5,31.2", and this order is what SignIn and the remark screen send.
                gps_LauLog =   String.valueOf(longitude)+","+ String.valueOf(latitude);
                mLocation.setText(mAddress);
                startPoint = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // Re-centres at zoom 15 on every successful fix, so manual panning is undone by
                // the next update.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 15));

                if (mSettingBean != null) {
                    // The Wi-Fi rule applies only when getWifiOn is "1" and the app is not a debug
                    // build; otherwise the location rule below decides.
                    if (mSettingBean.getWifiOn().equals("1") && !UtilsTool.isApkInDebug(getApplicationContext())) {
                        // getUseWIFI only checks that Wi-Fi is enabled, refreshing netMac as a
                        // side effect before isWiFiSign reads it.
                        if (!getUseWIFI()) {
                            mTip.setText(R.string.noOpenWf);
                            setSignView(false);
                        // With Wi-Fi on, this decides the final state of this branch. isWiFiSign
                        // compares against netMac, which only getUseWIFI sets.
                        } else if (isWiFiSign()) {
                            mTip.setText(R.string.canSign);
                            setSignView(true);
                        } else {
                            mTip.setText(R.string.noComWf);
                            setSignView(false);
                        }
                    } else {
                        // With no configured location string there are no points to test, so
                        // signing is allowed and the use_company_wifi tip is shown.
                        if (!TextUtils.isEmpty(mSettingBean.getLocation())) {
                            // isInRange also returns false when there is no fix yet or no point
                            // was parsed, which shows the noLocal tip.
                            if (!isInRange()) {
                                mTip.setText(R.string.noLocal);
                                setSignView(false);
                            } else {
                                mTip.setText(R.string.youCanSign);
                                setSignView(true);
                            }
                        } else {
                            mTip.setText(R.string.use_company_wifi);
                            setSignView(true);
                        }
                    }
                } else {
                    mTip.setText(R.string.noMsg);
                    setSignView(false);
                }

            } else {
                // A failed fix disables signing and logs the AMap error code.
                mTip.setText(R.string.localFail);
                setSignView(false);
                String errText = aMapLocation.getErrorCode() + "";
                LogUtil.e("LocationHelper", errText);
            }
        }
    }

    /**
     * Example: "121.5,31.2,Office" yields one point at latitude 31.2, longitude 121.5, with the
     * name ignored. If the item count is not a multiple of three, nothing is drawn and endPoints
     * stays empty.
     */
    private void setData() {
        if (signInLocation != null) {
            // 每个签到点占三项：经度,纬度,名称
            String[] locationParts = signInLocation.split(",");
            int length = locationParts.length / 3;
            if (locationParts.length % 3 == 0) {
                for (int i = 0; i < length; i++) {
                    double latitude = Double.parseDouble(locationParts[1 + i * 3]);
                    double longitude = Double.parseDouble(locationParts[i * 3]);
                    LatLng latLng;
                    latLng = new LatLng(latitude, longitude);
                    endPoints.add(latLng);
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(latLng);
                    markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_footflag));
                    aMap.addMarker(markerOption);

                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(latLng);
                    circleOptions.radius(Integer.parseInt(distance));
                    // Semi-transparent blue fill, so the map stays visible under each range
                    // circle.
                    circleOptions.fillColor(Color.argb(130, 147, 189, 240));
                    circleOptions.strokeColor(Color.GRAY);
                    circleOptions.strokeWidth(1);
                    aMap.addCircle(circleOptions);
                }
            }
        }
    }

    /**
     * Tip colour, button background, remark icon and the enabled state of both controls always
     * switch together.
     */
    private void setSignView(Boolean isSign) {

        if (isSign) {
            mTip.setTextColor(getResources().getColor(R.color.textcolor_gray));
            mSignIn.setBackgroundResource(R.drawable.bg_signout_red);
            addRemark.setImageResource(R.mipmap.attend_edit_red);
            mSignIn.setEnabled(true);
            addRemark.setEnabled(true);
        }else {
            mTip.setTextColor(getResources().getColor(R.color.red));
            mSignIn.setBackgroundResource(R.drawable.bg_signout_gray);
            addRemark.setImageResource(R.mipmap.attend_edit_gray);
            mSignIn.setEnabled(false);
            addRemark.setEnabled(false);
        }

    }

    /**
     * Splits the configured list on commas and needs an exact, case-sensitive match: "aa:bb,cc:dd"
     * with netMac "cc:dd" returns true. An empty list returns false.
     */
    private boolean isWiFiSign() {
        if (TextUtils.isEmpty(mSettingBean.getWifiAddr())) {
            return false;
        }
        String[] wifiMac = mSettingBean.getWifiAddr().split(",");
        for (int i = 0; i < wifiMac.length; i++) {
            if (wifiMac[i].equals(netMac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as Wi-Fi is enabled, whether or not a network is connected, and stores
     * the BSSID for isWiFiSign.
     */
    public boolean getUseWIFI() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            // 已经开启
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            netMac = wifiinfo.getBSSID();
            return true;
        }
        return false;
    }

    /**
     * Posts one attendance entry for today. Remark and file fields go empty, and address joins
     * "longitude,latitude" with the readable address.
     */
    private void SignIn() {
        RequestParams params = new RequestParams();
        params.put("uid", Cfg.loadStr("uid", ""));
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("remark", "");
        params.put("fileId", "");
        params.put("fileName", "");
        params.put("address", gps_LauLog+","+mAddress);
        params.put("type", aflag);
        params.put("device", UtilsTool.getDevice2());
        // Example: companyId "12" and uid "34" give "android_12_34".
        params.put("phoneId", "android_" + Cfg.loadStr("companyId", "") + "_" + Cfg.loadStr("uid", ""));
        RequestPost_Host("/attend/addAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                mSignIn.setEnabled(true);
                addRemark.setEnabled(true);
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // Codes 130050 and 130060 only show a toast and keep the list; any other code
                // counts as success. The list is cleared first because getSign appends rather than
                // replaces.
                if (jsonObject.getString("code").equals("130050")) {
                    T.showShort(getString(R.string.sinTip));
                }else if (jsonObject.getString("code").equals("130060")) {
                    T.showShort(getString(R.string.failSign));
                } else {
                    T.showShort(getString(R.string.SignSuccess));
                    mList.clear();
                    getSign();
                }
            }

            @Override
            public void onFailure(Object result) {
                mSignIn.setEnabled(true);
                addRemark.setEnabled(true);
                T.showShort(getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * Fetches today's records for the saved uid, parses "data" into an AttendBean and appends the
     * list that matches aflag. Because it appends, a caller must clear mList first; initMap calls
     * it right after setListener, when the list is still empty.
     */
    public void getSign() {
        RequestParams params = new RequestParams();
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("uid", Cfg.loadStr("uid", ""));
        RequestGet("/attend/seledAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = JSON.parseObject(result.toString());
                mAttendBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), AttendBean.class);
                if (aflag.equals("7")||aflag.equals("8")){
                    if (mAttendBean.getOverTimeWork1() != null && mAttendBean.getOverTimeWork1().size() != 0) {
                        mList.addAll(mAttendBean.getOverTimeWork1());
                        adapter.notifyDataSetChanged();
                    }
                }else  if (aflag.equals("9")||aflag.equals("10")){
                    if (mAttendBean.getDutyWork() != null && mAttendBean.getDutyWork().size() != 0) {
                        mList.addAll(mAttendBean.getDutyWork());
                        adapter.notifyDataSetChanged();
                    }

                }else {
                    if (mAttendBean.getAttendList() != null && mAttendBean.getAttendList().size() != 0) {
                        mList.addAll(mAttendBean.getAttendList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                T.showShort("ddd");
            }
        });
    }

    /**
     * Measures the fix against every point, sorts ascending and tests only the nearest. Example:
     * distances of 250 and 80 with a range of 100 give a nearest of 80; 80 - 100 is not above
     * zero, so the fix is in range. A distance exactly equal to the range also counts as in range.
     */
    private boolean isInRange() {
        if (startPoint != null && endPoints != null && !endPoints.isEmpty()) {
            List<AttendSettingBean.Locations> locationsList = new ArrayList<>();

            for (int i = 0; i < endPoints.size(); i++) {
                AttendSettingBean.Locations locations = new AttendSettingBean.Locations();
                locations.setLatitude(String.valueOf(endPoints.get(i).latitude)); //获取纬度
                locations.setLongitude(String.valueOf(endPoints.get(i).longitude)); //获取经度
                float s = AMapUtils.calculateLineDistance(startPoint, endPoints.get(i));
                locations.setLocation(s);
                locationsList.add(locations);
            }
            List<AttendSettingBean.Locations> sortList = sort(locationsList);

            return !(sortList.get(0).getLocation() - Integer.parseInt(distance) > 0);
        } else
            return false;
    }

    /**
     * Sorts the given list in place by ascending distance and returns that same list.
     */
    public List<AttendSettingBean.Locations> sort(List<AttendSettingBean.Locations> locationsList) {

        Collections.sort(locationsList, (st1, st2) -> {
            double d1 = Double.valueOf(st1.getLocation());
            double d2 = Double.valueOf(st2.getLocation());
            if (d1 < d2) {
                return -1;
            } else if (d1 == d2) {
                return 0;
            } else {
                return 1;
            }
        });
        return locationsList;
    }

    @Override
    public void onClick(View v) {
        // Only the remark button is handled. It passes the same address string and aflag that
        // SignIn sends, with request code zero, which onActivityResult matches.
        if (v.getId() == R.id.bt_takephoto) {
            if (TextUtils.isEmpty(mAddress)) {
                Toast.makeText(this, R.string.location, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, AttendRemarkActivity.class);
                intent.putExtra("address", gps_LauLog+","+mAddress);
                intent.putExtra("isOut",false );
                intent.putExtra("aflag", aflag);
                startActivityForResult(intent, 000);
            }
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The remark screen's result replaces the shown records with its overtime or duty list,
        // as getSign picks it.
        if (requestCode == 000 && resultCode == RESULT_OK) {
            mAttendBean = (AttendBean) data.getSerializableExtra("AttendBean");

            mList.clear();
            mList.addAll(aflag.equals("7") || aflag.equals("8") ? mAttendBean.getOverTimeWork1()
                    : aflag.equals("9") || aflag.equals("10") ? mAttendBean.getDutyWork() : mAttendBean.getAttendList());
            adapter.notifyDataSetChanged();
        }else if (requestCode ==100||requestCode ==200){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                initMap();
            }else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
                if (requestCode ==200) {
                    AppManager.getAppManager().finishActivity();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView is set only in initView, which runs only when settings were passed, so each
        // forwarded lifecycle call checks it for null.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Releases the location client if deactivate has not already done so.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * 防止重复点击：两次点击间隔不足一秒时忽略
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        /**
         * Starts at zero, so the first tap always passes; each listener instance keeps its own
         * timestamp.
         */
        private long lastClickTime;
        private final static int MIN_CLICK_DELAY_TIME = 1000;


        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // The delay is measured from the last accepted tap: taps at 5000 ms and 5600 ms accept
            // only the first, and a tap at 6000 ms passes again.
            if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);

    }
}

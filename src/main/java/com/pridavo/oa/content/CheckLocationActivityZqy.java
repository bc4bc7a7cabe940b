/*
 * Runs an inspection sign-in at the device's current location: shows a 2D map, obtains positions
 * through an AMap location client behind a custom LocationSource, and posts the position with the
 * user id and timestamps to "/foot/addFootInfo". bindView sets up the map view and asks for coarse
 * location under request code 200. Once that is granted, initMap attaches mLocationSource and
 * enables the my-location layer, so the map activates the source, which starts the client. Each
 * fix reaches onLocationChanged, which stores the coordinates and address and enables the sign
 * button. A tap asks for phone state under code 100, and its grant runs SignIn, which shows the
 * record the server returns.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckLocationActivityZqy extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private MapView mMapView;
    private TextView mSignIn;
    private TextView mLocation;
    private TextView mTip;
    private TextView mTitle;
    private AMap aMap;
    /**
     * Created on the first successful fix and then kept; addMarker returns early once it exists.
     */
    private Marker mLocMarker;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    /**
     * Coordinates of the last successful fix as strings; they stay empty until a fix arrives.
     */
    private String gps_Lng = "";
    private String gps_lat = "";
    private TextView mRecordListTitle;
    private ListView lv;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The map view must be created before the permission request, because initMap later reads
        // its map.
        initView(savedInstanceState);
//        动态申请定位权限
        PermissionGen.needPermission(this, 200,
                Manifest.permission.ACCESS_COARSE_LOCATION
        );
    }

    private void initView(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.textTitleName);
        mTitle.setText("巡检签到");
        mRecordListTitle = (TextView) findViewById(R.id.record_list_title);
        mRecordListTitle.setText("巡检签到记录");

        mLocation = (TextView) findViewById(R.id.attend_out_location);
        mSignIn = (TextView) findViewById(R.id.out_sign);
        mTip = (TextView) findViewById(R.id.attend_out_tip);
        lv = (ListView) findViewById(R.id.out_sign_lv);
        findViewById(R.id.bt_takephoto).setVisibility(View.GONE);
        mMapView = (MapView) findViewById(R.id.map_attend_out);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);

    }

    /**
     * Matched by request code 200 to the coarse location request made in bindView.
     */
    @PermissionFail(requestCode = 200)
    private void PermissionERROR() {
//        无定位权限的情况下退出页面
        AppManager.getAppManager().finishActivity();
    }

    /**
     * Runs after coarse location is granted, from the permission callback or from onActivityResult
     * with code 200; until then aMap stays null.
     */
    @PermissionSuccess(requestCode = 200)
    private void initMap() {
        aMap = mMapView.getMap();
        MapsInitializer.loadWorldGridMap(true);

//        设置自定义定位源
        aMap.setLocationSource(mLocationSource);
        // Enabling the my-location layer after setting the source is what makes the map call
        // activate.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        setListener();
    }

    private void setListener() {
        // The sign button starts disabled and is only enabled by a successful fix.
        setSignView(false);
        mSignIn.setOnClickListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 marks a usable fix; any other code shows the failure tip and disables
            // signing again, even after earlier successes.
            if (aMapLocation.getErrorCode() == 0) {
                gps_lat = String.valueOf(aMapLocation.getLatitude());
                gps_Lng = String.valueOf(aMapLocation.getLongitude());
                mLocation.setText(aMapLocation.getAddress());
                LatLng mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                addMarker(mLatLng);
                // Every fix re-centres the camera at zoom 18, while the marker stays where the
                // first fix put it.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 18));
                mTip.setText("");
                setSignView(true);
            } else {
                mTip.setText(R.string.localFail);
                setSignView(false);
            }
        }
    }

    /**
     * Enabled shows a red button with a gray tip; disabled shows a gray button and colours the tip
     * red so a failure message stands out.
     */
    private void setSignView(Boolean enabled) {
        if (enabled) {
            mTip.setTextColor(getResources().getColor(R.color.textcolor_gray));
            mSignIn.setBackgroundResource(R.drawable.bg_signout_red);
            mSignIn.setEnabled(true);

        } else {
            mTip.setTextColor(getResources().getColor(R.color.red));
            mSignIn.setBackgroundResource(R.drawable.bg_signout_gray);
            mSignIn.setEnabled(false);

        }

    }

    /**
     * 自定义定位源的具体实现方法
     */
    LocationSource mLocationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            mListener = onLocationChangedListener;
            // A client is built only when none exists, so a repeated activate keeps the running
            // client and just replaces the listener.
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(CheckLocationActivityZqy.this);
                //设置定位监听
                mlocationClient.setLocationListener(CheckLocationActivityZqy.this);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            }
        }

        @Override
        public void deactivate() {
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();

            }
            // Clearing the reference lets the next activate build and start a fresh client.
            mlocationClient = null;

        }
    };

    /**
     * Runs after phone state is granted under request code 100; the progress dialog opened here is
     * closed in both callbacks.
     */
    @PermissionSuccess(requestCode = 100)
    private void SignIn() {
        DialogUtil.getInstance().showProgressDialog(CheckLocationActivityZqy.this);
        RequestParams params = new RequestParams();
        // The user id comes from saved settings, with an empty string when none is stored.
        params.put("uid", Cfg.loadStr("uid", ""));
        // create_time and update_time come from two separate calls, so they can differ if the
        // second changes between them.
        params.put("create_time", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        params.put("location", mLocation.getText().toString().trim());
        // Sends the coordinates of the latest successful fix.
        params.put("lng", gps_Lng);
        params.put("lat", gps_lat);
        params.put("flag", "1");
        params.put("update_time", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        RequestGet("/foot/addFootInfo", params, new RequestListener() {


            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                boolean flag = jsonObject.getBoolean("flag");
                if (flag) {
                    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                    Map item = JSON.parseObject(jsonObject.getString("data")).toJavaObject(Map.class);
                    // The string "000" is appended to createTime before formatting, so a value of
                    // 1500000000 is passed on as "1500000000000".
                    item.put("createTime", DateUtils.formatDate(item.get("createTime") + "000", "yyyy-MM-dd HH:mm:ss"));
                    data.add(item);
                    // Each successful sign-in builds a new one-row adapter, so the list shows only
                    // the latest record, with its location and formatted createTime.
                    SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, data, R.layout.item_check_location, new String[]{"location", "createTime"}, new int[]{R.id.check_location_address, R.id.check_location_time});
                    lv.setAdapter(simpleAdapter);
                    T.showShort("签到成功");
                } else {
                    // A false flag shows the upload error; a failed request only closes the
                    // progress dialog.
                    T.showShort(getString(R.string.err_msg_upload));
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_sign:
                // Signing needs an address, which onLocationChanged writes into mLocation; with
                // none, a toast is shown and no permission request is made.
                if (TextUtils.isEmpty(mLocation.getText().toString().trim())) {
                    Toast.makeText(this, R.string.location, Toast.LENGTH_SHORT).show();
                } else {

                    // Request code 100 routes the grant to SignIn through its PermissionSuccess
                    // annotation.
                    PermissionGen.needPermission(this, 100,
                            Manifest.permission.READ_PHONE_STATE
                    );

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For codes 100 and 200 the permissions are checked again: if granted, SignIn or initMap
        // runs; otherwise a message is shown, and only code 200 closes the screen.
        switch (requestCode) {
            case 100:
            case 200:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        ) {
                    if (requestCode == 100) {
                        SignIn();
                    } else {
                        initMap();
                    }

                } else {
                    T.showShort(getString(R.string.rc_permission_grant_needed));
                    if (requestCode == 200) {
                        AppManager.getAppManager().finishActivity();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // The location client is also torn down here, in case the map never called deactivate.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    /**
     * Only the first call adds a marker, centred on the point by the 0.5 anchors; later calls do
     * nothing.
     */
    private void addMarker(LatLng latlon) {
        if (mLocMarker != null) {
            return;
        }
        MarkerOptions option = new MarkerOptions();
        option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.gps_point)));
        option.anchor(0.5f, 0.5f);
        option.position(latlon);
        mLocMarker = aMap.addMarker(option);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_out;
    }
}

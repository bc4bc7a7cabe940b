/*
 * Lets the user sign in at their current location. Once coarse-location permission is granted, the
 * map's location layer starts an AMap location client. Each successful fix fills in the address,
 * coordinates and marker and enables the sign button. Pressing it asks for phone-state permission,
 * then sends uid, address, coordinates and the current time to /footprint/addFootPrint and shows
 * the returned record as a one-row list. The location client, mListener and gps_lat/gps_Lng are
 * shared by the location source, the fix callback and SignIn, and the MapView must get each
 * lifecycle call forwarded, starting with onCreate in initView.
 */
package com.pridavo.oa.content.cahe;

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

public class CheckLocationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    private TextView mTitle, mLocation, mSignIn, mTip,mRecordListTitle;
    private MapView mMapView;
    private AMap aMap;
    private ListView lv;
    private AMapLocationClient mlocationClient;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private Marker mLocMarker;
    /**
     * Coordinates as strings, empty until the first successful fix; SignIn sends whatever they
     * hold at click time.
     */
    private String gps_Lng = "";
    private String gps_lat = "";

    LocationSource mLocationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            mListener = onLocationChangedListener;
            // A repeated activate while a client exists creates no second one; deactivate must run
            // first to clear it.
            if (mlocationClient == null) {
                // 初始化定位
                mlocationClient = new AMapLocationClient(CheckLocationActivity.this);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                // 设置高精度模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mlocationClient.setLocationOption(mLocationOption);
                // 定位监听
                mlocationClient.setLocationListener(CheckLocationActivity.this);
                mlocationClient.startLocation();
            }
        }

        @Override
        public void deactivate() {
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                // The client is destroyed and nulled so a later activate builds a fresh one.
                mlocationClient.onDestroy();
                mlocationClient = null;
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_out2;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView(savedInstanceState);
        // Request code 200 ties this request to initMap on success and to PermissionERROR on
        // failure, so the map is set up only after the grant.
        PermissionGen.needPermission(this, 200, Manifest.permission.ACCESS_COARSE_LOCATION);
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
        // The MapView needs onCreate with the saved state before getMap or any other lifecycle
        // call.
        mMapView.onCreate(savedInstanceState);
    }

    @PermissionFail(requestCode = 200)
    private void PermissionERROR() {
        // Without location permission the screen closes.
        AppManager.getAppManager().finishActivity();
    }

    @PermissionSuccess(requestCode = 200)
    private void initMap() {
        aMap = mMapView.getMap();
        MapsInitializer.loadWorldGridMap(true);
        aMap.setLocationSource(mLocationSource);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the location layer makes the map call mLocationSource.activate, which starts
        // the client.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        setListener();
    }

    private void setListener() {
        // The sign button starts gray and disabled until a fix succeeds.
        setSignView(false);
        mSignIn.setOnClickListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 is a successful fix. Any other code disables signing and shows the
            // failure tip, but keeps the earlier coordinates and address text.
            if (aMapLocation.getErrorCode() == 0) {
                gps_lat = String.valueOf(aMapLocation.getLatitude());
                gps_Lng = String.valueOf(aMapLocation.getLongitude());
                mLocation.setText(aMapLocation.getAddress());
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                addMarker(latLng);
                // The camera follows every fix at zoom 18, while addMarker places a marker only
                // once.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                mTip.setText("");
                setSignView(true);
            } else {
                mTip.setText(R.string.localFail);
                setSignView(false);
            }
        }
    }

    /**
     * Tip colour and button background switch together with the enabled state: a gray tip and red
     * button when signing is possible, a red tip and gray button otherwise.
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
     * Runs when request code 100 is granted, or from onActivityResult; both request callbacks
     * dismiss the progress dialog.
     */
    @PermissionSuccess(requestCode = 100)
    private void SignIn() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("uid", Cfg.loadStr("uid", ""));
        // create_time and update_time both come from the device clock at send time, formatted
        // yyyy-MM-dd HH:mm:ss.
        params.put("create_time", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        params.put("location", mLocation.getText().toString().trim());
        params.put("lng", gps_Lng);
        params.put("lat", gps_lat);
        params.put("flag", "1");
        params.put("update_time", DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        RequestGet("/footprint/addFootPrint", params, new RequestListener() {


            @Override
            public void onSuccess(Object res) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(res.toString());
                if (jsonObject.getBoolean("flag")) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    Map<String, Object> map = JSON.parseObject(jsonObject.getString("object")).toJavaObject(Map.class);
                    // Appending "000" to createTime as text scales it by 1000 before formatting,
                    // e.g. 86400 becomes 86400000.
                    map.put("createTime", DateUtils.formatDate(map.get("createTime") + "000", "yyyy-MM-dd HH:mm:ss"));
                    list.add(map);
                    // The adapter is rebuilt from this single record, so the list shows only the
                    // latest sign-in.
                    SimpleAdapter madapter = new SimpleAdapter(mContext, list, R.layout.item_check_location,
                            new String[]{"location", "createTime"}, new int[]{R.id.check_location_address, R.id.check_location_time});
                    lv.setAdapter(madapter);
                    T.showShort("签到成功");
                } else {
                    T.showShort(getString(R.string.err_msg_upload));
                }
            }

            @Override
            public void onFailure(Object res) {
                DialogUtil.getInstance().dismissProgressDialog();
                T.showShort(getString(R.string.err_msg_upload));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.out_sign) {
            // An empty address text, as before any successful fix, makes the click show a toast
            // instead of signing.
            if (TextUtils.isEmpty(mLocation.getText().toString().trim())) {
                Toast.makeText(this, R.string.location, Toast.LENGTH_SHORT).show();
            } else {
                PermissionGen.needPermission(this, 100, Manifest.permission.READ_PHONE_STATE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both permissions are checked again for either code, and the grant test requires API
        // level M or above. Code 100 leads to SignIn and code 200 to initMap. A missing grant
        // shows a toast and closes the screen only for code 200.
        if (requestCode == 100 || requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 100) {
                    SignIn();
                } else {
                    initMap();
                }
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
                if (requestCode == 200) AppManager.getAppManager().finishActivity();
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
        // The client is released here too, since deactivate may not have run; the null check skips
        // a client deactivate already destroyed.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    private void addMarker(LatLng loc) {
        // Only the first fix creates a marker; later calls return early, so the marker stays at
        // the first position while the camera moves.
        if (mLocMarker != null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.mipmap.gps_point)));
        // Anchor 0.5, 0.5 centres the icon on the coordinate.
        options.anchor(0.5f, 0.5f);
        options.position(loc);
        mLocMarker = aMap.addMarker(options);
    }
}

/*
 * Shows the user's out-of-office check-ins for today next to an AMap map that follows the device
 * location. Startup asks for coarse location under request code 200; when it is granted, initMap
 * makes this activity the map's location source, and the map then calls activate, which starts the
 * location client. Each good fix from onLocationChanged sets mAddress and gps_LauLog, and the
 * check-in button and photo button do nothing but show a toast until mAddress is set. Both a
 * direct check-in (SignIn) and a result from the remark screen refill mList, and the list shows it
 * through adapter. The MapView's lifecycle calls are passed on from this activity's own.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendOutAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.AttendBean;
import com.pridavo.oa.model.AttendOutBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.util.ArrayList;
import java.util.List;

public class AttendOutActivity extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener {

    private Button out_sign;
    private ListView lv;
    private AttendOutAdapter adapter;
    private List<AttendOutBean> mList;
    private MapView mMapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private String mAddress;
    private TextView mLocation;
    /**
     * Longitude, then latitude, joined by a comma; "" until the first good fix. Every "address"
     * value sent is this plus "," plus mAddress.
     */
    private String gps_LauLog = "";
    private ImageView take_photo;

    @Override
    public int getContentLayout() {
        return R.layout.activity_attend_out;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initView(savedInstanceState);
        setListener();
        getSign();
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.outSign);
        setBack(view -> back(view));
    }

    /**
     * 初始化控件
     */
    private void initView(Bundle savedInstanceState) {
        out_sign = (Button) findViewById(R.id.out_sign);
        take_photo = (ImageView) findViewById(R.id.bt_takephoto);
        lv = (ListView) findViewById(R.id.out_sign_lv);
        mLocation = (TextView) findViewById(R.id.attend_out_location);
        mMapView = (MapView) findViewById(R.id.map_attend_out);
        // 显示地图
        mMapView.onCreate(savedInstanceState);
        mList = new ArrayList<AttendOutBean>();
        adapter = new AttendOutAdapter(this, mList);
        lv.setAdapter(adapter);
        // Request code 200 links this call to initMap on grant and PermissionERROR on denial, and
        // also to the request-code check in onActivityResult.
        PermissionGen.needPermission(this, 200, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @PermissionSuccess(requestCode = 200)
    private void initMap() {
        aMap = mMapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_annotation));
        // The stroke and accuracy-circle fill are fully transparent and the stroke has zero width,
        // so only the marker icon shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // Turning on the location layer makes the map call activate on the source set above, which
        // starts location updates.
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
    }

    @PermissionFail(requestCode = 200)
    private void PermissionERROR() {
        // Denying location leaves this screen through AppManager.finishActivity().
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only when none exists; deactivate sets it to null, so a later
        // activate builds a new one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mlocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // An error code of 0 marks a good fix; on any other code the address and coordinates
            // keep their last values.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                CircleOptions cop = new CircleOptions();
                cop.strokeColor(Color.argb(0, 0, 0, 0));
                cop.fillColor(Color.argb(0, 0, 0, 0));
                Double lat = amapLocation.getLatitude();
                Double lon = amapLocation.getLongitude();

                // The coordinates are stored as "lon,lat", so longitude comes first in every
                // address value sent.
                gps_LauLog = lon + "," + lat;
                mAddress = amapLocation.getAddress().toString();
                mLocation.setText(mAddress);
                LatLng mp = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                // Centres the map on each new fix at zoom level 15.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mp, 15));
            }
        }
    }

    private void setListener() {
        out_sign.setOnClickListener(this);
        take_photo.setOnClickListener(this);
        lv.setOnItemClickListener(clickListener);
    }

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(AttendOutActivity.this,
                    AttendOutDetailsActivity.class);
            // The item is read through the list's own adapter, so the position maps directly to
            // the right AttendOutBean.
            AttendOutBean bean = (AttendOutBean) parent.getAdapter().getItem(position);
            intent.putExtra("bean", bean);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.out_sign:
                // With no address yet, check-in only shows the location message.
                if (TextUtils.isEmpty(mAddress)) {
                    T.showShort(R.string.location);
                } else {
                    SignIn();
                }
                break;
            case R.id.bt_takephoto:
                if (TextUtils.isEmpty(mAddress)) {
                    Toast.makeText(AttendOutActivity.this, R.string.location,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(AttendOutActivity.this,
                            AttendRemarkActivity.class);
                    // Hands the remark screen the same "lon,lat,address" string that SignIn sends,
                    // marks it as an out-of-office entry, and uses request code 0, which
                    // onActivityResult checks.
                    intent.putExtra("address", gps_LauLog + "," + mAddress);
                    intent.putExtra("isOut", true);
                    intent.putExtra("aflag", "");
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * 返回监听
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A good result from the remark screen brings back an AttendBean, and its legwork list
        // replaces the rows shown without a new request.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            AttendBean bean = (AttendBean) data.getSerializableExtra("AttendBean");
            mList.clear();
            mList.addAll(bean.getLegwork());
            adapter.notifyDataSetChanged();
        } else if (requestCode == 100 || requestCode == 200) {
            // After a return from the permission settings, the map starts only on API 23 or later
            // with coarse location granted; any other case shows a message, and for code 200 the
            // screen is also closed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                initMap();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
                if (requestCode == 200) {
                    PermissionERROR();
                }
            }
        }
    }

    /**
     * 外出签到
     */
    private void SignIn() {
        RequestParams params = new RequestParams();
        params.put("uid", Cfg.loadStr("uid", ""));
        // The date is today in yyyy-MM-dd form; remark and file fields are sent empty because this
        // path has no photo or remark.
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("remark", "");
        params.put("fileId", "");
        params.put("fileName", "");
        params.put("address", gps_LauLog + "," + mAddress);
        params.put("type", "0");// 0：外出签到
        params.put("device", UtilsTool.getDevice2());
        // The phone id is "android_" followed by the stored companyId, "_" and the stored uid.
        params.put("phoneId", "android_" + Cfg.loadStr("companyId", "") + "_"
                + Cfg.loadStr("uid", ""));
        RequestPost_Host("/attend/addAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                JSONObject jsonObject = JSON.parseObject(json.toString());
                // Only a "flag" of exactly "true" counts as success, and that reloads today's list
                // through getSign; any other value shows the failure toast.
                if (jsonObject.getString("flag").equals("true")) {
                    getSign();
                    Toast.makeText(AttendOutActivity.this, R.string.SignSuccess,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AttendOutActivity.this, R.string.SignFail,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        });
    }

    /**
     * 获取外出签到详情
     */
    public void getSign() {
        RequestParams params = new RequestParams();
        params.put("attendDate", DateUtils.getNowDate("yyyy-MM-dd"));
        params.put("uid", Cfg.loadStr("uid", ""));
        // Asks for the given uid's check-ins on today's date; data.legwork in the response becomes
        // the list rows.
        RequestGet("/attend/seledAttend", params, new RequestListener() {
            @Override
            public void onSuccess(Object json) {
                JSONObject jsonObject = JSON.parseObject(json.toString());
                // mList is cleared in place before it is refilled, because the adapter holds this
                // same list object.
                mList.clear();
                jsonObject = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("legwork");
                AttendBean bean = new AttendBean();
                bean.setLegwork(JSON.parseArray(jsonArray.toString(), AttendOutBean.class));
                for (int i = 0; i < bean.getLegwork().size(); i++) {
                    List<Attachment> data = bean.getLegwork().get(i).getAttachment();
                    // Entries without attachments are left as they are.
                    if (data == null) {
                        continue;
                    }
                    for (int j = 0; j < data.size(); j++) {
                        // Each attachment's full path is the stored regUrl, then "/xs?", then its
                        // attUrl.
                        data.get(j).setFile_real_path(Cfg.loadStr("regUrl", "")
                                + "/xs?" + data.get(j).getAttUrl());
                        if (data.get(j).getAttachName().contains(".")) {
                            // The extension is the part after the last dot, without the dot:
                            // "a.b.jpg" gives "jpg". A name with no dot gets "png",
                            // likewise without a dot.
                            String[] arr = data.get(j).getAttachName().split("\\.");
                            data.get(j).setFile_mimetype(arr[arr.length - 1]);
                        } else {
                            data.get(j).setFile_mimetype("png");
                        }
                    }
                }
                // The parsed rows, with their updated attachments, go into mList in server order.
                mList.addAll(bean.getLegwork());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object object) {
            }
        });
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

    /**
     * 生命周期
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The location client is destroyed with the activity, and its fields are set to null so no
        // later callback uses the destroyed client.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mLocationOption = null;
        }
    }

    /**
     * 关闭定位
     */
    @Override
    public void deactivate() {
        // Dropping the listener makes onLocationChanged ignore any fix that still comes in, and
        // setting the client to null lets activate build a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}

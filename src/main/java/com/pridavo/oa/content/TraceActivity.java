/*
 * Shows a map of one day's location trail and, on the user's own screen, records new points to a
 * server as the device moves. Launched with a "data" TraceBean extra, it only loads and draws that
 * record's points. Otherwise it draws today's points for the cached user, fetches the upload
 * interval, and, when the toggle is on, runs an AMap location client at that interval. Each
 * accepted fix is uploaded first, and only then drawn, so count, polyline, startLatlng, mFootid
 * and currMarker are shared across the network callbacks. Map setup waits for the coarse-location
 * grant, and on destroy tracking passes to LocationService, which initData stops again on the next
 * launch.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.LocationBean;
import com.pridavo.oa.model.TraceBean;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.service.LocationService;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.StringUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.CircleTextView;

import java.util.List;

public class TraceActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        AMap.OnMarkerClickListener, LocationSource, AMap.InfoWindowAdapter {
    private TextView mTitle, mTime, mHand, mSet, mQuery;
    private ToggleButton mCheckBox;
    private MapView mapView;
    private AMap aMap;
    /**
     * mlocationClient is the periodic tracking client built by location(). mapLocationClient is a
     * one-shot client rebuilt on every tap of mHand.
     */
    private AMapLocationClient mlocationClient, mapLocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * startLatlng is the last uploaded live point and stays null until the first upload succeeds,
     * so the next fix counts as the first. endLatlng only holds the current fix for the distance
     * check.
     */
    private LatLng startLatlng, endLatlng;
    /**
     * One options object gathers every point, and the whole line is added to the map again after
     * each new point.
     */
    private PolylineOptions polyline;
    private boolean traceOn;
    private Context mContext;
    /**
     * count is the number of markers drawn so far: 0 picks the flag icon, and later labels show
     * count + 1. intervalTime is in minutes, is 5 until the server or the dialog changes it, and
     * becomes milliseconds in location().
     */
    private int count = 0, intervalTime = 5;
    /**
     * mFootid is the server id of the latest uploaded point. upLoadLocation sets it, updateTime
     * uses it, and onDestroy passes it on.
     */
    private String str_map = "", mFootid;
    private Marker currMarker;
    /**
     * True on the user's own trace, false when viewing a passed-in record. It gates currMarker
     * tracking and the background service handoff.
     */
    private boolean locationFlag = true;
    private double longitude, latitude;
    /**
     * Pixel size of the square marker label, set to 20dp in initData.
     */
    private float dimension;
    private UserBean userBean;
    //等待镜头移动结束后再取当前marker
    private boolean isCamera = false;
    /**
     * Snippet of the latest live marker. updateTime always rebuilds from it, so repeated stay
     * updates replace the stay line instead of stacking new ones.
     */
    private String currSnippet;
    //选择时间弹窗
    private AlertDialog.Builder builder;
    private AlertDialog mAlertDialog;

    @Override
    public int getContentLayout() {
        return R.layout.activity_trace;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mContext = this;
        initView(savedInstanceState);
        setListener();
        // The map is not set up here; initMap runs only once request 100 is granted.
        PermissionGen.needPermission(this, 100, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Runs on a successful grant of request 100 and from onActivityResult. The aMap null check
     * keeps listener setup to one pass, but initData runs on every call.
     */
    @PermissionSuccess(requestCode = 100)
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            MapsInitializer.loadWorldGridMap(true);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
            aMap.getUiSettings().setCompassEnabled(true);// 设置指南针是否可用
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
            // Tapping the map closes any open info window among the markers now on screen.
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {//对地图的监听
                public void onMapClick(LatLng mLatLng) {
                    List<Marker> markerList = aMap.getMapScreenMarkers();
                    for (int i = 0; i < markerList.size(); i++) {
                        if (markerList.get(i).isInfoWindowShown()) {
                            markerList.get(i).hideInfoWindow();
                        }
                    }
                }
            });
        }
        initData();
    }

    /**
     * On denial the activity is closed through AppManager.
     */
    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        AppManager.getAppManager().finishActivity();
    }

    /**
     * Request 100 coming back here checks the permission again. Below API 23 the first test fails,
     * so this path goes to the failure branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                initMap();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
                PermissionERROR();
            }
        }
    }

    private void initView(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.mytrace_foot);
        mTime = (TextView) findViewById(R.id.mytrace_time);
        mHand = (TextView) findViewById(R.id.mytrace_hand);
        mSet = (TextView) findViewById(R.id.mytrace_set);
        mCheckBox = (ToggleButton) findViewById(R.id.mytrace_tog);
        mQuery = (TextView) findViewById(R.id.mytrace_query);
        mapView = (MapView) findViewById(R.id.mytrace_map);
        // MapView must receive the saved state in onCreate before its map is used.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The settings entry is shown when either the "is_admin" or the "userPrivOther" flag
        // equals "1". Otherwise its visibility stays as the layout sets it.
        if (Cfg.loadStr("is_admin", "").equals("1")) {
            mSet.setVisibility(View.VISIBLE);//是否有权限设置轨迹定位（管理员）
        } else if (Cfg.loadStr("userPrivOther", "").equals("1")) {
            mSet.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        // The cached user supplies the uid, department and names used for queries and for live
        // marker text.
        userBean = (UserBean) ACache.get(getApplicationContext()).getAsObject("userBean");
        mQuery.setOnClickListener(this);
        mHand.setOnClickListener(this);
        mSet.setOnClickListener(this);
        traceOn = Cfg.loadBool("foot", false);
        // The stored state is applied before the listener is attached, so restoring it does not
        // trigger the start/stop logic.
        mCheckBox.setChecked(traceOn);
        mCheckBox.setOnCheckedChangeListener(changeListener);
        // With tracking off, the manual point button is greyed and cannot be clicked.
        if (!mCheckBox.isChecked()) {
            mHand.setTextColor(getResources().getColor(R.color.textcolor_gray));
            mHand.setClickable(false);
        }
    }

    private void initData() {
        // Stops the background service that onDestroy may have started, so location work returns
        // to this screen's client.
        stopService(new Intent(mContext, LocationService.class));
        polyline = new PolylineOptions().color(Color.parseColor("#FF2AE3AD"));
        // Converts 20dp to pixels; for example, a density of 3 gives 60.
        dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20, mContext.getResources().getDisplayMetrics());
        // Viewing a passed record hides the query, toggle and control row. No interval request is
        // sent here, so no live client is started.
        if (getIntent().hasExtra("data")) {
            locationFlag = false;
            TraceBean traceBean = (TraceBean) getIntent().getSerializableExtra("data");
            requestData(traceBean);
            mTime.setVisibility(View.VISIBLE);
            mTime.setText(traceBean.getTime());
            mQuery.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.GONE);
            mTitle.setText(traceBean.getName() + getString(R.string.trace));
            findViewById(R.id.mytrace_ll).setVisibility(View.GONE);
        } else {
            // Own mode queries today's points for the cached user.
            TraceBean traceBean = new TraceBean();
            traceBean.setTime(DateUtils.getNowDate("yyyy-MM-dd"));
            traceBean.setUid(userBean.getUid());
            traceBean.setDname(userBean.getDname());
            traceBean.setName(userBean.getUserName());
            requestData(traceBean);
            // Fetches the server interval; its callback calls location() when tracking is on.
            requestSetTime("6", Info.TraceGetTime);
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, R.string.opYourTrace, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Saves the toggle state under "foot". The first switch-on builds the client through
     * location(), and later switch-ons restart the existing one. Switching off only stops the
     * client, which keeps it for reuse.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {//此处开启后台定位
                traceOn = true;
                Cfg.saveBool("foot", traceOn);
                mHand.setTextColor(getResources().getColor(R.color.textcolor3));
                mHand.setClickable(true);
                if (mlocationClient == null) {
                    location();
                    activate(mListener);
                } else {
                    mlocationClient.startLocation();
                }
            } else {//关闭后台定位
                traceOn = false;
                Cfg.saveBool("foot", traceOn);
                mHand.setTextColor(getResources().getColor(R.color.textcolor_gray));
                mHand.setClickable(false);
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                }
            }
        }
    };

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
        mapLocationClient = null;
    }

    /**
     * Builds the client on the first call. Later calls stop it, set the current interval and set
     * the options again. The interval is minutes × 60 × 1000, so 5 gives 300000 ms. Either way,
     * the client starts only while the toggle is checked.
     */
    private void location() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getApplicationContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(intervalTime * 60 * 1000);
            mLocationOption.setGpsFirst(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            if (mCheckBox.isChecked()) {
                // 启动定位
                mlocationClient.startLocation();
            }
        } else {
            mlocationClient.stopLocation();
            mLocationOption.setInterval(intervalTime * 60 * 1000);
            mlocationClient.setLocationOption(mLocationOption);
            if (mCheckBox.isChecked()) {
                mlocationClient.startLocation();
            }
        }
    }

    //定位监听
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                if (startLatlng != null) {
                    endLatlng = new LatLng(latitude, longitude);
                    float distance = AMapUtils.calculateLineDistance(startLatlng, endLatlng);
                    if (distance > 10) {
                        upLoadLocation(String.valueOf(longitude), String.valueOf(latitude), amapLocation.getAddress(),
                                new addMarkerCallBack() {
                                    @Override
                                    public void callBack() {
                                        // This runs only after the server accepts the point. A
                                        // failed upload leaves startLatlng unchanged, so the next
                                        // fix is measured from the same old point.
                                        addMarker(amapLocation, userBean.getUserName(), userBean.getUserPrivName());
                                        count++;
                                        polyline.add(new LatLng(latitude, longitude));
                                        aMap.addPolyline(polyline);
                                        startLatlng = new LatLng(latitude, longitude);
                                    }
                                });
                    } else {
                        //更新停留时间
                        updateTime(mFootid);
                    }
                } else {
                    //首次（第一下落点）
                    upLoadLocation(String.valueOf(longitude), String.valueOf(latitude), amapLocation.getAddress(),
                            new addMarkerCallBack() {
                                @Override
                                public void callBack() {
                                    addMarker(amapLocation, userBean.getUserName(), userBean.getUserPrivName());
                                    count++;
                                    polyline.add(new LatLng(latitude, longitude));
                                    aMap.addPolyline(polyline);
                                    startLatlng = new LatLng(latitude, longitude);
                                }
                            });
                }
            } else {
                // Failed fixes are only logged with their error code.
                String errText = "Location ERR:" + amapLocation.getErrorCode();
                LogUtil.e("AmapErr", errText);
            }
        } else {
            // A null fix shows a toast.
            Toast.makeText(mContext, getString(R.string.localFail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytrace_hand: {
                // The previous one-shot client is destroyed before a new one is made. With
                // setOnceLocation it returns a single fix to locationListener.
                if (mapLocationClient != null) {
                    mapLocationClient.onDestroy();
                }
                mapLocationClient = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption locationOption = new AMapLocationClientOption();
                //设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                locationOption.setOnceLocation(true);
                locationOption.setGpsFirst(true);
                //设置定位参数
                mapLocationClient.setLocationOption(locationOption);
                mapLocationClient.setLocationListener(locationListener);
                // 启动定位
                mapLocationClient.startLocation();
            }
            break;
            case R.id.mytrace_query:
                startActivity(new Intent(this, TraceQueryActivity.class));
                break;
            case R.id.mytrace_set://设置定位时间
                showTimeDialog();
                break;
        }
    }

    /**
     * Run by upLoadLocation after a successful upload, once mFootid holds the new point's id.
     */
    private interface addMarkerCallBack {
        public void callBack();
    }

    /**
     * Draws a live point. The title is the user name, and the snippet holds the privilege name,
     * the address and the current time. The first marker uses the flag icon. Later ones get a
     * numbered label showing count + 1; for example, count 2 shows "3". The label is a fixed
     * square until count reaches 99, then wraps its content so more digits fit. The camera then
     * centres on the point at zoom 15.
     */
    public void addMarker(AMapLocation amap, String name, String privName) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latlng = new LatLng(amap.getLatitude(), amap.getLongitude());
        markerOptions.position(latlng);
        markerOptions.title(name).snippet(privName + "\n" + amap.getAddress() + getString(R.string.markTime) +
                DateUtils.getNowDate("yyyy-MM-dd HH:mm:ss"));
        markerOptions.draggable(true);
        if (count == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_footflag));
        } else {
            CircleTextView textView = new CircleTextView(mContext);
            if (count >= 99) {
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                textView.setLayoutParams(new ViewGroup.LayoutParams((int) dimension, (int) dimension));
            }
            textView.setPadding(1, 1, 1, 1);
            textView.setText(String.valueOf(count + 1));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.parseColor("#fff62355"));
            textView.setTextColor(Color.WHITE);
            markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
        }
        aMap.addMarker(markerOptions);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, 15);
        aMap.moveCamera(update);
        // In own mode it keeps the snippet and takes the last entry of the on-screen marker list
        // as the marker for stay updates. If none is on screen yet, it waits for the camera move
        // to finish; isCamera limits that pick to once.
        if (locationFlag) {
            currSnippet = markerOptions.getSnippet();
            List<Marker> list = aMap.getMapScreenMarkers();
            if (list.size() >= 1) {
                currMarker = list.get(aMap.getMapScreenMarkers().size() - 1);
            } else {
                isCamera = true;
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        if (isCamera) {
                            currMarker = aMap.getMapScreenMarkers().get(aMap.getMapScreenMarkers().size() - 1);
                            isCamera = false;
                        }
                    }

                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                    }
                });
            }
        }
    }

    /**
     * Draws a stored point, parsing lat and lng from strings. The snippet starts with the
     * department name when one is set.
     */
    public void addMarker(LocationBean bean, TraceBean traceBean) {
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latlng = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
        markerOptions.position(latlng);
        String snippet;
        if (!StringUtil.isEmpty(traceBean.getDname())) {
            snippet = traceBean.getDname() + "\n" + bean.getLocation() + getString(R.string.markTime) + bean.getTime();
        } else {
            snippet = bean.getLocation() + getString(R.string.markTime) + bean.getTime();
        }
        // Residence time is in minutes. Over 59 is split, so 135 gives 2 hours 15 minutes. From 1
        // to 59 the minutes are shown as they are, and 0 or less adds no stay line. An empty value
        // sets no title or snippet.
        if (!TextUtils.isEmpty(bean.getResidence_time())) {
            if (Integer.parseInt(bean.getResidence_time()) > 59) {
                int hour = Integer.parseInt(bean.getResidence_time()) / 60;
                int minute = Integer.parseInt(bean.getResidence_time()) % 60;
                markerOptions.title(traceBean.getName())
                        .snippet(snippet + "\n" + getString(R.string.stayTime) +
                                hour + getString(R.string.hour) + minute + getString(R.string.minute));
            } else if (Integer.parseInt(bean.getResidence_time()) > 0) {
                markerOptions.title(traceBean.getName())
                        .snippet(snippet + "\n" + getString(R.string.stayTime) +
                                bean.getResidence_time() + getString(R.string.minute));
            } else {
                markerOptions.title(traceBean.getName()).snippet(snippet);
            }
        }
        markerOptions.draggable(true);
        if (count == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_footflag));
        } else {
            CircleTextView textView = new CircleTextView(mContext);
            if (count >= 99) {
                textView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                textView.setLayoutParams(new ViewGroup.LayoutParams((int) dimension, (int) dimension));
            }
            textView.setPadding(1, 1, 1, 1);
            textView.setGravity(Gravity.CENTER);
            textView.setText(String.valueOf(count + 1));
            // Points with a stay time above zero get a different label background from points with
            // none.
            if (!TextUtils.isEmpty(bean.getResidence_time()) && Integer.parseInt(bean.getResidence_time()) > 0) {
                textView.setBackgroundColor(Color.parseColor("#ffff9146"));
            } else {
                textView.setBackgroundColor(Color.parseColor("#fff62355"));
            }
            textView.setTextColor(Color.WHITE);
            markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
        }
        aMap.addMarker(markerOptions);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, 15);
        aMap.moveCamera(update);
    }

    /**
     * Handles the manual one-shot fix. It uploads without any distance check, then draws the
     * marker and extends the line. It does not update startLatlng, so the periodic checks still
     * measure from the last periodic point.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                upLoadLocation(String.valueOf(amapLocation.getLongitude()), String.valueOf(amapLocation.getLatitude()),
                        amapLocation.getAddress(),
                        new addMarkerCallBack() {
                            @Override
                            public void callBack() {
                                addMarker(amapLocation, userBean.getUserName(), userBean.getUserPrivName());
                                count++;
                                polyline.add(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
                                aMap.addPolyline(polyline);
                                Toast.makeText(mContext, R.string.stepOn, Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                String errText = "Location ERR:" + amapLocation.getErrorCode();
                LogUtil.e("AmapErr", errText);
            }
        }
    };

    /**
     * MapView needs these resume, pause and save-state calls passed on from its activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The one-shot client is destroyed here. The periodic client is left for deactivate.
        mapView.onDestroy();
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
        }
        // Only in own mode with tracking on, the service is started with the interval in minutes.
        // The last point and its id are added only once a point has been uploaded.
        if (mCheckBox.isChecked() && locationFlag) {
            Intent intent = new Intent(this, LocationService.class);
            intent.putExtra("time", intervalTime);
            if (startLatlng != null) {
                intent.putExtra("lat", startLatlng.latitude);
                intent.putExtra("lon", startLatlng.longitude);
                intent.putExtra("id", mFootid);
            }
            startService(intent);
        }
    }

    //获取location
    private void requestData(final TraceBean traceBean) {
        // The progress dialog is dismissed in both the success and the failure callback.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("day", traceBean.getTime());
        params.put("uid", traceBean.getUid());
        RequestGet(Info.TraceLocal, params, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // The response's "obj" array is parsed into LocationBean items.
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        List<LocationBean> list = JSONArray.parseArray(jsonObject.getJSONArray("obj").toString(),
                                LocationBean.class);
                        for (int i = 0; i < list.size(); i++) {
                            // createTime is in seconds, so "000" is appended to make milliseconds
                            // before formatting.
                            list.get(i).setTime(DateUtils.formatDate(list.get(i).getCreateTime() + "000", "yyyy-MM-dd"));
                            long createTime = new Long(list.get(i).getCreateTime());
                            long updateTime = new Long(list.get(i).getUpdateTime());
                            // Stay time is the difference in seconds, cut to whole minutes. For
                            // example, 100 to 1000 is 900 s, which gives 15.
                            long residenceTime = updateTime - createTime;//停留时间
                            list.get(i).setResidence_time(String.valueOf(residenceTime / 60));
                        }
                        //给地图绘marker
                        if (list != null) {
                            // Points are drawn in order and count rises with each one, so later
                            // live markers keep numbering from the loaded points.
                            for (int i = 0; i < list.size(); i++) {
                                addMarker(list.get(i), traceBean);
                                count++;
                                polyline.add(new LatLng(
                                        Double.parseDouble(list.get(i).getLat()),
                                        Double.parseDouble(list.get(i).getLng())));
                                aMap.addPolyline(polyline);
                            }
                        }
                        DialogUtil.getInstance().dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Object object) {
                        DialogUtil.getInstance().dismissProgressDialog();
                    }
                }
        );
    }

    /**
     * Flag "7" sends the chosen interval and, on msg "ok", applies it through location(). Any
     * other flag reads the interval from "object", falls back to 5 if that fails to parse, and
     * starts tracking when traceOn is set.
     */
    private void requestSetTime(final String flag, String url) {
        RequestParams params = new RequestParams();
        if (flag.equals("7")) {//点击弹窗按钮设置轨迹上传时间
            params.put("time", intervalTime + "");
        }
        RequestPost_Host(url, params, new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonObject = JSON.parseObject(object.toString());
                        if (flag.equals("7")) {
                            if (jsonObject.getString("msg").equals("ok")) {
                                T.showShort(getString(R.string.setSuccess));
                                // location() applies the current interval to the client and
                                // starts it when tracking is switched on.
                                location();//定位之前先把时间给设置了
                            } else {
                                T.showShort(getString(R.string.setFail));
                            }
                        } else {
                            try {
                                intervalTime = Integer.parseInt(jsonObject.getString("object"));
                            } catch (Exception e) {
                                intervalTime = 5;
                            }
                            if (traceOn) {//点击上传轨迹时间接口后按照当前设置的时间上传轨迹
                                location();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        // If the interval fetch fails, tracking still starts with the current
                        // interval.
                        if (!flag.equals("7") && traceOn) {
                            location();
                        }
                    }
                }
        );
    }

    //上传位置信息
    private void upLoadLocation(final String longitude, final String latitude, final String address,
                                final addMarkerCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("flag", "1");//1为插入
        // Create and update times are both the current epoch second, so a new point starts with
        // zero stay.
        Long createtime = System.currentTimeMillis() / 1000;
        params.put("create_time", createtime);
        params.put("update_time", createtime);
        params.put("lng", longitude);
        params.put("lat", latitude);
        params.put("location", address);
        params.put("uid", Cfg.loadStr("uid", ""));
        RequestPost_Host(Info.TraceSendMsg, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                if (jsonObject.getString("flag").equals("true")) {
                    JSONObject objectInfo = jsonObject.getJSONObject("object");
                    // The id is stored before the callback runs, so stay updates refer to this
                    // newest point.
                    mFootid = objectInfo.getString("id");
                    callBack.callBack();
                } else {
                    T.showShort(getString(R.string.localTip));
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        });
    }

    //更新停留时间
    private void updateTime(String id) {
        // Sends the current epoch second and the point id. The server returns the stay in minutes
        // under "object".
        RequestParams params = new RequestParams();
        Long nowSeconds = System.currentTimeMillis() / 1000;
        params.put("time", nowSeconds + "");
        params.put("id", id);
        RequestPost_Host(Info.TraceUrl, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                if (jsonObject.getString("flag").equals("true")) {
                    String stayMinutes = jsonObject.getString("object");
                    if (!TextUtils.isEmpty(stayMinutes)) {
                        if (Integer.parseInt(stayMinutes) > 59) {
                            int hour = Integer.parseInt(stayMinutes) / 60;
                            int minute = Integer.parseInt(stayMinutes) % 60;
                            // Over 59 minutes is split into hours and minutes, as in the
                            // stored-point marker; for example, 75 shows 1 hour 15 minutes.
                            currMarker.setSnippet(currSnippet + "\n" + getString(R.string.stayTime) +
                                    hour + getString(R.string.hour) + minute + getString(R.string.minute));
                        } else {
                            currMarker.setSnippet(currSnippet + "\n" + getString(R.string.stayTime) +
                                    stayMinutes + getString(R.string.minute));
                        }
                        CircleTextView textView = new CircleTextView(mContext);
                        //bitmap默认宽高一样,数字超过99没法显示所以用偏移
                        if (count >= 100) {
                            textView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        } else {
                            textView.setLayoutParams(new ViewGroup.LayoutParams(
                                    (int) dimension, (int) dimension));
                        }
                        textView.setPadding(1, 1, 1, 1);
                        textView.setGravity(Gravity.CENTER);
                        // count was already raised after this marker was drawn, so count itself
                        // equals the number on its label. For example, the third marker was drawn
                        // as "3" when count was 2, and count is now 3.
                        textView.setText(String.valueOf(count));
                        textView.setBackgroundColor(Color.parseColor("#ffff9146"));
                        textView.setTextColor(Color.WHITE);
                        currMarker.setIcon(BitmapDescriptorFactory.fromView(textView));
                    }
                } else {
                    LogUtil.e("dxf", "-更新失败-");
                }
            }

            @Override
            public void onFailure(Object object) {
                LogUtil.e("dxf", "-更新失败-");
            }
        });
    }

    //时间设置按钮
    private void showTimeDialog() {
        // The dialog is built once, so the preselected item reflects intervalTime when it is first
        // opened. selectItem stays at items.length when no item's text, with the time15 string
        // removed, equals intervalTime.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.setTimeInterval);
            final CharSequence[] items = this.getResources().getStringArray(R.array.HandSet);
            int selectItem = items.length;
            for (int i = 0; i < items.length; i++) {
                if (items[i].toString().replace(getString(R.string.time15), "").equals(String.valueOf(intervalTime))) {
                    selectItem = i;
                    break;
                }
            }
            builder.setSingleChoiceItems(items, selectItem, new DialogInterface.OnClickListener() { //选择定位间隔
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing an item changes intervalTime at once, and the positive button then
                    // sends it with flag "7".
                    intervalTime = Integer.parseInt(items[which].toString().replace(getString(R.string.time15), ""));
                }
            });
            builder.setPositiveButton(getString(R.string.text_right), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestSetTime("7", Info.TraceSetTime);
                }
            });

            builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mAlertDialog = builder.create();
        }
        mAlertDialog.show();
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window to getInfoWindow.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = getLayoutInflater().inflate(R.layout.view_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map's default click handling run, which shows the info window.
        return false;
    }

    /**
     * 自定义infowinfow窗口
     */
    private void render(Marker marker, View view) {
        String title = marker.getTitle();
        String snippet = marker.getSnippet();
        TextView infoView = (TextView) view.findViewById(R.id.tv_info);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, titleText.length(), 0);
            nameView.setText(titleText);
        } else {
            nameView.setText(R.string.noLocalMsg);
        }
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, snippetText.length(), 0);
            infoView.setText(snippetText);
        } else {
            infoView.setText("");
        }
    }
}

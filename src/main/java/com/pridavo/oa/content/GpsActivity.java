/*
 * Lets the user pick a place on a 2D map and returns it to the caller through setResult. After the
 * coarse-location permission (request 100) is granted, setUpMap prepares the map and reverse
 * geocoder. activate then either reverse-geocodes coordinates passed in the intent or takes a
 * location fix. Each result fills mList with nearby points of interest, and mBooleans is a
 * parallel selection list whose first entry starts selected. Panning the map, tapping a row or
 * searching by keyword refreshes the list or moves the map. The confirm button returns the
 * selected item in a format that depends on state.
 */
package com.pridavo.oa.content;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvino.permissiongen.PermissionGen;
import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.GpsAdapter;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图选择位置
 **/
public class GpsActivity extends BaseActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener,
        View.OnClickListener {
    private TextView mTitle;
    private TextView mOK;
    private ListView lv;
    private GpsAdapter adapter;
    private MapView mapView;
    /**
     * mList and mBooleans are refilled together and stay index-aligned; after any refill or tap at
     * most one entry of mBooleans is true, and the confirm handler reads the first true one.
     */
    private ArrayList<PoiItem> mList;
    private ArrayList<Boolean> mBooleans;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private ClearEditText clearEditText;
    private PoiSearch.Query query;
    /**
     * Keyword searches are scoped to this city code, which keeps its initial value until a
     * successful location fix replaces it.
     */
    private String cityCode = "010";
    private String col_id;//控件id
    private int state = 0;// 选择模式：1 回传 col_id，2 不随地图移动刷新，4 搜索地址
    /**
     * Radius passed to every reverse geocode; the caller may override the default of 200 with the
     * "distance" extra.
     */
    private int distance = 200;
    /**
     * When false, the next camera-move-finish event skips the reverse geocode, and that event
     * resets the flag to true; the code sets it false alongside its own camera moves so they do
     * not replace the list.
     */
    private boolean touchFlag = true;
    /**
     * Only the first reverse-geocode result that has items recentres the camera on its first
     * point; later results leave the camera where the user put it.
     */
    private boolean isFirst = true;

    @Override
    public int getContentLayout() {
        return R.layout.activity_gps;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView(savedInstanceState);
        mList = new ArrayList<>();
        mBooleans = new ArrayList<>();
        adapter = new GpsAdapter(this, mList, mBooleans);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(onItemClickListener);
        clearEditText.setOnEditorActionListener(actionListener);
        mOK.setOnClickListener(this);
        // 申请定位权限
        PermissionGen.needPermission(this, 100,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void initView(Bundle savedInstanceState) {
        mTitle = (TextView) findViewById(R.id.textTitleName);

        mOK = (TextView) findViewById(R.id.textTitleRight);

        lv = (ListView) findViewById(R.id.gps_lv);
        clearEditText = (ClearEditText) findViewById(R.id.gps_et);
        distance = getIntent().getIntExtra("distance", 200);
        // "state" defaults to 1, and col_id is read only in that mode because only state 1 echoes
        // it back in the result.
        state = getIntent().getIntExtra("state", 1);
        if (state == 1) {
            col_id = getIntent().getStringExtra("col_id");
        }
        mTitle.setText(R.string.choosePlace);

        mOK.setText(getString(R.string.text_complete));
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // State 2 hides the gps_vis_ll block, and setUpMap also registers no camera listener in
        // that mode, so panning never refreshes the list.
        if (state == 2) {
            findViewById(R.id.gps_vis_ll).setVisibility(View.GONE);
        }
        if (state == 4) {
            clearEditText.setHint(R.string.searchAdd);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textTitleRight) {
            // Only the first selected row is returned. Example in state 1: a point at longitude
            // 116.4 and latitude 39.9 yields "116.4,39.9|" followed by the item's toString, while
            // states 2 and 4 put a comma there instead of the bar. When no row is selected, the
            // click does nothing.
            for (int i = 0; i < mBooleans.size(); i++) {
                if (mBooleans.get(i)) {
                    Intent intent = new Intent();
                    if (state == 1) {
                        intent.putExtra("data", mList.get(i).getLatLonPoint().getLongitude() + "," + mList.get(i).getLatLonPoint().getLatitude() + "|" + mList.get(
                                i).toString());
                        intent.putExtra("col_id", col_id);
                        setResult(RESULT_OK, intent);
                    } else if (state == 2) {
                        intent.putExtra("data", mList.get(i).getLatLonPoint().getLongitude() + "," + mList.get(i).getLatLonPoint().getLatitude() + "," +
                                mList.get(i).toString());
                        setResult(RESULT_OK, intent);
                    } else if (state == 4) {
                        intent.putExtra("data", mList.get(i).getLatLonPoint().getLongitude() + "," + mList.get(i).getLatLonPoint().getLatitude() + "," +
                                mList.get(i).toString());
                        setResult(RESULT_OK, intent);
                    }
                    AppManager.getAppManager().finishActivity(this);
                    break;
                }
            }
        }
    }

    /**
     * 权限成功
     */
    @PermissionSuccess(requestCode = 100)
    private void setUpMap() {
        // Runs only on a granted permission, either from the permission callback or from
        // onActivityResult, so aMap and geocoderSearch stay null until then; every later map or
        // geocode callback depends on this having run.
        aMap = mapView.getMap();
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // In state 2 no camera listener is registered, so panning never triggers a new reverse
        // geocode.
        if (state != 2) {
            aMap.setOnCameraChangeListener(OnCameraChangeListener);
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        activate();

    }

    /**
     * 权限失败
     */
    @PermissionFail(requestCode = 100)
    private void PermissionERROR() {
        // Denial finishes the activity without calling setResult, so the caller gets no data.
        AppManager.getAppManager().finishActivity();
    }

    //定位
    public void activate() {
        if (state == 1) {
            // The "LanLon" extra is "longitude,latitude": "116.4,39.9" becomes LatLonPoint(39.9,
            // 116.4), which is why the split parts are swapped. If the extra is missing or has no
            // comma, a live location fix is used instead.
            String lanLng = getIntent().getStringExtra("LanLon");
            String[] split = TextUtils.isEmpty(lanLng) ? new String[0] : lanLng.split(",");
            if (!TextUtils.isEmpty(lanLng) && split.length > 1) {
                getAddress(new LatLonPoint(Double.parseDouble(split[1]),
                        Double.parseDouble(split[0])));
            } else {
                location();
            }


        } else {
            location();

        }
    }

    private void location() {
        // The client is built and started only when none exists; deactivate nulls it, so a later
        // call creates a fresh one.
        if (mlocationClient == null) {
            // 初始化定位
            mlocationClient = new AMapLocationClient(this);

            mlocationClient.setLocationListener(this);
            // 设置定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mLocationOption.setOnceLocationLatest(true);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // A successful fix moves the camera to zoom 15, reverse-geocodes the spot and records
            // its city code for later keyword searches; other error codes are only logged.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LatLonPoint latLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 15f));
                getAddress(latLonPoint);
                cityCode = amapLocation.getCityCode();
            } else {
                LogUtil.e("AmapErr", "Location ERR:"
                        + amapLocation.getErrorCode());
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A tapped row becomes the only selected entry and the map centres on it. touchFlag is
            // cleared so the next camera-finish event does not reverse-geocode and replace the
            // list just tapped.
            for (int j = 0; j < mBooleans.size(); j++) {
                if (j == i) {
                    mBooleans.set(j, true);
                } else {
                    mBooleans.set(j, false);
                }
            }
            CameraUpdate update = CameraUpdateFactory
                    .newLatLngZoom(new LatLng(mList.get(i).getLatLonPoint().getLatitude(), mList.get(i).getLatLonPoint().getLongitude()), 15f);
            aMap.moveCamera(update);
            touchFlag = false;
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Results are used only when the status is 1000 and a formatted address exists; anything
        // else shows the gpsTip message and keeps the current list.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                List<PoiItem> poilist = regeocodeResult.getRegeocodeAddress().getPois();
                // The list is replaced, not appended, and the first point is preselected; an empty
                // point list leaves nothing selected, and the confirm button then does nothing.
                mList.clear();
                mList.addAll(poilist);
                mBooleans.clear();
                for (int j = 0; j < poilist.size(); j++) {
                    if (j == 0) {
                        mBooleans.add(true);
                    } else {
                        mBooleans.add(false);
                    }
                }
                adapter.notifyDataSetChanged();
                if (isFirst && !mList.isEmpty()) {
                    CameraUpdate update = CameraUpdateFactory
                            .newLatLngZoom(new LatLng(mList.get(0).getLatLonPoint().getLatitude(), mList.get(0).getLatLonPoint().getLongitude()), 15f);
                    aMap.moveCamera(update);
                    isFirst = false;
                    touchFlag = false;
                }
            } else {
                T.showShort(getString(R.string.gpsTip));
            }
        } else {
            T.showShort(getString(R.string.gpsTip));
        }
    }

    /**
     * 响应地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // The answer arrives later in onRegeocodeSearched, not as a return value.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, distance,
                GeocodeSearch.AMAP);
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 100 re-checks the permission. On API 23 and above, when it is
        // granted, the map is set up. Otherwise, including on older versions, a message is shown
        // and the activity finishes.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                setUpMap();
            } else {
                T.showShort(getString(R.string.rc_permission_grant_needed));
                PermissionERROR();
            }
        }
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        // onPause calls this, so location stops whenever the activity pauses; because the field is
        // nulled, location() builds a new client the next time it is called.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A null result or point list is ignored and the current list stays. Otherwise the results
        // replace the list, the first one is selected and the camera centres on it. touchFlag is
        // cleared so that move does not trigger a reverse geocode.
        if (poiResult == null || poiResult.getPois() == null) {
            return;
        }
        List<PoiItem> poiList = poiResult.getPois();
        mList.clear();
        mList.addAll(poiList);
        mBooleans.clear();
        for (int j = 0; j < poiList.size(); j++) {
            if (j == 0) {
                mBooleans.add(true);
            } else {
                mBooleans.add(false);
            }
        }
        if (!mList.isEmpty()) {
            CameraUpdate update = CameraUpdateFactory
                    .newLatLngZoom(new LatLng(mList.get(0).getLatLonPoint().getLatitude(), mList.get(0).getLatLonPoint().getLongitude()), 15f);
            aMap.moveCamera(update);
        }
        adapter.notifyDataSetChanged();
        touchFlag = false;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }


    TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEARCH
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Queries of two characters or fewer, such as "ab", are refused with a hint, while
                // "abc" searches by keyword within cityCode and hides the keyboard. Both cases
                // return true, consuming the editor action.
                if (clearEditText.length() <= 2) {
                    Toast.makeText(GpsActivity.this, R.string.searchTip, Toast.LENGTH_SHORT).show();
                } else {
                    query = new PoiSearch.Query(clearEditText.getText().toString(), "", cityCode);
                    PoiSearch poiSearch = new PoiSearch(GpsActivity.this, query);
                    poiSearch.setOnPoiSearchListener(GpsActivity.this);
                    poiSearch.searchPOIAsyn();
                    CloseKeyBoard();
                }
                return true;
            }
            return false;
        }
    };

    AMap.OnCameraChangeListener OnCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Each finish event re-arms touchFlag, so a skip covers only one event after a
            // programmatic move; the target of a user pan is reverse-geocoded into a new list.
            if (touchFlag) {
                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                getAddress(latLonPoint);
            }
            touchFlag = true;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView lifecycle calls mirror the activity's own, so the map resumes, pauses, saves
        // state and is destroyed with it; onCreate was forwarded in initView.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

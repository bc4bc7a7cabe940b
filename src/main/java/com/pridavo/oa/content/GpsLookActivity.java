/*
 * Shows one saved position on an AMap 2D map. activate reads a "longitude,latitude" string from
 * the "LanLon" intent extra and getAddress sends an asynchronous reverse-geocode query for that
 * point. When the result arrives, onRegeocodeSearched centers the camera on the point and adds a
 * marker titled with the returned address. The activity is also the map's info-window adapter, and
 * a map tap hides any open window. The latLonPoint field carries the point from the query to its
 * result, and the MapView lifecycle is forwarded from the activity's own callbacks.
 */
package com.pridavo.oa.content;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.T;

import java.util.List;

/*查看当前位置地图  在某个点标记*/
public class GpsLookActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.InfoWindowAdapter {
    private MapView mapView;
    private AMap aMap;
    private TextView mTitle;
    private String LatLon;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;
    @Override
    public void bindView(Bundle v) {
        // initView must run first because init reads mapView, which initView finds and creates
        // with the saved state.
        initView(v);
        init();
    }

    private void initView(Bundle v) {
        mTitle=(TextView)findViewById(R.id.textTitleName);
        mTitle.setText("查看位置");
        mapView = (MapView) findViewById(R.id.lookgps_map);
        // MapView needs the activity's onCreate bundle before getMap can be used; the other
        // lifecycle overrides below keep forwarding in the same way.
        mapView.onCreate(v);
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes the map setup, listener wiring and single lookup happen once, even
        // if init is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Only markers currently on screen are checked, and each one that is showing
                    // its info window has it hidden, so tapping empty map closes the popup.
                    List<Marker> markerList = aMap.getMapScreenMarkers();
                    for (int i = 0; i < markerList.size(); i++) {
                        if (markerList.get(i).isInfoWindowShown()) {
                            markerList.get(i).hideInfoWindow();
                        }
                    }
                }
            });
            //获取地址
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);

            // The search listener is set just before activate, so the asynchronous reply always
            // has a listener to reach.
            activate();
        }
    }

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
        mapView.onDestroy();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only code 1000 is treated as success; any other code is shown to the user in the toast.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The camera and the marker both use the stored latLonPoint rather than a point
                // from the result, so the marker sits exactly on the requested coordinates at zoom
                // level 15.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        convertToLatLng(latLonPoint), 15));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(convertToLatLng(latLonPoint));
                markerOptions.title(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                aMap.addMarker(markerOptions);
            } else {
                T.showShort("对不起，没有搜索到相关数据！");
            }
        } else {
            T.showShort("对不起，没有搜索到相关数据, 错误码：" + i);
        }

    }
    public static LatLng convertToLatLng(LatLonPoint latlonPoint) {
        return new LatLng(latlonPoint.getLatitude(),
                latlonPoint.getLongitude());
    }
    /**
     * 逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // The query searches within 200 meters of the point, with the point given in AMap's own
        // coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        // 根据经纬度逆向地理编码
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }


    /**
     * 激活定位
     */

    public void activate() {
        LatLon = getIntent().getStringExtra("LanLon");
        //定位
        if(!TextUtils.isEmpty(LatLon)){
            // The extra is read as longitude first and then latitude, so "116.40,39.90" gives
            // latitude 39.90 and longitude 116.40; with fewer than two parts, no lookup is made
            // and no marker appears.
            String[] lanlon = LatLon.split(",");
            if(lanlon.length>1){
                // A part that is not a number makes parseDouble throw NumberFormatException.
                latLonPoint = new LatLonPoint(Double.parseDouble(lanlon[1]),Double.parseDouble(lanlon[0]));
                getAddress(latLonPoint);
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_gps_look;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The whole window comes from view_info_window, with the marker title in tv_name and the
        // snippet in tv_info.
        View infoWindow = getLayoutInflater().inflate(R.layout.view_info_window, null);

        TextView tvInfo =  infoWindow.findViewById(R.id.tv_info);
        TextView tvName =  infoWindow.findViewById(R.id.tv_name);
        if(marker.getTitle()!=null){
            SpannableString titleText =  new SpannableString(marker.getTitle());
            titleText.setSpan(new ForegroundColorSpan(Color.BLACK),0,titleText.length(),0);
            tvName.setText(titleText);
        }else {
            // A marker without a title gets this placeholder text instead of an empty name.
            tvName.setText("暂无定位信息");
        }


        if(marker.getSnippet()!=null) {
            SpannableString snippet =new SpannableString(marker.getSnippet());
            tvInfo.setText(snippet);
            snippet.setSpan(new ForegroundColorSpan(Color.BLACK),0,snippet.length(),0);
        }else {
            tvInfo.setText("");
        }

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow already returns the full view, so no separate contents view is supplied.
        return null;
    }
}

/*
 * Each fix reaches onLocationChanged, which compares it with startLatlng and either posts a new
 * point or refreshes the stay time of mFootid. The start intent seeds these two fields, and after
 * that only a server reply whose flag is "true" replaces them. Until both are set, every fix is
 * uploaded as a new point.
 */
package com.pridavo.oa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.LogUtil;

/**
 * 足迹后台定位：TraceActivity 关闭且足迹开关打开时启动，按 extra "time"（分钟）的间隔定位。
 * 与上一个已上传的点（extra "lat"、"lon"，其 id 为 "id"）相距超过 10 米时上传新点，
 * 否则更新上一个点的停留时间，与 TraceActivity 的规则相同。TraceActivity 再次打开时停止本服务。
 */
public class LocationService extends Service implements AMapLocationListener {

    private AMapLocationClient mLocationClient;
    /**
     * 最近一个服务器已接受的点及其 id
     */
    private LatLng startLatlng;
    private String mFootid;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults to 5 minutes when the extra is absent.
        int intervalTime = intent.getIntExtra("time", 5);
        // Without a "lat" extra the previous reference point and id are kept, so a repeat start
        // only changes the interval.
        if (intent.hasExtra("lat")) {
            startLatlng = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lon", 0));
            mFootid = intent.getStringExtra("id");
        }
        // The client is created once; later starts reuse it with new options.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Minutes to milliseconds in int arithmetic: time=5 gives 5*60*1000 = 300000 ms. The
        // product fits in an int only up to 35791 minutes.
        option.setInterval(intervalTime * 60 * 1000);
        option.setGpsFirst(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        // 进程被回收后重新投递同一个 Intent，继续按原间隔和参考点定位
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A failed fix, meaning a null result or a non-zero error code, is logged and dropped: it
        // neither uploads nor refreshes the stay time.
        if (amapLocation == null || amapLocation.getErrorCode() != 0) {
            LogUtil.e("AmapErr", "Location ERR:" + (amapLocation == null ? "null" : amapLocation.getErrorCode()));
            return;
        }
        LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        // Within 10 m of the last accepted point, a fix 8 m away refreshes mFootid's time, while
        // one 12 m away posts a new point.
        if (startLatlng != null && mFootid != null
                && AMapUtils.calculateLineDistance(startLatlng, latLng) <= 10) {
            updateTime(mFootid);
        } else {
            // The reference point does not move here; it changes only when the server accepts the
            // point, so more fixes may upload while a request is pending.
            upLoadLocation(latLng, amapLocation.getAddress());
        }
    }

    //上传位置信息
    private void upLoadLocation(final LatLng latLng, String address) {
        RequestParams params = new RequestParams();
        params.put("flag", "1");//1为插入
        // Epoch seconds, with the same value sent as both creation and update time.
        Long createtime = System.currentTimeMillis() / 1000;
        params.put("create_time", createtime);
        params.put("update_time", createtime);
        params.put("lng", String.valueOf(latLng.longitude));
        params.put("lat", String.valueOf(latLng.latitude));
        params.put("location", address);
        params.put("uid", Cfg.loadStr("uid", ""));
        XutilsTool.Post(Info.TraceSendMsg, params, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject = JSON.parseObject(object.toString());
                // Any other flag keeps the old point and id, so the next fix is still measured
                // against the last accepted point.
                if ("true".equals(jsonObject.getString("flag"))) {
                    mFootid = jsonObject.getJSONObject("object").getString("id");
                    startLatlng = latLng;
                }
            }

            // A failed upload changes nothing, and the next fix that is farther than 10 m tries
            // again.
            @Override
            public void onFailure(Object object) {
            }
        });
    }

    //更新停留时间
    private void updateTime(String id) {
        RequestParams params = new RequestParams();
        // The stay time is sent as epoch seconds in text form.
        params.put("time", System.currentTimeMillis() / 1000 + "");
        params.put("id", id);
        XutilsTool.Post(Info.TraceUrl, params, new RequestListener() {
            // The reply is ignored, and the reference point stays the same whatever the server
            // answers.
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailure(Object object) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops fixes first, then releases the client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}

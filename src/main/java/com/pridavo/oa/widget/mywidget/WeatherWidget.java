/*
 * Draws a home-tab header that shows the current time and the day's temperature range as rows of
 * digit images, plus the date and weekday as text. Weather data lives in a static bean on
 * HomeFragment: when it is already set, the widget renders it at once. Otherwise it shows a
 * fallback layout and, unless a location request has reported a permanent permission refusal, asks
 * LocationTool for coordinates. It then turns those coordinates into a city with a
 * reverse-geocoding request, fetches weather for that city, stores the result in the static bean
 * and renders it. A failure at any step leaves the fallback layout showing. While the widget is
 * attached to a window, a time-tick receiver redraws the clock each minute.
 */
package com.pridavo.oa.widget.mywidget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pridavo.oa.R;
import com.pridavo.oa.content.WebActivity;
import com.pridavo.oa.content.WebActivity2;
import com.pridavo.oa.fragment.HomeFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.http.XutilsTool;
import com.pridavo.oa.model.JdWeatherBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LocationTool;
import com.pridavo.oa.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名：WeatherWidget
 * 描述：tab1首页天气
 */
public class WeatherWidget extends LinearLayout implements View.OnClickListener {
    /**
     * Maps each character of a time or temperature string to an image; only digits, '-', 't', '℃'
     * and ':' are keys, so strings drawn with it must use only these. 't' and '℃' share one image.
     */
    private Map<Character, Integer> DrawMap;
    /**
     * Second image set, used for the ll_time1 clock; it holds only digits and ':', so it can draw
     * times but not temperatures.
     */
    private Map<Character, Integer> DrawMap2;
    private SimpleDateFormat sdf;
    private TextView city;
    private LinearLayout ll_temperature;
    private ImageView mImagevView;
    private TextView mlimit, mLimit1, mLimit2, mDate, tv_rq, tv_sj;
    private RelativeLayout mLayout1, mLayout2;
    /**
     * Static, so once a permanent refusal is reported, later instances skip the location request
     * for the rest of the process.
     */
    private static boolean mNever;
    private LinearLayout ll_time, ll_time1,day_ly,weather_ly;
    Context context;

    /**
     * Order matters: getView binds the views that initMap writes to, and initFilter must create
     * sdf before the first setViewImg call formats the time.
     */
    public WeatherWidget(Context context) {
        super(context);
        this.context=context;
        getView();
        initMap();
        initFilter();
        setViewImg(sdf.format(new Date()));
        // The bean is shared static state, so a widget created after a successful fetch reuses it
        // without any request.
        if (HomeFragment.jdWeatherBean != null) {
            mLayout1.setVisibility(VISIBLE);
            mLayout2.setVisibility(GONE);
            getJDWeather();
        } else {
            mLayout1.setVisibility(GONE);
            mLayout2.setVisibility(VISIBLE);
            // mNever becomes true only through the noPermissions callback below.
            if (mNever == false) {
                LocationTool.getInstance(context).setListener(new LocationTool.LocationListener() {
                    @Override
                    public void getLocation(double latitude, double longitude) {
                        getAddressByLocation(latitude, longitude);
                    }

                    @Override
                    public void noPermissions(boolean never) {
                        mNever = never;
                    }
                }).startLocation();
            }
        }
    }


    /**
     * 高德单次高精度定位
     */
    private void startLocation() {
        // High-accuracy, single-shot location whose result goes to locationListener, which looks
        // up weather by district name.
        AMapLocationClient locationClient = new AMapLocationClient(getContext().getApplicationContext());
        locationClient.setLocationListener(new locationListener());
        //设置定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();
    }

    /**
     * 获取京东天气数据
     */
    private void getJdData(String city) {
        RequestParams requestParams = new RequestParams();
        // The city name is placed directly into the query string.
        String api = "https://way.jd.com/he/freeweather?city=" + city + "&appkey=YOUR_JD_APPKEY";
        XutilsTool.Get(api, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object = JSON.parseObject(response.toString());
                // The first element of result.HeWeather5 becomes the bean and is kept in the
                // static field so that later widgets reuse it.
                HomeFragment.jdWeatherBean = JSON.toJavaObject(object.getJSONObject("result").getJSONArray("HeWeather5")
                        .getJSONObject(0), JdWeatherBean.class);
                if (HomeFragment.jdWeatherBean != null) {
                    getJDWeather();
                } else {
                    mLayout1.setVisibility(GONE);
                    mLayout2.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onFailure(Object response) {
                mLayout1.setVisibility(GONE);
                mLayout2.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 根据经纬度取得地址
     */
    private void getAddressByLocation(double latitude, double longitude) {
        // Builds postStr as a JSON object holding lon, lat and ver 1; its JSON text is appended to
        // the URL as it is.
        JSONObject point = new JSONObject();
        point.put("lon", longitude);
        point.put("lat", latitude);
        point.put("ver", 1);
        String api = "https://api.tianditu.gov.cn/geocoder?postStr=" + point.toString()
                + "&type=geocode&tk=YOUR_TIANDITU_TK";
        XutilsTool.Get(api, new RequestParams(), new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object = JSON.parseObject(response.toString());
                // Only status "0" is handled; any other status changes nothing, so the fallback
                // layout set in the constructor stays visible.
                if (TextUtils.equals("0", object.getString("status"))) {
                    // The "city" field of addressComponent is what is passed on to the weather
                    // lookup.
                    String district = object.getJSONObject("result")
                            .getJSONObject("addressComponent")
                            .getString("city");
                    if (!TextUtils.isEmpty(district)) {
                        getJdData(district);
                    } else {
                        mLayout1.setVisibility(GONE);
                        mLayout2.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                Log.d("WeatherWidget", response.toString());
                mLayout1.setVisibility(GONE);
                mLayout2.setVisibility(VISIBLE);
            }
        });
    }


    /**
     * tab1图片更新时间
     */
    @SuppressLint("SimpleDateFormat")
    private void initFilter() {
        if (DateUtils.is24Hours(getContext())) {
            // "kk" gives hours 1 to 24, so five past midnight formats as "24:05", which setViewImg
            // rewrites to "0:05"; "hh" gives 01 to 12 with no AM/PM marker.
            sdf = new SimpleDateFormat("kk:mm");
        } else {
            sdf = new SimpleDateFormat("hh:mm");
        }
    }

    /**
     * Registered on attach and unregistered on detach; ACTION_TIME_TICK arrives each minute and
     * both clock rows are redrawn with sdf.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                setViewImg(sdf.format(new Date()));
            }
        }
    };

    public void getView() {
        // Inflates into this LinearLayout itself, so the found views are children of the widget.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_today_weather, this);
        ll_time = findViewById(R.id.ll_time);
        ll_time1 = findViewById(R.id.ll_time1);
        ll_temperature = findViewById(R.id.ll_temperature);
        city = findViewById(R.id.tv_cityT);
        mImagevView = findViewById(R.id.iv_temperature);
        mlimit = findViewById(R.id.tv_limit);
        mLimit1 = findViewById(R.id.tv_limit1);
        mLimit2 = findViewById(R.id.tv_limit2);
        mDate = findViewById(R.id.tv_date);
        tv_rq = findViewById(R.id.tv_rq);
        tv_sj = findViewById(R.id.tv_sj);
        tv_rq.setText(DateUtils.getDayOfWeek());
        mLayout1 = findViewById(R.id.weather_layout1);
        mLayout2 = findViewById(R.id.weather_layout2);
        day_ly=findViewById(R.id.day_ly);
        weather_ly=findViewById(R.id.weather_ly);
        day_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dInent = new Intent(context, WebActivity.class);
                dInent.putExtra("title","万年历");
                dInent.putExtra("url","http://weather1.sina.cn/?vt=4");
                context.startActivity(dInent);
            }
        });
        day_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dInent = new Intent(context, WebActivity2.class);
                dInent.putExtra("title",context.getString(R.string.days));
                dInent.putExtra("url","http://yun.rili.cn/wnl/m/index.html");
                context.startActivity(dInent);
            }
        });
        // Tapping the weather block opens the weather page in WebActivity2 with a localized title.
        weather_ly.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dInent = new Intent(context, WebActivity2.class);
                dInent.putExtra("title",context.getString(R.string.weather));
                dInent.putExtra("url","http://weather1.sina.cn/?vt=4");
                context.startActivity(dInent);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private void initMap() {
        DrawMap = new HashMap<>();
        DrawMap.put('0', R.mipmap.ic_numb_0);
        DrawMap.put('1', R.mipmap.ic_numb_1);
        DrawMap.put('2', R.mipmap.ic_numb_2);
        DrawMap.put('3', R.mipmap.ic_numb_3);
        DrawMap.put('4', R.mipmap.ic_numb_4);
        DrawMap.put('5', R.mipmap.ic_numb_5);
        DrawMap.put('6', R.mipmap.ic_numb_6);
        DrawMap.put('7', R.mipmap.ic_numb_7);
        DrawMap.put('8', R.mipmap.ic_numb_8);
        DrawMap.put('9', R.mipmap.ic_numb_9);
        DrawMap.put('-', R.mipmap.ic_numb_minus);
        DrawMap.put('t', R.mipmap.ic_numb_t);
        DrawMap.put('℃', R.mipmap.ic_numb_t);
        DrawMap.put(':', R.mipmap.ic_numb_c);
        // mDate must already be bound by getView, which the constructor's call order ensures.
        mDate.setText(DateUtils.getNowDate("MM-dd") + " " + DateUtils.getDayOfWeek());

        DrawMap2 = new HashMap<>();
        DrawMap2.put('0', R.mipmap.ic_numb_00);
        DrawMap2.put('1', R.mipmap.ic_numb_11);
        DrawMap2.put('2', R.mipmap.ic_numb_22);
        DrawMap2.put('3', R.mipmap.ic_numb_33);
        DrawMap2.put('4', R.mipmap.ic_numb_44);
        DrawMap2.put('5', R.mipmap.ic_numb_55);
        DrawMap2.put('6', R.mipmap.ic_numb_66);
        DrawMap2.put('7', R.mipmap.ic_numb_77);
        DrawMap2.put('8', R.mipmap.ic_numb_88);
        DrawMap2.put('9', R.mipmap.ic_numb_99);
        DrawMap2.put(':', R.mipmap.ic_numb_cc);
        // tv_sj shows the full date, while tv_rq was set to the weekday in getView.
        tv_sj.setText(DateUtils.getNowDate("yyyy-MM-dd"));
    }

    /**
     * 获取京东api的天气
     */
    public void getJDWeather() {
        // Renders only when both basic and daily_forecast are present, otherwise nothing changes;
        // the first forecast entry is taken as today.
        if (HomeFragment.jdWeatherBean.getBasic() != null && HomeFragment.jdWeatherBean.getDaily_forecast() != null) {
            JdWeatherBean.DailyForecastBean dailyForecastBean = HomeFragment.jdWeatherBean.getDaily_forecast().get(0);
            // For example, min 3 and max 12 give "3-12t", drawn as two digit images, a minus
            // image, two more digits and the 't' image; a min of -2 gives "-2-12t".
            setViewImg(ll_temperature, (dailyForecastBean.getTmp().getMin() + "-" + dailyForecastBean.getTmp().getMax() + "t"));
            String S_weather = dailyForecastBean.getCond().getTxt_d();
            String N_weather = dailyForecastBean.getCond().getTxt_n();
            String weather;
            // Day and night condition texts are joined with "~" only when they differ.
            if (TextUtils.equals(S_weather, N_weather)) {
                weather = dailyForecastBean.getCond().getTxt_d();
            } else {
                weather = dailyForecastBean.getCond().getTxt_d() + "~" + dailyForecastBean.getCond().getTxt_n();
            }
            city.setText(HomeFragment.jdWeatherBean.getBasic().getCity() + " " + weather);
            int iconIndex;
            // The day condition code picks an icon index: "100" gives 3, "101" gives 2, "104"
            // gives 4, "305" gives 0, "306" gives 1, and any other code gives -1.
            switch (dailyForecastBean.getCond().getCode_d()){
                case "100":
                    iconIndex=3;
                    break;
                case "101":
                    iconIndex=2;
                    break;
                case "104":
                    iconIndex=4;
                    break;
                case "305":
                    iconIndex=0;
                    break;
                case "306":
                    iconIndex=1;
                    break;
                default:
                    iconIndex = -1;
                    break;
            }

            int src;
            // Index -1 falls to the default, which reuses the drawable of index 2.
            switch (iconIndex){
                case 0:
                    src = R.mipmap.dongyu;
                    break;
                case 1:
                    src = R.mipmap.tq_zhongyu;
                    break;
                case 2:
                    src = R.mipmap.duoyun;
                    break;
                case 3:
                    src = R.mipmap.tq_qing;
                    break;
                case 4:
                    src = R.mipmap.tq_yin;
                    break;
                default:
                    src = R.mipmap.duoyun;
                    break;
            }
            mImagevView.setBackgroundResource(src);
            // The data layout is shown only after the text and icon have been filled.
            mLayout1.setVisibility(VISIBLE);
            mLayout2.setVisibility(GONE);
        }
    }

    /**
     * Draws the time into ll_time with DrawMap, then into ll_time1 with DrawMap2, applying the
     * same "24:" to "0:" rewrite to each.
     */
    public void setViewImg(String now) {
        setViewImg(ll_time, now);
        if (ll_time1 != null && !TextUtils.isEmpty(now)) {
            // The hour part "24" becomes "0", so "24:05" is drawn as "0:05"; other hours are left
            // as they are.
            if (now.contains(":") && now.split(":")[0].equals("24")) {
                now = "0" + ":" + now.split(":")[1];
            }
            // The old images are cleared first, so each tick replaces the row instead of adding to
            // it.
            ll_time1.removeAllViews();
            for (int i = 0; i < now.length(); i++) {
                ImageView imageView = new ImageView(context);
                int res = DrawMap2.get(now.charAt(i));
                imageView.setBackgroundResource(res);
                ll_time1.addView(imageView);
            }
        }
    }


    /**
     * One ImageView per character, each with its background taken from DrawMap; a null layout or
     * an empty string leaves the layout untouched.
     */
    public void setViewImg(LinearLayout linearLayout, String now) {
        if (linearLayout != null && !TextUtils.isEmpty(now)) {
            if (now.contains(":") && now.split(":")[0].equals("24")) {
                now = "0" + ":" + now.split(":")[1];
            }
            linearLayout.removeAllViews();
            for (int i = 0; i < now.length(); i++) {
                ImageView imageView = new ImageView(context);
                int res = DrawMap.get(now.charAt(i));
                imageView.setBackgroundResource(res);
                linearLayout.addView(imageView);
            }
        }
    }

    /**
     * Receives the single-shot result that startLocation requests.
     */
    private class locationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (loc != null) {
                // Here the district name, not the city, is passed to the weather lookup; an empty
                // district shows the fallback layout.
                if (TextUtils.isEmpty(loc.getDistrict())) {
                    mLayout1.setVisibility(GONE);
                    mLayout2.setVisibility(VISIBLE);
                } else {
                    getJdData(loc.getDistrict());
                }
            } else {
                // A null location also shows a short location-failed toast.
                mLayout1.setVisibility(GONE);
                mLayout2.setVisibility(VISIBLE);
                T.showShort(getResources().getString(R.string.localFail));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are routed by id: ll_time opens a calendar page, and both temperature views open
        // the weather page in WebActivity.
        switch (v.getId()) {
            case R.id.ll_time:
                getContext().startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("title", "万年历")
                        .putExtra("url", "http://rili.zhwnl.cn/"));
                break;
            case R.id.ll_temperature:
            case R.id.iv_temperature:
                getContext().startActivity(new Intent(getContext(), WebActivity.class)
                        .putExtra("title", "天气")
                        .putExtra("url", "http://weather1.sina.cn/?vt=4"));
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach, so the clock keeps updating only while the widget is on
        // screen.
        getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow.
        getContext().unregisterReceiver(receiver);
    }
}

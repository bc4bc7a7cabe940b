/*
 * Picks one greeting string and hands it to HelloAiInterface.setGreet. setGreet tries each source
 * in a fixed order: a birthday matching today's month and day, then the Qingming solar term, then
 * a lunar or solar holiday. Otherwise it makes a random even choice between a weather greeting and
 * a time-of-day greeting. The weather path runs AMap location, then passes the city to a GET on
 * /widget/getWeather, then calls setGreetTempOrWeather. That method sets the shared
 * weatherAbnormal flag when it shows a greeting. Each greeting is drawn at random from a fixed
 * string array.
 */
package com.pridavo.oa.widget.AIWidget.pensenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.WeatherBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.SolarTermsUtil;
import com.pridavo.oa.widget.AIWidget.model.HelloLunarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HelloAiPensenter {
    Context context;
    HelloAiInterface mInterface;
    /**
     * Holds nine entries filled in setGreetMsg, and setBrithdayGreet relies on that size through
     * nextInt(9).
     */
    String[] BrithdayList = new String[9];
    String[] QingMingList = {"踏泥祭天忆思亲，春雨浸染心肠", "清明节气杏花天，诗酒清吟祭华年", "禾田青青遮望眼，幸福人间四月天"};
    String[] WuYiList = {"今天是你的节日，劳动者", "勤奋成大器，劳动最光荣，用你勤劳的双手，装扮美丽的人生路", "劳动最光荣，劳动最忠诚，劳动有保证，五一节快乐！"};
    String[] DuanWuList = {"仲夏端午，烹鹜角黍，端午节快乐", "高风亮节颂屈原，您亦不差丝毫", "送你一个粽子，含量成分：100%纯关心。"};
    String[] ChunJieList = {"新年快乐！小卓AI祝您身体健康，万事如意！", "新春快乐！小卓AI祝您新的一年发大财！", "新年佳节到，吉祥围你绕。"};
    String[] GuoQingList = {"愿我们的祖国繁荣昌盛，愿我们的合作愉悦共赢", "祖国的富强离不开您的辛勤劳作，国庆节快乐", "五星红旗迎风飘扬，问候声音多么嘹亮。国庆快乐！", "众志成城，谱写华夏新篇章，有你，有我"};
    String[] ZhongQiuList = {"中秋佳节到，祝您和家人团团圆圆！", "花好月圆团圆日，幸福美满一家人，祝您中秋节快乐。", "家人永远是您坚实的后盾，多回家看看。"};
    String[] YuanDanList = {"喜迎佳节庆新春，鬓眉舒展喜自来，元旦快乐！", "颛帝以孟夏正月为元，其实正朔元旦之春", "告别旧年的愁绪烦闷，从今天开始 Let's Go！"};
    /**
     * Maps a holiday name from HolidayList to its candidate greetings; Qingming is absent because
     * setGreet handles it through the solar term instead.
     */
    Map<String, String[]> HelloMap = new HashMap<>();
    String[] RainList = {"天公不作美，出门记得带伞，路上注意安全！", "雨天路滑，请注意安全！", "今天有雨，最近天气变化多，出门前多找我问问天气哦！"};
    String[] SnowList = {"雪天道路湿滑，出行请注意安全！", "雪天出行，请注意防寒保暖！", "雪花飘飘，天气有点冷，别忘了加件衣服哦！"};
    String[] HazeList = {"雾霾天能见度低，出行请注意安全！", "今天空气质量不好，出行请做好防范措施！", "雾气蒙蒙，能见度不佳，不宜户外锻炼，注意交通安全！"};
    String[] Temp28List = {"天气炎热，吃块西瓜解暑吧！", "今天天气很热，还是呆在空调房里吧！",
            "我快热死了，但有你陪我工作，感觉凉爽多了。", "在祝福里放些清凉，给问候里加些清爽，给你十分的清新好心情。",
            "夏日炎炎难耐，出门注意防晒。多吃瓜果蔬菜，莫被烦躁侵害。", "送你愉悦冰箱，把烦恼冷藏，新鲜给你透心凉。",
            "天气太热啦！我昨天买了筐鸡蛋，到家变小鸡了！", "天气太热啦！我昨天买了筐鸡蛋，到家变小鸡了！"};
    String[] Temp10List = {"天气有点冷，别忘了加件衣服哦！", "我快冻感冒了，你也注意点吧！", "感觉很冷，我帮你倒杯热茶吧！"};
    String[] Time6List = {"夜很深了，我已经睡了一觉了，你也早点休息吧!", "人生路上多磨难，遇事要往宽处看，烦恼忧愁放一边，道声晚安。", "老板，我不能陪你加班了，明天见。"};
    String[] Time9List = {"早上好，吃早饭了吗？吃饱更有精力工作哦。", "早上好，今天天气不错，一起做锻炼吧。", "一天之际在于晨，早起的鸟儿有虫吃！"};
    String[] Time12List = {"上午好，机会留给有准备的人，充满信心迎接今天的挑战吧！", "上午好，鼓足干劲，力争上游！", "今天的工作内容很多吧，您辛苦了"};
    String[] Time1330List = {"中午好，吃午餐了吗？要注意营养哦！", "谁知盘中餐，粒粒皆辛苦。就餐时间到！", "中午好，工作再忙也要记得吃饭。"};
    String[] Time18List = {"老板，累了吧，来杯下午茶吧。", "下午好，工作尚未完成，同志仍需努力。", "下午好，工作累不累？来杯咖啡吧。"};
    String[] Time20List = {"下班了吗？回家的路上注意安全哦。", "忙碌了一天，一定收获满满吧！", "晚上好，忙碌了一天，犒劳一下自己吧！"};
    String[] Time24List = {"晚上好，这么晚了还在工作吗？要注意休息好明天才有精力哦", "老板，辛苦了，忙完多陪陪家人吧！", "我困了，身体是革命的本钱，你也要劳逸结合呀！"};
    String[] TimeWeekList = {"今天您休息吧？出去走走吧。", "周末读读书吧，放松下心情", "周末请我来顿烛光晚餐吧。"};
    /**
     * Stores two kinds of key: lunar keys are the lunar month and day joined, such as "八月十五", and
     * solar keys are the unpadded month and day joined, such as "101" for month 10, day 1.
     */
    List<HelloLunarBean> HolidayList = new ArrayList<>();
    /**
     * Starts at 0 and becomes 1 whenever setGreetTempOrWeather shows a weather or temperature
     * greeting. setGreet sets it back to 0 before each weather request.
     */
    int weatherAbnormal = 0;//是否天气异常

    /**
     * The context must be a BaseActivity, because getWidgetData casts it to one to send the
     * weather request.
     */
    public HelloAiPensenter(Context context, HelloAiInterface mInterface) {
        this.context = context;
        this.mInterface = mInterface;
        setGreetMsg();//设置问候语
    }

    private void setGreetMsg() {
        HolidayList.add(new HelloLunarBean("正月初一", "春节"));
        HolidayList.add(new HelloLunarBean("五月初五", "端午节"));
        HolidayList.add(new HelloLunarBean("八月十五", "中秋节"));
        HolidayList.add(new HelloLunarBean("11", "元旦"));
        HolidayList.add(new HelloLunarBean("51", "劳动节"));
        HolidayList.add(new HelloLunarBean("101", "国庆节"));

        String userName = Cfg.loadStr("userName", "");
        // userName is read once, at construction, so these birthday strings keep that value even
        // if the stored name changes later.
        BrithdayList[0] = userName + "，生日快乐，祝您身体健康，家庭幸福美满。";
        BrithdayList[1] = "您好，祝您生日快乐，越活越年轻";
        BrithdayList[2] = userName + "，岁月静好，年华无伤，祝您生日快乐。";
        BrithdayList[3] = "愿你被这世界温柔相待，" + userName + "，生日快乐";
        BrithdayList[4] = "在许多年前的今天，您来到了这个五彩缤纷的世界，生日快乐";
        BrithdayList[5] = "今天，您是世界的焦点，是您享受着万众瞩目的日子，生日快乐";
        BrithdayList[6] = "您的快乐与岁月无关，沧海桑田后依旧乘风破浪，生日快乐";
        BrithdayList[7] = "岁月的年轮在今天画上美美的句号，生日快乐";
        BrithdayList[8] = "故事易写，年岁难唱，愿您一如少年少彷徨，生日快乐";
        HelloMap.put("劳动节", WuYiList);
        HelloMap.put("端午节", DuanWuList);
        HelloMap.put("春节", ChunJieList);
        HelloMap.put("国庆节", GuoQingList);
        HelloMap.put("中秋节", ZhongQiuList);
        HelloMap.put("元旦", YuanDanList);

    }

    //显示问候语
    public void setGreet() {
        // The birthday must be stored as yyyy-MM-dd; only its month and day are compared with
        // today's, so the stored year may differ.
        String Today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String birthday = Cfg.loadStr("birthday", "");
        Calendar calendar = Calendar.getInstance();
        SolarTermsUtil termsUtil = new SolarTermsUtil(calendar);
        String solarterms = termsUtil.getSolartermsMsg();
        // Today.substring(4) removes the four-digit year and leaves "-MM-dd", zero-padded, so a
        // stored birthday with month 3 and day 5 must end in "-03-05" to match.
        if (!TextUtils.isEmpty(birthday) && birthday.endsWith(Today.substring(4))) {
//            生日快乐
            String BirthdayGreet = setBrithdayGreet();
            mInterface.setGreet(BirthdayGreet);
        } else if (!TextUtils.isEmpty(solarterms) && solarterms.equals("清明")) {//清明节
            mInterface.setGreet(QingMingGreet());
        } else {
            String holidayGreet = getHoliday();//获取节假日问候语
            if (!TextUtils.isEmpty(holidayGreet)) {//是否为节假日
                mInterface.setGreet(holidayGreet);
            } else {//非节假日
                // nextInt(2) returns 0 or 1, so the weather path and the time path are each chosen
                // half of the time.
                int i = new Random().nextInt(2);//2个问候语随机显示一个
                if (i == 0) {
                    weatherAbnormal = 0;
                    startLocation();//获取天气
                    // The flag is read as soon as startLocation returns, so it only reflects a
                    // weather greeting that has already been set by that moment.
                    if (weatherAbnormal == 0){//天气正常
                        getTimeGreet();//获取时间问候语
                    }
                } else {
                    getTimeGreet();//获取时间问候语
                }
            }
        }
    }

    //生日问候消息
    public String setBrithdayGreet() {
        int i = new Random().nextInt(9);
        String BirthdayGreet = BrithdayList[i];
        return BirthdayGreet;
    }

    //清明节问候消息
    public String QingMingGreet() {
        int i = new Random().nextInt(3);
        String greet = QingMingList[i];
        return greet;
    }
    //获取时间问候

    public void getTimeGreet() {
        String week = DateUtils.getDayOfWeek();
        // Saturday and Sunday are recognised by comparing against the localized day-name strings,
        // and this check takes priority over the hour.
        if (!TextUtils.isEmpty(week) && (week.equals(context.getString(R.string.Sunday)) || week.equals(context.getString(R.string.Saturday)))) {
            int i = new Random().nextInt(TimeWeekList.length);
            String msg = TimeWeekList[i];
            mInterface.setGreet(msg);
        } else {
            //00:00~06:00晚上好；06:00~09:00早上好，吃早饭了吗？吃饱更有精力工作哦；09:00~12:00上午好，机会留给有准备的人，
            // 充满信心迎接今天的挑战吧；12:00~14:00中午好，吃午餐了吗？要注意营养哦；14:00~18:00下午好，工作尚未完成，
            // 同志仍需努力；18:00~20:00下班了吗？回家的路上注意安全哦；20:00~24:00晚上好，这么晚了还在工作吗？
            int nowTime = Integer.parseInt(DateUtils.getNowDate("HH"));
            if (nowTime >= 0 && nowTime < 6) {
//            晚上好
                int i = new Random().nextInt(Time6List.length);
                String msg = Time6List[i];
                mInterface.setGreet(msg);
            } else if (nowTime >= 6 && nowTime < 9) {
//            早上好
                int i = new Random().nextInt(Time9List.length);
                String msg = Time9List[i];
                mInterface.setGreet(msg);
            } else if (nowTime >= 9 && nowTime < 12) {
//            上午好
                int i = new Random().nextInt(Time12List.length);
                String msg = Time12List[i];
                mInterface.setGreet(msg);
            } else if (nowTime >= 12 && nowTime < 14) {
//            中午好
                int i = new Random().nextInt(Time1330List.length);
                String msg = Time1330List[i];
                mInterface.setGreet(msg);
            } else if (nowTime >= 14 && nowTime < 18) {
//            下午好
                int i = new Random().nextInt(Time18List.length);
                String msg = Time18List[i];
                mInterface.setGreet(msg);
            } else if (nowTime >= 18 && nowTime < 20) {
//            下班了吗？
                int i = new Random().nextInt(Time20List.length);
                String msg = Time20List[i];
                mInterface.setGreet(msg);
            } else if (nowTime >= 20 && nowTime < 24) {
//            晚上好
                int i = new Random().nextInt(Time24List.length);
                String msg = Time24List[i];
                mInterface.setGreet(msg);
            }
        }
    }

    //    获取节日问候语
    public String getHoliday() {
        //农历
        String nowTime_Ll = DateUtils.getLunarMouth() + DateUtils.getLunarDay();
//        阳历
        Calendar calendar = Calendar.getInstance();
        // Month and day are joined without padding: month 5, day 1 gives "51", and month 1, day 1
        // gives "11", which are the solar keys in HolidayList.
        String nowTime_yang = "" + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DATE);
        String holiday = "";
        for (int i = 0; i < HolidayList.size(); i++) {
            if (!TextUtils.isEmpty(nowTime_Ll) && nowTime_Ll.equals(HolidayList.get(i).getTime())) {
                holiday = HolidayList.get(i).getHoliday();
                break;
            }
        }
        // This solar loop runs after the lunar loop, so if both match on the same day, the solar
        // holiday overwrites the lunar one.
        for (int i = 0; i < HolidayList.size(); i++) {
            if (!TextUtils.isEmpty(nowTime_yang) && nowTime_yang.equals(HolidayList.get(i).getTime())) {
                holiday = HolidayList.get(i).getHoliday();
                break;
            }
        }
        if (!TextUtils.isEmpty(holiday)) {
            // A holiday name with no HelloMap entry falls through and returns "", which setGreet
            // treats as no holiday.
            for (Map.Entry<String, String[]> entry : HelloMap.entrySet()) {
                if (holiday.equals(entry.getKey())) {
                    int i = new Random().nextInt(entry.getValue().length);
                    return entry.getValue()[i];
                }
            }
        }
        return "";
    }

    private WeatherBean mData;//天气数据

    /**
     * Only the first element of the response's data array is used, and the city string comes
     * unchanged from the location callback.
     */
    private void getWidgetData(String city) {
        RequestParams params = new RequestParams();
        params.put("cityName", city);
        ((BaseActivity) context).RequestGet("/widget/getWeather", params, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Reads the path object, then data[0], then object, and that innermost value is a
                // JSON string parsed a second time into WeatherBean.
                JSONObject object = JSON.parseObject(result.toString());
                JSONObject responseObj = object.getJSONObject("object");
                JSONArray dataArr = responseObj.getJSONArray("data");
                JSONObject todayObj = dataArr.getJSONObject(0);
                mData = JSON.parseObject(todayObj.getString("object"), WeatherBean.class);
                if (mData != null) {
                    String temp = mData.getTempertureNow();
                    String weather = mData.getWeather();
                    setGreetTempOrWeather(temp, weather);
                }
            }

            @Override
            public void onFailure(Object result) {
            }
        });
    }

    //如果是雨雪雾霾天气，温度大于28，小于10，overlay问候语设置
    private void setGreetTempOrWeather(String temp, String weather) {
        // Conditions are tested in order: rain, snow, haze, then temperature, so a weather string
        // containing both 雨 and 雪 gets a rain greeting, and temperature is checked only when none
        // of the three characters appears.
        if (!TextUtils.isEmpty(weather) && weather.contains("雨")) {
            int i = new Random().nextInt(RainList.length);
            String msg = RainList[i];
            mInterface.setGreet(msg);
            weatherAbnormal = 1;
        } else if (!TextUtils.isEmpty(weather) && weather.contains("雪")) {
            int i = new Random().nextInt(SnowList.length);
            String msg = SnowList[i];
            mInterface.setGreet(msg);
            weatherAbnormal = 1;
        } else if (!TextUtils.isEmpty(weather) && weather.contains("霾")) {
            int i = new Random().nextInt(HazeList.length);
            String msg = HazeList[i];
            mInterface.setGreet(msg);
            weatherAbnormal = 1;
        } else if (!TextUtils.isEmpty(temp)) {
            // Integer.parseInt throws NumberFormatException for text that is not a plain integer,
            // such as a decimal reading.
            int tempInt = Integer.parseInt(temp);
            // Both bounds are strict: 29 gives a hot greeting and 9 gives a cold one, while 28, 10
            // and anything between show nothing and leave the flag unchanged.
            if (tempInt > 28) {
                int i = new Random().nextInt(Temp28List.length);
                String msg = Temp28List[i];
                mInterface.setGreet(msg);
                weatherAbnormal = 1;
            } else if (tempInt < 10) {
                int i = new Random().nextInt(Temp10List.length);
                String msg = Temp10List[i];
                mInterface.setGreet(msg);
                weatherAbnormal = 1;
            }
        }
    }

    //获取定位
    private void startLocation() {
        // A new client is created on each call, and it is stopped and destroyed inside its own
        // callback.
        final AMapLocationClient mLocationClient = new AMapLocationClient(context);//定位设置
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is stopped and destroyed on the first callback, so one startLocation
                // call leads to at most one weather request.
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                String city = aMapLocation.getCity();
                getWidgetData(city);//获取天气数据
            }
        });//设置定位监听
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        // Requests a single location fix, not continuous updates.
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }
}

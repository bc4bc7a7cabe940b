/*
 * Gives page JavaScript two methods that parse a JSON string argument and post an EvJsBridge event
 * on the default EventBus. Each event is tagged with an action string, which
 * BaseXWebActivity.doEvent matches.
 */
package com.pridavo.oa.activity.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AgentWeb;
import com.pridavo.oa.eventbus.EvJsBridge;

import org.greenrobot.eventbus.EventBus;

public class AndroidInterface {
    private Handler deliver = new Handler(Looper.getMainLooper());
    private AgentWeb agent;
    private Context context;

    public AndroidInterface(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    //js向原生传递信息(选择文件) module模块名 data模块id
    @JavascriptInterface
    public void Js2NativeChooseFile(String json) {
        // Only the data and module keys are read. fastjson's getString returns null for an absent
        // key, and the event is posted with those nulls.
        JSONObject jsonObject = JSON.parseObject(json);
        EvJsBridge evJsBridge=new EvJsBridge("ACTION_JS2NATIVE_CHOOSE_FILE_TYPE");
        evJsBridge.setJs2NativeData(jsonObject.getString("data"));
        evJsBridge.setModule(jsonObject.getString("module"));
        EventBus.getDefault().post(evJsBridge);
    }

    //js向原生传递信息(查看附件文件) data fileUrl 文件路径
    @JavascriptInterface
    public void Js2NativeReviewFile(String json) {
        // data is forwarded as a raw string, which the receiver parses again to read fileUrl.
        JSONObject jsonObject = JSON.parseObject(json);
        EvJsBridge evJsBridge=new EvJsBridge("ACTION_JS2NATIVE_REVIEW_FILE_TYPE");
        evJsBridge.setJs2NativeData(jsonObject.getString("data"));
        EventBus.getDefault().post(evJsBridge);
    }

}

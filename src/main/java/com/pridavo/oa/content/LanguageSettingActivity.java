/*
 * Lets the user pick one of three interface languages (zh, tw, en) and apply it. A tap writes the
 * choice to Cfg under "lang" at once, while curLan keeps the value found on entry so that each
 * back path (title-bar back, back key, onBackPressed) writes it back and drops an unsaved pick.
 * Save either reopens the login screen, when the intent extra "flag" is "login", or calls
 * sendLang. sendLang reports the locale to the server, then getApp refreshes the cached "appBean"
 * list before go2Main reopens the main tab screen. The progress dialog shown in sendLang is
 * dismissed on each failure branch and in go2Main.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.service.MsfService;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.LoginActivity;
import com.pridavo.oa.activity.MainTabActivity;
import com.pridavo.oa.adapter.LanAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.LanguageBean;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择
 */
public class LanguageSettingActivity extends BaseActivity {

    private ListView listView;
    private List<LanguageBean> languageBeen;
    private LanAdapter adapter;
    /**
     * Language code currently picked in the list; refreshed from Cfg on each tap.
     */
    private String getLan;
    /**
     * Language code stored when the screen opened; restored on every back path so a tap without
     * Save is undone.
     */
    private String curLan;

    @Override
    public int getContentLayout() {
        return R.layout.activity_language;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        getCurrentLang(Cfg.loadStr("lang", "zh"));
        // Must be read before setData runs, because setData uses getLan to mark the selected row;
        // "zh" applies when nothing is stored yet.
        getLan = Cfg.loadStr("lang", "zh");
        curLan = getLan;
        // initView must run before setData, since setData puts its adapter on the listView found
        // there.
        initView();
        setData();
    }

    private void initTitleBar() {
        setBack(this::back);
        setTitlebarTitle(R.string.languleSet);
        setTvRight1(R.string.save, v -> {
            // The "flag" extra picks the save path: "login" only reopens LoginActivity, because
            // the choice is already in Cfg, and any other value goes through the server round trip
            // in sendLang.
            String flag = getIntent().getStringExtra("flag");
            if (flag.equals("login")) {
                Intent it = new Intent(LanguageSettingActivity.this, LoginActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            } else {
                sendLang(getLan);
            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves at once, then re-reads Cfg so getLan matches exactly what was stored; the
                // loop clears every row and marks only the row whose code equals it.
                Cfg.saveStr("lang", languageBeen.get(position).getLan());
                getLan = Cfg.loadStr("lang", "zh");
                for (int i = 0; i < languageBeen.size(); i++) {
                    languageBeen.get(i).setSelect(false);
                    if (languageBeen.get(i).getLan().equals(getLan)) {
                        languageBeen.get(i).setSelect(true);
                    }
                }
                // A new adapter is built over the same list to redraw the selection marks.
                adapter = new LanAdapter(getApplicationContext(), languageBeen);
                listView.setAdapter(adapter);
            }
        });
    }

    //设置数据
    private void setData() {
        // Fixed list in display order zh, tw, en; names come from string resources, while the
        // codes are what Cfg and sendLang compare against.
        languageBeen = new ArrayList<>();
        LanguageBean languageBean0 = new LanguageBean();
        languageBean0.setName(getResources().getString(R.string.chinese));
        languageBean0.setLan("zh");
        languageBeen.add(languageBean0);

        LanguageBean languageBean1 = new LanguageBean();
        languageBean1.setName(getResources().getString(R.string.fanti));
        languageBean1.setLan("tw");
        languageBeen.add(languageBean1);

        LanguageBean languageBean2 = new LanguageBean();
        languageBean2.setName(getResources().getString(R.string.english));
        languageBean2.setLan("en");
        languageBeen.add(languageBean2);
        // Marks the row matching the stored code; if the stored code is none of the three, no row
        // is selected.
        for (int i = 0; i < languageBeen.size(); i++) {
            if (languageBeen.get(i).getLan().equals(getLan)) {
                languageBeen.get(i).setSelect(true);
            } else {
                languageBeen.get(i).setSelect(false);
            }
        }
        adapter = new LanAdapter(getApplicationContext(), languageBeen);
        listView.setAdapter(adapter);
    }


    //保存之后跳转
    private void go2Main() {
        DialogUtil.getInstance().dismissProgressDialog();

        // Stops the MsfService instance, then reopens MainTabActivity with CLEAR_TOP, which
        // removes activities above an existing instance of it in the task.
        MsfService.getInstance().onDestroy();
        Intent intent = new Intent(LanguageSettingActivity.this, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the language found on entry, so a tap without Save does not stay in effect.
        Cfg.saveStr("lang", curLan);
        //销毁Activity
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void back(View view) {
        Cfg.saveStr("lang", curLan);
        //销毁Activity
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Cfg.saveStr("lang", curLan);
            //销毁Activity
            AppManager.getAppManager().finishActivity();
            // Returning true consumes the key, so onBackPressed is not also reached for this
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void sendLang(String lang) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams requestParams = new RequestParams();
        // Maps the app code to a server locale: zh→zh_CN, en→en_US, tw→zh_TW; any other code keeps
        // the zh_CN default.
        String locales = "zh_CN";
        if (lang.equals("zh")) locales = "zh_CN";
        else if (lang.equals("en")) locales = "en_US";
        else if (lang.equals("tw")) locales = "zh_TW";
        requestParams.put("locales", locales);
        // On success the flow goes on in getApp, which leaves the progress dialog open until
        // go2Main; on failure the dialog closes and the screen stays.
        RequestPost_Host("/login/multilingual", requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                //成功之后获取按钮接口缓存
                getApp();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    public void getApp() {
        RequestGet(Info.GETAPP, null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Expects a JSON object whose "flag" is the string "true"; its "obj" array is
                // stored as text under the "appBean" cache key after the old entry is removed.
                JSONObject jsonObject = JSON.parseObject(result.toString());
                if (jsonObject.getString("flag").equals("true")) {
                    ACache.get(getApplicationContext()).remove("appBean");
                    //放入缓存数据
                    ACache.get(getApplicationContext()).put("appBean", jsonObject.getJSONArray("obj").toString());
                    go2Main();
                } else {
                    DialogUtil.getInstance().dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    public void exit() {
        // Logs out on the server, stops MsfService and returns to LoginActivity; a failed request
        // is ignored.
        RequestPost_Host("/logOut", null, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                MsfService.getInstance().onDestroy();
                Intent intent = new Intent(LanguageSettingActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(Object result) {
            }
        });
    }
}

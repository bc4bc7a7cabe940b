/*
 * Settings screen for three AI prompt switches, stored locally through Cfg under the keys "greet",
 * "approval" and "rouse". initView reads the stored strings and sets each switch, then initEvent
 * adds listeners that write every toggle straight back to Cfg. Tapping the right title text runs
 * setAiSetting, which sends the three stored values to "/AI/saveAISetting". On a reply with flag
 * true, the screen closes through AppManager. The back arrow, the back key and onBackPressed also
 * close it through AppManager.
 */
package com.pridavo.oa.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.UISwitchButton;

public class AISettingActivity extends BaseActivity{

    private TextView title;
    private TextView titleRight;

    // 是否打开问候语
    UISwitchButton slipButton1;
    // 是否打开审批语
    UISwitchButton slipButton2;
    // 是否打开早醒语
    UISwitchButton slipButton3;

    @Override
    public int getContentLayout() {
        return R.layout.activity_ai_setting;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView(){
        setBack(view -> back(view));
        title = (TextView) findViewById(R.id.textTitleName);
        titleRight = (TextView) findViewById(R.id.textTitleRight);
        // Each switch is looked up, so its setting is loaded into and changed
        // from the screen.
        slipButton1 = (UISwitchButton) findViewById(R.id.selectbt1);
        slipButton2 = (UISwitchButton) findViewById(R.id.selectbt2);
        slipButton3 = (UISwitchButton) findViewById(R.id.selectbt3);
        titleRight.setText(R.string.text_right);
        title.setText("AI设置");
        // The stored value is inverted from what one might expect: "0" means the switch is on and
        // "1" means it is off. The default is "1", so all three switches start off on first use.
        String greet = Cfg.loadStr("greet", "1");
        String approval = Cfg.loadStr("approval", "1");
        // Same rule as the greet and rouse checks below, written in one line; "0".equals is also
        // false for an empty value.
        slipButton2.setChecked("0".equals(approval));
        String rouse = Cfg.loadStr("rouse","1");
        if (!TextUtils.isEmpty(greet)){
            if (greet.equals("0")){
                slipButton1.setChecked(true);
            }else{
                slipButton1.setChecked(false);
            }
        }else {
            slipButton1.setChecked(false);
        }
        if (!TextUtils.isEmpty(rouse)){
            if (rouse.equals("0")){
                slipButton3.setChecked(true);
            }else{
                slipButton3.setChecked(false);
            }
        }else {
            slipButton3.setChecked(false);
        }
        // Listeners are added only after the initial setChecked calls, so loading the screen does
        // not write the values back to Cfg.
        initEvent();

        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAiSetting();
            }
        });
    }
    /**
     * Reads the values from Cfg, not from the switches. Because each toggle is saved at once, the
     * values sent match the switches as they stand.
     */
    private void setAiSetting(){
        RequestParams params = new RequestParams();
        params.put("approval",Cfg.loadStr("approval","1"));
        params.put("rouse",Cfg.loadStr("rouse","1"));
        params.put("greet",Cfg.loadStr("greet","1"));
        RequestGet("/AI/saveAISetting", params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject result = JSONObject.parseObject(o.toString());
                if (result != null){
                    if (result.getBoolean("flag")){
                        // The screen closes only when the server reports success, but the server's
                        // message is shown in both cases.
                        AppManager.getAppManager().finishActivity();
                    }
                    T.showShort(result.getString("msg"));
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });

    }


    /**
     * Each listener maps checked to "0" and unchecked to "1", the same encoding initView reads
     * back.
     */
    private void initEvent(){
        slipButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Cfg.saveStr("greet","0");
                }else{
                    Cfg.saveStr("greet","1");
                }
            }
        });
        slipButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Cfg.saveStr("approval","0");
                }else{
                    Cfg.saveStr("approval","1");
                }
            }
        });
        slipButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Cfg.saveStr("rouse","0");
                }else{
                    Cfg.saveStr("rouse","1");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void back(View view) {
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press closes the screen. Repeats from holding the key
        // fall through to the default handling, and the first press is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AppManager.getAppManager().finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Settings screen where the user picks the server address the app logs in against, then a company
 * on that server. Two editable addresses (web1 and web2) and a fixed address shown in tv_address3
 * map to three radio buttons. Saving normalizes and stores the chosen address as regUrl, then
 * fetches that server's company list. Picking a company from the bottom popup stores companyId and
 * companyName; with the changeUrl extra it also logs the user out and restarts at LoginActivity,
 * otherwise it just closes. The flag field, set by the radio listener, decides whether leaving
 * through judge is allowed.
 */
package com.pridavo.oa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelor.chatdemo.app.ChatConst;
import com.jalnelor.chatdemo.db.ChatDbManager;
import com.jalnelor.chatdemo.service.MsfService;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.TypeListAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.CompanyBean;
import com.pridavo.oa.utils.ACache;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.utils.UtilsTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面 设置我的地址
 */

public class SetMyAddressActivity extends BaseActivity {
    private TextView company;
    private TextView change;
    private EditText tv_address1;
    private EditText tv_address2;
    private TextView tv_address3;
    private PopupWindow popupWindow;
    private List<String> companyName;
    private RadioGroup group;
    private RadioButton button1, button2, button3;
    private String flag = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_login_setting_url;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar(); //init title
        initView();     //init view
        setData();      //setData
    }

    private void initTitleBar() {
        setTitlebarTitle(R.string.comp_url);
        setBack(this::back);
        // The title-bar save action and the change view both lead to saveUrl, so both paths save
        // the address and then load companies.
        setTvRight1(R.string.save, this::saveUrl);
        clearEdtFocus();
    }


    public void initView() {
        tv_address1 = (EditText) findViewById(R.id.tv_address1);
        tv_address2 = (EditText) findViewById(R.id.tv_address2);
        tv_address3 = (TextView) findViewById(R.id.tv_address3);
        publish_num = (TextView) findViewById(R.id.publish_num);
        company = (TextView) findViewById(R.id.company);
        change = (TextView) findViewById(R.id.change);
        group = (RadioGroup) findViewById(R.id.group);
        button1 = (RadioButton) findViewById(R.id.web1);
        button2 = (RadioButton) findViewById(R.id.web2);
        button3 = (RadioButton) findViewById(R.id.web3);

        // Shows the last saved web1 and web2 values; SetCompanyCodeActivity also writes web1.
        tv_address1.setText(Cfg.loadStr("web1", ""));
        tv_address2.setText(Cfg.loadStr("web2", ""));
        company.setText(getString(R.string.now_organazation) + Cfg.loadStr("companyName", ""));

        publish_num.setText(getString(R.string.version) + "V" + UtilsTool.getVersionName(this));
        // Runs before setData registers the radio listener, so restoring the checked button does
        // not set flag, and back still works until the user changes the selection.
        getWhichButtonClick();
    }

    public void setData() {
            tv_address3.setText(getString(R.string.text_login_url));
            group.setOnCheckedChangeListener(checkedChangeListener);
            change.setOnClickListener(this::saveUrl);
    }

    /**
     * Restores the radio selection by comparing regUrl against the two fields and then the fixed
     * address. The first match wins, so if web1 and web2 hold the same URL, button1 is checked. If
     * nothing matches, no button is checked.
     */
    public void getWhichButtonClick() {
        String useButton = Cfg.loadStr("regUrl", "");
        if (useButton.equals(tv_address1.getText().toString())) {
            button1.setChecked(true);
        } else if (useButton.equals(tv_address2.getText().toString())) {
            button2.setChecked(true);
        } else if (useButton.equals(getString(R.string.text_login_url))) {
            button3.setChecked(true);
        }
    }


    //点击选择企业(分单位切换)
    public void getCompany(View view) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("locales", super.getCurrentLang(Cfg.loadStr("lang", "")));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.GetCompany, requestParams, new RequestListener() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                // Names are collected in the same order as companyBeans, so a popup row position
                // indexes straight into companyBeans.
                List<CompanyBean> companyBeans = JSON.parseArray(jsonArray.toString(), CompanyBean.class);
                companyName = new ArrayList<>();
                for (int i = 0; i < companyBeans.size(); i++) {
                    companyName.add(companyBeans.get(i).getName());
                }
                initPopuptWindow(view, companyName, companyBeans);
            }

            @Override
            public void onFailure(Object result) {
                //得到所有企业信息失败
                DialogUtil.getInstance().dismissProgressDialog();
                // When the company list cannot be loaded, a dialog is offered instead of the
                // popup; confirming goes to login with a fixed companyId.
                saveMyCompany();
            }
        });
    }


    /**
     * 切换单位
     */
    @SuppressLint("ResourceAsColor")
    public void initPopuptWindow(View parent, List<String> companyName, final List<CompanyBean> bean) {
            View view = View.inflate(getApplicationContext(), R.layout.pop_seal, null);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
            // focusable.
            popupWindow = new PopupWindow(view, -1, -2, true);
            // 设置弹出动画效果
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setOutsideTouchable(false);
            // 点击其他界面时，销毁退出popuWindow
            PaintDrawable dw = new PaintDrawable();
            popupWindow.setBackgroundDrawable(dw);
            // PopupWindow浮动下拉框布局
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            ListView listView = (ListView) view.findViewById(R.id.listview);
            TextView tv_seal = (TextView) view.findViewById(R.id.text_tip);
            tv_seal.setText(R.string.changeCompany);
            listView.setAdapter(new TypeListAdapter(getApplicationContext(), companyName));
            // position is valid for bean because the adapter was built from companyName, which has
            // the same order.
            listView.setOnItemClickListener((parent1, view1, position, id) -> {
                popupWindow.dismiss();
                Cfg.saveStr("companyId", bean.get(position).getOid());
                Cfg.saveStr("companyName", bean.get(position).getName());
                // With the changeUrl extra, it performs the same full reset as a company-code
                // switch; otherwise it only clears chat messages and closes this screen.
                if (getIntent().hasExtra("changeUrl")){
                    Cfg.saveBool("login", false);
                    AppManager.getAppManager().finishAllActivity();
                    ACache.get(getApplicationContext()).clear();
                    MsfService.getInstance().onDestroy();
                    ChatConst.XMPP_HOSTOUT="";
                    deleteAllIMMessage();
                    startActivity(new Intent(this, LoginActivity.class));
                }else {
                    deleteAllIMMessage();
                    AppManager.getAppManager().finishActivity();
                }



            });
        }

    /**
     * Same background chat wipe as in SetCompanyCodeActivity: delete all rows, reload, and delete
     * again if any rows remain.
     */
    private void deleteAllIMMessage() {
        new Thread(()-> {
            ChatDbManager chatDbManager = new ChatDbManager();
            chatDbManager.getAbstractDao().deleteAll();
            List list = chatDbManager.loadAll();
            if (list.size() > 0){
                chatDbManager.getAbstractDao().deleteAll();
            }
        }).start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        judge();
    }

    // 监听back事件 返回应用程序。
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back-key press goes to judge and is consumed; repeated key events fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            judge();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void back(View view) {
        judge();
    }

    public void judge() {
        // flag stays empty until the user changes the radio selection, so the screen closes; after
        // a change the user is told to choose a company.
        if (flag.isEmpty()) {
            AppManager.getAppManager().finishActivity();
        } else {
            T.showShort(getString(R.string.choosecompany));
        }
    }

    /**
     * Only the checked option's address is saved. The fixed address is stored without normalizing.
     * With no button checked, regUrl is unchanged, but the company list is still requested.
     */
    private void saveUrl(View view) {
        String address1 = tv_address1.getText().toString().trim();
        String address2 = tv_address2.getText().toString().trim();
        if (button1.isChecked()){
            String addrseeUrl = getAddressUrl(address1);
            Cfg.saveStr("regUrl", addrseeUrl);
            Cfg.saveStr("web1", addrseeUrl);
        }else if (button2.isChecked()){
            String addrseeUrl = getAddressUrl(address2);
            Cfg.saveStr("regUrl", addrseeUrl);
            Cfg.saveStr("web2", addrseeUrl);
        }else if (button3.isChecked()){
            Cfg.saveStr("regUrl",  tv_address3.getText().toString());
        }
        getCompany(view);
    }
    public String getAddressUrl(String url){
        if (!url.isEmpty()) {
            if (!url.contains("http")) {
                url = "http://" + url;
            }
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        if (url.contains("。")) {
            url = url.replaceAll("。", ".");
        }
        if (url.contains(" ")) {
            url = url.replaceAll(" ", "");
        }
        return url;
    }
    /**
     * Maps the checked button to "1", "2" or "3"; any change makes flag non-empty, and judge then
     * blocks leaving.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.web1) {
                flag = "1";
            } else if (checkedId == R.id.web2) {
                flag = "2";
            } else if (checkedId == R.id.web3) {
                flag = "3";
            }
        }
    };
    private TextView publish_num;

    public void saveMyCompany() {
        MyDialogTool.showCustomDialog(this, getString(R.string.webChange2), new MyDialogTool.DialogCallBack() {
            @Override
            public void setOnConfrimListener() {
                // Confirming opens login and stores a fixed companyId.
                startActivity(new Intent(SetMyAddressActivity.this, LoginActivity.class));
                Cfg.saveStr("companyId", "1001");
            }

            @Override
            public void setOnCancelListener() {
                AppManager.getAppManager();
            }
        });
    }
}

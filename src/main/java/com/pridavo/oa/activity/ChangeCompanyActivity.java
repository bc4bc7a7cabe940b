/*
 * Fetches the company list for the current language and lets the user pick one company. The chosen
 * name and id are stored in Cfg under "companyStr" and "companyId". bindView reads the saved
 * language, sets up the click handler, then requests the list. The success callback builds
 * companyBeen and the adapter, which the click handler later relies on. Each CompanyBean's select
 * flag tells the adapter which row is chosen, and the saved id marks the starting selection.
 */
package com.pridavo.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.ChangeCompanyAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.CompanyBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

public class ChangeCompanyActivity extends BaseActivity {
    private List<CompanyBean> companyBeen;
    private ListView listView;
    private ChangeCompanyAdapter adapter;
    private TextView title;
    private String companyStr, companyId;
    /**
     * Filled from Cfg in bindView before getCompany sends it as the locale parameter.
     */
    private String lang = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_change_company;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> finish());
        lang = Cfg.loadStr("lang", "");
        initView();
        getCompany();
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(R.string.choose_company);
        //item事件处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after onSuccess set the adapter, so companyBeen and adapter are
                // non-null here. Every flag is cleared first so at most one company stays
                // selected.
                for (int i = 0; i < companyBeen.size(); i++) {
                    if (companyBeen.get(i).getSelect()) {
                        companyBeen.get(i).setSelect(false);
                    }
                }
                companyStr = companyBeen.get(position).getName();
                companyId = companyBeen.get(position).getOid();
                companyBeen.get(position).setSelect(true);
                // Passes back the same list so the adapter redraws with the moved flag.
                adapter.setList(companyBeen);
                //保存公司名称和id
                Cfg.saveStr("companyStr", companyStr);
                Cfg.saveStr("companyId", companyId);
            }
        });
    }

    public void getCompany() {
        RequestParams params = new RequestParams();
        params.put("locales", getCurrentLang(lang));
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.GetCompany, params, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                DialogUtil.getInstance().dismissProgressDialog();
                companyBeen = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(o.toString());
                // Expects a JSON object whose "obj" array holds company entries, each mapped to a
                // CompanyBean. The empty list created just above is replaced here.
                companyBeen = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), CompanyBean.class);
                String savedCompanyId = Cfg.loadStr("companyId", "");
                for (int i = 0; i < companyBeen.size(); i++) {
                    // With nothing saved, the default "" is compared against each oid.
                    if (savedCompanyId.equals(companyBeen.get(i).getOid())) {
                        companyBeen.get(i).setSelect(true);
                        // Re-saves the name the server now gives for the saved id, e.g. its name
                        // in the requested language.
                        Cfg.saveStr("companyStr", companyBeen.get(i).getName());
                    } else {
                        companyBeen.get(i).setSelect(false);
                    }
                }
                // Uses the application context, not the Activity, for the adapter.
                adapter = new ChangeCompanyAdapter(getApplicationContext(), companyBeen);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Object o) {
                // On failure no adapter is set, so the list stays empty and no selection can be
                // made.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

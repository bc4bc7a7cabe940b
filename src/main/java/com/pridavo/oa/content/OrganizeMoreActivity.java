/*
 * Lists the organizations the server returns for the current language and lets the user open one
 * for editing, or create a new one when permitted, both in OrganizeMoreNewActivity. bindView reads
 * the saved language before getCompany so the request carries it. It then starts the list request
 * and the permission check, judge, one after the other without waiting. Row taps and the create
 * button both start the editor with request code 1, and the list is fetched again only when the
 * editor returns result code 1.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.OrgainzeMoreAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.OrganizeMore;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.List;

public class OrganizeMoreActivity extends BaseActivity {

    private List<OrganizeMore> organizeMores;
    private OrgainzeMoreAdapter adapter;
    private ListView listView;
    private String lang = "";
    private Boolean isNew = false;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        // This has to come before getCompany, which sends the value as the locales parameter.
        lang = Cfg.loadStr("lang", "");
        initView();
        getCompany();
        judge();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_change_company;
    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));
        setBack(v -> back(v));
        clearEdtFocus();
    }

    public void initView() {
        listView = (ListView) this.findViewById(R.id.listview);
        // Rows exist only after getCompany has set an adapter, so organizeMores is filled before
        // any tap; a plain ListView has no header row, so position indexes the list directly.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent,
                                    View view, int position, long id) {
                Intent intent = new Intent(OrganizeMoreActivity.this, OrganizeMoreNewActivity.class);
                // Editing passes flag "2" with the tapped item's version, oid, name and isOrg; the
                // position is sent as a string.
                intent.putExtra("flag", "2");
                intent.putExtra("version", organizeMores.get(position).getVersion());
                intent.putExtra("oid", organizeMores.get(position).getOid());
                intent.putExtra("name", organizeMores.get(position).getName());
                intent.putExtra("isOrg", organizeMores.get(position).getIsOrg());
                intent.putExtra("title", getString(R.string.companyUpdate));
                intent.putExtra("position", "" + position + "");
                startActivityForResult(intent, 1);
            }
        });
    }

    public void getCompany() {
        RequestParams params = new RequestParams();
        params.put("locales", getCurrentLang(lang));
        DialogUtil.getInstance().showProgressDialog(this);
        RequestGet(Info.OrganizeMore, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Each success replaces the whole list and adapter, so a reload after editing
                // shows the server's current data.
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonStr = JSON.parseObject(response.toString());
                organizeMores = JSON.parseArray(jsonStr.getJSONArray("obj").toString(), OrganizeMore.class);
                adapter = new OrgainzeMoreAdapter(getApplicationContext(), organizeMores);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 triggers a reload; any other return, such as a plain back press with
        // the canceled code 0, leaves the list as it is.
        if (resultCode == 1) {
            getCompany();
        }
    }

    public void judge() {
        DialogUtil.getInstance().showProgressDialog(this);
        // The create action appears in the title bar only when the response's flag is the string
        // "true"; any other value, or a failed request, adds nothing.
        RequestGet("/sys/checkOrgManage", null, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonStr = JSON.parseObject(response.toString());
                if (jsonStr.getString("flag").equals("true")) {
                    setTvRight1(R.string.email_create, v -> {
                        Intent intent = new Intent(OrganizeMoreActivity.this, OrganizeMoreNewActivity.class);
                        // Creation sends flag "1" with an empty version, oid and position, unlike
                        // the edit path, which fills them from the tapped item.
                        intent.putExtra("flag", "1");
                        intent.putExtra("version", "");
                        intent.putExtra("oid", "");
                        intent.putExtra("title", getString(R.string.newCompany));
                        intent.putExtra("position", "");
                        startActivityForResult(intent, 1);
                    });
                }
            }

            @Override
            public void onFailure(Object response) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }


}

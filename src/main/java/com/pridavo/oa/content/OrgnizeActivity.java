/*
 * Shows one level of the organisation tree. getUsers loads the entries for the "deptId" extra and
 * fills the list, with a footer showing the server's head count. Tapping a department opens
 * another instance of this same activity for that department, so each level stacks on the previous
 * one. Tapping any other entry opens that person's details. Back, through either back() or the
 * hardware key, closes only the current level through AppManager with a slide animation.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.OrganizeAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>组织架构界面。</p>
 */
public class OrgnizeActivity extends BaseActivity {
    private TextView textTitleRight;
    private TextView nodata;
    private OrganizeAdapter adapter;
    private List<UserBean> organizeBeen;
    private ListView listView;
    private TextView count;
    private TextView toptext;
    private View view;

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> finish());
        initView();
        getUsers();
    }


    // 初始化View
    void initView() {
        toptext = (TextView) findViewById(R.id.textTitleName);
        textTitleRight = (TextView) findViewById(R.id.textTitleRight);
        nodata = (TextView) findViewById(R.id.nodata);
        // The footer is inflated separately and added to the list, so it scrolls as the last row
        // below the entries.
        view = View.inflate(this, R.layout.view_organize, null);
        count = (TextView) view.findViewById(R.id.tv_organization_people_num_bottom);
        listView = (ListView) findViewById(R.id.listview);
        // The footer occupies the position just after the last entry, which is why the click
        // listener checks the position against the list size.
        listView.addFooterView(view);
        toptext.setText(getIntent().getStringExtra("title"));
        listView.setOnItemClickListener(onItemClickListener);
        textTitleRight.setBackgroundResource(R.mipmap.ic_title_search);
        // The title-bar search icon stays hidden, and getUsers hides it again in both branches.
        // The ll_search view is the visible way into the people search.
        textTitleRight.setVisibility(View.GONE);
        textTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrgnizeActivity.this,
                        OrgnizePeopleActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrgnizeActivity.this,
                        OrgnizePeopleActivity.class);
                startActivity(intent);
            }
        });
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // With 3 entries the footer sits at position 3, and 3 >= 3 returns here, so tapping
            // the footer does nothing.
            if (position >= organizeBeen.size()) {
                return;
            }
            // Entries typed "dep" drill down by passing their deptId and name as the new screen's
            // "deptId" and "title" extras.
            if (organizeBeen.get(position).getType().equals("dep")) {
                Intent intent = new Intent(OrgnizeActivity.this, OrgnizeActivity.class);
                intent.putExtra("deptId", organizeBeen.get(position).getDeptId());
                intent.putExtra("title", organizeBeen.get(position).getDeptName());
                startActivity(intent);
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
            } else {
                Intent intent = new Intent(getApplicationContext(),
                        PersonalDetailActivity.class);
                intent.putExtra("uid", organizeBeen.get(position).getUid());
                intent.putExtra("username", organizeBeen.get(position).getUserName());
                // flag "1" is passed to the detail screen, as the search screen also does.
                intent.putExtra("flag", "1");
                startActivity(intent);
                overridePendingTransition(R.anim.in_right, R.anim.out_right);
            }
        }
    };
    // 获取组织架构
    @SuppressWarnings("deprecation")
    public void getUsers() {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        // The same "deptId" extra that a parent level set on drill-down selects which level is
        // fetched here.
        params.put("deptId", getIntent().getStringExtra("deptId"));
        RequestGet(Info.OrganizeBai, params, new RequestListener() {

            @Override
            public void onSuccess(Object response) {

                organizeBeen = new ArrayList<UserBean>();
                JSONObject json = JSON.parseObject(response.toString());
                // The entries come from the "obj" array of the reply.
                organizeBeen = JSON.parseArray(json.getJSONArray("obj")
                        .toString(), UserBean.class);
                if (organizeBeen.size() != 0) {
                    nodata.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    textTitleRight.setVisibility(View.GONE);
                    count.setVisibility(View.VISIBLE);
                    adapter = new OrganizeAdapter(getApplicationContext(),
                            organizeBeen,false,2);
                    listView.setAdapter(adapter);
                    // The footer uses the server's totleNum field, not the number of rows. For
                    // example, totleNum 12 displays the total string, then 12, then the people
                    // string.
                    count.setText(getString(R.string.total) + json.getIntValue("totleNum") + getString(R.string.people));
                } else {
                    // An empty level hides the list, and with it the footer, and shows the no-data
                    // label instead.
                    nodata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    textTitleRight.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                // On failure the dialog is dismissed and the list is left as it was.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    public void back(View view) {
        AppManager.getAppManager().finishActivity(this);
        // out_right is used for both the enter and the exit animation.
        overridePendingTransition(R.anim.out_right, R.anim.out_right);
    }

    /**
     * 设置返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event of a press is handled, so holding back does not close several
        // stacked levels at once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            AppManager.getAppManager().finishActivity(this);
            overridePendingTransition(R.anim.out_right,
                    R.anim.out_right);
            // Returning true stops the default back handling, so the AppManager path is the only
            // one that finishes the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_organize;
    }
}

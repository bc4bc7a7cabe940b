/*
 * Shows the organization contact directory so the user can walk into departments or open a
 * person's detail page, while a bottom strip shows the people already chosen. The chosen people
 * are read from the shared SelectDataImpl instance and rebuilt on every onResume, so changes made
 * to that shared data while another screen was on top appear here on return. Both the title-bar
 * back action and the confirm button put mResultUser on the launching intent as JSON under "user"
 * and finish with RESULT_OK. onDestroy calls removeMap on the shared instance.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.OrganizeAdapter;
import com.pridavo.oa.adapter.contact.ContactGridAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.persenter.ChooseOrgPeoPersenter.SelectDataImpl;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*选择人员的组织通讯录界面*/
public class ChoosePeoOrgAcitivty extends BaseActivity {
    private ListView listView;
    private OrganizeAdapter adapter;
    String deptId;//上层界面传递过来的部门id，用于判断是否显示底部已选列表
    int request;//请求码，默认0
    LinearLayout hsv1;
    TextView selectSure;
    /**
     * Holds the people shown in the bottom strip and returned to the caller; onResume empties and
     * refills it from the shared selection map.
     */
    List<UserBean> mResultUser = new ArrayList<>();
    private ContactGridAdapter cgAdapter;
    private RecyclerView rvSelectBottom;
    /**
     * Stays null until getUsers succeeds; the item click handler indexes into it by list position.
     */
    private List<UserBean> organizeBeen;//通讯录对象

    @Override
    public int getContentLayout() {
        return R.layout.activity_choosepeo_org;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run first because the success callback of getUsers sets its adapter on the
        // listView found there.
        initView();
        getUsers();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        // Back returns the selection exactly as confirm does, so leaving by back still hands the
        // chosen people to the caller.
        setBack(view -> {
            // The launching intent is reused as the result, so any extras it arrived with, such as
            // deptId and request, go back to the caller along with "user".
            Intent intent = getIntent();
            intent.putExtra("user", JSON.toJSONString(mResultUser));
            setResult(RESULT_OK, intent);
            AppManager.getAppManager().finishActivity();
        });
        setTitlebarTitle("组织通讯录");
        request = getIntent().getIntExtra("request", 0);
        rvSelectBottom = (RecyclerView) findViewById(R.id.rv_grid);
        hsv1 = (LinearLayout) findViewById(R.id.hsv1);
        selectSure = (TextView) findViewById(R.id.selectSure);
        hsv1.setVisibility(View.GONE);
        selectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                intent.putExtra("user", JSON.toJSONString(mResultUser));
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
            }
        });
        deptId = getIntent().getStringExtra("deptId");
        // At creation mResultUser is still empty, so the strip starts hidden; onResume decides its
        // visibility again from the shared selection.
        if (TextUtils.isEmpty(deptId) || mResultUser == null || mResultUser.size() <= 0) {
            hsv1.setVisibility(View.GONE);
        } else {
            hsv1.setVisibility(View.VISIBLE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the loaded list are ignored.
                if (position >= organizeBeen.size()) return;
                // Rows typed "dep" open that department's member list; any other row opens the
                // person's detail page.
                if (organizeBeen.get(position).getType().equals("dep")) {
                    Intent intent = new Intent(ChoosePeoOrgAcitivty.this, ChooseOrgPeopleActivity.class);
                    intent.putExtra("deptId", organizeBeen.get(position).getDeptId());
                    intent.putExtra("title", organizeBeen.get(position).getDeptName());
                    // The request code from the launching intent is passed down unchanged.
                    intent.putExtra("request", request);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ChoosePeoOrgAcitivty.this, PersonalDetailActivity.class);
                    intent.putExtra("uid", organizeBeen.get(position).getUid());
                    intent.putExtra("username", organizeBeen.get(position).getUserName());
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_right, R.anim.out_right);
                }
            }
        });

    }

    /**
     * 获取组织通讯录信息
     */
    public void getUsers() {
        RequestParams params = new RequestParams();
        // An empty deptId is always sent, whatever deptId this screen was started with.
        params.put("deptId", "");
        RequestGet(Info.OrganizeBai, params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                organizeBeen = new ArrayList<>();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                // The response is parsed as an object whose "obj" array holds the UserBean rows;
                // this replaces the empty list created just above.
                organizeBeen = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), UserBean.class);
                adapter = new OrganizeAdapter(ChoosePeoOrgAcitivty.this, organizeBeen, false, 1);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Object message) {
                // On failure only the dialog is dismissed; the list keeps no adapter and stays
                // empty.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 每次显示时根据已选数据刷新底部已选人员列表
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the refill keeps entries from being duplicated across repeated resumes.
        mResultUser.clear();
        SelectDataImpl selectIntence = SelectDataImpl.getSelectIntence();
        if (selectIntence != null && selectIntence.getMapData() != null) {
            Set<Map.Entry<String, UserBean>> entrieSet = selectIntence.getMapData().entrySet();
            if (entrieSet != null) {
                for (Map.Entry<String, UserBean> entry : entrieSet) {
                    mResultUser.add(entry.getValue());
                }
            }

        }
        if (mResultUser != null && mResultUser.size() > 0) {
            hsv1.setVisibility(View.VISIBLE);
            // A new adapter is built on each resume so the strip reflects the freshly rebuilt
            // list.
            cgAdapter = new ContactGridAdapter(this, mResultUser);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Horizontal layout makes the selected people scroll sideways as a single row.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSelectBottom.setLayoutManager(linearLayoutManager);
            rvSelectBottom.setAdapter(cgAdapter);
        } else {
            hsv1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelectDataImpl.getSelectIntence().removeMap();
    }
}

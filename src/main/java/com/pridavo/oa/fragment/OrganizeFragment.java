/*
 * Shows the top level of the organisation tree as one list. On bind it lays out the views, fills
 * the header with the stored company name, then fetches the tree. The success callback replaces
 * organizeBeen and the adapter together, and the click listener reads organizeBeen by position, so
 * a click always uses the data from the last successful response. Department rows open the
 * department screen with their id and name, other rows open a person's detail screen, and the
 * search bar opens the people search screen.
 */
package com.pridavo.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.OrganizeAdapter;
import com.pridavo.oa.content.OrgnizeActivity;
import com.pridavo.oa.content.OrgnizePeopleActivity;
import com.pridavo.oa.content.PersonalDetailActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.UserBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

public class OrganizeFragment extends BaseFragment {
    private ListView listView;
    private TextView company;
    private OrganizeAdapter adapter;
    private List<UserBean> organizeBeen;
    private TextView tv_organization_people_num;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // initView must run first, because the callback in getUsers writes into listView and the
        // people-count view that initView looks up.
        initView();
        getUsers();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_comm;
    }

    private void initView() {
        listView = (ListView) mRootView.findViewById(R.id.listview);
        company = (TextView) mRootView.findViewById(R.id.company);
        tv_organization_people_num= (TextView) mRootView.findViewById(R.id.tv_organization_people_num);
        // Falls back to an empty string when no company name has been stored.
        company.setText(Cfg.loadStr("companyName", ""));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignores any position past the end of the loaded list.
                if (position >= organizeBeen.size()) {
                    return;
                }
                // Only the type "dep" counts as a department, and any other type is treated as a
                // person; a null type would throw here.
                if (organizeBeen.get(position).getType().equals("dep")) {
                    Intent intent = new Intent(getActivity(), OrgnizeActivity.class);
                    intent.putExtra("deptId", organizeBeen.get(position).getDeptId());
                    intent.putExtra("title", organizeBeen.get(position).getDeptName());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_right,
                            R.anim.out_right);
                } else {
                    Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
                    intent.putExtra("uid", organizeBeen.get(position).getUid());
                    intent.putExtra("username", organizeBeen.get(position).getUserName());
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_right,
                            R.anim.out_right);
                }

            }
        });
        mRootView.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrgnizePeopleActivity.class);
                startActivity(intent);
            }
        });
    }

    public void getUsers() {
        RequestParams params = new RequestParams();
        // deptId is sent empty here, whereas the department screen receives a real deptId through
        // its intent.
        params.put("deptId", "");
        RequestGet(Info.OrganizeBai, params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                organizeBeen = new ArrayList<UserBean>();
                JSONObject json = JSON.parseObject(obj.toString());
                // Parses the "obj" array into UserBean rows; the adapter is rebuilt on every
                // response rather than updated in place.
                organizeBeen = JSON.parseArray(json.getJSONArray("obj").toString(), UserBean.class);
                adapter = new OrganizeAdapter(getActivity(), organizeBeen, false, 1);
                listView.setAdapter(adapter);
               // The headcount comes from the response's "totleNum" field, not from the list size,
               // and getIntValue yields 0 when that field is missing.
               tv_organization_people_num.setText(getString(R.string.total)  + json.getIntValue("totleNum") +getString(R.string.people));
            }

            @Override
            public void onFailure(Object errorMsg) {
                // On failure the list keeps whatever it showed before, and only the progress
                // dialog is dismissed.
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }
}

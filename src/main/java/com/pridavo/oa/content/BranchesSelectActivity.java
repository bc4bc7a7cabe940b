/*
 * Shows a department tree that loads lazily, one level per request, for browsing or picking
 * departments. bindView fetches the children of root id "0". Tapping a node that has children
 * fetches that node's children once and appends them to the shared deptlists, parented to the
 * tapped node's id. The intent's branchStr of "1" switches on selection mode: top-level entries
 * are forced to expand and deeper entries toggle a selected flag. The finish button returns every
 * flagged DeptBean as "deptbean".
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.DeptAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.inferface.UserInterface;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.model.UserDept2Bean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.widget.tree.Node;
import com.pridavo.oa.widget.tree.TreeListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：（部门选择）
 */
public class BranchesSelectActivity extends BaseActivity implements UserInterface {
    private ListView mListView;
    /**
     * Built once in notifyData with an empty list and refilled via setListData after each fetch.
     */
    private DeptAdapter<UserDept2Bean> mAdapter;
    /**
     * Grows with every fetch and is never cleared; tree node ids are derived from its size.
     */
    private List<UserDept2Bean> deptlists = new ArrayList<>();
    private Boolean isFirst = false, isEdit = false;
    /**
     * Root department id used for the first fetch.
     */
    private String getidStr = "0";
    private String uid = "";
    /**
     * Mode flag read from the intent; "1" enables multi-selection and the two-level tree shape.
     */
    private String branchStr = "0";
    private TextView title, right;
    /**
     * Filled only by the finish button with the selected departments.
     */
    private List<DeptBean> deptBeen1 = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        // The first fetch uses 0 as the parent node id, so root departments have parent 0.
        getJson(0, getidStr);

    }

    void initView() {
        mListView = (ListView) findViewById(R.id.lv_listview);
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(R.string.noticeDep);
        right = (TextView) findViewById(R.id.textTitleRight);
        branchStr = getIntent().getStringExtra("branchStr");


        uid = Cfg.loadStr("uid", "");

        right.setText(R.string.finish);
        right.setOnClickListener(rightcomplete);

        // The adapter and click listener are wired before any data arrives; getJson later fills
        // them.
        notifyData(deptlists);

    }

    /**
     * position is the tree node id of the parent, and deptId is the department whose children are
     * requested.
     */
    public void getJson(final int position, final String deptId) {
        DialogUtil.getInstance().showProgressDialog(this);

        RequestParams params = new RequestParams();
        params.put("deptId", deptId);

        RequestGet("/department/getChDeptfq", params, new RequestListener() {

            @Override
            public void onSuccess(Object t) {

                JSONObject jsonObject = JSON.parseObject(t.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("obj");

                // getDept appends to deptlists and returns that same list, so the adapter always
                // receives the whole accumulated tree.
                deptlists = getDept(position, JSON.parseArray(jsonArray.toString()), deptId);

                if (!isFirst) {
                    isFirst = true;
                }

                mAdapter.setListData(deptlists);
                // Selection mode is applied again after each data set, as notifyData does when the
                // adapter is first built.
                if (branchStr.equals("1")) {
                    mAdapter.setDeptSelet(true);
                }

                // Dismissed only after the adapter update. A failed fetch leaves the list
                // unchanged, but the tapped node is still marked clicked and is not fetched again.
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }


    void notifyData(List<UserDept2Bean> mDatas) {
        try {
            // The adapter constructor declares both caught exceptions; on failure the list is left
            // without an adapter.
            mAdapter = new DeptAdapter<UserDept2Bean>(mListView, this, mDatas, 10, this, isEdit);
            mListView.setAdapter(mAdapter);

            if (branchStr.equals("1")) {
                mAdapter.setDeptSelet(true);
            }


            mAdapter.setOnTreeNodeClickListener(onTreeNodeClickListener);//设置节点点击的事件，可以在自己的Item中监听
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    //节点点击事件
    TreeListViewAdapter.OnTreeNodeClickListener onTreeNodeClickListener = new TreeListViewAdapter.OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {
            // Each tree node carries its DeptBean as its name.
            DeptBean deptBean = (DeptBean) node.getName();
            if (branchStr.equals("1")) {
                // The isClick flag makes each parent fetch its children only once. Its node id
                // becomes the parent of the appended entries.
                if (deptBean.getIsHaveCh().equals("1") && !deptBean.getIsClick()) {
                    getJson(node.getId(), deptBean.getDeptId());
                    deptBean.setClick(true);
                } else if (deptBean.getIsHaveCh().equals("0")) {
                    // Leaves toggle their selected flag. The list is pushed again and selection
                    // mode reapplied so the checkmarks redraw.
                    deptBean.setDeptClick(!deptBean.getDeptClick());
                    mAdapter.setListData(deptlists);
                    mAdapter.setDeptSelet(true);

                }

            } else {
                // Outside selection mode, leaf taps do nothing.
                if (deptBean.getIsHaveCh().equals("1") && !deptBean.getIsClick()) {
                    getJson(node.getId(), deptBean.getDeptId());
                    deptBean.setClick(true);
                }
            }

        }
    };

    View.OnClickListener rightcomplete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Every entry in the accumulated tree is scanned in load order; only those with
            // deptClick set are returned.
            for (int i = 0; i < deptlists.size(); i++) {
                if (deptlists.get(i).getName().getDeptClick()) {
                    deptBeen1.add(deptlists.get(i).getName());
                }

            }
            intent.putExtra("deptbean", (Serializable) deptBeen1);
            setResult(RESULT_OK, intent);
            // The list is cast to Serializable so it fits the extra; BranchesNewActivity reads it
            // back as a List<DeptBean>.
            AppManager.getAppManager().finishActivity(BranchesSelectActivity.this);

        }
    };


    @Override
    public void onItemClick(int r_index, DeptBean mDept, int mId) {
    }

    /**
     * Entries without "deptName" are skipped. In selection mode, isHaveCh ignores the server:
     * children of root "0" become "1" (expandable) and all deeper entries become "0" (leaves).
     * Otherwise the server's value is kept.
     */
    private List<UserDept2Bean> getDept(int position, JSONArray jsonArray, String deptId) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject child = jsonArray.getJSONObject(i);
            if (child.containsKey("deptName")) {
                String deptname = child.getString("deptName");
                String childDeptId = child.getString("deptId");
                String isHaveCh = "";
                if (!branchStr.equals("1")) {
                    isHaveCh = child.getString("isHaveCh");

                } else {
                    if (deptId.equals("0")) {
                        isHaveCh = "1";

                    } else {
                        isHaveCh = "0";
                    }

                }

                String deptNo = child.getString("deptNo");
                String classifyOrg = child.getString("classifyOrg");
                // Entries with this exact name are left out of the tree.
                if (!deptname.equals("未指定部门")) {
                    DeptBean deptBean = new DeptBean();
                    deptBean.setDeptId(childDeptId);
                    deptBean.setDeptName(deptname);
                    deptBean.setIsHaveCh(isHaveCh);
                    deptBean.setDeptNo(deptNo);
                    deptBean.setClick(false);
                    deptBean.setIsHavePeo("0");
                    deptBean.setDeptClick(false);
                    deptBean.setClassifyOrg(classifyOrg);
                    // Node ids are sequential from 1. If three root departments load, they get ids
                    // 1–3 with parent 0. Expanding id 2 with two children gives those ids 4 and 5
                    // with parent 2.
                    deptlists.add(new UserDept2Bean(deptlists.size() + 1, position, deptBean, isHaveCh));
                }


            }
        }
        return deptlists;

    }


}

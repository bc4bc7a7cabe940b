/*
 * Shows departments as an expandable tree and lets the user add, edit or remove them. Each resume
 * clears the shared list deptlists and fetches the children of the parentId department. getDept
 * filters the reply and appends rows to deptlists, tagging each with the position passed to
 * getJson: 0 for the top level, or the clicked node's id for a child load. The adapter is then
 * given the whole list. Tapping a node that has children loads them once; a row's first button
 * opens department editing, and its second asks for confirmation, sends the removal request, and
 * rebuilds the tree from the top.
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
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.tree.Node;
import com.pridavo.oa.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构信息
 *
 */
public class BranchesActivity extends BaseActivity implements UserInterface {
    private ListView mListView;
    private DeptAdapter<UserDept2Bean> mAdapter;
    /**
     * Every load appends to this one list; only onResume and a successful removal clear it.
     */
    private List<UserDept2Bean> deptlists = new ArrayList<UserDept2Bean>();
    private TextView title, right;
    private Boolean isFirst = true;
    private String parentId = "";



    @Override
    public void bindView(Bundle savedInstanceState) {
        initView();
        parentId = getIntent().getStringExtra("parentId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before the reload keeps returning from the create or edit screens from
        // duplicating rows, and it drops any expanded children, since only the top level is
        // fetched again.
        deptlists.clear();
        getJson(0, parentId);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    void initView() {
        mListView = (ListView) findViewById(R.id.lv_listview);
        title = (TextView) findViewById(R.id.textTitleName);
        title.setText(getIntent().getStringExtra("title"));
        // 添加右侧按钮
        right = (TextView) findViewById(R.id.textTitleRight);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.email_create);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BranchesActivity.this, BranchesNewActivity.class);
                // On return, onResume clears the tree and loads it again.
                startActivityForResult(intent, 100);
            }
        });
        // The adapter is built once here on the empty list; later loads hand it data through
        // setListData.
        notifyData(deptlists);
    }

    /**
     * 获取机构信息
     */
    public void getJson(final int position, String id) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("deptId", id);
        RequestGet("/department/getChDeptfq", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject jsonObject = JSON.parseObject(response.toString());
                JSONArray array = jsonObject.getJSONArray("obj");
                // getDept appends to deptlists and returns that same list, so for a child load the
                // new rows land after all existing rows.
                deptlists = getDept(position, JSON.parseArray(array.toString()));
                if (!isFirst) {
                    isFirst = true;
                }
                mAdapter.setListData(deptlists);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });

    }

    /**
     * 构造数据
     */
    void notifyData(List<UserDept2Bean> listType) {
        //bIsShow 为true可以编辑
        try {
            // The activity itself is passed as the UserInterface that receives row button taps in
            // onItemClick.
            mAdapter = new DeptAdapter<UserDept2Bean>(mListView, this, listType, 10, this, true);
            mListView.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(onTreeNodeClickListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps an entry only if it has a deptName, its classifyOrg is not "0", and its name is not
     * the fixed label checked below. isHaveCh fills both the children flag and the people flag.
     */
    private List<UserDept2Bean> getDept(int pos, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            String orgType = object.getString("classifyOrg");
            // "0" is the classifyOrg value that DeletDept sends, so a removed department drops out
            // on the next load.
            if (object.containsKey("deptName") && !orgType.equals("0")) {
                String deptName = object.getString("deptName");
                String deptId = object.getString("deptId");
                String type = object.getString("isHaveCh");
                String deptNo = object.getString("deptNo");

                if (!deptName.equals("未指定部门")) {
                    DeptBean bean = new DeptBean();
                    bean.setDeptId(deptId);
                    bean.setDeptName(deptName);
                    bean.setIsHaveCh(type);
                    bean.setDeptNo(deptNo);
                    bean.setClick(false);
                    bean.setIsHavePeo(type);
                    // Numbers continue from the list size: if the list holds 3 rows and a child
                    // load for node 2 returns two valid items, they become rows 4 and 5, both
                    // tagged 2.
                    deptlists.add(new UserDept2Bean(deptlists.size() + 1, pos, bean, type));

                }
            }
        }
        return deptlists;
    }

    @Override
    public void onItemClick(int id, final DeptBean deptBean, int position) {
            // The first text button edits the department; the second removes it after
            // confirmation.
            switch (id) {
                case R.id.id_dept_tv1:
                    Intent intent = new Intent(BranchesActivity.this, DeptInfosActivity.class);
                    // Opens the department form for this row's id and number, with request code
                    // 100.
                    intent.putExtra("did", deptBean.getDeptId());
                    intent.putExtra("isNew", false);
                    intent.putExtra("no", deptBean.getDeptNo());
                    intent.putExtra("editBranch", true);
                    startActivityForResult(intent, 100);
                    break;
                case R.id.id_dept_tv2:
                    MyDialogTool.showCustomDialog(BranchesActivity.this, "确认要删除该部门吗?", new MyDialogTool.DialogCallBack() {
                        @Override
                        public void setOnConfrimListener() {
                            // The request is sent only after the user confirms.
                            DeletDept(deptBean.getDeptId(), deptBean.getClassifyOrgAdmin());
                        }

                        @Override
                        public void setOnCancelListener() {

                        }
                    });
                    break;
                default:
                    break;
            }

    }

    // 删除部门
    private void DeletDept(final String deptIds, String adminID){
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("deptIds", deptIds);
        params.put("classifyOrgAdmin", adminID);
        // Removal works by setting classifyOrg to "0" for the department, with its admin id sent
        // along.
        params.put("classifyOrg","0");
        RequestGet("/hierarchical/setClassifyOrgByDeptId",params,new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject object = JSON.parseObject(response.toString());
                if (object.getString("flag").equals("true")){
                    T.showShort("删除成功");
                    // Rebuild the tree from the top level so node ids stay unique and no children
                    // remain under a removed department.
                    deptlists.clear();
                    // The adapter is emptied before refetching, so rows from before the removal do
                    // not stay on screen while the new load runs.
                    mAdapter.setListData(deptlists);
                    DialogUtil.getInstance().dismissProgressDialog();
                    getJson(0, parentId);
                    // Returning here skips the dismiss below, since the dialog is already closed
                    // and getJson opens its own.
                    return;
                }else{
                    // On a refusal the server's msg is shown and the tree is left as it was.
                    T.showShort(object.getString("msg"));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object error) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * 构建树状用线性
     */
    TreeListViewAdapter.OnTreeNodeClickListener onTreeNodeClickListener = new TreeListViewAdapter.OnTreeNodeClickListener() {
        @Override
        public void onClick(Node node, int position) {
            DeptBean bean = (DeptBean) node.getName();
            // Children are requested only once per node: the click flag is set as soon as the
            // request is sent, so later taps do not fetch again.
            if (bean.getIsHaveCh().equals("1")) {//有子级
                if (!bean.getIsClick()) {
                    // node.getId() is passed as the position, so the new rows are tagged with this
                    // node's id.
                    getJson(node.getId(), bean.getDeptId());
                    bean.setClick(true);
                }
            }
        }
    };

}

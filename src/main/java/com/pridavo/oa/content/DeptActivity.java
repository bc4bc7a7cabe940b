/*
 * Shows the department tree and loads it one level at a time. On start it asks the server for the
 * children of root id "0", turns each returned JSON entry into a tree row and hands the list to
 * the tree adapter. Tapping a node whose isHaveCh is "1" and that has not been expanded fetches
 * that node's children. The shared deptlists and the nextId counter therefore grow across
 * requests. Edit and delete come from row buttons through onItemClick. Create and edit open
 * DeptInfosActivity, and a result code of 100 clears the list and reloads from the root.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.MyDialogTool;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.tree.Node;
import com.pridavo.oa.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 部门树菜单
 */
public class DeptActivity extends BaseActivity implements UserInterface {

    private TextView tv_nodata;
    private LinearLayout ll_nodata;
    /**
     * Flat list of every row loaded so far, across all expansions; getDept appends to it and the
     * adapter is refreshed with it.
     */
    private List<UserDept2Bean> deptlists = new ArrayList<>();
    private DeptAdapter<UserDept2Bean> mAdapter;
    private ListView mListView;
    private Boolean isFirst = false;
    /**
     * Set to false when the "editor" extra is present; passed to the adapter and forwarded as
     * "editor" when a row is opened.
     */
    private Boolean isEdit = true;//是否可编辑
    /**
     * Taken from the "organize" extra; "1" turns on the administrator filtering in getDept.
     */
    private String organizeStr="";//机构设置
    /**
     * Parent id of the top level; getDept treats a deptid of "0" as the top level.
     */
    private String rootDeptId="0";
    /**
     * Current user's uid from Cfg, matched against each entry's comma-separated classifyOrgAdmin
     * list.
     */
    private String uid="";
    /**
     * Row id counter; getDept pre-increments it, so the first row gets 1 and ids stay unique
     * across all loads in this activity. For example, a root load of 3 rows gives ids 1, 2 and 3,
     * and expanding row 2 gives its children ids 4 and up.
     */
    private int nextId = 0;

    @Override
    public int getContentLayout() {
        return R.layout.activity_listview;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTitleBar();
        initView();
        // Position 0 marks rows loaded at the root, as opposed to under a clicked node.
        getJson(0,rootDeptId);
    }

    private void initTitleBar() {
        setTitlebarTitle(getIntent().getStringExtra("title"));//titlebar的标题
        setBack(v -> back(v));
        clearEdtFocus();//使输入框失去焦点
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DeptInfosActivity sets 100 after a successful save. The list is cleared first because
        // getDept appends to deptlists, and without the clear every row would appear twice.
        if (resultCode == 100) {//添加或编辑成功
            deptlists.clear();
            getJson(0,rootDeptId);
        }
    }

    void initView() {
        mListView = (ListView) findViewById(R.id.lv_listview);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_nodata.setText(R.string.no_msg_dept);
        organizeStr=getIntent().getStringExtra("organize");
        uid = Cfg.loadStr("uid", "");
        // Read-only mode gets no create button; otherwise the button opens a blank form with isNew
        // true.
        if (getIntent().hasExtra("editor")) {
            isEdit = false;
        } else {
            setTvRight1(R.string.email_create, v -> {
                Intent intent = new Intent(this, DeptInfosActivity.class);
                intent.putExtra("isNew", true);
                startActivityForResult(intent, 100);
            });
        }
        // Builds the adapter once, with the still-empty list, so that later loads only need
        // setListData.
        notifyData(deptlists);
    }

    /**
     * position is the id of the node being expanded (0 for the root) and is stored in each child
     * row. The response's "obj" array and "totleNum" go to getDept.
     */
    public void getJson(int position, final String deptid) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("deptId", deptid);
        RequestGet("/department/getChDeptfq", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                JSONArray jsonArray = json.getJSONArray("obj");
                String totleNum=json.getString("totleNum");
                // getDept returns the same deptlists object it appended to, so this assignment
                // keeps the shared list.
                deptlists = getDept(position, JSON.parseArray(jsonArray.toString()),deptid,totleNum);
                // The empty view shows only when no row at all has been loaded, not when one
                // subtree has no children.
                if (deptlists.size() == 0) {
                    ll_nodata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                if (!isFirst) {
                    isFirst = true;
                }
                mAdapter.setListData(deptlists);
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                // Clears the clicked flag of the node whose load failed, so a later tap tries
                // again.
                for (UserDept2Bean bean : deptlists) {
                    if (bean.getName().getDeptId().equals(deptid))
                        bean.getName().setClick(false);
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * The adapter constructor declares reflective exceptions; they are only logged, which leaves
     * mAdapter unset.
     */
    void notifyData(List<UserDept2Bean> myDept) {
        try {
            mAdapter = new DeptAdapter<UserDept2Bean>(mListView, this, myDept, 10, this, isEdit);
            mListView.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(onTreeNodeClickListener);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    TreeListViewAdapter.OnTreeNodeClickListener onTreeNodeClickListener = new TreeListViewAdapter.OnTreeNodeClickListener() {

        @Override
        public void onClick(Node node, int position) {
            DeptBean depart = (DeptBean) node.getName();
            // The flag is set right after the asynchronous request is issued, before the reply
            // arrives, so repeated taps do not send duplicate requests; onFailure resets it.
            if (depart.getIsHaveCh().equals("1") && !depart.getIsClick()) {
                getJson(node.getId(), depart.getDeptId());
                depart.setClick(true);
            }
        }
    };

    /**
     * Appends qualifying entries of one server reply to deptlists, each tagged with position and a
     * fresh nextId. Entries without a deptName key are ignored.
     */
    private List<UserDept2Bean> getDept(int position, JSONArray jsonArray,String deptid,String totleNum) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject deptJson = jsonArray.getJSONObject(i);
            if (deptJson.containsKey("deptName")) {
                String classifyOrg=deptJson.getString("classifyOrg");
                if(organizeStr.equals("1")&&deptid.equals("0")){
                    // At the top level in organize mode, an entry is skipped if classifyOrg is
                    // "0", it has no admin list, or the uid is not in that list. For example, with
                    // admins "12,34" and uid "34" the entry is kept.
                    if("0".equals(classifyOrg)||deptJson.getString("classifyOrgAdmin")==null||!useList(deptJson.getString("classifyOrgAdmin").split(","),uid)){
                        continue;
                    }
                }
                String deptName = deptJson.getString("deptName");
                String d_id = deptJson.getString("deptId");
                String d_sub = deptJson.getString("isHaveCh");
                String d_no = deptJson.getString("deptNo");
                String admin = deptJson.getString("classifyOrgAdmin");
                // Null becomes empty so that the split below and the bean value are never null.
                if(admin==null)
                    admin="";
                // Entries carrying the fixed placeholder name compared here are never shown.
                if (!deptName.equals("未指定部门")) {
                    DeptBean depart = new DeptBean();
                    depart.setDeptId(d_id);
                    depart.setDeptName(deptName);
                    depart.setIsHaveCh(d_sub);
                    depart.setDeptNo(d_no);
                    depart.setClick(false);
                    depart.setIsHavePeo("0");
                    depart.setClassifyOrg(classifyOrg);
                    depart.setClassifyOrgAdmin(admin);

                    if(organizeStr.equals("1")){
                        String[] idlist=admin.split(",");
                        if(deptid.equals("0")){
                            if(useList(idlist,uid))
                                deptlists.add(new UserDept2Bean(++nextId, position, depart, d_sub));
                        }else{
                            // Below the top level in organize mode, a totleNum of "1" keeps only
                            // children whose classifyOrg is "1", "0" keeps every child, and any
                            // other value keeps none.
                            if(totleNum.equals("1")&&classifyOrg.equals("1"))
                                deptlists.add(new UserDept2Bean(++nextId, position, depart, d_sub));
                            else if(totleNum.equals("0"))
                                 deptlists.add(new UserDept2Bean(++nextId, position, depart, d_sub));
                        }

                    }else{
                        deptlists.add(new UserDept2Bean(++nextId, position, depart, d_sub));
                    }
                }
            }
        }
        return deptlists;
    }

    @Override
    public void onItemClick(int id, DeptBean depart, int x) {
        switch (id) {
            case R.id.id_dept_tv1://编辑
                Intent intent = new Intent(this, DeptInfosActivity.class);
                intent.putExtra("did", depart.getDeptId());
                intent.putExtra("isNew", false);
                if (!isEdit)
                    intent.putExtra("editor", "0");
                intent.putExtra("no", depart.getDeptNo());
                startActivityForResult(intent, 100);
                break;
            case R.id.id_dept_tv2://删除
                MyDialogTool.showCustomDialog(this, "确认要删除该部门吗?", new MyDialogTool.DialogCallBack() {
                    @Override
                    public void setOnConfrimListener() {
                        // Deletion runs only after the user confirms the dialog.
                        DeletDept(depart.getDeptId(), depart.getDeptNo());
                    }

                    @Override
                    public void setOnCancelListener() {
                    }
                });
                break;
        }
    }

    /**
     * On flag "true", removes the row with the matching deptId from deptlists and refreshes the
     * adapter; otherwise shows the server's msg. The progress dialog is dismissed on every
     * outcome.
     */
    private void DeletDept(String did, String deptNo) {
        DialogUtil.getInstance().showProgressDialog(this);
        RequestParams params = new RequestParams();
        params.put("deptId", did);
        params.put("deptNo", deptNo);
        RequestGet("/department/deletedept", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                if (json.getString("flag").equals("true")) {
                    T.showShort("删除成功");
                    for(int i=0;i<deptlists.size();i++){
                        if(deptlists.get(i).getName().getDeptId().equals(did)){
                            deptlists.remove(i);
                        }
                    }
                    mAdapter.setListData(deptlists);
                } else {
                    T.showShort(json.getString("msg"));
                }
                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }



    /**
     * Exact string match on each element, so a uid of "12" does not match an entry "123".
     */
    public static boolean useList(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

}

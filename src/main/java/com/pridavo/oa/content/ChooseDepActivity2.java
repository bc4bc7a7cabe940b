/*
 * Shows the department tree as a flat list loaded one level at a time from POST
 * "/department/getChDeptfq": tapping a department row fetches its children and inserts them right
 * after it, a second tap removes all its descendants, and tapping any other row opens
 * PersonalDetailActivity. Each TreeNode carries its own id, parent id and level, which is how
 * removeDescendants finds a subtree and how rows get their depth. mList is shared with the adapter
 * and is always changed in place. The click handler stores the tapped node in mNode and its index
 * in mPosition before the request, and ToNode reads mNode when the response arrives. A result code
 * of 100 clears everything and reloads the top level.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.TreeDeptAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.CommContactBean;
import com.pridavo.oa.model.TreeNode;
import com.pridavo.oa.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChooseDepActivity2 extends BaseActivity {
    private TextView righttext;
    private TextView righttext2;
    private TextView compName;
    private TextView imageview;
    /**
     * The visible rows in display order; the adapter holds this same object, so it must be changed
     * in place rather than replaced.
     */
    private List<TreeNode> mList;
    private String editer;
    private List<CommContactBean.ObjBean> deptList;
    private List<CommContactBean.ObjectBean> userList;
    private TreeDeptAdapter mAdapter;
    private ListView listView;
    /**
     * Set on each tap; ToNode uses it as parent and level source whenever mList is non-empty, so
     * it must be set before getJson is called for a child level.
     */
    private TreeNode mNode;
    private int mPosition;
    /**
     * Written only for top-level nodes, as 0; child levels come from mNode's level plus one.
     */
    private int Lever = 1;  //树节点级别
    /**
     * Staging buffer for one response, filled and then emptied inside ToNode.
     */
    private List<TreeNode> newNodes;

    @Override
    public void bindView(Bundle savedInstanceState) {
        initTop();
        // With mList still empty, ToNode treats this response as the top-level rows.
        getJson(0, "0");//默认加载顶级部门
    }

    //初始化顶部栏目和列表
    void initTop() {
        userList = new ArrayList<CommContactBean.ObjectBean>();
        deptList = new ArrayList<CommContactBean.ObjBean>();
        mList = new ArrayList<TreeNode>();
        newNodes = new ArrayList<TreeNode>();
        TextView title = (TextView) findViewById(R.id.textTitleName);
        title.setText(R.string.noticeDep);
        righttext = (TextView) findViewById(R.id.textTitleRight);
        righttext2 = (TextView) findViewById(R.id.textTitleRight2);
        righttext.setText(R.string.chooseall);
        righttext.setOnClickListener(rightchoose);
        righttext2.setText(R.string.text_complete);
        righttext2.setOnClickListener(rightcomplete);

        listView = (ListView) findViewById(R.id.user_listView1);
        mAdapter = new TreeDeptAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mNode = mList.get(position);
                mPosition = position;
                // Any type other than "dep" is treated as a person row.
                if (mNode.getType().equals("dep")) {
                    if (mNode.getExpand()) {    //关闭树型
                        mNode.setExpand(false);
                        // removeDescendants returns the very list it was given, so this
                        // reassignment keeps the adapter and mList pointing at the same object.
                        mList = removeDescendants(mList, mNode.getmId());
                        mAdapter.notifyDataSetChanged();
                    } else {    //打开树型
                        // The flag is set before the request, so the next tap on this node
                        // collapses it whether or not children arrived; children are inserted
                        // after mPosition.
                        mNode.setExpand(true);
                        getJson(mPosition, mNode.getmId());
                    }
                } else {
                    Intent intentperal = new Intent(ChooseDepActivity2.this, PersonalDetailActivity.class);
                    intentperal.putExtra("uid", mNode.getmId());
                    intentperal.putExtra("username", mNode.getName());
                    intentperal.putExtra("flag", "1");
                    intentperal.putExtra("ofto", "comm");//是从通讯录来的
                    // Uses request code 100, while onActivityResult tests only the result code for
                    // 100.
                    startActivityForResult(intentperal, 100);
                }
            }
        });
    }

    //全选按钮点击事件
    View.OnClickListener rightchoose = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    //完成按钮点击事件
    View.OnClickListener rightcomplete = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Removes every descendant of id, at any depth. Example: collapsing A in A>B>C>D>E removes
     * B, C, D and E. The
     * list is changed in place and also returned.
     */
    public static List<TreeNode> removeDescendants(List<TreeNode> persons, String id) {
        List<TreeNode> children = new ArrayList<TreeNode>();
        List<TreeNode> descendants = new ArrayList<TreeNode>();
        List<TreeNode> toRemove = new ArrayList<TreeNode>();
        //找父节点为id的子节点
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).getParentId().equals(id)) {

                children.add(persons.get(i));
                toRemove.add(persons.get(i));
            }
        }
        if (children.size() > 0) {//找子节点的下一级
            for (int i = 0; i < children.size(); i++) {
                for (int j = 0; j < persons.size(); j++) {
                    if (children.get(i).getmId().equals(persons.get(j).getParentId())) {
                        descendants.add(persons.get(j));
                        toRemove.add(persons.get(j));
                    }
                }
            }
            if (descendants.size() > 0) {//再找下一级
                // The loop bound re-reads descendants.size(), so nodes appended during the loop
                // are scanned in turn; that is what carries the walk past the grandchildren to any
                // depth.
                for (int i = 0; i < descendants.size(); i++) {
                    for (int j = 0; j < persons.size(); j++) {
                        if (descendants.get(i).getmId().equals(persons.get(j).getParentId())) {
                            descendants.add(persons.get(j));
                            toRemove.add(persons.get(j));
                        }
                    }
                }
            }
        }

        // removeAll drops matching elements by equals; nodes outside the subtree keep their order.
        persons.removeAll(toRemove);
        return persons;
    }

    /**
     * Removes only the direct children of id, going through the iterator so the list can be
     * changed while it is walked; grandchildren stay.
     */
    public static List<TreeNode> remove(List<TreeNode> persons, String id) {
        Iterator<TreeNode> itor = persons.iterator();
        while (itor.hasNext()) {
            if (itor.next().getParentId().equals(id)) {
                itor.remove();
            }
        }
        return persons;
    }


    public void getJson(final int position, String id) {
        RequestParams params = new RequestParams();
        // Both branches send deptId; "0" asks for the top level.
        if (!id.equals("0")) {
            params.put("deptId", id);
        } else {
            params.put("deptId", "0");
        }
        DialogUtil.getInstance().showProgressDialog(ChooseDepActivity2.this);
        RequestPost_Host("/department/getChDeptfq", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                JSONObject json = JSON.parseObject(response.toString());
                // deptList is replaced by the response, so after each load it holds only the
                // latest level.
                deptList = JSON.parseArray(json.getJSONArray("obj").toString(), CommContactBean.ObjBean.class);
                ToNode(deptList, position);

                DialogUtil.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(Object msg) {
                DialogUtil.getInstance().dismissProgressDialog();
            }
        });
    }

    //把部门数据转换成树节点并插入列表
    private void ToNode(List<CommContactBean.ObjBean> deptList, int position) {
        // Every new node starts collapsed.
        Boolean open;
        open = false;
        if (deptList != null && deptList.size() > 0) {
            //放入部门数据
            for (int i = 0; i < deptList.size(); i++) {
                CommContactBean.ObjBean department = deptList
                        .get(i);
                // mList does not change inside this loop, so all departments of one response take
                // the same branch: top-level with parent "0" and level 0, or children of mNode one
                // level deeper, e.g. expanding a level-1 node gives level-2 rows.
                if (mList != null && mList.size() == 0) {
                    Lever = 0;
                    newNodes.add(new TreeNode("0", String.valueOf(department
                            .getDeptId()), department.getDeptName(), open,
                            null, department.getType(), Lever));
                } else {
                    newNodes.add(new TreeNode(mNode.getmId(), String
                            .valueOf(department.getDeptId()), department
                            .getDeptName(), open, null, department
                            .getType(), mNode.getLever() + 1));

                }
            }
        }

        // Children go right after the tapped row, e.g. expanding row 2 puts them at rows 3, 4 and
        // so on and shifts later rows down; an empty response inserts nothing.
        if (mList != null && mList.size() == 0) {
            mList.addAll(0, newNodes);
        } else {
            mList.addAll(position + 1, newNodes);
        }

        // newNodes is a reused buffer. Without clearing it, the next expand would insert these nodes
        // a second time.
        newNodes.clear();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100 resets the tree: with mList cleared, the next ToNode builds
        // top-level rows again and all expanded state is lost.
        if (resultCode == 100) {
            mList.clear();
            userList.clear();
            deptList.clear();
            getJson(0, "0");
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_user_manage;
    }
}

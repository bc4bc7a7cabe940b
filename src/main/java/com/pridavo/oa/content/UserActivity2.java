/*
 * Shows an organization tree of departments and users as one flat list that expands in place.
 * getJson posts a department id, empty for the root, to Info.Organize, and ToNode turns each
 * returned entry into a TreeNode, inserting them at the top on the first load or right after the
 * tapped department otherwise. Tapping an expanded department removes its descendants through
 * remove; tapping a user opens UserInfosActivity, and the add button, shown unless the "editor"
 * extra is "0", opens it in create mode. A result code of 100 from either clears the list and
 * reloads the root. mNode and mPosition record the tapped row so ToNode can give fetched children
 * their parent id, depth and insert position.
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
import com.pridavo.oa.adapter.TreeAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.model.TreeNode;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 通讯录
 *
 */

public class UserActivity2 extends BaseActivity {

	private ListView listView;
	private TextView compName, nodata;
	private String uid, organizeStr = "";
	private List<TreeNode> mList;
	private List<TreeNode> childNodes;
	private TreeAdapter mAdapter;
	/**
	 * ToNode sets this to 0 before root department nodes use it; child nodes take their parent's
	 * depth plus one instead.
	 */
	private int Lever = 1;// 深度
	private TextView addButton;
	private List<DeptBean> deptlists;
	private String editer;
	/**
	 * mPosition and mNode hold the last tapped row and its index; ToNode reads them when the
	 * response arrives, so a second tap before then changes where the children go.
	 */
	private int mPosition;
	private TreeNode mNode;

	@Override
	public int getContentLayout() {
		return R.layout.activity_user_manage;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {

		initTop();
		getJson(0, "0");

	}

	void initTop() {
		deptlists = new ArrayList<>();
		mList = new ArrayList<>();
		childNodes = new ArrayList<>();
		uid = Cfg.loadStr("uid", "");
		organizeStr = getIntent().getStringExtra("organizeStr");
		editer = getIntent().getStringExtra("editor");

		compName = (TextView) findViewById(R.id.textTitleName);
		compName.setText(getIntent().getStringExtra("title"));

		addButton = (TextView) findViewById(R.id.textTitleRight2);
		listView = (ListView) findViewById(R.id.user_listView1);
		nodata = (TextView) findViewById(R.id.nodata);
		// Read-only mode (editor "0", info/user) offers no add button; the manager (editor "1") does.
		if ("0".equals(editer))
			;
		else {
			addButton.setBackgroundResource(R.mipmap.ic_title_add);
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(UserActivity2.this, UserInfosActivity.class);
					intent.putExtra("creatnew", true);
					startActivityForResult(intent, 100);
				}
			});
		}
		mAdapter = new TreeAdapter(this, mList);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Department rows toggle expansion; any other type opens the user's details.
				mNode = mList.get(position);
				mPosition = position;
				if (mNode.getType().equals("dep")) {

					if (mNode.getExpand() == true) {
						mNode.setExpand(false);
						// Rows under this department, including nested sub-departments, are removed.
						mList = remove(mList, mNode.getmId());
						mAdapter.notifyDataSetChanged();
					} else {
						// The node is marked expanded before the fetch; its children are inserted
						// when the response arrives.
						mNode.setExpand(true);
						getJson(mPosition, mNode.getmId());
					}

				} else {

					Intent intent = new Intent(UserActivity2.this, UserInfosActivity.class);
					intent.putExtra("uid", mNode.getmId());
					intent.putExtra("editor", editer);
					startActivityForResult(intent, 100);
				}

			}
		});
	}

	/**
	 * One forward pass is enough because ToNode always inserts children right after their parent,
	 * so a sub-department's id joins parents before its own children are reached. Example:
	 * collapsing A in [A, B(parent A, dep), u1(parent B), C(parent root)] removes B, adds B's id,
	 * removes u1 and keeps A and C. The list is changed in place and returned.
	 */
	public static List<TreeNode> remove(List<TreeNode> all, String parentId) {
		Set<String> parents = new HashSet<>();
		parents.add(parentId);
		for (Iterator<TreeNode> it = all.iterator(); it.hasNext(); ) {
			TreeNode value = it.next();
			if (parents.contains(value.getParentId())) {
				if ("dep".equals(value.getType()))
					parents.add(value.getmId());
				it.remove();
			}
		}
		return all;
	}

	public void getJson(final int position, String deptId) {
		RequestParams params = new RequestParams();
		// "0" stands for the root and is sent as an empty deptId.
		if (!deptId.equals("0")) {

			params.put("deptId", deptId);
		} else {
			params.put("deptId", "");
		}

		DialogUtil.getInstance().showProgressDialog(this);
		RequestPost_Host(Info.Organize, params, new RequestListener() {
			@Override
			public void onSuccess(Object response) {
				JSONObject jsonObject = JSON.parseObject(response.toString());
				jsonObject.getJSONObject("attributes").getString("claNum");
				deptlists = JSON.parseArray(jsonObject.getJSONArray("obj").toString(), DeptBean.class);
				// A null or empty "obj" leaves the list unchanged, so expanding an empty
				// department only flips its flag.
				if (deptlists != null && deptlists.size() > 0)
					ToNode(deptlists, position);
				DialogUtil.getInstance().dismissProgressDialog();
			}

			@Override
			public void onFailure(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}


	/**
	 * On the first load (mList empty) nodes get parent "0" and depth 0; later they get mNode as
	 * parent and its depth plus one. Example: expanding a depth-0 department at row 3 inserts its
	 * entries from row 4 with depth 1.
	 */
	private void ToNode(List<DeptBean> deptlists, int position) {

		// childNodes is reused across calls, so it is cleared first; addAll below copies its
		// elements into mList.
		childNodes.clear();
		// Every new node starts collapsed.
		Boolean expand = false;
		for (int j = 0; j < deptlists.size(); j++) {

			DeptBean childnode = deptlists.get(j);

			if (childnode.getType().equals("dep")) {

				if (mList != null && mList.size() == 0) {

					Lever = 0;
					childNodes.add(new TreeNode("0", childnode.getDeptId(), childnode.getDeptName(), expand, null, childnode.getType(), Lever));
				} else
					childNodes.add(new TreeNode(mNode.getmId(), childnode.getDeptId(), childnode.getDeptName(), expand, null, childnode.getType(), mNode.getLever() + 1));

			} else if (mList != null && mList.size() == 0) {
				childNodes.add(new TreeNode("0", childnode.getUid(), childnode.getUsername(), expand, childnode.getAvatar(), childnode.getType(), 0));
			} else {
				childNodes.add(new TreeNode(mNode.getmId(), childnode.getUid(), childnode.getUsername(), expand, childnode.getAvatar(), childnode.getType(), mNode.getLever() + 1));

			}
		}

		// An empty list means a root load, so the nodes go at the top; otherwise they follow the
		// tapped row.
		if (mList != null && mList.size() == 0)
			mList.addAll(0, childNodes);

		else
			mList.addAll(position + 1, childNodes);
		mAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The child activity must set result code 100 (the request code is not checked); clearing
		// mList first makes ToNode treat the reload as a root load.
		if (resultCode == 100) {
			mList.clear();
			deptlists.clear();
			mList.clear();
			getJson(0, "0");
		}
	}
}

/*
 * Searches people by keyword as the user types. Each text change stores the field's text in
 * keyword and, when it is not blank, posts it to the search endpoint. Each reply replaces
 * userBeans and the adapter, so the list shows whichever reply arrived last. Tapping a row opens
 * that person's details, using the row position as an index into userBeans.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;

import java.util.ArrayList;
import java.util.List;

public class OrgnizePeopleActivity extends BaseActivity {

	private OrganizeAdapter adapter;
	private List<UserBean> userBeans;
	private ListView listView;
	private TextView nodata;
	private EditText editView;
	/**
	 * Holds the latest text from the search field, and getUsers sends it unchanged.
	 */
	private String keyword;

	@SuppressLint("ResourceAsColor")
	@Override
	public void bindView(Bundle savedInstanceState) {
		initView();
	}

	/**
	 * initial views
	 */
	void initView() {
		nodata = (TextView) findViewById(R.id.nodata);
		listView = (ListView) findViewById(R.id.listview);
		editView = (EditText) findViewById(R.id.et_search);
		editView.addTextChangedListener(textWatcher);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						PersonalDetailActivity.class);
				// This list has no header or footer, so the row position maps straight onto
				// userBeans.
				intent.putExtra("uid", userBeans.get(position).getUid());
				intent.putExtra("username", userBeans.get(position).getUserName());
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
		});
	}

	// 按关键字搜索人员
	@SuppressWarnings("deprecation")
	public void getUsers() {
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		// The keyword is posted untrimmed; trimming is only used for the blank check, so "  li "
		// is sent as typed.
		params.put("search", keyword);
		RequestPost_Host(Info.SearchUserMsgBai, params,
				new RequestListener() {

					@Override
					public void onSuccess(Object response) {
						JSONObject json = JSON.parseObject(response.toString());
						userBeans = new ArrayList<UserBean>();
							userBeans = JSON.parseArray(
									json.getJSONArray("obj").toString(),

									UserBean.class);

						if (userBeans.size() != 0) {
							listView.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
							adapter = new OrganizeAdapter(getApplicationContext(),
									userBeans, true,2);
							listView.setAdapter(adapter);
						} else {
							// The no-result text is set here because the same label also covers
							// the blank-input state, where it is simply hidden.
							nodata.setText(R.string.noresult);
							nodata.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						DialogUtil.getInstance().dismissProgressDialog();
					}

					@Override
					public void onFailure(Object error) {
						DialogUtil.getInstance().dismissProgressDialog();
					}
				});
	}

	@Override
	public int getContentLayout() {
		return R.layout.activity_organize_peo;
	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		@SuppressLint("DefaultLocale")
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			keyword = editable.toString();
			// Blank input hides both views but keeps the previous results and adapter, which the
			// next non-blank search replaces.
			if (keyword.trim().isEmpty()) {
				nodata.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			} else {
				// A request is sent for every edit, so typing "abc" triggers three searches: "a",
				// "ab" and "abc".
				getUsers();
			}
		}
	};
}

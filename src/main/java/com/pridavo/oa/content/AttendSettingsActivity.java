/*
 * Lists attendance rule sets from the server and serves two uses, chosen by the "type" extra. With
 * type 0, a tap opens the detail screen for that set, and the add button opens an empty detail
 * screen; the button is hidden when a "user" extra is present. With type 1, the set matching the
 * passed sid is marked, and a tap returns its sid and title. The list reloads in every onResume,
 * so changes made on the detail screen show on return.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendSettingsAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.AttendSettingListBean;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤规则设置
 */
public class AttendSettingsActivity extends BaseActivity {

	private ListView groupList;
	private AttendSettingsAdapter adapter;
	private List<AttendSettingListBean> mList;
	protected String sid = "";
	private int type = 1;

	@Override
	public int getContentLayout() {
		return R.layout.activity_listview;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		initTitleBar();
		initViews();
		// An absent extra gives 0, which overrides the field's initial 1.
		type = getIntent().getIntExtra("type", 0);
		if (type == 1) {
			sid = getIntent().getStringExtra("sid");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void initTitleBar() {
		setTitlebarTitle(R.string.attendSignType);
		setBack(view -> back(view));
	}

	private void initViews() {
		boolean isUser = getIntent().hasExtra("user");
		if (!isUser) {
			setIvRight(R.mipmap.ic_title_add,
					view -> startActivity(new Intent(mContext, AttendSettingsDetailActivity.class)));
		}

		mList = new ArrayList<>();
		adapter = new AttendSettingsAdapter(mContext, mList);
		groupList = findViewById(R.id.lv_listview);
		groupList.setAdapter(adapter);
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (type == 0) {
					Intent intent = new Intent(mContext, AttendSettingsDetailActivity.class);
					intent.putExtra("sid", mList.get(position).getSid());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("sid", mList.get(position).getSid());
					intent.putExtra("title", mList.get(position).getTitle());
					// Result code 101, not RESULT_OK, carries the pick back to the caller.
					setResult(101, intent);
					AppManager.getAppManager().finishActivity();
				}
			}
		});

	}

	private void getData() {
		RequestPost_Host("/attendSet/selsectAttendSet", new RequestParams(), new RequestListener() {

			@Override
			public void onSuccess(Object obj) {
				JSONObject parseObject = JSON.parseObject(obj.toString());
				// The list is refilled in place because the adapter holds this same list object.
				if (mList != null && mList.size() > 0) {
					mList.clear();
				}
				mList.addAll(JSON.parseArray(parseObject.getJSONArray("data").toString(), AttendSettingListBean.class));

				if (type == 1) {
					// Only the first set whose sid equals the passed sid is marked.
					for (int i = 0; i < mList.size(); i++) {
						if (mList.get(i).getSid().equals(sid)) {
							mList.get(i).setType(true);
							break;
						}
					}
				}

				adapter.notifyDataSetChanged();

			}

			@Override
			public void onFailure(Object msg) {
				// Failure code -2 shows the no-group hint; other codes stay silent.
				if (((int) msg) == -2) {
					T.showShort(getString(R.string.noGroup));
				}
			}
		});
	}

}

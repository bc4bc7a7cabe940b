/*
 * Shows the current user's outing requests as a paged pull-to-refresh list, lets them create a new
 * request, and opens any item in WorkFlowWebActivity. The radio group picks the list filter by
 * setting type, which is sent as the "allow" parameter. Every load goes through getJsonData: the
 * flag "load_first" replaces the list and its adapter, and "load_more" appends to them. The shared
 * fields type, page, list and adapter are reset or changed by the tab switch, the pull gestures
 * and the return from the workflow screen. Each of these reloads from page 1, except pulling up,
 * which asks for the next page.
 */
package com.pridavo.oa.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.AttendPublicAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.OutBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendOutApplyActivity extends BaseActivity {
	private RadioGroup radioGroup;
	private PullToRefreshListView plistview;
	private TextView nodata;

	/**
	 * "0" is the filter for the no_approvel radio button and "1" is the filter for the other
	 * button. It is sent as "allow" and also decides which detail URL an item opens.
	 */
	private String type = "0";
	private AttendPublicAdapter<OutBean> adapter;
	/**
	 * A first-page load swaps in a freshly parsed list, and a load_more appends to the current
	 * one. Item clicks index into this field, so it must match what the adapter shows.
	 */
	private List<OutBean> list = new ArrayList<OutBean>();

	/**
	 * One-based page number. Pulling up raises it before the request, and a failed load_more
	 * lowers it again.
	 */
	private int page = 1;
	private String pageSize = "15";

	@Override
	public int getContentLayout() {
		return R.layout.activity_public_radiogroup;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		initTitleBar();
		initView();
		// The first load uses the "0" filter and page 1.
		getJsonData(type, "load_first", page + "");
	}

	private void initTitleBar() {
		setTitlebarTitle(getIntent().getStringExtra("title"));
		setBack(v -> {
			back(v);
		});
		// The right title button creates a new outing request on the server, then opens it for
		// editing.
		setTvRight1(R.string.email_create, v -> {
			getLeavl();
		});
		clearEdtFocus();
	}

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		plistview = (PullToRefreshListView) findViewById(R.id.plistview);
		nodata = (TextView) findViewById(R.id.nodata);
		nodata.setText(R.string.no_flow_msg);
		plistview.setMode(PullToRefreshBase.Mode.BOTH);
		plistview.setOnRefreshListener(listener2);
		plistview.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.text_pull_up));
		setListener();
	}

	public void setListener() {
		plistview.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(AttendOutApplyActivity.this,
					WorkFlowWebActivity.class);
			// List positions are one higher than indexes into list, so position 1 maps to
			// list.get(0).
			OutBean bean = list.get(position - 1);

			intent.putExtra("type", "work");
			intent.putExtra("runId", bean.getRunId());
			// Items under filter "0" open WorkFlowDetail with an extra opFlag parameter. Items
			// under filter "1" open WorkFlowDetail2 without opFlag.
			if (type.equals("0")) {
				intent.putExtra("url", Info.WorkFlowDetail + "flowId="
						+ bean.getFlowId() + "&flowStep=" + bean.getStep()
						+ "&prcsId=" + bean.getRealPrcsId() + "&runId="
						+ bean.getRunId() + "&opFlag=" + bean.getOpFlag());
			} else {
				intent.putExtra("url", Info.WorkFlowDetail2 + "flowId="
						+ bean.getFlowId() + "&flowStep=" + bean.getStep()
						+ "&prcsId=" + bean.getRealPrcsId() + "&runId="
						+ bean.getRunId());
			}
			intent.putExtra("flowPrcs", bean.getFlowPrcs());
			intent.putExtra("title", bean.getPrcsName());
			intent.putExtra("flowId", bean.getFlowId());
			// Request code 1. onActivityResult reloads the list whatever code comes back.
			startActivityForResult(intent, 1);
		});
		radioGroup
				.setOnCheckedChangeListener((group, checkedId) -> {
					// Switching tabs resets page to 1 and does a first-page load, so pages from
					// the other filter are not mixed into the list.
					if (checkedId == R.id.no_approvel) {
						type = "0";
						page = 1;
						getJsonData(type, "load_first", page + "");
					} else {
						type = "1";
						page = 1;
						getJsonData(type, "load_first", page + "");
					}
				});
	}

	/**
	 * 获取外出申请数据列表
	 *
	 */
	public void getJsonData(final String allow, final String flag, final String pageNum) {
		// The progress dialog is dismissed in both onSuccess and onFailure.
		DialogUtil.getInstance().showProgressDialog(AttendOutApplyActivity.this);
		RequestParams params = new RequestParams();
		params.put("allow", allow);
		params.put("page", pageNum);
		params.put("pageSize", pageSize);
		params.put("useFlag", "true");
		RequestGet("/attendOut/queryAllAttendOut",params,
				new RequestListener() {
					@Override
					public void onSuccess(Object response) {
						DialogUtil.getInstance().dismissProgressDialog();
						JSONObject json = JSON.parseObject(response.toString());
						JSONArray array = json.getJSONArray("obj");
						// The branch depends on both the flag and whether "obj" is empty. For
						// example, a load_first returning 15 rows rebuilds the adapter. A
						// load_more returning 0 rows only shows the "no more" toast and leaves
						// list and page as they are.
						if (flag.equals("load_first") && array.size() != 0) {
							list = JSON.parseArray(array.toString(),
										OutBean.class);
							nodata.setVisibility(View.GONE);
							plistview.setVisibility(View.VISIBLE);
							// A new adapter is built over the new list object that replaced the
							// field.
							adapter = new AttendPublicAdapter<OutBean>(AttendOutApplyActivity.this,
										list, "out");
							plistview.setAdapter(adapter);
						} else if (flag.equals("load_more") && array.size() != 0){
							list.addAll(JSON.parseArray(array.toString(),
									OutBean.class));
							nodata.setVisibility(View.GONE);
							plistview.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						} else if (flag.equals("load_first") && array.size() == 0){
							nodata.setVisibility(View.VISIBLE);
							plistview.setVisibility(View.GONE);
						} else if (flag.equals("load_more") && array.size() == 0){
							T.showShort(getString(R.string.err_msg_over));
						}
						// Runs on every success path, so the pull indicator always stops.
						plistview.onRefreshComplete();
					}
					@Override
					public void onFailure(Object error) {
						DialogUtil.getInstance().dismissProgressDialog();
						if (flag.equals("load_more")) {
							// Undoes the increment from onPullUpToRefresh, so the next pull-up
							// asks for the same page again.
							page--;
						}
						plistview.onRefreshComplete();
					}
				});
	}

	/**
	 * 创建流程
	 *
	 */
	public void getLeavl() {

		RequestParams params = new RequestParams();
		// The new request is tied to the saved userId and stamped with the device's current time.
		params.put("userId", Cfg.loadStr("userId",""));
		params.put("createDate", getSystemDate());
		RequestGet("/attendOut/addAttendOut",params,new RequestListener() {
			@Override
			public void onSuccess(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				JSONObject json = JSON.parseObject(response.toString());
				// The response's "data" object holds flowId, flowName and runId for the newly
				// created run.
				JSONObject obj = json.getJSONObject("data");
				String flowId = obj.getString("flowId");
				String flowName = obj.getString("flowName");
				String runId = obj.getString("runId");

				// 到达WorkFlowWebActivity
				Intent intent = new Intent(AttendOutApplyActivity.this,
						WorkFlowWebActivity.class);
				// A new run always opens at flowStep 1 and prcsId 1 with flowPrcs "1", and without
				// an opFlag.
				intent.putExtra("url", Info.WorkFlowDetail + "flowId="
						+ flowId + "&flowStep=" + 1 + "&prcsId=" + 1 + "&runId="
						+ runId);
				intent.putExtra("title", flowName);
				intent.putExtra("type", "work");
				intent.putExtra("flowId", flowId);
				intent.putExtra("flowPrcs", "1");
				intent.putExtra("runId", runId);

				AttendOutApplyActivity.this.startActivityForResult(intent,
						1);
			}
			@Override
			public void onFailure(Object error) {
				DialogUtil.getInstance().dismissProgressDialog();
			}
		});
	}
	/**
	 * 上下拉刷新数据
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新时执行此方法
			page = 1;
			// Pulling down always goes back to the first page of the current filter.
			getJsonData(type, "load_first", page + "");
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// 上拉加载时执行此方法
			page++;
			// Pulling up requests the next page of the current filter.
			getJsonData(type, "load_more", page + "");
		}
	};

	/**
	 * onActivityResult，刷新列表
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the workflow screen reloads the list, whatever the request or result
		// code, from page 1.
		page = 1;
		getJsonData(type, "load_first", page + "");
	}

	/**
	 * 获得当前时间的字符串，格式："yyyy-MM-dd HH:mm:ss"
	 *
	 * @return 当前时间字符串
	 */
	public static String getSystemDate() {
		Date date = new Date();
		// Pattern letters HH give a 24-hour hour, so 3 pm formats as 15. The device's default time
		// zone is used.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
}

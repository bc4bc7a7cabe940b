/*
 * Shows a paged, pull-to-refresh list of footprint records fetched from the server, filtered by a
 * scope code and, outside the self scope, by a search keyword. bindView wires the views, then
 * either takes the scope from the "type" extra or installs a title-bar button whose popup switches
 * the scope between "1", "2" and "3". Each scope change, text edit or pull-down resets page to 1
 * and calls request, while pull-up advances page and asks for the next page with the current
 * keyword. request chooses the endpoint by whether a condition is present, copies nested user and
 * department fields into each TraceBean, and replaces or appends to mList, which the adapter
 * renders. The fields page, app and keyWord carry state between these paths, and page is rolled
 * back when a next-page load fails or comes back empty.
 */
package com.pridavo.oa.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.TraceAdapter;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.TraceBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;
import com.pridavo.oa.widget.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TraceQueryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context mContext;
	private ClearEditText mEditText;
	private PullToRefreshListView pListView;
	private TraceAdapter adapter;
	private List<TraceBean> mList;
	/**
	 * 1-based number of the last requested page; pull-up increments it before loading and request
	 * decrements it again when that load fails or returns no rows.
	 */
	private int page = 1;
	private boolean isShow = true;
	private String uid;
	private TextView mTitle, mScreen, allToot;
	private PopupWindow mPopupWindow;
	/**
	 * app is the scope sent as the "app" parameter, set to "1", "2" or "3" by the popup's self,
	 * department and all entries; keyWord keeps the last typed search so pull-up pages reuse the
	 * same condition.
	 */
	private String all = "0", part = "0", app = "1", keyWord = "";

	@Override
	public int getContentLayout() {
		return R.layout.activity_trace_query;
	}

	@Override
	public void bindView(Bundle savedInstanceState) {
		mContext = this;
		initView();
		setOnClickListener();

		// With a "type" extra its int value fixes the scope and no filter button is installed;
		// without it the title-bar button that opens the scope popup is set up.
		if (getIntent().hasExtra("type"))
			app = String.valueOf(getIntent().getIntExtra("type", 2));
		else
			requestPermission();
		// Initial load: an empty type makes request replace the list, and an empty condition
		// selects the unfiltered endpoint with the user's uid.
		request("", "", "");
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.textTitleName);
		mTitle.setText(R.string.myTraceQuery);

		mEditText = (ClearEditText) findViewById(R.id.query_traceinfo_search);
		pListView = (PullToRefreshListView) findViewById(R.id.query_traceinfo_plistview);
		// The search box starts hidden to match the default self scope "1"; the department and all
		// entries make it visible.
		mEditText.setVisibility(View.GONE);
	}

	private void setOnClickListener() {

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including a programmatic setText(""), restarts at page 1 and
				// reloads; an empty string makes request fall back to the unfiltered endpoint.
				page = 1;
				keyWord = s.toString();
				request("", "", s.toString());
			}
		});
		// The adapter holds this same list, and request only mutates it in place (clear, addAll)
		// before notifying, so the field must not be reassigned.
		mList = new ArrayList<>();
		adapter = new TraceAdapter(mContext, mList);

		// BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
		// onPullUpToRefresh.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setAdapter(adapter);
		pListView.setOnRefreshListener(this);

		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Intent mIntent = new Intent(mContext, TraceActivity.class);
				// Positions are offset by one because the pull-to-refresh list puts its loading
				// header above the data, so mList index 0 arrives as position 1.
				mIntent.putExtra("data", (Serializable) mList.get(position - 1));
				startActivity(mIntent);
			}
		});

		// Only the footer (pull-up) loading layout gets a custom pull label; the header keeps the
		// library defaults.
		ILoadingLayout endLabels = pListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel(getString(R.string.text_pull_up));
	}

	/**
	 * The popup is built on the first call and reused afterwards; each of its three entries sets
	 * the title and scope, resets page and keyword, dismisses the popup and reloads the first
	 * page.
	 */
	@SuppressLint({"InflateParams", "RtlHardcoded"})
	private void showPop() {
		if (mPopupWindow == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.pop_foot, null);
			allToot = view.findViewById(R.id.pw_all_foot);// 全局
			TextView departmentView = view.findViewById(R.id.pw_department_foot);// 本单位
			TextView selfView = view.findViewById(R.id.pw_self_foot);// 本人

			mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A non-null background drawable, here an empty BitmapDrawable, lets the PopupWindow
			// close on outside touches on older platform versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					getResources().getDisplayMetrics()), 0,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
							getResources().getDisplayMetrics()));

			allToot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mTitle.setText(R.string.allTraceQuery);
					app = "3";
					page = 1;
					mPopupWindow.dismiss();
					// Clearing only a non-empty box avoids an extra TextWatcher request, since
					// afterTextChanged fires even when the text was already empty.
					if (!mEditText.getText().toString().isEmpty())
						mEditText.setText("");
					mEditText.setVisibility(View.VISIBLE);
					keyWord = "";
					request("", "", "");
				}
			});

			departmentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTitle.setText(R.string.departTraceQuery);
					if (!mEditText.getText().toString().isEmpty())
						mEditText.setText("");
					keyWord = "";
					app = "2";
					page = 1;
					mEditText.setVisibility(View.VISIBLE);
					mPopupWindow.dismiss();
					request("", "", "");
				}
			});

			selfView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTitle.setText(R.string.myTraceQuery);
					// Returning to the self scope hides the search box again, restoring the
					// initial state.
					mEditText.setVisibility(View.GONE);
					if (!mEditText.getText().toString().isEmpty())
						mEditText.setText("");
					keyWord = "";
					app = "1";
					page = 1;
					mPopupWindow.dismiss();
					request("", "", "");
				}
			});
		}

		// Anchored to the title-bar button at the top-right, inset 10dp from the right edge and
		// 50dp plus the status bar height from the top.
		mPopupWindow.showAtLocation(mScreen, Gravity.TOP | Gravity.RIGHT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics()) + DisplayUtil.getStatusBarHeight(mContext));
	}

	/**
	 * type "" replaces the list and "getmore" appends page getMore; a non-empty condition switches
	 * to the search endpoint. Example: pull-up from page 1 with keyword "abc" under scope "3"
	 * sends /footprint/findByCondition with app=3, condition=abc, pageNum=2 and no uid.
	 */
	private void request(final String type, String getMore, String condition) {
		DialogUtil.getInstance().showProgressDialog(this);
		RequestParams params = new RequestParams();
		String url;
		if (condition.isEmpty()) {
			url = Info.TraceQuery;
			params.put("uid", Cfg.loadStr("uid", ""));
		} else {
			// In search mode uid is sent only for the department scope "2"; other scopes search
			// without it.
			if (app.equals("2"))
				params.put("uid", Cfg.loadStr("uid", ""));
			url = "/footprint/findByCondition";
		}

		params.put("app", app);
		if (!condition.isEmpty())
			params.put("condition", condition);

		// Any type other than "getmore" requests page 1.
		if (type.equals("getmore")) {
			params.put("pageNum", getMore);
		} else {
			params.put("pageNum", "1");
		}

		RequestGet(url, params, new RequestListener() {

			@Override
			public void onSuccess(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				isShow = false;

				// Expects a response whose "obj" array holds rows that each carry nested "users"
				// and "department" objects and a "createTime".
				JSONObject jsonObject = JSON.parseObject(response.toString());
				JSONArray rows = jsonObject.getJSONArray("obj");

				// Rows are read twice, once into beans for their flat fields and once by index for
				// nested values, so data and rows stay aligned index for index.
				List<TraceBean> data = JSONArray.parseArray(rows.toString(), TraceBean.class);

				for (int i = 0; i < rows.size(); i++) {
					JSONObject item = JSON.parseObject(rows.get(i).toString());
					String avatar = item.getJSONObject("users").getString("avatar");
					String username = item.getJSONObject("users").getString("userName");
					String deptName = item.getJSONObject("department").getString("deptName");
					String time = item.getString("createTime");

					data.get(i).setAvatar(avatar);
					data.get(i).setDname(deptName);
					data.get(i).setName(username);
					// Appending "000" multiplies the timestamp text by 1000, e.g. 1600000000
					// becomes 1600000000000, before formatDate renders it as yyyy-MM-dd.
					data.get(i).setTime(DateUtils.formatDate(time + "000", "yyyy-MM-dd"));
				}

				if (data != null) {
					// A fresh load clears first so results replace the list; an empty "getmore"
					// page undoes the increment, shows the no-more-data message and returns early
					// after ending the refresh.
					if (type.equals("")) {
						mList.clear();
					} else {
						if (data.size() == 0) {
							page--;
							T.showShort(R.string.noMoreData);
							pListView.onRefreshComplete();
							return;
						}
					}
					mList.addAll(data);
					adapter.notifyDataSetChanged();
				}
				// Ending the refresh here stops the pull-to-refresh indicator, which otherwise
				// stays visible.
				pListView.onRefreshComplete();
			}

			@Override
			public void onFailure(Object response) {
				DialogUtil.getInstance().dismissProgressDialog();
				// Only a failed next-page load rolls page back, so the next pull-up retries the
				// same page number.
				if (type.equals("getmore"))
					page--;
				pListView.onRefreshComplete();
			}
		});
	}

	private void requestPermission() {
		// mScreen is set only here, so showPop, which anchors to it, is reachable only when no
		// "type" extra was given.
		mScreen = (TextView) this.findViewById(R.id.textTitleRight2);
		mScreen.setText(R.string.chooseType);
		mScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPop();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads the first page with no keyword; clearing a non-empty box also fires
		// the TextWatcher, which issues its own request.
		page = 1;
		if (!mEditText.getText().toString().isEmpty())
			mEditText.setText("");
		keyWord = "";
		request("", "", "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incrementing first makes the request ask for the next page; request rolls it back if
		// that page fails or is empty.
		++page;
		request("getmore", String.valueOf(page), keyWord);
	}
}

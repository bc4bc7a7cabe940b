/*
 * Shows a paged pull-to-refresh list of EventInfoBean items and opens a WorkFlowWebActivity page
 * for the tapped item. Pulling down sets page to 1 and sends the reply to pullDown, which replaces
 * submitList and the adapter. Pulling up raises page and sends the reply to pullUp, which appends
 * to that same list. The type field, set through setType before the first load, picks both the
 * request endpoint in getEventJson and the URL layout in the click handler. initView and
 * setRefresh each start a refresh 500 ms later.
 */
package com.pridavo.oa.fragment.cahe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pridavo.oa.BaseFragment;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.cahe.EventListAdapter;
import com.pridavo.oa.content.cahe.city.WorkFlowWebActivity;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.utils.Info;
import com.pridavo.oa.utils.T;

import java.util.List;

/**
 * 待办提交列表
 *
 */
public class Event_SubmitFragment extends BaseFragment {
	private PullToRefreshListView pListView;
	private EventListAdapter adapter;
	private List<EventInfoBean> submitList;
	private LinearLayout ll_nodata;
	/**
	 * Page number sent to the server: pull-down resets it to 1, pull-up adds 1 before requesting,
	 * and pullUp's failure path takes it back.
	 */
	private int page;
	/**
	 * Only the exact value "event" selects the event endpoint and URL; null, empty or any other
	 * value takes the other branch.
	 */
	String type;
	String timeType;
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is read from the parent's adapter at the clicked position, not from
			// submitList directly.
			EventInfoBean bean = (EventInfoBean) parent.getAdapter().getItem(position);

			Intent intent = new Intent(getActivity(), WorkFlowWebActivity.class);
			intent.putExtra("title", bean.getFlowRunName());
			intent.putExtra("type","work");
			String regUtk = Cfg.loadStr("regUrl", "");
			if(!TextUtils.isEmpty(type)&&type.equals("event")){
				// Event URLs send prcsId from getRealPrcsId; the other branch sends getFlowPrcs
				// instead and orders the parameters differently.
				intent.putExtra("url", regUtk + Info.WorkAssignDetailCH + "flowId=" + bean.getFlowId() +
						"&prcsId=" + bean.getRealPrcsId() + "&flowStep=" + bean.getFlowStatus() + "&runId=" + bean.getRumId()+"&tabId="+bean.getEventId());
			}else{
				intent.putExtra("url",regUtk+Info.WorkAssignDetail+"flowId="+bean.getFlowId()+"&flowStep="+
						bean.getFlowStatus()+"&runId="+bean.getRumId()+"&prcsId="+bean.getFlowPrcs()+"&tabId="+bean.getEventId());
			}
			startActivity(intent);
		}
	};

	@Override
	public int getContentLayout() {
		return R.layout.fragment_event_list;
	}

	public void setType(String type){
		this.type=type;
	}

	public void setTimeType(String timeType){
		this.timeType=timeType;
	}

	@Override
	public void bindView(Bundle bundle) {
		initView();
	}

	private void initView() {
		ll_nodata=(LinearLayout)mRootView.findViewById(R.id.ll_nodata);
		pListView = (PullToRefreshListView) mRootView.findViewById(R.id.event_list_view);
		// BOTH enables both callbacks of listener2; with a single mode, one of the two load paths
		// would never run.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnRefreshListener(listener2);
		// The two flags select only the end layout, so only the pull-up label is changed.
		pListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.text_pull_up));
		pListView.setOnItemClickListener(onItemClickListener);
		// Starting the refresh in code runs the same pull-down path as a manual pull, so the first
		// page loads without user action.
		pListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pListView.setRefreshing(true);
			}
		}, 500);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = 1;
			getEventJson(pullDown);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page = page + 1;
			getEventJson(pullUp);
		}
	};

	private void getEventJson(RequestListener listener) {
		RequestParams params = new RequestParams();
		params.put("page", String.valueOf(page));
		params.put("pageSize", "20");
		// Event requests also carry whatever setTimeType stored, together with the fixed prcsFlag
		// and parting values.
		if(!TextUtils.isEmpty(type)&&type.equals("event")){
			params.put("prcsFlag", "2");
			params.put("timeType",timeType);
			params.put("parting","1");
			RequestGet("/gridEvent/selSendOrReceivetuis", params, listener);
		}else{
			params.put("flowStatus", "1");
			params.put("useFlag", "true");
			RequestGet("/gridEvent/selectbYfLOWstuts", params, listener);
		}

	}

	/**
	 * 下拉刷新
	 */
	RequestListener pullDown = new RequestListener() {
		@Override
		public void onSuccess(Object result) {
			JSONObject jsonObject = JSON.parseObject(result.toString());
			boolean flag = jsonObject.getBoolean("flag");
			if (flag) {
				// Each pull-down builds a new list and adapter; pullUp relies on exactly these to
				// append and notify.
				submitList = JSON.parseArray(jsonObject.getString("datas"), EventInfoBean.class);
				adapter = new EventListAdapter(getActivity(), submitList);
				pListView.setAdapter(adapter);
				// A null or empty list hides the list view and shows ll_nodata instead.
				if(submitList!=null&&submitList.size()>0){
					ll_nodata.setVisibility(View.GONE);
					pListView.setVisibility(View.VISIBLE);
				}else{
					ll_nodata.setVisibility(View.VISIBLE);
					pListView.setVisibility(View.GONE);
				}
			}
			// Reached whether or not flag is true, so the refresh indicator stops in both cases.
			pListView.onRefreshComplete();
			DialogUtil.getInstance().dismissProgressDialog();
		}

		@Override
		public void onFailure(Object result) {
			// On failure the previous list and adapter stay as they were.
			T.showShort(getString(R.string.err_msg_upload));
			pListView.onRefreshComplete();
			DialogUtil.getInstance().dismissProgressDialog();
		}
	};
	/**
	 * 上拉加载
	 */
	RequestListener pullUp = new RequestListener() {
		@Override
		public void onSuccess(Object result) {
			JSONObject jsonObject = JSON.parseObject(result.toString());
			boolean flag = jsonObject.getBoolean("flag");
			if (flag) {
				JSONArray array = jsonObject.getJSONArray("datas");
				// An empty page means no further data, and the list is left unchanged.
				if (array.size() == 0) {
					T.showShort(getString(R.string.err_msg_over));
				} else {
					submitList.addAll(JSON.parseArray(array.toString(),EventInfoBean.class));
					adapter.notifyDataSetChanged();
				}
			}
			pListView.onRefreshComplete();
		}

		@Override
		public void onFailure(Object result) {
			// Rolls back the increment made in onPullUpToRefresh, so the next pull-up asks for the
			// same page again.
			page--;
			T.showShort(getString(R.string.err_msg_upload));
			pListView.onRefreshComplete();
		}
	};

	/**
	 * Lets a caller reload the list from page 1, with the same 500 ms delay that initView uses.
	 */
	public void setRefresh(){
		pListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pListView.setRefreshing(true);
			}
		}, 500);
	}

}

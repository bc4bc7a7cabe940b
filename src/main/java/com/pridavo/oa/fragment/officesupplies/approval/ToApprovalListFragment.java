/*
 * Shows the paged list of office-supply records waiting for approval, with no user filters. Each
 * load sends the inherited page index and size plus fixed flags to the by-state path. It then
 * replaces the shown items with the parsed "obj" array. The first bind, refresh, load-more and
 * retry all call the same loader. An EvOffice event with the refresh action resets the page to 1
 * before reloading.
 */
package com.pridavo.oa.fragment.officesupplies.approval;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.eventbus.EvOffice;
import com.pridavo.oa.fragment.base.BaseTListFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.officeapply.OfficeApprovalDTO;

import java.util.List;

/**
 * 描述： 审批 - 待审批
 */
public class ToApprovalListFragment extends BaseTListFragment {

	@Override
	protected void bindView() {
		getListData();
	}

	@Override
	protected int addItemHorizontalDecoration() {
		return 20;
	}

	@Override
	protected int addItemVerticalDecoration() {
		return 0;
	}

	@Override
	protected DelegateAdapter createAdapter() {
		return getAdapterManagePool().getOfficeToApprovalList(mContext);
	}

	@Override
	public int getContentLayout() {
		// Keeps the base list fragment's layout, unlike the all-approvals list, which supplies its
		// own.
		return super.getContentLayout();
	}

	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(mContext);
	}

	@Override
	protected void onRefreshData() {
		getListData();
	}

	@Override
	protected void onLoadMoreData(int currentPage) {
		getListData();
	}

	@Override
	protected void onRetryData() {
		getListData();
	}


	private void getListData() {
		RequestParams params = new RequestParams();
		params.put("page", index);
		params.put("pageSize", pageSize);
		params.put("useFlag", true);
		// transId is always sent empty, alongside useFlag true.
		params.put("transId", "");
		RequestGet("/officetransHistory/selTranshistoryByState", params, new RequestListener() {
			@Override
			public void onSuccess(Object data) {
				// Clearing first makes each response replace the list rather than add to it; the
				// "obj" array is mapped onto OfficeApprovalDTO by fastjson.
				clearItems();
				JSONObject jsonObject = JSON.parseObject(data.toString());
				List<OfficeApprovalDTO> list = JSONArray.parseArray(jsonObject.getJSONArray("obj").toString(), OfficeApprovalDTO.class);
				ItemData newItemData = new ItemData();
				newItemData.addAll(list);
				fetchItems(newItemData);
			}

			@Override
			public void onFailure(Object data) {
			}
		});
	}

	@Override
	public void doEvent(EvBase event) {
		// Only EvOffice events with the refresh action reload; every other event is ignored.
		if (event instanceof EvOffice) {
			if (TextUtils.equals(event.getAction(), "action_refresh_to_approval_office_manage_list")) { //刷新数据的事件
				// The page goes back to 1 so the reload starts at the top of the pending list.
				index = 1;
				getListData(); //刷新数据
			}
		}
	}


}

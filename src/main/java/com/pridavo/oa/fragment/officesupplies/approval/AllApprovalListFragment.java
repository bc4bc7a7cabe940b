/*
 * Shows the paged list of office-supply approval records and lets the user narrow it with a query
 * screen. Seven filter strings live in fields, all empty at the start. getListData puts them into
 * a GET request, together with the page index and page size held by the base list fragment. It
 * then replaces the shown items with the parsed "obj" array. An EvOffice query event fills the
 * filters and resets the page to 1 before reloading. Refresh and retry clear every filter first,
 * so a pull-to-refresh drops any query the user had set.
 */
package com.pridavo.oa.fragment.officesupplies.approval;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.officesupplies.query.MyOfficeApprovalQueryActivity;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.eventbus.EvOffice;
import com.pridavo.oa.fragment.base.BaseTListFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.officeapply.OfficeApprovalDTO;

import java.util.List;

/**
 * 描述： 审批 - 所有审批
 */
public class AllApprovalListFragment extends BaseTListFragment {

    /**
     * Tapping this view only opens the query activity; the filters themselves arrive later through
     * doEvent, not from this tap.
     */
    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Each filter is put into every request under its own key: sqr goes out as "borrower", state
     * as "grantStatus", and beginTime and endTime as "transBeginDate" and "transEndDate".
     */
    private String sqr = "";//申请人
    private String depositoryId = "";//办公用品库Id
    private String typeId = "";//办公用品类别Id
    private String proId = "";//办公用品Id
    private String beginTime = "";//开始时间
    private String endTime = "";//结束时间
    private String state = "";//状态

    @Override
    protected void bindView() {

        tv_search.setOnClickListener(v -> {
            startActivity(new Intent(mContext, MyOfficeApprovalQueryActivity.class));
        });
        // The first load runs as soon as the views are bound, so it uses the empty default
        // filters.
        getListData();
    }

    @Override
    protected int addItemHorizontalDecoration() {
        // Spacing passed to the base class for item decoration: 20 horizontal and 0 vertical.
        return 20;
    }

    @Override
    protected int addItemVerticalDecoration() {
        return 0;
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getOfficeApprovalList(mContext);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_all_approval_office;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void onRefreshData() {
        // The chained assignment sets all seven filters to the same empty string, so a refresh
        // shows the unfiltered list.
        sqr = depositoryId = typeId = proId = beginTime = endTime = state = "";
        getListData();
    }

    @Override
    protected void onLoadMoreData(int currentPage) {
        // Load-more keeps the current filters; the page that is sent comes from the inherited
        // index, not from currentPage.
        getListData();
    }

    @Override
    protected void onRetryData() {
        // Retry clears the filters the same way refresh does, so a failed filtered load is retried
        // without its query.
        sqr = depositoryId = typeId = proId = beginTime = endTime = state = "";
        getListData();
    }

    private void getListData() {
        RequestParams params = new RequestParams();
        params.put("page", index);
        params.put("pageSize", pageSize);
        // Fixed values sent with every query: useFlag true and output "0".
        params.put("useFlag", true);
        params.put("output", "0");
        params.put("borrower", sqr); //申请人
        params.put("depositoryId", depositoryId); //办公用品库Id
        params.put("typeId", typeId); //办公用品类别Id
        params.put("proId", proId); //办公用品Id
        params.put("grantStatus", state); //出库状态
        params.put("transBeginDate", beginTime); //领用开始时间
        params.put("transEndDate", endTime); //领用结束时间
        RequestGet("/officetransHistory/selTranshistoryByCond", params, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                // Items are cleared before the new ones are added, so each response replaces what
                // the list showed instead of adding to it.
                clearItems();
                JSONObject jsonObject = JSON.parseObject(data.toString());
                // The response is read as an object whose "obj" key holds an array; fastjson maps
                // each element onto OfficeApprovalDTO by field name.
                List<OfficeApprovalDTO> list = JSONArray.parseArray(jsonObject.getJSONArray("obj").toString(), OfficeApprovalDTO.class);
                ItemData newItemData = new ItemData();
                newItemData.addAll(list);
                fetchItems(newItemData);
            }

            // Nothing is done here on failure, and the filters and the page index stay as they
            // were.
            @Override
            public void onFailure(Object data) {
            }
        });
    }

    @Override
    public void doEvent(EvBase event) {
        // Only EvOffice events carrying the query action are handled; every other event falls
        // through unhandled.
        if (event instanceof EvOffice) {
            if (TextUtils.equals(event.getAction(), "action_query_office_approval_list")) { //刷新数据的事件
                // The page goes back to 1 so the filtered results start from their first page.
                index = 1;
                sqr = ((EvOffice) event).getOfficeQuery().getSqr();//申请人
                depositoryId = ((EvOffice) event).getOfficeQuery().getDepositoryId();//办公用品库Id
                typeId = ((EvOffice) event).getOfficeQuery().getTypeId();//办公用品类别Id
                proId = ((EvOffice) event).getOfficeQuery().getProId();//办公用品Id
                beginTime = ((EvOffice) event).getOfficeQuery().getBeginTime();//开始时间
                endTime = ((EvOffice) event).getOfficeQuery().getEndTime();//结束时间
                state = ((EvOffice) event).getOfficeQuery().getState();//状态
                getListData(); //刷新数据
            }
        }
    }

}

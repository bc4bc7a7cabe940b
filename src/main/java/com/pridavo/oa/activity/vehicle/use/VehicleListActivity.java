/*
 * Shows a list of vehicle usage records fetched in one request from
 * "/veHicleUsage/selectAllVeHicle". The first load sends blank filters. The search label opens
 * VehicleQueryActivity, which posts an EvFlowTree with action "action_get_params". doEvent stores
 * those filters and reloads, and refresh and retry then reuse them. Each successful response
 * replaces the whole list and offers no paging.
 */
package com.pridavo.oa.activity.vehicle.use;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.activity.base.BaseTListActivity;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class VehicleListActivity extends BaseTListActivity<EvFlowTree> {
    /**
     * Filters from the last search event; while it is null, getData sends the blank default set
     * instead.
     */
    private HashMap<String, String> params;
    /**
     * Read from the "title" extra in getIntentValue and shown in the title bar by bindView.
     */
    private String bdTitle;

    @BindView(R.id.tv_search)
    TextView tv_search;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_list;
    }

    @Override
    protected void bindView() {
        setBack(this::back);
        setTitlebarTitle(bdTitle);
        tv_search.setOnClickListener(v -> {
            startActivity(new Intent(VehicleListActivity.this, VehicleQueryActivity.class));
        });
        // On first bind no search event has arrived, so params is null and the blank filters are
        // sent.
        getData(params);
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getVehicleHistoryList(mContext);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    protected void onRefreshData() {
        // Refresh keeps the last search filters instead of resetting to the defaults.
        getData(params);
    }

    @Override
    protected void onLoadMoreData(int currentPage) {

    }

    @Override
    protected void onRetryData() {
        getData(params);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdTitle = bundle.getString("title");
    }

    /**
     * Copies every entry of the search map into request parameters unchanged, blank values
     * included.
     */
    private RequestParams getRequestParams(HashMap<String, String> param) {
        RequestParams params = new RequestParams();
        Set<String> keySet = param.keySet();
        for (String key : keySet) {
            params.put(key, param.get(key));
        }
        return params;
    }

    /**
     * Holds the same sixteen keys the query screen sends, all blank, so an unfiltered request has
     * the same shape as a filtered one.
     */
    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("vuStatusName", "");
        params.put("vId", "");
        params.put("vuDriver", "");
        params.put("applyStartTime", "");
        params.put("applyEndTime", "");
        params.put("vuUser1", "");
        params.put("vuDept1", "");
        params.put("beginDate", "");
        params.put("endDate", "");
        params.put("vuProposer1", "");
        params.put("vuOperator", "");
        params.put("vuReason", "");
        params.put("vuRemark", "");
        params.put("vuUser", "");
        params.put("vuProposer", "");
        params.put("vuDept", "");
        return params;
    }

    private void getData(HashMap<String, String> param) {
        RequestGet("/veHicleUsage/selectAllVeHicle", param == null ? getRequestParams() : getRequestParams(param), new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                // Old items are cleared before the new ones are added, so a reload replaces the
                // list rather than appending to it.
                clearItems();
                // Takes the "obj" array from the response object and maps each element to a
                // VerhicleHistoryDTO.
                List<VerhicleHistoryDTO> vehicleHistoryDTOList = JSON.parseArray(JSON.parseObject(object.toString()).getJSONArray("obj").toString(), VerhicleHistoryDTO.class);
                ItemData itemData = new ItemData();
                itemData.addAll(vehicleHistoryDTOList);
                // The whole result arrives in this one response, so the list is filled without a
                // load-more step.
                fetchItemsWithNoLoadMore(itemData);
            }

            @Override
            public void onFailure(Object object) {
                // The failure path does not clear the list; it only hands over to fetchNoItem.
                fetchNoItem();
            }
        });
    }

    @Override
    public void doEvent(EvFlowTree evFlowTree) {
        super.doEvent(evFlowTree);
        // Only "action_get_params" triggers a reload; the base class still sees every event first.
        if (TextUtils.equals(evFlowTree.getAction(), "action_get_params")) {
            // Stored so that later refresh and retry calls keep using these filters.
            params = evFlowTree.getParams();
            getData(params);
        }
    }

    @Override
    protected int addItemHorizontalDecoration() {
        return 20;
    }

    @Override
    protected int addItemVerticalDecoration() {
        return 0;
    }
}

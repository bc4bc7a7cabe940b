/*
 * Shows a list of records fetched from "/veHicleUsage/selectAllVeHicle" for the user whose id Cfg
 * stores under "userId". Binding, refresh and retry all run the same getData request. On success
 * getData empties the list and refills it with the rows parsed from the response's "obj" array.
 * The adapter is taken from the adapter pool, and rows are laid out vertically by a
 * LinearLayoutManager.
 */
package com.pridavo.oa.fragment.vehicleapply;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvTreeNode;
import com.pridavo.oa.fragment.base.BaseTListFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.vehicleapply.VerhicleHistoryDTO;
import com.pridavo.oa.utils.Cfg;

import java.util.List;

/**
 * The EvTreeNode type parameter only reaches doEvent, which passes the event straight to the base
 * class.
 */
public class VehicleHistoryFragment extends BaseTListFragment<EvTreeNode> {
    @Override
    public int getContentLayout() {
        return R.layout.fragment_verhicle_history;
    }

    /**
     * The list starts loading as soon as the views are bound, with no wait for a refresh gesture.
     */
    @Override
    protected void bindView() {
        getData();
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getVehicleHistoryList(mContext);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    /**
     * Refresh reruns the full request; since getData clears the items first, the result replaces
     * the list rather than adding to it.
     */
    @Override
    protected void onRefreshData() {
        getData();
    }

    @Override
    protected void onLoadMoreData(int loadItemCount) {
    }

    @Override
    protected void onRetryData() {
        getData();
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
    public void doEvent(EvTreeNode node) {
        super.doEvent(node);
    }

    /**
     * Every filter is sent as an empty string except vuProposer, which takes the id saved under
     * "userId" in Cfg, or an empty string when nothing is saved.
     */
    private void getData() {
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
        params.put("vuProposer", Cfg.loadStr("userId", ""));
        params.put("vuDept", "");

        RequestGet("/veHicleUsage/selectAllVeHicle", params, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // clearItems must run before fetchItems so a repeated load replaces the rows
                // instead of duplicating them; each element of the "obj" array becomes one
                // VerhicleHistoryDTO row.
                clearItems();
                JSONObject jsonObject = JSON.parseObject(response.toString());
                List<VerhicleHistoryDTO> list = JSONArray.parseArray(jsonObject.getJSONArray("obj").toString(), VerhicleHistoryDTO.class);
                ItemData itemData = new ItemData();
                itemData.addAll(list);
                fetchItems(itemData);
            }

            @Override
            public void onFailure(Object error) {
            }
        });
    }
}

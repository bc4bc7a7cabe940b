/*
 * Shows the vehicle-use requests that the administrative handler must deal with as a list without
 * paging. The "type" argument is read into bdType and sent as "sign" to /veHicleUsage/GetOperator.
 * It is also stamped onto each returned item with setMenuType. The list is loaded on bind, on
 * refresh, on retry, and when an EvBase with action "action_refresh_vehicle_admin_manage_list"
 * arrives. Each successful load clears the existing items first, so the list shows exactly the
 * latest server result.
 */
package com.pridavo.oa.fragment.vehicleapply;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalviro.adapter.DelegateAdapter;
import com.dalviro.adapter.ItemData;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvBase;
import com.pridavo.oa.fragment.base.BaseTListFragment;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.vehicleapply.VehicleAdminMangeDTO;

import java.util.List;

/**
 * 车辆申请管理列表-行政人员处理
 */
public class VehicleAdminManageFragment extends BaseTListFragment<EvBase> {

    /**
     * Set once from the "type" argument and used both as the request filter and as each item's
     * menu type. It is null when the arguments carry no "type" key.
     */
    private String bdType;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_vehicle_use_manage;
    }

    @Override
    protected int addItemVerticalDecoration() {
        return 0;
    }

    @Override
    protected int addItemHorizontalDecoration() {
        return 20;
    }

    @Override
    protected void getArgumentValue(Bundle arguments) {
        super.getArgumentValue(arguments);
        bdType = arguments.getString("type");
    }

    @Override
    protected void bindView() {
        // The first load happens as soon as the view is bound; no cached data is shown before it.
        getListData();
    }

    @Override
    protected DelegateAdapter createAdapter() {
        return getAdapterManagePool().getVehicleAdminManageList(mContext);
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
    protected void onLoadMoreData(int offset) {

    }

    @Override
    protected void onRetryData() {
        getListData();
    }

    @Override
    public void doEvent(EvBase ev) {
        super.doEvent(ev);
        // TextUtils.equals tolerates a null action, so events without an action are simply
        // ignored.
        if (TextUtils.equals(ev.getAction(), "action_refresh_vehicle_admin_manage_list")) {
            getListData();
        }
    }

    /**
     * 获取列表数据，每项记录当前菜单类型
     */
    private void getListData() {
        RequestParams params = new RequestParams();
        params.put("sign", bdType);
        RequestGet("/veHicleUsage/GetOperator", params, new RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // Items are cleared before the new ones are added, so a refresh replaces the list
                // instead of appending duplicates.
                clearItems();
                JSONObject jsonObj = JSON.parseObject(obj.toString());
                List<VehicleAdminMangeDTO> plist = JSONArray.parseArray(jsonObj.getJSONArray("obj").toString(),
                        VehicleAdminMangeDTO.class);
                // Each DTO records the bdType it was fetched under, so a row keeps its menu type
                // after it leaves this fragment.
                for (int i = 0; i < plist.size(); i++) {
                    plist.get(i).setMenuType(bdType);
                }
                ItemData itemData = new ItemData();
                itemData.addAll(plist);
                // Hands the whole batch to the base list fragment, which feeds the adapter from
                // createAdapter.
                fetchItems(itemData);
            }

            @Override
            public void onFailure(Object obj) {
            }
        });
    }
}

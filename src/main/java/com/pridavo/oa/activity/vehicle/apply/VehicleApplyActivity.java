/*
 * Hosts the vehicle-request screen as two swipeable tabs, one for a new request form and one for
 * the user's own request history, linked to a tab strip. The title comes from the launch bundle's
 * "title" extra, which getIntentValue stores so that bindView can show it.
 */
package com.pridavo.oa.activity.vehicle.apply;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BasePageAdapter;
import com.pridavo.oa.fragment.vehicleapply.VehicleFragment;
import com.pridavo.oa.fragment.vehicleapply.VehicleHistoryFragment;

/**
 * Description:申请用车
 */
public class VehicleApplyActivity extends BaseActivity {

    @BindView(R.id.xtl_vehicle_apply)
    XTabLayout xtlVehicleApply;
    @BindView(R.id.vp_vehicle_apply)
    ViewPager vpVehicleApply;

    /**
     * Title text from the launch bundle. It is null when the extra is absent, since that is what
     * Bundle.getString returns.
     */
    private String bdTitle;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_apply;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(bdTitle);
        BasePageAdapter pageAdapter = new BasePageAdapter(getSupportFragmentManager());
        pageAdapter.addItem("车辆申请", new VehicleFragment());
        pageAdapter.addItem("我的申请记录", new VehicleHistoryFragment());
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user swipes
        // away from it.
        vpVehicleApply.setOffscreenPageLimit(2);
        vpVehicleApply.setAdapter(pageAdapter);
        xtlVehicleApply.setupWithViewPager(vpVehicleApply);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdTitle = bundle.getString("title");
    }

}

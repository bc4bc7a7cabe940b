/*
 * Builds the department manager's vehicle-approval screen as three tabs. Each tab is a
 * VehicleDeptManageFragment given its tab index as a string "type" argument. The title comes from
 * the launch bundle's "title" extra, stored by getIntentValue for bindView.
 */
package com.pridavo.oa.activity.vehicle.deptManage;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BasePageAdapter;
import com.pridavo.oa.fragment.vehicleapply.VehicleDeptManageFragment;

/**
 * Description:用车部门管理
 */
public class VehicleDeptManageActivity extends BaseActivity {

    @BindView(R.id.xtb_vehicle_dept_manage)
    XTabLayout xtbVehicleDeptManage;
    @BindView(R.id.vp_vehicle_dept_manage)
    ViewPager vpVehicleDeptManage;

    private String title;

    @Override
    public int getContentLayout() {
        return R.layout.activity_vehicle_dept_manage;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(title);
        BasePageAdapter pageAdapter = new BasePageAdapter(getSupportFragmentManager());
        String[] titles = new String[]{"待批申请", "已准申请", "未准申请"};
        // The index doubles as the type: "0" for the first title, "1" for the second and "2" for
        // the third. Reordering the titles therefore also changes the type each tab's fragment
        // receives.
        for (int i = 0; i < titles.length; i++) {
            VehicleDeptManageFragment fragment = new VehicleDeptManageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", String.valueOf(i));
            fragment.setArguments(bundle);
            pageAdapter.addItem(titles[i], fragment);
        }

        // Tying the limit to the array length keeps all three fragments alive while the user
        // swipes between tabs.
        vpVehicleDeptManage.setOffscreenPageLimit(titles.length);
        vpVehicleDeptManage.setAdapter(pageAdapter);
        xtbVehicleDeptManage.setupWithViewPager(vpVehicleDeptManage);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        title = bundle.getString("title");
    }

}

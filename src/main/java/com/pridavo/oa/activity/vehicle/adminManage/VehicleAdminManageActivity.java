/*
 * Hosts a tabbed screen whose five pages are each a VehicleAdminManageFragment for one status
 * category; bindView builds the pager adapter from a fixed title array and links the tab strip to
 * the ViewPager. The title bar text comes from the launching bundle, and getIntentValue is the
 * only place title is assigned.
 */
package com.pridavo.oa.activity.vehicle.adminManage;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BasePageAdapter;
import com.pridavo.oa.fragment.vehicleapply.VehicleAdminManageFragment;

public class VehicleAdminManageActivity extends BaseActivity {

	@BindView(R.id.xtb_vehicle_use_manage)
	XTabLayout xtbVehicleUseManage;
	@BindView(R.id.vp_vehicle_use_manage)
	ViewPager vpVehicleUseManage;
	private String title;

	@Override
	public void bindView(Bundle savedInstanceState) {
		setBack(view -> back(view));
		setTitlebarTitle(title);
		BasePageAdapter adapter = new BasePageAdapter(getSupportFragmentManager());
		String[] titles = {"待批", "已准", "使用中", "未准请", "已结束"};
		for (int i = 0; i < titles.length; i++) {
			VehicleAdminManageFragment fragment = new VehicleAdminManageFragment();
			Bundle bundle = new Bundle();
			// The tab index is also the fragment's type argument, so the order of titles must
			// match the type codes; for example, the third tab gets "2".
			bundle.putString("type", String.valueOf(i));//0：待批,1:已准,2：使用中,3：未准请,4：已结束
			fragment.setArguments(bundle);
			adapter.addItem(titles[i], fragment);
		}
		// A limit equal to the page count keeps all five fragments alive while the user swipes, so
		// none is destroyed and reloaded.
		vpVehicleUseManage.setOffscreenPageLimit(titles.length);
		vpVehicleUseManage.setAdapter(adapter);
		xtbVehicleUseManage.setupWithViewPager(vpVehicleUseManage);
	}

	@Override
	protected void getIntentValue(Bundle bundle) {
		super.getIntentValue(bundle);
		title = bundle.getString("title");
	}

	@Override
	public int getContentLayout() {
		return R.layout.activity_vehicle_admin_manage;
	}
}

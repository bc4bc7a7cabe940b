/*
 * Hosts two tabbed list pages of office-supply approvals inside a ViewPager: pending requests and
 * the full request history. The title-bar text comes from the launching Bundle in getIntentValue,
 * which must run before bindView reads it.
 */
package com.pridavo.oa.activity.officesupplies.approval;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BasePageAdapter;
import com.pridavo.oa.fragment.officesupplies.approval.AllApprovalListFragment;
import com.pridavo.oa.fragment.officesupplies.approval.ToApprovalListFragment;

/**
 * 描述：办公用品审批管理，包含待批申请与申领记录查询两个标签页
 */
public class OfficeApprovalManageActivity extends BaseActivity {

    @BindView(R.id.xtb_office_manage)
    XTabLayout xtbOfficeManage;
    @BindView(R.id.vp_office_manage)
    ViewPager vpOfficeManage;

    private String title;
    @Override
    public void bindView(Bundle savedInstanceState) {

        setBack(view -> back(view));
        setTitlebarTitle(title);

        BasePageAdapter adapter = new BasePageAdapter(getSupportFragmentManager());
        // Tab labels and fragments are paired by array index, so the order here decides which
        // fragment each tab shows.
        String[] titles = new String[]{"待批申请", "申领记录查询"};
        adapter.addItem(titles[0], new ToApprovalListFragment());
        adapter.addItem(titles[1], new AllApprovalListFragment());
        // A limit equal to the page count, which is 2, keeps both fragments alive, so neither is
        // destroyed while the other is shown.
        vpOfficeManage.setOffscreenPageLimit(titles.length);
        vpOfficeManage.setAdapter(adapter);
        // The tab strip takes its tabs and labels from the pager's adapter, so the adapter is
        // attached first.
        xtbOfficeManage.setupWithViewPager(vpOfficeManage);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        title = bundle.getString("title");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_office_approval_manage;
    }

}

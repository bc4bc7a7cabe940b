/*
 * Lets the user pick office supplies on two tabbed pages, one for choosing by type and one for
 * searching by name, under a title passed in by the caller. getIntentValue stores the "title"
 * string. bindView puts that title in the title bar, builds a page adapter holding both fragments
 * and ties the tab strip to the pager.
 */
package com.pridavo.oa.activity.officesupplies;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BasePageAdapter;
import com.pridavo.oa.fragment.officesupplies.choosetype.ChooseOfficeTypeFragment;
import com.pridavo.oa.fragment.officesupplies.choosetype.SearchOfficeNameTypeFragment;

public class OfficeChooseTypeActivity extends BaseActivity {
    @BindView(R.id.xtl_office_choose)
    XTabLayout xtlOfficeChoose;
    @BindView(R.id.vp_office_choose)
    ViewPager vpOfficeChoose;

    private String bdTitle;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));
        setTitlebarTitle(bdTitle);
        BasePageAdapter adapter = new BasePageAdapter(getSupportFragmentManager());
        adapter.addItem("按类型选择", new ChooseOfficeTypeFragment());
        adapter.addItem("按名称搜索", new SearchOfficeNameTypeFragment());
        // A limit of 2 with two pages keeps both fragments alive while the user switches tabs.
        vpOfficeChoose.setOffscreenPageLimit(2);
        vpOfficeChoose.setAdapter(adapter);
        // This is called after setAdapter so the tab strip finds the adapter's pages when it
        // attaches.
        xtlOfficeChoose.setupWithViewPager(vpOfficeChoose);
    }

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        bdTitle=bundle.getString("title");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_office_choose_type;
    }
}

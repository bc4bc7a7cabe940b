/*
 * Hosts the address book screen: a ViewPager showing a single OrganizeFragment, with a title bar
 * button that opens the top level of the user's contact groups.
 */
package com.pridavo.oa.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.fragment.OrganizeFragment;

import java.util.ArrayList;
import java.util.List;

public class OrganizeListActivity extends BaseActivity {
    @BindView(R.id.tab_viewpager)
    ViewPager mViewPager;
    private String bdTitle;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private OrganizeFragment mOrganizeFragment;
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void getIntentValue(Bundle bundle) {
        super.getIntentValue(bundle);
        // Title is optional; an empty or missing value falls back to the default in bindView.
        bdTitle = bundle.getString("title");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_organize_list;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(view -> back(view));
        setTitlebarTitle(TextUtils.isEmpty(bdTitle) ? "通讯簿" : bdTitle);
        // groupId -1 and publicFlag 1 open MyContactGroupActivity at its top level, where groups
        // and ungrouped members are listed together.
        setTvRight1("我的分组", view -> startActivity(new Intent(mContext, MyContactGroupActivity.class)
                .putExtra("groupId", -1)
                .putExtra("publicFlag", 1)));
        //代码动态的方式添加一个Fragment
        mOrganizeFragment = new OrganizeFragment();
        mFragment.add(mOrganizeFragment);
        // The adapter serves pages straight from mFragment, so its page count is that list's size,
        // currently one.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed whenever the adapter
                // is notified, so pages are rebuilt instead of reused.
                return FragmentPagerAdapter.POSITION_NONE;
            }

            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.setCurrentItem(0);
    }
}

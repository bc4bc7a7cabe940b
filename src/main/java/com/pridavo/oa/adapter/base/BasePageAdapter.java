/*
 * Feeds a list of fragments, with optional tab titles, to a ViewPager through
 * FragmentPagerAdapter.
 */
package com.pridavo.oa.adapter.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BasePageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTabs = new ArrayList<>();

    public BasePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public BasePageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The given list is kept as is and not copied, so later addItem calls append to the
        // caller's list.
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so they line up only when every fragment
        // was added with the titled addItem. With no titles at all it returns null.
        return mTabs.size() == 0 ? null : mTabs.get(position);
    }

    public void addItem(Fragment fragment) {
        mFragmentList.add(fragment);
    }

    public void addItem(String title, Fragment fragment) {
        mFragmentList.add(fragment);
        mTabs.add(title);
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
    }
}

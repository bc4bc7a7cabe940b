// Stand-in for the XTabLayout library (com.androidkun.xtablayout), not served by Maven Central: only the members this app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * A tab strip: material's TabLayout, which gives setupWithViewPager (one tab per pager page,
 * titled by the adapter's page titles, kept in step with the pager).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the pinned-section addition to the Android-PullToRefresh library (com.handmark.pulltorefresh.library), not served by Maven Central: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh around a PinnedSectionListView. The app's listeners are typed on ListView
 * (OnRefreshListener&lt;ListView&gt;, getRefreshableView() into a ListView), so the refreshable view
 * is declared as a ListView; the one created is a PinnedSectionListView.
 */
public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new PinnedSectionListView(context, attrs);
        // Set it to this so it can be used in ListActivity/ListFragment, as PullToRefreshListView does
        lv.setId(android.R.id.list);
        return lv;
    }
}

// Stand-in for the pinned-section addition to the Android-PullToRefresh library (com.handmark.pulltorefresh.library), not served by Maven Central: only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose adapter marks some view types as section headers. While the list scrolls, the
 * header row of the section that the first visible row belongs to stays drawn at the top; the next
 * header pushes it up as it arrives.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter of a PinnedSectionListView: rows whose view type is pinned are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private PinnedSectionListAdapter mPinnedAdapter;
    /** The header row drawn at the top, and its adapter position (-1: none). */
    private View mPinnedView;
    private int mPinnedPosition = -1;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The rows may have moved or changed text, so the header view is built again.
            clearPinned();
        }

        @Override
        public void onInvalidated() {
            clearPinned();
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mPinnedAdapter != null) {
            mPinnedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mPinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
        if (mPinnedAdapter != null) {
            mPinnedAdapter.registerDataSetObserver(mDataObserver);
        }
        clearPinned();
        super.setAdapter(adapter);
    }

    private void clearPinned() {
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    private boolean isPinned(int position) {
        return mPinnedAdapter.isItemViewTypePinned(mPinnedAdapter.getItemViewType(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedAdapter == null || getChildCount() == 0) {
            return;
        }
        // List positions count the header views before the adapter's rows.
        int headers = getHeaderViewsCount();
        int count = mPinnedAdapter.getCount();
        int first = getFirstVisiblePosition() - headers;
        if (first < 0 || first >= count) {
            return;
        }
        int section = first;
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = mPinnedAdapter.getView(section, null, this);
            mPinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());

        // The next visible header pushes the pinned one up once it reaches its bottom edge.
        int pinnedHeight = mPinnedView.getMeasuredHeight();
        int offset = 0;
        int last = Math.min(getLastVisiblePosition() - headers, count - 1);
        for (int p = first + 1; p <= last; p++) {
            if (isPinned(p)) {
                View next = getChildAt(p + headers - getFirstVisiblePosition());
                int nextTop = next.getTop() - getPaddingTop();
                if (nextTop < pinnedHeight) {
                    offset = nextTop - pinnedHeight;
                }
                break;
            }
        }

        int saveCount = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

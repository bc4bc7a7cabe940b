/*
 * Adds drag-to-reorder and tap-to-remove to a ListView. A DOWN on a row's drag_handle makes
 * onInterceptTouchEvent take the gesture and startDrag snapshot the row into floatBitmap and hide
 * the real row. onTouchEvent then moves the snapshot, tracks the position under the finger and
 * scrolls near the edges, until UP or CANCEL calls stopDrag. dispatchDraw keeps the hidden row
 * matched to whichever view recycling gives it and paints the snapshot over the list. Remove taps
 * are caught earlier in dispatchTouchEvent, only while no drag runs.
 */
package com.pridavo.oa.widget.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.pridavo.oa.R;

/**
 * A ListView whose rows can be moved: pressing a row's drag_handle view lifts the row, which then
 * follows the finger, and letting go tells the DropListener where it went (the adapter moves the
 * item). A click on a row's click_remove view tells the RemoveListener which row to drop.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;

    private RemoveListener removeListener;

    /**
     * This flag only gates starting a drag; remove taps work either way.
     */
    private boolean dragEnabled = true;

    private final Paint floatPaint = new Paint();

    /**
     * The lifted row as drawn when it was picked up, or null while nothing is dragged.
     */
    private Bitmap floatBitmap;

    /**
     * The on-screen view now standing for the lifted row, hidden while dragging. It is null once
     * that row scrolls out of view.
     */
    private View srcView;

    /**
     * The adapter position the drag began at, passed to drop as from.
     */
    private int srcPos;

    /**
     * The adapter position under the finger, passed to drop as to. It keeps its last value while
     * the finger is over no row.
     */
    private int dragPos;

    /**
     * Top of the snapshot in list coordinates; it is always drawn at x 0.
     */
    private int floatTop;

    /**
     * Where in the lifted row the finger holds it.
     */
    private int grabOffset;

    /**
     * Set on each DOWN outside a drag to the row whose click_remove was hit, and reset on UP or
     * CANCEL.
     */
    private int removePos = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 200 out of 255 draws the snapshot slightly see-through.
        floatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A click on click_remove: pressed and let go within the same row's view.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Remove taps are tracked only while no drag is running.
        if (floatBitmap == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                int position = pointToPosition(x, y);
                removePos = hitsChild(position, R.id.click_remove, x, y) ? position : INVALID_POSITION;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && removePos != INVALID_POSITION) {
                int position = removePos;
                removePos = INVALID_POSITION;
                if (removeListener != null && pointToPosition(x, y) == position
                        && hitsChild(position, R.id.click_remove, x, y)) {
                    // The list forgets the press instead of taking it as an item click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    removeListener.remove(position);
                    return true;
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                removePos = INVALID_POSITION;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children, so its later events go to
        // onTouchEvent, where the drag is handled.
        if (dragEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            if (hitsChild(position, R.id.drag_handle, x, y)) {
                startDrag(position, y);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Subtracting grabOffset keeps the snapshot where the finger first took it, e.g. a
                // grab 20 px into the row with the finger at y 300 puts the top at 280.
                floatTop = y - grabOffset;
                // The hit test uses the horizontal middle, so only the vertical position matters.
                int position = pointToPosition(getWidth() / 2, y);
                if (position != INVALID_POSITION) {
                    dragPos = position;
                } else if (y < 0) {
                    dragPos = getFirstVisiblePosition();
                } else if (y > getHeight() || getChildCount() > 0 && y > getChildAt(getChildCount() - 1).getBottom()) {
                    dragPos = getLastVisiblePosition();
                }
                // Near the top or the bottom edge the list scrolls, so a row can go past the
                // screen.
                int edge = getHeight() / 6;
                if (y < edge) {
                    // Each move event near an edge scrolls half the snapshot's height over 50 ms,
                    // e.g. 48 px for a 96 px row.
                    smoothScrollBy(-floatBitmap.getHeight() / 2, 50);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy(floatBitmap.getHeight() / 2, 50);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // UP reports the drop; CANCEL only restores the row and does not call the
                // listener.
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        // While a drag runs every event is consumed, so ListView's own scrolling and clicks never
        // see it.
        return true;
    }

    private boolean hitsChild(int position, int id, int x, int y) {
        if (position == INVALID_POSITION) {
            return false;
        }
        // Child indices count from the first visible row, so the adapter position minus
        // getFirstVisiblePosition gives the child.
        View row = getChildAt(position - getFirstVisiblePosition());
        View target = row == null ? null : row.findViewById(id);
        if (target == null || target.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // The drawing rect is in the target's own coordinates. Offsetting it maps it into the
        // list's coordinates, which are the ones the event's x and y use.
        offsetDescendantRectToMyCoords(target, rect);
        return rect.contains(x, y);
    }

    private void startDrag(int position, int y) {
        srcView = getChildAt(position - getFirstVisiblePosition());
        // The snapshot keeps the row's look at pick-up time; later changes to the row do not show
        // in it.
        floatBitmap = Bitmap.createBitmap(srcView.getWidth(), srcView.getHeight(), Bitmap.Config.ARGB_8888);
        srcView.draw(new Canvas(floatBitmap));
        srcView.setVisibility(INVISIBLE);
        srcPos = position;
        dragPos = position;
        grabOffset = y - srcView.getTop();
        floatTop = srcView.getTop();
        // Keeps a scrolling parent from taking the gesture once the drag has begun.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    private void stopDrag(boolean drop) {
        if (srcView != null) {
            // srcView is null when the row had scrolled off screen.
            srcView.setVisibility(VISIBLE);
        }
        srcView = null;
        // Cleared before drop is called, so the listener sees the list already out of drag mode.
        // drop is called even when from equals to.
        floatBitmap = null;
        invalidate();
        if (drop && dropListener != null) {
            dropListener.drop(srcPos, dragPos);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (floatBitmap != null) {
            // Hide whichever view shows the lifted row now; views are reused as the list scrolls.
            View view = getChildAt(srcPos - getFirstVisiblePosition());
            if (view != srcView) {
                if (srcView != null) {
                    srcView.setVisibility(VISIBLE);
                }
                if (view != null) {
                    view.setVisibility(INVISIBLE);
                }
                srcView = view;
            }
        }
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // Drawn after the children so the snapshot sits on top of them.
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}

/*
 * Adds a fixed-thickness colored gap after every child of a RecyclerView. getItemOffsets reserves
 * the gap, below each row or to the right of each column, and onDraw paints the gap with the
 * paint's color. Both methods read the same orientation and pixel size.
 */
package com.dalviro.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid divider of size dp in color. With orientation VERTICAL (1) it runs below each row, with
 * HORIZONTAL (0) to the right of each column; size 0 adds nothing.
 */
public class BaseDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public BaseDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        // Converts dp to pixels. For example, 1 dp at density 2.75 rounds to 3 px.
        this.size = Math.round(size * context.getResources().getDisplayMetrics().density);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // RecyclerView.VERTICAL is 1; any other value is treated as horizontal.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is drawn for a zero size, and the offsets reserved are zero too.
        if (size == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // Fills exactly the strip reserved below the child, from its left edge to its
                // right edge.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                // Fills the strip reserved to the right of the child, over its full height.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}

/*
 * setAdapter reads the adapter's image list, sets the row and column counts, and rebuilds one
 * ImageView per shown image. onMeasure then turns the width given by the parent into square cells,
 * and onLayout places the children row by row. columnCount and rowCount from setAdapter drive both
 * later passes.
 */
package com.pridavo.oa.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * Shows up to nine attachment images in a grid: one image alone at two thirds of the width,
 * four in two rows of two, any other count in rows of three. Past nine, the ninth cell tells how
 * many more there are.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    /**
     * Three dp between cells, converted to pixels once.
     */
    private final int gridSpacing;

    private int columnCount;

    private int rowCount;

    private int gridWidth;

    private int gridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        List<Attachment> images = adapter.getImageInfo();
        int count = Math.min(images.size(), MAX_SIZE);
        // For example, 5 images give 3 columns and 2 rows, and 2 images give one row of 2. Four is
        // the exception and makes a 2 by 2 square.
        if (count == 4) {
            rowCount = 2;
            columnCount = 2;
        } else {
            columnCount = Math.min(count, 3);
            // (count + 2) / 3 rounds up, e.g. 7 gives 3 rows, 9 gives 3 and 0 gives 0.
            rowCount = (count + 2) / 3;
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = adapter.generateImageView(getContext());
            UtilsTool.imageload(getContext(), imageView, images.get(i).getFile_real_path());
            // Only the ninth cell gets a nonzero count, and only past nine images. With 12 images
            // it receives 3, and every other cell receives 0.
            if (imageView instanceof NineGridViewWrapper) {
                ((NineGridViewWrapper) imageView).setMoreNum(
                        i == MAX_SIZE - 1 && images.size() > MAX_SIZE ? images.size() - MAX_SIZE : 0);
            }
            addView(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (getChildCount() > 0) {
            if (getChildCount() == 1) {
                // A lone image takes two thirds of the inner width, e.g. 900 px gives 600.
                gridWidth = totalWidth * 2 / 3;
            } else {
                // Two gaps share the width with three cells, e.g. 900 px with 9 px spacing gives
                // 294 px cells.
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
            }
            gridHeight = gridWidth;
            // Rows plus the gaps between them plus padding, e.g. 2 rows of 294 with one 9 px gap
            // make 597 before padding. With no children the height stays 0.
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, with 4 images and 2 columns, index 2 goes to row 1, column 0.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridWidth + gridSpacing) * column;
            int top = getPaddingTop() + (gridHeight + gridSpacing) * row;
            // Cells are placed in this view's own coordinates, so l, t, r and b are not needed.
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }
}

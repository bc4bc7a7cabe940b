/*
 * Splits its height into 27 equal slots, one per entry in LETTERS, and maps each touch's Y
 * position to a slot. On down or move it shades the bar; when the slot changes, it shows the
 * letter and asks the getSelectIndex callback for a list position to jump to. On up or cancel it
 * clears the shade, the highlight and the letter popup. The list, popup TextView and callback are
 * each set separately and may be left null.
 */
package com.pridavo.oa.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条(#、A-Z)：手指按住或滑过某个字母时，在提示框里显示这个字母，
 * 并让列表跳到这个字母的分组(位置由 Adapter 的 getPositionForSection 给出，没有该分组则不动)。
 */
public class QuickAlphabeticBar extends View {

    /**
     * 由列表的 Adapter 实现：section 是字母的字符值('#' 为 35)，返回该分组第一行的位置，没有返回 -1
     */
    public interface getSelectIndex {
        int getPositionForSection(int section);
    }

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter; -1 means none and is restored on release.
     */
    private int mChoose = -1;
    private ListView mListView;
    private TextView mSelectCharTv;
    private getSelectIndex mSelectIndex;

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setQuickAlphabeticLv(ListView listView) {
        this.mListView = listView;
    }

    public void setSelectCharTv(TextView textView) {
        this.mSelectCharTv = textView;
    }

    public void setmSelectIndex(getSelectIndex selectIndex) {
        this.mSelectIndex = selectIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            // Centres the text vertically in its slot. Ascent is negative, so subtracting half of
            // ascent plus descent moves the baseline down from the slot's middle.
            float baseline = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a height of 540 gives 20 px slots, and y 45 maps to 2.25, truncated to 2, which
        // is B. A Y past the bottom gives 27 or more, which the range check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(Color.parseColor("#22000000"));
                // Acting only on a change means one jump per letter while the finger stays within
                // a slot.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    onLetterSelected(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                mChoose = -1;
                if (mSelectCharTv != null) {
                    mSelectCharTv.setVisibility(View.INVISIBLE);
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onLetterSelected(String letter) {
        if (mSelectCharTv != null) {
            mSelectCharTv.setText(letter);
            mSelectCharTv.setVisibility(View.VISIBLE);
        }
        if (mSelectIndex != null && mListView != null) {
            // The letter's char value serves as the section.
            int position = mSelectIndex.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                // Header views are added because adapter positions do not count them, while
                // ListView positions do.
                mListView.setSelection(position + mListView.getHeaderViewsCount());
            }
        }
    }
}

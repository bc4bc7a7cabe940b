package com.pridavo.oa.widget.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows hold a {@link ZSwipeItem}. A subclass inflates a new row in
 * generateView and binds it in fillValues; the row's swipe item is found by
 * getSwipeLayoutResourceId. A recycled row is closed before it is bound again, so it never shows
 * the actions of the item it held before.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /**
     * The id of the row's ZSwipeItem.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Inflates a new, empty row.
     */
    public abstract View generateView(int position, ViewGroup parent);

    /**
     * Binds the row to the item at position.
     */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = generateView(position, parent);
        } else {
            View swipe = row.findViewById(getSwipeLayoutResourceId(position));
            if (swipe instanceof ZSwipeItem) {
                ((ZSwipeItem) swipe).closeNow();
            }
        }
        fillValues(position, row);
        return row;
    }
}

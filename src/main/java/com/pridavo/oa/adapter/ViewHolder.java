/*
 * Generic row holder for list adapters: it inflates a layout once, tags the view with itself, and
 * caches child lookups by id so later binds skip findViewById.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, int layoutId) {
        this.mConvertView = View.inflate(context, layoutId, null);
        mConvertView.setTag(this);
        mViews = new SparseArray<View>();
    }

    /**
     * A non-null convertView must have come from this class, since its tag is cast back; layoutId
     * is then ignored, so each list should use a single layout.
     */
    public static ViewHolder newsInstance(View convertView, Context context, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public View getConverView() {
        return mConvertView;
    }

    // looks the child view up once and caches it by id
    public <T extends View> T getItemView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found caches null, which reads as a miss, so the lookup repeats on the
        // next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.append(viewId, view);
        }
        return (T) view;
    }


}

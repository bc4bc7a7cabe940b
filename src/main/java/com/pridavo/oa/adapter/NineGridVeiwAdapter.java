/*
 * Shows attachment images in a grid, each cell a square whose side is fixed when the adapter is
 * built. Type 1 fits three cells across the screen width after reserving a 92 dp margin; any other
 * type uses 80 dp cells. getView reuses each cell's holder and loads the image from the
 * attachment's stored path.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridavo.oa.R;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.utils.DisplayUtil;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class NineGridVeiwAdapter extends BaseAdapter {

    private Context context;
    private List<Attachment> mList;
    /**
     * Holds the screen width only briefly; after the constructor it is the side length of one
     * square cell, in pixels.
     */
    private int widthPixels;

    public NineGridVeiwAdapter(List<Attachment> mList, Context context, int type) {
        this.mList = mList;
        this.context = context;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        widthPixels = displayMetrics.widthPixels;

        if (type == 1) {
            // Integer division drops the remainder. If the margin comes to 276 px on a 1080 px
            // screen, each cell is (1080 - 276) / 3 = 268 px.
            widthPixels = (widthPixels - DisplayUtil.dip2px(context, 92)) / 3;
        } else {
            widthPixels = DisplayUtil.dip2px(context, 80);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_sns_gridview, parent, false);
            holder.iv = (ImageView) view.findViewById(R.id.sns_item_gv_iv);
            // The size is set once, when the cell is created. Recycled cells keep it, which works
            // because every cell has the same size.
            holder.iv.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, widthPixels));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        UtilsTool.imageload(context, holder.iv, mList.get(position).getFile_real_path());
        return view;
    }

    class ViewHolder {
        private ImageView iv;
    }


}

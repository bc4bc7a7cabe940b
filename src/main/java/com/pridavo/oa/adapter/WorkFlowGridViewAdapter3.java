/*
 * Shows department children in a grid, each cell pairing an image with the entry's sort name. The
 * list is fixed at construction, so later edits to that same list appear only after
 * notifyDataSetChanged. Recycled cells reuse the holder stored in their tag, and all cells load
 * the same image address taken from the "regUrl" setting.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.WorkDeptChildsBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class WorkFlowGridViewAdapter3 extends BaseAdapter {
    private Context mContext;
    private List<WorkDeptChildsBean> mList;

    public WorkFlowGridViewAdapter3(Context context, List<WorkDeptChildsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WorkDeptChildsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GViewHolder holder = null;
        if (convertView == null) {
            holder = new GViewHolder();
            // Inflated with a null parent, which is the reason for the InflateParams suppression
            // above.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fav_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.app_item_iv2);
            holder.tv = (TextView) convertView.findViewById(R.id.app_item_tv4);
            convertView.setTag(holder);
        } else {
            holder = (GViewHolder) convertView.getTag();
        }
        UtilsTool.imageload2(mContext, holder.iv, Cfg.loadStr("regUrl", "") + "/img/menu/.png");
        holder.tv.setText(mList.get(position).getSortName());
        return convertView;
    }

    public static class GViewHolder {

        ImageView iv;
        TextView tv;
    }
}

/*
 * Feeds a grid of new-workflow types, where each cell shows an image and the type's flow name. It
 * uses the same cell layout and holder reuse as the other workflow grids. The image address is
 * identical for every cell, built from the stored "regUrl" value, so cells differ only in their
 * text.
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
import com.pridavo.oa.model.WorkNewType;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class WorkFlowGridViewAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<WorkNewType.ObjBean> mList;

    public WorkFlowGridViewAdapter1(Context context, List<WorkNewType.ObjBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public List<WorkNewType.ObjBean> getmList() {
        return mList;
    }

    /**
     * Only swaps the list reference; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setmList(List<WorkNewType.ObjBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WorkNewType.ObjBean getItem(int position) {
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
            // No parent is passed to the inflater, hence the suppressed lint warning; layout
            // attributes on the item root that depend on a parent are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fav_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.app_item_iv2);
            holder.tv = (TextView) convertView.findViewById(R.id.app_item_tv4);
            convertView.setTag(holder);
        } else {
            holder = (GViewHolder) convertView.getTag();
        }
        UtilsTool.imageload2(mContext, holder.iv, Cfg.loadStr("regUrl", "") + "/img/menu/.png");
        holder.tv.setText(mList.get(position).getFlowName());
        return convertView;
    }

    public static class GViewHolder {

        ImageView iv;
        TextView tv;
    }
}

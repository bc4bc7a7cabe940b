/*
 * Feeds a grid of workflow entries, where each cell shows an image and the flow's name. Cells are
 * inflated from one layout, and each keeps its view holder in its tag so recycled cells skip the
 * lookups. Every cell loads the same image address, built from the saved "regUrl" setting, so only
 * the text differs between cells.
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
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.utils.Cfg;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class WorkFlowGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<WorkFlowBean> mList;

    public WorkFlowGridViewAdapter(Context context, List<WorkFlowBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public List<WorkFlowBean> getmList() {
        return mList;
    }

    /**
     * Replaces the backing list without redrawing, so the caller must call notifyDataSetChanged
     * for the grid to show the new entries.
     */
    public void setmList(List<WorkFlowBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WorkFlowBean getItem(int position) {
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
            // Inflated without a parent, which is why the InflateParams lint warning is
            // suppressed; attributes on the layout's root that need a parent are not applied.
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

/*
 * Fills a grid with one cell per UserSign, showing its name and an image whose resource id comes
 * from getCode(). Cells are recycled through a tagged GViewHolder. getItem is narrowed to return
 * UserSign, so callers need no cast.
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
import com.pridavo.oa.persenter.UserSign;

import java.util.List;

public class UserSignGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserSign> mList;

    public UserSignGridAdapter(Context context, List<UserSign> list) {
        mContext = context;
        mList = list;
    }

    public static class GViewHolder {
        ImageView iv;
        TextView tv;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public UserSign getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Silences the lint warning for inflating item_fav_grid with a null parent.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GViewHolder holder;
        View itemView;
        // A null convertView means a fresh cell; otherwise, the tag set on first inflation gives
        // back its holder.
        if (convertView == null) {
            holder = new GViewHolder();
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_fav_grid, null);
            holder.iv = (ImageView) itemView.findViewById(R.id.app_item_iv2);
            holder.tv = (TextView) itemView.findViewById(R.id.app_item_tv4);
            itemView.setTag(holder);
        } else {
            holder = (GViewHolder) convertView.getTag();
            itemView = convertView;
        }

        String st = mList.get(position).getSignName();
        holder.tv.setText(st);
        // getCode() goes to setImageResource, so it has to be a drawable resource id.
        holder.iv.setImageResource(mList.get(position).getCode());

        return itemView;
    }

}

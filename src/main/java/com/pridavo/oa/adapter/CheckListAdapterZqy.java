/*
 * Lists inspection records as lines of text, each a fixed Chinese label followed by a value from
 * the bean. The holder tags itself onto the row in its constructor, which lets recycled rows find
 * their views again.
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
import com.pridavo.oa.model.CheckInfoBeanZqy;

import java.util.List;

public class CheckListAdapterZqy extends BaseAdapter {

    private List<CheckInfoBeanZqy> mList;
    private Context mContext;

    public CheckListAdapterZqy(Context mContext, List<CheckInfoBeanZqy> mList) {
        this.mList = mList;
        this.mContext = mContext;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_check_list, null);
            // No separate setTag call is needed here, because the ViewHolder constructor already
            // attaches itself to v.
            holder = new ViewHolder(v);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        CheckInfoBeanZqy bean = mList.get(position);
        // The four labels read community name, inspector, inspection type and inspection time, and
        // each is placed before the bean's value.
        holder.normal1.setText("社区名称："+bean.getSubCommunity());
        holder.normal2.setText("巡检人员："+bean.getUserName());
        // The inspection-type line is hidden, although its text is still filled on every bind.
        holder.normal3.setVisibility(View.GONE);
        holder.normal3.setText("巡检类型："+bean.getCheckType());
        holder.normal4.setText("巡检时间："+bean.getCheckTime());
        // Set visible on each bind, so the time line shows whatever state the recycled row had
        // before.
        holder.normal4.setVisibility(View.VISIBLE);
        return v;
    }


    class ViewHolder {
        private TextView normal1,normal2,normal3,normal4;
        private ImageView iv;

        public ViewHolder(View view) {
            normal1 = (TextView) view.findViewById(R.id.item_clientmanage_normal1);
            normal2 = (TextView) view.findViewById(R.id.item_clientmanage_normal2);
            normal3 = (TextView) view.findViewById(R.id.item_clientmanage_normal3);
            normal4 = (TextView) view.findViewById(R.id.item_clientmanage_normal4);
            iv = (ImageView) view.findViewById(R.id.item_clientmanage_iv);
            view.setTag(this);
        }
    }

}

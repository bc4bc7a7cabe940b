/*
 * Shows who has read an item as rows of user name and read time, reusing inflated rows through a
 * ViewHolder kept in each view's tag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.ReadOrUnReadBean;

import java.util.List;

public class ReadOrUnReadAdapter extends BaseAdapter {
    Context mContext;
    List<ReadOrUnReadBean.DataBean> mReadList;

    public ReadOrUnReadAdapter(Context mContext, List<ReadOrUnReadBean.DataBean> mReadList) {
        this.mContext = mContext;
        this.mReadList = mReadList;
    }

    @Override
    public int getCount() {
        return mReadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mReadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it here, because the list attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_readorunread_layout, parent, false);
            holder.readName = (TextView) convertView.findViewById(R.id.text_readname);
            holder.readTime = (TextView) convertView.findViewById(R.id.text_readtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The read date is shown as given, after a fixed label.
        holder.readTime.setText("已读时间：" + mReadList.get(position).getReadDate());
        holder.readName.setText(mReadList.get(position).getUserName());
        return convertView;
    }

    class ViewHolder {
        TextView readName, readTime;
    }
}

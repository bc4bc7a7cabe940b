/*
 * Lists Attachment entries by seal name, one text row each, inflated from item_file_form and
 * reusing the cached TextView through a ViewHolder tag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.Attachment;

import java.util.List;

/**
 * 远章使用展开
 */
public class SealListAdapter extends BaseAdapter {
    /**
     * Caller-owned list read on every getCount, getItem and getView call; it must not be null.
     */
    private List<Attachment> sealUrl;
    private Context mContext;

    public SealListAdapter(Context context, List<Attachment> sealUrl) {
        this.sealUrl = sealUrl;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return sealUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return sealUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Because it is inflated with a null parent, the root layout parameters in
            // item_file_form are not applied from the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file_form, null);
            holder.file_name = (TextView) convertView.findViewById(R.id.file_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.file_name.setText(sealUrl.get(position).getSealName());
        return convertView;
    }

    class ViewHolder {
        TextView file_name;
    }
}

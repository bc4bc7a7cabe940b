/*
 * Lists plain strings, one per row, each shown in the file_name text view of the item_file_form
 * layout. The string list is held by reference, so getCount and getItem reflect its current
 * contents, and it must not be null.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;

import java.util.List;

public class TypeListAdapter extends BaseAdapter {

    private List<String> typeName;
    private Context mContext;

    public TypeListAdapter(Context context, List<String> typeName) {
        this.typeName = typeName;
        mContext = context;
    }

    @Override
    public int getCount() {
        return typeName.size();
    }

    @Override
    public Object getItem(int position) {
        return typeName.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated without a parent and then recycled through the tagged holder; only
            // the text changes on each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_file_form, null);

            holder.file_name = (TextView) convertView.findViewById(R.id.file_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.file_name.setText(typeName.get(position));

        return convertView;
    }

    class ViewHolder {
        TextView file_name;
    }
}

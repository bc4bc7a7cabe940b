/*
 * Shows label and value pairs of counts, one item_info_count_type row each, and reuses recycled
 * rows through a tagged holder.
 */
package com.pridavo.oa.adapter.cahe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.InfoSendCountBean;

import java.util.List;

public class InfoCountAdapter extends BaseAdapter {

    private List<InfoSendCountBean> mlist;
    private Context mContext;
    public InfoCountAdapter(Context context, List<InfoSendCountBean> list) {
        mlist = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating against parent without attaching keeps the row's layout parameters and
            // leaves attachment to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_count_type,
                    parent, false);

            holder.info_type_lable = (TextView) convertView.findViewById(R.id.info_type_lable);
            holder.info_type_value = (TextView) convertView.findViewById(R.id.info_type_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.info_type_lable.setText(mlist.get(position).getLable());
        // Both text views are rewritten on every call, so a recycled row never keeps the label or
        // value of the item it showed before.
        holder.info_type_value.setText(mlist.get(position).getValue());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the two text views found once per inflated row.
     */
    class ViewHolder {
        TextView info_type_lable,info_type_value;
    }
}

/*
 * Shows pollution report rows in a ListView: each item_info row gets the source name, location,
 * patrol user and report time as labelled text.
 */
package com.pridavo.oa.adapter.cahe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.AirWrBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class AirListAdapter extends BaseAdapter {

    private List<AirWrBean.DataBean> mList;
    private Context context;

    public AirListAdapter(Context context, List<AirWrBean.DataBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A row is inflated and its four text views are looked up only when no recycled view is
        // given. The holder is stored as the view's tag so the else branch can reuse those
        // lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info,
                    parent, false);

            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.text1.setText("污染源名称：" + mList.get(position).getPollutionName());
        holder.text2.setText("污染源位置：" + mList.get(position).getPollutionLocation());
        holder.text3.setText("巡查人员：" + mList.get(position).getPatrolUser());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The report time goes through Long.valueOf and is formatted as milliseconds since the
        // epoch in the device's default time zone. If it is a string that is not a decimal number,
        // Long.valueOf throws NumberFormatException and the row fails to draw.
        String datetext = sdf.format(Long.valueOf(mList.get(position).getReportTime()));

        holder.text4.setText("填报时间：" + datetext);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView text1,text2,text3,text4;
    }
}

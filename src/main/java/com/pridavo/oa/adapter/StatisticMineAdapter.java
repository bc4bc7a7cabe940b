/*
 * Lists attendance statistics from a JSONArray, one row per object, with its sname, a time line
 * and a colored marker. setArray swaps the array and refreshes the list. The array must not be
 * null, because getCount reads its size directly.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.R;

/**
 * 考教统计
 */
public class StatisticMineAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private JSONArray array;
    public StatisticMineAdapter(Context context,JSONArray array) {
        this.array=array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the array by reference and asks the list to redraw.
     */
    public void setArray(JSONArray array){
        this.array=array;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_statistic_mine, parent, false);
            holder.icon = (TextView) convertView.findViewById(R.id.statistic_mine_icon);
            holder.name = (TextView) convertView.findViewById(R.id.statistic_mine_name);
            holder.time = (TextView) convertView.findViewById(R.id.statistic_mine_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject json=array.getJSONObject(position);
        holder.name.setText(json.getString("sname"));
        // The time line joins the num and type fields with no separator, so num "3" and type "X"
        // give "3X".
        holder.time.setText(json.getString("num")+json.getString("type"));

        // State "0" gets background #FAB35F and any other non-null state gets #7A87C4; a missing
        // state throws on equals.
        if (json.getString("state").equals("0"))
        holder.icon.setBackgroundColor(Color.parseColor("#FAB35F"));
        else
            holder.icon.setBackgroundColor(Color.parseColor("#7A87C4"));
        return convertView;
    }

    class ViewHolder {
        private TextView icon, name,time;
    }
}

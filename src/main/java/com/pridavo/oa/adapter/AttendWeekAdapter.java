/*
 * Shows one row per weekday with a checkbox whose state comes from a map shared with the caller.
 * Day names are indexed from zero while the map is keyed from one, so the row at position p reads
 * key p + 1.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridavo.oa.R;

import java.util.HashMap;

public class AttendWeekAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    String[] weekDays;
    /**
     * Keys run from 1 to weekDays.length and each one must be present, because getView unboxes the
     * value directly and a missing key fails.
     */
    private HashMap<Integer, Boolean> isSelected;

    @Override
    public int getCount() {

        // One row for each entry of the day-name array.
        return weekDays.length;
    }

    public AttendWeekAdapter(Context context, String[] weekDays, HashMap<Integer, Boolean> isSelected) {
        inflater = LayoutInflater.from(context);
        this.weekDays = weekDays;
        this.isSelected = isSelected;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the whole selection map for any position, not a value for that day.
        return isSelected;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * 这里的参数position是进行适配的对象集合的循环对象
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_attend_week,
                    null);
            holder.tv_week = (TextView) convertView.findViewById(R.id.tv_weeks);
            holder.cb_ischeck = (CheckBox) convertView.findViewById(R.id.cb_ischeck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 reads key 1, and row 6 reads key 7.
        holder.cb_ischeck.setChecked(isSelected.get(position + 1));
        holder.tv_week.setText(weekDays[position]);
        return convertView;
    }

    private final class ViewHolder {
        TextView tv_week;
        CheckBox cb_ischeck;
    }


}

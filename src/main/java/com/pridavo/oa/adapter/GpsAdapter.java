/*
 * Lists PoiItem entries, each with a checkbox whose state is read from a separate Boolean list at
 * the same index. Both lists are held by reference, and mBooleans must have an entry for every
 * index of mList.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.pridavo.oa.R;

import java.util.ArrayList;
import java.util.List;

public class GpsAdapter extends BaseAdapter {
    private List<PoiItem>mList;
    /**
     * Parallel to mList: entry i holds the checked state for row i.
     */
    private ArrayList<Boolean> mBooleans;
    private LayoutInflater mInflater;
    public GpsAdapter(Context context,List<PoiItem>list,ArrayList<Boolean> booleans){
        mInflater=LayoutInflater.from(context);
        mList=list;
        mBooleans=booleans;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder h;
        if (v == null) {
            h = new ViewHolder();
            v = mInflater.inflate(R.layout.item_checkleft_list, parent, false);
            h.name = (TextView) v.findViewById(R.id.tv_chooseitem_name);
            h.checkBox = (CheckBox) v.findViewById(R.id.checkBox1);
            v.setTag(h);
        } else {

            h = (ViewHolder) v.getTag();
        }
        // The row label is whatever PoiItem.toString returns.
        h.name.setText(mList.get(position).toString());
        // The Boolean is unboxed for setChecked, so a null entry throws a NullPointerException.
        h.checkBox.setChecked(mBooleans.get(position));
        return v;

    }
    class ViewHolder {
        TextView name;
        CheckBox checkBox;
    }
}

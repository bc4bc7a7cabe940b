package com.pridavo.oa.adapter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView适配器基类: 子类给出行布局、创建holder并绑定数据, 行通过holder复用
 */
public abstract class PBaseAdapter<T> extends BaseAdapter implements IBaseAdapter<BaseViewHolder> {

    protected Context context;
    /**
     * The list handed in by the caller; it is kept, not copied, so the caller changes it and then
     * calls notifyDataSetChanged().
     */
    protected List<T> list;

    public PBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getContentLayout(), parent, false);
            holder = getHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }
}

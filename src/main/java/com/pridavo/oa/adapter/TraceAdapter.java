package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.TraceBean;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * 轨迹查询列表: one row per person and day, with avatar, name, department and date. The list is
 * the caller's own, so it changes it and then calls notifyDataSetChanged().
 */
public class TraceAdapter extends BaseAdapter {
    private Context mContext;
    private List<TraceBean> mList;
    private LayoutInflater mInflater;

    public TraceAdapter(Context context, List<TraceBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_trace_query, parent, false);
            h.avatar = (ImageView) convertView.findViewById(R.id.iv_trace_avatar);
            h.name = (TextView) convertView.findViewById(R.id.tv_trace_name);
            h.dept = (TextView) convertView.findViewById(R.id.tv_trace_dept);
            h.time = (TextView) convertView.findViewById(R.id.tv_trace_time);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        TraceBean bean = mList.get(position);
        h.name.setText(bean.getName());
        h.dept.setText(bean.getDname());
        h.time.setText(bean.getTime());
        UtilsTool.imageload_Circle(mContext, h.avatar, bean.getAvatar(), bean.getName(), bean.getUid());
        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView dept;
        TextView time;
    }
}

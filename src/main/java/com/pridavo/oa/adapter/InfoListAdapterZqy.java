/*
 * Shows each ObjBean in a recycled row as four labelled lines: title, filing department, filing
 * user and creation time. The creation time is turned from a millisecond value into a formatted
 * date string.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.InfoSendBeanZqy;

import java.text.SimpleDateFormat;
import java.util.List;

public class InfoListAdapterZqy extends BaseAdapter {
    private List<InfoSendBeanZqy.ObjBean> beanList;
    private Context context;

    public InfoListAdapterZqy(Context mContext, List<InfoSendBeanZqy.ObjBean> list) {
        beanList = list;
        context = mContext;
    }

    /**
     * 获取某一位置的数据
     */
    @Override
    public Object getItem(int position) {
        return beanList.get(position); //返回某一行的对应数据
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view and ViewHolder are created only when there is no view to reuse; otherwise the
        // holder is taken from the tag.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_info, parent, false);

            viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
            viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
            viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Every text is set on every bind, so reused rows never keep an earlier row's values.
        viewHolder.text1.setText("标题：" + beanList.get(position).getTitle());
        viewHolder.text2.setText("填报部门：" + beanList.get(position).getDeptName());
        viewHolder.text3.setText("填报人" + beanList.get(position).getUserName());
        // A new formatter is built for each bind, using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Long.valueOf turns the create time into a Long, which DateFormat.format reads as
        // milliseconds since the epoch; for example 1000 formats as 1970-01-01 00:00:01 in UTC.
        String datetext = sdf.format(Long.valueOf(beanList.get(position).getCreateTime()));
        viewHolder.text4.setText("填报时间：" + datetext);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
    }
}

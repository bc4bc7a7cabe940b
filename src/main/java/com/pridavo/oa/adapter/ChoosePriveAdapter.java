/*
 * Shows a list of UserActorBean entries, each as its privilege name beside a checkbox whose tick
 * comes from the bean's mclick flag. The adapter never writes to the beans or listens to the
 * checkbox, so the list is the only source of checked state and a change appears only after the
 * rows are drawn again.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.UserActorBean;

import java.util.List;

// 选择权限的Adapter

public class ChoosePriveAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept as given by the constructor; getCount, getItem and getView all read it directly.
     */
    private List<UserActorBean> mList;


    /**
     * 构造器
     * @param context
     * @param mList
     */
    public ChoosePriveAdapter(Context context,List<UserActorBean> mList) {
        this.mList = mList;
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout params of the row's root from the XML are not
            // applied.
            convertView = View.inflate(context, R.layout.item_checkleft_list, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_chooseitem_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mList.get(position).getPrivName());
        // Set on every bind so a recycled row never keeps the previous row's tick.
        holder.checkBox.setChecked(mList.get(position).getMclick());
        return convertView;
    }

    /**
     * 列表项的控件
     */
    class ViewHolder {
        private CheckBox checkBox;
        private TextView textView;
    }

}

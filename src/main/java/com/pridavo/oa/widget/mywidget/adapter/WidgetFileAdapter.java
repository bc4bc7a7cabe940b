/*
 * Shows file entries as two-line rows, with the subject on top and the send time below, reusing
 * each row view through a holder kept in its tag.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.FileKnowBean;

import java.util.List;

public class WidgetFileAdapter extends BaseAdapter {
    private Activity mContext;
    private List<FileKnowBean> mBeans;

    public WidgetFileAdapter(Activity mContext, List<FileKnowBean> mBeans) {
        this.mContext = mContext;
        this.mBeans = mBeans;
    }

    @Override
    public int getCount() {
        // Returns the list size; an empty list gives 0, and the list must not be null.
        return mBeans.size() == 0 ? 0 :mBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return mBeans.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout parameters from the XML are not
            // applied and the list supplies its own.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_item_file_list, null);
            holder = new ViewHolder();
            holder.from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row shows only the current entry.
        holder.from_nameText.setText(mBeans.get(position).getSubject());
        holder.contentText.setText(mBeans.get(position).getSendTime());
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
       TextView from_nameText,contentText;
    }
}

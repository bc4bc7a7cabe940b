package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.MessageCenterBean;

import java.util.List;

/**
 * 消息中心快捷入口宫格 (shown when there are no messages). Each shortcut's code picks its icon and
 * name; a code without one shows the code itself. getItem returns the MessageCenterBean, which
 * the screen reads on click.
 */
public class MessageCenterFastPagerAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageCenterBean> mList;
    private LayoutInflater mInflater;

    public MessageCenterFastPagerAdapter(Context context, List<MessageCenterBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_message_center_fast, parent, false);
            h.icon = (ImageView) convertView.findViewById(R.id.iv_fast_icon);
            h.name = (TextView) convertView.findViewById(R.id.tv_fast_name);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        String code = mList.get(position).getCode();
        int icon = R.drawable.message_fast_default;
        String name = code;
        switch (code) {
            case "email":
                icon = R.drawable.message_fast_email;
                name = mContext.getString(R.string.message_fast_email);
                break;
            case "qingjia":
                icon = R.drawable.message_fast_qingjia;
                name = mContext.getString(R.string.message_fast_qingjia);
                break;
            case "jiaban":
                icon = R.drawable.message_fast_jiaban;
                name = mContext.getString(R.string.message_fast_jiaban);
                break;
            case "calendar":
                icon = R.drawable.message_fast_calendar;
                name = mContext.getString(R.string.message_fast_calendar);
                break;
            case "diary":
                icon = R.drawable.message_fast_diary;
                name = mContext.getString(R.string.message_fast_diary);
                break;
            case "notes":
                icon = R.drawable.message_fast_notes;
                name = mContext.getString(R.string.message_fast_notes);
                break;
        }
        h.icon.setImageResource(icon);
        h.name.setText(name);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}

package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.WebViewOperateMenuBean;

import java.util.List;

/**
 * 网页操作菜单的宫格: each cell shows the item's icon above its name.
 */
public class WebViewOperateMenuAdapter extends BaseAdapter {
    private List<WebViewOperateMenuBean> mList;
    private LayoutInflater mInflater;

    public WebViewOperateMenuAdapter(Context context, List<WebViewOperateMenuBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_webview_operate_menu, parent, false);
            h.icon = (ImageView) convertView.findViewById(R.id.iv_menu_icon);
            h.name = (TextView) convertView.findViewById(R.id.tv_menu_name);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        WebViewOperateMenuBean bean = mList.get(position);
        h.icon.setImageResource(bean.getIcon());
        h.name.setText(bean.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}

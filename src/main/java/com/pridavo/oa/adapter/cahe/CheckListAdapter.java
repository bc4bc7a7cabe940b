/*
 * Lists inspection records in item_check_list rows, writing grid name, inspector and inspection
 * time into the row's text views. The inspection type text is set but kept hidden.
 */
package com.pridavo.oa.adapter.cahe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.CheckInfoBean;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {

    private List<CheckInfoBean> mList;
    private Context mContext;
    public CheckListAdapter(Context context, List<CheckInfoBean> list) {
        mList = list;
        this.mContext = context;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied; the lint warning for that is suppressed on the method.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_list, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CheckInfoBean bean = mList.get(position);
        holder.normal1.setText("网格名称：" + bean.getGridName());
        holder.normal2.setText("巡检人员：" + bean.getUserName());
        // Visibility is set on every bind, not just on inflate, so a recycled row always ends with
        // the type hidden and the time shown.
        holder.normal3.setVisibility(View.GONE);
        holder.normal3.setText("巡检类型：" + bean.getCheckType());
        holder.normal4.setText("巡检时间：" + bean.getCheckTime());
        holder.normal4.setVisibility(View.VISIBLE);

        return convertView;
    }

    class ViewHolder {
        private TextView normal1, normal2, normal3, normal4;
        private ImageView iv;

        /**
         * Looks up the row's views once and tags itself on the view, which is how the reuse branch
         * of getView gets it back with getTag.
         */
        public ViewHolder(View convertView) {
            normal1 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal1);
            normal2 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal2);
            normal3 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal3);
            normal4 = (TextView) convertView.findViewById(R.id.item_clientmanage_normal4);
            iv = (ImageView) convertView.findViewById(R.id.item_clientmanage_iv);
            convertView.setTag(this);
        }
    }
}

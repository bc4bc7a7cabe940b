/*
 * Lists submitted events using the same item_check_list row as the inspection list, showing
 * submitter, grid name and submission time in the first three text views.
 */
package com.pridavo.oa.adapter.cahe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.cahe.EventInfoBean;
import com.pridavo.oa.utils.DateUtils;

import java.util.List;

public class EventListAdapter extends BaseAdapter {

    private List<EventInfoBean> mList;
    private Context mContext;
    public EventListAdapter(Context context, List<EventInfoBean> list) {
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
            // A null parent at inflate time drops the layout's root layout parameters, which is
            // why InflateParams is suppressed.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_list, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventInfoBean bean = mList.get(position);
        // The submitter falls back to the user name when the creator name is null or empty; for
        // example, a creator name of "" shows the user name instead.
        if (TextUtils.isEmpty(bean.getCreaterName())) {
            holder.normal1.setText("提交人：" + bean.getUserName());
        } else {
            holder.normal1.setText("提交人：" + bean.getCreaterName());
        }
        holder.normal2.setText("所属网格：" + bean.getGridName());
        // The event time is turned into its string form before DateUtils.formatDate sees it, so
        // the shown text is whatever that helper makes of that string.
        holder.normal3.setText("提交时间：" + DateUtils.formatDate(String.valueOf(bean.getEventTime())));
        return convertView;
    }

    class ViewHolder {
        private TextView normal1, normal2, normal3, normal4;
        private ImageView iv;

        /**
         * Tagging the view with this holder in the constructor is what lets recycled rows skip the
         * findViewById calls.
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

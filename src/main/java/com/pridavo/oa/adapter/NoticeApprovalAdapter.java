/*
 * Shows a list of users for notice approval, each with a name and a radio button that mirrors the
 * item's select flag. getView reuses a holder for each row and sets both the checked and the
 * clickable state from that flag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.NoticeApprovalBean;

import java.util.List;

public class NoticeApprovalAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoticeApprovalBean.ObjBean> beanList;

    public NoticeApprovalAdapter(Context context, List<NoticeApprovalBean.ObjBean> beanList) {
        this.beanList = beanList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so inflate does not apply layout params from the row's
            // root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_langu, null);
            holder.lan_tv = (TextView) convertView.findViewById(R.id.lan_tv);
            holder.lan_button = (RadioButton) convertView.findViewById(R.id.lan_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lan_tv.setText(beanList.get(position).getUserName());
        // Both branches set clickable and checked, so a recycled row never keeps another user's
        // state. A selected row's button is clickable and an unselected one is not; no listener is
        // set here.
        if (beanList.get(position).getSelect()){
            holder.lan_button.setClickable(true);
            holder.lan_button.setChecked(true);
        }else{
            holder.lan_button.setClickable(false);
            holder.lan_button.setChecked(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView lan_tv;
        RadioButton lan_button;
    }
}

/*
 * Lists saved Wi-Fi entries, each with a name, a checkbox and a label marking the network the
 * device is on now. Each entry's router MAC is compared with the MAC given at construction. Row
 * views are reused through a holder stored in the view's tag.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.AttendWIFIBean;

import java.util.List;

public class AttendWIFIAdapter extends BaseAdapter {
    private List<AttendWIFIBean> listWifiBeans;
    private Context context;
    /**
     * MAC of the router currently connected; each entry is matched against it to decide whether
     * the current-network label shows.
     */
    private String netMac;


    public AttendWIFIAdapter(List<AttendWIFIBean> listWifiBeans, Context context,String netMac) {

        this.listWifiBeans = listWifiBeans;
        this.context = context;
        this.netMac = netMac;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (listWifiBeans != null && listWifiBeans.size() != 0) {
            return listWifiBeans.size();
        }
        return 0;
    }

    @Override
    public AttendWIFIBean getItem(int position) {
        return listWifiBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_attend_wifi, parent,
                    false);
            // The holder constructor stores itself as the view's tag, which the recycle branch
            // reads back.
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(listWifiBeans.get(position).getWifi_name());
        // The match is exact and case-sensitive, and the entry's MAC must not be null.
        if (listWifiBeans.get(position).getRoute_Mac().equals(netMac)){
            viewHolder.tv_useWIFI_now.setText(context.getString(R.string.currentWifi));
            viewHolder.tv_useWIFI_now.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the label's space, so names line up across rows.
            viewHolder.tv_useWIFI_now.setVisibility(View.INVISIBLE);
        }
        // The checkbox follows the bean's checked flag on each bind, replacing any state left by a
        // recycled row.
        viewHolder.cb_choice.setChecked(listWifiBeans.get(position).isBl_isCheak());
        return view;
    }

    final class ViewHolder {
        private TextView tv_name;
        private TextView tv_useWIFI_now;
        private CheckBox cb_choice;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_useWIFI_now = (TextView) view.findViewById(R.id.tv_useWIFI_now);
            cb_choice = (CheckBox) view.findViewById(R.id.cb_choice);
            view.setTag(this);
        }
    }

}

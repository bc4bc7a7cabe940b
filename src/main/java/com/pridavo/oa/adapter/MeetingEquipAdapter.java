/*
 * Lists meeting equipment by name with a checkbox that mirrors each entry's select flag. When the
 * three-argument constructor is given IsHide true, every row's checkbox is hidden. setList swaps
 * the list and redraws it.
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
import com.pridavo.oa.model.MeetingEquipBean;

import java.util.List;

/**
 * 会议设备列表适配
 *
 */
public class MeetingEquipAdapter extends BaseAdapter {
    private List<MeetingEquipBean> meetingEquipBeen;
    private Context mContext;
    /**
     * Set only by the three-argument constructor and never changed afterwards, so every row of one
     * adapter agrees on whether checkboxes are hidden; the two-argument constructor leaves it
     * false.
     */
    private  boolean IsHide;

    public MeetingEquipAdapter(Context context, List<MeetingEquipBean> list) {
        meetingEquipBeen = list;
        mContext = context;
    }
    public MeetingEquipAdapter(Context context, List<MeetingEquipBean> list,boolean IsHide) {
        meetingEquipBeen = list;
        mContext = context;
        this.IsHide=IsHide;
    }
    /**
     * Replaces the list reference and triggers a redraw at once.
     */
    public void setList(List<MeetingEquipBean> list){
        meetingEquipBeen=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return meetingEquipBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingEquipBeen.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder viewHolder;
        if (v == null) {
            viewHolder = new ViewHolder();
            // A null parent means the layout_ attributes on the item's root are not applied.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_company_list, null);

            viewHolder.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            viewHolder.deviceName = (TextView) v.findViewById(R.id.company);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.deviceName.setText(meetingEquipBeen.get(position).getEquipmentName());
        // Only ever hides the checkbox; because IsHide is fixed per adapter, no reused row needs
        // to be made visible again.
        if(IsHide){
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The checked state is set on every bind, even when the checkbox is hidden, so reused rows
        // never keep a stale check.
        if (meetingEquipBeen.get(position).getSelect()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return v;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }


    class ViewHolder {
        TextView deviceName;
        CheckBox checkBox;
    }
}

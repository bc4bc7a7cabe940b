/*
 * Presents a list of LeaveTypeModel items as checkbox rows, labelled with each leave type and
 * checked only when its code is "1". It keeps the caller's list reference rather than a copy and
 * reuses the same row layout as the other leave adapters.
 */
package com.pridavo.oa.widget.AIWidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.AIWidget.model.LeaveTypeModel;

import java.util.List;

public class leaveTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<LeaveTypeModel> leaveTypeModelList;

    public leaveTypeAdapter(Context mContext,List<LeaveTypeModel> leaveTypeModelList){
        this.mContext = mContext;
        this.leaveTypeModelList =leaveTypeModelList;
    }

    @Override
    public int getCount() {
        return leaveTypeModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return leaveTypeModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Recycled rows reuse the CheckBox stored in the ViewHolder tag, so only new rows inflate
        // and look up the view.
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_widget_leavetype,viewGroup,false);
            holder.checkBox = (CheckBox)view.findViewById(R.id.check1);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        holder.checkBox.setText(leaveTypeModelList.get(i).getLeaveType());
        // The checked state is set on both branches so a recycled row never shows the state of the
        // item it held before.
        if(leaveTypeModelList.get(i).getCode().equals("1")){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        return view;
    }

    class ViewHolder{
        CheckBox checkBox;
    }


}

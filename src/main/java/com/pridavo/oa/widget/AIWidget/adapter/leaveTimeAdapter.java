/*
 * Presents a list of LeaveTimeModel items as checkbox rows, labelled with each item's time and
 * checked only when its timeCode is "1". The adapter keeps the list reference it was given rather
 * than a copy, so the count and rows track that list.
 */
package com.pridavo.oa.widget.AIWidget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.AIWidget.model.LeaveTimeModel;

import java.util.List;

public class leaveTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<LeaveTimeModel> leaveTimeModelList;

    public leaveTimeAdapter(Context mContext,List<LeaveTimeModel> leaveTimeModelList){
        this.mContext = mContext;
        this.leaveTimeModelList = leaveTimeModelList;
    }
    @Override
    public int getCount() {
        return leaveTimeModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return leaveTimeModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return  i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled; a new row stores its CheckBox in a ViewHolder tag so later reuse
        // skips findViewById.
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_widget_leavetype,viewGroup,false);
            holder.checkBox = (CheckBox)view.findViewById(R.id.check1);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.checkBox.setText(leaveTimeModelList.get(i).getTime());
        // Both branches set the checked state, because a recycled row would otherwise keep the
        // previous item's state; any timeCode other than "1" shows unchecked.
        if(leaveTimeModelList.get(i).getTimeCode().equals("1")){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);

        }

        return view;
    }

    class ViewHolder {
        CheckBox checkBox;
    }
}

/*
 * Supplies list rows for WaitReadBean records using the workflow row layout, with a ViewHolder
 * cached in each view's tag. Each row shows the run name, creation date, user name and an avatar
 * built from the user name and uid, with the literal "0" passed as the image argument. The
 * layout's number and urgency views are not looked up here, so this adapter leaves them as the
 * layout defines them.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.WaitReadBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class WidgetWaitReadAdapter extends BaseAdapter{

    private Activity mContext;
    /**
     * Holds WaitReadBean items despite its name; it must be non-null because getCount calls
     * size().
     */
    private List<WaitReadBean> workFlows;
	public WidgetWaitReadAdapter(Activity mContext, List<WaitReadBean> workFlows)
	{
		this.mContext=mContext;
		this.workFlows=workFlows;
	}
	public int getCount() {
		return workFlows.size()==0 ?0:workFlows.size();
	}

	/**
	 * Position must be within the list bounds, or List.get throws.
	 */
	public Object getItem(int position) {
		return workFlows.get(position);
	}

	/**
	 * The id equals the position, so it is not stable across reordering.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are found once per inflated row and cached through setTag, and recycled rows
		// read them back with getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_item_workflow_list, null);
			holder = new ViewHolder();
            holder.from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        holder.from_nameText.setText(workFlows.get(position).getRunName());
		// The date text comes from getCreateDate formatted by DateUtils.getWhichDay with the
		// activity as context.
		holder.contentText.setText(DateUtils.getWhichDay(workFlows.get(position).getCreateDate(),mContext));
		holder.userName.setText(workFlows.get(position).getUserName());
		// Any exception from the avatar load is only logged, so the row is still returned with its
		// text set.
		try{
			String username = workFlows.get(position).getUserName();
            String userId = workFlows.get(position).getUid();
            //动态头像
            UtilsTool.imageload_Circle(mContext, holder.image, "0", username,userId);
		} catch (Exception e) {
			LogUtil.e("hpp","数据出错了");
		}
		
		return convertView;
	}

    class ViewHolder {
		TextView contentText;
        TextView userName;
        TextView from_nameText;
        ImageView read_flag_imageview;
        CircleImageView image;
	}
}

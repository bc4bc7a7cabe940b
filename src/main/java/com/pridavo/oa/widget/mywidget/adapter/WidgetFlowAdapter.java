/*
 * Supplies list rows for a list of WorkFlowBean records, recycling each inflated row through a
 * ViewHolder kept in the view's tag. Each row shows the run id with a "NO." prefix, the run name
 * and urgency read from the JSON text in getFlowRun, the receipt time, the user name and an
 * avatar. The list is stored as passed, not copied, so the caller and the adapter share it and any
 * change to it shows on the next bind.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridavo.oa.R;
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class WidgetFlowAdapter extends BaseAdapter{

    private Activity mContext;
    /**
     * Must be non-null, since getCount calls size() on it directly.
     */
    private List<WorkFlowBean> workFlows;
	public WidgetFlowAdapter(Activity mContext,List<WorkFlowBean> workFlows)
	{
		this.mContext=mContext;
		this.workFlows=workFlows;
	}
	/**
	 * An empty list yields 0 rows; otherwise one row per element.
	 */
	public int getCount() {
		return workFlows.size()==0 ?0:workFlows.size();
	}

	/**
	 * Position must lie in 0..size-1 or List.get throws IndexOutOfBoundsException.
	 */
	public Object getItem(int position) {
		return workFlows.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// findViewById runs only when a row view is first inflated; recycled views fetch the
		// cached holder from the tag instead.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_item_workflow_list, null);
			holder = new ViewHolder();
			holder.tv_no=(TextView)convertView.findViewById(R.id.tv_no);
            holder.from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
			holder.tv_work_level=(TextView)convertView.findViewById(R.id.tv_work_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, runId 1234 shows as "NO.1234".
		holder.tv_no.setText("NO."+workFlows.get(position).getRunId());
        // getFlowRun must be JSON object text; malformed text makes parseObject throw and aborts
        // the row, and a missing runName key yields null.
        holder.from_nameText.setText(JSON.parseObject(workFlows.get(position).getFlowRun()).getString("runName"));
		holder.contentText.setText(DateUtils.getWhichDay(workFlows.get(position).getReceiptTime(),mContext));
		holder.userName.setText(workFlows.get(position).getUserName());
		// The avatar load is wrapped so any exception only logs, and the row still returns with
		// its text already set.
		try{
			String username = workFlows.get(position).getUserName();
			String userHead = workFlows.get(position).getAvatar();
			String userId = workFlows.get(position).getBz();
			UtilsTool.imageload_Circle(mContext, holder.image, userHead, username,userId);
		} catch (Exception e) {
			LogUtil.e("hpp","数据出错了");
		}

		//解析入参紧急程度
		String flowRun=workFlows.get(position).getFlowRun();
		// fastjson's getIntValue gives 0 when the key is absent, so a missing workLevel is treated
		// as level 0.
		int workLevel=JSON.parseObject(flowRun).getIntValue("workLevel");
		String workLevelChn=JSON.parseObject(flowRun).getString("workLevelCHN");
		// The label is hidden with GONE when workLevelCHN is null or empty, so a recycled row
		// never keeps the previous item's label.
		if(!TextUtils.isEmpty(workLevelChn)) {
			holder.tv_work_level.setVisibility(View.VISIBLE);
			holder.tv_work_level.setText("[" + workLevelChn + "]");
			int color=mContext.getResources().getColor(R.color.rc_picsel_toolbar_send_normal);
			int redColor=mContext.getResources().getColor(R.color.red);
			// For example, workLevel 0 with workLevelCHN "Normal" shows "[Normal]" in the toolbar
			// colour, while any other level, such as 1, shows it in red.
			holder.tv_work_level.setTextColor((workLevel==0)?color:redColor);
		}else{
			holder.tv_work_level.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Holds the looked-up child views of one inflated row, so each rebind reuses them.
	 */
	class ViewHolder {
		TextView contentText;
		TextView tv_no;
        TextView userName;
        TextView from_nameText;
        TextView tv_work_level;
        ImageView read_flag_imageview;
        CircleImageView image;
	}
}

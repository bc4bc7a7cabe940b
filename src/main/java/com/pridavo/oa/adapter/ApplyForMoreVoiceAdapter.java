/*
 * Fills a list from WorkFlowBean entries using the flow-chart message row layout, one row per bean
 * in list order. A newly inflated row gets a ViewHolder whose constructor looks up the row's child
 * views once and stores itself as the row's tag. A recycled row hands that holder back through
 * getTag, so the constructor must have run on every view before it is reused.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.WorkFlowBean;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.ArrayList;

public class ApplyForMoreVoiceAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<WorkFlowBean> chartBeans;
	/**
	 * Kept as a field, so it always refers to the holder of the row most recently passed through
	 * getView.
	 */
	private ViewHolder holder = null;
	
	public ApplyForMoreVoiceAdapter(Context mContext,ArrayList<WorkFlowBean> chartBeans) {
		super();
		this.mContext = mContext;
		this.chartBeans = chartBeans;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types are reported, while BaseAdapter's inherited getItemViewType returns 0 for
		// every position.
		return 2;
	}
	
	@Override
	public int getCount() {
		return chartBeans.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return super.areAllItemsEnabled();
	}
	
	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; getItem yields null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flowchart_meassage, null);
			holder = new ViewHolder(convertView);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The bean is looked up by position, so position must be below chartBeans.size() or get
		// throws.
		WorkFlowBean bean = chartBeans.get(position);
		
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder{

		private TextView step;
		private TextView process;
		private CircleImageView imageView;
		private TextView name;
		private TextView state;
		private LinearLayout idea_ll;
		private TextView idea_tv;
		private TextView begintime;
		private TextView handletime;
		private TextView utime;
		private View view2;
		public ViewHolder(View view) {
			process = (TextView)view.findViewById(R.id.flowchart_msg_process);
			step =(TextView)view.findViewById(R.id.flowchart_msg_step);
			imageView = (CircleImageView) view.findViewById(R.id.civ_gapp_headPic);
			name = (TextView) view.findViewById(R.id.flowchart_msg_name);
			state = (TextView) view.findViewById(R.id.flowchart_msg_state);
			idea_ll =(LinearLayout) view.findViewById(R.id.flowchart_msg_ll_idea);
			idea_tv = (TextView)view.findViewById(R.id.flowchart_msg_idea);
			utime = (TextView) view.findViewById(R.id.flowchart_msg_time);
			begintime = (TextView) view.findViewById(R.id.flowchart_begintime);
			handletime= (TextView) view.findViewById(R.id.flowchart_handletime);
			// view2 is kept as a plain View, found by the id view1 without a cast.
			view2 = view.findViewById(R.id.view1);
			view.setTag(this);
		}
	
		
	}

	
	
}

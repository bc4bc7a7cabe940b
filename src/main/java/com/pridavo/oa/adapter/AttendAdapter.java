/*
 * Shows attendance records as rows of punch time, state text, address and an icon picked by the
 * commute flag. Time strings are brought to milliseconds before formatting, and addresses are cut
 * to their third comma-separated part when they have at least three. Rows are recycled through a
 * ViewHolder that getView tags onto the inflated view.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.AttendRecordBean;
import com.pridavo.oa.utils.DateUtils;

import java.util.ArrayList;

public class AttendAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AttendRecordBean> mList;

	public AttendAdapter(Context mContext,
			ArrayList<AttendRecordBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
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

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view == null){
			view =LayoutInflater.from(mContext).inflate(R.layout.item_attend_list, null);
			holder = new ViewHolder(view);
			// The ViewHolder constructor does not tag the view, so this call is what makes the
			// getTag lookup below work.
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// A 13-character atime is taken as milliseconds and formatted directly; any other length
		// is treated as seconds and padded with "000", e.g. "1700000000" becomes "1700000000000".
		// The value "0" shows an empty time.
		if(mList.get(arg0).getAtime().length() == 13){
			holder.time.setText(DateUtils.formatDate(mList.get(arg0).getAtime(), "HH:mm:ss"));
		}else{
			if(mList.get(arg0).getAtime().equals("0")){
				holder.time.setText("");
			}else{
				holder.time.setText(DateUtils.formatDate(mList.get(arg0).getAtime()+"000", "HH:mm:ss"));
			}
		}
		
		holder.state.setText(mList.get(arg0).getAtimeState());
		// With "a,b,c,d" the row shows "c"; with "a,b" the whole address is shown.
		if(mList.get(arg0).getAddress().split(",").length>=3){
			holder.address.setText(mList.get(arg0).getAddress().split(",")[2]);
		}else{
			holder.address.setText(mList.get(arg0).getAddress());
		}
		// A commute of "1", or a null or empty one, selects attendance1; any other value selects
		// attendance2.
		if(!TextUtils.isEmpty(mList.get(arg0).getCommute())){
			if(mList.get(arg0).getCommute().equals("1")){
				holder.iv.setBackgroundResource(R.mipmap.attendance1);
			}else{
				holder.iv.setBackgroundResource(R.mipmap.attendance2);
			}
		}else{
			holder.iv.setBackgroundResource(R.mipmap.attendance1);
		}

		return view;
	}

	class ViewHolder {
		private TextView time;
		private TextView state,address;
		private ImageView iv;

		public ViewHolder(View view) {
			time = (TextView)view.findViewById(R.id.list_attend_time);
			address = (TextView)view.findViewById(R.id.list_attend_adderss);
			state = (TextView)view.findViewById(R.id.list_attend_state);
			iv = (ImageView)view.findViewById(R.id.list_attend_iv);
		}

	}

}

/*
 * Shows outing check-in records, each row with a formatted time, a shortened address, a fixed icon
 * and, when the record has attachments, a thumbnail of the first one loaded from its real file
 * path. getView reads every value from the AttendOutBean at the row's position and reuses rows
 * through a ViewHolder tagged on the inflated view.
 */
package com.pridavo.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.Attachment;
import com.pridavo.oa.model.AttendOutBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class AttendOutAdapter extends BaseAdapter {
	private Context mContext;
	private List<AttendOutBean> mList;

	public AttendOutAdapter(Context mContext,
			List<AttendOutBean> mList) {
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
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		ViewHolder holder;
		if(view == null){
			view =LayoutInflater.from(mContext).inflate(R.layout.item_attend_out_list, null);
			holder = new ViewHolder(view);
			// The ViewHolder constructor does not tag the view, so the tag is set here for the
			// recycle branch to read.
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// A 13-character atime is taken as milliseconds; any other length is treated as seconds
		// and padded with "000". Unlike the attendance list, "0" gets no special case and is
		// padded like any other value.
		if(mList.get(arg0).getAtime().length() == 13){
			holder.time.setText(DateUtils.formatDate(mList.get(arg0).getAtime(), "HH:mm:ss"));
		}else{
			holder.time.setText(DateUtils.formatDate(mList.get(arg0).getAtime()+"000", "HH:mm:ss"));
		}
		
		// Only an address with at least three comma-separated parts is shortened to its third
		// part, e.g. "a,b,c" shows "c"; without a comma the split is skipped entirely.
		if(!mList.get(arg0).getAddress().contains(",") || mList.get(arg0).getAddress().split(",").length<3) {
			holder.address.setText(mList.get(arg0).getAddress());
		}else {
			holder.address.setText(mList.get(arg0).getAddress().split(",")[2]);
		}
		
		// The icon is the same for every row and is reapplied on each bind.
		holder.iv.setBackgroundResource(R.mipmap.attend_out_item);
		// The thumbnail is shown or hidden on every bind, so a recycled row does not keep the
		// previous record's thumbnail visible when the new record has no attachments.
		if(mList.get(arg0).getAttachment()!=null && mList.get(arg0).getAttachment().size()!=0) {
			holder.img.setVisibility(View.VISIBLE);
			Attachment attachment=mList.get(arg0).getAttachment().get(0);
			UtilsTool.imageload(mContext, holder.img,attachment.getFile_real_path());
		}else {
			holder.img.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		private TextView time;
		private TextView address;
		private ImageView iv,img;

		public ViewHolder(View view) {
			time = (TextView)view.findViewById(R.id.list_attendout_time);
			address = (TextView)view.findViewById(R.id.list_attendout_adderss);
			iv = (ImageView)view.findViewById(R.id.list_attendout_iv);
			img = (ImageView)view.findViewById(R.id.list_attendout_img);
		}

	}
}

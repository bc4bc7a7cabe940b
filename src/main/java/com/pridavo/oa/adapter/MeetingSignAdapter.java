/*
 * Turns a list of meeting sign-in records into ListView rows. The item_meeting_sign layout is
 * inflated only when no recycled row is passed in, and its five child views are cached in a
 * ViewHolder stored as the row's tag. Each getView call then fills in the attendee name,
 * confirmation time, sign-in address, signed or unsigned status and avatar for the record at that
 * position.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.MeetingSignBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

/**
 * Description : 会议签到界面的Adapter
 */
public class MeetingSignAdapter extends BaseAdapter {

	private Context context;
	private List<MeetingSignBean> mettingBeen;

	public MeetingSignAdapter(Context context,
			List<MeetingSignBean> mettingBeen) {
		this.mettingBeen = mettingBeen;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return mettingBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so an id refers to a different record once the list
		// changes.
		return position;
	}

	@Override
	public int getCount() {
		return mettingBeen.size();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		View item = convertView;
		// A null convertView means there is no recycled row. Inflating with the parent but
		// attachToRoot false applies the parent's layout params and leaves attaching the row to
		// the ListView.
		if (item == null) {
			holder=new ViewHolder();
			item = LayoutInflater.from(context).inflate(R.layout.item_meeting_sign, parent, false);
			holder.avatar = (ImageView) item.findViewById(R.id.avatar);
			holder.name = (TextView) item.findViewById(R.id.name);
			holder.sign = (TextView) item.findViewById(R.id.sign);
			holder.time = (TextView) item.findViewById(R.id.time);
			holder.flag = (TextView) item.findViewById(R.id.flag);
			item.setTag(holder);
		} else {
			holder = (ViewHolder) item.getTag();
		}

		//初始化item
		final MeetingSignBean mBean = mettingBeen.get(position);
		holder.name.setText(mBean.getAttendeeName());

		// An empty confirm time is shown unchanged, as blank text. Any other value is formatted by
		// DateUtils.getWhichDay. A null value throws NullPointerException at isEmpty.
		if (mBean.getConfirmTime().isEmpty()) {
			holder.time.setText(mBean.getConfirmTime());
		} else {
			holder.time.setText(DateUtils.getWhichDay(mBean.getConfirmTime(), context));
		}

		// An empty address falls back to the no_local string instead of a blank label.
		if (mBean.getAddress().isEmpty()) {
			holder.sign.setText(R.string.no_local);
		} else {
			holder.sign.setText(mBean.getAddress());
		}
		UtilsTool.imageload_Circle(context, holder.avatar, mBean.getAvatar(), mBean.getAttendeeName(), mBean.getAttendeeId());
		// Only the exact string "1" counts as signed. Any other value, such as "0" or "", shows
		// nosign, and null throws.
		if (mBean.getAttendFlag().equals("1")) {// 已经签到
			holder.flag.setText(R.string.signed);
		} else {//未签到
			holder.flag.setText(R.string.nosign);
		}
		return item;
	}

	class ViewHolder {
		TextView time;
		TextView name;
		TextView sign;
		TextView flag;
		ImageView avatar;
	}
}

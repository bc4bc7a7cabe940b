/*
 * Turns a list of meeting records into meeting-summary rows. The item_metting_summary layout is
 * inflated only for new rows, and its text views are cached in a ViewHolder kept as the row's tag.
 * Each bind writes the meeting name, applicant, formatted start time, summary upload state and
 * summary text for the record at that position.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.MettingBean;
import com.pridavo.oa.utils.DateUtils;

import java.util.List;

/**
 * Description : 会议纪要列表的Adapter
 */
public class MeetingSummaryAdapter extends BaseAdapter {

	private Context context;
	private List<MettingBean> mettingBeen;

	public MeetingSummaryAdapter(Context context,
			List<MettingBean> mettingBeen) {
		this.mettingBeen = mettingBeen;
		this.context = context;
	}

	@Override
	public Object getItem(int position) {
		return mettingBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids do not follow records when the list is reordered.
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
		// Recycled rows skip inflation and findViewById and reuse the holder stored on the view.
		if (item == null) {
			holder = new ViewHolder();
			item = LayoutInflater.from(context).inflate(
					R.layout.item_metting_summary, parent, false);
			holder.meeting_title = (TextView) item
					.findViewById(R.id.meeting_title);
			holder.meeting_peo = (TextView) item.findViewById(R.id.meeting_peo);

			holder.meeting_time = (TextView) item
					.findViewById(R.id.meeting_time);
			holder.meeting_num = (TextView) item.findViewById(R.id.meeting_num);
			holder.meeting_state = (TextView) item
					.findViewById(R.id.meeting_state);
			holder.meeting_content = (TextView) item
					.findViewById(R.id.meeting_content);
			item.setTag(holder);
		} else
			holder = (ViewHolder) item.getTag();

		//初始化item
		holder.meeting_title.setText(mettingBeen.get(position).getMeetName());
		// The apply_peo label text is concatenated in front of the applicant's user name.
		holder.meeting_peo.setText(context.getString(R.string.apply_peo) + mettingBeen.get(position).getUserName());
		holder.meeting_time.setText(DateUtils.getWhichDay(mettingBeen.get(position).getStartTime(),context));
		// The upload state is shown as the raw string from getIsuploadsummary, with no mapping.
		holder.meeting_state.setText(mettingBeen.get(position).getIsuploadsummary());
		// An empty summary shows the noContent placeholder. A null summary would throw at isEmpty.
		if (mettingBeen.get(position).getSummary().isEmpty()) {
			holder.meeting_content.setText(R.string.noContent);
		} else {
			holder.meeting_content.setText(mettingBeen.get(position).getSummary());
		}
		return item;
	}

	class ViewHolder {
		TextView meeting_title;
		TextView meeting_peo;
		TextView meeting_time;
		TextView meeting_num;
		TextView meeting_state;
		TextView meeting_content;
	}
}

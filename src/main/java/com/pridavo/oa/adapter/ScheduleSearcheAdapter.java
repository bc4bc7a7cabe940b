/*
 * Shows schedule search results, one bean per row, with a type icon, the content text and a
 * start-to-end time line. Rows are inflated from item_sche_searchlist against the parent without
 * attaching to it. Their child views are cached in a ViewHolder kept in the view tag.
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
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.utils.DateUtils;

import java.util.List;

public class ScheduleSearcheAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/** 日程对象集 */
	private List<ScheMegBean> messages;

	public ScheduleSearcheAdapter(Context context, List<ScheMegBean> messages) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ScheMegBean getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_sche_searchlist, parent, false);
			vh.icon = (ImageView) convertView.findViewById(R.id.iv_sche_icon);
			vh.mtitle = (TextView) convertView.findViewById(R.id.tv_sche_mtitle);
			vh.time = (TextView) convertView.findViewById(R.id.tv_sche_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		//绘制item的数据
		ScheMegBean bean = messages.get(position);
		// A calType of "2" selects daily_self and any other value selects daily_work. Each bind
		// sets the icon, so a recycled row never keeps the previous one.
		if (bean.getCalType().equals("2"))
			vh.icon.setBackgroundResource(R.mipmap.daily_self);
		else
			vh.icon.setBackgroundResource(R.mipmap.daily_work);
		vh.mtitle.setText(bean.getContent());

		// Both times are scaled by 1000 by appending "000" to their text before getGapDate, then
		// formatted as MM-dd HH:mm. A null time becomes "null000", and the Long constructor throws
		// NumberFormatException.
		String begin = DateUtils.getFormatDate(DateUtils.getGapDate(new Long(bean.getCalTime() + "000")), "MM-dd HH:mm");
		String end = DateUtils.getFormatDate(DateUtils.getGapDate(new Long(bean.getEndTime() + "000")), "MM-dd HH:mm");
		vh.time.setText(context.getString(R.string.schBeg) + begin + context.getString(R.string.schEnd) + end);
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView mtitle, time;
	}
}

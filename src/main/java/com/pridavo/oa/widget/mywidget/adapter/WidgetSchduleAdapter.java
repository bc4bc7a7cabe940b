/*
 * Supplies list rows for ScheMegBean schedule entries, reusing the email list row layout with a
 * ViewHolder cached in each view's tag. Each row shows the entry content or a placeholder, an icon
 * picked by calendar type, and a start-to-end time range. The attachment icon is always hidden.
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

import com.pridavo.oa.R;
import com.pridavo.oa.model.ScheMegBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class WidgetSchduleAdapter extends BaseAdapter{

    private Activity mContext;
    /**
     * Must be non-null, since getCount calls size() on it.
     */
    private List<ScheMegBean> scheMegBeen;

	public WidgetSchduleAdapter(Activity mContext,List<ScheMegBean> scheMegBeen)
	{
		this.mContext=mContext;
		this.scheMegBeen=scheMegBeen;
	}
	public int getCount() {
		return scheMegBeen.size()==0 ? 0:scheMegBeen.size();
	}

	/**
	 * Position must be within the list bounds, or List.get throws.
	 */
	public Object getItem(int position) {
		return scheMegBeen.get(position);
	}

    /**
     * The id equals the position, so it is not stable across reordering.
     */
    public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Views are looked up once per inflated row; recycled rows reuse the holder stored with
		// setTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_item_email_list, null);
			holder = new ViewHolder();
			holder.from_nameText = (TextView) convertView.findViewById(R.id.from_nameText);
			holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
			holder.send_timeText = (TextView) convertView.findViewById(R.id.send_timeText);
			holder.attachView = (ImageView) convertView.findViewById(R.id.attachView);
			holder.read_flag_imageview = (ImageView) convertView.findViewById(R.id.read_flag_imageview);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// TextUtils.isEmpty is true for both null and "", so either one shows the noSubject
		// string.
		if(TextUtils.isEmpty(scheMegBeen.get(position).getContent())){
			holder.from_nameText.setText(mContext.getString(R.string.noSubject));
		}else {
			holder.from_nameText.setText(scheMegBeen.get(position).getContent());
		}
		// Only the exact value "1" picks the first drawable; every other value picks the second,
		// and a null calType throws NullPointerException.
		if(scheMegBeen.get(position).getCalType().equals("1")){//工作日程
			holder.avatar.setBackgroundResource(R.mipmap.daily_work);
		}else{//个人日程
			holder.avatar.setBackgroundResource(R.mipmap.daily_self);
		}

		// ":00" is appended to both the start and end values before each is formatted, and the two
		// results are joined with the " 至 " separator.
		holder.contentText.setText(DateUtils.getWhichDay(scheMegBeen.get(position).getStim() + ":00", mContext)
		+" 至 "+DateUtils.getWhichDay(scheMegBeen.get(position).getEtim() + ":00", mContext));

		// This is set on every bind, so no recycled row ever shows the attachment icon.
		holder.attachView.setVisibility(View.INVISIBLE);
		return convertView;
	}

    class ViewHolder {
		TextView contentText;
		TextView send_timeText;
		TextView from_nameText;
		ImageView attachView;
		ImageView read_flag_imageview;
		CircleImageView avatar;
	}
}

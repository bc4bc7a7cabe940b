/*
 * Supplies list rows for DailyBean entries using the email list row layout, with a ViewHolder
 * cached in each view's tag. Each row shows the subject or a placeholder, the author's name, the
 * formatted diary time and an avatar. An attachment icon appears when the entry has a non-empty
 * attachment id. The read flag is always hidden.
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
import com.pridavo.oa.model.DailyBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class WidgetWorkAdapter extends BaseAdapter{

    private Activity mContext;
    /**
     * Must be non-null, since getCount calls size() on it.
     */
    private List<DailyBean> dailyBeen;

	public WidgetWorkAdapter(Activity mContext,List<DailyBean> dailyBeen)
	{
		this.mContext=mContext;
		this.dailyBeen=dailyBeen;
	}
	public int getCount() {
		return dailyBeen.size()==0 ? 0:dailyBeen.size();
	}

	/**
	 * Position must be within the list bounds, or List.get throws.
	 */
	public Object getItem(int position) {
		return dailyBeen.get(position);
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
		
		// This is hidden on every bind, so recycled rows never show the read flag.
		holder.read_flag_imageview.setVisibility(View.GONE);

		// TextUtils.isEmpty is true for both null and "", so either one falls back to the
		// noSubject string.
		if(TextUtils.isEmpty(dailyBeen.get(position).getSubject()) ){
			holder.from_nameText.setText(mContext.getString(R.string.noSubject));
		}else{
			holder.from_nameText.setText(dailyBeen.get(position).getSubject());
		}

        // Unlike the schedule rows, contentText here carries the user name and send_timeText
        // carries the formatted diary time.
        holder.contentText.setText(dailyBeen.get(position).getUserName());
		holder.send_timeText.setText(DateUtils.getWhichDay(dailyBeen.get(position).getDiaTime(),mContext));
		
		// Any exception from loading the avatar is only logged, so the row still returns.
		try{
            String userId = dailyBeen.get(position).getUid();
            //动态头像
            UtilsTool.imageload_Circle(mContext, holder.avatar, dailyBeen.get(position).getAvatar(), dailyBeen.get(position).getUserName(),userId);
		} catch (Exception e) {
			LogUtil.e("hpp","数据出错了");
		}


		// This check sits outside the try block, so a null attachment id throws and aborts the
		// row. An empty id uses INVISIBLE, which keeps the icon's space in the layout.
		if(dailyBeen.get(position).getAttachmentId().isEmpty())
			holder.attachView.setVisibility(View.INVISIBLE);
		else
			holder.attachView.setVisibility(View.VISIBLE);
		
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

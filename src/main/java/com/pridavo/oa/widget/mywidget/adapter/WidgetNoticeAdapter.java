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
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds NoticeBean rows to the same email-list row layout as news.
 */
public class WidgetNoticeAdapter extends BaseAdapter {

	private Activity mContext;
	private List<NoticeBean> noticeBeans;

	public WidgetNoticeAdapter(Activity mContext, List<NoticeBean> noticeBeans) {
		this.mContext = mContext;
		this.noticeBeans = noticeBeans;
	}

	public int getCount() {
		return noticeBeans.size() == 0 ? 0 : noticeBeans.size();
	}

	public Object getItem(int position) {
		return noticeBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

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
		String typeName = noticeBeans.get(position).getTypeName();
		// Unlike news, a blank or whitespace-only type drops the prefix and shows the subject
		// alone. typeName must not be null.
		if (TextUtils.isEmpty(typeName.trim())) {
			String str = mContext.getString(R.string.notype);
			holder.from_nameText.setText(noticeBeans.get(position).getSubject());
		} else {
			holder.from_nameText.setText(typeName + ":" + noticeBeans.get(position).getSubject());
		}

		holder.contentText.setText(noticeBeans.get(position).getName());
		holder.send_timeText.setText(DateUtils.getWhichDay(noticeBeans.get(position).getNotifyDateTime(), mContext));

		try {
			// If a key is missing from the users JSON, the error is only logged. The avatar then
			// keeps the recycled row's previous image.
			JSONObject jsonObj = new JSONObject(noticeBeans.get(position).getUsers().toString());
			String username = jsonObj.getString("userName");
			String userHead = jsonObj.getString("avatar");
			String userId = jsonObj.getString("uid");
			UtilsTool.imageload_Circle(mContext, holder.avatar, userHead, username,userId);

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e("hpp", e.getMessage());
		}
		// attachmentId must not be null. INVISIBLE keeps the icon's space in the row.
		if (noticeBeans.get(position).getAttachmentId().isEmpty())
			holder.attachView.setVisibility(View.INVISIBLE);
		else
			holder.attachView.setVisibility(View.VISIBLE);
		// Only the exact string "0" shows the unread flag. getRead must not be null.
		if (noticeBeans.get(position).getRead().equals("0"))
			holder.read_flag_imageview.setVisibility(View.VISIBLE);
		else
			holder.read_flag_imageview.setVisibility(View.INVISIBLE);

		return convertView;
	}

	class ViewHolder {
		CircleImageView avatar;
		TextView contentText;
		TextView send_timeText;
		TextView from_nameText;
		ImageView attachView;
		ImageView read_flag_imageview;
	}
}

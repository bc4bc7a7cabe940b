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
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.utils.DateUtils;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds NewsBean rows to the shared email-list row layout, with the avatar built from the users
 * JSON.
 */
public class WidgetNewsAdapter extends BaseAdapter {

	private Activity mContext;
	private List<NewsBean> newsBeen;

	public WidgetNewsAdapter(Activity mContext, List<NewsBean> newsBeen) {
		this.mContext = mContext;
		this.newsBeen = newsBeen;
	}

	@Override
	public int getCount() {
		return newsBeen.size() == 0 ? 0 : newsBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return newsBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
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

		String typeName = newsBeen.get(position).getTypeName();
		// typeName must not be null, since trim() is called on it. A blank or whitespace-only type
		// is replaced by the notype string, so the title still reads "type:subject".
		if (TextUtils.isEmpty(typeName.trim())) {
			typeName = mContext.getString(R.string.notype);
		}

		holder.from_nameText.setText(typeName + ":" + newsBeen.get(position).getSubject());
		holder.contentText.setText(newsBeen.get(position).getProviderName());
		holder.send_timeText.setText(DateUtils.getWhichDay(newsBeen.get(position).getNewsDateTime(), mContext));

		try {
			// users is read as JSON text. If a key is missing, JSONException is only logged, and
			// the avatar keeps whatever the recycled row last showed.
			JSONObject jsonObj = new JSONObject(newsBeen.get(position).getUsers().toString());
			String username = jsonObj.getString("userName");
			String userHead = jsonObj.getString("avatar");
			String userId = jsonObj.getString("uid");
			UtilsTool.imageload_Circle(mContext, holder.avatar, userHead, username,userId);
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e("hpp", e.getMessage());
		}
		// attachmentId must not be null. INVISIBLE hides the icon but keeps its space, so the row
		// layout stays aligned.
		if (newsBeen.get(position).getAttachmentId().isEmpty())
			holder.attachView.setVisibility(View.INVISIBLE);
		else
			holder.attachView.setVisibility(View.VISIBLE);
		// Only the exact string "0" counts as unread and shows the flag. getRead must not be null.
		if (newsBeen.get(position).getRead().equals("0"))
			holder.read_flag_imageview.setVisibility(View.VISIBLE);
		else
			holder.read_flag_imageview.setVisibility(View.INVISIBLE);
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

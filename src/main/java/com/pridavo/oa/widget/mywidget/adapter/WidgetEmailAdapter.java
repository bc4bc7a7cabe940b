/*
 * Renders mail messages as list rows with the subject, a date string, the sender's name and round
 * avatar, an attachment icon and an unread marker. Sender details come from parsing the message's
 * users object again as JSON. The unread marker comes from the first entry of the message's email
 * list. Both steps catch their failures, so a malformed entry still yields a row.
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
import com.pridavo.oa.model.EmailBean;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetEmailAdapter extends BaseAdapter {
    private Activity mContext;
    private List<EmailBean> emailBeans;

    public WidgetEmailAdapter(Activity mContext, List<EmailBean> emailBeans) {
        this.mContext = mContext;
        this.emailBeans = emailBeans;
    }

    @Override
    public int getCount() {
        return emailBeans.size() == 0 ? 0 : emailBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, so callers of getItem get an Integer rather
        // than an EmailBean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        // The subject must not be null here, because isEmpty is called on it directly. An empty
        // subject shows the noSubject string.
        if(!emailBeans.get(position).getSubject().isEmpty()){
            holder.from_nameText.setText(emailBeans.get(position).getSubject());
        }else{
            holder.from_nameText.setText(R.string.noSubject);
        }
        holder.send_timeText.setText(emailBeans.get(position).getProbablyDate());

        // Starts empty, so the sender text is blank when the users JSON cannot be parsed or has no
        // userName.
        String userName = "";
        try {
            // The users object is turned into text and parsed with org.json. getString throws when
            // a key is missing, so a missing avatar or uid skips the image load but keeps the
            // userName already read.
            JSONObject jsonObject = new JSONObject(emailBeans.get(position).getUsers().toString());
            userName = jsonObject.getString("userName");
            String avatar = jsonObject.getString("avatar");
            String uid = jsonObject.getString("uid");
            UtilsTool.imageload_Circle(mContext, holder.avatar, avatar, userName, uid);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("hpp", "获取数据失败");
        }

        holder.contentText.setText(userName);

        if(TextUtils.isEmpty(emailBeans.get(position).getAttachmentId())){
            // INVISIBLE keeps the icon's space, so rows with and without attachments line up.
            holder.attachView.setVisibility(View.INVISIBLE);
        }else{
            holder.attachView.setVisibility(View.VISIBLE);
        }

        try {
            // A read flag of "0" on the first email entry shows the unread marker. An empty list,
            // a null entry or a null flag throws, and the catch hides the marker.
            if (emailBeans.get(position).getEmailList().get(0).getReadFlag().equals("0")) {
                holder.read_flag_imageview.setVisibility(View.VISIBLE);
            } else {
                holder.read_flag_imageview.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            holder.read_flag_imageview.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        CircleImageView avatar;
        TextView from_nameText, contentText, send_timeText;
        ImageView attachView, read_flag_imageview;
    }
}

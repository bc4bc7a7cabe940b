/*
 * Renders event entries as list rows by reusing the email row layout: the code name is the title,
 * the creator's name is the second line, and the date string fills the time slot. The attachment
 * icon is always removed. The avatar is drawn from the creator's name alone, with an empty image
 * address and uid passed to the loader.
 */
package com.pridavo.oa.widget.mywidget.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.EventInfoBean;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class WidgetEventAdapter extends BaseAdapter {
    private Activity mContext;
    private List<EventInfoBean> eventInfoBeen;

    public WidgetEventAdapter(Activity mContext, List<EventInfoBean> eventInfoBeen) {
        this.mContext = mContext;
        this.eventInfoBeen = eventInfoBeen;
    }

    @Override
    public int getCount() {
        return eventInfoBeen.size() == 0 ? 0 : eventInfoBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return eventInfoBeen.get(position);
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
        // An empty or null code name falls back to the noSubject string, since TextUtils.isEmpty
        // covers both.
        if(!TextUtils.isEmpty(eventInfoBeen.get(position).getCodeName())){
            holder.from_nameText.setText(eventInfoBeen.get(position).getCodeName());
        }else{
            holder.from_nameText.setText(R.string.noSubject);
        }

        if(!TextUtils.isEmpty(eventInfoBeen.get(position).getCreaterName())){
            // The creator name first has its HTML tags stripped by OutHtml.delHTMLTag. It then
            // goes through Html.fromHtml, so remaining entities such as &amp; show as their
            // characters.
            holder.contentText.setText(Html.fromHtml(OutHtml.delHTMLTag(eventInfoBeen.get(position).getCreaterName())));
        }else{
            holder.contentText.setText(R.string.noContent);
        }

        holder.send_timeText.setText(eventInfoBeen.get(position).getDateTime());
        // GONE, unlike the email adapter's INVISIBLE, removes the icon's space entirely.
        holder.attachView.setVisibility(View.GONE);

        // With an empty address and uid, the loader has only the name to work from. The raw
        // creator name is passed here, not the stripped one.
        UtilsTool.imageload_Circle(mContext, holder.avatar, "",eventInfoBeen.get(position).getCreaterName() , "");

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        CircleImageView avatar;
        TextView from_nameText, contentText, send_timeText;
        ImageView attachView, read_flag_imageview;
    }
}

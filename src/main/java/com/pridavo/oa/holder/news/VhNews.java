/*
 * Renders one NewsBean as a list row and opens its details screen on tap. onBindViewHolder sets
 * the background from the top flag, fills in the subject, time and content, and toggles the unread
 * and attachment markers. It then parses the sender from a JSON string and attaches a click
 * listener that passes the news id to NewsDetailsActivity.
 */
package com.pridavo.oa.holder.news;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalviro.holder.AbsItemHolder;
import com.pridavo.oa.R;
import com.pridavo.oa.adapter.base.BaseHolder;
import com.pridavo.oa.content.NewsDetailsActivity;
import com.pridavo.oa.model.NewsBean;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class VhNews extends AbsItemHolder<NewsBean, VhNews.ViewHolder> {
    public VhNews(Context context) {
        super(context);
    }
    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewsBean data) {
        // Both branches set a color, so a row bound again never keeps the highlight from an
        // earlier item. A top value of "1" gives the top color and anything else gives white.
        if(data.getTop().equals("1")){
            holder.llNewsContainer.setBackgroundColor(mContext.getResources().getColor(R.color.top));
        }else{
            holder.llNewsContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.tvNoticeCodetype.setText(data.getSubject());
        holder.tvTime.setText(data.getNewsDateTime());
        data.getTypeName();
        // The content passes through OutHtml.delHTMLTag and then Html.fromHtml. fromHtml also
        // turns entities such as &amp; into their characters before the TextView shows the result.
        String content=OutHtml.delHTMLTag(data.getContent());
        holder.tvContent.setText(Html.fromHtml(content));
        // A read value of "0" shows the unread marker; any other value, including an empty string,
        // hides it.
        if(data.getRead().equals("0")){
            holder.ivReadFlag.setVisibility(View.VISIBLE);
        }else {
            holder.ivReadFlag.setVisibility(View.GONE);
        }
        if(data.getAttachmentId().isEmpty()){
            holder.ivAttach.setVisibility(View.GONE);
        }else {
            holder.ivAttach.setVisibility(View.VISIBLE);
        }
        // getString throws when a key is absent, and that skips the rest of the block. With no
        // "avatar" key, the name is already set but the avatar stays cleared.
        holder.fuser.setText("");
        // Clearing the sender name and image before parsing stops a row bound again from showing
        // the previous item's sender when parsing fails.
        holder.ivAvatar.setImageDrawable(null);
        try {
            // For example, {"userName":"A","avatar":"x","uid":"7"} sets the name to A and loads
            // avatar x for user 7. A malformed string throws at this constructor and leaves both
            // views cleared.
            JSONObject jsonObject = new JSONObject(data.getUsers());
            String name = jsonObject.getString("userName");
            holder.fuser.setText(name);
            String avatar = jsonObject.getString("avatar");
            String userid = jsonObject.getString("uid");
            UtilsTool.imageload_Circle(mContext,holder.ivAvatar,avatar,name,userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The lambda captures this item's data, and each bind replaces the listener, so a tap
        // always opens the news id of the item currently shown.
        holder.llNewsContainer.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NewsDetailsActivity.class);
            intent.putExtra("newsId", data.getNewsId());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_news;
    }

    static class ViewHolder extends BaseHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.ll_avatar_container)
        LinearLayout llAvatarContainer;
        @BindView(R.id.iv_read_flag)
        ImageView ivReadFlag;
        @BindView(R.id.tv_notice_codetype)
        TextView tvNoticeCodetype;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_attach)
        ImageView ivAttach;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_news_container)
        LinearLayout llNewsContainer;
        @BindView(R.id.fuser)
        TextView fuser;

        ViewHolder(View itemView) {
            super(itemView);
        }


    }
}

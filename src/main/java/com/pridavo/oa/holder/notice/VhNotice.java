/*
 * Fills one notice list row from a NoticeBean: subject, time, publisher, stripped content, an
 * unread marker, an attachment icon, the publisher's avatar and a tint for pinned notices.
 * createViewHolder wraps the inflated vh_notice layout in ViewHolder, whose annotated fields the
 * matching ViewBinding fills. onBindViewHolder then reads only those fields and mContext. Tapping
 * the row opens the notice detail screen for that notice's id.
 */
package com.pridavo.oa.holder.notice;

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
import com.pridavo.oa.content.NoticeDetailActivity;
import com.pridavo.oa.model.NoticeBean;
import com.pridavo.oa.utils.LogUtil;
import com.pridavo.oa.utils.OutHtml;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class VhNotice extends AbsItemHolder<NoticeBean, VhNotice.ViewHolder> {

    public VhNotice(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final NoticeBean bean) {
        holder.tvNoticeCodetype.setText(bean.getSubject());
        holder.tvTime.setText(bean.getNotifyDateTime());//通告时间
        // Whatever delHTMLTag returns is still parsed by Html.fromHtml, so character entities left
        // in the text show as the characters they name.
        holder.tvContent.setText(Html.fromHtml(OutHtml.delHTMLTag(bean.getContent())));//去掉HTML标签
        holder.fuser.setVisibility(View.VISIBLE);
        holder.fuser.setText(bean.getName());//发布人
        // Only the string "0" shows the unread marker, and any other value such as "1" hides it.
        // Both branches set visibility, so a holder bound again does not keep the previous item's
        // marker.
        if(bean.getRead().equals("0")){//未读
            holder.ivReadFlag.setVisibility(View.VISIBLE);
        }else{//已读
            holder.ivReadFlag.setVisibility(View.GONE);
        }
        // An empty attachment id hides the attachment icon, and any non-empty id shows it.
        if(bean.getAttachmentId().isEmpty()){
            holder.ivAttach.setVisibility(View.GONE);
        }else{
            holder.ivAttach.setVisibility(View.VISIBLE);
        }

        try {
            // getUsers() must hold a JSON object. If it fails to parse, or lacks userName, avatar
            // or uid, no avatar is loaded, the avatar view is cleared and the error is logged.
            JSONObject object = new JSONObject(bean.getUsers());

            String users = object.getString("userName");
            String url = object.getString("avatar");
            String uid = object.getString("uid");
            UtilsTool.imageload_Circle(mContext, holder.ivAvatar,url, users, uid);
        } catch (JSONException e) {
            holder.ivAvatar.setImageDrawable(null);
            e.printStackTrace();
            LogUtil.e("hpp",e.getMessage());
        }

        // Only "1" picks the pinned colour. Every other value resets the row to white, which also
        // removes a tint left by an earlier pinned item on the same holder.
        if(bean.getTop().equals("1")){//置顶
            holder.llNewsContainer.setBackgroundColor(mContext.getResources().getColor(R.color.top));//背景颜色
        }else{
            holder.llNewsContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));//背景颜色
        }

        // The lambda captures this bean, so each bind replaces the listener and a tap opens the
        // item last bound. Only notifyId is passed to the detail screen.
        holder.llNewsContainer.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
            intent.putExtra("notifyId", bean.getNotifyId());
            mContext.startActivity(intent);
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.vh_notice;
    }


    /**
     * Field names and ids must match the lookups in VhNotice$ViewHolder_ViewBinding; renaming or
     * retyping one means changing that class too.
     */
    static class ViewHolder extends BaseHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.iv_read_flag)
        ImageView ivReadFlag;
        @BindView(R.id.tv_notice_codetype)
        TextView tvNoticeCodetype;
        @BindView(R.id.fuser)
        TextView fuser;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_attach)
        ImageView ivAttach;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_news_container)
        LinearLayout llNewsContainer;

        ViewHolder(View view) {
            super(view);
        }
    }
}

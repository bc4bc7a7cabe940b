/*
 * Looks up the nine views of a news row and stores them into a VhNews.ViewHolder. These are the
 * avatar, its container, the unread marker, subject, sender, time, attachment icon, content and
 * the outer container. unbind releases every field and the target, and it can run only once.
 */
package com.pridavo.oa.holder.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.CircleImageView;

public class VhNews$ViewHolder_ViewBinding implements Unbinder {
  private VhNews.ViewHolder target;

  @UiThread
  public VhNews$ViewHolder_ViewBinding(VhNews.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has another type. A layout change that drops any one of these ids therefore breaks
    // binding for every news row.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.llAvatarContainer = Utils.findRequiredViewAsType(source, R.id.ll_avatar_container, "field 'llAvatarContainer'", LinearLayout.class);
    target.ivReadFlag = Utils.findRequiredViewAsType(source, R.id.iv_read_flag, "field 'ivReadFlag'", ImageView.class);
    target.tvNoticeCodetype = Utils.findRequiredViewAsType(source, R.id.tv_notice_codetype, "field 'tvNoticeCodetype'", TextView.class);
    target.fuser = Utils.findRequiredViewAsType(source, R.id.fuser, "field 'fuser'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivAttach = Utils.findRequiredViewAsType(source, R.id.iv_attach, "field 'ivAttach'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llNewsContainer = Utils.findRequiredViewAsType(source, R.id.ll_news_container, "field 'llNewsContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VhNews.ViewHolder target = this.target;
    // Guards against a second call, and clearing this.target right after means the binding no
    // longer holds the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.llAvatarContainer = null;
    target.ivReadFlag = null;
    target.tvNoticeCodetype = null;
    target.fuser = null;
    target.tvTime = null;
    target.ivAttach = null;
    target.tvContent = null;
    target.llNewsContainer = null;
  }
}

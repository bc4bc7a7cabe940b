/*
 * Looks up the eight child views of a notice row inside source and stores them on the given
 * VhNotice.ViewHolder; unbind later drops those references. The constructor must run before any
 * code reads the holder's fields. unbind may run only once, because it nulls target and a second
 * call throws.
 */
package com.pridavo.oa.holder.notice;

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

public class VhNotice$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It stays non-null from construction until unbind, which uses null here to
   * detect a repeated call.
   */
  private VhNotice.ViewHolder target;

  @UiThread
  public VhNotice$ViewHolder_ViewBinding(VhNotice.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout missing one of these ids fails when the holder is created, not when it is bound.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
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
    VhNotice.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the guard above rejects any later unbind.
    this.target = null;

    target.ivAvatar = null;
    target.ivReadFlag = null;
    target.tvNoticeCodetype = null;
    target.fuser = null;
    target.tvTime = null;
    target.ivAttach = null;
    target.tvContent = null;
    target.llNewsContainer = null;
  }
}

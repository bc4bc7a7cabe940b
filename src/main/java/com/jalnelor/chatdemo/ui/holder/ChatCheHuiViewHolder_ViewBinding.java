/*
 * Sets the chat_time and chehui_message text views of a ChatCheHuiViewHolder from its item layout,
 * and throws at bind time if either id is missing or of another type. unbind nulls both fields.
 */
package com.jalnelor.chatdemo.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnelor.chatdemo.R;

public class ChatCheHuiViewHolder_ViewBinding implements Unbinder {
  private ChatCheHuiViewHolder target;

  @UiThread
  public ChatCheHuiViewHolder_ViewBinding(ChatCheHuiViewHolder target, View source) {
    this.target = target;

    target.chat_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'chat_time'", TextView.class);
    target.chehuimessage = Utils.findRequiredViewAsType(source, R.id.chehui_message, "field 'chehuimessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatCheHuiViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_time = null;
    target.chehuimessage = null;
  }
}

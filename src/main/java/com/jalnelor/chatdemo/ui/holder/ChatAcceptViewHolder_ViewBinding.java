/*
 * Fills the twenty view fields of a chat-accept view holder from an item layout, and clears them
 * again when the binding is released. The constructor runs first, with the holder and the item's
 * root view. Each lookup uses ButterKnife's findRequiredViewAsType, which finds the view by id,
 * casts it to the given class and throws if the view is absent or of another type. A layout that
 * lacks any of these ids therefore fails when it is bound, not on later use. After that, unbind
 * may be called once, and a second call throws.
 */
package com.jalnelor.chatdemo.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.ui.view.GifTextView;

public class ChatAcceptViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the same fields; it is set to null on unbind, so this object stops
   * referencing the holder.
   */
  private ChatAcceptViewHolder target;

  /**
   * Marked to run on the UI thread. Each quoted field name is used only in the error message when
   * its view is missing or has the wrong type.
   */
  @UiThread
  public ChatAcceptViewHolder_ViewBinding(ChatAcceptViewHolder target, View source) {
    this.target = target;

    target.chatItemDate = Utils.findRequiredViewAsType(source, R.id.chat_item_date, "field 'chatItemDate'", TextView.class);
    target.chatItemHeader = Utils.findRequiredViewAsType(source, R.id.chat_item_header, "field 'chatItemHeader'", ImageView.class);
    target.chatItemName = Utils.findRequiredViewAsType(source, R.id.chat_item_name, "field 'chatItemName'", TextView.class);
    target.chatItemLayoutContent = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'", LinearLayout.class);
    // The content text field is typed as the app's GifTextView, so the view under
    // chat_item_content_text must be of that class or the cast check throws.
    target.chatItemContentText = Utils.findRequiredViewAsType(source, R.id.chat_item_content_text, "field 'chatItemContentText'", GifTextView.class);
    target.chatItemContentImage = Utils.findRequiredViewAsType(source, R.id.chat_item_content_image, "field 'chatItemContentImage'", ImageView.class);
    target.chatItemVoice = Utils.findRequiredViewAsType(source, R.id.chat_item_voice, "field 'chatItemVoice'", ImageView.class);
    target.chatItemVoiceTime = Utils.findRequiredViewAsType(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'", TextView.class);
    target.chatItemVoiceUnread = Utils.findRequiredViewAsType(source, R.id.chat_item_voice_unread, "field 'chatItemVoiceUnread'", ImageView.class);
    target.chatItemFileLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_file, "field 'chatItemFileLayout'", RelativeLayout.class);
    target.chatItemFileName = Utils.findRequiredViewAsType(source, R.id.chat_item_file_name, "field 'chatItemFileName'", TextView.class);
    target.chatItemFileSize = Utils.findRequiredViewAsType(source, R.id.chat_item_file_size, "field 'chatItemFileSize'", TextView.class);
    target.chatItemFileIcon = Utils.findRequiredViewAsType(source, R.id.chat_item_file_icon, "field 'chatItemFileIcon'", ImageView.class);
    target.chatItemLocationLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_location, "field 'chatItemLocationLayout'", RelativeLayout.class);
    target.chatItemLocationImg = Utils.findRequiredViewAsType(source, R.id.chat_item_location_image, "field 'chatItemLocationImg'", ImageView.class);
    target.chatItemLocationText = Utils.findRequiredViewAsType(source, R.id.chat_item_location_text, "field 'chatItemLocationText'", TextView.class);
    target.chatItemTechLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_technological, "field 'chatItemTechLayout'", RelativeLayout.class);
    target.chatItemTechNameText = Utils.findRequiredViewAsType(source, R.id.chat_item_technological_name, "field 'chatItemTechNameText'", TextView.class);
    target.chatItemTechTimeText = Utils.findRequiredViewAsType(source, R.id.chat_item_technological_time, "field 'chatItemTechTimeText'", TextView.class);
    target.chatItemWorkflowIcon = Utils.findRequiredViewAsType(source, R.id.chat_item_workflow_icon, "field 'chatItemWorkflowIcon'", ImageView.class);
  }

  /**
   * Nulls every field the constructor set, so the holder stops referencing the item's views.
   * CallSuper requires any subclass override to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatAcceptViewHolder target = this.target;
    // A null target marks a binding that was already released, so a second unbind throws
    // IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above fails on any later call.
    this.target = null;

    target.chatItemDate = null;
    target.chatItemHeader = null;
    target.chatItemName = null;
    target.chatItemLayoutContent = null;
    target.chatItemContentText = null;
    target.chatItemContentImage = null;
    target.chatItemVoice = null;
    target.chatItemVoiceTime = null;
    target.chatItemVoiceUnread = null;
    target.chatItemFileLayout = null;
    target.chatItemFileName = null;
    target.chatItemFileSize = null;
    target.chatItemFileIcon = null;
    target.chatItemLocationLayout = null;
    target.chatItemLocationImg = null;
    target.chatItemLocationText = null;
    target.chatItemTechLayout = null;
    target.chatItemTechNameText = null;
    target.chatItemTechTimeText = null;
    target.chatItemWorkflowIcon = null;
  }
}

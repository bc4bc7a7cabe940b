/*
 * Each assignment goes through Utils.findRequiredViewAsType, which finds the view under the given
 * source view and casts it to the named class. A missing id, or a view of another class, fails
 * here with a message naming the field. unbind nulls the same fields in the same order and can
 * succeed only once.
 */
package com.jalnelor.chatdemo.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.ui.view.GifTextView;

/**
 * Binds every view field of ChatSendViewHolder from item_chat_send and clears them again on
 * unbind. The holder binds its workflow and progress views by literal ids; they are looked up
 * here by their R.id names (chat_item_layout_technological 2131427435,
 * chat_item_technological_name 2131427449, chat_item_technological_time 2131427450,
 * chat_item_file_progress 2131427440, chat_item_location_progress 2131427441).
 */
public class ChatSendViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings were already
   * released.
   */
  private ChatSendViewHolder target;

  @UiThread
  public ChatSendViewHolder_ViewBinding(ChatSendViewHolder target, View source) {
    this.target = target;

    // The string argument is used only in the failure message, to name the field that could not be
    // bound.
    target.chatItemDate = Utils.findRequiredViewAsType(source, R.id.chat_item_date, "field 'chatItemDate'", TextView.class);
    target.chatItemHeader = Utils.findRequiredViewAsType(source, R.id.chat_item_header, "field 'chatItemHeader'", ImageView.class);
    target.chatItemContentImage = Utils.findRequiredViewAsType(source, R.id.chat_item_content_image, "field 'chatItemContentImage'", ImageView.class);
    // chatItemContentText is bound as a GifTextView, so the layout must declare that class at this
    // id or the type check fails.
    target.chatItemContentText = Utils.findRequiredViewAsType(source, R.id.chat_item_content_text, "field 'chatItemContentText'", GifTextView.class);
    target.chatItemFail = Utils.findRequiredViewAsType(source, R.id.chat_item_fail, "field 'chatItemFail'", ImageView.class);
    target.chatItemFileIcon = Utils.findRequiredViewAsType(source, R.id.chat_item_file_icon, "field 'chatItemFileIcon'", ImageView.class);
    target.chatItemFileName = Utils.findRequiredViewAsType(source, R.id.chat_item_file_name, "field 'chatItemFileName'", TextView.class);
    target.chatItemFileSize = Utils.findRequiredViewAsType(source, R.id.chat_item_file_size, "field 'chatItemFileSize'", TextView.class);
    target.chatItemFileLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_file, "field 'chatItemFileLayout'", RelativeLayout.class);
    target.chatItemLayoutContent = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'", LinearLayout.class);
    target.chatItemLocationImg = Utils.findRequiredViewAsType(source, R.id.chat_item_location_image, "field 'chatItemLocationImg'", ImageView.class);
    target.chatItemLocationLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_location, "field 'chatItemLocationLayout'", RelativeLayout.class);
    target.chatItemLocationText = Utils.findRequiredViewAsType(source, R.id.chat_item_location_text, "field 'chatItemLocationText'", TextView.class);
    // Three progress bars are bound in all: the general one here, and the file and location ones
    // at the end.
    target.chatItemProgress = Utils.findRequiredViewAsType(source, R.id.chat_item_progress, "field 'chatItemProgress'", ProgressBar.class);
    target.chatItemVoice = Utils.findRequiredViewAsType(source, R.id.chat_item_voice, "field 'chatItemVoice'", ImageView.class);
    target.chatItemVoiceTime = Utils.findRequiredViewAsType(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'", TextView.class);
    target.chatItemWorkflowIcon = Utils.findRequiredViewAsType(source, R.id.chat_item_workflow_icon, "field 'chatItemWorkflowIcon'", ImageView.class);
    // The workflow fields are bound to the layout ids named technological.
    target.chatItemWorkflowLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_technological, "field 'chatItemWorkflowLayout'", RelativeLayout.class);
    target.chatItemWorkflowNameText = Utils.findRequiredViewAsType(source, R.id.chat_item_technological_name, "field 'chatItemWorkflowNameText'", TextView.class);
    target.chatItemWorkflowTimeText = Utils.findRequiredViewAsType(source, R.id.chat_item_technological_time, "field 'chatItemWorkflowTimeText'", TextView.class);
    target.chatItemFileProgress = Utils.findRequiredViewAsType(source, R.id.chat_item_file_progress, "field 'chatItemFileProgress'", ProgressBar.class);
    target.chatItemLocationProgress = Utils.findRequiredViewAsType(source, R.id.chat_item_location_progress, "field 'chatItemLocationProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are released, so a
    // second call throws at the check instead of working on a detached holder.
    ChatSendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the holder's references to the item views; the views themselves
    // are not changed.
    target.chatItemDate = null;
    target.chatItemHeader = null;
    target.chatItemContentImage = null;
    target.chatItemContentText = null;
    target.chatItemFail = null;
    target.chatItemFileIcon = null;
    target.chatItemFileName = null;
    target.chatItemFileSize = null;
    target.chatItemFileLayout = null;
    target.chatItemLayoutContent = null;
    target.chatItemLocationImg = null;
    target.chatItemLocationLayout = null;
    target.chatItemLocationText = null;
    target.chatItemProgress = null;
    target.chatItemVoice = null;
    target.chatItemVoiceTime = null;
    target.chatItemWorkflowIcon = null;
    target.chatItemWorkflowLayout = null;
    target.chatItemWorkflowNameText = null;
    target.chatItemWorkflowTimeText = null;
    target.chatItemFileProgress = null;
    target.chatItemLocationProgress = null;
  }
}

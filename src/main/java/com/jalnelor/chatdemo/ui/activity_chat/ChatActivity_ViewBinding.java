/*
 * Binds a ChatActivity's view fields to views found under a source view, wires two click handlers,
 * and undoes all of it on unbind. The one-argument constructor searches the window's decor view.
 * The two-argument constructor looks up each required view by id, casts it to the field's type and
 * assigns it to the target. The title's right text and back image also get debounced listeners
 * that call onSetting and onBack. Those two views are kept so unbind can detach the listeners.
 * unbind clears every bound field and works once per binding; a second call throws.
 */
package com.jalnelor.chatdemo.ui.activity_chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnelor.chatdemo.R;
import com.jalnelor.chatdemo.ui.view.NoScrollViewPager;
import com.jalnelor.chatdemo.ui.view.StateButton;
import com.jalnelor.chatdemo.ui.widget.audioview.MediaRecordButton;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private ChatActivity target;

  /**
   * Holds the two clickable views so unbind can remove their listeners without looking them up
   * again.
   */
  private View rightClickView;
  private View backClickView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the whole window decor view as the search root, so it must run after the activity's
    // content view is set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.textTitleName, "field 'titleName'", TextView.class);
    // Looked up as a plain View first because the same view is both cast into a field and given a
    // listener. The description string names the field and method in the error raised when the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.textTitleRight, "field 'right' and method 'onSetting'");
    target.right = Utils.castView(view, R.id.textTitleRight, "field 'right'", TextView.class);
    rightClickView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageTitleBack, "field 'back' and method 'onBack'");
    target.back = Utils.castView(view, R.id.imageTitleBack, "field 'back'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The remaining fields need no listener, so each is found and cast in one call. The call fails
    // if the id is absent or the view has another type.
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.chat_refrelayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rle2 = Utils.findRequiredViewAsType(source, R.id.rle2, "field 'rle2'", RelativeLayout.class);
    target.emotionVoice = Utils.findRequiredViewAsType(source, R.id.emotion_voice, "field 'emotionVoice'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.voiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voiceBtn'", MediaRecordButton.class);
    target.emotionButton = Utils.findRequiredViewAsType(source, R.id.emotion_button, "field 'emotionButton'", ImageView.class);
    target.emotionAdd = Utils.findRequiredViewAsType(source, R.id.emotion_add, "field 'emotionAdd'", ImageView.class);
    target.emotionSend = Utils.findRequiredViewAsType(source, R.id.emotion_send, "field 'emotionSend'", StateButton.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind finds the target already null and throws, instead of touching the click
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.right = null;
    target.back = null;
    target.chatList = null;
    target.refreshLayout = null;
    target.rle2 = null;
    target.emotionVoice = null;
    target.editText = null;
    target.voiceBtn = null;
    target.emotionButton = null;
    target.emotionAdd = null;
    target.emotionSend = null;
    target.viewpager = null;
    target.emotionLayout = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture the activity.
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}

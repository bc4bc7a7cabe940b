/*
 * Each button is kept in its own field so that unbind can reach it later. A second unbind call
 * throws because the fragment reference is cleared first.
 */
package com.jalnelor.chatdemo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnelor.chatdemo.R;

/**
 * Wires the five function buttons of fragment_chat_function to ChatFunctionFragment's click
 * methods (picture, camera, file, location, workflow) and removes the listeners on unbind.
 */
public class ChatFunctionFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses it as the marker that the bindings
   * are still live.
   */
  private ChatFunctionFragment target;

  private View pictureClickView;
  private View cameraClickView;
  private View fileClickView;
  private View locationClickView;
  private View workflowClickView;

  @UiThread
  public ChatFunctionFragment_ViewBinding(final ChatFunctionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that names this method description when the
    // id is missing from the layout, so a layout without this button fails at bind time rather
    // than on click.
    view = Utils.findRequiredView(source, R.id.chat_function_btn_picture, "method 'onViewClicked1'");
    pictureClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while another is still being
    // handled, so a quick double tap does not run the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_function_btn_camera, "method 'onViewClicked2'");
    cameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_function_btn_file, "method 'onViewClicked3'");
    fileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_function_btn_location, "method 'onViewClicked4'");
    locationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked4(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_function_btn_workflow, "method 'onViewClicked5'");
    workflowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked5(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the listeners are removed, so a repeated call fails at the
    // check above instead of touching views that were already released.
    target = null;

    pictureClickView.setOnClickListener(null);
    pictureClickView = null;
    cameraClickView.setOnClickListener(null);
    cameraClickView = null;
    fileClickView.setOnClickListener(null);
    fileClickView = null;
    locationClickView.setOnClickListener(null);
    locationClickView = null;
    workflowClickView.setOnClickListener(null);
    workflowClickView = null;
  }
}

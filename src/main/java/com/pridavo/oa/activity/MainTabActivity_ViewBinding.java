/*
 * ButterKnife view binding for MainTabActivity. The constructor looks up the tab pager, the five
 * bottom tabs with their icons and labels, the badge view, the bottom bar and the frame, and
 * assigns each to a field on the activity. Each of the five tab containers gets a click listener
 * that forwards to the same onViewClicked method. unbind nulls every field, detaches those
 * listeners and then calls the base unbind; a second call throws IllegalStateException.
 */
package com.pridavo.oa.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.AppStoreViewpager;
import com.pridavo.oa.widget.view.DragPointView;

public class MainTabActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainTabActivity target;

  /**
   * These five views are kept only so unbind can remove the listeners it attached; the activity's
   * own fields are nulled before that happens.
   */
  private View relayoutHomeView;

  private View relayoutAppView;

  private View relayoutChatView;

  private View relayoutTimelineView;

  private View relayoutMineView;

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tabViewpager = Utils.findRequiredViewAsType(source, R.id.tab_viewpager, "field 'tabViewpager'", AppStoreViewpager.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    // The lookup is done untyped first so the same View can both be cast into the field and
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.relayout_home, "field 'relayoutHome' and method 'onViewClicked'");
    target.relayoutHome = Utils.castView(view, R.id.relayout_home, "field 'relayoutHome'", RelativeLayout.class);
    relayoutHomeView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable runnable, posted on the
    // main thread, has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five tabs call the same method with the clicked view, so any difference in handling
        // must come from that view.
        target.onViewClicked(v);
      }
    });
    target.ivApp = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'ivApp'", ImageView.class);
    target.tvApp = Utils.findRequiredViewAsType(source, R.id.tv_app, "field 'tvApp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relayout_app, "field 'relayoutApp' and method 'onViewClicked'");
    target.relayoutApp = Utils.castView(view, R.id.relayout_app, "field 'relayoutApp'", RelativeLayout.class);
    relayoutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivChat = Utils.findRequiredViewAsType(source, R.id.iv_chat, "field 'ivChat'", ImageView.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.sealNum = Utils.findRequiredViewAsType(source, R.id.seal_num, "field 'sealNum'", DragPointView.class);
    view = Utils.findRequiredView(source, R.id.relayout_chat, "field 'relayoutChat' and method 'onViewClicked'");
    target.relayoutChat = Utils.castView(view, R.id.relayout_chat, "field 'relayoutChat'", RelativeLayout.class);
    relayoutChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTimeline = Utils.findRequiredViewAsType(source, R.id.iv_timeline, "field 'ivTimeline'", ImageView.class);
    target.tvTimeline = Utils.findRequiredViewAsType(source, R.id.tv_timeline, "field 'tvTimeline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relayout_timeline, "field 'relayoutTimeline' and method 'onViewClicked'");
    target.relayoutTimeline = Utils.castView(view, R.id.relayout_timeline, "field 'relayoutTimeline'", RelativeLayout.class);
    relayoutTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'ivMine'", ImageView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relayout_mine, "field 'relayoutMine' and method 'onViewClicked'");
    target.relayoutMine = Utils.castView(view, R.id.relayout_mine, "field 'relayoutMine'", RelativeLayout.class);
    relayoutMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainBottom = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mainBottom'", LinearLayout.class);
    target.FrameLayout1 = Utils.findRequiredViewAsType(source, R.id.FrameLayout1, "field 'FrameLayout1'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // A null target means unbind has already run; the check stops the listener removal below from
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabViewpager = null;
    target.ivHome = null;
    target.tvHome = null;
    target.relayoutHome = null;
    target.ivApp = null;
    target.tvApp = null;
    target.relayoutApp = null;
    target.ivChat = null;
    target.tvChat = null;
    target.ll = null;
    target.sealNum = null;
    target.relayoutChat = null;
    target.ivTimeline = null;
    target.tvTimeline = null;
    target.relayoutTimeline = null;
    target.ivMine = null;
    target.tvMine = null;
    target.relayoutMine = null;
    target.mainBottom = null;
    target.FrameLayout1 = null;

    // The listeners are removed after the fields are cleared because these private references
    // still point to the same views.
    relayoutHomeView.setOnClickListener(null);
    relayoutHomeView = null;
    relayoutAppView.setOnClickListener(null);
    relayoutAppView = null;
    relayoutChatView.setOnClickListener(null);
    relayoutChatView = null;
    relayoutTimelineView.setOnClickListener(null);
    relayoutTimelineView = null;
    relayoutMineView.setOnClickListener(null);
    relayoutMineView = null;

    // The base binding unbinds last, after this class has released its own fields and listeners.
    super.unbind();
  }
}

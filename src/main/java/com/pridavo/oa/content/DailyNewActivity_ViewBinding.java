/*
 * Binds DailyNewActivity's four attachment buttons and its share image, storing each view in the
 * activity's field. Each button gets a DebouncingOnClickListener that forwards to onViewClicked.
 * unbind clears those fields and detaches the listeners, and it can run only once per binding.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class DailyNewActivity_ViewBinding extends BaseActivity_ViewBinding {
    private DailyNewActivity target;

    private View viewDailyImageattach;
    private View viewEmailAttachhide;
    private View viewEmailAttachshow;
    private View viewEmailDelAll;

    @UiThread
    public DailyNewActivity_ViewBinding(DailyNewActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyNewActivity_ViewBinding(final DailyNewActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws with the given description when the id is missing, so the layout
        // must contain every bound view.
        view = Utils.findRequiredView(source, R.id.btn_daily_imageattach, "field 'btnDailyImageattach' and method 'onViewClicked'");
        target.btnDailyImageattach = Utils.castView(view, R.id.btn_daily_imageattach, "field 'btnDailyImageattach'", ImageButton.class);
        viewDailyImageattach = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_email_attachhide, "field 'btnEmailAttachhide' and method 'onViewClicked'");
        target.btnEmailAttachhide = Utils.castView(view, R.id.btn_email_attachhide, "field 'btnEmailAttachhide'", Button.class);
        viewEmailAttachhide = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_email_attachshow, "field 'btnEmailAttachshow' and method 'onViewClicked'");
        target.btnEmailAttachshow = Utils.castView(view, R.id.btn_email_attachshow, "field 'btnEmailAttachshow'", Button.class);
        viewEmailAttachshow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_email_DelAll, "field 'btn_email_DelAll' and method 'onViewClicked'");
        target.btn_email_DelAll = Utils.castView(view, R.id.btn_email_DelAll, "field 'btn_email_DelAll'", Button.class);
        viewEmailDelAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The share image only gets its field set here; its click listener is added in
        // setListener.
        target.iv_daily_share = Utils.findRequiredViewAsType(source, R.id.iv_daily_share, "field 'iv_daily_share'", ImageView.class);
    }

    @Override
    public void unbind() {
        DailyNewActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDailyImageattach = null;
        target.btnEmailAttachhide = null;
        target.btnEmailAttachshow = null;
        target.btn_email_DelAll = null;
        target.iv_daily_share = null;


        // The stored views are kept only so their listeners can be removed here.
        viewDailyImageattach.setOnClickListener(null);
        viewDailyImageattach = null;
        viewEmailAttachhide.setOnClickListener(null);
        viewEmailAttachhide = null;
        viewEmailAttachshow.setOnClickListener(null);
        viewEmailAttachshow = null;
        viewEmailDelAll.setOnClickListener(null);
        viewEmailDelAll = null;

        super.unbind();
    }
}

/*
 * Binds three views of MineFragment: the constructor finds each required view by id in source and
 * stores it, cast, into the target field, failing if one is absent. unbind clears those fields and
 * drops the target, so calling it twice throws IllegalStateException.
 */
package com.pridavo.oa.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;
import com.pridavo.oa.widget.view.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.ivEditInfo = Utils.findRequiredViewAsType(source, R.id.iv_edit_info, "field 'ivEditInfo'", ImageView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.llYszc = Utils.findRequiredViewAsType(source, R.id.ll_yszc, "field 'llYszc'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call fails at the check above.
        this.target = null;

        target.ivEditInfo = null;
        target.ivAvatar = null;
        target.llYszc = null;
    }
}

/*
 * Finds the tab strip and pager of OfficeApprovalManageActivity by id and assigns them to its
 * fields, then nulls them again on unbind. Without an explicit root, the activity window's decor
 * view is searched. A second unbind call throws IllegalStateException because the first call drops
 * the target.
 */
package com.pridavo.oa.activity.officesupplies.approval;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class OfficeApprovalManageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfficeApprovalManageActivity target;

  @UiThread
  public OfficeApprovalManageActivity_ViewBinding(OfficeApprovalManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfficeApprovalManageActivity_ViewBinding(OfficeApprovalManageActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required. A missing id, or a view of another type, makes the lookup fail and
    // name the quoted field.
    target.xtbOfficeManage = Utils.findRequiredViewAsType(source, R.id.xtb_office_manage, "field 'xtbOfficeManage'", XTabLayout.class);
    target.vpOfficeManage = Utils.findRequiredViewAsType(source, R.id.vp_office_manage, "field 'vpOfficeManage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OfficeApprovalManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass fields are nulled before the base class unbinds its own.
    target.xtbOfficeManage = null;
    target.vpOfficeManage = null;

    super.unbind();
  }
}

/*
 * ButterKnife view binding for TbsActivity. It finds the nodata, layout and tbsView views in the
 * source view (the window's decor view by default) and assigns them to the activity's fields;
 * unbind clears them. No listeners are attached.
 */
package com.pridavo.oa.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class TbsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TbsActivity target;

  @UiThread
  public TbsActivity_ViewBinding(TbsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TbsActivity_ViewBinding(TbsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted description if the id is missing or has another view
    // type, so the layout must provide all three.
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.tbsView = Utils.findRequiredViewAsType(source, R.id.tbsView, "field 'tbsView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TbsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nodata = null;
    target.layout = null;
    target.tbsView = null;

    super.unbind();
  }
}

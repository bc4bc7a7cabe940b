/*
 * Binds a WorkQueryActivity to its layout. The constructor first lets the base binding run. It
 * then finds each required view by id under the given root and stores it, with its type, in the
 * activity's fields. Last, it loads six string arrays from the root view's resources into the
 * activity. unbind clears the view fields and the stored target and then calls the base unbind. It
 * works only once: a second call throws.
 */
package com.pridavo.oa.activity.work;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class WorkQueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held from construction until unbind; null afterwards is how unbind detects that the bindings
   * were already cleared.
   */
  private WorkQueryActivity target;

  @UiThread
  public WorkQueryActivity_ViewBinding(WorkQueryActivity target) {
    // Uses the window's decor view as the root to search. The activity's content view must already
    // be set, or the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkQueryActivity_ViewBinding(WorkQueryActivity target, View source) {
    // The base class binds its own fields first, so they are in place before this class touches
    // the target.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted description names the field in that error.
    target.ll_flow_name = Utils.findRequiredViewAsType(source, R.id.ll_flow_name, "field 'll_flow_name'", LinearLayout.class);
    target.tv_flow_name = Utils.findRequiredViewAsType(source, R.id.tv_flow_name, "field 'tv_flow_name'", TextView.class);
    target.iv_flow_name = Utils.findRequiredViewAsType(source, R.id.iv_flow_name, "field 'iv_flow_name'", ImageView.class);
    target.edt_ls_number = Utils.findRequiredViewAsType(source, R.id.edt_ls_number, "field 'edt_ls_number'", EditText.class);
    target.iv_ls_number = Utils.findRequiredViewAsType(source, R.id.iv_ls_number, "field 'iv_ls_number'", ImageView.class);
    target.edt_work_name = Utils.findRequiredViewAsType(source, R.id.edt_work_name, "field 'edt_work_name'", EditText.class);
    target.iv_work_name = Utils.findRequiredViewAsType(source, R.id.iv_work_name, "field 'iv_work_name'", ImageView.class);
    target.ll_fw = Utils.findRequiredViewAsType(source, R.id.ll_fw, "field 'll_fw'", LinearLayout.class);
    target.tv_fw = Utils.findRequiredViewAsType(source, R.id.tv_fw, "field 'tv_fw'", TextView.class);
    target.iv_fw = Utils.findRequiredViewAsType(source, R.id.iv_fw, "field 'iv_fw'", ImageView.class);
    target.ll_yxj = Utils.findRequiredViewAsType(source, R.id.ll_yxj, "field 'll_yxj'", LinearLayout.class);
    target.tv_yxj = Utils.findRequiredViewAsType(source, R.id.tv_yxj, "field 'tv_yxj'", TextView.class);
    target.iv_yxj = Utils.findRequiredViewAsType(source, R.id.iv_yxj, "field 'iv_yxj'", ImageView.class);
    target.ll_start_time = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'll_start_time'", LinearLayout.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.iv_start_time = Utils.findRequiredViewAsType(source, R.id.iv_start_time, "field 'iv_start_time'", ImageView.class);
    target.ll_end_time = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'll_end_time'", LinearLayout.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.iv_end_time = Utils.findRequiredViewAsType(source, R.id.iv_end_time, "field 'iv_end_time'", ImageView.class);
    target.ll_state = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'll_state'", LinearLayout.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", Button.class);

    // The arrays come from the resources of the root view's context and are read once, at bind
    // time.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The six array fields are assigned here but not cleared in unbind, so they keep their values
    // after unbinding.
    target.fw_key = res.getStringArray(R.array.fw_key);
    target.fw_value = res.getStringArray(R.array.fw_value);
    target.yxj_key = res.getStringArray(R.array.yxj_key);
    target.yxjs_value = res.getStringArray(R.array.yxjs_value);
    target.status_key = res.getStringArray(R.array.status_key);
    target.status_value = res.getStringArray(R.array.status_value);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before any views are cleared, so a repeated unbind fails at
    // the check instead of nulling the fields again.
    WorkQueryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_flow_name = null;
    target.tv_flow_name = null;
    target.iv_flow_name = null;
    target.edt_ls_number = null;
    target.iv_ls_number = null;
    target.edt_work_name = null;
    target.iv_work_name = null;
    target.ll_fw = null;
    target.tv_fw = null;
    target.iv_fw = null;
    target.ll_yxj = null;
    target.tv_yxj = null;
    target.iv_yxj = null;
    target.ll_start_time = null;
    target.tv_start_time = null;
    target.iv_start_time = null;
    target.ll_end_time = null;
    target.tv_end_time = null;
    target.iv_end_time = null;
    target.ll_state = null;
    target.tv_state = null;
    target.iv_state = null;
    target.btn_search = null;

    // The base unbind runs after this class's fields are cleared, in the reverse order of
    // construction.
    super.unbind();
  }
}

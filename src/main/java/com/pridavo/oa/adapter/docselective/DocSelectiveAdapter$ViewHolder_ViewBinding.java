/*
 * Connects the seven TextView fields of DocSelectiveAdapter.ViewHolder to views in a row, in the
 * form ButterKnife uses for @BindView fields. The constructor looks up each view by id under
 * source and assigns it to target. unbind then clears the target reference and every field, and it
 * may run only once.
 */
package com.pridavo.oa.adapter.docselective;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridavo.oa.R;

public class DocSelectiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DocSelectiveAdapter.ViewHolder target;

  @UiThread
  public DocSelectiveAdapter$ViewHolder_ViewBinding(DocSelectiveAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has a different type, and
    // the error names the quoted field.
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.state, "field 'tv_state'", TextView.class);
    target.tv_work_level = Utils.findRequiredViewAsType(source, R.id.tv_work_level, "field 'tv_work_level'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.stept = Utils.findRequiredViewAsType(source, R.id.stept, "field 'stept'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_runid = Utils.findRequiredViewAsType(source, R.id.tv_runid, "field 'tv_runid'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocSelectiveAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, because the first call clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_state = null;
    target.tv_work_level = null;
    target.tv_time = null;
    target.stept = null;
    target.content = null;
    target.title = null;
    target.tv_runid = null;
  }
}

/*
 * Attaches a DocSelectiveQueryActivity to its layout. The constructor takes a source view and
 * looks up each required view by id. It stores each view in a matching activity field, then loads
 * four string arrays from resources into the activity. The one-argument constructor uses the
 * window's decor view as the source. unbind nulls the same view fields in the same order, drops
 * the held target so a second call throws, and then hands off to the base binding. The string
 * arrays stay assigned after unbind.
 */
package com.pridavo.oa.activity.docselective;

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

public class DocSelectiveQueryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DocSelectiveQueryActivity target;

  @UiThread
  public DocSelectiveQueryActivity_ViewBinding(DocSelectiveQueryActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // reached from it. This only works once the activity has set its content view; before that,
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocSelectiveQueryActivity_ViewBinding(DocSelectiveQueryActivity target, View source) {
    // The base binding fills its own fields from the same source first, so the base views are set
    // before any of the fields below.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is not found under the source or the view cannot be
    // cast to the given class. The quoted field description appears in that error, so a missing id
    // fails here at bind time, not later as a null field.
    target.ll_document_type = Utils.findRequiredViewAsType(source, R.id.ll_document_type, "field 'll_document_type'", LinearLayout.class);
    target.tv_document_type = Utils.findRequiredViewAsType(source, R.id.tv_document_type, "field 'tv_document_type'", TextView.class);
    target.iv_document_type = Utils.findRequiredViewAsType(source, R.id.iv_document_type, "field 'iv_document_type'", ImageView.class);
    target.edt_title = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edt_title'", EditText.class);
    target.iv_title = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'iv_title'", ImageView.class);
    target.ll_flow = Utils.findRequiredViewAsType(source, R.id.ll_flow, "field 'll_flow'", LinearLayout.class);
    target.tv_flow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tv_flow'", TextView.class);
    target.iv_flow = Utils.findRequiredViewAsType(source, R.id.iv_flow, "field 'iv_flow'", ImageView.class);
    target.ll_creater = Utils.findRequiredViewAsType(source, R.id.ll_creater, "field 'll_creater'", LinearLayout.class);
    target.tv_creater = Utils.findRequiredViewAsType(source, R.id.tv_creater, "field 'tv_creater'", TextView.class);
    target.iv_creater = Utils.findRequiredViewAsType(source, R.id.iv_creater, "field 'iv_creater'", ImageView.class);
    target.ll_create_bm = Utils.findRequiredViewAsType(source, R.id.ll_create_bm, "field 'll_create_bm'", LinearLayout.class);
    target.tv_create_bm = Utils.findRequiredViewAsType(source, R.id.tv_create_bm, "field 'tv_create_bm'", TextView.class);
    target.iv_create_bm = Utils.findRequiredViewAsType(source, R.id.iv_create_bm, "field 'iv_create_bm'", ImageView.class);
    target.ll_create_time = Utils.findRequiredViewAsType(source, R.id.ll_create_time, "field 'll_create_time'", LinearLayout.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.iv_create_time = Utils.findRequiredViewAsType(source, R.id.iv_create_time, "field 'iv_create_time'", ImageView.class);
    target.ll_state = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'll_state'", LinearLayout.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.iv_state = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'iv_state'", ImageView.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", Button.class);

    // The arrays come from the source view's context, so they follow that context's configuration,
    // such as its locale. Each key array and value array is loaded as a separate array and handed
    // to the activity unchanged.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.gw_type_key = res.getStringArray(R.array.gw_type_key);
    target.gw_type_value = res.getStringArray(R.array.gw_type_value);
    target.flow_state_key = res.getStringArray(R.array.flow_state_key);
    target.flow_state_value = res.getStringArray(R.array.flow_state_value);
  }

  @Override
  public void unbind() {
    DocSelectiveQueryActivity target = this.target;
    // With this guard, unbind works only once. A second call after target has been cleared throws
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_document_type = null;
    target.tv_document_type = null;
    target.iv_document_type = null;
    target.edt_title = null;
    target.iv_title = null;
    target.ll_flow = null;
    target.tv_flow = null;
    target.iv_flow = null;
    target.ll_creater = null;
    target.tv_creater = null;
    target.iv_creater = null;
    target.ll_create_bm = null;
    target.tv_create_bm = null;
    target.iv_create_bm = null;
    target.ll_create_time = null;
    target.tv_create_time = null;
    target.iv_create_time = null;
    target.ll_state = null;
    target.tv_state = null;
    target.iv_state = null;
    target.btn_search = null;

    // The base binding is cleared last, after every field declared here has been released.
    super.unbind();
  }
}

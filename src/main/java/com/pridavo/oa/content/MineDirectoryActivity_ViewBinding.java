/*
 * Wires the activity's list view and its empty-state text view from the layout into the activity's
 * fields, and sets them back to null on unbind. The base binding is set up before these fields and
 * torn down after them.
 */
package com.pridavo.oa.content;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pridavo.oa.BaseActivity_ViewBinding;
import com.pridavo.oa.R;

public class MineDirectoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MineDirectoryActivity target;

  @UiThread
  public MineDirectoryActivity_ViewBinding(MineDirectoryActivity target) {
    // With no explicit source view, the window's decor view is the root used to look up the
    // activity's views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDirectoryActivity_ViewBinding(MineDirectoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the message names
    // the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.mListView, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.mEmptyView, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    MineDirectoryActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mEmptyView = null;

    super.unbind();
  }
}

package com.pridavo.oa.widget.treeview.base;

import android.view.View;

/**
 * Makes the binder for a row of a TreeView; viewType is the node's type.
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int viewType);
}

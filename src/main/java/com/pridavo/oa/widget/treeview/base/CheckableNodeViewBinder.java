package com.pridavo.oa.widget.treeview.base;

import android.view.View;

import com.pridavo.oa.widget.treeview.TreeNode;

/**
 * A row with a check view (getCheckableViewId). Its state follows the node's selected flag;
 * a click on it flips the flag and calls onNodeSelectedChanged.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();

    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
    }
}

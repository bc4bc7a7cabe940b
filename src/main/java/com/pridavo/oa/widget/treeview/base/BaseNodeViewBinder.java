package com.pridavo.oa.widget.treeview.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pridavo.oa.widget.treeview.TreeNode;

/**
 * Binds one row of a TreeView. The row comes from getLayoutId; a click on it expands or collapses
 * a node with children (onNodeToggled tells of it) and hands a node without children to
 * getNextTreeNode, where a subclass loads or picks what lies below it.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }

    public void getNextTreeNode(TreeNode treeNode) {
    }
}

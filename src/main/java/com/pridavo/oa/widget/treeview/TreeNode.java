package com.pridavo.oa.widget.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a {@link TreeView}: a value, its children, whether they show and whether the node
 * is checked. The level (for indenting) and the type (which picks the row's binder) are set by
 * whoever builds the tree.
 */
public class TreeNode {

    private final Object value;

    private TreeNode parent;

    private final List<TreeNode> children = new ArrayList<>();

    private int level;

    private int type;

    private boolean expanded;

    private boolean selected;

    public TreeNode(Object value) {
        this.value = value;
    }

    /**
     * The invisible node a tree hangs from; its children are the top rows.
     */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.level = -1;
        root.expanded = true;
        return root;
    }

    public Object getValue() {
        return value;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    List<TreeNode> getChildren() {
        return children;
    }

    void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }
}

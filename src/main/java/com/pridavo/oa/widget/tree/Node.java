package com.pridavo.oa.widget.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a {@link TreeListViewAdapter} tree, built from a bean's annotated fields. It sits
 * under the node whose id equals its pId; the adapter fills in the tree links, the level and the
 * icon.
 */
public class Node {

    int id;
    int pId;
    private final Object name;

    Node parent;
    final List<Node> children = new ArrayList<>();
    int level;
    boolean expand;
    /**
     * -1 for a node without children, else the expanded or collapsed arrow.
     */
    int icon = -1;

    Node(int id, int pId, Object name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /**
     * The value of the bean's {@link TreeNodeLabel} field.
     */
    public Object getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}

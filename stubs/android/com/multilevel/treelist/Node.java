// Stand-in for the multi-level tree list library (com.multilevel.treelist), not served by Maven Central: only the members this app calls.
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a {@link TreeListViewAdapter} tree: a department ("dep") or a person ("people").
 * It sits under the node whose id equals its pId; the adapter fills in the tree links.
 */
public class Node {

    String id;
    String pId;
    private String name;
    private String type;
    int icon;
    private String avatar;
    boolean checked;

    Node parent;
    final List<Node> children = new ArrayList<>();
    int level;
    boolean expand;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChecked() {
        return checked;
    }
}

/*
 * This event is posted through EventBus by the tree-view binders, and the chosen action decides
 * which fields are filled. The department and role binders set only parentTreeNode, for loading
 * children. The person binders set selectDept for check-box changes, and set parentTreeNode for
 * ACTION_NOTICE_DELETE_SELF. names, ids and type are plain holders with no default and stay null
 * until set.
 */
package com.pridavo.oa.eventbus;

import com.pridavo.oa.model.SelectedDept;
import com.pridavo.oa.widget.treeview.TreeNode;

public class EvTreeNode extends EvBase {
    public static final String ACTION_NOTICE_ADD_ROLENODE="action_notice_add_rolenode";
    public static final String ACTION_NOTICE_ADD_DEPARTNODE="action_notice_add_departnode";
    public static  final String ACTION_NOTICE_WEBVIEW_DEPART="action_notice_webview_depart";
    public static  final String ACTION_NOTICE_WEBVIEW_CONTACT="action_notice_webview_contact";
    public static final String ACTION_NOTICE_DELETE_SELF="action_notice_delete_self";
    public static final String ACTION_NOTICE_CB_CHANGE="action_notice_cb_change";
    public static final String ACTION_GET_NEXT_DEPART="action_get_next_depart";
    /**
     * The node the event concerns. It is the node to expand for the ADD_ROLENODE and
     * ADD_DEPARTNODE actions, and the node to remove for DELETE_SELF.
     */
    private TreeNode parentTreeNode;
    /**
     * Carries the check-box state for ACTION_NOTICE_CB_CHANGE. The person binders set checked and
     * type on it before posting.
     */
    private SelectedDept selectDept;
    private String names;
    private String ids;
    private String type;

    public EvTreeNode(String action) {
        super(action);
    }

    public TreeNode getParentTreeNode() {
        return parentTreeNode;
    }

    public void setParentTreeNode(TreeNode parentTreeNode) {
        this.parentTreeNode = parentTreeNode;
    }

    public SelectedDept getSelectDept() {
        return selectDept;
    }

    public void setSelectDept(SelectedDept mselectDept) {
        this.selectDept = mselectDept;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getNames() {
        return names;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

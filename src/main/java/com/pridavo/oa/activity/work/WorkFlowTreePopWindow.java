/*
 * A drop-down popup that shows the flow tree so a flow can be picked, reused for one context.
 * newInstance returns the cached popup while it is still reachable and was made for the same
 * context; otherwise it builds a new one and caches it weakly. The constructor inflates the popup
 * layout, binds the container and mounts an empty tree view. buildTreeView(list) clears every node
 * and rebuilds the tree, and showDropDown then displays it under an anchor. Both return the popup,
 * so the calls can be chained.
 */
package com.pridavo.oa.activity.work;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridavo.oa.R;
import com.pridavo.oa.factory.flowtree.FlowTreeFactory;
import com.pridavo.oa.model.flowtree.FlowTreeChild;
import com.pridavo.oa.model.flowtree.FlowTreeParent;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.TreeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 流程树的popwindow
 */
public class WorkFlowTreePopWindow extends PopupWindow {

    private  LayoutInflater inflater;
    private  Context context;

    /**
     * Held weakly so the cached popup does not keep its activity alive; a call with a different
     * context gets a new instance.
     */
    private  static WeakReference<WorkFlowTreePopWindow> weakRef = new WeakReference<>(WorkFlowTreePopWindow.popWindow);
    private static WorkFlowTreePopWindow popWindow=null;

    @BindView(R.id.container)
    RelativeLayout viewGroup;

    private TreeView treeView;
    private TreeNode root;

    /**
     * Synchronized on the class so that two callers cannot each create a popup at the same time.
     * The context is compared by identity, so only the same instance reuses the cached popup.
     */
    public synchronized static WorkFlowTreePopWindow newInstance(Context context){
        WorkFlowTreePopWindow pw = weakRef.get();
        if(pw==null || pw.context!=context){
            pw=new WorkFlowTreePopWindow(context);
            weakRef=new WeakReference<>(pw);
        }
        return  pw;
    }

    public WorkFlowTreePopWindow(Context context) {

        super(context);

        this.context=context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.workflow_popwindow, null);
        // Must run before viewGroup is used below; until then the field is null.
        ButterKnife.bind(this,view);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The height is a fixed pixel count and is not scaled by screen density.
        this.setHeight(1300);
        // Being focusable, together with the background set next, lets a tap outside or the back
        // key dismiss the popup.
        this.setFocusable(true);

        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        root = TreeNode.root();

        treeView = new TreeView(root, context, new FlowTreeFactory());
        View treeViewLayout = treeView.getView();
        treeViewLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        viewGroup.addView(treeViewLayout);


    }

    public WorkFlowTreePopWindow buildTreeView(List<FlowTreeParent> flowTree) {

        // The popup is reused, so the old nodes are cleared first. Otherwise each show would add a
        // second copy of the tree.
        treeView.deleteAllNode();
       return buildTreeView(flowTree,root, 0);
    }

    /**
     * Uses the same depth-first layout as the tree screen. Flow types go one level below their
     * parent entry, and child groups recurse one level deeper. The lists inside each entry must be
     * non-null. Returns the popup so the top-level call can chain into showDropDown.
     */
    public WorkFlowTreePopWindow buildTreeView(List<FlowTreeParent> flowTree, TreeNode parent, int level) {
        for (Object data : flowTree) {
            if (data instanceof FlowTreeParent) {
                TreeNode parentNode = new TreeNode(data);
                parentNode.setLevel(level);
                parentNode.setType(0);
                treeView.addNode(parent, parentNode);

                if (((FlowTreeParent) data).getFlowTypeModels().size() > 0) {
                    int childLevel = level;
                    for (FlowTreeChild subData : ((FlowTreeParent) data).getFlowTypeModels()) {
                        childLevel = level + 1;
                        TreeNode node = new TreeNode(subData);
                        node.setLevel(childLevel);
                        node.setType(1);
                        treeView.addNode(parentNode, node);
                    }
                }
                if (((FlowTreeParent) data).getChilds().size() > 0) {
                    buildTreeView(((FlowTreeParent) data).getChilds(), parentNode, level + 1);
                }

            }

        }
        treeView.expandAll();

        return this;
    }

    public WorkFlowTreePopWindow showDropDown(View anchor){
        // Shows the popup anchored below the given view.
        super.showAsDropDown(anchor);
        return this;
    }

}

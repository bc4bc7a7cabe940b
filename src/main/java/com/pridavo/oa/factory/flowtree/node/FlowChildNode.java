/*
 * Binds a leaf row of the flow tree: it shows the flow's name, sets the arrow's angle and indents
 * the row by its parent's depth. When the row is chosen, getNextTreeNode posts two events on the
 * default EventBus: first "action_get_flow", carrying the flow's id and name, then
 * "action_finish".
 */
package com.pridavo.oa.factory.flowtree.node;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.model.flowtree.FlowTreeChild;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

public class FlowChildNode extends BaseNodeViewBinder {
    TextView textView;
    ImageView imageView;
    RelativeLayout rl_bg;
    LinearLayout node_container;

    public FlowChildNode(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
        rl_bg = itemView.findViewById(R.id.rl_bg);
        node_container = itemView.findViewById(R.id.node_container);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(TreeNode treeNode) {
        // A node whose value is not a FlowTreeChild is skipped, so the row keeps whatever was
        // bound to it before.
        if (treeNode.getValue() instanceof FlowTreeChild) {
            FlowTreeChild child = (FlowTreeChild) treeNode.getValue();
            textView.setText(child.getFlowName());
            // The arrow is at 90° on an expanded node with children and at 0° otherwise, so a
            // reused row does not keep an earlier node's rotation.
            if (treeNode.hasChild()) {
                imageView.setRotation(treeNode.isExpanded() ? 90.f : 0.f);
            } else {
                imageView.setRotation(0.f);
            }
            // The indent comes from the parent's level, not this node's: a parent at level 0 gives
            // 0*50+150 = 150 and one at level 1 gives 200.
            setMarginLeft(node_container,treeNode.getParent().getLevel()*50+150);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_flow_child;
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }

    @Override
    public void getNextTreeNode(TreeNode treeNode) {
        super.getNextTreeNode(treeNode);
        // The value is cast without the instanceof check used in bindView, so a value of another
        // type throws ClassCastException here.
        FlowTreeChild child = (FlowTreeChild) treeNode.getValue();
        EvFlowTree tree = new EvFlowTree("action_get_flow");
        tree.setFlowId(String.valueOf(child.getFlowId()));
        tree.setFlowName(child.getFlowName());
        // The flow event is posted before the finish event, so it is sent first.
        EventBus.getDefault().post(tree);
        EventBus.getDefault().post(new EvFlowTree("action_finish"));
    }

    private void setMarginLeft(View view, int left) {
        // Builds new RelativeLayout params from the current ones, keeping width and height, then
        // sets a left margin only; the top, right and bottom margins become 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(left,0,0,0);
        view.setLayoutParams(layoutParams);
    }
}

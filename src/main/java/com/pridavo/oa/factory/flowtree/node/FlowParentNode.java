/*
 * Binds a category row of the flow tree: it shows the category's sort name, sets the arrow's angle
 * from the expanded state and indents the row by its own level. onNodeToggled animates the same
 * arrow whenever the row expands or collapses. Choosing the row does only what the base binder
 * does.
 */
package com.pridavo.oa.factory.flowtree.node;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.flowtree.FlowTreeParent;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewBinder;

public class FlowParentNode extends BaseNodeViewBinder {

    TextView textView;
    ImageView imageView;
    RelativeLayout rl_bg;
    LinearLayout node_container;

    public FlowParentNode(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
        rl_bg = itemView.findViewById(R.id.rl_bg);
        node_container = itemView.findViewById(R.id.node_container);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(TreeNode treeNode) {
        if (treeNode.getValue() instanceof FlowTreeParent) {
            FlowTreeParent parent = (FlowTreeParent) treeNode.getValue();
            textView.setText(parent.getSortName());
            // The arrow is at 90° on an expanded node with children and at 0° otherwise, so a
            // reused row does not keep an earlier node's rotation.
            if (treeNode.hasChild()) {
                imageView.setRotation(treeNode.isExpanded() ? 90.f : 0.f);
            } else {
                imageView.setRotation(0.f);
            }
            // Level 0 would give a zero indent, so root rows get a fixed 50 instead; deeper rows
            // get level*100, e.g. 100 at level 1 and 200 at level 2.
            if(treeNode.getLevel()!=0) {
                setMarginLeft(node_container, treeNode.getLevel()*100);
            }else{
                setMarginLeft(node_container,50);
            }
        }
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        // Rows without children keep the arrow at 0. Others turn it over 200 ms to 90 when
        // expanding and back to 0 when collapsing, the same angles bindView sets, so a later
        // rebind shows the same angle.
        if (treeNode.hasChild()) {
            if (expand) {
                imageView.animate().rotation(90.f).setDuration(200).start();
            } else {
                imageView.animate().rotation(0f).setDuration(200).start();
            }
        }
    }

    @Override
    public void getNextTreeNode(TreeNode treeNode) {
        // Only the base behaviour runs; unlike a child row, no event is posted here.
        super.getNextTreeNode(treeNode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_flow_parent;
    }

    private void setMarginLeft(View view, int left) {
        // Keeps width and height from the old params but replaces every margin, so the top, right
        // and bottom margins become 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(left,0,0,0);
        view.setLayoutParams(layoutParams);
    }

}

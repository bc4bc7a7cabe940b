/*
 * Renders a department node in the tree view. bindView fills in the name, sets the arrow angle and
 * indents the row by level, and onNodeToggled animates the same arrow. getNextTreeNode posts an
 * EvTreeNode with ACTION_NOTICE_ADD_DEPARTNODE carrying the node, so an EventBus subscriber can
 * load its children. Views are looked up once in the constructor and reused each time the holder
 * is bound to another node.
 */
package com.pridavo.oa.factory.contact.nodebind;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvTreeNode;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

public class DepartmentNodeViewBinder extends BaseNodeViewBinder {
    TextView textView;
    ImageView imageView;
    RelativeLayout rl_bg;
    LinearLayout node_container;
    public DepartmentNodeViewBinder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
        rl_bg=itemView.findViewById(R.id.rl_bg);
        node_container=itemView.findViewById(R.id.node_container);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(TreeNode treeNode) {
        // A node whose value is not a DeptBean leaves the row untouched, so the row keeps the
        // text, rotation and margin from its previous binding.
        if (treeNode.getValue() instanceof DeptBean){
            DeptBean data= (DeptBean) treeNode.getValue();
            textView.setText(data.getDeptName());
            if (treeNode.hasChild()) {
                // The angle is set directly, without animation, because rows are rebound. 90
                // degrees means expanded and 0 means collapsed, matching onNodeToggled.
                imageView.setRotation(treeNode.isExpanded() ? 90f : 0f);
            } else {
                imageView.setRotation(0f);
            }
            // The indent is level times 100 pixels, so level 2 gives 200. Level 0 would give 0, so
            // it gets 50 instead.
            if(treeNode.getLevel()!=0){
                setMarginLeft(node_container,treeNode.getLevel()*100);
            }else {
                setMarginLeft(node_container,50);
            }

        }

    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        // Childless nodes keep their arrow as is. Otherwise the arrow turns over 200 ms to the
        // same angles bindView uses, so an animated row and a freshly bound row agree.
        if (treeNode.hasChild()){
            if (expand){
                imageView.animate().rotation(90f).setDuration(200).start();
            }else {
                imageView.animate().rotation(0f).setDuration(200).start();
            }
        }
    }

    @Override
    public void getNextTreeNode(TreeNode treeNode) {
        // Runs the base behaviour first, then posts. The event carries only the parent node, not
        // any child data.
        super.getNextTreeNode(treeNode);
        EvTreeNode evTreeNode=new EvTreeNode(EvTreeNode.ACTION_NOTICE_ADD_DEPARTNODE);
        evTreeNode.setParentTreeNode(treeNode);
        EventBus.getDefault().post(evTreeNode);
    }

    private void setMarginLeft(View v, int marginLeft) {
        // Copies the current layout params into new RelativeLayout params and then sets all four
        // margins. Any existing top, right or bottom margin is therefore reset to 0.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (v.getLayoutParams());
        lp.setMargins(marginLeft,0,0,0);
        v.setLayoutParams(lp);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_department;
    }
}

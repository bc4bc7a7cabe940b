/*
 * Renders a role node whose value is a UserActorBean. It shows the privilege name, sets the arrow
 * angle and indents the row by level. It animates the arrow on toggle. getNextTreeNode posts
 * ACTION_NOTICE_ADD_ROLENODE with the node through EventBus, so a subscriber can load the
 * children. It follows the same steps as DepartmentNodeViewBinder, differing only in the value
 * type, the event action and the layout.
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
import com.pridavo.oa.model.UserActorBean;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

public class RoleNodeViewBinder extends BaseNodeViewBinder {
    TextView textView;
    ImageView imageView;
    RelativeLayout rl_bg;
    LinearLayout node_container;
    public RoleNodeViewBinder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.node_name_view);
        imageView = itemView.findViewById(R.id.arrow_img);
        rl_bg=itemView.findViewById(R.id.rl_bg);
        node_container=itemView.findViewById(R.id.node_container);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(TreeNode treeNode) {
        // A node whose value is not a UserActorBean leaves the row's previous text, rotation and
        // margin in place.
        if (treeNode.getValue() instanceof UserActorBean){
            UserActorBean data= (UserActorBean) treeNode.getValue();
            textView.setText(data.getPrivName());
            // The arrow is rotated to 90 only on expanded nodes that have children, and is 0
            // otherwise, matching onNodeToggled.
            imageView.setRotation(treeNode.hasChild() && treeNode.isExpanded() ? 90f : 0f);
            // Example: level 1 indents 100 pixels and level 3 indents 300. Level 0 gets 50 instead
            // of 0.
            if(treeNode.getLevel()!=0){
                setMarginLeft(node_container,treeNode.getLevel()*100);
            }else {
                setMarginLeft(node_container,50);
            }
        }

    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        // Childless nodes keep their arrow. Expanding rotates it to 90 and collapsing to 0, each
        // over 200 ms.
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
        // Runs the base behaviour first, then posts an event that carries only the parent node.
        super.getNextTreeNode(treeNode);
        EvTreeNode evTreeNode=new EvTreeNode(EvTreeNode.ACTION_NOTICE_ADD_ROLENODE);
        evTreeNode.setParentTreeNode(treeNode);
        EventBus.getDefault().post(evTreeNode);
    }

    private void setMarginLeft(View v, int marginLeft) {
        // Replacing all four margins resets any top, right or bottom margin on node_container to
        // 0.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (v.getLayoutParams());
        lp.setMargins(marginLeft,0,0,0);
        v.setLayoutParams(lp);
    }



    @Override
    public int getLayoutId() {
        // item_role differs from the department layout, but the constructor looks up the same four
        // view ids in it.
        return R.layout.item_role;
    }
}

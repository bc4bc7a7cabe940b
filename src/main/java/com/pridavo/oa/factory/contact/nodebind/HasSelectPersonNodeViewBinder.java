/*
 * Renders an already-selected person, whose value is a SelectedDept, with a fixed local avatar.
 * Its check box is shown only on type 4 nodes and drawn as a delete icon. When the box changes,
 * the binder writes the new state and the node type into the node's own SelectedDept and posts
 * ACTION_NOTICE_CB_CHANGE. On unchecking it then also posts ACTION_NOTICE_DELETE_SELF with the
 * node, so a subscriber can remove it from the tree.
 */
package com.pridavo.oa.factory.contact.nodebind;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvTreeNode;
import com.pridavo.oa.model.SelectedDept;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.CheckableNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HasSelectPersonNodeViewBinder extends CheckableNodeViewBinder {
    private TextView tv_name;
    private AppCompatCheckBox checkBox;
    private ImageView avatar;
    private TextView tv_dept_name;

    public HasSelectPersonNodeViewBinder(View view) {
        super(view);
        tv_name = view.findViewById(R.id.tv_name);
        checkBox = view.findViewById(R.id.checkBox);
        avatar=view.findViewById(R.id.avatar);
        tv_dept_name=view.findViewById(R.id.tv_dept_name);

    }

    @Override
    public void bindView(TreeNode treeNode) {
        if (treeNode.getValue() instanceof SelectedDept){
            SelectedDept mSelectDept= (SelectedDept) treeNode.getValue();
            tv_name.setText(mSelectDept.getUserName());
            tv_dept_name.setText(mSelectDept.getPrivName());
            // The avatar is always the local default drawable here, even though SelectedDept
            // stores an avatar path.
            UtilsTool.displayLocalImg(avatar,R.drawable.default_user);
        }
        //判断是否给成员显示按钮
        checkBox.setVisibility(treeNode.getType()==4?View.VISIBLE:View.GONE);
        // The button image is replaced with the delete icon on every bind, so the check box works
        // as a remove control. The visibility line above runs even when the value is not a
        // SelectedDept.
        checkBox.setButtonDrawable(R.mipmap.dept_delete);
    }
    @Override
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
        super.onNodeSelectedChanged(treeNode, selected);
        if (treeNode.getValue() instanceof SelectedDept){
            EvTreeNode evTreeNode = new EvTreeNode(EvTreeNode.ACTION_NOTICE_CB_CHANGE);
            SelectedDept mSelectDept = (SelectedDept) treeNode.getValue();
            // This updates the SelectedDept held by the node itself rather than a copy, so the
            // subscriber receives the same object the tree displays.
            mSelectDept.setChecked(selected);
            mSelectDept.setType(treeNode.getType());
            evTreeNode.setSelectDept(mSelectDept);
            EventBus.getDefault().post(evTreeNode);
            // 如果未选中，剔除掉该user
            if(!selected){
                // DELETE_SELF is posted after CB_CHANGE, so subscribers see the unchecked state
                // before the removal request for the same node.
                EvTreeNode deleteEvent=new EvTreeNode(EvTreeNode.ACTION_NOTICE_DELETE_SELF);
                deleteEvent.setParentTreeNode(treeNode);
                EventBus.getDefault().post(deleteEvent);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_personl;
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }
}

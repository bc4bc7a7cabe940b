/*
 * Renders a person row for a DeptBean node: the name, the role name, a circular avatar, a check
 * box shown only on type 1 nodes, and a left indent of level times 100. When the check box
 * changes, the binder builds a fresh SelectedDept from the DeptBean's user fields and stamps it
 * with the checked state and the node type. It then posts it as ACTION_NOTICE_CB_CHANGE through
 * EventBus. Unchecking here posts no delete event, unlike the selected-person binder.
 */
package com.pridavo.oa.factory.contact.nodebind;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.pridavo.oa.MyApplication;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvTreeNode;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.model.SelectedDept;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.CheckableNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

public class PersonNodeViewBinder extends CheckableNodeViewBinder {
    TextView tv_name;
    AppCompatCheckBox checkBox;
    LinearLayout node_container;
    ImageView avatar;
    private TextView tv_dept_name;

    public PersonNodeViewBinder(View view) {
        super(view);
        tv_name = view.findViewById(R.id.tv_name);
        checkBox = view.findViewById(R.id.checkBox);
        node_container = view.findViewById(R.id.node_container);
        avatar=view.findViewById(R.id.avatar);
        tv_dept_name=view.findViewById(R.id.tv_dept_name);

    }

    @Override
    public void bindView(TreeNode treeNode) {
        if (treeNode.getValue() instanceof DeptBean){
            DeptBean mDeptBean= (DeptBean) treeNode.getValue();
            tv_name.setText(mDeptBean.getUsername());
            tv_dept_name.setText(mDeptBean.getUserPrivName());
            // The image helper receives the application context from MyApplication rather than the
            // view's context, along with the avatar path, user name and uid.
            UtilsTool.imageload_Circle(MyApplication.getContext(),avatar,mDeptBean.getAvatar(),mDeptBean.getUsername(),mDeptBean.getUid());
        }
        //判断是否给成员显示按钮
        checkBox.setVisibility(treeNode.getType()==1?View.VISIBLE:View.GONE);
        // There is no special case for level 0 here, unlike the department and role binders. A
        // level-0 person gets no indent, and level 3 gets 300.
        setMarginLeft(node_container,treeNode.getLevel()*100);
    }
    @Override
    public void onNodeSelectedChanged(TreeNode treeNode, boolean selected) {
        super.onNodeSelectedChanged(treeNode, selected);
        if (treeNode.getValue() instanceof DeptBean){
            DeptBean mDeptBean= (DeptBean) treeNode.getValue();
            EvTreeNode evTreeNode = new EvTreeNode(EvTreeNode.ACTION_NOTICE_CB_CHANGE);
            // A new SelectedDept is built on every change, so two events for the same person carry
            // different objects. Comparing them by identity fails, but userId and uid still match.
            SelectedDept mSelectDept = new SelectedDept();
            mSelectDept.setUserId(mDeptBean.getUserId());
            mSelectDept.setUserName(mDeptBean.getUsername());
            mSelectDept.setAvatarPath(mDeptBean.getAvatar());
            mSelectDept.setPrivName(mDeptBean.getUserPrivName());
            mSelectDept.setUid(mDeptBean.getUid());
            // The checked state and the node type together let a subscriber tell a check from an
            // uncheck, and which kind of node sent it.
            mSelectDept.setChecked(selected);
            mSelectDept.setType(treeNode.getType());
            evTreeNode.setSelectDept(mSelectDept);
            EventBus.getDefault().post(evTreeNode);
        }
    }

    private void setMarginLeft(View v, int marginLeft) {
        // Copies the current layout params and sets all four margins, which resets any top, right
        // or bottom margin to 0.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams (v.getLayoutParams());
        lp.setMargins(marginLeft,0,0,0);
        v.setLayoutParams(lp);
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

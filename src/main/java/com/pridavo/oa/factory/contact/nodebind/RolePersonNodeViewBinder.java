/*
 * Binds one person row of a selectable contact tree. bindView fills the name, role text and round
 * avatar from a RolesDept value, shows the checkbox only on type-3 nodes and indents the row by
 * tree depth. When a row's selection changes, onNodeSelectedChanged copies the person into a
 * SelectedDept and posts it on the default EventBus under the action "action_notice_cb_change", so
 * whoever subscribes hears about each tick and untick.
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
import com.pridavo.oa.model.RolesDept;
import com.pridavo.oa.model.SelectedDept;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.CheckableNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择人员
 */
public class RolePersonNodeViewBinder extends CheckableNodeViewBinder {
    private TextView tv_name,tv_dept_name;
    private AppCompatCheckBox checkBox;
    private ImageView avatar;
    private LinearLayout node_container;

    /**
     * Looks up the row's views once per holder; bindView and the selection handler reuse them for
     * every node shown in this row.
     */
    public RolePersonNodeViewBinder(View itemView) {
        super(itemView);
        tv_name = itemView.findViewById(R.id.tv_name);
        checkBox = itemView.findViewById(R.id.checkBox);
        node_container = itemView.findViewById(R.id.node_container);
        avatar = itemView.findViewById(R.id.avatar);
        tv_dept_name = itemView.findViewById(R.id.tv_dept_name);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        // Text and avatar are filled only for RolesDept values, but checkbox visibility and indent
        // below are applied to every node.
        if(treeNode.getValue() instanceof RolesDept){//声明为人员信息
            RolesDept person = (RolesDept) treeNode.getValue();
            tv_name.setText(person.getUserName());
            tv_dept_name.setText(person.getUserPrivName());
            UtilsTool.imageload_Circle(MyApplication.getContext(), avatar, person.getAvatar(),person.getUserName(),String.valueOf(person.getUid()));
        }

        //设置checkBox是否可勾选
        checkBox.setVisibility(treeNode.getType() == 3 ? View.VISIBLE:View.GONE);
        // Indent is 100 px per level, so level 2 gives a 200 px left margin and level 0 sits
        // flush.
        setMarginLeft(node_container, treeNode.getLevel() * 100);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_personl;
    }

    @Override
    public void onNodeSelectedChanged(TreeNode node, boolean selected) {
        // The base handler runs first; the event is posted only for RolesDept values, so other
        // node kinds change state without notifying subscribers.
        super.onNodeSelectedChanged(node, selected);
        if(node.getValue() instanceof RolesDept){ //声明为人员信息
            RolesDept person = (RolesDept) node.getValue();
            EvTreeNode changeEvent = new EvTreeNode("action_notice_cb_change");
            SelectedDept selectDept = new SelectedDept();
            selectDept.setUserId(person.getUserId());
            selectDept.setUserName(person.getUserName());
            selectDept.setAvatarPath(person.getAvatar());
            selectDept.setPrivName(person.getUserPrivName());
            // uid goes out as text, and the node type is copied from the tree node rather than
            // from the person.
            selectDept.setUid(String.valueOf(person.getUid()));
            selectDept.setChecked(selected);
            selectDept.setType(node.getType());
            changeEvent.setSelectDept(selectDept);
            EventBus.getDefault().post(changeEvent);
        }
    }

    /**
     * Replaces the layout params with RelativeLayout ones that keep only width and height plus
     * this left margin; the container's parent must be a RelativeLayout for them to take effect.
     */
    private void setMarginLeft(View v, int left) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(v.getLayoutParams());

        lp.setMargins(left, 0, 0, 0);

        v.setLayoutParams(lp);
    }

}

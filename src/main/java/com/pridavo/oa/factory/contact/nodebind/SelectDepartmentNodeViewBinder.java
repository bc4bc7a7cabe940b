/*
 * Binds one department row of a selectable tree. It shows the department name from a DeptBean
 * value, indents the row by depth and shows the checkbox only on type-5 nodes. When the tree asks
 * for a node's next level, getNextTreeNode posts an "action_get_next_depart" event carrying that
 * node on the default EventBus, leaving the loading of child departments to a subscriber.
 */
package com.pridavo.oa.factory.contact.nodebind;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvTreeNode;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.base.CheckableNodeViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择部门
 */
public class SelectDepartmentNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    private AppCompatCheckBox checkBox;
    RelativeLayout rl_bg;
    LinearLayout node_container;

    public SelectDepartmentNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        checkBox = itemView.findViewById(R.id.checkBox);
        rl_bg = (RelativeLayout) itemView.findViewById(R.id.rl_bg);
        node_container = itemView.findViewById(R.id.node_container);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void bindView(TreeNode treeNode) {
        // Indent and checkbox are only touched for DeptBean values; other node values leave the
        // recycled row as it was.
        if(treeNode.getValue() instanceof DeptBean){ //是否声明为部门信息
            DeptBean deptBean = (DeptBean) treeNode.getValue();
            textView.setText(deptBean.getDeptName());
            // Root rows get a fixed 50 px indent; deeper rows get 100 px per level, so level 1 is
            // 100 and level 2 is 200.
            if(treeNode.getLevel() != 0){
                setMarginLeft(node_container, treeNode.getLevel() * 100);
            }else {
                setMarginLeft(node_container, 50);
            }

            //设置checkBox是否可勾选
            checkBox.setVisibility(treeNode.getType() == 5 ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }

    /**
     * The base handler runs before the event is posted, and the node is sent as the parent so the
     * receiver gets the node whose children are wanted.
     */
    @Override
    public void getNextTreeNode(TreeNode node) {
        super.getNextTreeNode(node);
        EvTreeNode nextDepartEvent = new EvTreeNode("action_get_next_depart");
        nextDepartEvent.setParentTreeNode(node);
        EventBus.getDefault().post(nextDepartEvent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_department;
    }

    /**
     * Same margin helper as in the person binder: new RelativeLayout params keep width and height,
     * and only the left margin is set.
     */
    private void setMarginLeft(View v, int left) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(v.getLayoutParams());

        lp.setMargins(left, 0, 0, 0);

        v.setLayoutParams(lp);
    }
}

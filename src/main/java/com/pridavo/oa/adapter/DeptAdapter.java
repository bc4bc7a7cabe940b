/*
 * Renders the department nodes of a tree list. Each row shows a department name, one or two action
 * labels, and either an icon or a checkbox. TreeListViewAdapter supplies the nodes and the
 * inflater. getConvertView reads the DeptBean held as each node's name and reports taps on the
 * action labels to the UserInterface callback, together with the bean and the position. isEdit,
 * fixed at construction, decides how many labels show, and setDeptSelet turns on checkbox
 * selection for nodes whose icon is -1.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.inferface.UserInterface;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.widget.tree.Node;
import com.pridavo.oa.widget.tree.TreeListViewAdapter;

import java.util.List;

public class DeptAdapter<T> extends TreeListViewAdapter<T> {
    private UserInterface click;
    /**
     * Fixed per instance. False shows only tv1 with the check_dept text, while true shows both tv1
     * and tv2 with the text from their layout.
     */
    private Boolean isEdit;
    /**
     * Starts false. setDeptSelet itself does not notify the list, so callers must refresh it after
     * changing this value.
     */
    private Boolean isDeptSelect = false;

    public DeptAdapter(ListView mTree, Context context, List<T> datas,
                       int defaultExpandLevel, UserInterface mUserInteface, Boolean edit)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);

        click = mUserInteface;
        isEdit = edit;
    }

    public void setListData(List<T> datas) {
        setTreeData(datas);
        // Invalidated rather than just changed, so the list drops its current views and rebuilds
        // from the new tree data.
        notifyDataSetInvalidated();
    }

    public void setDeptSelet(Boolean isSelet) {
        this.isDeptSelect = isSelet;
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Row views are inflated once and kept in a ViewHolder tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dept_list, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_dept_icon);
            viewHolder.pname = (TextView) convertView.findViewById(R.id.tv_dept_pname);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.id_dept_tv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.id_dept_tv2);
            viewHolder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The node's name object is cast to DeptBean, so every item in datas must be a DeptBean or
        // this throws ClassCastException.
        final DeptBean deptBean = (DeptBean) node.getName();
        viewHolder.pname.setText(deptBean.getDeptName());
        if (!isEdit) {
            viewHolder.tv1.setVisibility(View.VISIBLE);
            viewHolder.tv2.setVisibility(View.GONE);
            viewHolder.tv1.setText(R.string.check_dept);
            viewHolder.tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view's id tells the callback which label was tapped. In edit
                    // mode the same call serves both tv1 and tv2.
                    click.onItemClick(v.getId(), deptBean, position);

                }
            });
        } else {
            viewHolder.tv1.setVisibility(View.VISIBLE);
            viewHolder.tv2.setVisibility(View.VISIBLE);
            viewHolder.tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(v.getId(), deptBean, position);

                }
            });
            viewHolder.tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(v.getId(), deptBean, position);

                }
            });
        }
        if (isDeptSelect) {
            // An icon value of -1 is treated as no image. In select mode such a node shows a
            // checkbox reflecting getDeptClick, while nodes with a real icon show the icon and no
            // checkbox.
            if (node.getIcon() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
                viewHolder.checkBox1.setVisibility(View.VISIBLE);
                viewHolder.checkBox1.setChecked(deptBean.getDeptClick());
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
                viewHolder.checkBox1.setVisibility(View.GONE);
            }
        } else {
            // Outside select mode the checkbox is always hidden. INVISIBLE rather than GONE keeps
            // the icon's space, so the names stay aligned.
            viewHolder.checkBox1.setVisibility(View.GONE);
            if (node.getIcon() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            }
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView pname;
        TextView tv1, tv2;
        CheckBox checkBox1;
    }


}

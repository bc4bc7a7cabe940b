/*
 * Draws rows for a tree list whose nodes carry DeptBean objects, switching between a department
 * layout and a person layout inside the same row view. The constructor passes the list view, data
 * and default expand level straight to TreeListViewAdapter. This class supplies only
 * getConvertView, which pulls the bean out of each Node and fills the matching half of the
 * inflated row. The inflater and context it uses are inherited from that superclass.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.DeptBean;
import com.pridavo.oa.utils.UtilsTool;
import com.pridavo.oa.widget.tree.Node;
import com.pridavo.oa.widget.tree.TreeListViewAdapter;
import com.pridavo.oa.widget.view.CircleImageView;

import java.util.List;

public class UserAdapter<T> extends TreeListViewAdapter<T> {

    public UserAdapter(ListView mTree, Context context, List<T> datas,
                       int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_circl, parent, false);
            viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.ll_treenode_linear);
            viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.ll_treenode_linear2);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_treenode_icon);
            viewHolder.pname = (TextView) convertView.findViewById(R.id.tv_treenode_pname);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.id_treenode_avatar);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.id_treenode_tv1);
            viewHolder.tv2 = (TextView) convertView.findViewById(R.id.id_treenode_tv2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Whatever node.getName() returns must be a DeptBean, or this cast throws
        // ClassCastException.
        DeptBean bean = (DeptBean) node.getName();

        // A null uid marks a department: layout1 with the name and tree icon is shown and layout2
        // is hidden. Any uid switches to layout2 with avatar and name. Both visibilities are set
        // each time because the row may be recycled from the other kind.
        if (bean.getUid() == null) {
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.GONE);
            viewHolder.pname.setText(bean.getDeptName());
            // An icon value of -1 hides the icon but keeps its space in the row.
            if (node.getIcon() == -1) {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(node.getIcon());
            }
        } else {
            viewHolder.layout1.setVisibility(View.GONE);
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.label.setText(bean.getDeptName());
            UtilsTool.imageload_Circle(mContext, viewHolder.avatar, bean.getAvatar(), bean.getDeptName(), bean.getUid());
        }

        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView pname;

        LinearLayout layout1;
        LinearLayout layout2;

        CircleImageView avatar;
        TextView label;
        TextView tv1;
        TextView tv2;
    }

}

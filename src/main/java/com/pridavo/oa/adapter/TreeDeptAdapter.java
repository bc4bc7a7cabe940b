/*
 * Binds a flat list of tree nodes to list rows, as TreeAdapter does, but with a wider indent step,
 * the list_item3 layout and a department icon that follows each node's expand state. Type decides
 * icon and avatar visibility first. A non-empty avatar string then overrides that choice.
 * Positions index directly into the list passed to the constructor, which is kept by reference.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridavo.oa.R;
import com.pridavo.oa.model.TreeNode;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class TreeDeptAdapter extends BaseAdapter {

    /**
     * Pixels per indent step; a node whose getLever() returns 2 gets 20 * (2 + 2) = 80 px of left
     * padding.
     */
    private int indentionBase = 20;
    LayoutInflater inflate;
    Context mContext;
    List<TreeNode> mList;

    public TreeDeptAdapter(Context context, List<TreeNode> list) {
        mContext = context;
        mList = list;
        inflate = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.list_item3, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_select_tree);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.id_treenode_avatar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TreeNode node = mList.get(position);

        if ("dep".equals(node.getType())) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // tree_ex is shown while getExpand() is true and tree_ec otherwise, so a row has to be
            // rebound after its node's expand flag changes for the icon to follow.
            if (node.getExpand()) {
                viewHolder.icon.setImageResource(R.mipmap.tree_ex);
            } else {
                viewHolder.icon.setImageResource(R.mipmap.tree_ec);
            }
            viewHolder.image.setVisibility(View.GONE);

        } else if ("people".equals(node.getType())) {
            // INVISIBLE keeps the icon's space in the layout, padding included.
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.INVISIBLE);
        }

        // Checked after the type branch, so it has the final say on the avatar: shown for any node
        // with a non-empty avatar string and GONE for the rest.
        if (!TextUtils.isEmpty(node.getAvater())) {
            viewHolder.image.setVisibility(View.VISIBLE);
            UtilsTool.imageload_Circle(mContext, viewHolder.image, node.getAvater(), node.getName(), String.valueOf(node.getmId()));
        } else
            viewHolder.image.setVisibility(View.GONE);

        viewHolder.icon.setPadding(indentionBase * (node.getLever() + 2), viewHolder.icon.getPaddingTop(), viewHolder.icon.getPaddingRight(), viewHolder.icon.getPaddingBottom());
        viewHolder.label.setText(node.getName());

        return convertView;
    }

    private final class ViewHolder {
        CheckBox cb;
        ImageView icon, image;
        TextView label;
    }

}

/*
 * Binds a flat list of tree nodes to list rows, indenting each row by the node's getLever() value
 * and switching widgets by node type. Nodes typed dep get the tree_ec icon and no avatar, and
 * nodes typed people hide the icon. Any node with an avatar string then shows its picture,
 * whatever its type. The list is held by reference, and positions index straight into it.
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

public class TreeAdapter extends BaseAdapter {

    /**
     * Indent step in pixels, since setPadding takes pixels; it is used by the padding line in
     * getView.
     */
    private int indentionBase = 16;
    LayoutInflater inflate;
    Context mContext;
    List<TreeNode> mList;

    public TreeAdapter(Context context, List<TreeNode> list) {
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
            convertView = inflate.inflate(R.layout.list_item2, parent, false);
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

        // Department rows use tree_ec here, whatever the node's expand state.
        if ("dep".equals(node.getType())) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(R.mipmap.tree_ec);
            viewHolder.image.setVisibility(View.GONE);

        } else if ("people".equals(node.getType())) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.image.setVisibility(View.INVISIBLE);
        }

        // Runs after the type branch and overrides its image visibility: a dep node with an avatar
        // still shows one, and a people node without one ends up GONE rather than INVISIBLE.
        if (!TextUtils.isEmpty(node.getAvater())) {
            viewHolder.image.setVisibility(View.VISIBLE);
            UtilsTool.imageload_Circle(mContext, viewHolder.image, node.getAvater(), node.getName(), String.valueOf(node.getmId()));
        } else
            viewHolder.image.setVisibility(View.GONE);

        // Only the left padding changes; the other three are read back to keep them. Example: a
        // getLever() of 1 gives 16 * (1 + 2) = 48 px, so even a value of 0 indents 32 px.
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

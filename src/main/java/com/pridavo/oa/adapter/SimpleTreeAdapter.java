/*
 * Supplies the row view for each node the base TreeListViewAdapter passes in; the base adapter
 * owns the nodes and their checked flags. Each row shows a checkbox bound to its node, a
 * department icon for "dep" nodes, the node name and an optional circular avatar.
 */
package com.pridavo.oa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeListViewAdapter;
import com.pridavo.oa.R;
import com.pridavo.oa.utils.UtilsTool;

import java.util.List;

public class SimpleTreeAdapter extends TreeListViewAdapter {
    /**
     * Passes the check and uncheck image resources, along with the initial expand level, through
     * to the base adapter.
     */
    public SimpleTreeAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel, int checkImg, int uncheckImg) {
        super(mTree, context, datas, defaultExpandLevel, checkImg, uncheckImg);
    }

    public SimpleTreeAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_select_tree);
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.image = (ImageView) convertView.findViewById(R.id.id_treenode_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder vh = holder;
        // The click listener is rebound on every call, so the checkbox always reports for the node
        // now shown. It passes the box's new state to the base class's setChecked.
        vh.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node, vh.cb.isChecked());
            }
        });
        // The box is set from the node after the listener is attached; calling setChecked on a
        // CheckBox does not fire its OnClickListener.
        if (node.isChecked()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }
        // Node types other than "dep" and "people" leave the icon visibility as the recycled row
        // had it.
        if ("dep".equals(node.getType())) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        } else if ("people".equals(node.getType())) {
            holder.icon.setVisibility(View.INVISIBLE);
        }
        holder.label.setText(node.getName());
        // The avatar loader also gets the node's name and its id as a string.
        if (!TextUtils.isEmpty(node.getAvatar())) {
            holder.image.setVisibility(View.VISIBLE);
            UtilsTool.imageload_Circle(mContext, holder.image, node.getAvatar(), node.getName(), String.valueOf(node.getId()));
        } else {
            holder.image.setVisibility(View.GONE);
        }

        return convertView;
    }

    private final class ViewHolder {
        CheckBox cb;
        ImageView icon;
        TextView label;
        ImageView image;
    }

}

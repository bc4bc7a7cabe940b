// Stand-in for the multi-level tree list library (com.multilevel.treelist), not served by Maven Central: only the members this app calls.
package com.multilevel.treelist;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of {@link Node}s in a ListView: the nodes are linked by id and pId, the rows of
 * expanded nodes' children are shown indented by level, and a row click expands or collapses its
 * node. Nodes above defaultExpandLevel start expanded. With the two icons given, a node with
 * children shows the first when expanded and the second when collapsed.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    private final List<Node> mAllNodes = new ArrayList<>();

    private final List<Node> mVisibleNodes = new ArrayList<>();

    private final int mIconExpand;

    private final int mIconNoExpand;

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, 0, 0);
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int checkImg, int uncheckImg) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mIconExpand = checkImg;
        mIconNoExpand = uncheckImg;
        for (Node node : datas) {
            for (Node other : datas) {
                if (other != node && node.pId != null && node.pId.equals(other.id)) {
                    node.parent = other;
                    other.children.add(node);
                    break;
                }
            }
        }
        for (Node node : datas) {
            if (node.parent == null) {
                addInTreeOrder(node, 0, defaultExpandLevel);
            }
        }
        updateVisible();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mVisibleNodes.get(position);
                if (!node.children.isEmpty()) {
                    node.expand = !node.expand;
                    updateVisible();
                    notifyDataSetChanged();
                }
            }
        });
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * Checks or unchecks the node and everything under it.
     */
    public void setChecked(Node node, boolean checked) {
        node.checked = checked;
        for (Node child : node.children) {
            setChecked(child, checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        int indent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20 * node.level,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    private void addInTreeOrder(Node node, int level, int defaultExpandLevel) {
        node.level = level;
        node.expand = level < defaultExpandLevel;
        mAllNodes.add(node);
        for (Node child : node.children) {
            addInTreeOrder(child, level + 1, defaultExpandLevel);
        }
    }

    private void updateVisible() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            if (isShown(node)) {
                mVisibleNodes.add(node);
            }
            if (mIconExpand != 0 && !node.children.isEmpty()) {
                node.icon = node.expand ? mIconExpand : mIconNoExpand;
            }
        }
    }

    private static boolean isShown(Node node) {
        for (Node up = node.parent; up != null; up = up.parent) {
            if (!up.expand) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Turns a list of beans into a flattened tree for a ListView. Each bean's annotated fields are
 * read by reflection into a Node, and nodes are linked by matching pId to id. The nodes are then
 * laid out depth-first from each root into mAllNodes. mVisibleNodes is the subset whose ancestors
 * are all expanded, and it alone backs getCount, getItem and getView. The constructor replaces the
 * ListView's item click listener: a click on a parent node toggles it and recomputes the visible
 * rows before the tree listener is called. Subclasses supply only the row view, and the adapter
 * sets its left padding from the node's level.
 */
package com.pridavo.oa.widget.tree;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pridavo.oa.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of beans as a tree in a ListView. Each bean marks its id, parent id and label
 * fields with {@link TreeNodeId}, {@link TreeNodePid} and {@link TreeNodeLabel}; a bean whose
 * parent id matches no other bean is a root. Rows of expanded nodes' children are shown indented
 * by level, and a row click expands or collapses its node before the click listener hears of it.
 * Nodes above defaultExpandLevel start expanded.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;

    protected LayoutInflater mInflater;

    private final int mDefaultExpandLevel;

    /**
     * Every node in depth-first order, with each parent directly before its subtree.
     */
    private final List<Node> mAllNodes = new ArrayList<>();

    /**
     * Rows as shown; ListView positions index into this list.
     */
    private final List<Node> mVisibleNodes = new ArrayList<>();

    private OnTreeNodeClickListener mListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDefaultExpandLevel = defaultExpandLevel;
        buildTree(datas);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mVisibleNodes.get(position);
                // A click on a leaf changes nothing in the tree but still reaches the listener.
                if (!node.children.isEmpty()) {
                    node.expand = !node.expand;
                    // The expanded state changed, so the visible list and the arrow icons are
                    // rebuilt before the ListView is told.
                    updateVisible();
                    notifyDataSetChanged();
                }
                if (mListener != null) {
                    mListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mListener = listener;
    }

    /**
     * Builds the tree again from datas. A node whose id was in the old tree keeps its expanded
     * state; the caller refreshes the list.
     */
    public void setTreeData(List<T> datas) {
        try {
            buildTree(datas);
        } catch (IllegalAccessException e) {
            // Reflection failure is rethrown as an unchecked exception, since this method declares
            // none.
            throw new IllegalArgumentException(e);
        }
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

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
        // The row position doubles as the id, so ids shift when rows above are expanded or
        // collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        View view = getConvertView(node, position, convertView, parent);
        // 20dp per level, e.g. level 2 gives 40dp in pixels; this replaces any left padding the
        // subclass set.
        int indent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20 * node.level,
                mContext.getResources().getDisplayMetrics());
        view.setPadding(indent, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }

    private void buildTree(List<T> datas) throws IllegalAccessException {
        // Expanded state is keyed by id and taken from the old tree before mAllNodes is cleared.
        Map<Integer, Boolean> expanded = new HashMap<>();
        for (Node node : mAllNodes) {
            expanded.put(node.id, node.expand);
        }
        List<Node> nodes = new ArrayList<>();
        for (T bean : datas) {
            nodes.add(toNode(bean));
        }
        // Each node links to the first other node in list order whose id matches its pId. When ids
        // are duplicated, only that first match becomes the parent. A node whose pId equals its
        // own id is not linked to itself.
        for (Node node : nodes) {
            for (Node other : nodes) {
                if (other != node && node.pId == other.id) {
                    node.parent = other;
                    other.children.add(node);
                    break;
                }
            }
        }
        mAllNodes.clear();
        for (Node node : nodes) {
            // Nodes without a parent are roots, laid out in the order of datas.
            if (node.parent == null) {
                addInTreeOrder(node, 0, expanded);
            }
        }
        updateVisible();
    }

    private Node toNode(T bean) throws IllegalAccessException {
        // Without an annotated field, id and pId stay 0 and the label stays null.
        // getDeclaredFields sees only fields declared on the bean's own class, not inherited ones.
        int id = 0;
        int pId = 0;
        Object label = null;
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(TreeNodeId.class)) {
                field.setAccessible(true);
                // getInt throws IllegalArgumentException unless the field is an int or a type that
                // widens to int (byte, short, char).
                id = field.getInt(bean);
            } else if (field.isAnnotationPresent(TreeNodePid.class)) {
                field.setAccessible(true);
                pId = field.getInt(bean);
            } else if (field.isAnnotationPresent(TreeNodeLabel.class)) {
                field.setAccessible(true);
                label = field.get(bean);
            }
        }
        return new Node(id, pId, label);
    }

    private void addInTreeOrder(Node node, int level, Map<Integer, Boolean> expanded) {
        node.level = level;
        Boolean was = expanded.get(node.id);
        // Earlier state wins. A new id starts expanded when its depth is below
        // mDefaultExpandLevel, e.g. levels 0 and 1 for a value of 2.
        node.expand = was != null ? was : level < mDefaultExpandLevel;
        mAllNodes.add(node);
        for (Node child : node.children) {
            addInTreeOrder(child, level + 1, expanded);
        }
    }

    private void updateVisible() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            // Icons are refreshed for every node, shown or hidden.
            if (isShown(node)) {
                mVisibleNodes.add(node);
            }
            if (node.children.isEmpty()) {
                node.icon = -1;
            } else {
                node.icon = node.expand ? R.drawable.tree_ex : R.drawable.tree_ec;
            }
        }
    }

    private static boolean isShown(Node node) {
        // A node shows only if every ancestor up to its root is expanded, so a root always shows.
        for (Node up = node.parent; up != null; up = up.parent) {
            if (!up.expand) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Keeps a flat list of the visible nodes under a TreeNode root and serves it to a RecyclerView
 * through the inner adapter. addNode, deleteAllNode and expandAll rebuild the whole list and
 * notify a full data change. A row click instead expands or collapses in place, splicing only the
 * affected range and notifying just those positions. The root itself is never listed, and its
 * children show only while it is expanded. getView creates the RecyclerView lazily on the first
 * call. Rows are inflated from the layout each binder reports for the node's type, and checkable
 * binders get an extra listener on their check view.
 */
package com.pridavo.oa.widget.treeview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridavo.oa.widget.treeview.base.BaseNodeViewBinder;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewFactory;
import com.pridavo.oa.widget.treeview.base.CheckableNodeViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the nodes under a root in a RecyclerView, the children of expanded nodes below their
 * parent. Rows are made by the factory's binders, picked by the node's type. A click on a row
 * expands or collapses a node with children; a node without children is opened and handed to its
 * binder's getNextTreeNode, so children added to it later show at once.
 */
public class TreeView {

    private final TreeNode root;

    private final Context context;

    private final BaseNodeViewFactory factory;

    private final List<TreeNode> visibleNodes = new ArrayList<>();

    private final TreeAdapter adapter = new TreeAdapter();

    /**
     * Null until getView is first called; a refresh before that still fills visibleNodes.
     */
    private RecyclerView recyclerView;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            refresh();
        }
        return recyclerView;
    }

    public void addNode(TreeNode parent, TreeNode node) {
        // Rebuilds every row, not just the new one; a node added under a collapsed parent is
        // stored but stays hidden.
        parent.addChild(node);
        refresh();
    }

    public void deleteAllNode() {
        // Only the top level is dropped; the removed nodes keep their own children and parent
        // links.
        root.getChildren().clear();
        refresh();
    }

    public void expandAll() {
        // Every node, including the root, is marked expanded, so every descendant becomes visible.
        expandAll(root);
        refresh();
    }

    private void expandAll(TreeNode node) {
        node.setExpanded(true);
        for (TreeNode child : node.getChildren()) {
            expandAll(child);
        }
    }

    private void refresh() {
        visibleNodes.clear();
        collectVisible(root, visibleNodes);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pre-order: each child comes right after its parent, then its visible descendants, so a
     * subtree fills one contiguous range of visibleNodes.
     */
    private static void collectVisible(TreeNode node, List<TreeNode> out) {
        if (!node.isExpanded()) {
            return;
        }
        for (TreeNode child : node.getChildren()) {
            out.add(child);
            collectVisible(child, out);
        }
    }

    private void onRowClick(BaseNodeViewBinder binder) {
        int position = binder.getAdapterPosition();
        // The binder has no position during some layout changes, e.g. for a row being removed; the
        // click is then dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TreeNode node = visibleNodes.get(position);
        // For a leaf, no rows are added or removed and onNodeToggled is not sent; it is only
        // marked expanded before its binder is called.
        if (!node.hasChild()) {
            node.setExpanded(true);
            binder.getNextTreeNode(node);
            return;
        }
        List<TreeNode> below = new ArrayList<>();
        if (node.isExpanded()) {
            // Collected before collapsing, since collectVisible stops at a collapsed node. The
            // count equals the rows now shown below it, e.g. three visible descendants remove
            // positions +1 to +3.
            collectVisible(node, below);
            node.setExpanded(false);
            visibleNodes.subList(position + 1, position + 1 + below.size()).clear();
            adapter.notifyItemRangeRemoved(position + 1, below.size());
        } else {
            // Expanded before collecting for the same reason. Descendants that are collapsed stay
            // collapsed and add only themselves.
            node.setExpanded(true);
            collectVisible(node, below);
            visibleNodes.addAll(position + 1, below);
            adapter.notifyItemRangeInserted(position + 1, below.size());
        }
        binder.onNodeToggled(node, node.isExpanded());
    }

    private void onCheckClick(CheckableNodeViewBinder binder, View checkView) {
        int position = binder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        TreeNode node = visibleNodes.get(position);
        // Only this node is toggled; parents and children keep their own selected flag.
        boolean selected = !node.isSelected();
        node.setSelected(selected);
        // The check view is set directly, so the row changes without a rebind.
        if (checkView instanceof Checkable) {
            ((Checkable) checkView).setChecked(selected);
        }
        binder.onNodeSelectedChanged(node, selected);
    }

    private class TreeAdapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

        /**
         * Row layout per view type, learnt from a binder made once over a bare view.
         */
        private final SparseIntArray layoutIds = new SparseIntArray();

        @Override
        public int getItemViewType(int position) {
            return visibleNodes.get(position).getType();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 0 means the layout is not yet known for this type; a binder built over a blank View
            // is used only to read getLayoutId, once per type.
            int layoutId = layoutIds.get(viewType, 0);
            if (layoutId == 0) {
                layoutId = factory.getNodeViewBinder(new View(context), viewType).getLayoutId();
                layoutIds.put(viewType, layoutId);
            }
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // A second binder, this time holding the inflated row, becomes the view holder.
            final BaseNodeViewBinder binder = factory.getNodeViewBinder(view, viewType);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the binder at click time rather than captured
                    // here, since rows move as nodes expand and collapse.
                    onRowClick(binder);
                }
            });
            if (binder instanceof CheckableNodeViewBinder) {
                final CheckableNodeViewBinder checkable = (CheckableNodeViewBinder) binder;
                final View checkView = view.findViewById(checkable.getCheckableViewId());
                if (checkView != null) {
                    checkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCheckClick(checkable, checkView);
                        }
                    });
                }
            }
            return binder;
        }

        @Override
        public void onBindViewHolder(BaseNodeViewBinder binder, int position) {
            TreeNode node = visibleNodes.get(position);
            if (binder instanceof CheckableNodeViewBinder) {
                // The checked state is set from the node on every bind, because a recycled row
                // still shows its previous node's state.
                View checkView = binder.itemView.findViewById(((CheckableNodeViewBinder) binder).getCheckableViewId());
                if (checkView instanceof Checkable) {
                    ((Checkable) checkView).setChecked(node.isSelected());
                }
            }
            binder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return visibleNodes.size();
        }
    }
}

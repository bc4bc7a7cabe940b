/*
 * Shows the flow types as an expandable tree. On setup it mounts an empty tree view in the
 * container, then fetches the flow tree from the server, turns it into nodes and expands them all.
 * Parent entries become type-0 nodes and their flow-type entries become type-1 nodes one level
 * deeper, and child groups recurse to deeper levels. If the request fails, the no-data view
 * replaces the tree container. An event whose action is "action_finish" closes the screen.
 */
package com.pridavo.oa.activity.work;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridavo.oa.BaseActivity;
import com.pridavo.oa.R;
import com.pridavo.oa.eventbus.EvFlowTree;
import com.pridavo.oa.factory.flowtree.FlowTreeFactory;
import com.pridavo.oa.http.RequestListener;
import com.pridavo.oa.http.RequestParams;
import com.pridavo.oa.model.flowtree.FlowTreeChild;
import com.pridavo.oa.model.flowtree.FlowTreeParent;
import com.pridavo.oa.utils.DialogUtil;
import com.pridavo.oa.widget.treeview.TreeNode;
import com.pridavo.oa.widget.treeview.TreeView;

import java.util.ArrayList;
import java.util.List;

public class FlowTreeListActivity extends BaseActivity<EvFlowTree> {

    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @BindView(R.id.container)
    RelativeLayout viewGroup;
    private TreeView treeView;
    private TreeNode root;

    @Override
    public void bindView(Bundle savedInstanceState) {
        setBack(v -> back(v));

        setTitlebarTitle("流程名称");

        // Kept in a field because the request callback attaches the fetched nodes under this root
        // later.
        root = TreeNode.root();

        treeView = new TreeView(root, this, new FlowTreeFactory());
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The tree is mounted while still empty; nodes arrive only after the request succeeds.
        viewGroup.addView(view);

        getFlowTree();
    }

    /**
     * Fetched parent entries are appended here, so the list only grows.
     */
    private List<FlowTreeParent> flowTree = new ArrayList<>();

    private void getFlowTree() {
        RequestParams params = new RequestParams();
        // Shown before the request; both callbacks dismiss it, so it never stays up after a reply.
        DialogUtil.getInstance().showProgressDialog(this);
        this.RequestGet("/flow/selOneToAllType", params, new RequestListener() {

            @Override
            public void onSuccess(Object result) {
                DialogUtil.getInstance().dismissProgressDialog();
                JSONObject jsonObject = JSON.parseObject(result.toString());
                // The reply must be a JSON object whose "datas" key holds an array of parent
                // entries. That array is serialized again and parsed into FlowTreeParent objects.
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                flowTree.addAll(JSON.parseArray(jsonArray.toString(), FlowTreeParent.class));

                // The build starts at level 0 under the root. expandAll comes after every node is
                // added, so nested groups also open.
                buildTreeView(flowTree, root, 0);
                treeView.expandAll();
            }


            @Override
            public void onFailure(Object result) {
                // On failure the tree container is hidden and the no-data view is shown in its
                // place.
                rl_no_data.setVisibility(View.VISIBLE);
                viewGroup.setVisibility(View.GONE);


                DialogUtil.getInstance().dismissProgressDialog();

            }
        });
    }

    /**
     * Builds depth-first. For each parent entry it adds that entry's node at the given level, then
     * its flow types at level + 1, then recurses into its child groups at level + 1, so subgroups
     * sit beside those flow types. Example: a group at level 0 with two flow types and one
     * subgroup gives the group at 0, the two flow types at 1, and the subgroup at 1 with its own
     * flow types at 2.
     */
    private void buildTreeView(List<FlowTreeParent> flowTree, TreeNode parent, int level) {
        for (Object data : flowTree) {
            if (data instanceof FlowTreeParent) {
                TreeNode parentNode = new TreeNode(data);
                parentNode.setLevel(level);
                parentNode.setType(0);
                treeView.addNode(parent, parentNode);
                // Both the flow-type list and the child-group list must be non-null. An empty list
                // just skips its step.
                if (((FlowTreeParent) data).getFlowTypeModels().size() > 0) {
                    int childLevel = level;
                    for (FlowTreeChild subData : ((FlowTreeParent) data).getFlowTypeModels()) {
                        childLevel = level + 1;
                        TreeNode node = new TreeNode(subData);
                        node.setLevel(childLevel);
                        node.setType(1);
                        treeView.addNode(parentNode, node);
                    }
                }
                if (((FlowTreeParent) data).getChilds().size() > 0) {
                    buildTreeView(((FlowTreeParent) data).getChilds(), parentNode, level + 1);
                }
            }

        }

    }

    @Override
    public void doEvent(EvFlowTree flowTree) {
        super.doEvent(flowTree);
        // TextUtils.equals treats a null action as unequal instead of throwing.
        if (TextUtils.equals(flowTree.getAction(), "action_finish")) {
            //关闭activity
            finish();
        }

    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_flow_tree_list;
    }


}

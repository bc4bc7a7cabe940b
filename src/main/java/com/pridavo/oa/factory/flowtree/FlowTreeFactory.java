/*
 * Maps a tree row's view type to the binder that fills it: Type.Parent rows get a FlowParentNode
 * and Type.Child rows a FlowChildNode, both built around the row's view.
 */
package com.pridavo.oa.factory.flowtree;

import android.view.View;

import com.pridavo.oa.factory.flowtree.node.FlowChildNode;
import com.pridavo.oa.factory.flowtree.node.FlowParentNode;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewBinder;
import com.pridavo.oa.widget.treeview.base.BaseNodeViewFactory;

public class FlowTreeFactory extends BaseNodeViewFactory {

    public interface Type {
        int Parent = 0;
        int Child = 1;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int viewType) {
        // Any view type other than the two Type constants falls through the switch and returns
        // null, so no binder exists for it.
        switch (viewType) {
            case Type.Parent:
                return new FlowParentNode(view);
            case Type.Child:
                return new FlowChildNode(view);
        }
        return null;
    }
}

/*
 * Holds one shared EnclosureNode, built on the first createNode with the context given then; later
 * contexts are ignored until destroy clears it.
 */
package com.pridavo.oa.factory.enclosure;

import android.content.Context;

import com.pridavo.oa.factory.enclosure.basenode.IEnclosureNode;

public class EnclosureFactory {

    private static EnclosureNode node;

    public static  synchronized IEnclosureNode createNode(Context ctx) {
        if (null == node){
            node = new EnclosureNode(ctx);
        }
        return node;
    }

    public static void destroy(){
        if (null != node){
            node = null;
        }
    }
}

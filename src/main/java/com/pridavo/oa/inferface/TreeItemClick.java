/*
 * A click callback that reports only the position of the tapped item.
 */
package com.pridavo.oa.inferface;

public interface TreeItemClick {
	public void onItemClick(int position);
}

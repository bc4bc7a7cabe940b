/*
 * A single callback asking the implementer to clear its text.
 */
package com.pridavo.oa.inferface;

public interface ClearTextLisener {
	public void clear();
}

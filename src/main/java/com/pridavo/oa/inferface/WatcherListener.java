/*
 * Receives the value passed to Watched.notifyWatcher.
 */
package com.pridavo.oa.inferface;

public interface WatcherListener {
	void updateNotify(Object bean);
}

package com.pridavo.oa.inferface;

import java.util.ArrayList;
import java.util.List;

public class WatchedImplement implements Watched {

	/**
	 * Duplicates are allowed, so a listener added twice is notified twice, and remove drops only
	 * its first occurrence.
	 */
	private List<WatcherListener> list = new ArrayList<WatcherListener>();

	@Override
	public void add(WatcherListener w) {
		list.add(w);

	}

	@Override
	public void remove(WatcherListener w) {
		list.remove(w);

	}

	@Override
	public void notifyWatcher(Object what) {

		// Listeners run in the order they were added. Adding or removing a watcher from inside
		// updateNotify makes this loop throw ConcurrentModificationException.
		for (WatcherListener w : list) {
			w.updateNotify(what);
		}

	}

}

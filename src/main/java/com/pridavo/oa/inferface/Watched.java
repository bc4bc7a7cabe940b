/*
 * Registers and removes WatcherListener objects and pushes one value to each registered listener.
 */
package com.pridavo.oa.inferface;

/**
 * 观察者模式
 */
public interface Watched {

	public void add(WatcherListener w);

	public void remove(WatcherListener w);

	public void notifyWatcher(Object what);
}

/*
 * Declares two callbacks, one with no arguments and one taking a single boolean flag.
 */
package com.dalviro;

public interface LoadMoreUIHandler {
    void onLoading();
    void onLoadFinish(boolean isLoadAll);
}

// Stand-in for the AdvancedLuban library (me.shaohui.advancedluban), not served by Maven Central: only the members this app calls.
package me.shaohui.advancedluban;

import java.io.File;

/**
 * Progress of compressing one image; every call comes on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

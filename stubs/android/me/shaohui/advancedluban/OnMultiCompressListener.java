// Stand-in for the AdvancedLuban library (me.shaohui.advancedluban), not served by Maven Central: only the members this app calls.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

/**
 * Progress of compressing several images; every call comes on the main thread. onSuccess gets
 * the compressed files in the order the images were given.
 */
public interface OnMultiCompressListener {

    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}

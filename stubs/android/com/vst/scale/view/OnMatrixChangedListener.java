// Stand-in for the vst ScaleView widget (com.vst.scale.view), not served by Maven Central: only the members this app calls.
package com.vst.scale.view;

import android.graphics.RectF;

/**
 * Told after each zoom or pan, with where the content now lies in the view's coordinates.
 */
public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}

package com.zaltevan.fingerprintAuthHelper.fingerdialog;

import android.view.Gravity;

import com.zaltevan.fingerprintAuthHelper.R;

/**
 * Enter and exit animations for a sheet shown at gravity: a slide for BOTTOM, a fade for any other.
 */
public class AlertAnimateUtil {

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.finger_slide_in_bottom : R.anim.finger_slide_out_bottom;
        }
        return isInAnimation ? R.anim.finger_fade_in : R.anim.finger_fade_out;
    }
}

/*
 * Runs Android runtime permission requests for an Activity or Fragment and reports the outcome by
 * calling an annotated method on that same object through reflection. A request first checks each
 * permission, asks the system only for the missing ones, and otherwise goes straight to the
 * success method. The answer comes back through onRequestPermissionsResult, which the host has to
 * forward here. The requestCode links each request to its answer and to the annotated method that
 * runs.
 */
package com.alvino.permissiongen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alvino.permissiongen.annotation.PermissionFail;
import com.alvino.permissiongen.annotation.PermissionSuccess;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions for an Activity or Fragment. The result goes to the target's
 * method annotated with @PermissionSuccess or @PermissionFail of the same requestCode. Below
 * Android 6.0, or when everything is already granted, the success method is called at once.
 */
public class PermissionGen {

    private PermissionGen() {
    }

    public static void needPermission(Activity activity, int requestCode, String permission) {
        // Wraps the single permission in a one-element array, so both Activity overloads share one
        // path.
        needPermission(activity, requestCode, new String[]{permission});
    }

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        requestPermissions(activity, requestCode, permissions);
    }

    public static void needPermission(Fragment fragment, int requestCode, String permission) {
        requestPermissions(fragment, requestCode, new String[]{permission});
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // The permissions array is not read; the outcome depends on grantResults alone.
        requestResult(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        requestResult(fragment, requestCode, grantResults);
    }

    private static void requestPermissions(Object object, int requestCode, String[] permissions) {
        // Before runtime permissions existed, install-time grants count as granted, so success
        // runs without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            executeMethod(object, PermissionSuccess.class, requestCode);
            return;
        }
        // Needed only for the self-check; a Fragment is checked against its host Activity.
        Context context = object instanceof Activity ? (Activity) object : ((Fragment) object).getActivity();
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected. For example, with CAMERA granted and
            // STORAGE not, only STORAGE is requested.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            executeMethod(object, PermissionSuccess.class, requestCode);
            return;
        }
        // grantResults in the later callback therefore covers only this denied subset, not the
        // full list passed in.
        String[] denied = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        if (object instanceof Activity) {
            // The platform delivers the answer to the Activity's or Fragment's own
            // onRequestPermissionsResult. The annotated method runs only if that callback passes
            // the answer on to PermissionGen.onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) object, denied, requestCode);
        } else {
            ((Fragment) object).requestPermissions(denied, requestCode);
        }
    }

    private static void requestResult(Object object, int requestCode, int[] grantResults) {
        // An interrupted request comes back with no results and counts as denied.
        if (grantResults.length == 0) {
            executeMethod(object, PermissionFail.class, requestCode);
            return;
        }
        for (int grantResult : grantResults) {
            // One refusal is enough for failure. For example, results {PERMISSION_GRANTED,
            // PERMISSION_DENIED} call the @PermissionFail method.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                executeMethod(object, PermissionFail.class, requestCode);
                return;
            }
        }
        executeMethod(object, PermissionSuccess.class, requestCode);
    }

    /**
     * Calls the target's own method (any visibility) carrying the annotation with this
     * requestCode; nothing happens when there is none.
     */
    private static void executeMethod(Object object, Class<? extends Annotation> annotationClass, int requestCode) {
        // Only methods declared on the object's runtime class are searched; annotated methods
        // inherited from a superclass are not found.
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(annotationClass)) {
                continue;
            }
            // Callers pass only PermissionSuccess or PermissionFail, so any class other than
            // PermissionSuccess is read as PermissionFail.
            int code = annotationClass == PermissionSuccess.class
                    ? method.getAnnotation(PermissionSuccess.class).requestCode()
                    : method.getAnnotation(PermissionFail.class).requestCode();
            if (code == requestCode) {
                try {
                    // Lets private annotated methods be invoked.
                    method.setAccessible(true);
                    // The method is invoked with no arguments, so annotated methods must take no
                    // parameters.
                    method.invoke(object);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // An exception thrown inside the annotated method reaches the caller wrapped
                    // in a RuntimeException.
                    throw new RuntimeException(e);
                }
                // Only the first matching method runs. getDeclaredMethods has no fixed order, so
                // two methods with the same annotation and code give no defined choice.
                return;
            }
        }
    }
}

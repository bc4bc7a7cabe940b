// Stand-in for the XXPermissions library (com.hjq.permissions), not served by Maven Central: the stand-in's own helper.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A view-less fragment that asks the system for the permissions of one request and reports the
 * outcome to the callback, then removes itself.
 */
public class PermissionFragment extends Fragment {

    private static final int REQUEST_RUNTIME = 1025;

    private static final int REQUEST_ALL_FILES = 1026;

    private ArrayList<String> mPermissions;

    private OnPermissionCallback mCallback;

    private boolean mAskAllFiles;

    static void request(Activity activity, ArrayList<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mCallback = callback;
        // Kept across a configuration change, so the answer still reaches the callback.
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null) {
            // Recreated by the system after the request's owner was gone: nobody to answer.
            remove();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 permissions are granted at install time; nothing to ask.
            finishRequest();
            return;
        }
        List<String> runtime = new ArrayList<>();
        for (String permission : XXPermissions.getDenied(getActivity(), mPermissions)) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mAskAllFiles = true;
                } else {
                    runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                runtime.add(permission);
            }
        }
        if (!runtime.isEmpty()) {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
        } else {
            askAllFilesOrFinish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            askAllFilesOrFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALL_FILES) {
            finishRequest();
        }
    }

    private void askAllFilesOrFinish() {
        if (mAskAllFiles) {
            mAskAllFiles = false;
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_ALL_FILES);
        } else {
            finishRequest();
        }
    }

    private void finishRequest() {
        Activity activity = getActivity();
        List<String> denied = XXPermissions.getDenied(activity, mPermissions);
        // Denied for good: the system would no longer show its dialog for the permission.
        boolean never = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : denied) {
                if (!Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        OnPermissionCallback callback = mCallback;
        remove();
        XXPermissions.report(mPermissions, denied, never, callback);
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

/*
 * Base activity for two jobs: asking for runtime permissions through XXPermissions, and showing an
 * action sheet for a file attachment. getXxPermissions keeps the callback and permission list in
 * fields. If only some permissions are granted, it opens the app's settings page with request code
 * 10001. onActivityResult then asks again for only those still missing, and repeats until all are
 * granted (onNext), the user exits the app, or a denial reports onError. openEnclosure sends the
 * tapped action to a new enclosure node, using folders from FileManagerTool. canBackPressed lets
 * subclasses close that sheet on back.
 */
package com.pridavo.oa;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pridavo.alertdialog.AlertView;
import com.pridavo.oa.factory.enclosure.EnclosureFactory;
import com.pridavo.oa.factory.enclosure.basenode.IEnclosureNode;
import com.pridavo.oa.utils.AlertUtil;
import com.pridavo.oa.utils.AppManager;
import com.pridavo.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseFuncActivity extends AppCompatActivity {
    /**
     * Kept across the trip to the settings screen so onActivityResult can resume with the same
     * callback.
     */
    private CallBack mPermissionCallBack;
    /**
     * The list last asked for; each retry from onActivityResult replaces it with the subset still
     * not granted.
     */
    private List<String> mPermissions;

    protected void getXxPermissions(final Activity activity, CallBack callBack, List<String> permissions) {
        mPermissionCallBack = callBack;
        mPermissions = permissions;
        // An empty list means nothing is left to ask for, so the callback proceeds at once; this
        // is how a retry ends once the user has granted everything in settings.
        if (permissions != null && permissions.size() == 0) {
            mPermissionCallBack.onNext();
            return;
        }
        String[] dataArr = new String[permissions.size()];
        XXPermissions.with(this)
                .permission(permissions.toArray(dataArr))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant leads to the settings prompt instead.
                        if (all) {
                            mPermissionCallBack.onNext();
                        } else {
                            StringBuffer sb = new StringBuffer();
                            // Labels follow the full list passed in, not just the permissions
                            // still missing, and only location, camera and shared storage get one.
                            sb.append("请在设置中打开");
                            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                sb.append("【设备定位权限】");
                            }
                            if (permissions.contains(Manifest.permission.CAMERA)) {
                                sb.append("【相机权限】");
                            }
                            if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                                sb.append("【共享存储读写权限】");
                            }
                            AlertUtil.tips(activity, sb.toString(), new AlertUtil.AlertCallBack() {
                                @Override
                                public void ok() {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                                    intent.setData(uri);
                                    // Request code 10001 is matched in onActivityResult, which
                                    // checks the permissions again once the user returns from
                                    // settings.
                                    activity.startActivityForResult(intent, 10001);
                                }

                                @Override
                                public void cancel() {
                                    // Declining the settings prompt exits the whole app rather
                                    // than going on without the permissions.
                                    AppManager.getAppManager().AppExit(activity);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // never marks a permanent denial: a toast is shown and the permission page
                        // opened, yet onError fires right away, without waiting for the user to
                        // return.
                        if (never) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("已拒绝授权，请手动授予");
                            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                sb.append("【设备定位权限】");
                            }
                            if (permissions.contains(Manifest.permission.CAMERA)) {
                                sb.append("【相机权限】");
                            }
                            if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                                sb.append("【共享存储读写权限】");
                            }
                            T.showShort(sb.toString());
                            XXPermissions.startPermissionActivity(activity, denied);
                            mPermissionCallBack.onError(null);
                        } else {
                            mPermissionCallBack.onError(null);
                        }
                    }
                });
    }

    public interface CallBack {
        void onNext();

        void onError(Throwable e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings round trip started from the partial-grant prompt uses this code.
        if (requestCode == 10001) {
            if (mPermissionCallBack == null) {
                return;
            }
            XXPermissions.with(this);
            List<String> permissions = new ArrayList<>();
            // Example: camera and location were asked for and the user enabled only camera in
            // settings, so the retry asks for location alone; if both were enabled the list is
            // empty and onNext runs.
            for (String permission : mPermissions) {
                if (!XXPermissions.isGranted(this, permission)) {
                    permissions.add(permission);
                }
            }
            getXxPermissions(this, mPermissionCallBack, permissions);
        }
    }

    protected AppOwnerTool getOwner() {
        return AppOwnerTool.getInstance();
    }

    protected FileManagerTool getFileManagerTool() {
        return FileManagerTool.instance();
    }

    protected IEnclosureNode getEnclosure() {
        return EnclosureFactory.createNode(this);
    }

    /**
     * Kept so canBackPressed can close the sheet while it is showing.
     */
    protected AlertView mAlertView;

    protected void openEnclosure(String fileUrl, String... actions) {
        // The order of these four labels fixes the case numbers in the switch below.
        String[] all = {getString(R.string.onlineScane), getString(R.string.forwardingEmail), getString(R.string.download), getString(R.string.system_share)};
        if (actions.length == 0) {
            actions = all;
        }
        String[] shown = actions;


        // Example: actions {download, system_share}; tapping position 1 finds system_share at
        // index 3 of all, so doSystemShare runs; a negative position is passed through unchanged
        // and falls to default.
        mAlertView = new AlertView(null, null, getString(R.string.text_cancel), null,
                actions, this, AlertView.Style.ActionSheet, (o, position) -> {
            // Callers may offer a few of the actions: the tapped one is found by its label.
            switch (position < 0 ? position : java.util.Arrays.asList(all).indexOf(shown[position])) {
                //在线查阅
                case 0:
                    // Viewing online, forwarding and sharing work in the cache folder; only
                    // downloading writes to the download folder.
                    getEnclosure().doViewFileOnline(fileUrl, getFileManagerTool().getCachePath());
                    break;
                case 1:
                    getEnclosure().doForwardEmail(fileUrl, getFileManagerTool().getCachePath());
                    break;
                case 2:
                    getEnclosure().doDownloadFile(fileUrl, getFileManagerTool().getDownloadPath());
                    break;
                case 3:
                    getEnclosure().doSystemShare(fileUrl, getFileManagerTool().getCachePath());
                    break;
                default:
                    break;
            }
        });
        mAlertView.setCancelable(true).show();
    }

    /**
     * Returns false after closing an open sheet, so the caller should skip its usual back handling
     * for that press; returns true when no sheet is showing.
     */
    protected boolean canBackPressed() {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return false;
        }
        return true;
    }
}

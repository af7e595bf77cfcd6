/*
 * Asks for the two location permissions and reports the outcome through PermissionCallback.
 * request() calls onSuccessful at once when both are already held or the device is below Android
 * M. Otherwise it attaches a headless Fragment and has it ask the system. That Fragment turns the
 * reply into onSuccessful or onFailure and then removes itself.
 */
package com.selnelix.deliwallet.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 定位权限申请: 已有权限直接回调onSuccessful, 否则弹出系统申请框, 结果由一个不可见的Fragment接收
 */
public class PermissionRequest {
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private Activity activity;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }

    public PermissionRequest(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void request() {
        boolean granted = true;
        for (String p : PERMISSIONS) {
            // Both permissions must be granted; one missing makes granted false.
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSuccessful();
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
        // Runs the add now so the fragment is attached before requestPermissions, which a detached
        // fragment cannot call.
        activity.getFragmentManager().executePendingTransactions();
        fragment.requestPermissions(PERMISSIONS, 1);
    }

    public static class ResultFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as denied, and so does any single denied entry.
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            // callback is set only by request(), so a fragment the system recreated has none and
            // reports nothing.
            if (callback != null) {
                if (granted) callback.onSuccessful();
                else callback.onFailure();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

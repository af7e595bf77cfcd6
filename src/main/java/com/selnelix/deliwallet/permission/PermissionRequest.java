package com.selnelix.deliwallet.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（拨号、定位）。
 * The screens that use it do not forward onRequestPermissionsResult, so the answer is caught by a
 * small fragment added to the activity for the time of the request.
 */
public class PermissionRequest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String TAG = "PermissionRequest";

    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionRequest(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onSuccessful();
        } else if (Build.VERSION.SDK_INT < 23) {
            callback.onFailure();
        } else {
            ResultFragment f = new ResultFragment();
            f.callback = callback;
            f.permissions = missing.toArray(new String[missing.size()]);
            activity.getFragmentManager().beginTransaction().add(f, TAG).commitAllowingStateLoss();
        }
    }

    public interface PermissionCallback {
        void onSuccessful();

        void onFailure();
    }

    public static class ResultFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onSuccessful();
            } else {
                callback.onFailure();
            }
        }
    }
}

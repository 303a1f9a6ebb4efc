/*
 * Asks for runtime permissions and reports the outcome to one stored listener.
 * requestPermissionsResult stores the request code and the listener, then either answers at once
 * or asks the system only for the permissions still missing. The activity must pass its
 * onRequestPermissionsResult to onRequestPermissionsResult here, which matches the code and calls
 * granted or denied. Both fields are static, so a new request replaces the earlier one.
 */
package com.meltavio.sdk.v3.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper: asks for what is missing and reports the answer to one stored
 * listener. The activity forwards onRequestPermissionsResult here.
 */
public class MPermissionUtils {

    /**
     * -1 means no request has been made yet; results that arrive before then are ignored.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        // Stored before the check, so the system's later answer can be matched even when the
        // dialog is shown.
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
        if (deniedPermissions.isEmpty()) {
            // When nothing is missing the listener is answered synchronously and no system dialog
            // appears.
            listener.onPermissionGranted();
        } else {
            // Only the missing permissions are requested, so the result arrays cover just those.
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[0]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for another request code, or one that arrives before any request, does not
        // reach the listener.
        if (mRequestCode == -1 || requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        if (verifyPermissions(grantResults)) {
            mOnPermissionListener.onPermissionGranted();
        } else {
            mOnPermissionListener.onPermissionDenied();
        }
    }

    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    private static boolean verifyPermissions(int[] grantResults) {
        // An empty result means the request was interrupted.
        if (grantResults.length == 0) {
            return false;
        }
        // A single refusal decides: results of GRANTED and DENIED lead to onPermissionDenied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}

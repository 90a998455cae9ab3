/*
 * Checks, and if needed requests, read-external-storage and camera permissions for an activity.
 * Before Android M it always returns true; on M and later it returns true only when both are
 * already granted, and otherwise starts a request or shows an explanation dialog and returns
 * false. The result of a request arrives later in the activity's onRequestPermissionsResult with
 * request code 123.
 */
package com.jalvevia.lowpoly.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.polyspheregame.colorbynumber.R;

/**
 * Helper for checking the permissions of the app.
 */

public class PermissionHelper {

    //Checks for storage read and camera permissions.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermissions(Context context, Activity activity, boolean justAsked) {
        boolean granted = true;
        String permissionMsg = activity.getResources().getString(R.string.permission_message);
        // Either permission missing is enough to take the request path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            // && binds tighter than ||: request at once when neither permission needs a rationale
            // (first ask or "don't ask again") or when the caller says it just asked; otherwise
            // explain first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) || justAsked) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setCancelable(true);
                // The later call wins, so the dialog cannot be dismissed by back or outside taps.
                alert.setCancelable(false);
                alert.setMessage(permissionMsg + "?");
                alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining closes the activity.
                        activity.finish();
                    }
                });
                alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                    }
                });
                alert.create().show();
            }
            granted = false;
        }
        return granted;
    }
}

/*
 * Checks the launcher's request for storage and camera. A grant goes on to HomeActivity and
 * finishes the launcher, and a first refusal asks again. A refusal once a rationale is due shows a
 * dialog instead, whose No finishes the launcher.
 */
package com.jalvevia.lowpoly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /** Answers the pending permission request as the system does; returns its request code. */
    static int answer(Activity activity, int result) {
        // Robolectric records the permission request as a start for result. The matching entry in
        // the plain started queue is drained too, so later checks see only what the answer starts.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request.requestCode;
    }

    @Test
    public void asksThenGoesHomeOnceGranted() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);

        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedAsksAgainThenExplainsAndNoCloses() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        answer(activity, PackageManager.PERMISSION_DENIED);
        // asked again, still on this screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).peekNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        // With a rationale due for the camera, a refusal opens an explanation dialog and starts
        // nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the No button's handling run before the check that the launcher is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

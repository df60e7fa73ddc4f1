/*
 * Drives UserGetPermissionActivity, the splash screen, through its permission requests under
 * Robolectric, answering each request as the platform would. The first test denies storage once,
 * confirms the warning dialog, then grants storage and phone state in turn. It then expects
 * TestActivity to start and launch GPSinaUnityPlayerActivity, with each activity finishing itself.
 * The second test makes the denial permanent, so confirming the dialog opens the app's settings
 * page, and the splash goes on once the permissions are granted there.
 */
package com.weibo.game.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixderia.idlePrimitive.GPSinaUnityPlayerActivity;
import com.ixderia.idlePrimitive.R;
import com.weibo.game.google.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserGetPermissionActivityTest {

    /** Answers the permission request that activity has open, as the platform's permission screen does. */
    private static void answer(Activity activity, String permission, boolean grant) {
        // Robolectric records a permission request as an activity started for a result. Taking
        // that request off the queue here means the next answer sees only the next request.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Exactly one permission must have been asked in the request being answered.
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        int[] results = new int[]{PackageManager.PERMISSION_DENIED};
        if (grant) {
            // Granting on the application shadow makes later permission checks see the grant, not
            // just this one result.
            shadowOf(activity.getApplication()).grantPermissions(permission);
            results[0] = PackageManager.PERMISSION_GRANTED;
        }
        // a plain denial may be asked again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !grant);
        // The result intent carries the extras the platform's permission screen returns.
        // Dispatching it under the "@android:requestPermissions:" name makes Activity hand it to
        // onRequestPermissionsResult.
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, result);
    }

    @Test
    public void theSplashAsksOnePermissionAtATimeWarnsOnADenialThenOpensTheGame() {
        Activity splash = Robolectric.buildActivity(UserGetPermissionActivity.class).setup().get();

        answer(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.tv_confirm).performClick();
        answer(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        answer(splash, Manifest.permission.READ_PHONE_STATE, true);

        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity test = Robolectric.buildActivity(TestActivity.class, game).setup().get();
        assertEquals(GPSinaUnityPlayerActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
        assertTrue(test.isFinishing());
    }

    @Test
    public void aPermissionDeniedForGoodIsGrantedInTheAppSettings() {
        Activity splash = Robolectric.buildActivity(UserGetPermissionActivity.class).setup().get();
        answer(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // Overrides the rationale flag that answer set to true. With no rationale after a denial,
        // the denial counts as permanent.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Because the denial is now permanent, confirming opens the system details page for this
        // package instead of asking again.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());

        shadowOf(splash.getApplication()).grantPermissions(UserGetPermissionActivity.PERMISSIONS);
        // The settings screen returns RESULT_CANCELED, yet the splash still goes on to
        // TestActivity because both permissions are now granted.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(TestActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

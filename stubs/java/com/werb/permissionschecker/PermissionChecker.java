// Stand-in for the PermissionChecker library (not served): asks the platform for each permission.
package com.werb.permissionschecker;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionChecker {

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isLackPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}

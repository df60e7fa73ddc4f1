/*
 * Acts as a launch gate. On Android 6.0 (API 23) and later it asks for storage and phone-state
 * permissions one at a time, storage first, and opens TestActivity only once both are held. Every
 * request uses code 0, so onRequestPermissionsResult re-checks the full set and then starts the
 * game, asks for the next missing permission, or shows a warning dialog. From that dialog the user
 * can retry, or is sent to the app's settings page when the system will no longer prompt.
 * Returning from settings lands in onActivityResult, which repeats the check.
 */
package com.weibo.game.google;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.facebook.util.PromptManager;
import com.weibo.game.google.test.TestActivity;
import com.werb.permissionschecker.PermissionChecker;

public class UserGetPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String TAG = "Unity";

    /**
     * The full set decides whether the game may start. The two single-entry arrays below let each
     * permission be requested on its own, so every prompt covers exactly one permission.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static final String[] PHONE_STATE_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Created in onCreate only on the API 23+ path. It is read again by both result callbacks and
     * by the dialog's confirm button, which are reached only through requests made on that path.
     */
    private PermissionChecker permissionChecker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eva_splash_view);

        // Below API 23 permissions are granted at install time, so there is nothing to ask and the
        // game starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionChecker = new PermissionChecker(this);
            boolean isLackPermission = permissionChecker.isLackPermissions(PERMISSIONS);
            if (isLackPermission) {
                // Storage is asked for first. Phone state is requested only when storage is
                // already held, so at most one prompt is pending at a time.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 0);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, PHONE_STATE_PERMISSIONS, 0);
                }
            } else {
                StartMainActivity();
            }
        } else {
            StartMainActivity();

        }
    }

    /**
     * Finishing removes this gate from the back stack, so pressing Back in the game does not
     * return here.
     */
    private void StartMainActivity() {
        startActivity(new Intent(UserGetPermissionActivity.this, TestActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is the only request code this class uses, so results for any other code are
        // ignored.
        if (requestCode == 0) {
            boolean isLackPermission = permissionChecker.isLackPermissions(PERMISSIONS);
            if (!isLackPermission) {
                StartMainActivity();
            } else {
                // grantResults holds only the single permission just asked for. If it was granted
                // but the other one is still missing, the next request goes out. An empty array,
                // which the platform delivers when a request is interrupted, is handled like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 0);
                    } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this, PHONE_STATE_PERMISSIONS, 0);
                    }
                } else {
                    showWarnDialog();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从设置页返回：权限齐了就进入游戏，否则再次提示
        if (permissionChecker.isLackPermissions(PERMISSIONS)) {
            showWarnDialog();
        } else {
            StartMainActivity();
        }
    }

    /**
     * Inflates the refusal layout and shows it centred through PromptManager. Cancel only closes
     * it, which leaves the user on this screen with no prompt pending.
     */
    private void showWarnDialog() {
        View view = View.inflate(this, R.layout.sina_sdk_refuse_permission_warn, null);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptManager.closeCustomDialog();
                // Confirming asks again for whichever permission is still missing, storage first;
                // one denied with "don't ask again" can only be granted in the app's settings.
                boolean isLackPermission = permissionChecker.isLackPermissions(PERMISSIONS);
                if (isLackPermission) {
                    // Storage is chosen when it is denied. Because a permission is known to be
                    // missing here, the other branch means storage is held and phone state is the
                    // gap.
                    String missing = ContextCompat.checkSelfPermission(UserGetPermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                            ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_PHONE_STATE;
                    // This returns false once a permission was denied with "don't ask again". The
                    // settings page is then opened with request code 0, and its result comes back
                    // through onActivityResult.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(UserGetPermissionActivity.this, missing)) {
                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)), 0);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(UserGetPermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(UserGetPermissionActivity.this, STORAGE_PERMISSIONS, 0);
                    } else if (ContextCompat.checkSelfPermission(UserGetPermissionActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(UserGetPermissionActivity.this, PHONE_STATE_PERMISSIONS, 0);
                    }
                }
            }
        });
        PromptManager.showCustomDialog(this, view, Gravity.CENTER, Gravity.CENTER);

    }

}

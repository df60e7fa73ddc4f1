/*
 * Base Unity activity that starts crash reporting and sets a fullscreen, untitled window before
 * Unity starts, routes image-picker results to ImagePicker, and can relaunch the app.
 * GPQuickUnityPlayerActivity extends it and calls super first in each override.
 */
package com.ixderia.idlePrimitive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.Window;

import com.ixderia.Picker.ImagePicker;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayerActivity;

public class MyUnityPlayerActivity extends UnityPlayerActivity {

    private final String s_AppKey = "YOUR_APP_KEY";
    @Override
    public void onCreate(Bundle savedInstanceState) {
       //使用Bugly收集崩溃
        try {
            Context context = getApplicationContext();
            String buglyAppId = "YOUR_BUGLY_APP_ID";
            // Any failure here is only logged, so startup continues without crash reporting.
            CrashReport.initCrashReport(context, buglyAppId, false);
        }catch (Exception ex) {
            Log.e("idlePrimitive", "CrashReport", ex);
        }

        // The window feature and theme are set before super.onCreate, because requestWindowFeature
        // must precede content creation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Passing null instead of savedInstanceState makes the Unity player start without
        // restoring saved state.
        super.onCreate(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果交给 ImagePicker
        if (requestCode == ImagePicker.IMAGE_PICKER_ACTIVITY) {
            ImagePicker.PickResult(resultCode, data);
        }
    }

    /**
     * The alarm is held by the system and so outlives this process. After finish and the process
     * kill, it starts the launcher activity in a new process.
     */
    public void RestartApplication() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent); // 0.2秒钟后重启应用
        finish(); 
        Process.killProcess(Process.myPid());   //结束当前进程
    }

}

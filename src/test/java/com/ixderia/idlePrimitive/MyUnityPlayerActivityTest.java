/*
 * Checks that RestartApplication schedules a wall-clock alarm at least 200 ms ahead through
 * AlarmManager. The alarm's pending intent opens UserGetPermissionActivity, and the activity then
 * finishes.
 */
package com.ixderia.idlePrimitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MyUnityPlayerActivityTest {

    @Test
    public void restartSchedulesTheLauncherAndFinishes() {
        MyUnityPlayerActivity activity = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
        // now is read before the call, so trigger >= now + 200 holds for any delay of 200 ms or
        // more measured inside the call.
        long now = System.currentTimeMillis();

        activity.RestartApplication();

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // RTC fires at a wall-clock time without waking the device.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= now + 200);
        assertEquals("com.weibo.game.google.UserGetPermissionActivity",
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

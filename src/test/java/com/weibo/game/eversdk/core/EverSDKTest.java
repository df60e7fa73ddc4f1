/*
 * Checks EverSDK's exit flow under Robolectric. setUp resets the singleton, installs a system
 * listener that records exit results in heard, and initialises the SDK with this test's activity.
 * exit with true shows a SinaGameExitDialog: its confirm button closes the dialog and reports
 * onExitSuccess, and its cancel button reports onExitFailed.
 */
package com.weibo.game.eversdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.impl.DefaultEverSystemListener;
import com.weibo.game.eversdk.widget.SinaGameExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EverSDKTest {

    private Activity activity;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a fresh SDK, so its exit dialog belongs to this test's activity
        Field instance = EverSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EverSDK.getInstance().setSystemListener(new DefaultEverSystemListener() {
            @Override
            public void onExitSuccess() {
                heard.add("exit");
            }

            @Override
            public void onExitFailed(String message) {
                heard.add("stay: " + message);
            }
        });
        EverSDK.getInstance().initSDK(activity);
    }

    @Test
    public void exitShowsTheDialogWhoseButtonsGiveTheResult() {
        EverSDK.getInstance().exit(activity, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SinaGameExitDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to exit the game?",
                ((TextView) dialog.findViewById(R.id.sina_game_exit_confirmtext_view)).getText().toString());
        // Confirm closes the dialog and reports success, giving the single entry exit.
        dialog.findViewById(R.id.sina_game_exit_confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[exit]", heard.toString());

        EverSDK.getInstance().exit(activity, true);
        // A second exit shows the same dialog instance again rather than building a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sina_game_exit_cancel_button).performClick();
        // Cancel reports onExitFailed with the message cancel exit, which is appended after the
        // first result.
        assertEquals("[exit, stay: cancel exit]", heard.toString());
    }
}

/*
 * Checks the login gate of DefaultEverUserImpl through a subclass that only counts the calls that
 * reach realLogin. While one login is waiting for its answer, a second one is dropped. After a
 * logout, the next login is held on the main looper and only reaches realLogin 2500 ms later. The
 * test gets there by advancing Robolectric's paused main looper.
 */
package com.weibo.game.eversdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultEverUserImplTest {

    /** Counts the logins that get through to realLogin. */
    static class CountingUser extends DefaultEverUserImpl {
        /**
         * Incremented by each realLogin call, so it tells how many login requests got past the
         * gate.
         */
        int realLogins;

        @Override
        public void realLogin(Activity activity, Object callbackData) {
            realLogins++;
        }

        /**
         * The remaining overrides have empty bodies, so only the login(Activity, Object) path and
         * its listener do any work in these tests.
         */
        @Override public void login(Activity activity) { }
        @Override public void login(Activity activity, boolean isCustomerLogin) { }
        @Override public void personalCenter(Activity activity) { }
        @Override public void putAFEventPoint(Activity activity, String eventName, Map<String, Object> param) { }
        @Override public void putAFPayEventPoint(Activity activity, String amount, String currency) { }
        @Override public void setAFCurrency(Activity activity, String currencyName) { }
        @Override public void setAFCurrencyUnit(Activity activity, String currencyUnit) { }
        @Override public void putFBEventPoint(Activity activity, String eventCustomName, Map<String, Object> params) { }
        @Override public void putFBPayEventPoint(Activity activity, String amount, String currency, String orderId, String itemId, Map<String, Object> params) { }
    }

    private CountingUser user;

    @Before
    public void setUp() {
        user = new CountingUser();
        // The test answers each pending login by calling user.listener, which is the listener set
        // here.
        user.setLoginListener(new DefaultEverLoginListener());
    }

    @Test
    public void aSecondLoginIsDroppedUntilTheFirstHasAnAnswer() {
        user.login(null, "1");
        // This call comes while the first login has no answer yet, so the count stays at 1.
        user.login(null, "1");
        assertEquals(1, user.realLogins);

        // A failure answers the pending login and reopens the gate, so the next login reaches
        // realLogin and the count becomes 2.
        user.listener.onLoginFailed("no", "1");
        user.login(null, "1");
        assertEquals(2, user.realLogins);

        EverUser everUser = new EverUser();
        user.listener.onLoginSuccess(everUser, "1");
        assertTrue(user.isLogin(null));
        assertSame(everUser, GameInfo.getCurrentEverUser());
    }

    @Test
    public void aLoginAfterLogoutWaitsForTheDelay() {
        user.login(null, "1");
        user.listener.onLoginSuccess(new EverUser(), "1");
        user.logout(null, "1");
        assertFalse(user.isLogin(null));

        user.login(null, "1");
        user.login(null, "1");
        // At 2499 ms only the login made before the logout has been counted, and the repeated call
        // adds nothing. One more millisecond, 2500 in all, lets the delayed login through, which
        // makes the count 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2499));
        assertEquals(1, user.realLogins);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, user.realLogins);
    }
}

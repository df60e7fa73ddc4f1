/*
 * Exercises OfflineEverUserImpl's guest login against the stub server and its offline cache. A
 * first login creates a guest account, and a second one resumes the same uid and token. With the
 * server stopped, a new instance still logs that guest in from the cache. After a logout the
 * cached user is gone, so the login fails with the error text stored for HttpError.error_2.
 */
package com.weibo.game.eversdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.http.SinaGameHttpParam;
import com.weibo.game.eversdk.interfaces.listener.IEverLoginListener;
import com.weibo.game.network.other.HttpError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineEverUserImplTest {

    private StubServer server;
    private Activity activity;
    /**
     * Each callback appends "<callbackData> <uid> <token>" or "<callbackData> failed <error>", so
     * both the order and the content of the answers can be compared as strings.
     */
    private final List<String> heard = new ArrayList<>();

    private final IEverLoginListener listener = new DefaultEverLoginListener() {
        @Override
        public void onLoginSuccess(EverUser everUser, Object callbackData) {
            heard.add(callbackData + " " + everUser.getUID() + " " + everUser.getToken());
        }

        @Override
        public void onLoginFailed(String error, Object callbackData) {
            heard.add(callbackData + " failed " + error);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the cache lives in the app's cache directory, found through the SDK's context
        EverSDK.getInstance().onCreate(activity);
        // The SDK host is pointed at the stub server only after the server has started and its url
        // is known.
        server = StubServer.start();
        SinaGameHttpParam.host_url = server.url();
        // Clears the static current user so that a login left over from another test does not
        // count.
        GameInfo.setCurrentEverUser(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in and waits at most about 5 s (500 passes of 10 ms), idling the main looper on each
     * pass so that answers posted there are delivered. Exactly one new callback must arrive.
     */
    private void loginAndWait(OfflineEverUserImpl user, String callbackData) throws InterruptedException {
        int before = heard.size();
        user.login(activity, callbackData);
        for (int i = 0; i < 500 && heard.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 1, heard.size());
    }

    @Test
    public void guestLoginResumesItsAccountAndComesBackFromTheCacheWithoutServer() throws Exception {
        OfflineEverUserImpl user = new OfflineEverUserImpl();
        user.setLoginListener(listener);

        loginAndWait(user, "first");
        EverUser guest = GameInfo.getCurrentEverUser();
        assertNotNull(guest);
        assertTrue(user.isLogin(activity));
        String account = guest.getUID() + " " + guest.getToken();
        assertEquals("first " + account, heard.get(0));

        loginAndWait(user, "again");
        assertEquals("again " + account, heard.get(1));

        // The static offlineCurrentUser already holds the guest when the new instance is made,
        // before any login, so with the server stopped the login below is answered from that
        // cache.
        server.stop();
        OfflineEverUserImpl offline = new OfflineEverUserImpl();
        assertEquals(guest.getUID(), OfflineEverUserImpl.offlineCurrentUser.getUID());
        offline.setLoginListener(listener);
        loginAndWait(offline, "offline");
        assertEquals("offline " + account, heard.get(2));

        // logout clears the cache, so nothing stands in for the server any more
        offline.logout(activity, null);
        assertFalse(offline.isLogin(activity));
        loginAndWait(offline, "cleared");
        // The expected text is the error field of the JSON message stored for HttpError.error_2.
        String noNetwork = new JSONObject(HttpError.errorDict.get(HttpError.error_2)).getString("error");
        assertEquals("cleared failed " + noNetwork, heard.get(3));
    }
}

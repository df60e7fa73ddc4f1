/*
 * Robolectric tests of GPSinaUnityPlayerActivity running against a live StubServer over HTTP.
 * Results arrive from background threads, so the tests poll for them. setUp resets the SDK and
 * billing singletons by reflection, starts the server and points both hosts at it. await and next
 * then wait on UnityPlayer.sentMessages and take messages one at a time. The tests cover login,
 * purchase, product list, reward ads past a failing ad unit, the bind centre and event tracking.
 */
package com.ixderia.idlePrimitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.Catalogue;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.weibo.game.ad.eversdk.http.LoadAdStrategyRequest;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.http.SinaGameHttpParam;
import com.weibo.game.google.util.billing.BillingClientLifecycles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The GPSina game as Unity drives it: its static entry points, through the SDK, the ad SDK and
 * the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSinaUnityPlayerActivityTest {

    private static final String TARGET = "SingletonManagers ";

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // a fresh SDK and billing helper, as at the game's start
        for (Field field : new Field[]{EverSDK.class.getDeclaredField("instance"),
                BillingClientLifecycles.class.getDeclaredField("mInstance")}) {
            // Clears both static singletons, so each test gets new instances rather than ones a
            // previous test left behind.
            field.setAccessible(true);
            field.set(null, null);
        }
        UnityPlayer.sentMessages.clear();
        server = StubServer.start();
        // The ad host is set before the activity is built.
        LoadAdStrategyRequest.host_url = server.url();
        activity = Robolectric.buildActivity(GPSinaUnityPlayerActivity.class).setup().get();
        // The SDK's host is set only after setup, the same order UnityHost uses once the SDK has a
        // context.
        SinaGameHttpParam.host_url = server.url();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port. Resetting the static and the system property keeps a
        // paid or failing-ad state from carrying into another test.
        server.stop();
        Catalogue.purchasesPaid = false;
        System.clearProperty("stub.failingAdUnits");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 600 times, 10 ms apart (about 6 s). Each pass runs the main looper, so
        // callbacks posted from the HTTP threads get to run.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition never held within the polling window.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the next message sent to Unity and takes it. */
    private static String next() throws InterruptedException {
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        // remove(0) takes the oldest message, so successive next() calls see messages in the order
        // they were sent.
        return UnityPlayer.sentMessages.remove(0);
    }

    /**
     * Logs in and returns the success message's argument, everything after the method name.
     */
    private String login() throws InterruptedException {
        GPSinaUnityPlayerActivity.Login();
        String message = next();
        assertTrue(message, message.startsWith(TARGET + "OnGPSinaLoginSuccess "));
        // TARGET is 18 characters long. In "SingletonManagers OnGPSinaLoginSuccess 5,,tok,login",
        // the first space at or after index 18 follows the method name, so the result is
        // "5,,tok,login".
        return message.substring(message.indexOf(' ', TARGET.length()) + 1);
    }

    @Test
    public void loginSendsTheServersAccountAndThenIsLogin() throws Exception {
        assertFalse(GPSinaUnityPlayerActivity.IsLogin());

        // The limit -1 keeps trailing empty fields, so an empty last field still counts toward the
        // four.
        String[] account = login().split(",", -1);

        assertEquals(4, account.length);
        assertTrue(account[0].matches("\\d+"));
        assertEquals("", account[1]);
        assertTrue(account[2].length() > 0);
        assertEquals("login", account[3]);
        assertTrue(GPSinaUnityPlayerActivity.IsLogin());
    }

    @Test
    public void loginWithTheServerDownSendsTheError() throws Exception {
        // With the server stopped first, the login request cannot connect.
        server.stop();

        GPSinaUnityPlayerActivity.Login();

        // The error text is whatever the failed request produced, so only the prefix is checked.
        assertTrue(next().startsWith(TARGET + "OnGPSinaLoginError "));
        assertFalse(GPSinaUnityPlayerActivity.IsLogin());
    }

    @Test
    public void purchaseChecksLoginAndParamsThenAnswersCancelOrTheGamesOrder() throws Exception {
        // Before login, the purchase is refused with a toast and nothing is sent to Unity.
        GPSinaUnityPlayerActivity.PurchaseItem("ProductId,gem1,OrderId,o41");
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());

        login();
        GPSinaUnityPlayerActivity.PurchaseItem("");
        assertEquals("Purchase param failed", ShadowToast.getTextOfLatestToast());

        // With purchasesPaid false, the billing flow ends as user-cancelled. This message carries
        // the reason text, not the order id.
        GPSinaUnityPlayerActivity.PurchaseItem("ProductId,gem1,Amount,1,OrderId,o42");
        assertEquals(TARGET + "OnGPSinaPaymentCancel User canceled", next());

        Catalogue.purchasesPaid = true;
        // A paid purchase answers with the game's order id.
        GPSinaUnityPlayerActivity.PurchaseItem("ProductId,gem2,Amount,1,OrderId,o43");
        assertEquals(TARGET + "OnGPSinaPaymentSuccess o43", next());
        // It also logs an analytics event named after the product, with an empty value under the
        // same key.
        assertTrue(FirebaseAnalytics.events.contains("purchase_gem2 {purchase_gem2=}"));

        // a product the store doesn't sell fails
        GPSinaUnityPlayerActivity.PurchaseItem("ProductId,gem9,Amount,1,OrderId,o44");
        assertEquals(TARGET + "OnGPSinaPaymentError o44,no product gem9", next());
    }

    @Test
    public void productListSendsIdAndPriceOfEach() throws Exception {
        GPSinaUnityPlayerActivity.FetchPurchaseItemDetailList("gem1,gem2");

        // Ids and prices are joined with '_' and entries with '|', with the prices as the
        // catalogue gives them.
        assertEquals(TARGET + "OnGPSinaPurchaseItemListCallback gem1_US$0.99|gem2_US$ 4.99", next());
    }

    @Test
    public void rewardVideoLoadsShowsRewardsClosesAndFallsBackPastAFailingEntry() throws Exception {
        // The property names an ad unit the StubServer makes fail. The first message reports that
        // failure, and a later entry then loads.
        System.setProperty("stub.failingAdUnits", "google-video-unit");
        GPSinaUnityPlayerActivity.LoadRewardVideoAd();
        assertTrue(next().startsWith(TARGET + "OnGPSinaADCallback load_failed,3,"));
        assertEquals(TARGET + "OnGPSinaADCallback load_success", next());
        assertTrue(GPSinaUnityPlayerActivity.IsRewardAdReady());

        GPSinaUnityPlayerActivity.ShowRewardVideoAd();
        assertEquals(TARGET + "OnGPSinaADCallback show_success", next());
        // the game sets no reward data, so the ad holds none
        assertEquals(TARGET + "OnGPSinaADCallback ad_reward,0,null", next());
        assertEquals(TARGET + "OnGPSinaADCallback ad_close", next());
    }

    @Test
    public void userCentreShowsTheBindCentreAndABindAfterAnAdShowStillReachesTheGame() throws Exception {
        // Keeps the uid, the first field of the login argument, to compare with the id label in
        // the user centre.
        String uid = login().split(",")[0];
        GPSinaUnityPlayerActivity.LoadRewardVideoAd();
        assertEquals(TARGET + "OnGPSinaADCallback load_success", next());
        GPSinaUnityPlayerActivity.ShowRewardVideoAd();
        // show_success, ad_reward, ad_close, and the next ad loaded
        await(() -> UnityPlayer.sentMessages.size() == 4);
        // Dropping those four messages means the next message taken is the one the bind produces.
        UnityPlayer.sentMessages.clear();

        GPSinaUnityPlayerActivity.UserCenter();
        // The dialog appears asynchronously, so the test waits until one is shown that holds the
        // guest id view.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_guest_id) != null);
        Dialog centre = ShadowDialog.getLatestDialog();
        // The label shows "ID:" followed by the uid the login sent.
        assertEquals("ID:" + uid, ((TextView) centre.findViewById(R.id.tv_guest_id)).getText().toString());

        // Opens the bind options, then picks the Google entry, which starts a sign-in activity for
        // a result.
        centre.findViewById(R.id.ll_bind).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_bind_google) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_bind_google).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Answers the sign-in with "id" and "token" extras, the same result UnityHost's answer
        // account gives.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id", "g-7").putExtra("token", "t-7"));

        // The bind ends with a new login-success message for the same uid, even though an ad was
        // shown earlier.
        assertTrue(next().startsWith(TARGET + "OnGPSinaLoginSuccess " + uid + ","));
    }

    @Test
    public void eventPointReachesAppsFlyerAndFirebase() throws Exception {
        FirebaseAnalytics.events.clear();

        // The second argument holds key,value pairs, so "k,v" becomes the single parameter k=v.
        GPSinaUnityPlayerActivity.PutAFEventPoint("buy", "k,v");

        // The analytics event is checked at once. The AppsFlyer state is written later, so it is
        // awaited below.
        assertEquals("buy {k=v}", FirebaseAnalytics.events.get(0));
        // the AppsFlyer SDK keeps the last event it tracked
        await(() -> "buy".equals(activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("prev_event_name", null)));
    }
}

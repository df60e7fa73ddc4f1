/*
 * Robolectric tests of GPQuickUnityPlayerActivity's static entry points for login, user centre,
 * product list, purchase and reward ads. Static switches on QuickGameManager, Catalogue and
 * IronSource (loginStateCode, purchasesPaid, failLoads) choose each outcome.
 * UnityPlayer.sentMessages records every message sent to Unity as "object method argument". Each
 * test calls an entry point, runs the main looper through sent(), and compares the messages.
 */
package com.ixderia.idlePrimitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.billingclient.api.Catalogue;
import com.ironsource.mediationsdk.IronSource;
import com.quickgame.android.sdk.QuickGameManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GPQuickUnityPlayerActivityTest {

    @Before
    public void setUp() {
        // sentMessages is static and outlives each test, so it is emptied before the activity
        // starts.
        UnityPlayer.sentMessages.clear();
        Robolectric.buildActivity(GPQuickUnityPlayerActivity.class).setup();
        // Running the main looper after setup lets anything the activity posted while starting
        // finish before the test begins.
        idle();
    }

    @After
    public void tearDown() {
        // These statics are shared by all tests, so they go back to the values the other tests
        // expect.
        QuickGameManager.loginStateCode = 1;
        Catalogue.purchasesPaid = false;
        IronSource.failLoads = false;
    }

    private static List<String> sent() {
        // Drains the main looper first, so callbacks posted by the entry point have sent their
        // messages. It then copies and clears the list, so each call returns only what was sent
        // since the last one.
        idle();
        List<String> messages = Arrays.asList(UnityPlayer.sentMessages.toArray(new String[0]));
        UnityPlayer.sentMessages.clear();
        return messages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSendsTheAccountAndReportsTheRole() {
        GPQuickUnityPlayerActivity.Login();
        String message = sent().get(0);

        // The expected argument has four comma-separated fields: digits, the word guest, a
        // hex-and-dash string and true.
        assertTrue(message, message.matches("SingletonManagers OnGPQuickLoginSuccess \\d+,guest,[-0-9a-f]+,true"));
        // For "SingletonManagers OnGPQuickLoginSuccess 123,guest,ab-1,true", the third
        // space-separated word is the argument, and its first comma field is 123.
        String uid = message.split(" ")[2].split(",")[0];
        // A successful login also submits a role to QuickGameManager under the same uid it sent.
        assertTrue(QuickGameManager.getInstance().submittedRoles.containsKey(uid));
        assertTrue(GPQuickUnityPlayerActivity.IsLogin());
    }

    @Test
    public void loginCancelAndErrorSendTheirMessagesAndOtherStatesNothing() {
        // With loginStateCode 2 the activity sends a cancel message with an empty argument.
        QuickGameManager.loginStateCode = 2;
        GPQuickUnityPlayerActivity.Login();
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickLoginCancel "), sent());

        // With 3 it sends an error message carrying the error text.
        QuickGameManager.loginStateCode = 3;
        GPQuickUnityPlayerActivity.Login();
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickLoginError login error"), sent());

        // Any other value, such as 7, sends nothing; it only shows a toast and leaves the player
        // logged out.
        QuickGameManager.loginStateCode = 7;
        GPQuickUnityPlayerActivity.Login();
        assertEquals(Collections.emptyList(), sent());
        assertEquals("login fail", ShadowToast.getTextOfLatestToast());
        assertFalse(GPQuickUnityPlayerActivity.IsLogin());
    }

    @Test
    public void logoutFromTheUserCentreSendsLogout() {
        // Log in first and throw away the success message, so only the logout message remains to
        // compare.
        GPQuickUnityPlayerActivity.Login();
        sent();
        GPQuickUnityPlayerActivity.UserCenter();
        // Lets the dialog opened by the user centre appear before its negative button is clicked.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // A logout reuses the login-success message, with the first three fields empty and logout
        // as the last.
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickLoginSuccess ,,,logout"), sent());
        assertFalse(GPQuickUnityPlayerActivity.IsLogin());
    }

    @Test
    public void productListJoinsIdAndPriceWithPlainSpaces() {
        // Each id is joined to its price with '_' and entries with '|'; the prices appear as
        // Catalogue gives them, including the space in "US$ 4.99".
        GPQuickUnityPlayerActivity.FetchPurchaseItemDetailList("gem1,gem2");
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickPurchaseItemListCallback gem1_US$0.99|gem2_US$ 4.99"), sent());

        // An id the catalogue doesn't know gives an empty argument rather than an error message.
        GPQuickUnityPlayerActivity.FetchPurchaseItemDetailList("nothing");
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickPurchaseItemListCallback "), sent());
    }

    @Test
    public void purchasePaysTheAmountInDollarsAndAnswersItsOutcome() {
        GPQuickUnityPlayerActivity.Login();
        sent();
        // The argument is alternating key,value pairs. Amount 199 reaches the order as 1.99 USD,
        // that is, divided by 100, and OrderId goes along as the order's id.
        GPQuickUnityPlayerActivity.PurchaseItem("ProductId,gem1,Amount,199,OrderId,o42");
        assertTrue(QuickGameManager.getInstance().orders.get(0).toString().startsWith("gem1 () 1.99 USD order o42"));
        // With purchasesPaid false, the purchase ends as cancelled and the message carries the
        // game's order id.
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickPaymentCancel o42"), sent());

        Catalogue.purchasesPaid = true;
        GPQuickUnityPlayerActivity.PurchaseItem("ProductId,gem1,Amount,199,OrderId,o43");
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickPaymentSuccess o43"), sent());

        // With no Amount and a product the catalogue lacks, the error message is the order id, a
        // comma, then the reason.
        GPQuickUnityPlayerActivity.PurchaseItem("ProductId,unknown,OrderId,o44");
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickPaymentError o44,unknown product"), sent());

        // An empty argument fails parsing: the activity shows a toast and sends no message to
        // Unity.
        GPQuickUnityPlayerActivity.PurchaseItem("");
        assertEquals("Purchase param failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), sent());
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndCloses() {
        // A successful load reports load_success and leaves an ad ready.
        GPQuickUnityPlayerActivity.LoadRewardVideoAd();
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickADCallback load_success"), sent());
        assertTrue(GPQuickUnityPlayerActivity.IsRewardAdReady());

        // Showing sends three messages in this order and uses up the ad, so none is ready
        // afterwards.
        GPQuickUnityPlayerActivity.ShowRewardVideoAd();
        assertEquals(Arrays.asList("SingletonManagers OnGPQuickADCallback show_success",
                "SingletonManagers OnGPQuickADCallback ad_reward,,",
                "SingletonManagers OnGPQuickADCallback ad_close"), sent());
        assertFalse(GPQuickUnityPlayerActivity.IsRewardAdReady());

        // With failLoads set, the next load fails, and the message carries the ad SDK's code and
        // text separated by commas.
        IronSource.failLoads = true;
        GPQuickUnityPlayerActivity.LoadRewardVideoAd();
        assertEquals(Collections.singletonList("SingletonManagers OnGPQuickADCallback load_failed,509,No ads to show"), sent());
        assertFalse(GPQuickUnityPlayerActivity.IsRewardAdReady());
    }
}

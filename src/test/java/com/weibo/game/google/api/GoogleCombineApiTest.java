/*
 * Runs the Google module end to end as the game would, calling EverSDK against a stub server and
 * stub Play Billing, Firebase, review and sign-in classes. Each outcome is read from what the
 * login and payment listeners record in heard. startSdk resets the SDK and billing singletons and
 * wires fresh listeners, so a test can simulate a restart. Answers arrive asynchronously, so await
 * polls a condition while idling the main looper. Sign-in screens are answered by feeding a result
 * intent to EverSDK.onActivityResult, and dialogs are found by a view id in their layout.
 */
package com.weibo.game.google.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Catalogue;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixderia.idlePrimitive.R;
import com.weibo.game.eversdk.GameInfo;
import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.eversdk.core.GameProduct;
import com.weibo.game.eversdk.core.ProductDetail;
import com.weibo.game.eversdk.http.SinaGameHttpParam;
import com.weibo.game.eversdk.http.VerifyUserRequest;
import com.weibo.game.eversdk.impl.DefaultEverLoginListener;
import com.weibo.game.eversdk.impl.DefaultEverPaymentListener;
import com.weibo.game.eversdk.impl.SinaGameUIHttpListener;
import com.weibo.game.google.util.EnjoyPreference;
import com.weibo.game.google.util.billing.BillingClientLifecycles;
import com.weibo.game.google.view.AuthorizationDialog;
import com.weibo.game.google.view.VerifyGameVersionDialog;

import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The Google module as the game drives it through EverSDK, against the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleCombineApiTest {

    private StubServer server;
    private Activity activity;
    /**
     * Synchronized because callbacks append to it while the polling loops read it. Entries look
     * like "login <callbackData> <uid>", "failed <callbackData> <error>", "logout", "paid
     * <message>" and "cancel <message>".
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        startSdk();
        SinaGameHttpParam.host_url = server.url();
    }

    /** A fresh SDK (user, system and pay parts) and billing helper, as at the game's start. */
    private void startSdk() throws Exception {
        // Clearing the static instance and mInstance fields makes the next getInstance calls build
        // new objects, so listeners and state from an earlier start are not reused. Preferences
        // written by the app are not touched here, and the restart test relies on that.
        for (Field field : new Field[]{EverSDK.class.getDeclaredField("instance"),
                BillingClientLifecycles.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EverSDK sdk = EverSDK.getInstance();
        sdk.setLoginListener(new DefaultEverLoginListener() {
            @Override
            public void onLoginSuccess(EverUser everUser, Object callbackData) {
                heard.add("login " + callbackData + " " + everUser.getUID());
            }

            @Override
            public void onLoginFailed(String error, Object callbackData) {
                heard.add("failed " + callbackData + " " + error);
            }

            @Override
            public void onLogout(Object callbackData) {
                heard.add("logout");
            }
        });
        sdk.setPayListener(new DefaultEverPaymentListener() {
            @Override
            public void onPaySuccess(String message) {
                heard.add("paid " + message);
            }

            @Override
            public void onPayCancel(String message) {
                heard.add("cancel " + message);
            }
        });
        sdk.initSDK(activity);
        sdk.onCreate(activity);
    }

    @After
    public void tearDown() {
        server.stop();
        // purchasesPaid is static in the stub catalogue; if it were left true, the next test's
        // first purchase would come back paid instead of cancelled.
        Catalogue.purchasesPaid = false;
    }

    /**
     * Polls up to 600 times at 10 ms each, about 6 s, idling the main looper every time so that
     * callbacks posted there run. The final assert fails the test if the condition never held.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * count is 1-based: for example, awaitHeard(2) waits until there are two entries and returns
     * heard.get(1).
     */
    private String awaitHeard(int count) throws InterruptedException {
        await(() -> heard.size() >= count);
        return heard.get(count - 1);
    }

    /**
     * Matches a dialog by a view id that only its layout has, because several dialog types appear
     * in turn and the latest one may belong to an earlier step or already be closed.
     */
    private Dialog awaitDialog(int layoutViewId) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(layoutViewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private EverUser loginAsGuest() throws InterruptedException {
        EverSDK.getInstance().login(activity);
        // Waiting for one entry more than there are now lets this work after a restart, when
        // earlier entries are still in the list. login(activity) answers with callback data
        // "login", which is why the expected text has the word twice.
        String login = awaitHeard(heard.size() + 1);
        assertEquals("login login " + GameInfo.getCurrentEverUser().getUID(), login);
        return GameInfo.getCurrentEverUser();
    }

    /** Answers the sign-in screen started for a result, as the game activity hands on its result. */
    private void signIn(String action, String id) throws InterruptedException {
        // Taking the request off the queue means the next signIn sees only a later request.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        // The result carries the account as the extras id and token; for example, id "g-1" comes
        // with token "g-1-token".
        Intent account = new Intent().putExtra("id", id).putExtra("token", id + "-token");
        EverSDK.getInstance().onActivityResult(activity, request.requestCode, Activity.RESULT_OK, account);
    }

    /** User centre, bind account, then the provider's row. */
    private void openBindRow(int row) throws InterruptedException {
        // Opens the user centre, then its bind entry, then the given row, so the same helper
        // serves both the Google and the Facebook row.
        EverSDK.getInstance().personalCenter(activity);
        awaitDialog(R.id.ll_bind).findViewById(R.id.ll_bind).performClick();
        awaitDialog(R.id.rl_bind_google).findViewById(row).performClick();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void autoLoginMakesAGuestThenResumesItWithTheStoredUidAndToken() throws Exception {
        EverUser guest = loginAsGuest();
        assertTrue(EverSDK.getInstance().isLogin(activity));
        // A guest login stores its uid and token in EnjoyPreference under the keys uid and
        // access_token.
        assertEquals(guest.getUID(), EnjoyPreference.readString(activity, "uid"));
        assertEquals(guest.getToken(), EnjoyPreference.readString(activity, "access_token"));

        // the next start logs in with the stored uid and token
        startSdk();
        assertEquals(guest.getUID(), loginAsGuest().getUID());
        // Exactly two guest logins were reported, one for each start.
        assertEquals(2, heard.size());
    }

    @Test
    public void googleSignInBindsTheGuestThenLogsInToItAndAnUnboundOneIsOfferedTheBind() throws Exception {
        EverUser guest = loginAsGuest();
        openBindRow(R.id.rl_bind_google);
        signIn(GoogleSignInApi.ACTION_SIGN_IN, "g-1");
        // Signing in from the bind row answers with callback data "bind" and the same game uid,
        // which shows the guest account was bound rather than replaced.
        assertEquals("login bind " + guest.getUID(), awaitHeard(2));
        assertEquals("Account bound", ShadowToast.getTextOfLatestToast());
        // Once bound, the user's authorize status is JSON with "google" set to "1".
        assertEquals("1", new JSONObject(GameInfo.getCurrentEverUser().getAuthorizeStatus()).getString("google"));
        assertEquals("google", EnjoyPreference.readString(activity, "login_type"));

        // the bind dialog now shows Google bound to that account
        EverSDK.getInstance().personalCenter(activity);
        awaitDialog(R.id.ll_bind).findViewById(R.id.ll_bind).performClick();
        Dialog bind = awaitDialog(R.id.rl_bind_google);
        assertEquals("Bound", text(bind, R.id.tv_google_isbind));
        assertEquals("g-1", text(bind, R.id.tv_google_bind_name));
        assertEquals("Bind", text(bind, R.id.tv_facebook_isbind));
        bind.dismiss();

        // signing in with the bound Google account logs in to the game account, switching sessions
        EverSDK.getInstance().login(activity, "1");
        signIn(GoogleSignInApi.ACTION_SIGN_IN, "g-1");
        // The fourth entry is the login and the third is the logout of the guest session. Together
        // with the changed stored token, this shows a new session replaced the old one.
        assertEquals("login 1 " + guest.getUID(), awaitHeard(4));
        assertEquals("logout", heard.get(2));
        assertNotEquals(guest.getToken(), EnjoyPreference.readString(activity, "access_token"));

        // a Google account bound to no game account (10120) is offered the bind
        EverSDK.getInstance().login(activity, "1");
        signIn(GoogleSignInApi.ACTION_SIGN_IN, "g-2");
        assertEquals("failed 1 this google account is bound to no game account", awaitHeard(5));
        // The failure also shows the guest warning dialog, which offers the bind.
        assertTrue(text(awaitDialog(R.id.tv_guest_warn), R.id.tv_guest_warn).startsWith("This Google account is not bound"));
    }

    @Test
    public void aCancelledBindSignInLeavesTheNextSignInAPlainLogin() throws Exception {
        loginAsGuest();
        openBindRow(R.id.rl_bind_google);
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Cancelling the bind sign-in is reported as a failed login with callback data "1".
        EverSDK.getInstance().onActivityResult(activity, request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("failed 1 third login error", awaitHeard(2));

        EverSDK.getInstance().login(activity, "1");
        // g-2 is bound to no game account, so getting the unbound failure rather than a bind shows
        // the cancelled bind left nothing pending.
        signIn(GoogleSignInApi.ACTION_SIGN_IN, "g-2");
        assertEquals("failed 1 this google account is bound to no game account", awaitHeard(3));
    }

    @Test
    public void facebookBindWithASessionReplacedElsewhereOpensTheAuthorizationDialog() throws Exception {
        EverUser guest = loginAsGuest();
        openBindRow(R.id.rl_bind_google);
        signIn(GoogleSignInApi.ACTION_SIGN_IN, "g-1");
        awaitHeard(2);
        // the bound Google account signs in on another device, which ends this device's session
        new VerifyUserRequest().verify("g-1", "", "", "1001", "g-1", "", new SinaGameUIHttpListener<EverUser>(null) {
            @Override
            public void onSuccess(EverUser result) {
                heard.add("elsewhere");
            }
        });
        awaitHeard(3);

        openBindRow(R.id.rl_bind_facebook);
        signIn(LoginManager.ACTION_LOGIN, "fb-1");
        // The Facebook bind fails because this session has been replaced, and the
        // AuthorizationDialog opens in its place.
        assertEquals("failed bind please sign in again", awaitHeard(4));
        Dialog authorization = ShadowDialog.getLatestDialog();
        assertTrue(authorization instanceof AuthorizationDialog && authorization.isShowing());
        // Google is marked as the provider used last; Facebook is not.
        assertEquals(View.VISIBLE, authorization.findViewById(R.id.tv_google_lasted).getVisibility());
        assertEquals(View.INVISIBLE, authorization.findViewById(R.id.tv_facebook_lasted).getVisibility());

        // signing in again with Google from the dialog closes it and logs in
        authorization.findViewById(R.id.rl_bind_google).performClick();
        signIn(GoogleSignInApi.ACTION_SIGN_IN, "g-1");
        // The sixth entry is the login to the same game uid, and the dialog has closed by then.
        assertEquals("login 1 " + guest.getUID(), awaitHeard(6));
        assertFalse(authorization.isShowing());
    }

    @Test
    public void productDetailsComeFromPlayBilling() throws Exception {
        List<ProductDetail> details = new ArrayList<>();
        // details::addAll is the callback; the stub billing client posts the catalogue's details
        // to the main looper, which await keeps idling.
        EverSDK.getInstance().getProductDetail(activity, Arrays.asList("gem1", "gem2"), details::addAll);
        await(() -> details.size() == 2);
        // The price and currency are the values the stub catalogue gives for gem1.
        assertEquals("gem1 US$0.99 USD", details.get(0).getProductId() + " " + details.get(0).getPrice() + " " + details.get(0).getCurrencyCode());
        assertEquals("gem2", details.get(1).getProductId());
    }

    @Test
    public void anUnpaidPurchaseIsCancelledAndAPaidOneIsCheckedReportedAndConsumed() throws Exception {
        loginAsGuest();
        GameProduct product = new GameProduct();
        product.setProductId("gem1");
        product.setOrderId("cp-1");
        EverSDK.getInstance().pay(activity, null, product);
        // With purchasesPaid false, the stub billing flow answers USER_CANCELED, which the SDK
        // reports as "cancel User canceled".
        assertEquals("cancel User canceled", awaitHeard(2));

        Catalogue.purchasesPaid = true;
        product.setOrderId("cp-2");
        EverSDK.getInstance().pay(activity, null, product);
        // the server's order query answers the game's order id
        assertEquals("paid cp-2", awaitHeard(3));
        // A fresh client sees the same static owned map, so polling until it is empty shows the
        // purchase was consumed after being checked and reported.
        BillingClient store = BillingClient.newBuilder(activity).build();
        await(() -> store.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList().isEmpty());
    }

    @Test
    public void eventsReachAppsFlyerAndFirebaseAndTheReviewFlowRuns() throws Exception {
        // events is a static list in the stub FirebaseAnalytics, so it is cleared first to make
        // the check see exactly one event.
        FirebaseAnalytics.events.clear();
        EverSDK.getInstance().putAFEventPoint(activity, "level_up", Collections.singletonMap("level", "5"));
        assertEquals("[level_up {level=5}]", FirebaseAnalytics.events.toString());
        // the AppsFlyer SDK keeps the last event it tracked
        await(() -> "level_up".equals(activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("prev_event_name", null)));

        // flowsLaunched is a static counter in the stub ReviewManager; taking a baseline keeps the
        // check independent of earlier tests.
        int launched = ReviewManager.flowsLaunched;
        EverSDK.getInstance().setComments(activity);
        await(() -> ReviewManager.flowsLaunched == launched + 1);
    }

    @Test
    public void aRequiredUpdateShowsTheVersionDialogWithoutCancel() throws Exception {
        // The app key "update-required" is what makes this version check require an update. It is
        // set back at the end because GameInfo is a singleton that outlives the test.
        GameInfo.getInstance().setAppKey("update-required");
        EverSDK.getInstance().checkGameVersion(activity);
        // The dialog is found by its cancel button, which exists in the layout even though it is
        // hidden.
        Dialog dialog = awaitDialog(R.id.sina_game_verify_cancel_button);
        assertTrue(dialog instanceof VerifyGameVersionDialog);
        assertEquals("Please install the new version to go on playing.", text(dialog, R.id.sina_game_verify_confirmtext_view));
        assertEquals(View.GONE, dialog.findViewById(R.id.sina_game_verify_cancel_button).getVisibility());
        GameInfo.getInstance().setAppKey(null);
    }
}

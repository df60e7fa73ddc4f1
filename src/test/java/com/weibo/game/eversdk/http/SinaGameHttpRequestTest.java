/*
 * Sends each game HTTP request type to a local StubServer and checks what reaches the
 * HttpListener. Answer keeps either the result or the error. sendEach fires six different requests
 * at once, and await polls until each has an answer, idling the main looper so that callbacks
 * posted there can run. One test expects the local errors from HttpError.errorDict when the server
 * has no handler or is stopped. The other logs in as a guest first and then expects the server's
 * own error codes.
 */
package com.weibo.game.eversdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.weibo.game.eversdk.core.EverSDK;
import com.weibo.game.eversdk.core.EverUser;
import com.weibo.game.network.HttpCachePolicy;
import com.weibo.game.network.other.ErrorObject;
import com.weibo.game.network.other.HttpError;
import com.weibo.game.network.other.HttpListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class SinaGameHttpRequestTest {

    /** Keeps what a request answered. */
    static class Answer implements HttpListener {
        /**
         * Written by the callbacks and read by await's polling loop, so both fields are volatile.
         */
        volatile Object result;
        volatile ErrorObject error;

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            this.result = result;
        }

        @Override
        public void onFailure(ErrorObject errorObject) {
            this.error = errorObject;
        }
    }

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EverSDK.getInstance().onCreate(activity);
        server = StubServer.start();
        // Every request builds its URL from this static host, so the tests redirect all of them by
        // changing it.
        SinaGameHttpParam.host_url = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(List<Answer> answers) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about 5 s, and leaves without failing, so a
        // missing answer shows up later as a failed assertNotNull.
        for (int i = 0; i < 500 && answers.stream().anyMatch(a -> a.result == null && a.error == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<Answer> sendEach() throws InterruptedException {
        List<Answer> answers = Arrays.asList(new Answer(), new Answer(), new Answer(), new Answer(), new Answer(), new Answer());
        new VerifyUserRequest().verify("", "", "", "1000", "", "", answers.get(0));
        new BindUserRequest().bindUser("100001", "token", "", "1001", "", "", answers.get(1));
        new PayOrderRequest().getgoogleOrder(null, "cp-1", "", "0", "gems", answers.get(2));
        new QueryOrderRequest().queryOrder("token", "100001", "SO1", "c2lnbg==", answers.get(3));
        new VerifyGameVersionRequest().verifyVersionForGame(activity, answers.get(4));
        OfflineLoginRequest offline = new OfflineLoginRequest();
        // assertLocalError expects this request to fail like the others, so no cached answer
        // replaces the error here.
        offline.setmHttpCachePolicy(HttpCachePolicy.Cache_Policy_UseCacheWhenFailed);
        offline.login(answers.get(5));
        await(answers);
        return answers;
    }

    private static void assertLocalError(int localCode, List<Answer> answers) throws Exception {
        // errorDict maps a local code to a JSON string whose error_code and error fields every
        // answer's error must match.
        JSONObject expected = new JSONObject(HttpError.errorDict.get(localCode));
        for (Answer answer : answers) {
            assertNotNull(answer.error);
            assertEquals(expected.getInt("error_code"), answer.error.getError_code());
            assertEquals(expected.getString("error"), answer.error.getError());
        }
    }

    @Test
    public void noServerGives60002AndAnAnswerThatIsNotJsonGives60001() throws Exception {
        // The server has no handler under this path, so each of the six requests must get the
        // error_1 entry.
        SinaGameHttpParam.host_url = server.url() + "/nothing-here";
        assertLocalError(HttpError.error_1, sendEach());

        // After stop, url still gives the old address, which now refuses connections, so each
        // request must get the error_2 entry.
        server.stop();
        SinaGameHttpParam.host_url = server.url();
        assertLocalError(HttpError.error_2, sendEach());
    }

    @Test
    public void serverErrorsReachOnFailureWithTheirCode() throws Exception {
        Answer guest = new Answer();
        // A login with empty uid and token returns an EverUser whose uid and token the requests
        // below use.
        new VerifyUserRequest().verify("", "", "", "1000", "", "", guest);
        await(Arrays.asList(guest));
        EverUser user = (EverUser) guest.result;

        List<Answer> answers = Arrays.asList(new Answer(), new Answer(), new Answer(), new Answer(), new Answer());
        new VerifyUserRequest().verify(user.getUID(), "stale", "", "1000", "", "", answers.get(0));
        new BindUserRequest().bindUser(user.getUID(), "stale", "", "1001", "", "", answers.get(1));
        new BindUserRequest().bindUser(user.getUID(), user.getToken(), "", "1000", "", "", answers.get(2));
        new PayOrderRequest().getgoogleOrder(null, "cp-1", "", "0", "gems", answers.get(3));
        new QueryOrderRequest().queryOrder(user.getToken(), user.getUID(), "SO404", "c2lnbg==", answers.get(4));
        await(answers);

        // The codes are paired in order: the stale token on verify and on bind gives 10001, the
        // valid token with 1000 on bind gives 10010, the order request gives 10001, and the
        // unknown order SO404 gives 10100.
        int[] codes = {10001, 10001, 10010, 10001, 10100};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], answers.get(i).error.getError_code());
        }
        assertEquals("invalid token", answers.get(0).error.getError());
    }
}

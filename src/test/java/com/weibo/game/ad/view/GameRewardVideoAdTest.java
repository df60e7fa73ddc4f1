/*
 * Runs GameRewardVideoAd end to end under Robolectric against a local StubServer. The SDK asks the
 * server for an ad strategy, which is a list of channel entries, loads from those entries in
 * order, and reports each step to a statistics endpoint; AdServerApi collects those calls in
 * static lists. Each test records listener callbacks as short payload strings in events and
 * compares them in order. waitFor idles the main looper while it polls, because answers arrive
 * from network threads and from main-thread posts. setUp resets the singletons and points
 * LoadAdStrategyRequest.host_url at a fresh server.
 */
package com.weibo.game.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.weibo.game.ad.api.LoadAdCombineGeneralApi;
import com.weibo.game.ad.eversdk.core.AdEverSDK;
import com.weibo.game.ad.eversdk.core.AdStrategy;
import com.weibo.game.ad.eversdk.core.RewardAdData;
import com.weibo.game.ad.eversdk.http.LoadAdStrategyRequest;
import com.weibo.game.ad.eversdk.interfaces.IAdEverSystemListener;
import com.weibo.game.ad.eversdk.interfaces.IEverRewardAdListener;
import com.weibo.game.ad.intef.LoadInterstitialDataListener;
import com.weibo.game.ad.utils.LoadDataUtils;
import com.weibo.game.sinagameadsdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubserver.AdServerApi;
import stubserver.StubServer;

/** Rewarded video as the GPSina activity drives it, against the ad server and ad network stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameRewardVideoAdTest {

    /**
     * Class name that appears as the error message when the first Google entry fails to load.
     */
    private static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private StubServer stub;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clearing each singleton's static instance field means no strategy, listener or uid from
        // an earlier test reaches this one.
        for (Class<?> singleton : new Class<?>[]{LoadAdCombineGeneralApi.class, LoadDataUtils.class, AdEverSDK.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A test sets this property to make the named ad unit fail; clearing it here keeps the
        // failure from carrying over into later tests.
        System.clearProperty("stub.failingAdUnits");
        stub = StubServer.start();
        // The host is static, so every strategy request made during the test goes to this server.
        LoadAdStrategyRequest.host_url = stub.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void failedEntryFallsBackThenShowRewardsClosesAndLoadsAgain() {
        // Failing the first entry's unit forces a fallback to the next entry, so a single load
        // gives load_failed and then load_success.
        System.setProperty("stub.failingAdUnits", "google-fallback-unit");
        AdEverSDK.getInstance().setAdSystemListener(new IAdEverSystemListener() {
            @Override
            public void initAdSuccess() {
                events.add("init_success");
            }

            @Override
            public void initAdFailed(String msg) {
                events.add("init_failed," + msg);
            }
        });
        AdEverSDK.getInstance().initAdSDK(activity, "app-key");
        // The uid is set before any load, so both strategy requests asserted below carry user_id
        // uid-7.
        AdEverSDK.getInstance().setUid(activity, "uid-7");
        GameRewardVideoAd ad = rewardAd("video-fallback");
        ad.setRewardData(5, "Gem");

        ad.loadRewardVideoAd(activity);
        waitFor(() -> events.contains("load_success"));
        // One loadRewardVideoAd call yields the init callback, the first entry's failure with code
        // 3, and then success from the next entry.
        assertEquals(Arrays.asList("init_success", "load_failed,3," + ADMOB_ADAPTER, "load_success"), events);
        assertTrue(ad.isReady(activity));

        events.clear();
        // A show pays out the amount and type given to setRewardData, then closes, then starts a
        // new load by itself; that load falls back again, so the wait is for its load_success.
        ad.showRewardVideoAd(activity);
        waitFor(() -> events.contains("load_success"));
        assertEquals(Arrays.asList("show_success", "ad_reward,5,Gem", "ad_close",
                "load_failed,3," + ADMOB_ADAPTER, "load_success"), events);

        // load, error, load, loaded; shown, rewarded; then the new load's four
        waitFor(() -> statistics("video-fallback").size() == 10);
        // Read against the comment above, 10 marks a load attempt, -1 an error, 1 loaded, 2 shown
        // and 4 rewarded; the close adds no row, and the rows arrive asynchronously, hence the
        // wait for all ten.
        assertEquals(Arrays.asList("10", "-1", "10", "1", "2", "4", "10", "-1", "10", "1"),
                column(statistics("video-fallback"), "count_type"));
        List<Map<String, String>> asked = strategyRequests("video-fallback");
        // Each load, including the automatic one after close, asks the server for the strategy
        // again.
        assertEquals(2, asked.size());
        assertEquals(Arrays.asList("uid-7", "uid-7"), column(asked, "user_id"));
        assertEquals(Arrays.asList("2", "2"), column(asked, "ad_type"));
    }

    @Test
    public void eachChannelReachesItsImplementation() {
        // ad id, and the statistics channel id its implementation reports when loaded
        String[][] channels = {{"video-google", "2"}, {"video-facebook", "1"}, {"video-unity", "3"}, {"video-applovin", "5"}};
        // Each channel uses its own ad id, so its statistics are separated by filtering on ad_id,
        // and events is cleared at the start of every pass.
        for (String[] channel : channels) {
            events.clear();
            GameRewardVideoAd ad = rewardAd(channel[0]);
            ad.setRewardData(2, "Coin");
            ad.loadRewardVideoAd(activity);
            waitFor(() -> events.contains("load_success"));
            ad.showRewardVideoAd(activity);
            // The five events are the first load, show, reward, close and the load that follows
            // the close.
            waitFor(() -> events.size() == 5);
            assertEquals(channel[0], Arrays.asList("load_success", "show_success", "ad_reward,2,Coin", "ad_close",
                    "load_success"), events);
            // The six rows are 10, 1, 2, 4, 10, 1; only the two rows with count_type 1 carry the
            // channel id, which must match the implementation that loaded.
            waitFor(() -> statistics(channel[0]).size() == 6);
            List<Map<String, String>> loaded = statistics(channel[0]).stream()
                    .filter(call -> call.get("count_type").equals("1")).collect(Collectors.toList());
            assertEquals(channel[0], Arrays.asList(channel[1], channel[1]), column(loaded, "channel_id"));
        }

        events.clear();
        // An ad id whose channel has no implementation fails with code 2000 and the ad_no_load
        // text, and the ad stays not ready.
        GameRewardVideoAd other = rewardAd("video-other");
        other.loadRewardVideoAd(activity);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load_failed,2000," + activity.getString(R.string.ad_no_load)), events);
        assertFalse(other.isReady(activity));
        waitFor(() -> statistics("video-other").size() == 1);
        assertEquals("-1", statistics("video-other").get(0).get("count_type"));
        // The statistics row joins code and message with a dash, for example 2000 followed by the
        // ad_no_load text.
        assertEquals("2000-" + activity.getString(R.string.ad_no_load), statistics("video-other").get(0).get("error_msg"));
    }

    @Test
    public void noNetworkAndFailedStrategiesAreReportedAndReleaseTheAdId() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the load fails at once, which is why the next assert runs
        // without waitFor; the saved network info is restored afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameRewardVideoAd ad = rewardAd("video-none");
        ad.loadRewardVideoAd(activity);
        assertEquals(Arrays.asList("load_failed,2000," + activity.getString(R.string.net_error)), events);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // an empty answer (the server has no such path), a strategy with an empty entry list, then
        // a strategy with status 0 (no entries for this ad id): each is reported, and after each
        // the next load asks the server again
        stub.answer("/empty/game/distsvc/2/ad/ad_strategy", (params, headers) -> {
            // This handler records its params in the same list the default strategy endpoint uses,
            // so strategyRequests counts the /empty request as well.
            AdServerApi.strategyRequests.add(params);
            return "{\"status\":1,\"msg\":\"success\",\"data\":[]}";
        });
        LoadAdStrategyRequest.host_url = stub.url() + "/none";
        ad.loadRewardVideoAd(activity);
        // The host is switched right after the first load, so the retries in the first loop pass
        // reach the /empty handler.
        LoadAdStrategyRequest.host_url = stub.url() + "/empty";
        for (int asked = 1; asked <= 3; asked++) {
            // This is an effectively final copy that the lambda can capture.
            int count = asked;
            waitFor(() -> {
                if (strategyRequests("video-none").size() >= count) {
                    return true;
                }
                // Each poll that finds too few requests starts another load, so progress never
                // depends on when the previous failed load has finished.
                ad.loadRewardVideoAd(activity);
                return false;
            });
            // After the first pass, loads go to the default server, which answers status 0 for
            // this unknown ad id, giving the noStrategy event.
            LoadAdStrategyRequest.host_url = stub.url();
        }
        waitFor(() -> events.size() == 5);
        String noAd = activity.getString(R.string.ad_no_load);
        String noStrategy = "load_failed,50000,no ad strategy for video-none";
        // The order is: no network, the /none path's empty answer (50000), the empty entry list
        // (2000), then status 0 twice.
        assertEquals(Arrays.asList("load_failed,2000," + activity.getString(R.string.net_error),
                "load_failed,50000," + noAd, "load_failed,2000," + noAd, noStrategy, noStrategy), events);
    }

    @Test
    public void eachStrategyGoesOnlyToTheListenersOfItsType() {
        GameRewardVideoAd ad = rewardAd("video-google");
        ad.loadRewardVideoAd(activity);
        waitFor(() -> events.contains("load_success"));

        // an interstitial, then a banner strategy, after the reward one
        List<String> got = new ArrayList<>();
        // The same singleton serves other strategy types; each listener must get only its own
        // type, and the reward listener must stay at one load_success.
        LoadAdCombineGeneralApi api = LoadAdCombineGeneralApi.getInstance();
        api.loadStrategyData(activity, "video-facebook", "3",
                (LoadInterstitialDataListener) (strategy, isTestMode) -> got.add("interstitial " + channel(strategy)));
        waitFor(() -> got.size() == 1);
        api.loadBannerData(activity, "video-unity", "app-key", (strategy, isTestMode) -> got.add("banner " + channel(strategy)));
        waitFor(() -> got.size() >= 2);
        // A final idle runs any delivery still posted, so a stray reward callback would show up in
        // events before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("interstitial facebook", "banner unity"), got);
        assertEquals(Arrays.asList("load_success"), events);
    }

    @Test
    public void aShorterStrategyLoadsFromItsFirstEntry() {
        // loaded from the second entry, then the server keeps only one entry for this ad id
        System.setProperty("stub.failingAdUnits", "google-fallback-unit");
        GameRewardVideoAd ad = rewardAd("video-fallback");
        ad.loadRewardVideoAd(activity);
        waitFor(() -> events.contains("load_success"));
        // The answer holds a single unity entry; the earlier load succeeded from the second entry,
        // so the new load must start at index 0 and not go on from index 1, which is past the end
        // of this one-entry list.
        stub.answer("/one/game/distsvc/2/ad/ad_strategy", (params, headers) ->
                "{\"status\":1,\"data\":[{\"channel\":\"unity\",\"channel_id\":\"rewardedVideo\",\"parameter\":\"\"}]}");
        LoadAdStrategyRequest.host_url = stub.url() + "/one";
        events.clear();
        ad.loadRewardVideoAd(activity);
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("load_success"), events);
    }

    private static String channel(AdStrategy strategy) {
        // This takes the first entry and throws if the strategy's data list is empty.
        return strategy.getData().get(0).getChannel();
    }

    /** A reward ad whose listener records each callback as the GPSina activity's payload. */
    private GameRewardVideoAd rewardAd(String adId) {
        GameRewardVideoAd ad = new GameRewardVideoAd(activity, adId);
        ad.setRewardAdListener(new IEverRewardAdListener() {
            @Override
            public void onRewardVideoLoadFailed(String errorCode, String errorMsg) {
                record("load_failed," + errorCode + "," + errorMsg);
            }

            @Override
            public void showAdFiled(String errorMsg) {
                record("show_failed," + errorMsg);
            }

            @Override
            public void onRewardVideoLoaded(String className) {
                record("load_success");
            }

            @Override
            public void showAdSuccess() {
                record("show_success");
            }

            @Override
            public void onReward(RewardAdData rewardAdData) {
                record("ad_reward," + rewardAdData.getAmount() + "," + rewardAdData.getType());
            }

            @Override
            public void onRewardVideoClose() {
                record("ad_close");
            }

            private void record(String payload) {
                System.out.println(adId + " OnGPSinaADCallback " + payload);
                events.add(payload);
            }
        });
        return ad;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    private static void waitFor(BooleanSupplier done) {
        // The deadline is 10 s, with 20 ms sleeps between polls.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling comes before the check, so the condition sees main-thread work that
            // background answers posted; the check also comes before the deadline test, so a
            // condition that is true at the deadline still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static List<Map<String, String>> statistics(String adId) {
        // The statistics list is shared by all ad ids, so filtering on ad_id keeps each test's
        // rows apart.
        return AdServerApi.statistics.stream().filter(call -> adId.equals(call.get("ad_id"))).collect(Collectors.toList());
    }

    private static List<Map<String, String>> strategyRequests(String adId) {
        return AdServerApi.strategyRequests.stream().filter(call -> adId.equals(call.get("ad_id"))).collect(Collectors.toList());
    }

    private static List<String> column(List<Map<String, String>> calls, String name) {
        return calls.stream().map(call -> call.get(name)).collect(Collectors.toList());
    }
}

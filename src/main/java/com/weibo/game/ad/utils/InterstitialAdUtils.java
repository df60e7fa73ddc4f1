/*
 * Wraps the Facebook and Google interstitial ad SDKs behind one shared helper, where each network
 * follows an init, load, then show sequence. The init step creates the SDK ad object, the load
 * step requests an ad with an internal listener, and the show step displays the ad only if it has
 * finished loading. Load and show called before init do nothing, because each checks its ad object
 * for null. The internal listeners log every SDK callback and forward it to an optional
 * caller-supplied listener. Google callbacks also pass the mediation adapter class name from the
 * response info, or an empty string if there is none.
 */
package com.weibo.game.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.weibo.game.ad.intef.FBInterstitialAdListener;
import com.weibo.game.ad.intef.GoogleInterstitialAdListener;

/**
 * 插屏广告类
 */
public class InterstitialAdUtils {

    /**
     * Filled lazily by getInstance. The constructor is public, so callers can also create separate
     * instances that do not share this state.
     */
    public static InterstitialAdUtils instance;
    private final static String TAG = InterstitialAdUtils.class.getSimpleName();
    private Context mContext;
    private com.facebook.ads.InterstitialAd interstitialAd;

    private FBInterstitialAdListener fbInterstitialAdListener;

    private Activity activity;
    private com.google.android.gms.ads.InterstitialAd gInterstitialAd;
    private GoogleInterstitialAdListener googleInterstitialAdListener;

    /**
     * The internal listener reads this field each time a callback fires, so a listener set after
     * loading still receives the callbacks that come later.
     */
    public void setFbInterstitialListener(FBInterstitialAdListener listener) {
        fbInterstitialAdListener = listener;
    }

    public void setGoogleInterstitialAdListener(GoogleInterstitialAdListener listener) {
        this.googleInterstitialAdListener = listener;
    }

    public InterstitialAdUtils(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept, and contexts passed on later calls are
     * ignored.
     */
    public static InterstitialAdUtils getInstance(Context context) {
        if (null == instance) {
            instance = new InterstitialAdUtils(context);
        }
        return instance;
    }

    /**
     * Receives every Facebook SDK event and relays it unchanged. Each relay is guarded so that
     * running without a caller listener only logs.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Log.e(TAG, "onInterstitialDisplayed ad----");
            if (fbInterstitialAdListener != null) {
                fbInterstitialAdListener.onInterstitialDisplayed(ad);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Log.e(TAG, "onInterstitialDismissed ad====");

            if (fbInterstitialAdListener != null) {
                fbInterstitialAdListener.onInterstitialDismissed(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(TAG, "onerror===" + adError.getErrorMessage() +"errorcode--"+adError.getErrorCode());
            if (fbInterstitialAdListener != null) {
                fbInterstitialAdListener.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e(TAG, "onadload----");
            if (fbInterstitialAdListener != null) {
                fbInterstitialAdListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.e(TAG, "onAdClick");
            if (fbInterstitialAdListener != null) {
                fbInterstitialAdListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.e(TAG, "onLoggingImpression====");
            if (fbInterstitialAdListener != null) {
                fbInterstitialAdListener.onLoggingImpression(ad);
            }
        }
    };


    /**
     * Must run before loadFBIntersitital and showFBIntersititial. Calling it again replaces the ad
     * object that those methods use.
     */
    public void initFBInterstitial(Activity activity,String palcementId) {
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, palcementId);
    }

    public void loadFBIntersitital() {
        if (interstitialAd != null) {
            // The listener is attached through the load config on each load, not when the ad is
            // created.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        }
    }

    public void showFBIntersititial() {
        if (interstitialAd != null) {
            Log.e(TAG, "fb show");
            // If no ad has loaded yet, nothing is shown and no callback reaches the caller.
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }


    /**
     * Unlike the Facebook path, the listener is bound once here and is not rebound on each load.
     */
    public void initGoogleInterstitialAd(Activity activity,String adUnitId) {
        this.activity = activity;
        gInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        gInterstitialAd.setAdUnitId(adUnitId);
        gInterstitialAd.setAdListener(googleAdListener);
    }

    /**
     * Relays Google SDK events, adding the mediation adapter name for the failed-to-load, opened,
     * loaded and clicked events.
     */
    private AdListener googleAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.e(TAG, "onAdClose---");
            if (googleInterstitialAdListener != null) {
                googleInterstitialAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            String name = "";
            if (googleInterstitialAdListener != null) {
                // Response info can be null, for example when no ad response arrived, so the name
                // stays empty rather than the lookup failing.
                if (gInterstitialAd != null && gInterstitialAd.getResponseInfo() != null) {
                    name = gInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }


                googleInterstitialAdListener.onAdFailedToLoad(errorCode, name);
            }

            // This log sits outside the listener check, so failures are logged even with no caller
            // listener.
            Log.e(TAG, "onAdFailedToLoad---" + errorCode + "className---" + name);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            Log.e(TAG, "onAdLeft===");
            if (googleInterstitialAdListener != null) {
                googleInterstitialAdListener.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            String name = "";
            if (googleInterstitialAdListener != null) {
                if (gInterstitialAd != null && gInterstitialAd.getResponseInfo() != null) {
                    name = gInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }

                googleInterstitialAdListener.onAdOpened(name);
            }
            Log.e(TAG, "onAdOpened---className---" + name);

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (googleInterstitialAdListener != null) {
                String name = "";
                if (gInterstitialAd != null && gInterstitialAd.getResponseInfo() != null) {
                    name = gInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }
                googleInterstitialAdListener.onAdLoaded(name);
                // Here the log sits inside the listener check, so loads are logged only when a
                // caller listener is set.
                Log.e(TAG, "onAdLoaded----" + "name---" + name);
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            String name = "";
            if (googleInterstitialAdListener != null) {
                if (gInterstitialAd != null && gInterstitialAd.getResponseInfo() != null) {
                    name = gInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }
                googleInterstitialAdListener.onAdClicked(name);
            }
            Log.e(TAG, "onAdClick---className---" + name);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.e(TAG, "onAdImpression");
            if (googleInterstitialAdListener != null) {
                googleInterstitialAdListener.onAdImpression();
            }

        }
    };

    /**
     * Needs a prior initGoogleInterstitialAd call and a non-null activity, otherwise nothing is
     * requested. When useCommonRequest is true, the shared request from CommonUtils is used;
     * otherwise a plain default request is built.
     */
    public void loadGoogleInterstitialAd(Activity activity,boolean useCommonRequest) {
        if (gInterstitialAd != null && activity != null) {
            AdRequest adRequest;
            if (useCommonRequest){
                adRequest = CommonUtils.getInstance(activity).getAdRequest();
            }else{
                adRequest = new AdRequest.Builder().build();
            }
            gInterstitialAd.loadAd(adRequest);
        }
    }

    public void showGoogleInterstitialAd() {
        // Skipped silently unless the SDK reports a loaded ad.
        if (gInterstitialAd != null && gInterstitialAd.isLoaded()) {
            gInterstitialAd.show();
        }
    }

    /**
     * Releases only the Facebook ad, and the Google ad object is left untouched.
     */
    public void onDestory() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


}

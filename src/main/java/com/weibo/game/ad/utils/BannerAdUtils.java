/*
 * Places Facebook and Google banner views into containers supplied by the caller, through one
 * shared instance, and relays each network's ad events to the listener set for that network. Each
 * banner is added to a container that is emptied first, and is recorded in a per-network map keyed
 * by that container. The fields adView and googleAdView hold the view most recently added or
 * matched in removeBannerView, and the load, show and destroy methods act only on those. For
 * Google the call order is addGoogleBannerAdViews, loadGoogleBannerAdView, then
 * showGoogleBannerAdView; for Facebook it is addFbBannerView, then loadFbBannerView.
 */
package com.weibo.game.ad.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.weibo.game.ad.eversdk.utils.SystemDevice;
import com.weibo.game.ad.intef.FbBannerAdListener;
import com.weibo.game.ad.intef.GoogleBannerAdListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BannerAdUtils {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static BannerAdUtils instance;
    private Context mContext;
    private Activity mActivity;
    private ViewGroup viewGroup;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Prepended to each Facebook banner id passed to addFbBannerView.
     */
    private String fbBannerIdPrefix = " IMG_16_9_APP_INSTALL#";
    private static String TAG = "BannerAdUtils";

    private GoogleBannerAdListener gAdListener;
    private FbBannerAdListener fAdListener;
    private com.google.android.gms.ads.AdView googleAdView;

    /**
     * Maps each container to the Google view last added to it. Entries are never removed, so a
     * container stays matchable in removeBannerView.
     */
    private LinkedHashMap<ViewGroup, com.google.android.gms.ads.AdView> googleMap = new LinkedHashMap<>();
    private LinkedHashMap<ViewGroup, AdView> fbMap = new LinkedHashMap<>();

    /**
     * Attached to each Facebook load. fAdListener is read when an event fires, so it may be set
     * after the load has started.
     */
    private AdListener fbAdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(TAG, "onError---" + adError.getErrorMessage() + "errorCode" + adError.getErrorCode());
            if (fAdListener != null) {
                fAdListener.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (ad != null) {
                Log.e(TAG, "onAdLoaded---" + ad.getPlacementId());
            }
            if (fAdListener != null) {
                fAdListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.e(TAG, "onAdClick---");
            if (fAdListener != null) {
                fAdListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.e(TAG, "onLoggingImpression---");
            if (fAdListener != null) {
                fAdListener.onLoggingImpression(ad);
            }
        }
    };

    /**
     * Set on every Google view. The adapter class name reported is read from googleAdView, meaning
     * the view added or matched last, not necessarily the one that fired the event.
     */
    private com.google.android.gms.ads.AdListener googleAdListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
            Log.e(TAG, "adClose---");
            super.onAdClosed();
            if (gAdListener != null) {
                gAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // className stays empty when no listener is set, so the log then shows an empty name.
            String className = "";
            if (gAdListener != null) {
                if (googleAdView != null) {
                    if (googleAdView.getResponseInfo() != null) {
                        className = googleAdView.getResponseInfo().getMediationAdapterClassName();
                    }
                }
                gAdListener.onAdFailedToLoad(errorCode, className);
            }
            Log.e(TAG, "failed----" + errorCode + "className" + className);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if (gAdListener != null) {
                String className = "";
                if (googleAdView != null) {
                    if (googleAdView.getResponseInfo() != null) {
                        className = googleAdView.getResponseInfo().getMediationAdapterClassName();
                    }
                }
                Log.e(TAG, "onAdLeftApp---className---" + className);
                gAdListener.onAdLeftApplication(className);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Log.e(TAG, "onAdOpen---");
            if (gAdListener != null) {
                gAdListener.onAdOpened();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (gAdListener != null) {
                String className = "";
                if (googleAdView != null) {
                    if (googleAdView.getResponseInfo() != null) {
                        className = googleAdView.getResponseInfo().getMediationAdapterClassName();
                    }
                }
                gAdListener.onAdLoaded(className);
                Log.e(TAG, "onAdLoaded----className---" + className);
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            Log.e(TAG, "onAdClick---");
            if (gAdListener != null) {
                gAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.e(TAG, "onAdImpression===");
            if (gAdListener != null) {
                gAdListener.onAdImpression();
            }
        }
    };

    public BannerAdUtils(Context context) {
        mContext = context;
    }

    /**
     * Keeps the context from the first call; the argument is ignored once the instance exists.
     */
    public static BannerAdUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAdUtils(context);
        }
        return instance;
    }


    //fb banner广告

    public void addFbBannerView(Activity activity, ViewGroup group, String fbBannerId) {
        Log.e(TAG, "isFb----");
        mActivity = activity;
        // A null group does nothing and leaves adView as it was.
        if (group != null) {
            adView = new AdView(activity, fbBannerIdPrefix + fbBannerId, AdSize.BANNER_HEIGHT_50);
            int childCount = group.getChildCount();
            // Clearing the group keeps one banner per container. Putting the same group again
            // replaces its earlier map entry.
            if (childCount > 0) {
                group.removeAllViews();
            }
            group.addView(adView);
            fbMap.put(group, adView);
        }
    }

    /**
     * Loads only the view currently in adView. For example, two addFbBannerView calls followed by
     * one load request only the second banner.
     */
    public void loadFbBannerView() {
        if (adView != null) {
            Log.e(TAG, "loadFb---" + adView.getPlacementId());
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(fbAdListener).build());
        }
    }


    // google banner广告

    public void addGoogleBannerAdViews(Activity activity, ViewGroup viewGroup, String id) {
        Log.e(TAG, "isGoogle---");
        mActivity = activity;
        if (viewGroup != null) {
            // A new view is created on every call and replaces googleAdView, so only the newest
            // one is sized and loaded by the next two steps.
            googleAdView = new com.google.android.gms.ads.AdView(activity);
            Log.e(TAG, "adId" + id);
            googleAdView.setAdUnitId(id);
            googleAdView.setAdListener(googleAdListener);
            int childCount = viewGroup.getChildCount();
            Log.e(TAG, "google childCount" + childCount);
            // Clearing the group keeps one banner per container, as in addFbBannerView.
            if (childCount > 0) {
                viewGroup.removeAllViews();
            }
            viewGroup.addView(googleAdView);
            googleMap.put(viewGroup, googleAdView);
        }
    }

    /**
     * Despite the name, no ad is requested here: this builds the request and sets the size, and
     * showGoogleBannerAdView does the loading. Call order is addGoogleBannerAdViews, then this,
     * then showGoogleBannerAdView. The SDK lets a view's ad size be set only once, so a second
     * run for the same view keeps its size.
     */
    public void loadGoogleBannerAdView(Activity activity, boolean isDebug) {
        if (googleAdView != null) {
            Log.e(TAG, "adview is not null");
            if (isDebug) {
                Log.e(TAG, "isDebug---" + isDebug);
                adRequest = CommonUtils.getInstance(activity).getAdRequest();
            } else {
                Log.e(TAG, "else---");
                adRequest = new AdRequest.Builder().build();
            }

            Log.e(TAG, "adRequest is test device---" + adRequest.isTestDevice(activity));
            com.google.android.gms.ads.AdSize adSize = getAdSize(activity);
            Log.e(TAG, "adsize----" + adSize + "deviceId" + SystemDevice.getDeviceId(activity));
            if (googleAdView.getAdSize() == null) {
                googleAdView.setAdSize(adSize);
            }
            Log.e(TAG, "adView----");

        }

    }

    /**
     * Requires loadGoogleBannerAdView to have built adRequest first. Without it nothing is loaded
     * and no callback fires.
     */
    public void showGoogleBannerAdView() {
        if (googleAdView != null) {
            Log.e(TAG, "showGoogleBanner---");
            if (adRequest != null) {
                googleAdView.loadAd(adRequest);
            }
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 3.0 gives 360; the cast truncates, so 1080 at 2.625 gives
     * 411 rather than 411.43.
     */
    private com.google.android.gms.ads.AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void setGoogleAdListener(GoogleBannerAdListener googleAdListener) {
        gAdListener = googleAdListener;
    }

    public void setFbAdListener(FbBannerAdListener adListener) {
        fAdListener = adListener;
    }

    /**
     * Matches the container by identity in both maps and clears all its children. The matched view
     * becomes the current adView or googleAdView, so later load, show or onDestroy calls act on
     * it.
     */
    public void removeBannerView(ViewGroup viewGroup) {
        if (googleMap != null && googleMap.size() > 0) {
            for (Map.Entry<ViewGroup, com.google.android.gms.ads.AdView> item : googleMap.entrySet()) {
                ViewGroup key = item.getKey();
                if (key == viewGroup) {
                    googleAdView = item.getValue();
                    if (googleAdView!=null) {
                        Log.e(TAG, "isRemove google");
                        viewGroup.removeAllViews();
                    }
                }
            }
        }

        if (fbMap != null && fbMap.size() > 0) {
            for(Map.Entry<ViewGroup, AdView> item : fbMap.entrySet()) {
                ViewGroup key = item.getKey();
                if(key == viewGroup) {
                    adView = item.getValue();
                    if (adView!=null) {
                        Log.e(TAG, "isRemove fb");
                        viewGroup.removeAllViews();
                    }
                }
            }
        }

    }

    /**
     * Destroys only the Facebook view held in adView. The activity argument is not used, and the
     * Google view is left as it is.
     */
    public  void  onDestroy(Activity activity) {
        if(adView!=null){
            adView.destroy();
        }
    }
}

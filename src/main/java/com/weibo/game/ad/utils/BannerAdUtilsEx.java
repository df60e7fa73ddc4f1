/*
 * Creates, loads and removes banner ads from two networks, Facebook and Google Mobile Ads, and
 * passes their callbacks on to listeners set by the caller. Each add method builds a view and
 * returns it for the caller to place in a container. The matching load method then requests an ad
 * for the most recently added view, so add must be called before load. Each network's latest view
 * is held in one field that loading, removal and the Google callbacks all read, and removal also
 * records containers in per-network maps. One shared instance is reached through getInstance.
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
import com.weibo.game.ad.intef.FbBannerAdListener;
import com.weibo.game.ad.intef.GoogleBannerAdListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class BannerAdUtilsEx {
    private static String TAG = "BannerAdUtilsEx";
    public static BannerAdUtilsEx instance = null;
    private Activity mActivity;
    private Context mContext;

    private com.google.android.gms.ads.AdView googleAdView;
    private AdView adView;
    private AdRequest adRequest;
    private FbBannerAdListener fAdListener;
    private GoogleBannerAdListener gAdListener;
    private ViewGroup viewGroup;
    private String fbBannerIdPrefix = " IMG_16_9_APP_INSTALL#";
    /**
     * Maps each container seen by removeBannerView to the ad view found in it. ViewGroup keys
     * compare by reference, and entries are kept after the views are removed.
     */
    private LinkedHashMap<ViewGroup, com.google.android.gms.ads.AdView> googleMap = new LinkedHashMap<ViewGroup, com.google.android.gms.ads.AdView>();
    private LinkedHashMap<ViewGroup, AdView> fbMap = new LinkedHashMap<ViewGroup, AdView>();
    public BannerAdUtilsEx(Context context) {
        mContext = context;
    }


    /**
     * Creates the shared instance on first use. The context from the first call is kept and any
     * later ones are ignored.
     */
    public static BannerAdUtilsEx getInstance(Context context) {
        if (instance == null) {
            instance = new BannerAdUtilsEx(context);
        }
        return instance;
    }



    /**
     * 添加facebook banner 广告
     * @param activity
     * @param fbBannerId
     */
    public AdView addFbBannerView(Activity activity, String fbBannerId){
        Log.e(TAG,"isFb----");
        // Any earlier Facebook view in adView is replaced, so only the latest one is loaded,
        // removed or destroyed later.
        mActivity = activity;

        // The placement id is fbBannerIdPrefix with fbBannerId appended directly, with no
        // separator. The banner height is fixed at 50.
        adView = new AdView(activity, fbBannerIdPrefix+fbBannerId, AdSize.BANNER_HEIGHT_50);
        return adView;

    }
    /**
     * Does nothing until addFbBannerView has set adView. The load result arrives through
     * fbAdListener.
     */
    public void loadFbBannerView(){
        if (adView!=null){
            Log.e(TAG, "loadFb---" + adView.getPlacementId());
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(fbAdListener).build());
        }

    }

    /**
     * Logs each Facebook event and passes it to fAdListener when one is set. Events that arrive
     * before setFbAdListener is called are only logged.
     */
    private AdListener fbAdListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e(TAG, "onError---"+adError.getErrorMessage()+"errorCode"+adError.getErrorCode());
            if (fAdListener!=null){
                fAdListener.onError(ad,adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (ad!=null){
                Log.e(TAG, "onAdLoaded---"+ad.getPlacementId());
            }
            if (fAdListener!=null){
                Log.e(TAG, "fbListner---");
                fAdListener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.e(TAG, "onAdClick---");
            if (fAdListener!=null){
                fAdListener.onAdClicked(ad);
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.e(TAG, "onLoggingImpression---");
            if (fAdListener!=null){
                fAdListener.onLoggingImpression(ad);
            }
        }
    };


    /**
     * 添加 googleBanner 广告
     * @param activity
     * @param unitId
     * @return
     */
    public com.google.android.gms.ads.AdView addGoogleBannerAdViews(Activity activity,String unitId){
        mActivity = activity;
        // As on the Facebook path, googleAdView is replaced, so the load and removal methods act
        // only on the newest Google view.
        googleAdView = new com.google.android.gms.ads.AdView(activity);
        googleAdView.setAdUnitId(unitId);
        // Every Google event goes through googleAdListener, which reads googleAdView to find the
        // mediation adapter name.
        googleAdView.setAdListener(googleAdListener);
        return googleAdView;
    }

    /**
     * 加载google banner广告
     * @param activity
     * @param isDebug
     */
    public void loadGoogleBannerAdView(Activity activity,boolean isDebug) {
        // Does nothing before addGoogleBannerAdViews. In debug mode the request comes from
        // CommonUtils, which marks this device as a test device and returns null when it was given
        // no context.
        if (googleAdView!=null){
            if(isDebug) {
                Log.e(TAG,"isDebug---"+isDebug);
                adRequest = CommonUtils.getInstance(activity).getAdRequest();

            }else {
                Log.e(TAG,"else---");
                adRequest = new AdRequest.Builder().build();
            }

            // The size has to be on the view before loadAd is called, and can be set only once.
            com.google.android.gms.ads.AdSize adSize = getAdSize(activity);
            if (googleAdView.getAdSize() == null) {
                googleAdView.setAdSize(adSize);
            }
            googleAdView.loadAd(adRequest);
        }
    }


    public void showGoogleBannerAdView() {
        if (googleAdView != null) {
            Log.e(TAG,"showGoogleBanner---");
            if(adRequest != null) {
            }
        }
    }


    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner.
     * For example, 1080 pixels at density 3.0 gives 360; the int cast drops any fraction, so 1080
     * at 2.75 gives 392.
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
    private com.google.android.gms.ads.AdListener googleAdListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
            Log.e(TAG,"adClose---");
            super.onAdClosed();
            if(gAdListener != null) {
                gAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // The adapter name is looked up only when a listener is set, and it stays empty when
            // the view has no response info.
            String adapterClassName = "";
            if(gAdListener != null) {
                if(googleAdView != null && googleAdView.getResponseInfo() != null) {
                    adapterClassName = googleAdView.getResponseInfo().getMediationAdapterClassName();
                }
                gAdListener.onAdFailedToLoad(errorCode,adapterClassName);

            }
            Log.e(TAG,"failed----"+errorCode+"className"+adapterClassName);

        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if(gAdListener != null) {
                String adapterClassName = "";
                if(googleAdView != null && googleAdView.getResponseInfo() != null) {
                    adapterClassName = googleAdView.getResponseInfo().getMediationAdapterClassName();
                }
                Log.e(TAG,"onAdLeftApp---className---"+adapterClassName);
                gAdListener.onAdLeftApplication(adapterClassName);
            }

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Log.e(TAG,"onAdOpen---");
            if(gAdListener != null) {
                gAdListener.onAdOpened();
            }

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if(gAdListener != null) {
                // Same lookup as on failure: the name comes from the current googleAdView's
                // response info, or stays empty if there is none.
                String adapterClassName = "";
                if(googleAdView != null && googleAdView.getResponseInfo() != null) {
                    adapterClassName = googleAdView.getResponseInfo().getMediationAdapterClassName();
                }
                gAdListener.onAdLoaded(adapterClassName);
                Log.e(TAG,"onAdLoaded----className---"+adapterClassName);
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            Log.e(TAG,"onAdClick---");
            if(gAdListener != null) {
                gAdListener.onAdClicked();
            }
        }



        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Log.e(TAG,"onAdImpression===");
            if(gAdListener != null) {
                gAdListener.onAdImpression();
            }
        }
    };

    /**
     * Replaces any earlier listener; passing null stops forwarding, and events are then only
     * logged.
     */
    public void setGoogleAdListener(GoogleBannerAdListener adListener) {
        gAdListener = adListener;

    }

    public void setFbAdListener(FbBannerAdListener adListener) {
        fAdListener = adListener;

    }

    /**
     * When a container was recorded for either network, every child of viewGroup is removed, not
     * just the banner. A match also points googleAdView or adView back at the mapped view. A
     * container that never held a current view is left untouched.
     */
    public void removeBannerView(ViewGroup viewGroup) {
        // The add methods hand the view to the caller, who puts it in a container: a current view
        // whose parent is viewGroup is entered in its map here.
        if (googleAdView != null && googleAdView.getParent() == viewGroup) {
            googleMap.put(viewGroup, googleAdView);
        }
        if (adView != null && adView.getParent() == viewGroup) {
            fbMap.put(viewGroup, adView);
        }
        // Because entries stay in the map, a container recorded earlier still matches on later
        // calls and is cleared again.
        if (googleMap != null && googleMap.size() > 0) {
            for (Map.Entry<ViewGroup, com.google.android.gms.ads.AdView> entry : googleMap.entrySet()) {
                if (entry.getKey()==viewGroup){
                    googleAdView=entry.getValue();
                    if (googleAdView != null) {
                        Log.e(TAG,"isRemove google");
                        viewGroup.removeAllViews();
                    }
                }

            }
        }
        if (fbMap!=null&&fbMap.size()>0){
            for (Map.Entry<ViewGroup, AdView> entry : fbMap.entrySet()) {
                if (entry.getKey()==viewGroup){
                    adView=entry.getValue();
                    if (adView != null) {
                        Log.e(TAG,"isRemove fb");
                        viewGroup.removeAllViews();
                    }
                }

            }
        }
    }

    /**
     * Only the Facebook view is destroyed here; the Google view is left as it is.
     */
    public void onDestroy(Activity activity) {
        if (adView != null){
            adView.destroy();
        }
    }
}

/*
 * Calls MobileAds.initialize at most once per process, guarded by a static flag that every
 * AdsInitializer instance shares. It adds a fixed-size banner to a given LinearLayoutAds and
 * requests an ad for it. AppOpenAdManager requests an app-open ad and shows it on the activity it
 * was built with as soon as the load answers. The banner and app-open paths keep no state between
 * calls.
 */
package com.valrilix.voodoodolldivination;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Sets up the ads SDK, the banner of a screen and the app-open ad.
 */
public class AdsInitializer {
    private static boolean initialized;//l'SDK si inizializza una sola volta per processo

    /**
     * Only the first call in a process reaches MobileAds.initialize. Later calls do nothing,
     * whatever context they pass, so the SDK only ever gets the first caller's context.
     */
    public void inizializeIfNeeded(Context context) {
        if (!initialized) {
            MobileAds.initialize(context);
            initialized = true;
        }
    }

    /**
     * Adds a banner whose ad unit id is the string resource adUnitId to the layout and loads it.
     */
    public void createBanner(Activity activity, LinearLayoutAds layout, int adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        // adUnitId is a string resource id, not the id text. getString resolves it and throws
        // Resources.NotFoundException if no such string exists.
        adView.setAdUnitId(activity.getString(adUnitId));
        // Each call adds one more AdView, so calling this twice on one layout leaves two banners
        // in it.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads an app-open ad and shows it on the activity once it has loaded.
     */
    public static class AppOpenAdManager {
        private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
        private final Activity activity;

        public AppOpenAdManager(Activity activity) {
            this.activity = activity;
        }

        /**
         * The load answers later through the callback. On success, the ad is shown on the activity
         * passed to the constructor, not on this context. On failure, the message is only logged
         * under the tag ERROR and nothing is retried.
         */
        public void fetchAd(Context context) {
            AppOpenAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(),
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            ad.show(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("ERROR", loadAdError.getMessage());
                        }
                    });
        }
    }

    /**
     * The layout that holds a screen's banner.
     */
    public static class LinearLayoutAds extends LinearLayout {
        /**
         * This two-argument constructor is the one layout inflation calls, which lets the class be
         * named in an XML layout.
         */
        public LinearLayoutAds(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}

// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: there is no ad to play,
// so showing one does nothing.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            AppOpenAdLoadCallback callback) {
        // Ignores adUnitId and the request, which the SDK uses to pick and fetch the ad.
        callback.answer(context, new AppOpenAd());
    }

    public void show(Activity activity) {
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}

// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a load answers later on
// the main looper, with the ad when the device has an active network, else with an error.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** The stand-in's own load: the ad types call it with the ad they would show. */
    public final void answer(Context context, AdT ad) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Online is decided once, when load is called, from the active network alone. The real SDK
        // fetches the ad from its servers, so it can still fail while connected.
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                onAdLoaded(ad);
            } else {
                onAdFailedToLoad(new LoadAdError("No active network"));
            }
        });
    }
}

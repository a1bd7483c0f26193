// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: there is no ad to play,
// so showing one reports the reward as earned.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        callback.answer(context, new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Reports the reward at once, on the calling thread. The SDK reports it only after the
        // user has watched the ad.
        listener.onUserEarnedReward(new RewardItem() {
        });
    }
}

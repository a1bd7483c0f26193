/*
 * Lets the user pick the next doll: it shows a promotion page in a WebView and handles the doll
 * buttons. Two dolls are set at once; the rest are set only after a rewarded ad pays out. Each
 * choice writes ObjectModel's change drawable and returns to VoodooDoll, whose onStart swaps the
 * image and clears the pins.
 */
package com.valrilix.voodoodolldivination;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MoreDolls extends AppCompatActivity {
    WebView promote;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_dolls);

        promote=findViewById(R.id.webviewPromote);

        // Links tapped inside the page are not loaded here; the client below hands them to
        // whatever app handles ACTION_VIEW.
        promote.loadUrl("https://www.promoter.example/promote/in/voodoo.php");
        promote.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                view.getContext().startActivity(intent);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
    }

    /**
     * Example: with doll4 current, choose2 sets change to doll2 and goes back; VoodooDoll's
     * onStart sees doll4 != doll2, shows doll2, removes every pin and makes doll2 current.
     */
    public void ChoosenDoll(View view) {
        switch (view.getId()){
            case R.id.choose1:
                ObjectModel.setChangeDrawable(R.drawable.doll4);
                onBackPressed();
                break;
            case R.id.choose2:
                ObjectModel.setChangeDrawable(R.drawable.doll2);
                onBackPressed();
                break;
            case R.id.choose3:
                loadAndShowRewarded(R.drawable.doll3);
                break;
            case R.id.choose4:
                loadAndShowRewarded(R.drawable.doll1);
                break;
            case R.id.choose5:
                loadAndShowRewarded(R.drawable.doll5);
                break;
            case R.id.choose6:
                loadAndShowRewarded(R.drawable.doll6);
                break;
            case R.id.choose7:
                loadAndShowRewarded(R.drawable.doll7);
                break;
        }
    }
    /**
     * Only defers to super; both the free choices and the reward callback call it to close this
     * screen.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Each call loads a new ad. On failure only a toast appears and the doll is unchanged; a
     * loaded ad is shown at once, and the doll changes only if the reward callback fires.
     */
    public void loadAndShowRewarded (final int drawableId){
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("ERROR", loadAdError.getMessage());
                        Toast.makeText(MoreDolls.this, "No Ad Available! Try later", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Log.d("TAG", "LOADED");
                        ad.show(MoreDolls.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                ObjectModel.setChangeDrawable(drawableId);
                                onBackPressed();
                            }
                        });
                    }
                });
        // Loading is asynchronous, so this toast appears before either callback runs.
        Toast.makeText(this, "Ad Loading, Please Wait few seconds!...", Toast.LENGTH_LONG).show();
    }
}

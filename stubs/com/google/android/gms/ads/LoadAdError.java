// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

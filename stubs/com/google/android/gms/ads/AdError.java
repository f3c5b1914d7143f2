/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it serves no ads.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

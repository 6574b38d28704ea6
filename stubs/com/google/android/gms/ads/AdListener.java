// Stand-in for the mobile ads SDK (not served here): only what this app calls.
package com.google.android.gms.ads;

/** Told of an ad's load, open and close. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

// Stand-in for the mobile ads SDK (not served here): only what this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Collections;

/**
 * Loads a native ad. The answer comes on the main thread: a plain ad (placeholder texts, a solid
 * icon, no images, advertiser or video) unless a test has set the next ad, or a failure when the ad
 * unit id is empty.
 */
public class AdLoader {
    private static UnifiedNativeAd sNextAd = null;

    /** Serves the given ad on the next successful load, once. */
    public static void setNextAd(UnifiedNativeAd ad) {
        sNextAd = ad;
    }

    public static class Builder {
        private final String mAdUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mListener;
        private AdListener mAdListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private final Builder mBuilder;

    private AdLoader(Builder builder) {
        mBuilder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mBuilder.mAdUnitId == null || mBuilder.mAdUnitId.isEmpty()) {
                    mBuilder.mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                UnifiedNativeAd ad = sNextAd;
                sNextAd = null;
                if (ad == null) {
                    ad = new UnifiedNativeAd("Placeholder ad", "This is where an ad's text shows.", "Open",
                            null, new NativeAd.Image(new ColorDrawable(Color.rgb(0x21, 0x96, 0xF3))),
                            Collections.<NativeAd.Image>emptyList(), false);
                }
                mBuilder.mListener.onUnifiedNativeAdLoaded(ad);
            }
        });
    }
}

// Stand-in for the mobile ads SDK (not served here): only what this app calls.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/** A loaded native ad: its texts, images and video, until destroyed. */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String mHeadline;
    private final String mBody;
    private final String mCallToAction;
    private final String mAdvertiser;
    private final NativeAd.Image mIcon;
    private final List<NativeAd.Image> mImages;
    private final VideoController mVideoController;
    private boolean mDestroyed = false;

    /**
     * Unlike the SDK's class, which is abstract and gets its assets from a load, this stub takes
     * them all here; a test passes one to AdLoader.setNextAd.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, String advertiser,
                           NativeAd.Image icon, List<NativeAd.Image> images, boolean hasVideo) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mAdvertiser = advertiser;
        mIcon = icon;
        mImages = images;
        mVideoController = new VideoController(hasVideo);
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public String getAdvertiser() {
        return mAdvertiser;
    }

    public NativeAd.Image getIcon() {
        return mIcon;
    }

    public List<NativeAd.Image> getImages() {
        return mImages;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}

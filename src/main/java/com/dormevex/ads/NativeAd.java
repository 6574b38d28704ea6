/*
 * Loads a single unified native ad and hands it out together with a filled-in view. loadInternal
 * starts an AdLoader request unless one is in flight or an unclaimed ad is cached;
 * onUnifiedNativeAdLoaded stores the result and onAdFailedToLoad only clears the busy flag.
 * getAdContent inflates and binds the view, wraps ad and view in an AdContent and clears the
 * cache, so ownership moves to the caller, who must call AdContent.destroy. onDestroy destroys
 * only an ad that was never claimed.
 */
package com.dormevex.ads;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dormevex.johngbac.R;

import java.util.List;

public class NativeAd extends BaseAd implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Pairs a loaded ad with the view bound to it; destroy mutes and pauses any video before
     * destroying the ad, then clears both fields, so a second call only re-clears the fields.
     */
    public class AdContent {
        protected UnifiedNativeAd mNativeAd;
        protected UnifiedNativeAdView mNativeAdView;

        protected AdContent(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {
            this.mNativeAd = nativeAd;
            this.mNativeAdView = nativeAdView;
        }

        /*----------------------------------------------------------------------------
            広告ビューを取得する
        ----------------------------------------------------------------------------*/
        public UnifiedNativeAdView getAdView() {
            return mNativeAdView;
        }

        /*----------------------------------------------------------------------------
            終了
        ----------------------------------------------------------------------------*/
        public void destroy() {
            if (mNativeAd != null) {
                VideoController vc = mNativeAd.getVideoController();
                if (vc != null) {
                    vc.mute(true);
                    vc.pause();
                }
                mNativeAd.destroy();
            }
            mNativeAd = null;
            mNativeAdView = null;
        }
    }

    private String mAdUnitId = null;
    private LayoutInflater mInflater = null;
    /**
     * Set just before loadAd and cleared by either load callback; while true, loadInternal returns
     * at once.
     */
    private boolean mBusy = false;

    /**
     * Holds a loaded ad that getAdContent has not handed out yet; while it is set, no new request
     * is made.
     */
    private UnifiedNativeAd mNativeAd = null;

    public NativeAd(Context context, Listener listener, String adunit, boolean enabled) {
        super(context, listener, enabled);
        mAdUnitId = adunit;
        mContext = context;

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*----------------------------------------------------------------------------
        広告の読み込み
    ----------------------------------------------------------------------------*/
    @Override
    protected void loadInternal() {
        if (mBusy) {
            return;
        }

        if (mNativeAd != null) {
            return;
        }

        // forUnifiedNativeAd routes a success to onUnifiedNativeAdLoaded, and withAdListener
        // routes a failure to onAdFailedToLoad.
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mAdUnitId);
        builder.forUnifiedNativeAd(this);
        builder.withAdListener(this);

        // An options object with default video settings, passed on through the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();
        mBusy = true;
        adLoader.loadAd(getAdRequest());
    }

    /*----------------------------------------------------------------------------
        コンテンツを取得する
    ----------------------------------------------------------------------------*/
    public AdContent getAdContent() {
        // Returns null when ads are disabled or no ad is cached, so callers must check the result.
        if (!isEnabledAds()) {
            return null;
        }

        if (mNativeAd == null) {
            return null;
        }

        UnifiedNativeAdView view = createAdView(mNativeAd);
        AdContent content = new AdContent(mNativeAd, view);

        // The cache is cleared so the next loadInternal can request a new ad; the returned content
        // now owns the ad and must be destroyed by the caller.
        mNativeAd = null;

        return content;
    }
    /*----------------------------------------------------------------------------
        Ad listener methods.
    ----------------------------------------------------------------------------*/
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        mBusy = false;
        mNativeAd = unifiedNativeAd;
        // The ad is stored before the base class is told of the success, so a getAdContent call
        // made from that notification finds it.
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        mBusy = false;
        super.onAdFailedToLoad(errorCode);
    }

    /*----------------------------------------------------------------------------
        UnifiedNativeAdView を作成する
    ----------------------------------------------------------------------------*/
    private UnifiedNativeAdView createAdView(UnifiedNativeAd nativeAd) {
        // The layout is inflated without a parent; whoever receives the AdContent attaches the
        // view.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) mInflater.inflate(R.layout.nativead_unified_dialog, null);

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImage = adView.findViewById(R.id.ad_image);
        // Choose the main visual: a video uses the media view and hides the image; otherwise the
        // first image is used, then the icon, and with neither the image view is hidden. Example:
        // no video, zero images and an icon shows the icon.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            if (images.size() == 0) {
                if (nativeAd.getIcon() != null) {
                    mainImage.setImageDrawable(nativeAd.getIcon().getDrawable());
                } else {
                    mainImage.setVisibility(View.GONE);
                }
            } else {
                mainImage.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

        // Posted so it runs after the headline has been laid out; with two or more lines the body
        // is hidden. If no layout exists yet, the body stays visible.
        adView.getHeadlineView().post(new Runnable() {
            @Override
            public void run() {
                Layout layout = ((TextView) adView.getHeadlineView()).getLayout();
                if (layout != null) {
                    if (layout.getLineCount() >= 2) {
                        adView.getBodyView().setVisibility(View.GONE);
                    }
                }
            }
        });

        // A missing advertiser keeps its space (INVISIBLE); a present advertiser is shown and the
        // body is hidden whatever the headline length.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);

            adView.getBodyView().setVisibility(View.GONE);
        }

        // Registers the ad with the view after all asset views have been set and filled.
        adView.setNativeAd(nativeAd);

        return adView;
    }

    /*----------------------------------------------------------------------------
        終了する
    ----------------------------------------------------------------------------*/
    @Override
    public void onDestroy() {
        // Only an ad that was never handed out is destroyed here; ads given out through AdContent
        // are left to their owner.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }

        super.onDestroy();
    }
}

/*
 * Loads one native ad at a time through the mobile ads AdLoader and hands it out once, as a
 * filled-in NativeAdView. loadInternal starts a request only when none is in flight and no ad is
 * held. The native-ad callback stores the result in mNativeAd and clears mBusy, while a failure
 * clears only mBusy. getAdContent builds the view, passes the ad to an AdContent and clears
 * mNativeAd, so from then on the caller must destroy it. onDestroy destroys only an ad that was
 * never handed out.
 */
package com.dormevex.ads;

import android.content.Context;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

class NativeAds extends BaseAd {
    private String mAdUnitId = null;
    private LayoutInflater mInflater = null;
    /**
     * True from just before loadAd until the native-ad or failure callback runs; while set,
     * further load calls return at once.
     */
    private boolean mBusy = false;
    /**
     * The loaded ad waiting to be handed out; while non-null, loadInternal requests nothing new.
     */
    private NativeAd mNativeAd = null;

    public NativeAds(Context context, Listener listener, String step, String adUnitId, boolean enabled) {
        super(context, listener, step, enabled);

        mAdUnitId = adUnitId;
        mContext = context;

        // Kept for createAdView, which inflates a fresh layout on each getAdContent call.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void loadInternal() {
        // Together these guards allow at most one request in flight and one unshown ad.
        if (mBusy) {
            return;
        }
        if (mNativeAd != null) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(mContext,mAdUnitId);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // Routes the loaded ad to the outer method, which stores it and clears the busy
                // flag.
                NativeAds.this.onNativeAdLoaded(ad);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                NativeAds.this.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                NativeAds.this.onAdLoaded();
            }
        };

        builder.withAdListener(adListener);

        VideoOptions videoOpts = new VideoOptions.Builder().build();
        NativeAdOptions adOpts = new NativeAdOptions.Builder().setVideoOptions(videoOpts).build();
        builder.withNativeAdOptions(adOpts);

        AdLoader adLoader = builder.build();
        // Set before loadAd so that a load call made before any callback returns early instead of
        // starting a second request.
        mBusy = true;
        adLoader.loadAd(getAdRequest());
    }

    public AdContent getAdContent() {
        if(!isEnabledAds()) {
            return null;
        }
        if(mNativeAd == null) {
            return null;
        }

        NativeAdView nativeAdView = createAdView(mNativeAd);
        AdContent content = new AdContent(mNativeAd, nativeAdView);

        // Ownership moves to AdContent, so onDestroy will not destroy an ad that is on screen.
        // Clearing the field also lets the next loadInternal fetch a new ad, and a second
        // getAdContent returns null until then.
        mNativeAd = null;
        return content;
    }

    public void onNativeAdLoaded(NativeAd ad) {
        mBusy = false;
        mNativeAd = ad;
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        mBusy = false;
        super.onAdFailedToLoad(error);
    }

    private NativeAdView createAdView(final NativeAd ad) {
        NativeAdView adView = (NativeAdView) mInflater.inflate(R.layout.nativead_dialog,null);

        MediaContent mediaContent = ad.getMediaContent();
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        // Video ads use the MediaView and hide the ImageView. Otherwise the ImageView shows the
        // first image, or the icon when the image list is empty, and it is hidden when neither
        // exists.
        if(mediaContent != null && mediaContent.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = ad.getImages();
            if(images.size()==0) {
                if (ad.getIcon() != null) {
                    imageView.setImageDrawable(ad.getIcon().getDrawable());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button)adView.getCallToActionView()).setText(ad.getCallToAction());

        adView.setBodyView(adView.findViewById(R.id.ad_body));
        ((TextView)adView.getBodyView()).setText(ad.getBody());
        // Posted so it runs after layout, when the headline has a Layout; before that getLayout
        // can return null. A headline of two or more lines hides the body.
        adView.getHeadlineView().post(new Runnable() {
            @Override
            public void run() {
                Layout layout = ((TextView)adView.getHeadlineView()).getLayout();
                if (layout != null) {
                    if (layout.getLineCount() >= 2)
                        adView.getBodyView().setVisibility(View.GONE);
                }
            }
        });

        // Without an advertiser the view is INVISIBLE, so it keeps its space. With one, the name
        // is shown and the body is hidden, whatever the headline length.
        if(ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
            adView.getBodyView().setVisibility(View.GONE);
        }

        // Called after all asset views are assigned, so the ad is bound to the complete view.
        adView.setNativeAd(ad);
        return adView;
    }

    @Override
    public void onDestroy() {
        // Only an ad that was never handed out is destroyed here; handed-out ads belong to their
        // AdContent.
        if(mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        super.onDestroy();
    }

    /**
     * Holds a handed-out ad with its view. The holder must call destroy when it discards the view.
     */
    public class AdContent {
        protected NativeAd mNativeAd;
        protected NativeAdView mNativeAdView;

        protected AdContent(NativeAd nativeAd, NativeAdView nativeAdView) {
            mNativeAd = nativeAd;
            mNativeAdView = nativeAdView;
        }

        public View getAdView(){return mNativeAdView;}

        /**
         * Mutes and pauses any video before destroying the ad. A repeat call only clears the
         * already null fields.
         */
        public void destroy() {
            if(mNativeAd != null) {
                MediaContent mediaContent = mNativeAd.getMediaContent();
                if(mediaContent != null) {
                    VideoController vc = mediaContent.getVideoController();
                    if(vc != null) {
                        vc.mute(true);
                        vc.pause();
                    }
                }
                mNativeAd.destroy();
            }
            mNativeAd = null;
            mNativeAdView = null;
        }
    }
}

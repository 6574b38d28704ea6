/*
 * Wraps a Google Mobile Ads interstitial for one ad unit and adds an optional loading dialog
 * before it appears. loadInternal builds the SDK object lazily, points its callbacks at this
 * class, requests an ad and sets a busy flag that only the load callbacks clear. show checks that
 * ads are enabled and an ad is ready, then either shows it at once or shows a non-cancelable
 * progress dialog and shows it 1500 ms later. Showing drops the SDK object, so the next load
 * builds a fresh one; onAdOpened dismisses the dialog and onAdClosed ends the showing state.
 */
package com.dormevex.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dormevex.johngbac.R;

public class InterstitialAd extends BaseAd {
    private String mAdUnitId = "";
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd = null;
    /**
     * True from loadAd until onAdLoaded or onAdFailedToLoad, so a second load never starts while
     * one request is in flight.
     */
    private boolean mBusy = false;
    /**
     * True from a successful showInternal until onAdClosed; this is what isShowing reports.
     */
    private boolean mShow = false;
    private ProgressDialog mProgressDialog = null;
    private Handler mHandler;

    public InterstitialAd(Context context, Listener listener, String adUnitId, boolean enabled) {
        super(context, listener, enabled);
        mAdUnitId = adUnitId;

        mHandler = new Handler();
        // Built once and reused for every delayed show; setCancelable(false) keeps the user from
        // dismissing it during the wait.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(
                context.getString(R.string.msg_game_loading_ads));
        mProgressDialog.setCancelable(false);
    }

    /*----------------------------------------------------------------------------
        表示されている最中かどうかを取得する
    ----------------------------------------------------------------------------*/
    public boolean isShowing() {
        return mShow;
    }

    /*----------------------------------------------------------------------------
        広告を読み込む
    ----------------------------------------------------------------------------*/
    @Override
    protected void loadInternal() {
        if (mBusy) {
            return;
        }

        if (mAdUnitId == null) {
            return;
        }

        // A fresh SDK instance is needed after every show, because showInternal sets this field to
        // null; an existing instance that already holds an ad is left alone.
        if (mInterstitialAd == null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            mInterstitialAd.setAdListener(this);
            mInterstitialAd.setAdUnitId(mAdUnitId);
        } else {
            if (mInterstitialAd.isLoaded()) {
                return;
            }
        }

        mInterstitialAd.loadAd(getAdRequest());
        mBusy = true;
    }

    /*----------------------------------------------------------------------------
        広告を表示する
    ----------------------------------------------------------------------------*/
    public void show(boolean show_loading) {
        if (!isEnabledAds()) {
            return;
        }

        if (!isLoaded()) {
            return;
        }

        // The ad is shown 1500 ms later on the Handler created in the constructor; the dialog is
        // dismissed in onAdOpened.
        if (show_loading) {
            mProgressDialog.show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInternal();
                }
            }, 1500);
        } else {
            showInternal();
        }
    }

    /*----------------------------------------------------------------------------
        広告を表示(内部処理)
    ----------------------------------------------------------------------------*/
    private boolean showInternal() {
        // Checked again because, with the delay, the ad state may have changed since show tested
        // isLoaded.
        if (mInterstitialAd == null) {
            return false;
        }

        if (!mInterstitialAd.isLoaded()) {
            return false;
        }

        mInterstitialAd.show();
        // Dropping the instance makes isLoaded return false until loadInternal builds and loads a
        // new one.
        mInterstitialAd = null;
        mShow = true;
        return true;
    }

    /*----------------------------------------------------------------------------
        準備ができているか
    ----------------------------------------------------------------------------*/
    public boolean isLoaded() {
        if (mInterstitialAd == null) {
            return false;
        }

        return mInterstitialAd.isLoaded();
    }

    /*----------------------------------------------------------------------------
        Ad listener methods.
    ----------------------------------------------------------------------------*/
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The busy flag is cleared before the base class handles the result, so a following
        // loadInternal call is not skipped.
        mBusy = false;
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        mBusy = false;
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {
        // Only the showing flag is reset here; this override does not forward to the base class.
        mShow = false;
    }

    @Override
    public void onAdOpened() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

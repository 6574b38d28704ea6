/*
 * Base class for ads that load through the mobile ads SDK's AdListener and pass each result to one
 * app listener. load() starts the subclass's own request only while ads are enabled, meaning both
 * the flag given to the constructor and the stored ads setting are true. The SDK callbacks are
 * forwarded with this ad attached, so one listener can serve several ads. onDestroy drops the
 * listener, so any result that arrives later is ignored.
 */
package com.dormevex.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dormevex.utils.PreferencesMan;

public abstract class BaseAd extends AdListener {
    public interface Listener {
        void onAdLoaded(BaseAd ad);

        void onAdFailedToLoad(BaseAd ad, int errorCode);
    }

    protected Context mContext;
    private Listener mListener;
    /**
     * Fixed at construction. It can keep ads off, but it can never turn them on against the stored
     * setting.
     */
    private boolean mEnabled;

    public BaseAd(Context context, Listener listener, boolean enabled) {
        mContext = context;
        mListener = listener;
        mEnabled = enabled;
    }

    /*----------------------------------------------------------------------------
        広告を読み込む
    ----------------------------------------------------------------------------*/
    public void load() {
        if (!isEnabledAds()) {
            return;
        }

        loadInternal();
    }

    /**
     * Called only after the enabled check in load() has passed; subclasses start their actual
     * request here.
     */
    protected abstract void loadInternal();

    /*----------------------------------------------------------------------------
        広告が有効かどうか (広告削除を購入すると無効になる)
    ----------------------------------------------------------------------------*/
    public boolean isEnabledAds() {
        // The preference is read on every call rather than cached, so turning ads off after
        // construction takes effect on the next load or check.
        return mEnabled && PreferencesMan.isAdsEnabled(mContext);
    }

    protected AdRequest getAdRequest() {
        // A new default request is built on each call.
        return new AdRequest.Builder().build();
    }

    /*----------------------------------------------------------------------------
        Ad listener methods.
    ----------------------------------------------------------------------------*/
    @Override
    public void onAdLoaded() {
        if (mListener != null) {
            mListener.onAdLoaded(this);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (mListener != null) {
            mListener.onAdFailedToLoad(this, errorCode);
        }
    }

    /*----------------------------------------------------------------------------
        終了する
    ----------------------------------------------------------------------------*/
    public void onDestroy() {
        // With the listener null, the null checks in both callbacks drop any load result that
        // arrives after destroy.
        mListener = null;
    }
}

/*
 * Demo screen with three buttons: show the interstitial, show a native ad in a dialog, and buy ad
 * removal. onCreate runs the preferences update before it sets the layout and builds both ads.
 * Every onResume requests both ads again, and onDestroy detaches their listeners. The activity is
 * the listener for both ads and only logs what they report. When a native ad's dialog closes, that
 * ad's content is destroyed and another ad is requested.
 */
package com.dormevex.johngbac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dormevex.ads.BaseAd;
import com.dormevex.ads.InterstitialAd;
import com.dormevex.ads.NativeAd;
import com.dormevex.ads.PurchaseMan;
import com.dormevex.utils.UpdateUtils;

public class MainActivity extends Activity implements BaseAd.Listener {
    private static final String TAG = "MainActivity";
    private static final String INTERSTITIAL_AD_UNIT_ID = "johngbac-interstitial";
    private static final String NATIVE_AD_UNIT_ID = "johngbac-native";

    private InterstitialAd mInterstitialAd = null;
    private NativeAd mNativeAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MainActivityTest shows this step clearing old keys from the default, gamepad and layout
        // preferences once, with a toast, and leaving later starts alone.
        UpdateUtils.updatePrefsFromJohn(this);
        setContentView(R.layout.activity_main);

        // Both ads are built with the enabled flag true, so only the stored setting can switch
        // them off.
        mInterstitialAd = new InterstitialAd(this, this, INTERSTITIAL_AD_UNIT_ID, true);
        mNativeAd = new NativeAd(this, this, NATIVE_AD_UNIT_ID, true);

        findViewById(R.id.button_show_interstitial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // InterstitialAdTest shows this tap putting up a loading dialog first, which the
                // ad replaces after about 1.5 seconds.
                mInterstitialAd.show(true);
            }
        });
        findViewById(R.id.button_show_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNativeAd();
            }
        });
        findViewById(R.id.button_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new purchase manager is made for each tap. PurchaseManTest shows a bought or
                // already-owned result turning the ads setting off.
                new PurchaseMan(MainActivity.this).startPurchase();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate asks for a fresh ad each time the user comes back,
        // for example after an interstitial has been shown.
        mInterstitialAd.load();
        mNativeAd.load();
    }

    @Override
    protected void onDestroy() {
        // The ads are released before super.onDestroy, so late load callbacks do not reach this
        // activity. NativeAdTest also shows a loaded ad that was never shown being destroyed at
        // this point.
        mInterstitialAd.onDestroy();
        mNativeAd.onDestroy();
        super.onDestroy();
    }

    /*----------------------------------------------------------------------------
        ネイティブ広告をダイアログで表示する
    ----------------------------------------------------------------------------*/
    private void showNativeAd() {
        final NativeAd.AdContent content = mNativeAd.getAdContent();
        // No ad is ready yet, so the tap opens nothing rather than an empty dialog.
        if (content == null) {
            return;
        }

        new AlertDialog.Builder(this)
                .setView(content.getAdView())
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The content is handed out only once, so this dialog owns it. It is
                        // destroyed when the dialog closes, and the new load gets the ad that the
                        // next tap will show.
                        content.destroy();
                        mNativeAd.load();
                    }
                })
                .show();
    }

    /*----------------------------------------------------------------------------
        BaseAd.Listener methods.
    ----------------------------------------------------------------------------*/
    @Override
    public void onAdLoaded(BaseAd ad) {
        Log.d(TAG, "Ad loaded: " + ad.getClass().getSimpleName());
    }

    @Override
    public void onAdFailedToLoad(BaseAd ad, int errorCode) {
        Log.w(TAG, "Ad failed to load: " + ad.getClass().getSimpleName() + " (" + errorCode + ")");
    }
}

/*
 * Robolectric tests of the interstitial ad. They step the main looper by hand so each asynchronous
 * load and dismissal finishes exactly where the test needs it. The first test clicks the button
 * through MainActivity twice. Each round checks the loading dialog and its message, then the ad
 * dialog replacing it after 1.5 seconds, then a pause and resume that loads the next ad. The
 * second test uses a bare activity and a listener that records each call, and covers show with
 * nothing loaded, a repeated load, a failing unit ID and ads turned off.
 */
package com.dormevex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import com.dormevex.johngbac.MainActivity;
import com.dormevex.johngbac.R;
import com.dormevex.utils.PreferencesMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    @Test
    public void buttonShowsTheAdBehindTheLoadingDialogAndAgainAfterResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        for (int round = 0; round < 2; round++) {
            // Lets the load started by onResume finish before the tap.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.button_show_interstitial).performClick();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertEquals(activity.getString(R.string.msg_game_loading_ads), shadowOf(progress).getMessage().toString());

            // Moving the clock on 1.5 seconds is what takes the loading dialog down and puts the
            // ad up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Dialog ad = ShadowDialog.getLatestDialog();
            assertNotSame(progress, ad);
            assertTrue(ad.isShowing());
            assertFalse(progress.isShowing());
            ad.dismiss();

            // Back from the ad, as after an interstitial's own screen: the next one loads.
            controller.pause().resume();
        }
    }

    @Test
    public void loadsFailuresAndAdsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> told = new ArrayList<>();
        BaseAd.Listener listener = new BaseAd.Listener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                told.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(BaseAd ad, int errorCode) {
                told.add("failed " + errorCode);
            }
        };

        // Nothing loaded: show does nothing.
        InterstitialAd interstitial = new InterstitialAd(activity, listener, "unit", true);
        // With nothing loaded, show(false) opens no dialog of any kind.
        interstitial.show(false);
        assertNull(ShadowDialog.getLatestDialog());

        interstitial.load();
        // A second load while the first is still pending adds no callback, so the list holds a
        // single loaded.
        interstitial.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), told);
        interstitial.show(false);
        assertTrue(interstitial.isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // isShowing follows the dialog and is false again once the dismissal has been processed.
        assertFalse(interstitial.isShowing());

        // A failed load reaches the listener and lets the next load go.
        InterstitialAd empty = new InterstitialAd(activity, listener, "", true);
        // The empty unit ID fails with code 3. Because the next load also reports, a failure must
        // clear the pending state.
        empty.load();
        shadowOf(Looper.getMainLooper()).idle();
        empty.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "failed 3", "failed 3"), told);

        // Ads off, as a remove-ads purchase leaves them: neither load nor show does anything.
        interstitial.load();
        // This reload after the earlier show is what adds the fourth entry below.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Ads are turned off after that load has finished, so a ready ad must still be refused.
        PreferencesMan.setAdsEnabled(activity, false);
        interstitial.show(true);
        // Still the same latest dialog, so show opened nothing.
        assertSame(shown, ShadowDialog.getLatestDialog());
        new InterstitialAd(activity, listener, "unit", true).load();
        shadowOf(Looper.getMainLooper()).idle();
        // The closing loaded comes from the reload before ads went off. The new instance's load
        // added nothing.
        assertEquals(List.of("loaded", "failed 3", "failed 3", "loaded"), told);
    }
}

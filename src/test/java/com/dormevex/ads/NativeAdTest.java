/*
 * Robolectric tests of the native ad. They use a test AdLoader whose setNextAd chooses the
 * UnifiedNativeAd that the next load receives. The first test drives MainActivity: a tap shows the
 * loaded ad in a dialog, and closing it destroys that ad and loads the next. A tap before that
 * load finishes opens nothing, and destroying the activity destroys an ad that was loaded but
 * never shown. The second test builds one ad view per served ad and checks which parts show, hide
 * or keep their space, depending on advertiser, images, icon and video.
 */
package com.dormevex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevex.johngbac.MainActivity;
import com.dormevex.johngbac.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd.Image;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * Two different colours let assertSame tell the icon's drawable apart from the image's.
     */
    private static final Image ICON = new Image(new ColorDrawable(Color.RED));
    private static final Image IMAGE = new Image(new ColorDrawable(Color.GREEN));

    /**
     * Body and call to action are always Body and Install; the tests vary only the other fields.
     */
    private static UnifiedNativeAd ad(String headline, String advertiser, List<Image> images, Image icon, boolean video) {
        return new UnifiedNativeAd(headline, "Body", "Install", advertiser, icon, images, video);
    }

    @Test
    public void buttonShowsTheAdInADialogAndDestroysItWhenClosed() {
        UnifiedNativeAd first = ad("First", null, Collections.singletonList(IMAGE), null, false);
        // Set before setup, so the load in onResume receives this ad.
        AdLoader.setNextAd(first);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Finishes that load so the tap finds content.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_show_native).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("First", ((TextView) dialog.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) dialog.findViewById(R.id.ad_call_to_action)).getText().toString());

        UnifiedNativeAd second = ad("Second", null, Collections.singletonList(IMAGE), null, false);
        // Queued before the dismiss, because the dismiss listener starts the next load.
        AdLoader.setNextAd(second);
        dialog.dismiss();
        // Runs main-looper tasks one at a time until the dismiss listener has destroyed First,
        // stopping before the queued reload can finish.
        while (!first.isDestroyed()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // Before the next ad has loaded, a tap opens nothing; once it has, the next one shows.
        activity.findViewById(R.id.button_show_native).performClick();
        // The latest dialog is the same object, so the tap found no content.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Finishes the reload so Second is ready.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_show_native).performClick();
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Second", ((TextView) next.findViewById(R.id.ad_headline)).getText().toString());

        // Leaving the activity destroys the ad that was loaded and never handed out.
        UnifiedNativeAd third = ad("Third", null, Collections.singletonList(IMAGE), null, false);
        // The dismiss below loads Third, which is never shown.
        AdLoader.setNextAd(third);
        next.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // Third was never handed out, yet leaving the activity destroyed it.
        assertTrue(third.isDestroyed());
    }

    private View viewOf(Activity activity, UnifiedNativeAd served) {
        // A null listener is allowed, since BaseAd checks for null before each callback.
        NativeAd nativeAd = new NativeAd(activity, null, "unit", true);
        AdLoader.setNextAd(served);
        nativeAd.load();
        shadowOf(Looper.getMainLooper()).idle();
        View view = nativeAd.getAdContent().getAdView();
        // Content is handed out once; a second call gets null until another load.
        assertNull(nativeAd.getAdContent());
        return view;
    }

    @Test
    public void adViewShowsWhatTheAdHas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An advertiser shows and hides the body; the first image fills the image view.
        View view = viewOf(activity, ad("Headline", "Maker", Collections.singletonList(IMAGE), ICON, false));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_advertiser).getVisibility());
        assertEquals("Maker", ((TextView) view.findViewById(R.id.ad_advertiser)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ad_body).getVisibility());
        assertSame(IMAGE.getDrawable(), ((ImageView) view.findViewById(R.id.ad_image)).getDrawable());
        // Without video, the media view is gone.
        assertEquals(View.GONE, view.findViewById(R.id.ad_media).getVisibility());

        // No advertiser: its view keeps its space and the body shows; no images: the icon fills in.
        view = viewOf(activity, ad("Headline", null, Collections.emptyList(), ICON, false));
        // INVISIBLE, not GONE, so the view still takes its place in the layout.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ad_advertiser).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_body).getVisibility());
        assertEquals("Body", ((TextView) view.findViewById(R.id.ad_body)).getText().toString());
        // The icon drawable is used when the ad has no images.
        assertSame(ICON.getDrawable(), ((ImageView) view.findViewById(R.id.ad_image)).getDrawable());

        // Neither images nor icon: the image view is hidden.
        view = viewOf(activity, ad("Headline", null, Collections.emptyList(), null, false));
        assertEquals(View.GONE, view.findViewById(R.id.ad_image).getVisibility());

        // A video ad plays in the media view and hides the image view.
        view = viewOf(activity, ad("Headline", null, Collections.emptyList(), ICON, true));
        // Video shows the media view and takes priority over an available icon.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ad_media).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ad_image).getVisibility());
    }
}

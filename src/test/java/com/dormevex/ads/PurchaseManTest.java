/*
 * Robolectric tests of the remove-ads purchase. The billing client used here sells and owns
 * nothing until a test sells an item or sets the next purchase response, and a purchase with no
 * response set is canceled. setUp empties that store and starts MainActivity with its looper idle.
 * The first test buys the item and checks the dialog text, the purchased toast, the ads setting
 * going off and neither ad showing afterwards. The second test walks each store answer through
 * purchase(), which returns the toast text.
 */
package com.dormevex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.dormevex.johngbac.MainActivity;
import com.dormevex.johngbac.R;
import com.dormevex.utils.PreferencesMan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseManTest {
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // The store's lists are static, so they are emptied before each test; otherwise a sale or
        // purchase would carry over into the next test.
        BillingClient.reset();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the ad loads started by onResume finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sellRemoveAds() {
        // The item ID is the app's own remove-ads ID, so the details query finds this item.
        BillingClient.sell(new SkuDetails(mActivity.getString(R.string.app_purchase_item_remove_ads),
                "Remove ads", "No more ads.", "$1.99"));
    }

    /** Taps remove ads and, when the purchase dialog shows, presses the given button; returns the toast. */
    private String purchase(int button) {
        ShadowToast.reset();
        mActivity.findViewById(R.id.button_remove_ads).performClick();
        // A progress dialog is up at once, while the store is still being asked.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Runs the queued connection, history and details answers.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // When the item is not sold or is already owned, no purchase dialog opens. The latest
        // alert dialog is then still the progress dialog, so there is no button to press.
        if (dialog != progress) {
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress dialog has to be gone whatever the outcome.
        assertFalse(progress.isShowing());
        // Null when no toast was shown, as after Cancel.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void buyingRemoveAdsTurnsTheAdsOff() {
        sellRemoveAds();
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponse.OK);
        mActivity.findViewById(R.id.button_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove ads", shadowOf(dialog).getTitle().toString());
        // Description and price are joined by a blank line.
        assertEquals("No more ads.\n\nPrice: $1.99", shadowOf(dialog).getMessage().toString());
        assertEquals("Purchase", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(mActivity.getString(R.string.msg_purchase_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(PreferencesMan.isAdsEnabled(mActivity));

        // Both ads were loaded; with ads off, neither shows.
        dialog.dismiss();
        // Lets the dismissal go through before the ad buttons are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.button_show_interstitial).performClick();
        mActivity.findViewById(R.id.button_show_native).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The purchase dialog is still the latest, so neither ad button opened anything.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void purchaseAnswers() {
        // The item not sold.
        assertEquals(mActivity.getString(R.string.msg_purchase_unavailable), purchase(DialogInterface.BUTTON_POSITIVE));

        // Sold: cancel closes quietly; the store's own answers each end with their message.
        sellRemoveAds();
        // Cancel shows no toast at all.
        assertNull(purchase(DialogInterface.BUTTON_NEGATIVE));
        // With no response set, the store answers USER_CANCELED.
        assertEquals(mActivity.getString(R.string.msg_purchase_canceled), purchase(DialogInterface.BUTTON_POSITIVE));
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponse.ERROR);
        assertEquals(mActivity.getString(R.string.msg_purchase_error), purchase(DialogInterface.BUTTON_POSITIVE));
        // Neither error nor cancel turned ads off.
        assertTrue(PreferencesMan.isAdsEnabled(mActivity));

        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponse.ITEM_ALREADY_OWNED);
        // The store's already-owned answer counts as bought.
        assertEquals(mActivity.getString(R.string.msg_purchase_already_purchased), purchase(DialogInterface.BUTTON_POSITIVE));
        assertFalse(PreferencesMan.isAdsEnabled(mActivity));

        // Owned already (bought here): no purchase dialog, ads off again.
        PreferencesMan.setAdsEnabled(mActivity, true);
        BillingClient.setNextPurchaseResponse(BillingClient.BillingResponse.OK);
        // ITEM_ALREADY_OWNED did not add the item to the store, so this purchase still goes
        // through the dialog, and OK makes the item owned.
        purchase(DialogInterface.BUTTON_POSITIVE);
        PreferencesMan.setAdsEnabled(mActivity, true);
        // The purchase history now holds the item, so the flow stops before any dialog and reports
        // already purchased.
        assertEquals(mActivity.getString(R.string.msg_purchase_already_purchased), purchase(DialogInterface.BUTTON_POSITIVE));
        assertFalse(PreferencesMan.isAdsEnabled(mActivity));
    }
}

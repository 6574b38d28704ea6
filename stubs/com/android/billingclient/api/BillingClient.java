// Stand-in for the billing library 1.x (not served here): only what this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A client of a store that sells nothing and where nothing is owned until a test says so. Every
 * answer comes on the main thread. The connection and the queries answer OK with what the store
 * holds; a purchase flow answers USER_CANCELED unless a test has set the response of the next one.
 */
public class BillingClient {
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<SkuDetails> sSold = new ArrayList<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static int sNextPurchaseResponse = BillingResponse.USER_CANCELED;

    /** Puts an item on sale. */
    public static void sell(SkuDetails item) {
        sSold.add(item);
    }

    /** Sets how the next purchase flow answers, once. */
    public static void setNextPurchaseResponse(int responseCode) {
        sNextPurchaseResponse = responseCode;
    }

    /** Empties the store again: nothing sold, nothing owned, flows canceled. */
    public static void reset() {
        sSold.clear();
        sOwned.clear();
        sNextPurchaseResponse = BillingResponse.USER_CANCELED;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<Purchase> owned = new ArrayList<>(sOwned);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseHistoryResponse(BillingResponse.OK, owned);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails item : sSold) {
            if (params.getSkusList().contains(item.getSku())) {
                found.add(item);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int response = sNextPurchaseResponse;
        sNextPurchaseResponse = BillingResponse.USER_CANCELED;

        List<Purchase> bought = null;
        if (response == BillingResponse.OK) {
            bought = new ArrayList<>();
            bought.add(new Purchase(params.getSkuDetails().getSku()));
            sOwned.addAll(bought);
        }
        final List<Purchase> purchases = bought;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(response, purchases);
            }
        });
        return BillingResponse.OK;
    }
}

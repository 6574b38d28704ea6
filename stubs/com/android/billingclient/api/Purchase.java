// Stand-in for the billing library 1.x (not served here): only what this app calls.
package com.android.billingclient.api;

/** An item bought. */
public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}

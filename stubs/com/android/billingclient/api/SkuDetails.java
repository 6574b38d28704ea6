// Stand-in for the billing library 1.x (not served here): only what this app calls.
package com.android.billingclient.api;

/** An item for sale, as the store describes it. */
public class SkuDetails {
    private final String mSku;
    private final String mTitle;
    private final String mDescription;
    private final String mPrice;

    public SkuDetails(String sku, String title, String description, String price) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }
}

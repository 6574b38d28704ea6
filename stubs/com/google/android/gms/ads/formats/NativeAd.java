// Stand-in for the mobile ads SDK (not served here): only what this app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Native ad assets. */
public class NativeAd {
    /** An image of an ad: its main images and its icon. */
    public static class Image {
        private final Drawable mDrawable;

        public Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }
    }
}

// Stand-in for the mobile ads SDK (not served here): only what this app calls.
package com.google.android.gms.ads;

/** How a native ad's video plays; the stand-in's ads carry no playable video. */
public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}

// Stand-in for the mobile ads SDK (not served here): only what this app calls.
package com.google.android.gms.ads;

/** Controls a native ad's video. The stand-in plays no video, so mute and pause have nothing to act on. */
public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    private final boolean mHasVideoContent;

    public VideoController(boolean hasVideoContent) {
        mHasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return mHasVideoContent;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public void mute(boolean mute) {
    }

    public void pause() {
    }
}

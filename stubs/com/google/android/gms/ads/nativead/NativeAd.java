/* Stand-in for Google's ads SDK (NativeAd): a blank native ad, with no icon, no video and no image. */
package com.google.android.gms.ads.nativead;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public String getHeadline() {
        return "";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "";
    }

    public Object getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public List<Object> getImages() {
        return new ArrayList<>();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class MediaContent {
        /** A blank ad has no video. */
        public Object getVideoController() {
            return null;
        }
    }
}

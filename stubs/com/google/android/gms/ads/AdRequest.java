/*
 * Stand-in for Google's ads SDK (AdRequest): there is no ad server here and no ad is ever fetched. A load
 * completes later with a blank ad, unless a test's own call sets failLoads.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    /** Set only by a test's own call: every load then fails with "no fill". */
    public static boolean failLoads;

    /** Completes a load on the main thread: loaded, or failed when loads fail. */
    public void deliver(Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failLoads) {
                failed.accept(new LoadAdError(3, "No fill."));
            } else {
                loaded.run();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

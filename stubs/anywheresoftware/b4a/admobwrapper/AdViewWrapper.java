/*
 * Stand-in for the B4A AdMob library (banner, interstitial, MobileAds): there is no ad server here. Loads go
 * through the ads SDK stand-in and raise eventName_receivead or eventName_failedtoreceivead.
 */
package anywheresoftware.b4a.admobwrapper;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<FrameLayout> {
    private BA ba;
    private String eventName;

    @Override
    protected FrameLayout newView(Context context) {
        return new FrameLayout(context);
    }

    static void load(BA ba, String eventName, Runnable loaded) {
        new AdRequest.Builder().build().deliver(() -> {
            loaded.run();
            ba.raiseEvent(null, eventName + "_receivead");
        }, error -> ba.raiseEvent(null, eventName + "_failedtoreceivead", error.toString()));
    }

    /** A banner of the given AdSize. */
    public void Initialize2(BA ba, String eventName, String adUnitId, Object adSize) {
        Initialize(ba, eventName);
        this.ba = ba;
        this.eventName = eventName;
        getObject().setMinimumWidth(((AdSize) adSize).getWidthInPixels(ba.context));
        getObject().setMinimumHeight(((AdSize) adSize).getHeightInPixels(ba.context));
    }

    public void LoadAd() {
        load(ba, eventName, () -> { });
    }

    public static class InterstitialAdWrapper {
        private BA ba;
        private String eventName;
        private boolean ready;

        /**
         * adUnitId is ignored in this stub, unlike B4A, which requests ads for that unit.
         */
        public void Initialize(BA ba, String eventName, String adUnitId) {
            this.ba = ba;
            this.eventName = eventName;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        public void LoadAd(BA ba) {
            load(ba, eventName, () -> ready = true);
        }

        public boolean getReady() {
            return ready;
        }

        /** Shows the loaded ad: raises eventName_adopened, then eventName_adclosed when it is closed. */
        public void Show(BA ba) {
            ready = false;
            ba.raiseEventFromUI(this, eventName + "_adopened");
            ba.raiseEventFromUI(this, eventName + "_adclosed");
        }
    }

    public static class MobileAdsWrapper {
        /** Raises mobileads_ready later, this being the sender. */
        public Object Initialize(BA ba) {
            ba.raiseEventFromUI(this, "mobileads_ready");
            return this;
        }
    }
}

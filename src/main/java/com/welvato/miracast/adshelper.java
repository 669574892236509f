package com.welvato.miracast;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;

import java.util.HashMap;
import java.util.function.Consumer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

/** Ads helper class module: consent, the app-open ad and the adaptive banner size. */
public class adshelper {
    private BA ba;
    private ConsentInformation consent;

    /**
     * Must run first: every other method here reads ba or consent, and both are set only here.
     */
    public String _initialize(BA ba) {
        this.ba = ba;
        consent = new ConsentInformation(ba.context);
        return "";
    }

    /**
     * Any status other than the three named ones comes back as "UNKNOWN".
     */
    public String _consentstate() {
        switch (consent.getConsentStatus()) {
            case ConsentInformation.NOT_REQUIRED:
                return "NOT_REQUIRED";
            case ConsentInformation.REQUIRED:
                return "REQUIRED";
            case ConsentInformation.OBTAINED:
                return "OBTAINED";
            default:
                return "UNKNOWN";
        }
    }

    public boolean _isconsentformavailable() {
        return consent.isConsentFormAvailable();
    }

    public Common.ResumableSubWrapper _requestconsentupdate(boolean underAgeOfConsent) {
        // The returned sub completes with the success flag that the update hands to its callback.
        return completeWhen(done -> consent.requestConsentInfoUpdate(underAgeOfConsent, done));
    }

    public Common.ResumableSubWrapper _showconsentform() {
        return completeWhen(consent::showConsentForm);
    }

    /** A resumable sub that completes with the success that the work hands to its callback. */
    private static Common.ResumableSubWrapper completeWhen(Consumer<Consumer<Boolean>> work) {
        // resume stays empty on purpose. The sub is only a handle for the caller to wait on, and
        // its result comes through ReturnFromResumableSub.
        BA.ResumableSub sub = new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
            }
        };
        work.accept(success -> Common.ReturnFromResumableSub(sub, success));
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), sub);
    }

    /** Loads the app-open ad; raises eventName_ReceiveAd or eventName_FailedToReceiveAd(error) on the module. */
    public String _initopenad(String adUnitId, Class<?> module, String eventName) throws Exception {
        // The module must declare a static field processBA, or this throws. A null field only
        // fails later, when a load result is raised.
        BA moduleBA = (BA) module.getField("processBA").get(null);
        AppOpenAd.load(ba.context, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                moduleBA.raiseEvent(null, eventName + "_ReceiveAd");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                moduleBA.raiseEvent(null, eventName + "_FailedToReceiveAd", error.toString());
            }
        });
        return "";
    }

    /** The adaptive banner for the screen's width: "width" and "height" in pixels, "native" the AdSize. */
    public Map _getadaptivesize() {
        Context context = ba.context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adaptive sizes take the width in dp. For example, 1080 px at density 2.625 gives 411 dp,
        // with the cast dropping the fraction.
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                (int) (metrics.widthPixels / metrics.density));
        HashMap<String, Object> map = new HashMap<>();
        // The width and height go back to pixels, so they may differ slightly from widthPixels.
        map.put("width", size.getWidthInPixels(context));
        map.put("height", size.getHeightInPixels(context));
        map.put("native", size);
        return AbsObjectWrapper.ConvertToWrapper(new Map(), map);
    }

    /**
     * True where GDPR applies and the consent stored by the consent platform (IAB TCF) does not give that
     * purpose (1: store and access information on the device), without which no ad may be served.
     */
    @SuppressWarnings("deprecation")
    public boolean _shouldhidebanner(int purpose) {
        SharedPreferences preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(ba.context);
        String consents = preferences.getString("IABTCF_PurposeConsents", "");
        // purpose counts from 1, so purpose 1 reads the first character and purpose must be at
        // least 1. A missing gdprApplies never hides. A consent string shorter than purpose, or
        // missing, counts as no consent; for example, "0111" hides purpose 1.
        return preferences.getInt("IABTCF_gdprApplies", 0) == 1
                && (consents.length() < purpose || consents.charAt(purpose - 1) != '1');
    }
}

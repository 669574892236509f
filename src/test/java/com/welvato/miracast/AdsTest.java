/*
 * Robolectric tests of the Back-key exit panel, its rate and quit buttons, and the ads. The ad
 * tests cover where the banner and native ad sit, the app-open ad, the consent form, the
 * interstitial, and hiding the banner by stored TCF consent. Two static switches on the ad and
 * consent stubs force failed loads or required consent, and they are reset after every test.
 */
package com.welvato.miracast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs 9 (exit panel), 10 (rate and quit) and 11 (ads). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The static switches outlive a single test in the same sandbox, so each is put back to false
     * for the next test: loads succeed and consent is not required.
     */
    @After
    public void adsAndConsentAsTheyWere() {
        AdRequest.failLoads = false;
        ConsentInformation.required = false;
    }

    /**
     * Requires that main consumed the key, then idles the main looper so any work the key posted
     * has run before the assertions.
     */
    private static void press(main activity, int keyCode) {
        assertTrue(activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        Start.idle();
    }

    /**
     * Joins every message logged under the B4A tag, one per line, so a test can search the whole
     * log for a substring.
     */
    private static String log() {
        return ShadowLog.getLogsForTag("B4A").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void backTogglesTheExitPanelAndTheNativeAdAndPauseHidesThem() throws Exception {
        ActivityController<main> controller = Start.launch(null);
        main activity = controller.get();
        // The first Back shows panel4 and panel1 and hides the adview, and the second Back
        // reverses all three.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity._panel4.getVisible());
        assertTrue(activity._panel1.getVisible());
        assertFalse(activity._adview.getVisible());
        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(activity._panel4.getVisible());
        assertFalse(activity._panel1.getVisible());
        assertTrue(activity._adview.getVisible());

        // Menu does not open the panel. Back then opens it again, and pausing must close both
        // panels.
        press(activity, KeyEvent.KEYCODE_MENU);
        assertFalse(activity._panel4.getVisible());
        press(activity, KeyEvent.KEYCODE_BACK);
        controller.pause();
        assertFalse(activity._panel4.getVisible());
        assertFalse(activity._panel1.getVisible());
    }

    @Test
    public void exitPanelButtonsRateInTheStoreAndQuit() throws Exception {
        main activity = Start.launch(null).get();
        ViewGroup panel = activity._panel4.getObject();
        // Child 0 is the rate button, which opens the app's store page without finishing; child 1
        // quits the activity.
        panel.getChildAt(0).performClick();
        assertEquals("market://details?id=com.welvato.miracast", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        panel.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchPlacesTheBannerAboveLabel4AndTheNativeAdInPanel1() throws Exception {
        main activity = Start.launch(null).get();
        AbsoluteLayout.LayoutParams banner = (AbsoluteLayout.LayoutParams) activity._adview.getObject().getLayoutParams();
        // The banner sits at y 0 with height 50, and label4 starts at y 50, right under it.
        assertEquals(0, banner.y);
        assertEquals(50, banner.height);
        assertEquals(banner.height, ((AbsoluteLayout.LayoutParams) activity._label4.getObject().getLayoutParams()).y);
        // panel1 is itself the NativeAdView, attached directly to activity.layout with its ad and
        // headline view set.
        NativeAdView ad = (NativeAdView) activity._panel1.getObject();
        assertSame(activity.layout, ad.getParent());
        assertNotNull(ad.nativeAd);
        assertNotNull(ad.headlineView);
        assertTrue(log().contains("Consent: NOT_REQUIRED"));
        assertTrue(log().contains("OpenAd_ReceiveAd"));
    }

    @Test
    public void failingLoadsAreLoggedAndLeaveNoAdPanel() throws Exception {
        // With failLoads set, both the app-open ad and the native ad fail with code 3, and panel1
        // is never initialized.
        AdRequest.failLoads = true;
        main activity = Start.launch(null).get();
        assertTrue(log().contains("OpenAd_FailedToReceiveAd ErrorCode=LoadAdError(code=3"));
        assertTrue(log().contains("UnifiedNativeAd_FailedToReceiveAd: LoadAdError(code=3"));
        assertFalse(activity._panel1.IsInitialized());
    }

    @Test
    public void requiredConsentShowsTheForm() throws Exception {
        // Consent that is required makes the form show, and afterwards the logged state is
        // OBTAINED.
        ConsentInformation.required = true;
        Start.launch(null);
        assertTrue(log().contains("Consent: OBTAINED"));
    }

    @Test
    public void interstitialShowsOnTheResumeAfterStart() throws Exception {
        ActivityController<main> controller = Start.launch(null);
        // The interstitial is ready after launch. A START click followed by pause and resume uses
        // it up and clears firstResumeDone.
        assertTrue(controller.get()._interstitialad.getReady());
        controller.get()._label2.getObject().performClick();
        controller.pause().resume();
        Start.idle();
        assertFalse(controller.get()._interstitialad.getReady());
        assertFalse(main.firstResumeDone);
    }

    @Test
    public void bannerIsHiddenOnResumeWhereConsentDoesNotCoverStorage() throws Exception {
        ActivityController<main> controller = Start.launch(null);
        // Purpose 1, storage, is the first character of PurposeConsents. In "0111" it is '0', and
        // GDPR applies, so the banner must hide on the next resume. commit is synchronous, so the
        // values are stored before resume reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", "0111").commit();
        controller.pause().resume();
        Start.idle();
        assertFalse(controller.get()._adview.getVisible());

        // gdprApplies stays 1, but "1" now grants purpose 1, so the banner shows again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_PurposeConsents", "1").commit();
        controller.pause().resume();
        Start.idle();
        assertTrue(controller.get()._adview.getVisible());
    }
}

/*
 * Robolectric tests of the START label's routes to casting, the status line on resume, the
 * display-info dialog and the more-apps link. The routes tried are the Wi-Fi display settings,
 * turning Wi-Fi on, the cast settings, the Samsung ScreenCastManager, and an unsupported message
 * when none is left. Some tests remove routes by making unresolved intents fail or by clearing a
 * static flag on main.
 */
package com.welvato.miracast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;

import com.sec.android.allshare.screen.ScreenCastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 3 (start casting), 4 (mirroring status), 5 (display info) and 6 (more apps). */
@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * label3 is the status line that the tests read.
     */
    private String label3(main activity) {
        return activity._label3.getObject().getText().toString();
    }

    @Test
    public void startOpensWifiDisplaySettings() throws Exception {
        // With Wi-Fi on and nothing else changed, START opens the Wi-Fi display settings.
        main activity = Start.launch(null).get();
        activity._label2.getObject().performClick();
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void startWithWifiOffTurnsWifiOn() throws Exception {
        // With Wi-Fi off, START only turns Wi-Fi on and says so in label3; no activity is started.
        main activity = Start.launch(null).get();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        activity._label2.getObject().performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("Turn on Wifi", label3(activity));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedSettingsWalkOnToCastSettingsThenToTheScreenCastManager() throws Exception {
        main activity = Start.launch(null).get();
        // checkActivities(true) makes starting an intent that no activity resolves throw. This
        // refuses the Wi-Fi display settings, and only the cast settings registered below can
        // open.
        shadowOf(app).checkActivities(true);
        Intent cast = new Intent("android.settings.CAST_SETTINGS");
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "CastSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(cast, settings);
        activity._label2.getObject().performClick();
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // Once the cast settings no longer resolve either, START activates the ScreenCastManager
        // once and leaves label3 empty.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(cast, "com.android.settings");
        activity._label2.getObject().performClick();
        assertEquals(1, ((ScreenCastManager) main.screenCastManager.getObject()).activations);
        assertEquals("", label3(activity));
    }

    @Test
    public void withNoWayToCastTheLineSaysSo() throws Exception {
        main activity = Start.launch(null).get();
        shadowOf(app).checkActivities(true);
        // Clearing allShareReady removes the last route, so label3 reports that Miracast is
        // unsupported.
        main.allShareReady = false;
        activity._label2.getObject().performClick();
        assertEquals("The mobile can't support Miracast!", label3(activity));

        // Clearing label3 first makes the next assertion depend on the second click alone.
        activity._label3.getObject().setText("");
        // SDK_INT 15 takes the old-version path, which gives the same message. finally restores 35
        // so later tests in the sandbox see that level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        try {
            activity._label2.getObject().performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("The mobile can't support Miracast!", label3(activity));
    }

    @Test
    public void resumeShowsMirroringOnlyForADisplayWithThePresentationFlag() throws Exception {
        ActivityController<main> controller = Start.launch(null);
        // An external 1280 by 720 display with FLAG_SECURE only must leave label3 empty after
        // resume.
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp", Display.TYPE_EXTERNAL);
        Display display = ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(id);
        shadowOf(display).setFlags(Display.FLAG_SECURE);
        controller.pause().resume();
        Start.idle();
        assertEquals("", label3(controller.get()));

        // Adding FLAG_PRESENTATION makes resume show "Mirroring" and turns the START label into
        // STOP, coloured red.
        shadowOf(display).setFlags(Display.FLAG_PRESENTATION | Display.FLAG_SECURE);
        controller.pause().resume();
        Start.idle();
        assertEquals("Mirroring", label3(controller.get()));
        Spanned stop = (Spanned) controller.get()._label2.getObject().getText();
        assertEquals("\uE0DD STOP", stop.toString());
        assertEquals(Color.RED, stop.getSpans(0, stop.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void displayInfoWithNoDisplaySaysNoDeviceFound() throws Exception {
        // With no extra display, tapping label4 shows an "Information" dialog with the message
        // asserted below, spelled as the app shows it.
        Start.launch(null).get()._label4.getObject().performClick();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Information", shadowOf(box).getTitle().toString());
        assertEquals("No deivce found", shadowOf(box).getMessage().toString());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        main activity = Start.launch(null).get();
        // label5 has no field in main, so it is looked up by its resource name in the app package.
        // Its click opens the developer page in a viewer.
        activity.findViewById(activity.getResources().getIdentifier("label5", "id", "com.welvato.miracast"))
                .performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDev", browser.getDataString());
    }
}

/*
 * Robolectric tests of the main screen after launch: the title, an underlined white START label
 * and an empty status line. They also check that main finishes when the app label is changed, and
 * that the home-screen shortcut is broadcast only once across repeated launches.
 */
package com.welvato.miracast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 (main screen) and 2 (home-screen shortcut). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Filters the launcher's install-shortcut broadcasts out of all broadcasts sent so far in the
     * test. Within one test they accumulate across launches.
     */
    private static List<Intent> shortcuts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void launchShowsTitleAndUnderlinedWhiteStart() throws Exception {
        main activity = Start.launch(null).get();
        assertEquals("\uE308 MIRACAST", activity._label1.getObject().getText().toString());
        Spanned start = (Spanned) activity._label2.getObject().getText();
        assertEquals("\uE0DD START", start.toString());
        // START carries exactly one underline span, and its first colour span is white.
        assertEquals(1, start.getSpans(0, start.length(), UnderlineSpan.class).length);
        assertEquals(Color.WHITE, start.getSpans(0, start.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("", activity._label3.getObject().getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anotherApplicationLabelFinishesTheActivity() throws Exception {
        // Renaming the app's label to "Other" is enough for main to finish itself at launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.welvato.miracast").applicationInfo.nonLocalizedLabel = "Other";
        assertTrue(Start.launch(null).get().isFinishing());
    }

    @Test
    public void firstLaunchInstallsOneShortcutToMain() throws Exception {
        // Two launches, each a fresh process to Start.launch, still yield one shortcut, so the
        // second launch does not reinstall it.
        Start.launch(null);
        Start.launch(null);
        assertEquals(1, shortcuts().size());
        Intent shortcut = shortcuts().get(0);
        assertEquals("Miracast", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Bitmap icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // The icon is scaled to 48 by 48 pixels, and the shortcut opens the main activity by
        // component.
        assertEquals(48, icon.getWidth());
        assertEquals(48, icon.getHeight());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(new ComponentName("com.welvato.miracast", "com.welvato.miracast.main"), target.getComponent());
    }
}

/*
 * Robolectric tests of the status-bar notification, which is posted or cancelled on pause
 * according to checkbox1 and asks for the notification permission while notifications are off.
 * They also cover the link in an intent's "body" extra, which is opened once at launch or on a new
 * intent. The notification is looked up by its id, 4.
 */
package com.welvato.miracast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 7 (status-bar notification) and 8 (link from a started intent). */
@RunWith(RobolectricTestRunner.class)
public class NotificationLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager keeps posted notifications by id, so getNotification returns null
     * once one is cancelled.
     */
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The notification is decided on pause, so the checkbox is set first. Idling afterwards runs
     * the work that the pause posted.
     */
    private static void pauseWithCheckbox(ActivityController<main> controller, boolean checked) {
        controller.get()._checkbox1.getObject().setChecked(checked);
        controller.pause();
        Start.idle();
    }

    @Test
    public void checkedCheckboxPostsTheNotificationAndUncheckedCancelsIt() throws Exception {
        ActivityController<main> controller = Start.launch(null);
        pauseWithCheckbox(controller, true);
        // Id 4 is posted on channel "default" with the app name, the asserted text and a tap that
        // opens main.
        Notification n = shadowOf(notifications).getNotification(4);
        assertEquals("default", n.getChannelId());
        assertEquals("Miracast", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tap here to set", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(new ComponentName(app, main.class),
                shadowOf(n.contentIntent).getSavedIntent().getComponent());

        // The controller must be resumed again before it can be paused a second time.
        controller.resume();
        pauseWithCheckbox(controller, false);
        assertNull(shadowOf(notifications).getNotification(4));
    }

    @Test
    public void withNotificationsOffThePermissionIsAskedAndItsAnswerDecides() throws Exception {
        // With notifications off, a checked pause asks for POST_NOTIFICATIONS, and only a granted
        // answer posts the notification.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<main> controller = Start.launch(null);
        String[] permission = {Manifest.permission.POST_NOTIFICATIONS};
        pauseWithCheckbox(controller, true);
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(permission[0], asked.requestedPermissions[0]);
        controller.get().onRequestPermissionsResult(asked.requestCode, permission,
                new int[]{PackageManager.PERMISSION_DENIED});
        Start.idle();
        assertNull(shadowOf(notifications).getNotification(4));

        // The second answer reuses the first request's code, so the assertion depends on the
        // answer and not on a new request.
        controller.resume();
        pauseWithCheckbox(controller, true);
        controller.get().onRequestPermissionsResult(asked.requestCode, permission,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Start.idle();
        assertEquals("Tap here to set",
                shadowOf(notifications).getNotification(4).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Delivers the new intent between pause and resume, as Android does for an activity that is
     * already running.
     */
    private void resumeWith(ActivityController<main> controller, String body) {
        controller.pause();
        controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("body", body));
        controller.resume();
        Start.idle();
    }

    @Test
    public void aStartedIntentsBodyLinkOpensOnce() throws Exception {
        // The opened address runs from the scheme to the end of the body, including the space and
        // "b".
        ActivityController<main> controller =
                Start.launch(new Intent(Intent.ACTION_MAIN).putExtra("body", "News: https://example.com/a b"));
        assertEquals("https://example.com/a b", shadowOf(app).getNextStartedActivity().getDataString());
        // A plain pause and resume with the same intent must not open the link a second time.
        controller.pause().resume();
        Start.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        resumeWith(controller, "See http://example.com/b");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/b", browser.getDataString());

        // A body without a link starts nothing.
        resumeWith(controller, "no link here");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

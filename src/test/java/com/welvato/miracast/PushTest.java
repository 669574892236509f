/*
 * Robolectric tests of push handling through the firebasemessaging receiver. Launching subscribes
 * to the "general" topic. A message with a title opens the http or https link found in its body,
 * one without a title opens nothing, and a new token is logged.
 */
package com.welvato.miracast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 12: push messages through the firebasemessaging receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes key and value pairs in turn, so an odd count throws ArrayIndexOutOfBoundsException. It
     * broadcasts the message, idles the looper, and returns the activity it started or null.
     */
    private Intent push(String... data) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        app.sendBroadcast(message);
        Start.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aMessageWithATitleOpensTheLinkInItsBody() throws Exception {
        Start.launch(null);
        assertEquals(Arrays.asList("general"), firebasemessaging.messageWrapper.topics);
        Intent browser = push("title", "News", "body", "Read http://example.com/n");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/n", browser.getDataString());
        assertEquals("https://example.com/s", push("title", "News", "body", "Or https://example.com/s").getDataString());
        // Without a "title" extra, the link in the body is not opened.
        assertNull(push("body", "No title https://example.com/t"));
    }

    @Test
    public void aNewTokenIsLogged() throws Exception {
        Start.launch(null);
        app.sendBroadcast(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t0k3n"));
        Start.idle();
        // The token is logged under B4A as "TokenRefresh: " followed by the token, as an exact
        // match.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("TokenRefresh: t0k3n")));
    }
}

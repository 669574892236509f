/*
 * Receives broadcasts carrying Firebase messages, sets up a process-wide BA context on the first
 * one, and hands each intent to a static message wrapper. onReceive raises receiver_receive, which
 * initializes the wrapper with the "fm" prefix on the first receive and then passes the intent to
 * HandleIntent. The fm_ handlers log message arrivals and token refreshes, and open the first http
 * or https link in a message body in the browser. messageWrapper is created only in
 * _process_globals, so that must run before any receive or topic subscription uses it.
 */
package com.welvato.miracast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.FirebaseNotificationsService;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ReceiverHelper;
import anywheresoftware.b4a.phone.Phone;

public class firebasemessaging extends BroadcastReceiver {
    public static FirebaseNotificationsService.FirebaseMessageWrapper messageWrapper;
    static firebasemessaging mostCurrent;
    public static BA processBA;

    /**
     * Static, so it is true only for the first receive in the process lifetime, not for each
     * receiver instance.
     */
    private static boolean firstTime = true;
    private ReceiverHelper _receiver;
    public Common __c = null;
    public ReceiverHelper receiverHelper = null;
    public main mainModule = null;
    public starter starterModule = null;

    public static Class<?> getObject() {
        return firebasemessaging.class;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mostCurrent = this;
        // processBA is built once per process; later broadcasts reuse it, so global setup and sub
        // loading are skipped.
        if (processBA == null) {
            processBA = new BA(context, null, null, BA.SharedProcessBA.ModuleType.RECEIVER,
                    "com.welvato.miracast.firebasemessaging");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                final Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
        }
        _receiver = new ReceiverHelper(this);
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.welvato.miracast.firebasemessaging",
                    processBA, _receiver, Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Receiver (firebasemessaging) Receive " + (firstTime ? "(first time)" : "") + " ***");
        final IntentWrapper iw = new IntentWrapper();
        iw.setObject(intent);
        // Passes the flag before it is cleared below, so only the first receive initializes the
        // wrapper.
        processBA.raiseEvent(null, "receiver_receive", firstTime, iw);
        firstTime = false;
    }

    public static String _fm_messagearrived(final FirebaseNotificationsService.RemoteMessageWrapper message) throws Exception {
        Common.LogImpl("83342337", "Message arrived", 0);
        Common.LogImpl("83342338", "Message data: " + Common.SmartStringFormatter("", message.GetData().getObject()), 0);
        final String url;
        // Opens the first link found in the message body in the browser.
        if (Common.Not((message.GetData().Get("title") == null))) {
            final String body = BA.ObjectToString(message.GetData().Get("body"));
            if (body.contains("http://")) {
                url = body.substring(body.indexOf("http://"));
                Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(url));
            } else if (body.contains("https://")) {
                url = body.substring(body.indexOf("https://"));
                Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(url));
            }
        }
        return "";
    }

    public static String _fm_tokenrefresh(String token) throws Exception {
        Common.LogImpl("83407873", "TokenRefresh: " + token, 0);
        return "";
    }

    public static String _process_globals() throws Exception {
        messageWrapper = new FirebaseNotificationsService.FirebaseMessageWrapper();
        return "";
    }

    public static String _receiver_receive(boolean firstTime, IntentWrapper intent) throws Exception {
        if (firstTime) {
            // The "fm" prefix routes wrapper events to the _fm_messagearrived and _fm_tokenrefresh
            // methods.
            messageWrapper.Initialize(processBA, "fm");
        }
        messageWrapper.HandleIntent(intent.getObject());
        return "";
    }

    public static String _subscribetotopics() throws Exception {
        // Uses the static wrapper, which stays null until _process_globals has run.
        messageWrapper.SubscribeToTopic("general");
        return "";
    }
}

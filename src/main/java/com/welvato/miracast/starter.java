/*
 * Android service that sets up the process-wide BA on its first creation in a process and then
 * raises service_create. That event runs _service_create, which queues firebasemessaging's
 * SubscribeToTopics.
 */
package com.welvato.miracast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service {
    /**
     * Set to each newly created instance.
     */
    static starter mostCurrent;
    /**
     * Shared by the whole process and null until the first onCreate, so only that first creation
     * builds the BA and runs the process globals.
     */
    public static BA processBA;
    public Common __c = null;
    public main _main = null;
    public firebasemessaging _firebasemessaging = null;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, BA.SharedProcessBA.ModuleType.SERVICE, "com.welvato.miracast.starter");
            processBA.loadHtSubs(this.getClass());
            main.initializeProcessGlobals();
        }
        BA.LogInfo("** Service (starter) Create **");
        // Raised after processBA exists, because _service_create passes processBA to
        // CallSubDelayed.
        processBA.raiseEvent(null, "service_create");
        // The activity that started this service waits for Service_Create before it goes on.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered.
        return null;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _service_create() throws Exception {
        // CallSubDelayed queues the call instead of running it inline, so the subscription happens
        // after onCreate returns.
        Common.CallSubDelayed(processBA, firebasemessaging.getObject(), "SubscribeToTopics");
        return "";
    }
}

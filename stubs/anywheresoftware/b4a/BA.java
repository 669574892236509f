/*
 * Stand-in for the B4A runtime's BA (not served by any registry): a module's subs, its events and the
 * resumable subs that wait for them. Own code, written from the app's callers.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class BA {
    public static Context applicationContext;
    public static String packageName;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;

    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;

    public BA(Context context, BALayout layout, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = layout;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        applicationContext = context.getApplicationContext();
        packageName = applicationContext.getPackageName();
    }

    public BA(Context context, BALayout layout, BA processBA, SharedProcessBA.ModuleType type, String className) {
        this(context, layout, processBA, (String) null, className);
    }

    /** Maps each sub (a static method named _name) to its lower-case name. */
    public void loadHtSubs(Class<?> module) {
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers())) {
                sharedProcessBA.htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Hands the event to the first resumable sub waiting for it (and for this sender, where it gave one),
     * else calls the sub of that name. A sub's exception reaches the caller.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        // allowDuringPause and throwErrorIfMissingSub are ignored in this stub, and a missing sub
        // gives null. B4A can throw for a missing sub, and it skips events while the activity is
        // paused unless allowDuringPause is set.
        event = event.toLowerCase(cul);
        Object[] args = params == null ? new Object[0] : params;
        try {
            for (Waiting w : sharedProcessBA.waiting) {
                if (w.event.equals(event) && (w.sender == null || Objects.equals(w.sender, sender))) {
                    sharedProcessBA.waiting.remove(w);
                    w.sub.resume(w.ba, args);
                    return null;
                }
            }
            Method sub = sharedProcessBA.htSubs.get(event);
            return sub == null ? null : sub.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, true, event, false, params));
    }

    /**
     * container and taskId are ignored in this stub, unlike B4A, which uses them to track the
     * task.
     */
    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissingSub, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    public void waitFor(String event, ResumableSub sub, Object sender) {
        sharedProcessBA.waiting.add(new Waiting(event.toLowerCase(cul), sub, sender, this));
    }

    /** No hooks are registered in this runtime. */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /** Events are not held back while the activity is paused in this runtime, so nothing is kept. */
    public void setActivityPaused(boolean paused) {
    }

    /** No activity-result callbacks are registered in this runtime. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    /** The current activity of this module's process, else null. */
    public Activity currentActivity() {
        BA activityBA = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return activityBA == null ? activity : activityBA.activity;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", String.valueOf(message));
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String NumberToString(int number) {
        return String.valueOf(number);
    }

    /** The index of the first case equal to the value, else -1. */
    public static int switchObjectToInt(Object value, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            if (Objects.equals(value, cases[i])) {
                return i;
            }
        }
        return -1;
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> htSubs = new HashMap<>();
        final ArrayList<Waiting> waiting = new ArrayList<>();
        public Exception lastException;

        public enum ModuleType {
            SERVICE, RECEIVER
        }
    }

    public abstract static class ResumableSub {
        public int state;
        /** The BA on which a caller waits for this sub to complete. */
        public BA waitForBA;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    static class Waiting {
        final String event;
        final ResumableSub sub;
        final Object sender;
        final BA ba;

        Waiting(String event, ResumableSub sub, Object sender, BA ba) {
            this.event = event;
            this.sub = sub;
            this.sender = sender;
            this.ba = ba;
        }
    }
}

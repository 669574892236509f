/* Stand-in for the B4A runtime's Common keywords that the app calls. */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static float Density = 1;
    public static final Object Null = null;

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    /**
     * The id and color are ignored in this stub, unlike B4A, which shows the message in that color
     * in its logs.
     */
    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", String.valueOf(message));
    }

    /**
     * The format is ignored in this stub, unlike B4A, which formats the value by it, such as a
     * number or date format.
     */
    public static String SmartStringFormatter(String format, Object value) {
        return BA.ObjectToString(value);
    }

    /** Starts the intent from the current activity, else from the application as a new task. */
    public static void StartActivity(BA ba, Object intent) {
        Intent i = (Intent) intent;
        Activity activity = ba.currentActivity();
        if (activity == null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BA.applicationContext.startActivity(i);
        } else {
            activity.startActivity(i);
        }
    }

    /**
     * Calls the module's sub later. A receiver module that has not run yet is first started as Android
     * would start it, with a broadcast delivered to it.
     */
    public static void CallSubDelayed(BA ba, Object module, String sub) {
        BA.handler.post(() -> {
            try {
                Class<?> c = (Class<?>) module;
                if (c.getField("processBA").get(null) == null) {
                    Context context = BA.applicationContext;
                    ((android.content.BroadcastReceiver) c.getDeclaredConstructor().newInstance())
                            .onReceive(context, new Intent(context, c));
                }
                ((BA) c.getField("processBA").get(null)).raiseEvent(null, sub);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Makes the resumable sub wait for the event (from that sender, when one is given). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        if (sender instanceof AbsObjectWrapper) {
            sender = ((AbsObjectWrapper<?>) sender).getObject();
        }
        if (sender instanceof BA.ResumableSub) {
            ((BA.ResumableSub) sender).waitForBA = ba;
        }
        ba.waitFor(event, sub, sender);
    }

    /** Raises, later, the "complete" event of the sub, with the sub as sender, where its caller waits. */
    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
        BA.handler.post(() -> {
            if (sub.waitForBA != null) {
                sub.waitForBA.raiseEvent(sub, "complete", value);
            }
        });
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getHeight());
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String name) throws Exception {
        try (InputStream in = File.OpenInput(dir, name)) {
            return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), BitmapFactory.decodeStream(in));
        }
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapResize(String dir, String name, int width, int height,
            boolean keepAspectRatio) throws Exception {
        Bitmap b = LoadBitmap(dir, name).getObject();
        if (keepAspectRatio) {
            float scale = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
            width = Math.round(b.getWidth() * scale);
            height = Math.round(b.getHeight() * scale);
        }
        return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                Bitmap.createScaledBitmap(b, width, height, true));
    }

    public static Exception LastException(BA ba) {
        return ba.sharedProcessBA.lastException;
    }

    /**
     * Shows a dialog with the buttons whose text is not empty; a press raises msgbox_result with the
     * answer, the dialog being the sender.
     */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setMessage(message).setTitle(title)
                .setCancelable(cancelable);
        AlertDialog[] dialog = new AlertDialog[1];
        android.content.DialogInterface.OnClickListener pressed = (d, which) ->
                ba.raiseEvent(dialog[0], "msgbox_result", which);
        if (!positive.isEmpty()) {
            b.setPositiveButton(positive, pressed);
        }
        if (!cancel.isEmpty()) {
            b.setNeutralButton(cancel, pressed);
        }
        if (!negative.isEmpty()) {
            b.setNegativeButton(negative, pressed);
        }
        if (icon.IsInitialized()) {
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon.getObject()));
        }
        dialog[0] = b.show();
        return dialog[0];
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}

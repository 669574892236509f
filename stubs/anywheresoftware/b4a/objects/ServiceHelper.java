/* Stand-in for the B4A runtime's ServiceHelper: the starter service runs before the first activity goes on. */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<>();

        /**
         * True when the starter service has been created; else starts it, and the waiting runnable runs
         * once its Service_Create has run.
         */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean unused) {
            try {
                Class<?> starter = Class.forName(BA.packageName + ".starter");
                if (starter.getField("processBA").get(null) != null) {
                    return true;
                }
                waiting.add(waitForLayout);
                activity.startService(new Intent(activity, starter));
                return false;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }

        /** Called by the starter service when its Service_Create has run. */
        public static void runWaitForLayouts() {
            for (Runnable r : waiting) {
                BA.handler.post(r);
            }
            waiting.clear();
        }
    }
}

/* Stand-in for the B4A runtime's RuntimePermissions. */
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /**
     * A permission already held is answered at once (posted) through activity_permissionresult; else the
     * current activity asks Android, whose answer the activity raises.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, true);
        } else {
            ba.currentActivity().requestPermissions(new String[]{permission}, 1);
        }
    }
}

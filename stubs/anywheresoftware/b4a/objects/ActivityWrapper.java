/* Stand-in for the B4A runtime's ActivityWrapper: the activity's BALayout, its layouts and its views. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends AbsObjectWrapper<BALayout> {
    private BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        reinitializeForShell(ba, eventName);
    }

    public void reinitializeForShell(BA ba, String eventName) {
        this.ba = ba;
        setObject(ba.vg);
    }

    /**
     * Inflates res/layout/name.xml into the activity, puts each view with an id into the module's field
     * _id where there is one, and makes a click on it raise id_click.
     */
    @SuppressWarnings("unchecked")
    public void LoadLayout(String name, BA ba) throws Exception {
        Context c = ba.context;
        BALayout layout = getObject();
        int first = layout.getChildCount();
        LayoutInflater.from(c).inflate(c.getResources().getIdentifier(name, "layout", BA.packageName), layout, true);
        for (int i = first; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view.getId() == View.NO_ID) {
                continue;
            }
            String id = c.getResources().getResourceEntryName(view.getId());
            try {
                Field field = ba.activity.getClass().getField("_" + id);
                if (field.get(ba.activity) == null) {
                    field.set(ba.activity, field.getType().getDeclaredConstructor().newInstance());
                }
                ((AbsObjectWrapper<View>) field.get(ba.activity)).setObject(view);
            } catch (NoSuchFieldException e) {
                // a view that the module does not bind
            }
            ViewWrapper.hookClick(ba, view, id);
        }
    }

    public void AddView(View view, int left, int top, int width, int height) {
        BALayout.addView(getObject(), view, left, top, width, height);
    }

    public void Finish() {
        ba.activity.finish();
    }

    public IntentWrapper GetStartingIntent() {
        return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), ba.activity.getIntent());
    }
}

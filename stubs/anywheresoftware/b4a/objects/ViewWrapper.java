/* Stand-in for the B4A runtime's ViewWrapper: a view, its click event and its place in a BALayout. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    protected abstract T newView(Context context);

    /**
     * Only the click event is hooked here; the B4A runtime also raises eventName_longclick where
     * the module has that sub.
     */
    public void Initialize(BA ba, String eventName) {
        setObject(newView(ba.context));
        hookClick(ba, getObject(), eventName);
    }

    /** Makes a click on the view raise eventName_click where the module has that sub. */
    public static void hookClick(BA ba, View view, String eventName) {
        if (ba.subExists(eventName + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, eventName + "_click"));
        }
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setTop(int top) {
        ((AbsoluteLayout.LayoutParams) getObject().getLayoutParams()).y = top;
        getObject().requestLayout();
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setPadding(int[] padding) {
        getObject().setPadding(padding[0], padding[1], padding[2], padding[3]);
    }
}

/* Stand-in for the B4A runtime's BALayout: the activity's content view, placing each child at left, top, width and height. */
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.keywords.Common;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
    public BALayout(Context context) {
        super(context);
    }

    public static void setDeviceScale(float scale) {
        Common.Density = scale;
    }

    /** Adds the view to a BALayout at the given place, or with those margins to another view group. */
    public static void addView(ViewGroup parent, View view, int left, int top, int width, int height) {
        if (parent instanceof AbsoluteLayout) {
            parent.addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
        } else {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
            params.setMargins(left, top, 0, 0);
            parent.addView(view, params);
        }
    }
}

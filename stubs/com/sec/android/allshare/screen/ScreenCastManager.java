/* Stand-in for Samsung's AllShare screen-cast manager (a device service that is not here). */
package com.sec.android.allshare.screen;

import android.util.Log;

public class ScreenCastManager {
    /** How many times the manager's UI was activated. */
    public int activations;

    public interface IScreenCastEventListener {
    }

    /** No screen-cast events happen here, so the listener is never called. */
    public void setScreenCastEventListener(IScreenCastEventListener listener) {
    }

    public void activateManagerUI() {
        activations++;
        Log.i("AllShare", "Screen-cast manager UI activated");
    }
}

/*
 * Stand-in for Samsung's AllShare screen-cast service (a device service that is not here): connecting
 * hands the listener a provider later, as the service would.
 */
package com.sec.android.allshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sec.android.allshare.screen.ScreenCastManager;

public class ServiceConnector {
    public enum ServiceState {
        ENABLED
    }

    public interface IServiceConnectEventListener {
        void onCreated(ServiceProvider provider, ServiceState state);

        void onDeleted(ServiceProvider provider);
    }

    /** Connects to the service; the listener's onCreated follows. */
    public static void createServiceProvider(Context context, IServiceConnectEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onCreated(new ServiceProvider(), ServiceState.ENABLED));
    }

    public static class ServiceProvider {
        private final ScreenCastManager screenCastManager = new ScreenCastManager();

        public ScreenCastManager getScreenCastManager() {
            return screenCastManager;
        }
    }
}

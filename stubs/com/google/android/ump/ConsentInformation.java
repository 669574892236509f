/*
 * Stand-in for Google's User Messaging Platform (consent): there is no consent service here. Consent starts
 * unknown; an update answers "not required" unless a test's own call sets required, when a form is
 * available and showing it gives "obtained". The status is kept in the app's preferences.
 */
package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class ConsentInformation {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;
    /** Set only by a test's own call: consent is then required. */
    public static boolean required;

    private final SharedPreferences prefs;

    public ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs.getInt("status", UNKNOWN);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == REQUIRED;
    }

    private void later(int status, Consumer<Boolean> done) {
        new Handler(Looper.getMainLooper()).post(() -> {
            prefs.edit().putInt("status", status).apply();
            done.accept(true);
        });
    }

    /** Asks the service for the consent status (later); the callback gets whether that succeeded. */
    public void requestConsentInfoUpdate(boolean tagForUnderAgeOfConsent, Consumer<Boolean> done) {
        later(!required ? NOT_REQUIRED : getConsentStatus() == OBTAINED ? OBTAINED : REQUIRED, done);
    }

    /** Shows the consent form; the user gives consent. */
    public void showConsentForm(Consumer<Boolean> done) {
        later(OBTAINED, done);
    }
}

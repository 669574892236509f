package com.welvato.miracast;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as its host: does Android's part (a new process, the launcher's intent,
 * the started starter service, the main looper), prints the screen and the app's log, and writes the screen
 * to target/screen.png. Run with `mvn -q test -Dtest=Start`; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Launches main in a new process, as the launcher does, and runs what the main looper has. */
    static ActivityController<main> launch(Intent intent) throws Exception {
        // Clearing these statics makes each launch look like a fresh process, so process globals
        // and the starter's setup run again.
        main.processBA = null;
        main.isFirst = true;
        starter.processBA = null;
        firebasemessaging.processBA = null;
        set(main.class, "processGlobalsRun", false);
        set(firebasemessaging.class, "firstTime", true);
        ActivityController<main> controller = Robolectric.buildActivity(main.class, intent).setup();
        // The launch only records the starter's start, so it is taken from there and run here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(starter.class, service).create().startCommand(0, 0);
        idle();
        return controller;
    }

    static void idle() {
        // Runs what falls due within 100 ms of the paused clock; anything posted for later stays
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void set(Class<?> module, String name, boolean value) throws Exception {
        Field field = module.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    private static void print(View view, String indent) {
        // Views with no id print without a name.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        main activity = launch(new Intent(Intent.ACTION_MAIN)).get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("--- screen ---");
        print(activity.layout, "");
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must exist there or the stream
        // fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- written: target/screen.png ---");
    }
}

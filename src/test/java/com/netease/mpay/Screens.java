package com.netease.mpay;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The UI steps the mpay tests share: opening a started screen, clicking, finding views and texts. */
public final class Screens {

    /** Opens the screen the intent starts. */
    public static Activity open(Intent intent) throws Exception {
        // The screen class is taken from the intent's component; an intent without one throws
        // here.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Drains the main looper so the work the screen posted while starting has run.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Clicks 3 s after the last step, past the click guard. */
    public static void click(View view) {
        // The shadow clock only moves forward, so every click lands 3 s after the one before.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True if the view or one under it shows exactly the text. */
    public static boolean findText(View view, String text) {
        // Only a whole, exact match counts; the search goes depth first through the children.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier gives 0 for an unknown name.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    public static <T extends View> T view(Activity activity, String name) {
        T view = activity.findViewById(id(name));
        // An unknown id leaves the view null, and the failure message names it.
        assertNotNull(name, view);
        return view;
    }

    public static String string(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // An unknown string name gives id 0, and getString then throws.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // a time limit, not a count of rounds: on a slow, busy machine the answers take longer
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives background threads time to answer between drains.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private Screens() {
    }
}

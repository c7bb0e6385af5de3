/*
 * Starts the mpay service and the eplay servers on ports taken from the app's string resources,
 * then launches StartActivity. Each activity that a screen starts is built from its intent in
 * turn, and the main looper is idled 2 s per screen. This stops once a screen starts nothing
 * further. The last screen is the one printed and drawn, and the mpay service is stopped at the
 * end.
 */
package com.netease.tmllk.netease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host (README: "Start the app"): launches the start
 * activity, idles its looper, prints the texts of the screen on top and saves a screenshot
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        // the stand-in mpay service, on the port of the settings' service address
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The address is looked up by resource name; URI.getPort gives -1 when the address has no
        // explicit port.
        String mpayUrl = app.getString(app.getResources().getIdentifier("settings_mpay_service_url", "string", app.getPackageName()));
        com.netease.mpay.service.MpayService mpayService = new com.netease.mpay.service.MpayService(java.net.URI.create(mpayUrl).getPort()).start();
        // the stand-in eplay gateway, resource server and server list, on the settings' ports
        com.netease.eplay.stub.EplayStandIns.start(app);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Two seconds of idling let the start screen's posted work run, which may start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Activity top = start;
        // The shadow hands back each recorded start once and gives null when there is none, which
        // ends the loop.
        android.content.Intent next = shadowOf(start).getNextStartedActivity();
        while (next != null) {
            // Builds the named class with the received intent, so its extras reach the new screen;
            // asSubclass throws if the class is not an Activity.
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            next = shadowOf(top).getNextStartedActivity();
        }
        View root = top.getWindow().getDecorView();
        System.out.println("== screen: " + top.getClass().getName());
        printTexts(root);
        // Measured and laid out at exactly 480 by 800 pixels, so the drawing fills the bitmap of
        // the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so target/ is resolved against the working directory; mkdirs creates it
        // if it is missing.
        File out = new File("target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
        mpayService.stop();
    }

    /**
     * Walks the view tree depth-first, printing non-empty TextView texts, including those of
     * TextView subclasses such as buttons. A view that is not VISIBLE is skipped together with all
     * of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

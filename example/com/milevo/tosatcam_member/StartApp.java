/*
 * Walks the app in Robolectric screen by screen and saves a PNG of each one. start() resolves the
 * launcher intent and builds each activity. It then settles the main looper over and over,
 * capturing any newly shown dialog, until the activity starts another one or its time runs out. A
 * started intent becomes the next screen, so the walk follows navigation forward. The shot counter
 * is shared by every capture, so file names sort in the order the images were taken. The StandIns
 * servers are started before the first activity and stopped after the walk.
 */
package com.milevo.tosatcam_member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the stand-in servers on this machine,
 * launches the manifest's launcher activity in Robolectric, follows the screens it opens and writes
 * a PNG of each under target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Relative to the working directory; start() creates it before any write.
     */
    private final File dir = new File("target/screens");
    /**
     * Pre-incremented in write(), so the first file is numbered 01 and a skipped zero-size view
     * uses no number.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StandIns.start();
        dir.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            System.out.println("The manifest names no launcher activity yet.");
            return;
        }
        Dialog lastDialog = null;
        // At most ten screens: if each screen starts another activity without end, the walk still
        // stops after the tenth.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the decor view is
            // attached before any capture.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the inner loop waits for a start request that comes from this activity.
            intent = null;
            // Up to 50 rounds of settle(), each sleeping about half a second, so one screen waits
            // at most about 25 seconds for navigation.
            for (int tick = 0; tick < 50 && intent == null; tick++) {
                settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // lastDialog keeps the same dialog from being captured again on every tick, and it
                // carries over from screen to screen.
                if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                    lastDialog = dialog;
                    write(type.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                }
                // Takes the next started intent from the shadow; a non-null one ends the polling
                // for this screen.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Taken after polling, so the image shows the activity as it was when it navigated or
            // when the ticks ran out.
            write(type.getSimpleName(), activity.getWindow().getDecorView());
            // An intent with no component can't be built as an activity class, so it ends the
            // walk.
            if (intent != null && intent.getComponent() == null) intent = null;
        }
        StandIns.stop();
    }

    /** Runs the main looper while the app's background work (network) completes. */
    private void settle() throws InterruptedException {
        // Ten rounds move the looper clock 500 ms in all, with real sleeps in between so
        // background threads can post their results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void write(String name, View view) throws Exception {
        // A view never laid out has zero size, and createBitmap would throw on it.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third capture, taken of a MainActivity dialog, is named
        // 03-MainActivity-dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}

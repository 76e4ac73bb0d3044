/*
 * Runs Launcher once so a person can watch it, checking nothing. The content server serves
 * stubs/server/data, and the launcher gets -Dwait ms to load (20000 by default). Then each key in
 * -Dkeys is pressed, followed by one second of looper time. Started intents are printed as they
 * are drained. The last one started by the keys is built and brought up if it names an activity
 * under the app's package prefix, so the screenshot shows it. The visible texts of the top window
 * and of a showing latest dialog are printed, and the window is drawn into target/launcher.png.
 */
package com.garveren.mylauncher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveren.stubs.contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start (not a test; run it with `mvn -q test -Dtest=StartLauncher`): starts the
 * content server stand-in, launches Launcher from its HOME intent as Android would, lets it load
 * its data, presses the keys named in -Dkeys (KeyEvent names without KEYCODE_, comma separated),
 * prints the texts on screen and saves a screenshot of the window to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // Started before the activity so startup requests find it; the finally block stops it even
        // when a later step throws.
        ContentServer server = ContentServer.start(18080, new File("stubs/server/data"));
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            Activity launcher = Robolectric.buildActivity(Launcher.class, intent).setup().get();
            // Integer.getInteger reads the wait system property and falls back to 20000 ms when it
            // is unset or not a number.
            LauncherTest.run(Integer.getInteger("wait", 20000));
            // Intents started while loading are drained here, so the later loop sees only those
            // caused by the keys.
            for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + i);
            }
            // An unset keys property splits into one empty entry, which the next line skips.
            for (String key : System.getProperty("keys", "").split(",")) {
                if (key.trim().isEmpty()) continue;
                // Names are trimmed and prefixed, so DPAD_RIGHT becomes KEYCODE_DPAD_RIGHT.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
                launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                LauncherTest.run(1000);
                System.out.println("pressed " + key.trim());
            }
            // Robolectric starts no activity by itself: one that the keys started is brought up here.
            Activity top = launcher;
            Intent started = null;
            // Every intent is printed, and started ends up holding the last one.
            for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; started = i) {
                System.out.println("started: " + i);
            }
            if (started != null) {
                // Only classes under the app's package prefix are built. An intent without a
                // component, such as one for a web address, or one naming another app leaves the
                // launcher on top.
                if (started.getComponent() != null && started.getComponent().getClassName().startsWith("com.garveren.")) {
                    Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    // Built from the started intent so the screen receives the same action, data
                    // and extras it was started with.
                    top = Robolectric.buildActivity(screen, started).setup().get();
                    LauncherTest.run(3000);
                }
            }
            View window = top.getWindow().getDecorView();
            System.out.println("screen of " + top.getClass().getSimpleName() + ":");
            printTexts(window);
            // Only the latest dialog is printed, and only while it is showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                printTexts(dialog.getWindow().getDecorView());
            }
            // The size comes from the laid-out decor view, 1280 by 720 dp at mdpi, one pixel per
            // dp. The NATIVE graphics mode set on the class makes draw produce real pixels, and a
            // zero size would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Relative to the working directory; FileOutputStream fails if the target folder does
            // not exist.
            File png = new File("target/launcher.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that prints non-empty texts indented by two spaces; a view that is not
     * VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

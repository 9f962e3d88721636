/*
 * Starts the app at its splash screen and follows each activity it starts, one at a time. Each
 * screen is drawn with native graphics into a bitmap and saved as target/screenN-Name.png. The
 * main looper then runs for 3 seconds, and the next screen comes from the intent the current one
 * started. The loop stops when no screen was started or the intent has no component. The test
 * asserts nothing and only prints each step.
 */
package com.tutk.kalay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: runs the app from its launcher, lets its timer run, follows each
 * screen it starts and saves a PNG of each one under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        for (int i = 1; next != null && next.getComponent() != null; i++) {
            // The class is loaded by its name in the intent; asSubclass throws if it is not an
            // Activity.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View v = screen.getWindow().getDecorView();
            // Bitmap.createBitmap throws if the decor view has a width or height of 0.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream("target/screen" + i + "-" + screen.getClass().getSimpleName() + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Three seconds of looper time lets delayed starts, such as the splash's timer, fire
            // before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = shadowOf(screen).getNextStartedActivity();
            System.out.println("screen " + i + ": " + screen.getClass().getSimpleName() + " -> " + next);
        }
    }
}

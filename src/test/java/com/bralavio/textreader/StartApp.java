/*
 * Renders MainActivity's first screen to target/screen.png. It builds the activity as a launch
 * would and idles the main looper so the fragment commit runs. It then draws the decor view into a
 * bitmap the size of the window, lets two seconds of looper time pass, draws again and saves the
 * bitmap as a PNG.
 */
package com.bralavio.textreader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, under Robolectric (its host), and writes a picture of its
 * window to target/screen.png. Not a test: run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The size comes from the decor view after layout; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The first frame starts the slide-in animations; draw again once they have ended.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

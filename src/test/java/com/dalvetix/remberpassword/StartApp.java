/*
 * Starts the app from SplashActivity and builds, in turn, each screen the current one starts,
 * printing each screen's name. It then idles the main looper so the last screen is laid out, draws
 * its window into a bitmap and writes it as a PNG. It does not extend AppTest and is not a check:
 * it asserts nothing and is run on its own to look at the screen reached. Native graphics mode
 * makes the drawing produce real pixels.
 */
package com.dalvetix.remberpassword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalvetix.remberpassword.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as its users do, from the launcher's SplashActivity, follows every screen it
 * opens, prints each one and writes a PNG of the screen reached (target/screen.png).
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        Intent next;
        // The loop ends at the first screen that starts no other, and that screen is the one
        // drawn.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Each screen is built with the intent that started it, so its extras are read as in
            // the running app.
            activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("screen: " + screen.getSimpleName());
        }
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done during setup and idle. createBitmap
        // throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect, and the stream is closed by
            // the try block.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }
}

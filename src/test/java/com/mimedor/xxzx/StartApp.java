/*
 * Runs the app once against the server StandIn starts: it signs a number in, builds MainActivity
 * through Robolectric with native graphics and gives it about three seconds. It then prints every
 * shown, non-empty text and saves the drawn window as target/screen.png. StandIn.stop sits in a
 * finally block, so the server goes down even when a step throws.
 */
package com.mimedor.xxzx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimedor.xxzx.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server, signs in through it, opens the launcher
 * activity through App, prints the visible texts and writes target/screen.png. Not part of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.start();
        try {
            StandIn.signIn("13800000000");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The await condition turns true only after this deadline, 3000 ms from now, so the
            // run is held for about three seconds before the screen is read.
            long end = System.currentTimeMillis() + 3000;
            StandIn.await(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The bitmap takes the decor view's laid-out width and height, and Bitmap.createBitmap
            // rejects a zero size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            StandIn.stop();
        }
    }

    /**
     * This is a depth-first walk. isShown is false when the view or any ancestor is not visible,
     * so returning here skips whole hidden subtrees.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs the app as a launcher start would: MainActivity is built, and if it finishes at once and
 * starts another screen, that screen is built from its intent instead. After the main looper is
 * idled, printTexts walks the visible view tree and prints each non-empty text. The decor view is
 * then drawn into a bitmap and saved as a PNG.
 */
package com.sydetro.sistersbl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import salonserver.SalonServer;

/**
 * The start command (`mvn test -Dtest=StartApp`): runs the app in Robolectric as a user starts it from the launcher,
 * prints the text of the screen that opens and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any activity is built.
        SalonServer.start();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed: the screen MainActivity starts when it finishes itself, built
        // with that intent.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // Runs pending main-thread work so the screen's posted updates are in place before reading
        // and drawing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, where the xhdpi qualifier in @Config gives 2 pixels
        // per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void printTexts(View view) {
        // A hidden view's children are skipped along with it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so texts print in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

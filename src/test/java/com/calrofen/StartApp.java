/*
 * Everything runs in one test method under native graphics mode, so views really render into
 * bitmaps. The splash's started Intent is replayed into a second activity build; a polling loop
 * then advances the main looper until both the video and banner titles exist or 20 s pass, and it
 * carries on either way, so files and texts are written even when the data never arrives.
 */
package com.calrofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrofen.cmn.http.RequestEncoder;
import com.calrofen.customer.index.MainActivity;
import com.calrofen.customer.index.SplashActivity;
import com.jfxt.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays Android's part under Robolectric. Launches SplashActivity, lets its 1.5 s pass,
 * launches the MainActivity it started, waits for the home tab's answers from the API server named
 * by -Dapi.url, then writes target/start-screen.png and prints the texts the screen shows.
 * Run only by the README's start command (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Dapi.url the app's own base URL stays in force.
        RequestEncoder.BASE_URL = System.getProperty("api.url", RequestEncoder.BASE_URL);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper's clock rather than waiting, so the splash's delayed step runs at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        // Robolectric records started activities instead of launching them, so the Intent is taken
        // and built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (screen.findViewById(R.id.id_video_item_title) == null
                || screen.findViewById(R.id.id_banner_title) == null)) {
            // The sleep gives background threads real time for the network; idle then runs what
            // they posted to the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 10; i++) { // let the images arrive
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        draw(screen, "target/start-screen.png");
        System.out.println("== screen texts ==");
        printTexts(screen);
        // A dialog the app showed during start, if still open, is captured as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            draw(dialog.getWindow().getDecorView(), "target/start-dialog.png");
            System.out.println("== dialog texts ==");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void draw(View view, String file) throws Exception {
        // The view must be laid out already: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Non-empty texts print in depth-first tree order.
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

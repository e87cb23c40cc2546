package com.calrofen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calrofen.cmn.http.RequestEncoder;
import com.calrofen.customer.app.DeviceInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against the API stand-in, started once in-process on a free
 * port. DeviceInfo, which keeps the first Context, and its did file are cleared before each test,
 * as on a fresh install, so that no test depends on another one's order.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;
    protected static String host;

    @Before
    public void pointAppAtServer() throws Exception {
        // Static, so the server starts once per JVM and is shared. Port 0 lets the system pick a
        // free port, and start returns the one it got.
        if (server == null) {
            server = new ApiServer(Paths.get("stubs/server/data.txt"));
            host = "http://localhost:" + server.start(0);
        }
        // Reset before every test because tests such as ApiRequestTest point BASE_URL at a closed
        // port.
        RequestEncoder.BASE_URL = host + "/app/index.php/";
        // Cleared so the next use builds a new DeviceInfo with this test's Context.
        clearSingleton(DeviceInfo.class);
        // Read as a static field through get(null).
        Field configDir = DeviceInfo.class.getDeclaredField("configDir");
        configDir.setAccessible(true);
        // Deleting a file that is already absent just returns false.
        new File(configDir.get(null) + "config").delete();
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        // The class must declare a static field named instance; setting it to null forces it to be
        // rebuilt.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the app's threads and the main looper run until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time because the app's background threads run in real time,
        // not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep lets background threads progress; idle then runs whatever they posted to
            // the paused main looper.
            Thread.sleep(20);
            idle(20);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Pulls the view down by 400 px and lets go, as a finger would. */
    protected static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves in 20 px steps from y 30 to 410, with event times rising by y ms, after the
        // down at y 10.
        for (int y = 30; y <= 410; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, 410, 0));
        // Gives the refresh and anything it posted a second of looper time.
        idle(1000);
    }

    /** Takes the device off the network; the returned task puts it back on. */
    protected static Runnable goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before clearing, so the returned task restores the same network.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        return () -> shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** A direct call to the API stand-in, as the server's own client would make it. */
    protected static String api(String query) throws Exception {
        // The query is appended after "?" to BASE_URL, so it reaches the same server the app uses.
        try (InputStream in = new URL(RequestEncoder.BASE_URL + "?" + query).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}

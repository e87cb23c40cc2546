/*
 * Checks the start-up flow. The splash opens MainActivity once, somewhere between 1.4 s and 1.6 s,
 * and a pause and resume before then does not open it a second time. On both the splash and the
 * main screen, a first back press shows a hint and a second press within two seconds finishes the
 * screen. A second press 2.1 s later only hints again.
 */
package com.calrofen.customer.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrofen.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensMainScreenAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started at 1400 ms, but something is by 1600 ms, so the delay lies between
        // the two.
        idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingAndReturningBeforeTheDelayOpensTheMainScreenOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
        // Pausing and resuming at 1000 ms must still give exactly one start: one by 2600 ms, and
        // none in the second after that.
        controller.pause().resume();
        idle(1600);
        assertEquals(MainActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        idle(1000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void backOnceHintsAndBackTwiceWithinTwoSecondsLeaves() {
        assertBackTwiceLeaves(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertBackTwiceLeaves(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private void assertBackTwiceLeaves(Activity activity) {
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 1.2 s is inside the two-second window, so the second press finishes the screen.
        idle(1200);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHintWindowClosesAfterTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // 2.1 s is past the window, so this press only shows the hint again.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }
}

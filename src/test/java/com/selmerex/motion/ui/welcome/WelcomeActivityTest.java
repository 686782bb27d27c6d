/*
 * Checks where the splash screen leads. While no user name is stored it opens the guide, once a
 * name is stored it opens the main screen, and when it is not the task root it only finishes.
 * splash() runs the paused clock 1.9 s to show that nothing starts early, then 0.1 s more to reach
 * the 2 s point.
 */
package com.selmerex.motion.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selmerex.motion.MainActivity;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashOpensTheGuideUntilANameIsStoredThenTheMainScreen() {
        TestStore.resetUser();
        SPUtil.removeKey("first"); // a fresh install (SPUtil's preferences outlive a test)
        assertEquals(GuideActivity.class.getName(), splash(true));
        // After the first splash the "first" flag must read false, even with true as the default.
        assertFalse(SPUtil.getBoolean("first", true));
        // the guide was left before its end: no name, so it opens again
        assertEquals(GuideActivity.class.getName(), splash(true));
        TestStore.storeUser("Ann", "19900315");
        assertEquals(MainActivity.class.getName(), splash(true));
        // started again on top of the running task, it only closes
        assertNull(splash(false));
    }

    /** Starts the splash and returns the screen it opens after its 2 s. */
    private static String splash(boolean taskRoot) {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class);
        // The task-root flag is set on the shadow before setup(), so onCreate already sees it.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        WelcomeActivity welcome = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // When it is not the task root, the splash must already be finishing during setup, before
        // the 2 s pass.
        assertEquals(!taskRoot, welcome.isFinishing());
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // null means the splash finished without starting another screen.
        return next == null ? null : next.getComponent().getClassName();
    }
}

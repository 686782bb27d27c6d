/*
 * Drives the app from launch, the way a launcher would, and reports the screen it reaches.
 * launch() starts the splash as the task root, lets its 2-second delay pass and builds whatever
 * activity the splash's intent names. With the start.user property set, the guide is filled in and
 * clicked through, the User singleton is reset and reloaded from the store, and the app is
 * launched again. The final screen's visible texts, any dialog still showing over it, and a PNG of
 * its decor view are written out.
 */
package com.selmerex.motion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selmerex.motion.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (not a test: Surefire's default names leave it out). It starts the app as a
 * launcher does and shows where it lands:
 * <pre>mvn -B -ntp test -Dtest=StartApp                   (a fresh install: the guide)
 * mvn -B -ntp test -Dtest=StartApp -Dstart.user=Ann   (the guide is walked with that name, and
 *                                                      the app started again: the main screen)</pre>
 * It prints the screen's class and texts and saves its picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty default skips the guide, so a fresh install stays on whichever screen the
        // splash opens.
        String name = System.getProperty("start.user", "");
        Activity screen = launch();
        if (!name.isEmpty()) {
            // A new user goes through the guide: the name, then "next" over every page.
            ((EditText) screen.findViewById(R.id.et_nickname)).setText(name);
            // Five clicks on "next" walk the guide's pages. The 100 ms idle before each click lets
            // the previous page's transition finish first.
            for (int page = 0; page < 5; page++) {
                idle();
                screen.findViewById(R.id.btn_next).performClick();
            }
            idle();
            System.out.println("The guide stored " + name + " and opened "
                    + shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // The app starts again and loads what is stored.
            TestStore.resetUser();
            MyApplication.getInstance().getUser_2();
            MyApplication.getInstance().getDeviceInfo();
            screen = launch();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        // The latest dialog may already be dismissed, which is why it is printed only while it is
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Over it, a dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        View decor = screen.getWindow().getDecorView();
        // The decor view is laid out to the configured qualifiers, 360x640 dp at xhdpi (twice
        // mdpi), which gives a 720x1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The buildDir property sets the output folder and defaults to target. mkdirs creates the
        // folder when it is missing.
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }

    /** The launcher starts the splash as the task root; 2 s later it opens the next screen. */
    private static Activity launch() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class);
        // This must be set before setup, so the splash already counts as the task root during its
        // creation.
        shadowOf(controller.get()).setIsTaskRoot(true);
        controller.setup();
        // 2100 ms runs the splash's 2-second delay plus a margin, so the next activity has been
        // started by the time it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("The splash opened " + next.getComponent().getClassName());
        // The next activity is built from the class named in the splash's intent, with that intent
        // passed along so it gets the same extras.
        Activity activity = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Unlike idle(), this advances the clock 100 ms, so short delayed posts such as animations
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect returns false when the view is clipped entirely away, which leaves
        // out pages the pager has laid out off the screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return; // hidden, or off the screen (the pager's neighbouring pages)
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A hint is printed only when the field is empty, because that is when it is visible.
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println("  " + (text.length() > 0 ? text.getText() : "[hint] " + text.getHint()));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Drives the profile editor through Robolectric against a user that TestStore writes before each
 * test. Each check covers both the labels on screen and the values reaching the User singleton and
 * the greenDAO store. A picker row opens a dialog of WheelView columns; the tests set wheel items
 * directly, press finish or cancel, then idle the main looper so posted updates land. The nickname
 * is edited in a second activity that this screen starts. The photo test fakes the camera and
 * gallery results, including one that arrives after the screen is rebuilt.
 */
package com.selmerex.motion.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.UserInfo;
import com.selmerex.motion.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MeUserInfoActivityTest {

    /**
     * The row stored for Ann; its id is how stored() reloads the persisted copy.
     */
    private UserInfo info;
    /**
     * The controller is kept so tests can pause, resume or recreate this same activity.
     */
    private ActivityController<MeUserInfoActivity> controller;
    private MeUserInfoActivity activity;

    @Before
    public void setUp() {
        info = TestStore.storeUser("Ann", "19900315");
        controller = Robolectric.buildActivity(MeUserInfoActivity.class).setup();
        activity = controller.get();
        // Lets anything the activity posted during setup run before a test reads its views.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a picker by its row and returns its dialog. */
    private Dialog open(int row) {
        activity.findViewById(row).performClick();
        // Expects the click to show the dialog at once; getLatestDialog returns whichever dialog
        // was shown last, so each open replaces the earlier reference.
        return ShadowDialog.getLatestDialog();
    }

    private static void wheel(Dialog picker, int id, int item) {
        ((WheelView) picker.findViewById(id)).setCurrentItem(item);
    }

    private UserInfo stored() {
        // Clearing greenDAO's cached entities makes load read the database row instead of handing
        // back the object the activity changed in memory. The assertion then sees what was really
        // persisted.
        TestStore.session().getUserInfoDao().detachAll();
        return TestStore.session().getUserInfoDao().load(info.getId());
    }

    @Test
    public void showsTheProfileAndTheSexPickerStoresTheChoice() {
        assertEquals("Ann", text(R.id.tv_info_name));
        // The user was stored with only a name and a birth date, so sex, height and weight show
        // the values the stored record starts with.
        assertEquals("Male", text(R.id.tv_info_male));
        assertEquals("1990/03/15", text(R.id.tv_info_age));
        assertEquals("175cm", text(R.id.tv_info_height));
        assertEquals("65kg", text(R.id.tv_info_weight));

        Dialog picker = open(R.id.ll_info_sex);
        // Male sits on wheel item 0; item 1 chooses female, which is stored as W.
        assertEquals(0, ((WheelView) picker.findViewById(R.id.options1)).getCurrentItem());
        wheel(picker, R.id.options1, 1);
        picker.findViewById(R.id.tv_finish).performClick();
        idle();

        // Finish both closes the dialog and applies the choice to the singleton, the database and
        // the label.
        assertFalse(picker.isShowing());
        assertEquals("W", User.getInstance().getSex());
        assertEquals("W", stored().getSex());
        assertEquals("Female", text(R.id.tv_info_male));
    }

    @Test
    public void birthdayHeightAndWeightPickersStoreTheirValue() {
        Dialog picker = open(R.id.ll_info_age);
        // the range starts on 1950-01-01: wheel items are years from 1950, months and days from 1
        assertEquals(1990 - 1950, ((WheelView) picker.findViewById(R.id.year)).getCurrentItem());
        wheel(picker, R.id.year, 1988 - 1950);
        // Month and day wheels count from item 0, so items 6 and 19 give July 20. With year item
        // 38 this is 1988/07/20, stored as 19880720.
        wheel(picker, R.id.month, 6);
        wheel(picker, R.id.day, 19);
        picker.findViewById(R.id.tv_finish).performClick();

        picker = open(R.id.ll_info_height);
        // The height wheel starts at 100 cm, so 175 cm is item 75 and item 80 picks 180 cm. The
        // weight wheel starts at 30 kg, so 65 kg is item 35 and item 40 picks 70 kg.
        assertEquals(175 - 100, ((WheelView) picker.findViewById(R.id.options1)).getCurrentItem());
        wheel(picker, R.id.options1, 180 - 100);
        picker.findViewById(R.id.tv_finish).performClick();

        picker = open(R.id.ll_info_weight);
        assertEquals(65 - 30, ((WheelView) picker.findViewById(R.id.options1)).getCurrentItem());
        wheel(picker, R.id.options1, 70 - 30);
        picker.findViewById(R.id.tv_finish).performClick();
        // A single idle after all three pickers; the labels and the stored row must then show
        // every choice together.
        idle();

        assertEquals("1988/07/20", text(R.id.tv_info_age));
        assertEquals("180cm", text(R.id.tv_info_height));
        assertEquals("70kg", text(R.id.tv_info_weight));
        UserInfo stored = stored();
        assertEquals("19880720", stored.getBirth());
        assertEquals(180, stored.getHeight());
        assertEquals(70, stored.getWeight());
    }

    @Test
    public void aNewNicknameIsStoredOnReturnAndCancelReloadsTheStoredUser() {
        activity.findViewById(R.id.ll_info_name).performClick();
        // The nickname screen does not run by itself. The test takes the intent that the row
        // started and builds that activity by hand, pausing this one as the system would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        MeUserNicknameActivity nickname = Robolectric.buildActivity(MeUserNicknameActivity.class, intent).setup().get();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText(" Bob ");
        nickname.findViewById(R.id.tv_common_right).performClick();
        // The profile only shows Bob after this resume, so the refresh happens when the screen
        // comes back to the front.
        controller.resume();
        idle();
        assertEquals("Bob", text(R.id.tv_info_name));
        assertEquals("Bob", stored().getName());

        Dialog picker = open(R.id.ll_info_weight);
        // Moving the wheel to its first item and then cancelling must leave the weight at 65 in
        // memory and in the database. The nickname saved earlier must also survive the reload that
        // cancel triggers.
        wheel(picker, R.id.options1, 0);
        picker.findViewById(R.id.tv_cancel).performClick();

        assertFalse(picker.isShowing());
        assertEquals("Bob", User.getInstance().getName());
        assertEquals(65, User.getInstance().getWeight());
        assertEquals(65, stored().getWeight());
    }

    @Test
    public void aPhotoTakenOrPickedIsStoredAlsoWhenTheScreenIsRebuilt() throws Exception {
        // Both permissions are granted up front, so the popup buttons start the capture or pick
        // activity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the camera writes its picture into the output it is given
        photoButton(R.id.btnPickByTake).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing a 40x30 PNG through the content resolver to the EXTRA_OUTPUT Uri stands in for
        // the camera; the result intent itself carries no data.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        idle();
        String taken = User.getInstance().getPhoto();
        // The stored photo path must name a file with content, and the database must hold the same
        // path.
        assertTrue(new File(taken).length() > 0);
        assertEquals(taken, stored().getPhoto());

        // the gallery hands back the picked picture's Uri; the popup names its output by the clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photoButton(R.id.btnPickBySelect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        String chosen = User.getInstance().getPhoto();
        // The popup names its output by the clock, so advancing one second first keeps this path
        // different from the earlier one.
        assertNotEquals(taken, chosen);
        assertTrue(new File(chosen).length() > 0);
        assertEquals(chosen, stored().getPhoto());
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.tv_info_photo)).getDrawable();
        // The image view must be filled from the file at the stored path.
        assertEquals(chosen, shadowOf(shown.getBitmap()).getCreatedFromPath());

        // the system ends the screen while the camera is in front, and builds it again for the result
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photoButton(R.id.btnPickByTake).performClick();
        capture = shadowOf(activity).getNextStartedActivityForResult();
        output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // recreate destroys the activity and builds a new instance, losing its fields. The result
        // then goes straight to the new instance with the original request code, so the capture
        // output must still be found after the rebuild.
        activity = controller.recreate().get();
        activity.onActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        idle();
        String retaken = User.getInstance().getPhoto();
        assertNotEquals(chosen, retaken);
        assertTrue(new File(retaken).length() > 0);
        assertEquals(retaken, stored().getPhoto());
    }

    /**
     * Opens the photo row's popup and finds the button in its content view; the popup is the
     * latest one the application shadow recorded.
     */
    private android.view.View photoButton(int id) {
        activity.findViewById(R.id.ll_info_photo).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}

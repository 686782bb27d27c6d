/*
 * Walks the five-page guide (name, sex, birthday wheels, height ruler, weight ruler) and checks
 * what it writes to the User singleton and the database. Next validates the current page before
 * the pager moves. The last Next stores a UserInfo row and four default RunSetting rows, types 0
 * to 3, then opens MainActivity. The helpers reach the pages through the pager's adapter and send
 * raw MotionEvents, idling the main looper so that posted and delayed work settles. One test calls
 * DateUtils directly with birth strings set on the User.
 */
package com.selmerex.motion.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selmerex.motion.MainActivity;
import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.adapter.ChooseinfoAdapter;
import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.UserInfo;
import com.selmerex.motion.utils.DateUtils;
import com.selmerex.motion.view.CustomViewPager;
import com.selmerex.motion.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Used to read the expected string and colour resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideStoresTheNewUserAndOpensTheMainScreen() {
        // With the user reset, the name is empty, so the first Next must show the "yourname" toast
        // and stay on page 0.
        TestStore.resetUser();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        CustomViewPager pager = guide.findViewById(R.id.viewpager);
        View back = guide.findViewById(R.id.img_common_back);
        // The back arrow is hidden on the first page and shown on every later page.
        assertEquals(View.INVISIBLE, back.getVisibility());
        next(guide);
        assertEquals(app.getString(R.string.yourname), ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        ((EditText) guide.findViewById(R.id.et_nickname)).setText("Ann");
        next(guide);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, back.getVisibility());
        next(guide);
        // Choosing female is expected to store the sex as "W".
        page(guide, 1).findViewById(R.id.img_female).performClick();
        next(guide);
        // Each tap moves its wheel one row on, so year and day each end one above where the guide
        // started them.
        tap(page(guide, 2).findViewById(R.id.wheelviewyear), 1);
        tap(page(guide, 2).findViewById(R.id.wheelviewday), 1);
        next(guide);
        // A drag of +5 and one of -3 give a height of 175 and a weight of 57, so the rulers must
        // start at 170 and 60.
        drag(page(guide, 3).findViewById(R.id.ruler), 5);
        next(guide);
        drag(page(guide, 4).findViewById(R.id.ruler), -3);
        next(guide);

        List<UserInfo> users = TestStore.session().getUserInfoDao().loadAll();
        assertEquals(1, users.size());
        UserInfo user = users.get(0);
        assertEquals("Ann W 19910102 175 57", user.getName() + " " + user.getSex() + " " + user.getBirth()
                + " " + user.getHeight() + " " + user.getWeight());
        List<RunSetting> settings = TestStore.session().getRunSettingDao().loadAll();
        // settings.get(type) assumes loadAll returns the rows in the order they were inserted,
        // type 0 first.
        assertEquals(4, settings.size());
        for (int type = 0; type < 4; type++) {
            RunSetting setting = settings.get(type);
            assertEquals(type, setting.getRunType());
            assertEquals(user.getId(), setting.getUid());
            assertTrue(setting.getIsound());
            assertFalse(setting.getIsRatemind());
            // Every sport starts with voice on, no reminder, and the age-based bounds that
            // DateUtils gives.
            assertEquals(DateUtils.getMaxRate(), setting.getMaxRate());
            assertEquals(DateUtils.getMinRate(), setting.getMinRate());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void nameNeedsTwoLettersDigitsOrSpacesNotEdgedByUnderscores() {
        TestStore.resetUser();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        EditText field = guide.findViewById(R.id.et_nickname);
        Button next = guide.findViewById(R.id.btn_next);
        for (String name : new String[]{"ab", "Ann Lee", "张伟", "a_b", "007", "  Bo  "}) {
            field.setText(name);
            assertTrue(name, next.isEnabled());
            // The cast assumes the button's background is a plain ColorDrawable.
            assertEquals(app.getColor(R.color.guide_bottom_color), ((ColorDrawable) next.getBackground()).getColor());
            assertEquals(name.trim(), User.getInstance().getName());
        }
        for (String name : new String[]{"a", "_ab", "ab_", "a-b", "Ann!", "  a  ", ""}) {
            field.setText(name);
            assertFalse(name, next.isEnabled());
            assertEquals(app.getColor(R.color.guide_sex_unselect), ((ColorDrawable) next.getBackground()).getColor());
            assertEquals("Bo", User.getInstance().getName());
        }
    }

    @Test
    public void heartRateBoundsFollowTheAge() {
        // Birth is stored as a yyyyMMdd string, the same form the guide writes.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -31);
        User.getInstance().setBirth(format.format(birth.getTime()));
        // 31 today: (220 - 31) x 0.8 and x 0.6
        assertEquals(151, DateUtils.getMaxRate());
        assertEquals(113, DateUtils.getMinRate());
        birth.add(Calendar.DAY_OF_MONTH, 1);
        User.getInstance().setBirth(format.format(birth.getTime()));
        // 31 tomorrow, so 30 still
        assertEquals(152, DateUtils.getMaxRate());
        assertEquals(114, DateUtils.getMinRate());
        // A birth that cannot be read falls back to 220 and 40, the widest range the run settings
        // bar reaches.
        User.getInstance().setBirth("unknown");
        assertEquals(220, DateUtils.getMaxRate());
        assertEquals(40, DateUtils.getMinRate());
    }

    @Test
    public void birthdayStoresTheDayTheWheelsShow() {
        // 31 January, then February: the day wheel goes back to 1, and so does the stored day
        View page = birthdayPage("19960131");
        tap(page.findViewById(R.id.wheelviewmonth), 1);
        // Item 0 of the day wheel is day 1, so the stored birth becomes the first of the month.
        assertEquals(0, ((WheelView) page.findViewById(R.id.wheelviewday)).getCurrentItem());
        assertEquals("19960201", User.getInstance().getBirth());
        // 29 February 1996, then 1997: the day wheel shows its last day, 28
        page = birthdayPage("19960229");
        tap(page.findViewById(R.id.wheelviewyear), 1);
        // Index 27 is day 28, the last day of February in a non-leap year.
        assertEquals(27, ((WheelView) page.findViewById(R.id.wheelviewday)).getCurrentItem());
        assertEquals("19970228", User.getInstance().getBirth());
    }

    @Test
    public void anUnsetWeightPutsTheRulerOnTheSixtyItStores() {
        // A name is set so the name page lets Next through, and weight 0 marks the weight as
        // unset.
        TestStore.resetUser();
        User.getInstance().setName("Ann");
        User.getInstance().setWeight(0);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        for (int step = 0; step < 4; step++) {
            next(guide);
        }
        // Four Nexts reach page 4 without touching the ruler, yet 60 must already be stored.
        assertEquals(60, User.getInstance().getWeight());
        drag(page(guide, 4).findViewById(R.id.ruler), 1);
        assertEquals(61, User.getInstance().getWeight());
    }

    /**
     * Resets the user, sets a name so the first page passes, then uses two Nexts to reach page 2,
     * the birthday wheels.
     */
    private View birthdayPage(String birth) {
        TestStore.resetUser();
        User.getInstance().setName("Ann");
        User.getInstance().setBirth(birth);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        idle();
        next(guide);
        next(guide);
        return page(guide, 2);
    }

    private static View page(GuideActivity guide, int position) {
        CustomViewPager pager = guide.findViewById(R.id.viewpager);
        return ((ChooseinfoAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static void next(GuideActivity guide) {
        guide.findViewById(R.id.btn_next).performClick();
        idle();
    }

    /** Taps the wheel the given rows below its centre, which brings that row to the centre. */
    private static void tap(WheelView wheel, int rows) {
        // Each row lies one item height further from the centre, so rows = 1 taps the row just
        // below it.
        float y = wheel.getHeight() / 2f + rows * wheel.getItemHeight();
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y);
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y);
        // idleFor moves the paused clock on one second, which runs the wheel's delayed work and
        // lets its scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the ruler left by the given units (10 dp each), raising its value by as many. */
    private static void drag(View ruler, int units) {
        float x = ruler.getWidth() / 2f;
        // The distance is converted from dp to pixels: at density 2, 5 units is 5 × 10 × 2 = 100
        // px.
        float dx = units * 10 * ruler.getResources().getDisplayMetrics().density;
        touch(ruler, MotionEvent.ACTION_DOWN, x, 10);
        touch(ruler, MotionEvent.ACTION_MOVE, x - dx, 10);
        touch(ruler, MotionEvent.ACTION_UP, x - dx, 10);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and y is fixed by the caller (10 px for the
        // rulers).
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool once the view has handled it.
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Checks that the about screen shows its own title in the shared title bar, and that the back
 * image closes it.
 */
package com.selmerex.motion.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selmerex.motion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeAboutActivityTest {

    @Test
    public void opensWithItsTitleAndBackCloses() {
        MeAboutActivity activity = Robolectric.buildActivity(MeAboutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.me_about),
                ((TextView) activity.findViewById(R.id.tv_common_title)).getText().toString());
        // The click only asks the activity to finish, so the check is isFinishing and not a
        // destroyed state.
        activity.findViewById(R.id.img_common_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the nickname editor's validation. Finish stays disabled for the stored name and for
 * invalid input. Once a valid name is entered, clicking finish stores the trimmed name and closes
 * the screen.
 */
package com.selmerex.motion.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.selmerex.motion.R;
import com.selmerex.motion.TestStore;
import com.selmerex.motion.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeUserNicknameActivityTest {

    @Test
    public void finishIsOnlyForAValidNameAndSetsIt() {
        TestStore.storeUser("Ann", "19900315");
        MeUserNicknameActivity activity = Robolectric.buildActivity(MeUserNicknameActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_nickname);
        TextView finish = activity.findViewById(R.id.tv_common_right);
        assertEquals("Ann", name.getText().toString());
        // Finish starts disabled while the field still holds the stored name.
        assertFalse(finish.isEnabled());

        // A single character, a leading or trailing underscore, and a hyphen each keep finish
        // disabled; each input is named in its failure message.
        for (String bad : new String[]{"a", "_ab", "ab_", "a-b"}) {
            name.setText(bad);
            assertFalse(bad, finish.isEnabled());
        }
        // Inner spaces and digits are accepted, and only the outer spaces are trimmed off.
        name.setText(" Bob 2 ");
        assertTrue(finish.isEnabled());
        finish.performClick();
        assertEquals("Bob 2", User.getInstance().getName());
        assertTrue(activity.isFinishing());
    }
}

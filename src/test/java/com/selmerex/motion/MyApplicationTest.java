/*
 * Checks application start-up against the store: onCreate runs again over one stored user and two
 * of its bands. The test then expects the User singleton to hold every field of that user, both
 * bands, and the one with the larger last value (2000 over 1000) as the current band. Both stored
 * rows must also read back with online set to 0.
 */
package com.selmerex.motion;

import static org.junit.Assert.assertEquals;

import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.DeviceInfo;
import com.selmerex.motion.greendao.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpLoadsTheStoredUserAndItsNewestBandOffline() {
        // The singleton survives between tests, so it is cleared first and anything it holds
        // afterwards must come from the store.
        TestStore.resetUser();
        UserInfo stored = new UserInfo(null, "Ann", "19900315", 168, 55, "W", "/photo.png");
        TestStore.session().insert(stored);
        TestStore.session().insert(new DeviceInfo(null, stored.getId(), "C1:00:00:00:00:01", "VUP-R 0001", 1, 1000L));
        TestStore.session().insert(new DeviceInfo(null, stored.getId(), "C1:00:00:00:00:02", "VUP-R 0002", 1, 2000L));

        // the app starts again over what is stored
        RuntimeEnvironment.getApplication().onCreate();

        User user = User.getInstance();
        assertEquals(stored.getId(), user.getId());
        assertEquals("Ann", user.getName());
        assertEquals("19900315", user.getBirth());
        assertEquals(168, user.getHeight());
        assertEquals(55, user.getWeight());
        assertEquals("W", user.getSex());
        assertEquals("/photo.png", user.getPhoto());
        assertEquals(2, user.getDevices().size());
        assertEquals("C1:00:00:00:00:02", user.getDeviceInfo().getMac());
        // Without detaching, loadAll would return the cached objects rather than the rows as
        // onCreate wrote them.
        TestStore.session().getDeviceInfoDao().detachAll();
        List<DeviceInfo> devices = TestStore.session().getDeviceInfoDao().loadAll();
        assertEquals(2, devices.size());
        for (DeviceInfo device : devices) {
            assertEquals(0, device.getOnline());
        }
    }
}

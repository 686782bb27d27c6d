/*
 * Static helpers the tests share for the greenDAO session and the User singleton. resetUser()
 * returns the singleton to a fresh install's values. storeUser() builds on it: it inserts a user
 * and four run settings, loads the user through MyApplication as start-up does, and sets the sport
 * 0 setting as current. Tests call storeUser() or resetUser() first, so nothing a previous test
 * left in the singleton carries over.
 */
package com.selmerex.motion;

import com.selmerex.motion.bean.User;
import com.selmerex.motion.greendao.DaoSession;
import com.selmerex.motion.greendao.RunSetting;
import com.selmerex.motion.greendao.RunSettingDao;
import com.selmerex.motion.greendao.UserInfo;
import com.selmerex.motion.utils.GreenDaoUtils;

import java.util.ArrayList;

/**
 * What the tests share: the User singleton outlives a test (Robolectric keeps the classes loaded),
 * so each test starts it afresh; and a stored user as the guide leaves one behind.
 */
public final class TestStore {

    private TestStore() {
    }

    /**
     * Every call returns the GreenDaoUtils session, so all the tests read and write the same store
     * the app uses.
     */
    public static DaoSession session() {
        return GreenDaoUtils.getInstance().getmDaoSession();
    }

    /** The User singleton as a fresh install has it. */
    public static void resetUser() {
        User user = User.getInstance();
        // Id 0 stands for no stored user, and the height, weight and sex are the defaults a fresh
        // install holds.
        user.setId(0L);
        user.setName(null);
        user.setBirth(null);
        user.setHeight(170);
        user.setWeight(60);
        user.setSex("M");
        user.setPhoto(null);
        user.setDevices(new ArrayList<>());
        user.setDeviceInfo(null);
        user.setOtherSet(null);
    }

    /**
     * Stores a user and its four run settings as the guide's last step does, loads it the way the
     * app does, and makes the run setting of sport 0 current, as the main screen does.
     */
    public static UserInfo storeUser(String name, String birth) {
        resetUser();
        // A null id lets the insert assign one, and the settings below use that id as their uid.
        UserInfo info = new UserInfo(null, name, birth, 175, 65, "M", null);
        session().insert(info);
        // The user must be in the store before these loads run, because they read the stored user
        // into the singleton.
        MyApplication.getInstance().getUser_2();
        MyApplication.getInstance().getDeviceInfo();
        // Inserts one default setting for each sport type, 0 to 3.
        for (int type = 0; type < 4; type++) {
            session().insert(RunSetting.newDefault(type, info.getId()));
        }
        // unique() returns the single match; greenDAO throws if more than one row has uid and type
        // 0.
        User.getInstance().setOtherSet(session().getRunSettingDao().queryBuilder()
                .where(RunSettingDao.Properties.Uid.eq(info.getId()), RunSettingDao.Properties.RunType.eq(0)).unique());
        return info;
    }
}

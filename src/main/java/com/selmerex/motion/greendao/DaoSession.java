/*
 * Ties one set of DAOs to a database and an identity scope. It clones each DaoConfig from the
 * master's map, sets the scope on the clone, builds the DAO with it and registers the DAO by
 * entity class. The getters return those DAOs, and the base session uses the registration to route
 * entity-level calls.
 */
package com.selmerex.motion.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig runRecordDaoConfig;
    private final DaoConfig runRateRecordDaoConfig;
    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig runSettingDaoConfig;

    private final RunRecordDao runRecordDao;
    private final RunRateRecordDao runRateRecordDao;
    private final DeviceInfoDao deviceInfoDao;
    private final UserInfoDao userInfoDao;
    private final RunSettingDao runSettingDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold every DAO registered in DaoMaster; cloning keeps this session's
        // identity cache apart from other sessions built from the same configs.
        runRecordDaoConfig = daoConfigMap.get(RunRecordDao.class).clone();
        // With IdentityScopeType.None no cache is kept, so every load builds a new object.
        runRecordDaoConfig.initIdentityScope(type);

        runRateRecordDaoConfig = daoConfigMap.get(RunRateRecordDao.class).clone();
        runRateRecordDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        runSettingDaoConfig = daoConfigMap.get(RunSettingDao.class).clone();
        runSettingDaoConfig.initIdentityScope(type);

        // Each DAO gets its session-local config and a reference back to this session.
        runRecordDao = new RunRecordDao(runRecordDaoConfig, this);
        runRateRecordDao = new RunRateRecordDao(runRateRecordDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        runSettingDao = new RunSettingDao(runSettingDaoConfig, this);

        // Lets AbstractDaoSession's insert, load or delete by entity find the right DAO from the
        // object's class.
        registerDao(RunRecord.class, runRecordDao);
        registerDao(RunRateRecord.class, runRateRecordDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(RunSetting.class, runSettingDao);
    }

    public RunRecordDao getRunRecordDao() {
        return runRecordDao;
    }

    public RunRateRecordDao getRunRateRecordDao() {
        return runRateRecordDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public RunSettingDao getRunSettingDao() {
        return runSettingDao;
    }

}

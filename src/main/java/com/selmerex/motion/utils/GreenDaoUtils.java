/*
 * Keeps one greenDAO session for the whole process, handed out through the single instance's
 * getmDaoSession. The session is built on first use and rebuilt whenever
 * MyApplication.getInstance() returns a different object than the one it was opened for. A rebuild
 * closes the previous helper before opening a new one.
 */
package com.selmerex.motion.utils;

import com.selmerex.motion.MyApplication;
import com.selmerex.motion.greendao.DaoMaster;
import com.selmerex.motion.greendao.DaoSession;

/**
 * Holds the app's one greenDAO session. It is opened on first use from MyApplication.getInstance(),
 * and opened again when that application instance has changed since (a new process start, or a
 * new test).
 */
public class GreenDaoUtils {
    /** Name of the database file; LogUtils.exportSDcardDB copies it. */
    static final String DB_NAME = "motion.db";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GreenDaoUtils instance = new GreenDaoUtils();

    private MyApplication mApplication;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    private GreenDaoUtils() {
    }

    public static GreenDaoUtils getInstance() {
        return instance;
    }

    /**
     * Synchronized because worker threads use the session too, and only one helper may be opened.
     */
    public synchronized DaoSession getmDaoSession() {
        MyApplication application = MyApplication.getInstance();
        if (mDaoSession == null || mApplication != application) {
            // Closing the previous helper first leaves only one open helper on the database file
            // at a time.
            if (mHelper != null) {
                mHelper.close();
            }
            mHelper = new DaoMaster.DevOpenHelper(application, DB_NAME);
            mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
            mApplication = application;
        }
        return mDaoSession;
    }
}

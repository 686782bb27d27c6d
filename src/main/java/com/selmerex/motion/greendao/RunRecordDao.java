/*
 * Maps RunRecord objects to rows of the SQLite table RunRecord through greenDAO's AbstractDao,
 * which calls these hooks for inserts, updates, loads and key handling. Writes go from entity to
 * bindValues, which puts the twenty fields into statement parameters 1 to 20. Reads go from cursor
 * to readEntity, which takes the same fields from cursor columns offset+0 to offset+19. Properties
 * ordinals, the CREATE TABLE column order, both bindValues overloads and both readEntity methods
 * all use positions rather than names, so they must agree. After an insert, updateKeyAfterInsert
 * writes the row id back into the entity.
 */
package com.selmerex.motion.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RunRecord".
 */
public class RunRecordDao extends AbstractDao<RunRecord, Long> {

    /**
     * Table name for this DAO; the CREATE and DROP statements below quote the literal rather than
     * using this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "RunRecord";

    /**
     * Properties of entity RunRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its position: it equals the cursor offset used in
         * readEntity and is one less than the bind index in bindValues. Only Id is marked as the
         * primary key; it maps to column _id and is a boxed Long so it can be null before insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property Kilometres = new Property(2, float.class, "kilometres", false, "KILOMETRES");
        public final static Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
        public final static Property Day = new Property(4, String.class, "day", false, "DAY");
        public final static Property TotalTime = new Property(5, long.class, "totalTime", false, "TOTAL_TIME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Rate = new Property(7, float.class, "rate", false, "RATE");
        public final static Property ARate = new Property(8, int.class, "aRate", false, "A_RATE");
        public final static Property MinRate = new Property(9, int.class, "minRate", false, "MIN_RATE");
        public final static Property MaxRate = new Property(10, int.class, "maxRate", false, "MAX_RATE");
        public final static Property MaxStep = new Property(11, float.class, "maxStep", false, "MAX_STEP");
        public final static Property MinStep = new Property(12, float.class, "minStep", false, "MIN_STEP");
        /**
         * Global, HasDevice and Sync are stored as INTEGER 1 or 0 and turned back into booleans
         * when read.
         */
        public final static Property Global = new Property(13, boolean.class, "global", false, "GLOBAL");
        public final static Property HasDevice = new Property(14, boolean.class, "hasDevice", false, "HAS_DEVICE");
        public final static Property Sync = new Property(15, boolean.class, "sync", false, "SYNC");
        public final static Property RateError = new Property(16, int.class, "rateError", false, "RATE_ERROR");
        public final static Property RecordPhoto = new Property(17, String.class, "recordPhoto", false, "RECORD_PHOTO");
        public final static Property Points = new Property(18, String.class, "points", false, "POINTS");
        public final static Property DeviceName = new Property(19, String.class, "deviceName", false, "DEVICE_NAME");
    }

    /**
     * Session handed to entities in attachEntity; it stays null when the one-argument constructor
     * is used.
     */
    private DaoSession daoSession;


    public RunRecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session; it keeps a reference so attachEntity can pass it on
     * to entities.
     */
    public RunRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // against a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only DAY, RECORD_PHOTO, POINTS and DEVICE_NAME allow NULL, matching the String fields of
        // the entity; the primitive fields are NOT NULL. An insert with a null _id gets a new key
        // from AUTOINCREMENT, which in SQLite never reuses ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"RunRecord\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"KILOMETRES\" REAL NOT NULL ," + // 2: kilometres
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: endTime
                "\"DAY\" TEXT," + // 4: day
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 5: totalTime
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"RATE\" REAL NOT NULL ," + // 7: rate
                "\"A_RATE\" INTEGER NOT NULL ," + // 8: aRate
                "\"MIN_RATE\" INTEGER NOT NULL ," + // 9: minRate
                "\"MAX_RATE\" INTEGER NOT NULL ," + // 10: maxRate
                "\"MAX_STEP\" REAL NOT NULL ," + // 11: maxStep
                "\"MIN_STEP\" REAL NOT NULL ," + // 12: minStep
                "\"GLOBAL\" INTEGER NOT NULL ," + // 13: global
                "\"HAS_DEVICE\" INTEGER NOT NULL ," + // 14: hasDevice
                "\"SYNC\" INTEGER NOT NULL ," + // 15: sync
                "\"RATE_ERROR\" INTEGER NOT NULL ," + // 16: rateError
                "\"RECORD_PHOTO\" TEXT," + // 17: recordPhoto
                "\"POINTS\" TEXT," + // 18: points
                "\"DEVICE_NAME\" TEXT);"); // 19: deviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error; with false,
        // SQLite raises one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RunRecord\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, where parameter n carries the column at
     * cursor offset n-1. This overload takes greenDAO's Database statement wrapper and must stay
     * identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RunRecord entity) {
        // Clears parameters left from a previous use of the statement, so each nullable field
        // skipped below is bound as SQL NULL instead of keeping an older entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so _id receives NULL and SQLite picks the key; a
        // set id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        // Kilometres is a float widened to double for binding; reading it back with getFloat
        // narrows it to the same value.
        stmt.bindDouble(3, entity.getKilometres());
        stmt.bindLong(4, entity.getEndTime());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(5, day);
        }
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getType());
        stmt.bindDouble(8, entity.getRate());
        stmt.bindLong(9, entity.getARate());
        stmt.bindLong(10, entity.getMinRate());
        stmt.bindLong(11, entity.getMaxRate());
        stmt.bindDouble(12, entity.getMaxStep());
        stmt.bindDouble(13, entity.getMinStep());
        // Booleans become 1 or 0; readEntity treats any non-zero value as true.
        stmt.bindLong(14, entity.getGlobal() ? 1L: 0L);
        stmt.bindLong(15, entity.getHasDevice() ? 1L: 0L);
        stmt.bindLong(16, entity.getSync() ? 1L: 0L);
        stmt.bindLong(17, entity.getRateError());
 
        String recordPhoto = entity.getRecordPhoto();
        if (recordPhoto != null) {
            stmt.bindString(18, recordPhoto);
        }
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(19, points);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(20, deviceName);
        }
    }

    /**
     * Same bindings as the overload above, for a raw Android SQLiteStatement; a change to the
     * column list needs both edited.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindDouble(3, entity.getKilometres());
        stmt.bindLong(4, entity.getEndTime());
 
        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(5, day);
        }
        stmt.bindLong(6, entity.getTotalTime());
        stmt.bindLong(7, entity.getType());
        stmt.bindDouble(8, entity.getRate());
        stmt.bindLong(9, entity.getARate());
        stmt.bindLong(10, entity.getMinRate());
        stmt.bindLong(11, entity.getMaxRate());
        stmt.bindDouble(12, entity.getMaxStep());
        stmt.bindDouble(13, entity.getMinStep());
        stmt.bindLong(14, entity.getGlobal() ? 1L: 0L);
        stmt.bindLong(15, entity.getHasDevice() ? 1L: 0L);
        stmt.bindLong(16, entity.getSync() ? 1L: 0L);
        stmt.bindLong(17, entity.getRateError());
 
        String recordPhoto = entity.getRecordPhoto();
        if (recordPhoto != null) {
            stmt.bindString(18, recordPhoto);
        }
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(19, points);
        }
 
        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(20, deviceName);
        }
    }

    /**
     * Runs the base class's attach step, then gives the entity this DAO's session, which is null
     * if the DAO was built without one.
     */
    @Override
    protected final void attachEntity(RunRecord entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block in the row; a NULL _id yields null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RunRecord readEntity(Cursor cursor, int offset) {
        // offset is where this entity's twenty columns start in the cursor row, so rows that carry
        // other columns first can still be read. For example, with offset 3, startTime comes from
        // column 4 and deviceName from column 22. Nullable columns are checked with isNull first
        // so they return null rather than a default.
        RunRecord entity = new RunRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.getFloat(offset + 2), // kilometres
            cursor.getLong(offset + 3), // endTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // day
            cursor.getLong(offset + 5), // totalTime
            cursor.getInt(offset + 6), // type
            cursor.getFloat(offset + 7), // rate
            cursor.getInt(offset + 8), // aRate
            cursor.getInt(offset + 9), // minRate
            cursor.getInt(offset + 10), // maxRate
            cursor.getFloat(offset + 11), // maxStep
            cursor.getFloat(offset + 12), // minStep
            cursor.getShort(offset + 13) != 0, // global
            cursor.getShort(offset + 14) != 0, // hasDevice
            cursor.getShort(offset + 15) != 0, // sync
            cursor.getInt(offset + 16), // rateError
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // recordPhoto
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // points
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // deviceName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RunRecord entity, int offset) {
        // Same mapping as the method above, but it overwrites an existing object's fields, so a
        // held instance can be reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setKilometres(cursor.getFloat(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
        entity.setDay(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTotalTime(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setRate(cursor.getFloat(offset + 7));
        entity.setARate(cursor.getInt(offset + 8));
        entity.setMinRate(cursor.getInt(offset + 9));
        entity.setMaxRate(cursor.getInt(offset + 10));
        entity.setMaxStep(cursor.getFloat(offset + 11));
        entity.setMinStep(cursor.getFloat(offset + 12));
        entity.setGlobal(cursor.getShort(offset + 13) != 0);
        entity.setHasDevice(cursor.getShort(offset + 14) != 0);
        entity.setSync(cursor.getShort(offset + 15) != 0);
        entity.setRateError(cursor.getInt(offset + 16));
        entity.setRecordPhoto(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPoints(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDeviceName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RunRecord entity, long rowId) {
        // Stores the row id SQLite assigned back into the entity, so a later update or delete of
        // the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RunRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunRecord entity) {
        // Dereferences entity directly, so it needs a non-null argument; it returns true only once
        // an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored RunRecord rows to be updated through this DAO.
        return true;
    }
    
}

/*
 * Maps RunSetting objects to rows of the RunSetting table through greenDAO's AbstractDao.
 * bindValues writes the nine fields into statement parameters 1 to 9, and readEntity reads them
 * back from cursor columns offset+0 to offset+8. The Properties ordinals, the CREATE TABLE column
 * order, both bindValues overloads and both readEntity methods rely on the same positions. It
 * keeps no session and gives entities none.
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
 * DAO for table "RunSetting".
 */
public class RunSettingDao extends AbstractDao<RunSetting, Long> {

    public static final String TABLENAME = "RunSetting";

    /**
     * Properties of entity RunSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RunType = new Property(1, int.class, "runType", false, "RUN_TYPE");
        public final static Property RType = new Property(2, int.class, "rType", false, "R_TYPE");
        public final static Property RValue = new Property(3, float.class, "rValue", false, "R_VALUE");
        public final static Property Isound = new Property(4, boolean.class, "isound", false, "ISOUND");
        public final static Property IsRatemind = new Property(5, boolean.class, "isRatemind", false, "IS_RATEMIND");
        public final static Property MaxRate = new Property(6, int.class, "maxRate", false, "MAX_RATE");
        public final static Property MinRate = new Property(7, int.class, "minRate", false, "MIN_RATE");
        /**
         * Uid is a boxed Long, so a setting can be stored without one; UID is the only data column
         * without NOT NULL.
         */
        public final static Property Uid = new Property(8, Long.class, "uid", false, "UID");
    }


    public RunSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; no field keeps it, and no attachEntity override
     * passes it to entities.
     */
    public RunSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked for, so setup can run on a database that already
        // has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // RUN_TYPE through MIN_RATE are NOT NULL to match the primitive fields; a null _id on
        // insert makes AUTOINCREMENT choose a key.
        db.execSQL("CREATE TABLE " + constraint + "\"RunSetting\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RUN_TYPE\" INTEGER NOT NULL ," + // 1: runType
                "\"R_TYPE\" INTEGER NOT NULL ," + // 2: rType
                "\"R_VALUE\" REAL NOT NULL ," + // 3: rValue
                "\"ISOUND\" INTEGER NOT NULL ," + // 4: isound
                "\"IS_RATEMIND\" INTEGER NOT NULL ," + // 5: isRatemind
                "\"MAX_RATE\" INTEGER NOT NULL ," + // 6: maxRate
                "\"MIN_RATE\" INTEGER NOT NULL ," + // 7: minRate
                "\"UID\" INTEGER);"); // 8: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether a missing table is skipped quietly or makes SQLite raise an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RunSetting\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunSetting entity) {
        // Resets the statement so unbound parameters, such as a null id or uid, go in as SQL NULL
        // rather than a prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRunType());
        stmt.bindLong(3, entity.getRType());
        stmt.bindDouble(4, entity.getRValue());
        // isound and isRatemind are stored as 1 or 0; readEntity maps any non-zero value back to
        // true.
        stmt.bindLong(5, entity.getIsound() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsRatemind() ? 1L: 0L);
        stmt.bindLong(7, entity.getMaxRate());
        stmt.bindLong(8, entity.getMinRate());
 
        // A null uid leaves parameter 9 unbound, storing NULL in UID.
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(9, uid);
        }
    }

    /**
     * Same bindings as the overload above, for a raw Android SQLiteStatement; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunSetting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRunType());
        stmt.bindLong(3, entity.getRType());
        stmt.bindDouble(4, entity.getRValue());
        stmt.bindLong(5, entity.getIsound() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsRatemind() ? 1L: 0L);
        stmt.bindLong(7, entity.getMaxRate());
        stmt.bindLong(8, entity.getMinRate());
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(9, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the start of the entity's block; NULL becomes null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RunSetting readEntity(Cursor cursor, int offset) {
        // offset is where this entity's nine columns begin; with offset 2, runType is column 3 and
        // uid is column 10. Only id and uid are checked for NULL.
        RunSetting entity = new RunSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // runType
            cursor.getInt(offset + 2), // rType
            cursor.getFloat(offset + 3), // rValue
            cursor.getShort(offset + 4) != 0, // isound
            cursor.getShort(offset + 5) != 0, // isRatemind
            cursor.getInt(offset + 6), // maxRate
            cursor.getInt(offset + 7), // minRate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RunSetting entity, int offset) {
        // Same column mapping as above, written into an existing object instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRunType(cursor.getInt(offset + 1));
        entity.setRType(cursor.getInt(offset + 2));
        entity.setRValue(cursor.getFloat(offset + 3));
        entity.setIsound(cursor.getShort(offset + 4) != 0);
        entity.setIsRatemind(cursor.getShort(offset + 5) != 0);
        entity.setMaxRate(cursor.getInt(offset + 6));
        entity.setMinRate(cursor.getInt(offset + 7));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RunSetting entity, long rowId) {
        // Copies SQLite's assigned row id into the entity so later updates and deletes find its
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RunSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunSetting entity) {
        // Needs a non-null entity; returns true once an id is set, either by the caller or after
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps RunRateRecord samples to the RunRateRecord table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an entity into a statement by column position, and
 * readEntity and readKey rebuild entities from a cursor. After an insert the new row id is written
 * back, and a cached query returns the samples of one run.
 */
package com.selmerex.motion.greendao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RunRateRecord".
 */
public class RunRateRecordDao extends AbstractDao<RunRateRecord, Long> {

    public static final String TABLENAME = "RunRateRecord";

    /**
     * Properties of entity RunRateRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the column order and bind indexes are one more, e.g. Value is ordinal 3
         * and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, long.class, "time", false, "TIME");
        public final static Property Rate = new Property(2, int.class, "rate", false, "RATE");
        public final static Property Value = new Property(3, float.class, "value", false, "VALUE");
        public final static Property RecordId = new Property(4, Long.class, "recordId", false, "RECORD_ID");
    }

    private Query<RunRateRecord> runRecord_RecordListQuery;

    public RunRateRecordDao(DaoConfig config) {
        super(config);
    }
    
    public RunRateRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RunRateRecord\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIME\" INTEGER NOT NULL ," + // 1: time
                "\"RATE\" INTEGER NOT NULL ," + // 2: rate
                "\"VALUE\" REAL NOT NULL ," + // 3: value
                "\"RECORD_ID\" INTEGER);"); // 4: recordId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RunRateRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RunRateRecord entity) {
        // Clearing first leaves a null id or recordId bound as NULL rather than carrying over the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id lets AUTOINCREMENT assign the row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getRate());
        // The float is widened to double for the REAL column and getFloat narrows it back, so e.g.
        // 1.5f reads back as 1.5f.
        stmt.bindDouble(4, entity.getValue());
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            // A null recordId leaves RECORD_ID NULL, so the sample is in no run's list.
            stmt.bindLong(5, recordId);
        }
    }

    /**
     * Must bind the same indexes as the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RunRateRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());
        stmt.bindLong(3, entity.getRate());
        stmt.bindDouble(4, entity.getValue());
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(5, recordId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RunRateRecord readEntity(Cursor cursor, int offset) {
        // Only id and recordId are nullable, so only they are checked with isNull; a NULL there
        // becomes null rather than 0.
        RunRateRecord entity = new RunRateRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // time
            cursor.getInt(offset + 2), // rate
            cursor.getFloat(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // recordId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RunRateRecord entity, int offset) {
        // Refreshes an existing instance in place from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setRate(cursor.getInt(offset + 2));
        entity.setValue(cursor.getFloat(offset + 3));
        entity.setRecordId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RunRateRecord entity, long rowId) {
        // E.g. row id 12 from the insert becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RunRateRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RunRateRecord entity) {
        // True after an insert or when an id was assigned.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "recordList" to-many relationship of RunRecord. */
    public List<RunRateRecord> _queryRunRecord_RecordList(Long recordId) {
        synchronized (this) {
            // Built once under the lock with a placeholder value for parameter 0.
            if (runRecord_RecordListQuery == null) {
                QueryBuilder<RunRateRecord> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.RecordId.eq(null));
                runRecord_RecordListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query copy, so the parameter set here stays local; e.g.
        // recordId 5 returns all samples with RECORD_ID 5, while samples whose RECORD_ID is NULL
        // never match.
        Query<RunRateRecord> query = runRecord_RecordListQuery.forCurrentThread();
        query.setParameter(0, recordId);
        return query.list();
    }

}

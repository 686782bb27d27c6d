/*
 * Maps DeviceInfo objects to the DeviceInfo table for greenDAO. The two bindValues overloads write
 * an entity into a statement by column position, and readEntity and readKey rebuild entities from
 * cursor columns, so the column order fixed by Properties must match in all of them. After an
 * insert the new row id is written back into the entity, and a cached query serves a user's device
 * list.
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
 * DAO for table "DeviceInfo".
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DeviceInfo";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and statement bind indexes are one more, e.g.
         * Mac is ordinal 2 and bind index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property Online = new Property(4, int.class, "online", false, "ONLINE");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
    }

    private Query<DeviceInfo> userInfo_DeviceInfosQuery;

    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DeviceInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"MAC\" TEXT," + // 2: mac
                "\"TYPE_NAME\" TEXT," + // 3: typeName
                "\"ONLINE\" INTEGER NOT NULL ," + // 4: online
                "\"TIME\" INTEGER NOT NULL );"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DeviceInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // The statement is reused across entities, so clearing first leaves skipped null fields
        // bound as NULL instead of holding the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL so AUTOINCREMENT assigns a new row id; a set id is written as
            // given.
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
        // online and time are primitives for NOT NULL columns, so they are always bound, as 0 if
        // never set.
        stmt.bindLong(5, entity.getOnline());
        stmt.bindLong(6, entity.getTime());
    }

    /**
     * Same bindings for a plain SQLiteStatement; both overloads must stay in step with
     * createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
        stmt.bindLong(5, entity.getOnline());
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so a joined query can
        // read it from later columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL becomes null rather than a
        // number.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeName
            cursor.getInt(offset + 4), // online
            cursor.getLong(offset + 5) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, so a reload updates the
        // object already held.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOnline(cursor.getInt(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // E.g. inserting an entity with a null id that SQLite stores as row 7 sets id to 7 and
        // returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "deviceInfos" to-many relationship of UserInfo. */
    public List<DeviceInfo> _queryUserInfo_DeviceInfos(Long userId) {
        synchronized (this) {
            // The query is built with a placeholder value under the lock, so concurrent first
            // calls build it only once.
            if (userInfo_DeviceInfosQuery == null) {
                QueryBuilder<DeviceInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                userInfo_DeviceInfosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting parameter 0 here does not
        // affect other threads; e.g. userId 3 lists every row whose USER_ID is 3.
        Query<DeviceInfo> query = userInfo_DeviceInfosQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}

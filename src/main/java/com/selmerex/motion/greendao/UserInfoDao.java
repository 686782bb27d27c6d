/*
 * Maps UserInfo objects to rows of the UserInfo table for greenDAO's AbstractDao, which calls
 * these methods when it inserts, updates, loads and keys entities. The column order fixed in
 * createTable must match in three places: the Properties ordinals, the 1-based bind indexes in
 * both bindValues overloads, and the cursor offsets in both readEntity methods. After an insert,
 * updateKeyAfterInsert writes the new row id back, and attachEntity hands loaded entities the
 * session getDeviceInfos needs.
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
 * DAO for table "UserInfo".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "UserInfo";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to the _id column, so cursor column 0 is the key; every later ordinal n
         * sits at bind index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Birth = new Property(2, String.class, "birth", false, "BIRTH");
        public final static Property Height = new Property(3, int.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(4, int.class, "weight", false, "WEIGHT");
        public final static Property Sex = new Property(5, String.class, "sex", false, "SEX");
        public final static Property Photo = new Property(6, String.class, "photo", false, "PHOTO");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * to every entity.
     */
    private DaoSession daoSession;


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists, so calling it on
        // every start does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HEIGHT and WEIGHT are the only NOT NULL data columns, matching the int fields in
        // UserInfo that can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"UserInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"BIRTH\" TEXT," + // 2: birth
                "\"HEIGHT\" INTEGER NOT NULL ," + // 3: height
                "\"WEIGHT\" INTEGER NOT NULL ," + // 4: weight
                "\"SEX\" TEXT," + // 5: sex
                "\"PHOTO\" TEXT);"); // 6: photo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UserInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement is reused, so old bindings are cleared first; a null field is then left
        // unbound and stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert gets NULL for _id and SQLite assigns
        // the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(3, birth);
        }
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getWeight());
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same binding as the DatabaseStatement overload, for the raw SQLiteStatement path; any
        // column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String birth = entity.getBirth();
        if (birth != null) {
            stmt.bindString(3, birth);
        }
        stmt.bindLong(4, entity.getHeight());
        stmt.bindLong(5, entity.getWeight());
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(6, sex);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(7, photo);
        }
    }

    @Override
    protected final void attachEntity(UserInfo entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its getDeviceInfos can query; without it that
        // call throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets the same code read
        // them out of a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // height and weight are read without an isNull check because their columns are NOT NULL;
        // the text columns map SQL NULL back to Java null.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // birth
            cursor.getInt(offset + 3), // height
            cursor.getInt(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // photo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBirth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeight(cursor.getInt(offset + 3));
        entity.setWeight(cursor.getInt(offset + 4));
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoto(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Example: inserting a UserInfo with a null id that SQLite stores as row 7 sets the
        // entity's id to 7 here, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this does not accept null; the entity must be non-null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Translates OptionalEntity objects to and from gxq_optional_fund for greenDAO. The key column
 * code sits second, at ordinal 1, so key reads use offset + 1 and the key binds at parameter 2;
 * uid is the only column that may be NULL. Both bindValues overloads and both readEntity methods
 * follow the same column order as createTable.
 */
package com.garvazo.utils.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "gxq_optional_fund".
 */
public class OptionalEntityDao extends AbstractDao<OptionalEntity, String> {

    public static final String TABLENAME = "gxq_optional_fund";

    /**
     * Properties of entity OptionalEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", false, "uid");
        public final static Property Code = new Property(1, String.class, "code", true, "code");
        /**
         * Field name date, column inputTime: queries built with Properties.Date target inputTime.
         */
        public final static Property Date = new Property(2, long.class, "date", false, "inputTime");
        public final static Property Status = new Property(3, int.class, "status", false, "status");
    }


    public OptionalEntityDao(DaoConfig config) {
        super(config);
    }

    public OptionalEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // uid has no NOT NULL, so an entry with no user is stored; inputTime and status cannot be
        // null.
        db.execSQL("CREATE TABLE " + constraint + "\"gxq_optional_fund\" (" + //
                "\"uid\" TEXT," + // 0: uid
                "\"code\" TEXT PRIMARY KEY NOT NULL ," + // 1: code
                "\"inputTime\" INTEGER NOT NULL ," + // 2: date
                "\"status\" INTEGER NOT NULL );"); // 3: status
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OptionalEntity entity) {
        // Cleared so that a null uid or code from this entity is bound as NULL instead of keeping
        // the previous value.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        // date and status are primitives and always bound; parameter 3 is inputTime.
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OptionalEntity entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement; change both
        // together.
        stmt.clearBindings();

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 1 because code is the second column; with offset 0 the key is in column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public OptionalEntity readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 3 follow Properties: uid, code, inputTime, status.
        OptionalEntity entity = new OptionalEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.getLong(offset + 2), // date
            cursor.getInt(offset + 3) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OptionalEntity entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(OptionalEntity entity, long rowId) {
        // The key is the fund code the entity already holds, not the rowId.
        return entity.getCode();
    }

    @Override
    public String getKey(OptionalEntity entity) {
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OptionalEntity entity) {
        // An entity without a code has no key; the entity itself must not be null.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows key-based updates of a stored entry, such as changing its status.
        return true;
    }

}

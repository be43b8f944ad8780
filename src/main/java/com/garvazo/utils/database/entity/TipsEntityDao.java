/*
 * Maps TipsEntity objects to rows of the SQLite table gxq_tips through greenDAO's AbstractDao,
 * keyed by the string column key. createTable builds the table. The two bindValues methods write
 * an entity's fields into a statement as parameters 1 to 5, and the readEntity methods read them
 * back from a cursor in the same column order, starting at a given offset. The key is never
 * derived from the SQLite row id, so an entity has to carry its own key before it is stored.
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
 * DAO for table "gxq_tips".
 */
public class TipsEntityDao extends AbstractDao<TipsEntity, String> {

    /**
     * Table name used by createTable; the two must match.
     */
    public static final String TABLENAME = "gxq_tips";

    /**
     * Properties of entity TipsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 4 match the column order in createTable, the bind indexes minus
         * one and the cursor offsets in readEntity; only Key is the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property Uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property Dot = new Property(2, String.class, "dot", false, "dot");
        public final static Property Tip = new Property(3, String.class, "tip", false, "tip");
        /**
         * date is a primitive long, so it can never be null, which is why its column is NOT NULL.
         */
        public final static Property Date = new Property(4, long.class, "date", false, "date");
    }


    public TipsEntityDao(DaoConfig config) {
        super(config);
    }

    public TipsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of making the
        // statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"gxq_tips\" (" + //
                "\"key\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"uid\" TEXT," + // 1: uid
                "\"dot\" TEXT," + // 2: dot
                "\"tip\" TEXT," + // 3: tip
                "\"date\" INTEGER NOT NULL );"); // 4: date
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TipsEntity entity) {
        // Statements are reused, and a null field skips its bind; without this clear the parameter
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String dot = entity.getDot();
        if (dot != null) {
            stmt.bindString(3, dot);
        }

        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(4, tip);
        }
        // date is always bound, since it is a primitive and its column is NOT NULL.
        stmt.bindLong(5, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TipsEntity entity) {
        // Same binding as above for the platform SQLiteStatement; both versions must stay in step
        // with createTable's column order.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String dot = entity.getDot();
        if (dot != null) {
            stmt.bindString(3, dot);
        }

        String tip = entity.getTip();
        if (tip != null) {
            stmt.bindString(4, tip);
        }
        stmt.bindLong(5, entity.getDate());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset lets the same code read a cursor
        // whose entity columns start later than column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TipsEntity readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields, while date is read with getLong, since its column
        // always holds a value.
        TipsEntity entity = new TipsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dot
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tip
            cursor.getLong(offset + 4) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TipsEntity entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor call
        // above.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDot(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTip(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.getLong(offset + 4));
     }

    @Override
    protected final String updateKeyAfterInsert(TipsEntity entity, long rowId) {
        // The key is the entity's own string, so the row id from the insert is ignored and the key
        // comes back unchanged.
        return entity.getKey();
    }

    @Override
    public String getKey(TipsEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TipsEntity entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the session update and refresh existing entities in place.
        return true;
    }

}

/*
 * Translates FundEntity objects to and from gxq_fund_table for greenDAO: createTable defines the
 * eight columns, the two bindValues overloads write an entity into an insert or update statement,
 * and readKey and readEntity read one back from a cursor. Properties gives every column a 0-based
 * ordinal that matches both the CREATE TABLE order and the cursor offsets, while statement
 * parameters sit one place higher. The key is the text id, so rowId plays no part.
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
 * DAO for table "gxq_fund_table".
 */
public class FundEntityDao extends AbstractDao<FundEntity, String> {

    /**
     * Must stay equal to the table name in createTable and to nameInDb on FundEntity.
     */
    public static final String TABLENAME = "gxq_fund_table";

    /**
     * Properties of entity FundEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal; true marks id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property ShortName = new Property(2, String.class, "shortName", false, "shortName");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property Tpl = new Property(4, int.class, "tpl", false, "tpl");
        public final static Property FundTypeCn = new Property(5, String.class, "fundTypeCn", false, "fundTypeCn");
        public final static Property China = new Property(6, String.class, "china", false, "china");
        public final static Property Code = new Property(7, String.class, "code", false, "code");
    }


    public FundEntityDao(DaoConfig config) {
        super(config);
    }

    public FundEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the call harmless on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"gxq_fund_table\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"shortName\" TEXT," + // 2: shortName
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"tpl\" INTEGER NOT NULL ," + // 4: tpl
                "\"fundTypeCn\" TEXT," + // 5: fundTypeCn
                "\"china\" TEXT," + // 6: china
                "\"code\" TEXT);"); // 7: code
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FundEntity entity) {
        // Clearing first matters because null fields are skipped below: without it a reused
        // statement would keep the previous entity's value, and with it a skipped parameter is
        // bound as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, so column ordinal 0 binds at 1 and ordinal 7 at 8.
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
        // type and tpl are primitive ints, so they are always bound, which fits their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getTpl());

        String fundTypeCn = entity.getFundTypeCn();
        if (fundTypeCn != null) {
            stmt.bindString(6, fundTypeCn);
        }

        String china = entity.getChina();
        if (china != null) {
            stmt.bindString(7, china);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FundEntity entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement; the two
        // must be changed together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getTpl());

        String fundTypeCn = entity.getFundTypeCn();
        if (fundTypeCn != null) {
            stmt.bindString(6, fundTypeCn);
        }

        String china = entity.getChina();
        if (china != null) {
            stmt.bindString(7, china);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the id is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FundEntity readEntity(Cursor cursor, int offset) {
        // Null checks guard the text columns only; type and tpl are NOT NULL and read directly.
        FundEntity entity = new FundEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // shortName
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // tpl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fundTypeCn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // china
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // code
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FundEntity entity, int offset) {
        // Refills an existing entity in place, column by column in the same order as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShortName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setTpl(cursor.getInt(offset + 4));
        entity.setFundTypeCn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChina(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(FundEntity entity, long rowId) {
        // The key is the entity's own id, so the SQLite rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(FundEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FundEntity entity) {
        // Expects a non-null entity; an entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update and other key-based writes run for this entity.
        return true;
    }

}

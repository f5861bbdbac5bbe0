/*
 * Maps UserMonthPeriod objects to rows of USER_MONTH_PERIOD for greenDAO's AbstractDao: a text id
 * and two int fields named peroid and menutrual. bindValues writes them to parameters 1 to 3, and
 * readKey and readEntity read them from the column ordinal plus offset. The String key comes from
 * the entity, so an insert never changes it. All methods address columns by position, so their
 * order must agree with Properties and createTable.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.UserMonthPeriod;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "USER_MONTH_PERIOD".
*/
public class UserMonthPeriodDao extends AbstractDao<UserMonthPeriod, String> {

    public static final String TABLENAME = "USER_MONTH_PERIOD";

    /**
     * Properties of entity UserMonthPeriod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; the text key keeps the column name _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        /**
         * The property name, Java field and column name all use the spelling peroid, and queries
         * must use it too.
         */
        public final static Property Peroid = new Property(1, int.class, "peroid", false, "PEROID");
        public final static Property Menutrual = new Property(2, int.class, "menutrual", false, "MENUTRUAL");
    }

    public UserMonthPeriodDao(DaoConfig config) {
        super(config);
    }

    public UserMonthPeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two int columns are NOT NULL because their fields are primitive and always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MONTH_PERIOD\" (" + //
                "\"_id\" TEXT PRIMARY KEY ," + // 0: id
                "\"PEROID\" INTEGER NOT NULL ," + // 1: peroid
                "\"MENUTRUAL\" INTEGER NOT NULL);"); // 2: menutrual
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MONTH_PERIOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMonthPeriod entity) {
        // Bindings are cleared so that a null id binds as NULL rather than as the previous
        // entity's id.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // The int values are widened to long for binding; parameter 2 is ordinal 1 plus one.
        stmt.bindLong(2, entity.getPeroid());
        stmt.bindLong(3, entity.getMenutrual());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMonthPeriod entity) {
        // Mirror of the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getPeroid());
        stmt.bindLong(3, entity.getMenutrual());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserMonthPeriod readEntity(Cursor cursor, int offset) {
        // The int columns are read without isNull checks because they are NOT NULL; with offset 2,
        // menutrual comes from column 4.
        UserMonthPeriod entity = new UserMonthPeriod( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // peroid
            cursor.getInt(offset + 2) // menutrual
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMonthPeriod entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPeroid(cursor.getInt(offset + 1));
        entity.setMenutrual(cursor.getInt(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(UserMonthPeriod entity, long rowId) {
        // The text key is not a rowid alias, so rowId is ignored and the existing id is returned.
        return entity.getId();
    }

    @Override
    public String getKey(UserMonthPeriod entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMonthPeriod entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

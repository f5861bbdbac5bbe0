/*
 * Maps CircleSolutionContentHistoryRecord onto a two-column table for greenDAO. Properties gives
 * each column an ordinal, which is also its cursor offset and, plus one, its bind index. DaoMaster
 * calls createTable and dropTable. bindValues writes an entity into an insert or update statement,
 * readEntity and readKey read it back, and the key methods let greenDAO treat createTime as the
 * row's identity.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.CircleSolutionContentHistoryRecord;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "CIRCLE_SOLUTION_CONTENT_HISTORY_RECORD".
*/
public class CircleSolutionContentHistoryRecordDao extends AbstractDao<CircleSolutionContentHistoryRecord, Long> {

    public static final String TABLENAME = "CIRCLE_SOLUTION_CONTENT_HISTORY_RECORD";

    /**
     * Properties of entity CircleSolutionContentHistoryRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * CREATE_TIME is the primary key, so the save time doubles as the row identity; Name is
         * ordinal 1, read at offset + 1 and bound at index 2.
         */
        public final static Property CreateTime = new Property(0, Long.class, "createTime", true, "CREATE_TIME");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public CircleSolutionContentHistoryRecordDao(DaoConfig config) {
        super(config);
    }

    public CircleSolutionContentHistoryRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes CREATE_TIME the alias of the SQLite rowid, so an insert with
        // no value lets SQLite choose it.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE_SOLUTION_CONTENT_HISTORY_RECORD\" (" + //
                "\"CREATE_TIME\" INTEGER PRIMARY KEY ," + // 0: createTime
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_SOLUTION_CONTENT_HISTORY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CircleSolutionContentHistoryRecord entity) {
        // Clearing first matters because greenDAO reuses the statement: a null field is simply not
        // bound, and without this it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(1, createTime);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * This overload does the same for a raw Android SQLiteStatement, which greenDAO uses when the
     * database is the standard Android one.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CircleSolutionContentHistoryRecord entity) {
        stmt.clearBindings();

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(1, createTime);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when these columns start part way into a wider row,
        // as in joined queries.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CircleSolutionContentHistoryRecord readEntity(Cursor cursor, int offset) {
        CircleSolutionContentHistoryRecord entity = new CircleSolutionContentHistoryRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CircleSolutionContentHistoryRecord entity, int offset) {
        entity.setCreateTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(CircleSolutionContentHistoryRecord entity, long rowId) {
        // Stores the rowid SQLite assigned, so an entity inserted without createTime ends up
        // holding it; for example, a row given rowid 42 gets createTime 42.
        entity.setCreateTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CircleSolutionContentHistoryRecord entity) {
        if(entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CircleSolutionContentHistoryRecord entity) {
        // greenDAO's save uses this to choose between update and insert, so a record that already
        // has a createTime is updated in place.
        return entity.getCreateTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

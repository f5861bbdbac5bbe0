/*
 * Maps XMLYHistoryRecord objects to rows of XMLYHISTORY_RECORD for greenDAO's AbstractDao, a table
 * of names keyed by createTime. Because createTime is an INTEGER PRIMARY KEY, it is also SQLite's
 * rowid, so one value is both the createTime field and the row's identity. bindValues writes
 * createTime and name to parameters 1 and 2, and readKey and readEntity read them back by position
 * plus offset. After an insert, updateKeyAfterInsert copies the rowid into createTime.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.XMLYHistoryRecord;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "XMLYHISTORY_RECORD".
*/
public class XMLYHistoryRecordDao extends AbstractDao<XMLYHistoryRecord, Long> {

    public static final String TABLENAME = "XMLYHISTORY_RECORD";

    /**
     * Properties of entity XMLYHistoryRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is createTime, a boxed Long so it can be null before an insert.
         */
        public final static Property CreateTime = new Property(0, Long.class, "createTime", true, "CREATE_TIME");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public XMLYHistoryRecordDao(DaoConfig config) {
        super(config);
    }

    public XMLYHistoryRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATE_TIME as INTEGER PRIMARY KEY aliases the rowid, so two records with the same
        // createTime cannot both be stored, and a NULL value gets a key chosen by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"XMLYHISTORY_RECORD\" (" + //
                "\"CREATE_TIME\" INTEGER PRIMARY KEY ," + // 0: createTime
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"XMLYHISTORY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, XMLYHistoryRecord entity) {
        // Cleared so that a null createTime leaves parameter 1 NULL, letting SQLite choose the
        // key, rather than reusing the previous record's value.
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
    protected final void bindValues(SQLiteStatement stmt, XMLYHistoryRecord entity) {
        // Mirror of the overload above; both must bind the same parameters.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public XMLYHistoryRecord readEntity(Cursor cursor, int offset) {
        // Both columns are read with null checks; with offset 0, createTime is column 0 and name
        // is column 1.
        XMLYHistoryRecord entity = new XMLYHistoryRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // createTime
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, XMLYHistoryRecord entity, int offset) {
        entity.setCreateTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final Long updateKeyAfterInsert(XMLYHistoryRecord entity, long rowId) {
        // rowId equals createTime for this table: a record inserted with createTime 1700 gets
        // rowId 1700 back unchanged, while one inserted with null receives the key SQLite chose.
        entity.setCreateTime(rowId);
        return rowId;
    }

    @Override
    public Long getKey(XMLYHistoryRecord entity) {
        if(entity != null) {
            return entity.getCreateTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(XMLYHistoryRecord entity) {
        // hasKey is false only when createTime is null.
        return entity.getCreateTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps HomeContentEntity objects to HOME_CONTENT_ENTITY, a table whose primary key is the text
 * column _id holding the entity's id, with contentId as its only other column. On writes, field
 * values go into statement slots 1 and 2. On reads, they come back from the cursor at offset and
 * offset + 1, either into a new entity or into an existing one.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.HomeContentEntity;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "HOME_CONTENT_ENTITY".
*/
public class HomeContentEntityDao extends AbstractDao<HomeContentEntity, String> {

    public static final String TABLENAME = "HOME_CONTENT_ENTITY";

    /**
     * Properties of entity HomeContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, String.class, "contentId", false, "CONTENT_ID");
    }

    public HomeContentEntityDao(DaoConfig config) {
        super(config);
    }

    public HomeContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not an alias of SQLite's row id, so the key must come from the
        // entity itself; that is why updateKeyAfterInsert below ignores the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CONTENT_ENTITY\" (" + //
                "\"_id\" TEXT PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" TEXT);"); // 1: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CONTENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeContentEntity entity) {
        // Clears the values left from the previous entity on this reused statement, so a null id
        // or contentId goes in as NULL rather than stale data.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android statement type. The two must bind the
     * same slots, or rows written through one path would read back differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeContentEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(2, contentId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HomeContentEntity readEntity(Cursor cursor, int offset) {
        HomeContentEntity entity = new HomeContentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contentId
        );
        return entity;
    }

    /**
     * Fills an existing instance instead of creating one, so an object already held by callers or
     * by the identity scope picks up the row's current values.
     */
    @Override
    public void readEntity(Cursor cursor, HomeContentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    /**
     * Returns the id the caller set, whatever rowId is. For example, after inserting an entity
     * with id "a1", the key stays "a1" even though SQLite reports a numeric row id.
     */
    @Override
    protected final String updateKeyAfterInsert(HomeContentEntity entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(HomeContentEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; an entity whose id is still null counts as having no key.
     */
    @Override
    public boolean hasKey(HomeContentEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

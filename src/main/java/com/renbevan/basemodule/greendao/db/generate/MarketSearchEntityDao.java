/*
 * Maps MarketSearchEntity objects, each made of a String id and a searchText, to the
 * MARKET_SEARCH_ENTITY table for the greenDAO AbstractDao base class. The String id is the primary
 * key, so the database never supplies it: the caller sets it before an insert, and the key methods
 * just report it. Column 0 is the id and column 1 is the search text, in the schema, the binds and
 * the reads alike.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.MarketSearchEntity;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "MARKET_SEARCH_ENTITY".
*/
public class MarketSearchEntityDao extends AbstractDao<MarketSearchEntity, String> {

    public static final String TABLENAME = "MARKET_SEARCH_ENTITY";

    /**
     * Properties of entity MarketSearchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is a String primary key stored in the _id column, so two entities with the same id
         * cannot both be stored.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property SearchText = new Property(1, String.class, "searchText", false, "SEARCH_TEXT");
    }

    public MarketSearchEntityDao(DaoConfig config) {
        super(config);
    }

    public MarketSearchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT PRIMARY KEY is not a rowid alias, so SQLite keeps its own hidden rowid alongside
        // _id and never fills _id in.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKET_SEARCH_ENTITY\" (" + //
                "\"_id\" TEXT PRIMARY KEY ," + // 0: id
                "\"SEARCH_TEXT\" TEXT);"); // 1: searchText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKET_SEARCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketSearchEntity entity) {
        // Clearing first leaves a null id or search text unbound, and therefore NULL, rather than
        // carrying over the statement's previous value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(2, searchText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketSearchEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String searchText = entity.getSearchText();
        if (searchText != null) {
            stmt.bindString(2, searchText);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the String key from the first column of the entity's block; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MarketSearchEntity readEntity(Cursor cursor, int offset) {
        // Reads the id from offset and the search text from offset + 1, turning NULL into null.
        MarketSearchEntity entity = new MarketSearchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // searchText
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarketSearchEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSearchText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(MarketSearchEntity entity, long rowId) {
        // Ignores rowId and returns the entity's own id, because the hidden rowid is not the key;
        // a null id stays null.
        return entity.getId();
    }

    @Override
    public String getKey(MarketSearchEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketSearchEntity entity) {
        // An entity counts as keyed only when the caller has set a non-null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

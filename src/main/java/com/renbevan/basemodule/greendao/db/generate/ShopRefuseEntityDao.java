/*
 * Maps ShopRefuseEntity objects to rows of SHOP_REFUSE_ENTITY, a two-column table of a text id and
 * an order number, for greenDAO's AbstractDao. bindValues fills insert and update statements by
 * 1-based index, and readKey and readEntity read columns back by 0-based position plus offset. The
 * key is a String carried by the entity, so SQLite's rowid plays no part in identifying a row.
 * Properties, createTable, bindValues and readEntity must keep the same column order.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.ShopRefuseEntity;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "SHOP_REFUSE_ENTITY".
*/
public class ShopRefuseEntityDao extends AbstractDao<ShopRefuseEntity, String> {

    public static final String TABLENAME = "SHOP_REFUSE_ENTITY";

    /**
     * Properties of entity ShopRefuseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is set here; the column keeps the name _id although it holds text.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property OrderNum = new Property(1, String.class, "orderNum", false, "ORDER_NUM");
    }

    public ShopRefuseEntityDao(DaoConfig config) {
        super(config);
    }

    public ShopRefuseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not a rowid alias, so the id must come from the entity rather than
        // from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOP_REFUSE_ENTITY\" (" + //
                "\"_id\" TEXT PRIMARY KEY ," + // 0: id
                "\"ORDER_NUM\" TEXT);"); // 1: orderNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOP_REFUSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShopRefuseEntity entity) {
        // Clearing first keeps a reused statement from carrying a previous entity's id or order
        // number into a field that is null here.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(2, orderNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShopRefuseEntity entity) {
        // Must match the DatabaseStatement overload above, binding for binding.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String orderNum = entity.getOrderNum();
        if (orderNum != null) {
            stmt.bindString(2, orderNum);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ShopRefuseEntity readEntity(Cursor cursor, int offset) {
        // Both columns may be NULL and are read as null; offset shifts every column when this
        // entity's columns do not start the row.
        ShopRefuseEntity entity = new ShopRefuseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // orderNum
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShopRefuseEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }

    @Override
    protected final String updateKeyAfterInsert(ShopRefuseEntity entity, long rowId) {
        // rowId is ignored: the key is the String id the entity already had, returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(ShopRefuseEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShopRefuseEntity entity) {
        // Only a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

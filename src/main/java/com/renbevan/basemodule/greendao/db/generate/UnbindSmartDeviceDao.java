/*
 * Maps UnbindSmartDevice objects to rows of UNBIND_SMART_DEVICE for greenDAO's AbstractDao, keyed
 * by the text column SN rather than _id. bindValues writes sn, mac and userId to parameters 1 to
 * 3, and readKey and readEntity read them back from the same positions plus an offset. The key
 * comes only from the entity's sn, so getKey, hasKey and updateKeyAfterInsert all go through
 * getSn. Column order must match across Properties, createTable and the bind and read methods.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.UnbindSmartDevice;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "UNBIND_SMART_DEVICE".
*/
public class UnbindSmartDeviceDao extends AbstractDao<UnbindSmartDevice, String> {

    public static final String TABLENAME = "UNBIND_SMART_DEVICE";

    /**
     * Properties of entity UnbindSmartDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is set on sn, whose column is named SN.
         */
        public final static Property Sn = new Property(0, String.class, "sn", true, "SN");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
    }

    public UnbindSmartDeviceDao(DaoConfig config) {
        super(config);
    }

    public UnbindSmartDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SN is a TEXT primary key and not a rowid alias, so rows are identified by the sn string;
        // USER_ID is NOT NULL for its primitive long field.
        db.execSQL("CREATE TABLE " + constraint + "\"UNBIND_SMART_DEVICE\" (" + //
                "\"SN\" TEXT PRIMARY KEY ," + // 0: sn
                "\"MAC\" TEXT ," + // 1: mac
                "\"USER_ID\" INTEGER NOT NULL);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNBIND_SMART_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnbindSmartDevice entity) {
        // Cleared first so that a null sn or mac on this entity binds as NULL instead of the last
        // entity's value.
        stmt.clearBindings();

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // userId is primitive and is always bound.
        stmt.bindLong(3, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UnbindSmartDevice entity) {
        // Mirror of the overload above; both must bind the same parameters.
        stmt.clearBindings();

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getUserId());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UnbindSmartDevice readEntity(Cursor cursor, int offset) {
        // sn and mac may be NULL and come back null; userId has no null check because its column
        // is NOT NULL.
        UnbindSmartDevice entity = new UnbindSmartDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sn
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getLong(offset + 2) // userId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UnbindSmartDevice entity, int offset) {
        entity.setSn(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(UnbindSmartDevice entity, long rowId) {
        // Ignores rowId; the key stays whatever sn the entity carried.
        return entity.getSn();
    }

    @Override
    public String getKey(UnbindSmartDevice entity) {
        if(entity != null) {
            return entity.getSn();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UnbindSmartDevice entity) {
        // Dereferences the entity, so unlike getKey it needs a non-null argument.
        return entity.getSn() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

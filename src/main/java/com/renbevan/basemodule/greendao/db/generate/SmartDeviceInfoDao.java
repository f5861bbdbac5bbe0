/*
 * Maps SmartDeviceInfo objects to rows of SMART_DEVICE_INFO for greenDAO's AbstractDao, eight
 * columns keyed by a text id. Writes pass through bindValues, which binds each field at its
 * 1-based parameter, skipping null strings and always binding the primitive fields userId and
 * type. Reads pass through readKey and readEntity, which take the column ordinal plus offset and
 * turn NULL text into null. Every method finds a column only by position, so Properties,
 * createTable, bindValues and both readEntity forms must list the columns in one order.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.SmartDeviceInfo;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "SMART_DEVICE_INFO".
*/
public class SmartDeviceInfoDao extends AbstractDao<SmartDeviceInfo, String> {

    public static final String TABLENAME = "SMART_DEVICE_INFO";

    /**
     * Properties of entity SmartDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The String key comes from the entity itself; ordinals 0 to 7 give the cursor column, and
         * one more gives the bind parameter.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        /**
         * Primitive long, so it is never null and its column is NOT NULL.
         */
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property DeviceNo = new Property(2, String.class, "deviceNo", false, "DEVICE_NO");
        public final static Property Brand = new Property(3, String.class, "brand", false, "BRAND");
        public final static Property Model = new Property(4, String.class, "model", false, "MODEL");
        /**
         * Primitive int stored in an INTEGER column; bindLong widens it on write and getInt
         * narrows it on read.
         */
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Code = new Property(7, String.class, "code", false, "CODE");
    }

    public SmartDeviceInfoDao(DaoConfig config) {
        super(config);
    }

    public SmartDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID and TYPE are NOT NULL to match their primitive fields; the other six columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SMART_DEVICE_INFO\" (" + //
                "\"_id\" TEXT PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"DEVICE_NO\" TEXT ," + // 2: deviceNo
                "\"BRAND\" TEXT ," + // 3: brand
                "\"MODEL\" TEXT ," + // 4: model
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CREATE_TIME\" TEXT ," + // 6: createTime
                "\"CODE\" TEXT);"); // 7: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMART_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SmartDeviceInfo entity) {
        // The statement is reused, so bindings are cleared before each entity; a null string field
        // then reaches the database as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Bound unconditionally because a primitive field always has a value.
        stmt.bindLong(2, entity.getUserId());

        String deviceNo = entity.getDeviceNo();
        if (deviceNo != null) {
            stmt.bindString(3, deviceNo);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
        // type goes to parameter 6, ordinal 5 plus one, widened from int to long.
        stmt.bindLong(6, entity.getType());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SmartDeviceInfo entity) {
        // Mirror of the DatabaseStatement overload; a column added to one must be added to the
        // other.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getUserId());

        String deviceNo = entity.getDeviceNo();
        if (deviceNo != null) {
            stmt.bindString(3, deviceNo);
        }

        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(4, brand);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
        stmt.bindLong(6, entity.getType());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public SmartDeviceInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; with offset 0, deviceNo is column 2 and
        // code is column 7. userId and type are read without an isNull check because their columns
        // are NOT NULL.
        SmartDeviceInfo entity = new SmartDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brand
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // model
            cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // code
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SmartDeviceInfo entity, int offset) {
        // Same mapping as the constructor form, applied through setters to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setDeviceNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrand(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(SmartDeviceInfo entity, long rowId) {
        // The text key is not a rowid alias, so rowId is ignored and the entity's own id is
        // returned.
        return entity.getId();
    }

    @Override
    public String getKey(SmartDeviceInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SmartDeviceInfo entity) {
        // hasKey is false only for a null id; no other value is checked.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

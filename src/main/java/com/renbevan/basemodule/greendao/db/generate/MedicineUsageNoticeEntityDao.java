/*
 * Maps MedicineUsageNoticeEntity objects to rows of MEDICINE_USAGE_NOTICE_ENTITY and back for
 * greenDAO's AbstractDao, which calls these methods during inserts, updates and loads. Writing
 * goes through bindValues, which fills a prepared statement by 1-based parameter index. Reading
 * goes through readKey and the readEntity overloads, which take columns by the 0-based Property
 * ordinal plus an offset. The list of notice keys is stored as one TEXT column through the shared
 * noticeKeysConverter. Every method addresses columns only by position, so the column order in
 * Properties, createTable, bindValues and readEntity must stay identical.
 */
package com.renbevan.basemodule.greendao.db.generate;

import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.renbevan.basemodule.basedata.NoticeKeyConverter;
import com.renbevan.basemodule.basedata.NoticeKey;

import com.renbevan.basemodule.basedata.MedicineUsageNoticeEntity;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "MEDICINE_USAGE_NOTICE_ENTITY".
*/
public class MedicineUsageNoticeEntityDao extends AbstractDao<MedicineUsageNoticeEntity, Long> {

    public static final String TABLENAME = "MEDICINE_USAGE_NOTICE_ENTITY";

    /**
     * Properties of entity MedicineUsageNoticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * the boxed Long lets the id be null until an insert assigns one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MedicationUserId = new Property(1, String.class, "medicationUserId", false, "MEDICATION_USER_ID");
        public final static Property ReminderTime = new Property(2, long.class, "reminderTime", false, "REMINDER_TIME");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        /**
         * Declared as String because the column holds the converter's text form, while the entity
         * holds an ArrayList of NoticeKey.
         */
        public final static Property NoticeKeys = new Property(4, String.class, "noticeKeys", false, "NOTICE_KEYS");
    }

    /**
     * One converter instance serves every read and write of this DAO, in both directions.
     */
    private final NoticeKeyConverter noticeKeysConverter = new NoticeKeyConverter();

    public MedicineUsageNoticeEntityDao(DaoConfig config) {
        super(config);
    }

    public MedicineUsageNoticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted without an id gets
        // one from SQLite; reminderTime and status are NOT NULL because their primitive fields are
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDICINE_USAGE_NOTICE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDICATION_USER_ID\" TEXT ," + // 1: medicationUserId
                "\"REMINDER_TIME\" INTEGER NOT NULL ," + // 2: reminderTime
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"NOTICE_KEYS\" TEXT);"); // 4: noticeKeys
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDICINE_USAGE_NOTICE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MedicineUsageNoticeEntity entity) {
        // Statements are reused across entities, so old values are cleared first; a field skipped
        // below as null then reaches the database as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String medicationUserId = entity.getMedicationUserId();
        if (medicationUserId != null) {
            stmt.bindString(2, medicationUserId);
        }
        stmt.bindLong(3, entity.getReminderTime());
        stmt.bindLong(4, entity.getStatus());

        ArrayList<NoticeKey> noticeKeys = entity.getNoticeKeys();
        if (noticeKeys != null) {
            // Parameter 5 is NOTICE_KEYS, ordinal 4 plus one, since binding is 1-based; a null
            // list leaves the column NULL.
            stmt.bindString(5, noticeKeysConverter.convertToDatabaseValue(noticeKeys));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MedicineUsageNoticeEntity entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; the two must
        // change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String medicationUserId = entity.getMedicationUserId();
        if (medicationUserId != null) {
            stmt.bindString(2, medicationUserId);
        }
        stmt.bindLong(3, entity.getReminderTime());
        stmt.bindLong(4, entity.getStatus());

        ArrayList<NoticeKey> noticeKeys = entity.getNoticeKeys();
        if (noticeKeys != null) {
            stmt.bindString(5, noticeKeysConverter.convertToDatabaseValue(noticeKeys));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the base class can get a row's id without building the
        // entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MedicineUsageNoticeEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: with offset 3, status is
        // read from column 6. NULL id and text columns become null, and a NULL NOTICE_KEYS yields
        // a null list, not an empty one.
        MedicineUsageNoticeEntity entity = new MedicineUsageNoticeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // medicationUserId
            cursor.getLong(offset + 2), // reminderTime
            cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : noticeKeysConverter.convertToEntityProperty(cursor.getString(offset + 4)) // noticeKeys
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MedicineUsageNoticeEntity entity, int offset) {
        // Refills an existing instance through its setters, using the same column mapping as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedicationUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReminderTime(cursor.getLong(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setNoticeKeys(cursor.isNull(offset + 4) ? null : noticeKeysConverter.convertToEntityProperty(cursor.getString(offset + 4)));
     }

    @Override
    protected final Long updateKeyAfterInsert(MedicineUsageNoticeEntity entity, long rowId) {
        // rowId is the rowid SQLite reported for the insert; since _id aliases it, writing it back
        // gives the entity the id it was stored under.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MedicineUsageNoticeEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MedicineUsageNoticeEntity entity) {
        // hasKey is false only while the id is null, in which case an insert lets SQLite choose
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities can be changed in place, as the three-argument
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}

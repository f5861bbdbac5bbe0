/*
 * Maps IMGroupInfo objects to the eleven-column IMGROUP_INFO table, keyed by the text imGroupId.
 * Writes bind fields to slots 1 through 11 in Properties order, and reads pull them back from a
 * cursor at offset through offset + 10. The key is always the entity's own imGroupId, because a
 * text key gets no value from the row id. isJoined is the only column that cannot be NULL: it is a
 * primitive boolean stored as 1 or 0, while every other column may be NULL and maps to a null
 * field.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.IMGroupInfo;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "IMGROUP_INFO".
*/
public class IMGroupInfoDao extends AbstractDao<IMGroupInfo, String> {

    public static final String TABLENAME = "IMGROUP_INFO";

    /**
     * Properties of entity IMGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals fix each column's cursor offset and, plus one, its bind slot. groupId
         * (ordinal 9) is a separate numeric column, distinct from the text key imGroupId (ordinal
         * 0). IsJoined uses the primitive boolean type, matching its NOT NULL column.
         */
        public final static Property ImGroupId = new Property(0, String.class, "imGroupId", true, "IM_GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupIntroduce = new Property(2, String.class, "groupIntroduce", false, "GROUP_INTRODUCE");
        public final static Property GroupUrl = new Property(3, String.class, "groupUrl", false, "GROUP_URL");
        public final static Property Tags = new Property(4, String.class, "tags", false, "TAGS");
        public final static Property IsJoined = new Property(5, boolean.class, "isJoined", false, "IS_JOINED");
        public final static Property GroupPeopleNum = new Property(6, Integer.class, "groupPeopleNum", false, "GROUP_PEOPLE_NUM");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property Profession = new Property(8, String.class, "profession", false, "PROFESSION");
        public final static Property GroupId = new Property(9, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ExpireTime = new Property(10, String.class, "expireTime", false, "EXPIRE_TIME");
    }

    public IMGroupInfoDao(DaoConfig config) {
        super(config);
    }

    public IMGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_JOINED is NOT NULL because it stores a primitive boolean that always has a value,
        // while Integer and Long fields map to nullable INTEGER columns. Passing ifNotExists as
        // true turns the call into a no-op when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_INFO\" (" + //
                "\"IM_GROUP_ID\" TEXT PRIMARY KEY ," + // 0: imGroupId
                "\"GROUP_NAME\" TEXT ," + // 1: groupName
                "\"GROUP_INTRODUCE\" TEXT ," + // 2: groupIntroduce
                "\"GROUP_URL\" TEXT ," + // 3: groupUrl
                "\"TAGS\" TEXT ," + // 4: tags
                "\"IS_JOINED\" INTEGER NOT NULL ," + // 5: isJoined
                "\"GROUP_PEOPLE_NUM\" INTEGER ," + // 6: groupPeopleNum
                "\"TYPE\" INTEGER ," + // 7: type
                "\"PROFESSION\" TEXT ," + // 8: profession
                "\"GROUP_ID\" INTEGER ," + // 9: groupId
                "\"EXPIRE_TIME\" TEXT);"); // 10: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroupInfo entity) {
        // Clears the values left from the previous entity bound through this reused statement, so
        // each null field skipped below ends up NULL rather than stale.
        stmt.clearBindings();

        String imGroupId = entity.getImGroupId();
        if (imGroupId != null) {
            stmt.bindString(1, imGroupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String groupIntroduce = entity.getGroupIntroduce();
        if (groupIntroduce != null) {
            stmt.bindString(3, groupIntroduce);
        }

        String groupUrl = entity.getGroupUrl();
        if (groupUrl != null) {
            stmt.bindString(4, groupUrl);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(5, tags);
        }
        // Bound unconditionally, with no null check, because isJoined is primitive: true becomes 1
        // and false becomes 0, which keeps the NOT NULL column filled.
        stmt.bindLong(6, entity.getIsJoined() ? 1L: 0L);

        Integer groupPeopleNum = entity.getGroupPeopleNum();
        if (groupPeopleNum != null) {
            stmt.bindLong(7, groupPeopleNum);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(9, profession);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(10, groupId);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(11, expireTime);
        }
    }

    /**
     * Uses the same slots in the same order as the DatabaseStatement overload above; a column
     * added to one must be added to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroupInfo entity) {
        stmt.clearBindings();

        String imGroupId = entity.getImGroupId();
        if (imGroupId != null) {
            stmt.bindString(1, imGroupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String groupIntroduce = entity.getGroupIntroduce();
        if (groupIntroduce != null) {
            stmt.bindString(3, groupIntroduce);
        }

        String groupUrl = entity.getGroupUrl();
        if (groupUrl != null) {
            stmt.bindString(4, groupUrl);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(5, tags);
        }
        stmt.bindLong(6, entity.getIsJoined() ? 1L: 0L);

        Integer groupPeopleNum = entity.getGroupPeopleNum();
        if (groupPeopleNum != null) {
            stmt.bindLong(7, groupPeopleNum);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(8, type);
        }

        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(9, profession);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(10, groupId);
        }

        String expireTime = entity.getExpireTime();
        if (expireTime != null) {
            stmt.bindString(11, expireTime);
        }
    }

    /**
     * Reads only the key column at offset, which lets the base class get a row's key without
     * building a full entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public IMGroupInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // With offset 0, isJoined is column 5. With offset 3, as when this entity's columns follow
        // three others in a joined query, isJoined is read from column 8.
        IMGroupInfo entity = new IMGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imGroupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupIntroduce
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tags
            cursor.getShort(offset + 5) != 0, // isJoined
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // groupPeopleNum
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // profession
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // groupId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // expireTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMGroupInfo entity, int offset) {
        entity.setImGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupIntroduce(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTags(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getShort(...) != 0 turns the stored 1 or 0 back into true or false. Because the column
        // is NOT NULL, there is no isNull check here, unlike the other fields.
        entity.setIsJoined(cursor.getShort(offset + 5) != 0);
        entity.setGroupPeopleNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setProfession(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setExpireTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /**
     * A text key gets nothing from SQLite's row id, so the id passed in is ignored and the key
     * returned is the imGroupId the entity carried before the insert.
     */
    @Override
    protected final String updateKeyAfterInsert(IMGroupInfo entity, long rowId) {
        return entity.getImGroupId();
    }

    @Override
    public String getKey(IMGroupInfo entity) {
        if(entity != null) {
            return entity.getImGroupId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; an IMGroupInfo whose imGroupId is null is treated as not yet
     * having a key.
     */
    @Override
    public boolean hasKey(IMGroupInfo entity) {
        return entity.getImGroupId() != null;
    }

    /**
     * Marks the entity as updatable, which the base class checks before update-type operations on
     * existing rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

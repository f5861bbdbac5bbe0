/*
 * Maps InquiryGroupInfo objects to the INQUIRY_GROUP_INFO table for the greenDAO AbstractDao base
 * class, with a nullable Long id as the primary key. bindValues writes an entity's fields into
 * statement slots 1 to 9, and the readEntity methods read them back from cursor columns offset to
 * offset + 8. The key methods expose the id and fill it in after an insert. Each row carries group
 * columns and member columns side by side, and no unique index stops a row from repeating. The
 * positions in Properties, in CREATE TABLE, in the binds and in the reads must keep the same
 * order.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.InquiryGroupInfo;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "INQUIRY_GROUP_INFO".
*/
public class InquiryGroupInfoDao extends AbstractDao<InquiryGroupInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "INQUIRY_GROUP_INFO";

    /**
     * Properties of entity InquiryGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property whose primary-key flag is set. Its column is _id, and it is a
         * boxed Long so that null can mean no key has been assigned yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupHeadImage = new Property(2, String.class, "groupHeadImage", false, "GROUP_HEAD_IMAGE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property MemberId = new Property(4, String.class, "memberId", false, "MEMBER_ID");
        public final static Property MemberHeadImage = new Property(5, String.class, "memberHeadImage", false, "MEMBER_HEAD_IMAGE");
        public final static Property MemberImId = new Property(6, String.class, "memberImId", false, "MEMBER_IM_ID");
        public final static Property MemberName = new Property(7, String.class, "memberName", false, "MEMBER_NAME");
        /**
         * MemberRole is a boxed Integer, so its INTEGER column accepts NULL and the value is bound
         * only when it is set.
         */
        public final static Property MemberRole = new Property(8, Integer.class, "memberRole", false, "MEMBER_ROLE");
    }

    public InquiryGroupInfoDao(DaoConfig config) {
        super(config);
    }

    public InquiryGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid. An insert
        // with a null id therefore gets the next rowid, which updateKeyAfterInsert then copies
        // back into the entity. No other column carries a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"INQUIRY_GROUP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" TEXT ," + // 1: groupId
                "\"GROUP_HEAD_IMAGE\" TEXT ," + // 2: groupHeadImage
                "\"NAME\" TEXT ," + // 3: name
                "\"MEMBER_ID\" TEXT ," + // 4: memberId
                "\"MEMBER_HEAD_IMAGE\" TEXT ," + // 5: memberHeadImage
                "\"MEMBER_IM_ID\" TEXT ," + // 6: memberImId
                "\"MEMBER_NAME\" TEXT ," + // 7: memberName
                "\"MEMBER_ROLE\" INTEGER);"); // 8: memberRole
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INQUIRY_GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InquiryGroupInfo entity) {
        // Clearing first leaves every skipped null field as NULL rather than the value from the
        // statement's previous use. For example, with id null, slot 1 stays NULL and SQLite picks
        // the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupHeadImage = entity.getGroupHeadImage();
        if (groupHeadImage != null) {
            stmt.bindString(3, groupHeadImage);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(5, memberId);
        }

        String memberHeadImage = entity.getMemberHeadImage();
        if (memberHeadImage != null) {
            stmt.bindString(6, memberHeadImage);
        }

        String memberImId = entity.getMemberImId();
        if (memberImId != null) {
            stmt.bindString(7, memberImId);
        }

        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(8, memberName);
        }

        Integer memberRole = entity.getMemberRole();
        if (memberRole != null) {
            // The int role widens to long for bindLong, and readEntity narrows it back with
            // getInt.
            stmt.bindLong(9, memberRole);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InquiryGroupInfo entity) {
        // Mirrors the DatabaseStatement overload slot for slot, for Android's SQLiteStatement; any
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String groupHeadImage = entity.getGroupHeadImage();
        if (groupHeadImage != null) {
            stmt.bindString(3, groupHeadImage);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(5, memberId);
        }

        String memberHeadImage = entity.getMemberHeadImage();
        if (memberHeadImage != null) {
            stmt.bindString(6, memberHeadImage);
        }

        String memberImId = entity.getMemberImId();
        if (memberImId != null) {
            stmt.bindString(7, memberImId);
        }

        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(8, memberName);
        }

        Integer memberRole = entity.getMemberRole();
        if (memberRole != null) {
            stmt.bindLong(9, memberRole);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of the entity's block; a NULL there yields a null key
        // instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InquiryGroupInfo readEntity(Cursor cursor, int offset) {
        // Constructs the entity from columns offset to offset + 8 in Properties order. Each column
        // is checked with isNull first, so NULL strings and a NULL role come back as null.
        InquiryGroupInfo entity = new InquiryGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupHeadImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // memberId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memberHeadImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // memberImId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // memberName
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // memberRole
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InquiryGroupInfo entity, int offset) {
        // Overwrites every field of an existing entity, the id included, from the same columns as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupHeadImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMemberId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberHeadImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMemberImId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMemberName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMemberRole(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(InquiryGroupInfo entity, long rowId) {
        // Stores the rowid from the insert as the entity's id; because _id aliases the rowid, they
        // are the same number. For example, the first insert into an empty table with a null id
        // gets 1, and the entity's id becomes 1. If the id was already set, the rowid equals it
        // and nothing changes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InquiryGroupInfo entity) {
        // A null entity yields a null key instead of a dereference.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InquiryGroupInfo entity) {
        // An entity counts as keyed once its id is non-null, whether the caller set it or
        // updateKeyAfterInsert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

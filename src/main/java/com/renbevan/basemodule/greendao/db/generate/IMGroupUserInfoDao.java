/*
 * Maps IMGroupUserInfo objects to the eight-column IMGROUP_USER_INFO table, which has no primary
 * key, so the DAO's key type is Void. A unique index over IM_GROUP_ID and IM_USER_ID keeps one row
 * per pair of those values. Writes bind fields to slots 1 through 8, and reads take them from the
 * cursor at offset through offset + 7. Every key method answers null or false, so rows are located
 * with queries on Properties rather than by key.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.IMGroupUserInfo;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "IMGROUP_USER_INFO".
*/
public class IMGroupUserInfoDao extends AbstractDao<IMGroupUserInfo, Void> {

    public static final String TABLENAME = "IMGROUP_USER_INFO";

    /**
     * Properties of entity IMGroupUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as the primary key (the fourth argument is false for all eight),
         * which is why the key type is Void; role is the only numeric column.
         */
        public final static Property ImGroupId = new Property(0, String.class, "imGroupId", false, "IM_GROUP_ID");
        public final static Property ImUserId = new Property(1, String.class, "imUserId", false, "IM_USER_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserPortrait = new Property(3, String.class, "userPortrait", false, "USER_PORTRAIT");
        public final static Property LevelImgUrl = new Property(4, String.class, "levelImgUrl", false, "LEVEL_IMG_URL");
        public final static Property LevelName = new Property(5, String.class, "levelName", false, "LEVEL_NAME");
        public final static Property Level = new Property(6, String.class, "level", false, "LEVEL");
        public final static Property Role = new Property(7, Integer.class, "role", false, "ROLE");
    }

    public IMGroupUserInfoDao(DaoConfig config) {
        super(config);
    }

    public IMGroupUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column may be NULL and none is a primary key, so SQLite keeps a hidden row id that
        // this DAO never reads. The unique index uses the same constraint string, so
        // createTable(db, true) skips both table and index when they exist. With the index in
        // place, a second row with group "g1" and user "u1" fails on a plain insert and replaces
        // the old row under insert-or-replace. Rows with NULL in either column never conflict,
        // because SQLite treats NULLs as distinct in a unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_USER_INFO\" (" + //
                "\"IM_GROUP_ID\" TEXT ," + // 0: imGroupId
                "\"IM_USER_ID\" TEXT ," + // 1: imUserId
                "\"NICK_NAME\" TEXT ," + // 2: nickName
                "\"USER_PORTRAIT\" TEXT ," + // 3: userPortrait
                "\"LEVEL_IMG_URL\" TEXT ," + // 4: levelImgUrl
                "\"LEVEL_NAME\" TEXT ," + // 5: levelName
                "\"LEVEL\" TEXT ," + // 6: level
                "\"ROLE\" INTEGER);"); // 7: role
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMGROUP_USER_INFO_IM_GROUP_ID_IM_USER_ID ON \"IMGROUP_USER_INFO\"" +
                " (\"IM_GROUP_ID\" ASC,\"IM_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index, so no separate DROP INDEX
        // is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroupUserInfo entity) {
        // The statement is reused between entities, so bindings are cleared first. Any null field
        // skipped below then goes in as NULL, which the unique index never counts as a duplicate.
        stmt.clearBindings();

        String imGroupId = entity.getImGroupId();
        if (imGroupId != null) {
            stmt.bindString(1, imGroupId);
        }

        String imUserId = entity.getImUserId();
        if (imUserId != null) {
            stmt.bindString(2, imUserId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userPortrait = entity.getUserPortrait();
        if (userPortrait != null) {
            stmt.bindString(4, userPortrait);
        }

        String levelImgUrl = entity.getLevelImgUrl();
        if (levelImgUrl != null) {
            stmt.bindString(5, levelImgUrl);
        }

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(6, levelName);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(8, role);
        }
    }

    /**
     * Binds the same eight slots as the overload above, for the Android statement type; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroupUserInfo entity) {
        stmt.clearBindings();

        String imGroupId = entity.getImGroupId();
        if (imGroupId != null) {
            stmt.bindString(1, imGroupId);
        }

        String imUserId = entity.getImUserId();
        if (imUserId != null) {
            stmt.bindString(2, imUserId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userPortrait = entity.getUserPortrait();
        if (userPortrait != null) {
            stmt.bindString(4, userPortrait);
        }

        String levelImgUrl = entity.getLevelImgUrl();
        if (levelImgUrl != null) {
            stmt.bindString(5, levelImgUrl);
        }

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(6, levelName);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(7, level);
        }

        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(8, role);
        }
    }

    /**
     * There is no key column to read, so this always returns null whatever the cursor holds.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Columns at offset through offset + 7 must match the constructor's parameter order: group id,
     * user id, then the profile fields, with role last, read as an Integer that stays null when
     * the column is NULL.
     */
    @Override
    public IMGroupUserInfo readEntity(Cursor cursor, int offset) {
        IMGroupUserInfo entity = new IMGroupUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imGroupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPortrait
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // levelImgUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // levelName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // role
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMGroupUserInfo entity, int offset) {
        entity.setImGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLevelImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevelName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRole(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }

    /**
     * The rowId from SQLite is discarded: no entity field holds it, so the inserted object is left
     * as it was.
     */
    @Override
    protected final Void updateKeyAfterInsert(IMGroupUserInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * Returns null even for a non-null entity, so the base class has no key by which to identify
     * the object or its row.
     */
    @Override
    public Void getKey(IMGroupUserInfo entity) {
        return null;
    }

    /**
     * Always false, so every entity of this type counts as keyless regardless of its group and
     * user ids.
     */
    @Override
    public boolean hasKey(IMGroupUserInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

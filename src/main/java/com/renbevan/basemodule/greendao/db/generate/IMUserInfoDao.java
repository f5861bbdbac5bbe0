/*
 * Maps IMUserInfo objects to rows of the IMUSER_INFO table and back, for the greenDAO AbstractDao
 * base class. createTable and dropTable shape the schema. The two bindValues overloads copy an
 * entity's fields into a prepared statement by position. The readEntity pair either builds a new
 * entity from a cursor row or refreshes an existing one. The column order in Properties, in the
 * CREATE TABLE text, in the bind indexes and in the cursor offsets must agree, because each
 * position is fixed in all four places. The entity has no primary key, so the key methods report
 * none, and only a unique index on the user and box ids keeps rows apart.
 */
package com.renbevan.basemodule.greendao.db.generate;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;


import com.renbevan.basemodule.basedata.IMUserInfo;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "IMUSER_INFO".
*/
public class IMUserInfoDao extends AbstractDao<IMUserInfo, Void> {

    /**
     * Matches the quoted table name in createTable and dropTable; renaming one without the others
     * would point queries at a table the schema never creates.
     */
    public static final String TABLENAME = "IMUSER_INFO";

    /**
     * Properties of entity IMUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal is the column's position after offset in readEntity and
         * one less than its bind index, so ImUserId at ordinal 0 is bound at slot 1.
         */
        public final static Property ImUserId = new Property(0, String.class, "imUserId", false, "IM_USER_ID");
        public final static Property MedicineboxId = new Property(1, String.class, "medicineboxId", false, "MEDICINEBOX_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserPortrait = new Property(3, String.class, "userPortrait", false, "USER_PORTRAIT");
        /**
         * The four boolean properties are primitive, so they map to NOT NULL INTEGER columns that
         * hold 1 or 0 and are always bound.
         */
        public final static Property IsFamilyMember = new Property(4, boolean.class, "isFamilyMember", false, "IS_FAMILY_MEMBER");
        public final static Property IsMyFriend = new Property(5, boolean.class, "isMyFriend", false, "IS_MY_FRIEND");
        public final static Property IsAppUser = new Property(6, boolean.class, "isAppUser", false, "IS_APP_USER");
        public final static Property LevelImgUrl = new Property(7, String.class, "levelImgUrl", false, "LEVEL_IMG_URL");
        public final static Property LevelName = new Property(8, String.class, "levelName", false, "LEVEL_NAME");
        public final static Property Level = new Property(9, String.class, "level", false, "LEVEL");
        public final static Property IsExpert = new Property(10, boolean.class, "isExpert", false, "IS_EXPERT");
    }

    public IMUserInfoDao(DaoConfig config) {
        super(config);
    }

    public IMUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is set, the prefix goes into both the table statement and the index
        // statement, so calling this again on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is a primary key, string columns accept NULL and boolean columns do not. The
        // unique index that follows makes a second row with the same IM_USER_ID and MEDICINEBOX_ID
        // pair fail to insert. SQLite treats NULLs in a unique index as distinct, so rows with a
        // null in either id never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER_INFO\" (" + //
                "\"IM_USER_ID\" TEXT ," + // 0: imUserId
                "\"MEDICINEBOX_ID\" TEXT ," + // 1: medicineboxId
                "\"NICK_NAME\" TEXT ," + // 2: nickName
                "\"USER_PORTRAIT\" TEXT ," + // 3: userPortrait
                "\"IS_FAMILY_MEMBER\" INTEGER NOT NULL ," + // 4: isFamilyMember
                "\"IS_MY_FRIEND\" INTEGER NOT NULL ," + // 5: isMyFriend
                "\"IS_APP_USER\" INTEGER NOT NULL ," + // 6: isAppUser
                "\"LEVEL_IMG_URL\" TEXT ," + // 7: levelImgUrl
                "\"LEVEL_NAME\" TEXT ," + // 8: levelName
                "\"LEVEL\" TEXT ," + // 9: level
                "\"IS_EXPERT\" INTEGER NOT NULL);"); // 10: isExpert
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMUSER_INFO_IM_USER_ID_MEDICINEBOX_ID ON \"IMUSER_INFO\"" +
                " (\"IM_USER_ID\" ASC,\"MEDICINEBOX_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMUSER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUserInfo entity) {
        // Clears the earlier values first. A reused statement would otherwise keep the previous
        // entity's string in a slot that this entity skips because its field is null. An unbound
        // slot is written as NULL.
        stmt.clearBindings();

        String imUserId = entity.getImUserId();
        if (imUserId != null) {
            stmt.bindString(1, imUserId);
        }

        String medicineboxId = entity.getMedicineboxId();
        if (medicineboxId != null) {
            stmt.bindString(2, medicineboxId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userPortrait = entity.getUserPortrait();
        if (userPortrait != null) {
            stmt.bindString(4, userPortrait);
        }
        // Booleans are bound as 1 or 0, and readEntity turns them back with getShort != 0; for
        // example, isMyFriend true is stored as 1 in column 6 and read back as true.
        stmt.bindLong(5, entity.getIsFamilyMember() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsMyFriend() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsAppUser() ? 1L: 0L);

        String levelImgUrl = entity.getLevelImgUrl();
        if (levelImgUrl != null) {
            stmt.bindString(8, levelImgUrl);
        }

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(9, levelName);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
        stmt.bindLong(11, entity.getIsExpert() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUserInfo entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's own
        // SQLiteStatement. The two must change together, or inserts made through the two statement
        // types would write different columns.
        stmt.clearBindings();

        String imUserId = entity.getImUserId();
        if (imUserId != null) {
            stmt.bindString(1, imUserId);
        }

        String medicineboxId = entity.getMedicineboxId();
        if (medicineboxId != null) {
            stmt.bindString(2, medicineboxId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userPortrait = entity.getUserPortrait();
        if (userPortrait != null) {
            stmt.bindString(4, userPortrait);
        }
        stmt.bindLong(5, entity.getIsFamilyMember() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsMyFriend() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsAppUser() ? 1L: 0L);

        String levelImgUrl = entity.getLevelImgUrl();
        if (levelImgUrl != null) {
            stmt.bindString(8, levelImgUrl);
        }

        String levelName = entity.getLevelName();
        if (levelName != null) {
            stmt.bindString(9, levelName);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
        stmt.bindLong(11, entity.getIsExpert() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }    

    @Override
    public IMUserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, reading column offset + n for the property with
        // ordinal n. The offset lets the entity's columns start later in a wider row; for example,
        // offset 3 takes imUserId from column 3 and isExpert from column 13. A NULL string column
        // becomes null, and a boolean is true when its column is nonzero.
        IMUserInfo entity = new IMUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imUserId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // medicineboxId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userPortrait
            cursor.getShort(offset + 4) != 0, // isFamilyMember
            cursor.getShort(offset + 5) != 0, // isMyFriend
            cursor.getShort(offset + 6) != 0, // isAppUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // levelImgUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // levelName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // level
            cursor.getShort(offset + 10) != 0 // isExpert
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMUserInfo entity, int offset) {
        // Overwrites an existing entity in place, using the same column mapping as the constructor
        // form; the two must stay in step.
        entity.setImUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMedicineboxId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFamilyMember(cursor.getShort(offset + 4) != 0);
        entity.setIsMyFriend(cursor.getShort(offset + 5) != 0);
        entity.setIsAppUser(cursor.getShort(offset + 6) != 0);
        entity.setLevelImgUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLevelName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsExpert(cursor.getShort(offset + 10) != 0);
     }

    /**
     * The rowid that SQLite assigns on insert is dropped, because the entity has no field to hold
     * a key.
     */
    @Override
    protected final Void updateKeyAfterInsert(IMUserInfo entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * getKey always returns null and hasKey always returns false, so no entity of this type is
     * ever reported as having a key.
     */
    @Override
    public Void getKey(IMUserInfo entity) {
        return null;
    }

    @Override
    public boolean hasKey(IMUserInfo entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

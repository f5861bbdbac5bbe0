/*
 * Maps ContentDraftEntity, a saved draft with text, an optional video and lists of image paths and
 * tags, onto an eleven-column table. Scalar fields go straight to columns. The two list fields
 * pass through converter instances held by this DAO: StringListConverter turns image paths into
 * JSON text, and TopicConverter handles tags. The same converters reverse the conversion when rows
 * are read. bindValues and readEntity must follow the column order of Properties and createTable,
 * since positions, not names, connect them.
 */
package com.renbevan.basemodule.greendao.db.generate;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.renbevan.basemodule.basedata.StringListConverter;
import com.renbevan.basemodule.basedata.TopicConverter;
import com.renbevan.basemodule.basedata.Topic;

import com.renbevan.basemodule.basedata.ContentDraftEntity;

// Written in the form of greenDAO 3 generated code, for the entity beside it in basedata.
/** 
 * DAO for table "CONTENT_DRAFT_ENTITY".
*/
public class ContentDraftEntityDao extends AbstractDao<ContentDraftEntity, Long> {

    public static final String TABLENAME = "CONTENT_DRAFT_ENTITY";

    /**
     * Properties of entity ContentDraftEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is "_id", the name Android cursor adapters expect. Ordinals here run from
         * 0 to 10 and are the cursor offsets, while bind indexes are ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property VideoPath = new Property(3, String.class, "videoPath", false, "VIDEO_PATH");
        /**
         * The int properties (type, width, height and duration) become NOT NULL columns and are
         * always bound, so an unset field is saved as 0.
         */
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property Duration = new Property(8, int.class, "duration", false, "DURATION");
        public final static Property ImagePaths = new Property(9, String.class, "imagePaths", false, "IMAGE_PATHS");
        public final static Property Tags = new Property(10, String.class, "tags", false, "TAGS");
    }

    /**
     * One converter of each kind per DAO, reused for every row instead of being built on each
     * call.
     */
    private final StringListConverter imagePathsConverter = new StringListConverter();
    private final TopicConverter tagsConverter = new TopicConverter();

    public ContentDraftEntityDao(DaoConfig config) {
        super(config);
    }

    public ContentDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id can be assigned by SQLite, because as INTEGER PRIMARY KEY it is the rowid
        // alias.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_DRAFT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"CONTENT\" TEXT ," + // 2: content
                "\"VIDEO_PATH\" TEXT ," + // 3: videoPath
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"CREATE_TIME\" TEXT ," + // 5: createTime
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"DURATION\" INTEGER NOT NULL ," + // 8: duration
                "\"IMAGE_PATHS\" TEXT ," + // 9: imagePaths
                "\"TAGS\" TEXT);"); // 10: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_DRAFT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentDraftEntity entity) {
        // Clearing first makes every skipped nullable field NULL, instead of a value left behind
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
        // Primitive ints need no null check and are bound unconditionally; together with the NOT
        // NULL columns, this keeps the four numeric columns always filled.
        stmt.bindLong(5, entity.getType());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getDuration());

        // A null list leaves the column NULL, while an empty list is stored as "[]"; for example,
        // the paths a.jpg and b.jpg become ["a.jpg","b.jpg"] in IMAGE_PATHS.
        List<String> imagePaths = entity.getImagePaths();
        if (imagePaths != null) {
            stmt.bindString(10, imagePathsConverter.convertToDatabaseValue(imagePaths));
        }

        // Tags are stored in whatever text form TopicConverter produces; the shape of that text is
        // decided there.
        List<Topic> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tagsConverter.convertToDatabaseValue(tags));
        }
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; any change to one overload must be made to
     * the other as well.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentDraftEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(4, videoPath);
        }
        stmt.bindLong(5, entity.getType());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getDuration());

        List<String> imagePaths = entity.getImagePaths();
        if (imagePaths != null) {
            stmt.bindString(10, imagePathsConverter.convertToDatabaseValue(imagePaths));
        }

        List<Topic> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(11, tagsConverter.convertToDatabaseValue(tags));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContentDraftEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which has to line up with the column
        // offsets; swapping two same-typed ones, such as width and height, would put values in the
        // wrong fields without any error.
        ContentDraftEntity entity = new ContentDraftEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoPath
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.getInt(offset + 6), // width
            cursor.getInt(offset + 7), // height
            cursor.getInt(offset + 8), // duration
            cursor.isNull(offset + 9) ? null : imagePathsConverter.convertToEntityProperty(cursor.getString(offset + 9)), // imagePaths
            cursor.isNull(offset + 10) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 10)) // tags
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContentDraftEntity entity, int offset) {
        // Sets every field, nullable ones to null when the column is NULL, so a reused entity
        // keeps nothing from its earlier state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideoPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setDuration(cursor.getInt(offset + 8));
        // The NULL check comes before the converter, so a NULL column becomes a null list and "[]"
        // becomes an empty list, keeping the two apart.
        entity.setImagePaths(cursor.isNull(offset + 9) ? null : imagePathsConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setTags(cursor.isNull(offset + 10) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
     }

    @Override
    protected final Long updateKeyAfterInsert(ContentDraftEntity entity, long rowId) {
        // Writes the rowid SQLite picked back into the draft, so later updates and deletes of the
        // same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContentDraftEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContentDraftEntity entity) {
        // A draft with a null id counts as new, so greenDAO's save inserts it; a draft with an id
        // updates that row.
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO's update write changed drafts back to their existing rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

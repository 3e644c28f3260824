/*
 * Maps QueueEntity to the QUEUE_ENTITY table for greenDAO. Properties names each column with its
 * position, and createTable and dropTable manage the schema. The bindValues pair writes an entity
 * into statement parameters 1 to 11, and the readEntity pair and readKey build entities from a
 * cursor row at a given offset. Column position is the shared contract: Property ordinal n is
 * cursor column offset + n and statement parameter n + 1, so adding or moving a column means
 * changing all of these together. After an insert, the generated row id is written back into the
 * entity.
 */
package com.biz.offline;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "QUEUE_ENTITY".
 */
public class QueueEntityDao extends AbstractDao<QueueEntity, Long> {

    public static final String TABLENAME = "QUEUE_ENTITY";

    /**
     * Properties of entity QueueEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the column order of createTable; the key column is named _id,
         * not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileUploadName = new Property(3, String.class, "fileUploadName", false, "FILE_UPLOAD_NAME");
        public final static Property FileBucketName = new Property(4, String.class, "fileBucketName", false, "FILE_BUCKET_NAME");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property PostPara = new Property(6, String.class, "postPara", false, "POST_PARA");
        public final static Property IsPost = new Property(7, boolean.class, "isPost", false, "IS_POST");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property QueueTs = new Property(9, Long.class, "queueTs", false, "QUEUE_TS");
        public final static Property Priority = new Property(10, int.class, "priority", false, "PRIORITY");
    }

    public QueueEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left untouched instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign a new id to each row inserted without one; the NOT
        // NULL columns back primitive fields, while the nullable ones back String and Long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"QUEUE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"FILE_UPLOAD_NAME\" TEXT," + // 3: fileUploadName
                "\"FILE_BUCKET_NAME\" TEXT," + // 4: fileBucketName
                "\"URL\" TEXT," + // 5: url
                "\"POST_PARA\" TEXT," + // 6: postPara
                "\"IS_POST\" INTEGER NOT NULL ," + // 7: isPost
                "\"STATUS\" INTEGER NOT NULL ," + // 8: status
                "\"QUEUE_TS\" INTEGER," + // 9: queueTs
                "\"PRIORITY\" INTEGER NOT NULL );"); // 10: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUEUE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QueueEntity entity) {
        // Null fields below are skipped rather than bound, so clearing first leaves them NULL
        // instead of a value left over from an earlier use of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the insert gets an AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        String fileUploadName = entity.getFileUploadName();
        if (fileUploadName != null) {
            stmt.bindString(4, fileUploadName);
        }
        String fileBucketName = entity.getFileBucketName();
        if (fileBucketName != null) {
            stmt.bindString(5, fileBucketName);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        String postPara = entity.getPostPara();
        if (postPara != null) {
            stmt.bindString(7, postPara);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.getIsPost() ? 1L : 0L);
        // Status and priority are primitives and are always bound.
        stmt.bindLong(9, entity.getStatus());
        Long queueTs = entity.getQueueTs();
        if (queueTs != null) {
            stmt.bindLong(10, queueTs);
        }
        stmt.bindLong(11, entity.getPriority());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QueueEntity entity) {
        // Same binding as the DatabaseStatement overload, for a platform SQLiteStatement; the two
        // must stay in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        String fileUploadName = entity.getFileUploadName();
        if (fileUploadName != null) {
            stmt.bindString(4, fileUploadName);
        }
        String fileBucketName = entity.getFileBucketName();
        if (fileBucketName != null) {
            stmt.bindString(5, fileBucketName);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
        String postPara = entity.getPostPara();
        if (postPara != null) {
            stmt.bindString(7, postPara);
        }
        stmt.bindLong(8, entity.getIsPost() ? 1L : 0L);
        stmt.bindLong(9, entity.getStatus());
        Long queueTs = entity.getQueueTs();
        if (queueTs != null) {
            stmt.bindLong(10, queueTs);
        }
        stmt.bindLong(11, entity.getPriority());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public QueueEntity readEntity(Cursor cursor, int offset) {
        // Each value reads column offset + its ordinal; nullable columns are checked with isNull
        // first, so a NULL id or queueTs comes back as null rather than 0.
        QueueEntity entity = new QueueEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileUploadName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileBucketName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // postPara
                cursor.getShort(offset + 7) != 0, // isPost
                cursor.getInt(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // queueTs
                cursor.getInt(offset + 10) // priority
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QueueEntity entity, int offset) {
        // Refills an existing entity from the row, using the same offsets as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileUploadName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileBucketName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostPara(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsPost(cursor.getShort(offset + 7) != 0);
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setQueueTs(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setPriority(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(QueueEntity entity, long rowId) {
        // Writes the new row id into the entity, so after insert its getId is no longer null;
        // OfflineQueueManager checks this.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QueueEntity entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QueueEntity entity) {
        // True once an id is set, whether by insert, by load or by a caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows, which the queue helper does when it changes statuses
        // and error counts.
        return true;
    }

}

/*
 * Maps ChatMessageBean to the CHAT_MESSAGE_BEAN SQLite table for greenDAO. The static helpers
 * create or drop the table. bindValues copies an entity's twenty fields into an insert or update
 * statement, readEntity copies a cursor row back, and updateKeyAfterInsert stores the new row id
 * in the entity. All of these rely on one column order, fixed by the Property ordinals and the
 * CREATE TABLE text, so adding or moving a column means changing every one of them together. Boxed
 * fields are bound only when non-null and read back as null; primitive fields are always bound and
 * read directly.
 */
package com.jalnelor.chatdemo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MESSAGE_BEAN".
 */
public class ChatMessageBeanDao extends AbstractDao<ChatMessageBean, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE_BEAN";

    /**
     * Properties of entity ChatMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, whether it is the primary key,
         * and the column name. The ordinal is the cursor column position readEntity uses (plus
         * offset) and is one less than the bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerID = new Property(1, String.class, "ownerID", false, "OwnerID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "UserName");
        public final static Property UserId = new Property(3, String.class, "userId", false, "UserId");
        public final static Property UserContent = new Property(4, String.class, "userContent", false, "UserContent");
        /**
         * The column is named in lowercase as time; loadMyPages filters and orders on it.
         */
        public final static Property Time = new Property(5, Long.class, "time", false, "time");
        /**
         * int.class matches the NOT NULL type column; ChatDbManager leaves out rows whose type is
         * 999.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "type");
        public final static Property SendState = new Property(7, int.class, "sendState", false, "SendState");
        public final static Property GUserID = new Property(8, String.class, "gUserID", false, "GUserID");
        public final static Property GUserName = new Property(9, String.class, "gUserName", false, "GUserName");
        public final static Property Avatar = new Property(10, String.class, "avatar", false, "Avatar");
        public final static Property UserHeadIcon = new Property(11, String.class, "userHeadIcon", false, "UserHeadIcon");
        public final static Property ImageUrl = new Property(12, String.class, "imageUrl", false, "ImageUrl");
        public final static Property ImageIconUrl = new Property(13, String.class, "imageIconUrl", false, "ImageIconUrl");
        public final static Property ImageLocal = new Property(14, String.class, "imageLocal", false, "ImageLocal");
        public final static Property UserVoicePath = new Property(15, String.class, "userVoicePath", false, "UserVoicePath");
        public final static Property UserVoiceUrl = new Property(16, String.class, "userVoiceUrl", false, "UserVoiceUrl");
        /**
         * float.class matches the REAL NOT NULL column, so voice time is always present.
         */
        public final static Property UserVoiceTime = new Property(17, float.class, "userVoiceTime", false, "UserVoiceTime");
        public final static Property Uuid = new Property(18, String.class, "uuid", false, "Uuid");
        /**
         * Ordinal 19 is the last, so each row has 20 columns, numbered 0 to 19.
         */
        public final static Property Messagetype = new Property(19, Integer.class, "messagetype", false, "Messagetype");
    }


    public ChatMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on a database that already has the table; with false it fails if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, the bind indexes and the readEntity
        // offsets: _id is column 0 and bind index 1. Primitive fields become NOT NULL columns, and
        // the boxed ones allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OwnerID\" TEXT," + // 1: ownerID
                "\"UserName\" TEXT," + // 2: userName
                "\"UserId\" TEXT," + // 3: userId
                "\"UserContent\" TEXT," + // 4: userContent
                "\"time\" INTEGER," + // 5: time
                "\"type\" INTEGER NOT NULL," + // 6: type
                "\"SendState\" INTEGER NOT NULL," + // 7: sendState
                "\"GUserID\" TEXT," + // 8: gUserID
                "\"GUserName\" TEXT," + // 9: gUserName
                "\"Avatar\" TEXT," + // 10: avatar
                "\"UserHeadIcon\" TEXT," + // 11: userHeadIcon
                "\"ImageUrl\" TEXT," + // 12: imageUrl
                "\"ImageIconUrl\" TEXT," + // 13: imageIconUrl
                "\"ImageLocal\" TEXT," + // 14: imageLocal
                "\"UserVoicePath\" TEXT," + // 15: userVoicePath
                "\"UserVoiceUrl\" TEXT," + // 16: userVoiceUrl
                "\"UserVoiceTime\" REAL NOT NULL," + // 17: userVoiceTime
                "\"Uuid\" TEXT," + // 18: uuid
                "\"Messagetype\" INTEGER);"); // 19: messagetype
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: ifExists true gives DROP TABLE IF EXISTS "CHAT_MESSAGE_BEAN"; without it,
        // dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessageBean entity) {
        // The statement is reused, so earlier bindings are cleared first; a null field is then
        // left unbound, which SQLite stores as NULL. Without this, a null field would keep the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the _id parameter unbound, so SQLite assigns the autoincrement key
            // on insert.
            stmt.bindLong(1, id);
        }

        String ownerID = entity.getOwnerID();
        if (ownerID != null) {
            stmt.bindString(2, ownerID);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String userContent = entity.getUserContent();
        if (userContent != null) {
            stmt.bindString(5, userContent);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
        // Primitive fields are bound without a check; they cannot be null, which matches their NOT
        // NULL columns.
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getSendState());

        String gUserID = entity.getGUserID();
        if (gUserID != null) {
            stmt.bindString(9, gUserID);
        }

        String gUserName = entity.getGUserName();
        if (gUserName != null) {
            stmt.bindString(10, gUserName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }

        String userHeadIcon = entity.getUserHeadIcon();
        if (userHeadIcon != null) {
            stmt.bindString(12, userHeadIcon);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }

        String imageIconUrl = entity.getImageIconUrl();
        if (imageIconUrl != null) {
            stmt.bindString(14, imageIconUrl);
        }

        String imageLocal = entity.getImageLocal();
        if (imageLocal != null) {
            stmt.bindString(15, imageLocal);
        }

        String userVoicePath = entity.getUserVoicePath();
        if (userVoicePath != null) {
            stmt.bindString(16, userVoicePath);
        }

        String userVoiceUrl = entity.getUserVoiceUrl();
        if (userVoiceUrl != null) {
            stmt.bindString(17, userVoiceUrl);
        }
        // The float voice time is widened to a double for the REAL column, e.g. 3.5f binds as 3.5.
        stmt.bindDouble(18, entity.getUserVoiceTime());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(19, uuid);
        }

        Integer messagetype = entity.getMessagetype();
        if (messagetype != null) {
            // Index 20 is the last of the 20 parameters; bind indexes start at 1, one above each
            // Property ordinal.
            stmt.bindLong(20, messagetype);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessageBean entity) {
        // Same binding as the DatabaseStatement overload, for the android.database SQLiteStatement
        // type; the two must be changed together or inserts through each path would store columns
        // differently.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ownerID = entity.getOwnerID();
        if (ownerID != null) {
            stmt.bindString(2, ownerID);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String userContent = entity.getUserContent();
        if (userContent != null) {
            stmt.bindString(5, userContent);
        }

        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getSendState());

        String gUserID = entity.getGUserID();
        if (gUserID != null) {
            stmt.bindString(9, gUserID);
        }

        String gUserName = entity.getGUserName();
        if (gUserName != null) {
            stmt.bindString(10, gUserName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(11, avatar);
        }

        String userHeadIcon = entity.getUserHeadIcon();
        if (userHeadIcon != null) {
            stmt.bindString(12, userHeadIcon);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(13, imageUrl);
        }

        String imageIconUrl = entity.getImageIconUrl();
        if (imageIconUrl != null) {
            stmt.bindString(14, imageIconUrl);
        }

        String imageLocal = entity.getImageLocal();
        if (imageLocal != null) {
            stmt.bindString(15, imageLocal);
        }

        String userVoicePath = entity.getUserVoicePath();
        if (userVoicePath != null) {
            stmt.bindString(16, userVoicePath);
        }

        String userVoiceUrl = entity.getUserVoiceUrl();
        if (userVoiceUrl != null) {
            stmt.bindString(17, userVoiceUrl);
        }
        stmt.bindDouble(18, entity.getUserVoiceTime());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(19, uuid);
        }

        Integer messagetype = entity.getMessagetype();
        if (messagetype != null) {
            stmt.bindLong(20, messagetype);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessageBean readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        ChatMessageBean entity = new ChatMessageBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessageBean entity, int offset) {
        // offset is where this entity's columns start in the cursor row; each column index is
        // offset plus the Property ordinal, and each nullable column is checked with isNull first.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        // The NOT NULL columns are read directly, without the isNull check the nullable ones need.
        entity.setType(cursor.getInt(offset + 6));
        entity.setSendState(cursor.getInt(offset + 7));
        entity.setGUserID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAvatar(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserHeadIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImageIconUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageLocal(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUserVoicePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUserVoiceUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // The REAL value is read back as a float, so any precision beyond a float is lost.
        entity.setUserVoiceTime(cursor.getFloat(offset + 17));
        entity.setUuid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A NULL value becomes a null Integer rather than 0, so an unset message type stays
        // distinct.
        entity.setMessagetype(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessageBean entity, long rowId) {
        // Writes the new SQLite row id back into the entity, so after insert getId() returns the
        // assigned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessageBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessageBean entity) {
        // Unlike getKey, this needs a non-null entity; an entity without an id counts as not yet
        // stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true means AbstractDao does not treat this entity as read-only.
        return true;
    }

}

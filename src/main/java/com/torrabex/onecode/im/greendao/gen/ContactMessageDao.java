/*
 * Maps ContactMessage entities to rows of the CONTACT_MESSAGE SQLite table for greenDAO's
 * AbstractDao, which drives inserts, updates, loads and key handling through the overrides below.
 * On write, bindValues copies the 22 entity fields into statement parameters 1 to 22. On read,
 * readEntity turns the cursor columns starting at a given offset back into an entity. Properties,
 * createTable, both bindValues methods and both readEntity methods address columns only by
 * position, so they must all list them in one shared order. The _id column is the key: readKey and
 * getKey report it, and updateKeyAfterInsert writes it back after an insert.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.ContactMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_MESSAGE".
 */
public class ContactMessageDao extends AbstractDao<ContactMessage, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which spell it
     * literally rather than reading this constant.
     */
    public static final String TABLENAME = "CONTACT_MESSAGE";

    /**
     * Properties of entity ContactMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal: the cursor column read at offset
         * plus that ordinal, and the statement parameter bound at ordinal plus one. Ordinal 0, the
         * _id column, is the only one whose primary-key argument is true.
         */
        public final static Property Id = new Property(0, Long.class, "Id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ContactId = new Property(3, String.class, "contactId", false, "CONTACT_ID");
        public final static Property ReceiveId = new Property(4, String.class, "receiveId", false, "RECEIVE_ID");
        /**
         * GROUP_ID and ROOM_ID each form a unique index together with USER_ID and MSGID; see
         * createTable.
         */
        public final static Property GroupId = new Property(5, String.class, "groupId", false, "GROUP_ID");
        public final static Property RoomId = new Property(6, String.class, "roomId", false, "ROOM_ID");
        public final static Property Msgid = new Property(7, String.class, "msgid", false, "MSGID");
        public final static Property Visitorid = new Property(8, String.class, "visitorid", false, "VISITORID");
        public final static Property MsgDirection = new Property(9, String.class, "msgDirection", false, "MSG_DIRECTION");
        public final static Property Msglevel = new Property(10, String.class, "msglevel", false, "MSGLEVEL");
        public final static Property Content = new Property(11, String.class, "content", false, "CONTENT");
        public final static Property Fontstring = new Property(12, String.class, "fontstring", false, "FONTSTRING");
        public final static Property Sender = new Property(13, String.class, "sender", false, "SENDER");
        public final static Property Sendtime = new Property(14, String.class, "sendtime", false, "SENDTIME");
        public final static Property Sender_userid = new Property(15, String.class, "sender_userid", false, "SENDER_USERID");
        public final static Property Sender_nickname = new Property(16, String.class, "sender_nickname", false, "SENDER_NICKNAME");
        public final static Property Sender_actualname = new Property(17, String.class, "sender_actualname", false, "SENDER_ACTUALNAME");
        public final static Property Status = new Property(18, String.class, "status", false, "STATUS");
        public final static Property Unread = new Property(19, String.class, "unread", false, "UNREAD");
        public final static Property Time = new Property(20, String.class, "time", false, "TIME");
        /**
         * The only primitive field. It is stored as INTEGER NOT NULL holding 1 or 0, so unlike the
         * String columns it never reads back as null.
         */
        public final static Property IsAES = new Property(21, boolean.class, "isAES", false, "IS_AES");
    }


    /**
     * Constructor without a session; the two-argument form below also hands the owning DaoSession
     * to AbstractDao.
     */
    public ContactMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ContactMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes before the table and both index names.
        // Calling createTable on a database that already has them then leaves them alone instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here matches the Property ordinals noted on each line. AUTOINCREMENT on _id
        // makes SQLite hand out ids larger than any used before, so a deleted row's id is not
        // reused. Every column but IS_AES may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: Id
                "\"SID\" TEXT," + // 1: sid
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CONTACT_ID\" TEXT," + // 3: contactId
                "\"RECEIVE_ID\" TEXT," + // 4: receiveId
                "\"GROUP_ID\" TEXT," + // 5: groupId
                "\"ROOM_ID\" TEXT," + // 6: roomId
                "\"MSGID\" TEXT," + // 7: msgid
                "\"VISITORID\" TEXT," + // 8: visitorid
                "\"MSG_DIRECTION\" TEXT," + // 9: msgDirection
                "\"MSGLEVEL\" TEXT," + // 10: msglevel
                "\"CONTENT\" TEXT," + // 11: content
                "\"FONTSTRING\" TEXT," + // 12: fontstring
                "\"SENDER\" TEXT," + // 13: sender
                "\"SENDTIME\" TEXT," + // 14: sendtime
                "\"SENDER_USERID\" TEXT," + // 15: sender_userid
                "\"SENDER_NICKNAME\" TEXT," + // 16: sender_nickname
                "\"SENDER_ACTUALNAME\" TEXT," + // 17: sender_actualname
                "\"STATUS\" TEXT," + // 18: status
                "\"UNREAD\" TEXT," + // 19: unread
                "\"TIME\" TEXT," + // 20: time
                "\"IS_AES\" INTEGER NOT NULL);"); // 21: isAES
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACT_MESSAGE_USER_ID_GROUP_ID_MSGID ON \"CONTACT_MESSAGE\"" +
                " (\"USER_ID\" ASC,\"GROUP_ID\" ASC,\"MSGID\" ASC);");
        // Together with the index above, a given MSGID may be stored once per user and group and
        // once per user and room. SQLite treats NULLs as distinct in unique indexes, so a row with
        // a null GROUP_ID escapes the first index and is checked only by this one. A row with both
        // GROUP_ID and ROOM_ID null is constrained by neither.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACT_MESSAGE_USER_ID_ROOM_ID_MSGID ON \"CONTACT_MESSAGE\"" +
                " (\"USER_ID\" ASC,\"ROOM_ID\" ASC,\"MSGID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is absent. Dropping the table also
        // removes its two unique indexes.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds entity fields through greenDAO's Database abstraction. Which overload runs depends on
     * the kind of statement in use, so this one and the SQLiteStatement overload below must bind
     * the same values at the same positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactMessage entity) {
        // Statements are compiled once and reused, and SQLite keeps bindings between executions.
        // Clearing first makes every null field skipped below go in as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();
 
        // The parameter index is the Property ordinal plus one, so Id at ordinal 0 goes to
        // parameter 1. A null id stays unbound, so an insert writes NULL into _id and SQLite
        // assigns the next row id, which updateKeyAfterInsert then copies back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(4, contactId);
        }
 
        String receiveId = entity.getReceiveId();
        if (receiveId != null) {
            stmt.bindString(5, receiveId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(7, roomId);
        }
 
        // MSGID is part of both unique indexes. Inserting a second row with the same non-null
        // USER_ID, MSGID and GROUP_ID (or ROOM_ID) fails with a constraint error unless the
        // statement replaces on conflict.
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(8, msgid);
        }
 
        String visitorid = entity.getVisitorid();
        if (visitorid != null) {
            stmt.bindString(9, visitorid);
        }
 
        String msgDirection = entity.getMsgDirection();
        if (msgDirection != null) {
            stmt.bindString(10, msgDirection);
        }
 
        String msglevel = entity.getMsglevel();
        if (msglevel != null) {
            stmt.bindString(11, msglevel);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }
 
        String fontstring = entity.getFontstring();
        if (fontstring != null) {
            stmt.bindString(13, fontstring);
        }
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(14, sender);
        }
 
        String sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindString(15, sendtime);
        }
 
        String sender_userid = entity.getSender_userid();
        if (sender_userid != null) {
            stmt.bindString(16, sender_userid);
        }
 
        String sender_nickname = entity.getSender_nickname();
        if (sender_nickname != null) {
            stmt.bindString(17, sender_nickname);
        }
 
        String sender_actualname = entity.getSender_actualname();
        if (sender_actualname != null) {
            stmt.bindString(18, sender_actualname);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
 
        String unread = entity.getUnread();
        if (unread != null) {
            stmt.bindString(20, unread);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(21, time);
        }
 
        // isAES is always bound, as 1 for true and 0 for false, which keeps the NOT NULL
        // constraint satisfied. readEntity maps any non-zero value back to true.
        stmt.bindLong(22, entity.getIsAES() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(2, sid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String contactId = entity.getContactId();
        if (contactId != null) {
            stmt.bindString(4, contactId);
        }
 
        String receiveId = entity.getReceiveId();
        if (receiveId != null) {
            stmt.bindString(5, receiveId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(6, groupId);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(7, roomId);
        }
 
        String msgid = entity.getMsgid();
        if (msgid != null) {
            stmt.bindString(8, msgid);
        }
 
        String visitorid = entity.getVisitorid();
        if (visitorid != null) {
            stmt.bindString(9, visitorid);
        }
 
        String msgDirection = entity.getMsgDirection();
        if (msgDirection != null) {
            stmt.bindString(10, msgDirection);
        }
 
        String msglevel = entity.getMsglevel();
        if (msglevel != null) {
            stmt.bindString(11, msglevel);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(12, content);
        }
 
        String fontstring = entity.getFontstring();
        if (fontstring != null) {
            stmt.bindString(13, fontstring);
        }
 
        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(14, sender);
        }
 
        String sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindString(15, sendtime);
        }
 
        String sender_userid = entity.getSender_userid();
        if (sender_userid != null) {
            stmt.bindString(16, sender_userid);
        }
 
        String sender_nickname = entity.getSender_nickname();
        if (sender_nickname != null) {
            stmt.bindString(17, sender_nickname);
        }
 
        String sender_actualname = entity.getSender_actualname();
        if (sender_actualname != null) {
            stmt.bindString(18, sender_actualname);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
 
        String unread = entity.getUnread();
        if (unread != null) {
            stmt.bindString(20, unread);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(21, time);
        }
 
        stmt.bindLong(22, entity.getIsAES() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than the 0 that getLong would return, which lets
        // callers tell a missing key from a real one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the columns starting at offset. Offset is nonzero when this table's
     * columns follow others in a wider row. For example, offset 5 reads _id from column 5 and
     * IS_AES from column 26.
     */
    @Override
    public ContactMessage readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match both the column order and
        // ContactMessage's constructor parameters. Each nullable column is checked with isNull
        // first so a NULL column yields null.
        ContactMessage entity = new ContactMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiveId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roomId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // visitorid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // msgDirection
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // msglevel
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // content
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fontstring
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sender
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sendtime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sender_userid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sender_nickname
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sender_actualname
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // status
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // unread
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // time
            cursor.getShort(offset + 21) != 0 // isAES
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place from the same column layout, overwriting every field
     * including the id. It must read the same offsets as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, ContactMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiveId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoomId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisitorid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgDirection(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMsglevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContent(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFontstring(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSender(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSendtime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSender_userid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSender_nickname(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSender_actualname(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUnread(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // No isNull check is needed because IS_AES is NOT NULL. getShort(...) != 0 turns the
        // stored 1 or 0 back into a boolean.
        entity.setIsAES(cursor.getShort(offset + 21) != 0);
     }
    
    /**
     * Receives the row id SQLite returned for a new row. Since _id is an INTEGER PRIMARY KEY, that
     * row id is the _id value, so storing it gives the entity its database key. For example, the
     * first insert into an empty table gives rowId 1, and getId() then returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(ContactMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet, rather than
     * throwing.
     */
    @Override
    public Long getKey(ContactMessage entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already carries an id, which it gets from a load or from
     * updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(ContactMessage entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao write state back into entity instances, such as the row id
     * stored by updateKeyAfterInsert after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

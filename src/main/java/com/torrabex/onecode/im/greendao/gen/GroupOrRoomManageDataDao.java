/*
 * Maps GroupOrRoomManageData objects to rows of the GROUP_OR_ROOM_MANAGE_DATA table, which has an
 * auto-assigned integer key and twelve nullable text columns. createTable and dropTable manage the
 * schema. The library calls bindValues to turn an entity into statement parameters on insert or
 * update, and readEntity or readKey to turn a cursor row back into an entity. Column positions are
 * shared by Properties, createTable, the bind indexes and the cursor offsets: a field at property
 * ordinal n is bound at parameter n+1 and read at cursor column offset+n. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity, and hasKey and getKey then report it.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_OR_ROOM_MANAGE_DATA".
 */
public class GroupOrRoomManageDataDao extends AbstractDao<GroupOrRoomManageData, Long> {

    public static final String TABLENAME = "GROUP_OR_ROOM_MANAGE_DATA";

    /**
     * Properties of entity GroupOrRoomManageData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the column's place in
         * createTable and the offsets used in readEntity. The fourth argument flags the primary
         * key, and the last is the SQL column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Commandname = new Property(2, String.class, "commandname", false, "COMMANDNAME");
        public final static Property Grouporroomid = new Property(3, String.class, "grouporroomid", false, "GROUPORROOMID");
        public final static Property Grouporroomname = new Property(4, String.class, "grouporroomname", false, "GROUPORROOMNAME");
        public final static Property Memberid = new Property(5, String.class, "memberid", false, "MEMBERID");
        public final static Property Membername = new Property(6, String.class, "membername", false, "MEMBERNAME");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        /**
         * isHandled is stored as text, not as a boolean, so queries on it compare strings.
         */
        public final static Property IsHandled = new Property(8, String.class, "isHandled", false, "IS_HANDLED");
        public final static Property Sendtime = new Property(9, String.class, "sendtime", false, "SENDTIME");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Category = new Property(11, String.class, "category", false, "CATEGORY");
        public final static Property Link = new Property(12, String.class, "link", false, "LINK");
    }


    public GroupOrRoomManageDataDao(DaoConfig config) {
        super(config);
    }
    
    public GroupOrRoomManageDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix makes a repeated call harmless when the table already exists; without
        // it, creating an existing table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id when none is
        // bound and does not reuse the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_OR_ROOM_MANAGE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"COMMANDNAME\" TEXT," + // 2: commandname
                "\"GROUPORROOMID\" TEXT," + // 3: grouporroomid
                "\"GROUPORROOMNAME\" TEXT," + // 4: grouporroomname
                "\"MEMBERID\" TEXT," + // 5: memberid
                "\"MEMBERNAME\" TEXT," + // 6: membername
                "\"CONTENT\" TEXT," + // 7: content
                "\"IS_HANDLED\" TEXT," + // 8: isHandled
                "\"SENDTIME\" TEXT," + // 9: sendtime
                "\"TITLE\" TEXT," + // 10: title
                "\"CATEGORY\" TEXT," + // 11: category
                "\"LINK\" TEXT);"); // 12: link
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_OR_ROOM_MANAGE_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused statement from the entity. Parameter indexes are one-based, so the field at
     * property ordinal n goes to parameter n+1. Both overloads do the same work, one for the
     * library's database wrapper and one for a plain Android statement, and must be changed
     * together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupOrRoomManageData entity) {
        // Statements are reused between rows, and a parameter keeps its last value until it is
        // cleared. Without this, a null field would inherit the previous entity's value instead of
        // being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite binds NULL and assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String commandname = entity.getCommandname();
        if (commandname != null) {
            stmt.bindString(3, commandname);
        }
 
        String grouporroomid = entity.getGrouporroomid();
        if (grouporroomid != null) {
            stmt.bindString(4, grouporroomid);
        }
 
        String grouporroomname = entity.getGrouporroomname();
        if (grouporroomname != null) {
            stmt.bindString(5, grouporroomname);
        }
 
        String memberid = entity.getMemberid();
        if (memberid != null) {
            stmt.bindString(6, memberid);
        }
 
        String membername = entity.getMembername();
        if (membername != null) {
            stmt.bindString(7, membername);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String isHandled = entity.getIsHandled();
        if (isHandled != null) {
            stmt.bindString(9, isHandled);
        }
 
        String sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindString(10, sendtime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(12, category);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(13, link);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupOrRoomManageData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String commandname = entity.getCommandname();
        if (commandname != null) {
            stmt.bindString(3, commandname);
        }
 
        String grouporroomid = entity.getGrouporroomid();
        if (grouporroomid != null) {
            stmt.bindString(4, grouporroomid);
        }
 
        String grouporroomname = entity.getGrouporroomname();
        if (grouporroomname != null) {
            stmt.bindString(5, grouporroomname);
        }
 
        String memberid = entity.getMemberid();
        if (memberid != null) {
            stmt.bindString(6, memberid);
        }
 
        String membername = entity.getMembername();
        if (membername != null) {
            stmt.bindString(7, membername);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String isHandled = entity.getIsHandled();
        if (isHandled != null) {
            stmt.bindString(9, isHandled);
        }
 
        String sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindString(10, sendtime);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(12, category);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(13, link);
        }
    }

    /**
     * Reads only the key column at offset, and returns null when it holds SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor column where this entity's columns start, which lets the row be read
     * out of a wider result. For offset 3, id comes from column 3 and link from column 15. Each
     * value is passed by position, so the argument order must follow the order of the entity
     * constructor's parameters.
     */
    @Override
    public GroupOrRoomManageData readEntity(Cursor cursor, int offset) {
        GroupOrRoomManageData entity = new GroupOrRoomManageData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // commandname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // grouporroomid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // grouporroomname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // memberid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // membername
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isHandled
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sendtime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // category
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // link
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the row, setting a field to null where its
     * column is NULL, so no old value survives.
     */
    @Override
    public void readEntity(Cursor cursor, GroupOrRoomManageData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommandname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGrouporroomid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGrouporroomname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemberid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMembername(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsHandled(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendtime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategory(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLink(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned. Writing it into the entity lets
     * later update or delete calls find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupOrRoomManageData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Unlike hasKey, this accepts a null entity and returns null for it.
     */
    @Override
    public Long getKey(GroupOrRoomManageData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Precondition: entity must not be null. A false result means the entity has no row yet.
     */
    @Override
    public boolean hasKey(GroupOrRoomManageData entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the library refill an existing entity object through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

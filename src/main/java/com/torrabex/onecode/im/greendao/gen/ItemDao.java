/*
 * Maps Item objects to rows of the ITEM table, which has an auto-assigned integer key, a required
 * integer unread count and nine nullable text columns. createTable also builds a unique index over
 * USERID, ITEMTYPE and ITEMVALUE, so at most one row can hold a given non-null combination of the
 * three. The library writes an entity through bindValues and reads one back through readEntity at
 * a cursor offset. After an insert it copies the new row id into the entity with
 * updateKeyAfterInsert. For each column, the property ordinal, the bind index minus one and the
 * cursor offset are the same number.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.Item;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ITEM".
 */
public class ItemDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "ITEM";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property name keeps its capital N, while the getter is getName and the column is
         * NAME.
         */
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Sid = new Property(2, String.class, "sid", false, "SID");
        public final static Property Userid = new Property(3, String.class, "userid", false, "USERID");
        public final static Property Itemtype = new Property(4, String.class, "itemtype", false, "ITEMTYPE");
        public final static Property Itemvalue = new Property(5, String.class, "itemvalue", false, "ITEMVALUE");
        public final static Property Createtime = new Property(6, String.class, "createtime", false, "CREATETIME");
        /**
         * The only primitive field: its column is NOT NULL, it is always bound, and it is read
         * without a null check.
         */
        public final static Property UnreadCount = new Property(7, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Actualname = new Property(8, String.class, "actualname", false, "ACTUALNAME");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property IsAt = new Property(10, String.class, "isAt", false, "IS_AT");
    }


    public ItemDao(DaoConfig config) {
        super(config);
    }
    
    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // constraint is applied to both statements, so with ifNotExists true an existing index is
        // also skipped. Inserting a row whose userid, itemtype and itemvalue all equal an existing
        // row's fails with a constraint error. SQLite treats NULLs in a unique index as distinct,
        // so rows with a null in any of the three never collide.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: Name
                "\"SID\" TEXT," + // 2: sid
                "\"USERID\" TEXT," + // 3: userid
                "\"ITEMTYPE\" TEXT," + // 4: itemtype
                "\"ITEMVALUE\" TEXT," + // 5: itemvalue
                "\"CREATETIME\" TEXT," + // 6: createtime
                "\"UNREAD_COUNT\" INTEGER NOT NULL," + // 7: unreadCount
                "\"ACTUALNAME\" TEXT," + // 8: actualname
                "\"CONTENT\" TEXT," + // 9: content
                "\"IS_AT\" TEXT);"); // 10: isAt
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_USERID_ITEMTYPE_ITEMVALUE ON \"ITEM\"" +
                " (\"USERID\" ASC,\"ITEMTYPE\" ASC,\"ITEMVALUE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so the unique index needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM\"";
        db.execSQL(sql);
    }

    /**
     * Parameter n+1 takes the field at property ordinal n. This overload and the SQLiteStatement
     * one must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Clears the values left by the previous entity bound to this reused statement, so skipped
        // null fields become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound lets SQLite assign it on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }
 
        String itemtype = entity.getItemtype();
        if (itemtype != null) {
            stmt.bindString(5, itemtype);
        }
 
        String itemvalue = entity.getItemvalue();
        if (itemvalue != null) {
            stmt.bindString(6, itemvalue);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(7, createtime);
        }
 
        // Bound without a null check because unreadCount is an int; a count of 0 is stored as 0,
        // never as NULL.
        stmt.bindLong(8, entity.getUnreadCount());
 
        String actualname = entity.getActualname();
        if (actualname != null) {
            stmt.bindString(9, actualname);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String isAt = entity.getIsAt();
        if (isAt != null) {
            stmt.bindString(11, isAt);
        }
    }

    /**
     * Mirrors the overload above, for a plain Android statement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(4, userid);
        }
 
        String itemtype = entity.getItemtype();
        if (itemtype != null) {
            stmt.bindString(5, itemtype);
        }
 
        String itemvalue = entity.getItemvalue();
        if (itemvalue != null) {
            stmt.bindString(6, itemvalue);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(7, createtime);
        }
 
        stmt.bindLong(8, entity.getUnreadCount());
 
        String actualname = entity.getActualname();
        if (actualname != null) {
            stmt.bindString(9, actualname);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String isAt = entity.getIsAt();
        if (isAt != null) {
            stmt.bindString(11, isAt);
        }
    }

    /**
     * Returns the key at column offset, or null if that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads eleven columns starting at offset; with offset 0, unreadCount is column 7 and isAt is
     * column 10. The arguments are positional, so their order must follow the Item constructor.
     */
    @Override
    public Item readEntity(Cursor cursor, int offset) {
        Item entity = new Item( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // itemtype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // itemvalue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createtime
            cursor.getInt(offset + 7), // unreadCount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actualname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isAt
        );
        return entity;
    }
     
    /**
     * Refills an existing object field by field, setting null wherever a text or key column is
     * NULL, so no earlier value remains there.
     */
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setItemtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setItemvalue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatetime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUnreadCount(cursor.getInt(offset + 7));
        entity.setActualname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Copies the id SQLite assigned into the entity and returns it as the key the library uses
     * afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key.
     */
    @Override
    public Long getKey(Item entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null; true means the item already has a row id.
     */
    @Override
    public boolean hasKey(Item entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows an existing Item object to be refreshed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

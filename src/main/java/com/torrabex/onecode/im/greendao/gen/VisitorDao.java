/*
 * Maps Visitor objects to rows of the SQLite table VISITOR through greenDAO's AbstractDao, with
 * the Long id column as key. The column order 0 to 10 is defined once in Properties and must match
 * in every other place. createTable uses that order for the columns. bindValues uses it with
 * 1-based parameter numbers, and readEntity uses it as 0-based cursor positions shifted by an
 * offset. Reordering or adding a column means changing all of these places together.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.Visitor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VISITOR".
 */
public class VisitorDao extends AbstractDao<Visitor, Long> {

    /**
     * Quoted table name that the SQL strings below repeat literally, so renaming it means editing
     * those strings too.
     */
    public static final String TABLENAME = "VISITOR";

    /**
     * Properties of entity Visitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only key property and lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * USERIDS is covered by the unique index created in createTable, so two rows cannot share
         * the same non-null userids value.
         */
        public final static Property Userids = new Property(1, String.class, "userids", false, "USERIDS");
        public final static Property Visitorid = new Property(2, String.class, "visitorid", false, "VISITORID");
        public final static Property Visitorcode = new Property(3, String.class, "visitorcode", false, "VISITORCODE");
        public final static Property Clientos = new Property(4, String.class, "clientos", false, "CLIENTOS");
        public final static Property Webbrowser = new Property(5, String.class, "webbrowser", false, "WEBBROWSER");
        public final static Property Createtime = new Property(6, String.class, "createtime", false, "CREATETIME");
        public final static Property Sid = new Property(7, String.class, "sid", false, "SID");
        public final static Property Sender = new Property(8, String.class, "sender", false, "SENDER");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Sendtime = new Property(10, String.class, "sendtime", false, "SENDTIME");
    }


    /**
     * Builds a DAO without a session, leaving the session-bound features of AbstractDao
     * unavailable.
     */
    public VisitorDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Usual constructor, which ties the DAO to a DaoSession for session-level caching and lookups.
     */
    public VisitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so calling this twice with true
        // succeeds, while calling it twice with false fails on the CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VISITOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERIDS\" TEXT," + // 1: userids
                "\"VISITORID\" TEXT," + // 2: visitorid
                "\"VISITORCODE\" TEXT," + // 3: visitorcode
                "\"CLIENTOS\" TEXT," + // 4: clientos
                "\"WEBBROWSER\" TEXT," + // 5: webbrowser
                "\"CREATETIME\" TEXT," + // 6: createtime
                "\"SID\" TEXT," + // 7: sid
                "\"SENDER\" TEXT," + // 8: sender
                "\"CONTENT\" TEXT," + // 9: content
                "\"SENDTIME\" TEXT);"); // 10: sendtime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VISITOR_USERIDS ON \"VISITOR\"" +
                " (\"USERIDS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this runs DROP TABLE IF EXISTS "VISITOR", so dropping a missing table
        // is silent; with false it throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISITOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Visitor entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL; without
        // it, a reused statement would keep the previous entity's values.
        stmt.clearBindings();
 
        // A null id is left unbound and stored as NULL, which makes SQLite AUTOINCREMENT choose
        // the key on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userids = entity.userids;
        if (userids != null) {
            // The parameter number is the property ordinal plus one: userids has ordinal 1 and
            // binds to parameter 2, and sendtime has ordinal 10 and binds to 11.
            stmt.bindString(2, userids);
        }
 
        String visitorid = entity.visitorid;
        if (visitorid != null) {
            stmt.bindString(3, visitorid);
        }
 
        String visitorcode = entity.visitorcode;
        if (visitorcode != null) {
            stmt.bindString(4, visitorcode);
        }
 
        String clientos = entity.clientos;
        if (clientos != null) {
            stmt.bindString(5, clientos);
        }
 
        String webbrowser = entity.webbrowser;
        if (webbrowser != null) {
            stmt.bindString(6, webbrowser);
        }
 
        String createtime = entity.createtime;
        if (createtime != null) {
            stmt.bindString(7, createtime);
        }
 
        String sid = entity.sid;
        if (sid != null) {
            stmt.bindString(8, sid);
        }
 
        String sender = entity.sender;
        if (sender != null) {
            stmt.bindString(9, sender);
        }
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String sendtime = entity.sendtime;
        if (sendtime != null) {
            stmt.bindString(11, sendtime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Visitor entity) {
        // Same binding as the DatabaseStatement overload but for the raw Android statement; the
        // two must stay identical or inserts will differ by path.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userids = entity.userids;
        if (userids != null) {
            stmt.bindString(2, userids);
        }
 
        String visitorid = entity.visitorid;
        if (visitorid != null) {
            stmt.bindString(3, visitorid);
        }
 
        String visitorcode = entity.visitorcode;
        if (visitorcode != null) {
            stmt.bindString(4, visitorcode);
        }
 
        String clientos = entity.clientos;
        if (clientos != null) {
            stmt.bindString(5, clientos);
        }
 
        String webbrowser = entity.webbrowser;
        if (webbrowser != null) {
            stmt.bindString(6, webbrowser);
        }
 
        String createtime = entity.createtime;
        if (createtime != null) {
            stmt.bindString(7, createtime);
        }
 
        String sid = entity.sid;
        if (sid != null) {
            stmt.bindString(8, sid);
        }
 
        String sender = entity.sender;
        if (sender != null) {
            stmt.bindString(9, sender);
        }
 
        String content = entity.content;
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String sendtime = entity.sendtime;
        if (sendtime != null) {
            stmt.bindString(11, sendtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin, so the key is at offset +
        // 0, which is 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Visitor readEntity(Cursor cursor, int offset) {
        // Arguments follow the Visitor constructor order from id to sendtime. Each isNull check
        // keeps a NULL column as null instead of letting getLong or getString read it as a value.
        Visitor entity = new Visitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userids
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // visitorid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // visitorcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // clientos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // webbrowser
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createtime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // sendtime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Visitor entity, int offset) {
        // In-place counterpart of the method above: it overwrites every field of an existing
        // object, setting a field back to null when its column is NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userids = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.visitorid = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.visitorcode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.clientos = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.webbrowser = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.createtime = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.sid = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.sender = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.content = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.sendtime = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Visitor entity, long rowId) {
        // Writes the new row id into the entity so later updates, deletes and key lookups on the
        // same object find its row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Visitor entity) {
        // Accepts null and answers null, unlike hasKey below.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Visitor entity) {
        // Dereferences entity directly, so callers must pass a non-null Visitor; it is true only
        // once an id has been set, for example after an insert.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing Visitor rows may be updated and refreshed
        // in place using the key.
        return true;
    }
    
}

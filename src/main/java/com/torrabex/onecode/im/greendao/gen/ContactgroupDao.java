/*
 * Maps Contactgroup entities to rows of the CONTACTGROUP SQLite table for greenDAO's AbstractDao,
 * using eight columns in one fixed order. Properties, createTable, the two bindValues overloads
 * and the two readEntity methods all share that order. Writes bind entity fields to statement
 * parameters 1 to 8, and reads take cursor columns from a caller-given offset, so adding or moving
 * a column means changing all of these in step. The _id column is the key: it is filled in after
 * insert and reported by readKey, getKey and hasKey.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.Contactgroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTGROUP".
 */
public class ContactgroupDao extends AbstractDao<Contactgroup, Long> {

    public static final String TABLENAME = "CONTACTGROUP";

    /**
     * Properties of entity Contactgroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal is the cursor column counted from offset and
         * is one less than the statement parameter it binds to.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Contactgroupid = new Property(2, String.class, "contactgroupid", false, "CONTACTGROUPID");
        public final static Property Contactgroupname = new Property(3, String.class, "contactgroupname", false, "CONTACTGROUPNAME");
        /**
         * Every column after _id is a String property stored as nullable TEXT. There is no
         * primitive field here, so any of them may read back as null.
         */
        public final static Property Hidewhenonline = new Property(4, String.class, "hidewhenonline", false, "HIDEWHENONLINE");
        public final static Property Onlinewhenhide = new Property(5, String.class, "onlinewhenhide", false, "ONLINEWHENHIDE");
        public final static Property Remindmewhenlogin = new Property(6, String.class, "remindmewhenlogin", false, "REMINDMEWHENLOGIN");
        public final static Property Nomessage = new Property(7, String.class, "nomessage", false, "NOMESSAGE");
    }


    public ContactgroupDao(DaoConfig config) {
        super(config);
    }
    
    public ContactgroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix guards both the table and its index, so a repeat call
        // leaves an existing schema alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // After the table, a unique index on USER_ID and CONTACTGROUPID allows each contactgroupid
        // only once per user. Because SQLite treats NULLs as distinct there, rows with a null in
        // either column are not checked against each other.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTGROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CONTACTGROUPID\" TEXT," + // 2: contactgroupid
                "\"CONTACTGROUPNAME\" TEXT," + // 3: contactgroupname
                "\"HIDEWHENONLINE\" TEXT," + // 4: hidewhenonline
                "\"ONLINEWHENHIDE\" TEXT," + // 5: onlinewhenhide
                "\"REMINDMEWHENLOGIN\" TEXT," + // 6: remindmewhenlogin
                "\"NOMESSAGE\" TEXT);"); // 7: nomessage
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACTGROUP_USER_ID_CONTACTGROUPID ON \"CONTACTGROUP\"" +
                " (\"USER_ID\" ASC,\"CONTACTGROUPID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its index; without ifExists, a missing table makes
        // execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTGROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contactgroup entity) {
        // Clearing bindings on the reused statement makes each null field skipped below go in as
        // NULL instead of the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so an insert gets a fresh _id from SQLite, and
        // updateKeyAfterInsert stores it on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String contactgroupid = entity.getContactgroupid();
        if (contactgroupid != null) {
            stmt.bindString(3, contactgroupid);
        }
 
        String contactgroupname = entity.getContactgroupname();
        if (contactgroupname != null) {
            stmt.bindString(4, contactgroupname);
        }
 
        String hidewhenonline = entity.getHidewhenonline();
        if (hidewhenonline != null) {
            stmt.bindString(5, hidewhenonline);
        }
 
        String onlinewhenhide = entity.getOnlinewhenhide();
        if (onlinewhenhide != null) {
            stmt.bindString(6, onlinewhenhide);
        }
 
        String remindmewhenlogin = entity.getRemindmewhenlogin();
        if (remindmewhenlogin != null) {
            stmt.bindString(7, remindmewhenlogin);
        }
 
        String nomessage = entity.getNomessage();
        if (nomessage != null) {
            stmt.bindString(8, nomessage);
        }
    }

    /**
     * Same parameter positions as the DatabaseStatement overload above, for a raw SQLiteStatement;
     * the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contactgroup entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String contactgroupid = entity.getContactgroupid();
        if (contactgroupid != null) {
            stmt.bindString(3, contactgroupid);
        }
 
        String contactgroupname = entity.getContactgroupname();
        if (contactgroupname != null) {
            stmt.bindString(4, contactgroupname);
        }
 
        String hidewhenonline = entity.getHidewhenonline();
        if (hidewhenonline != null) {
            stmt.bindString(5, hidewhenonline);
        }
 
        String onlinewhenhide = entity.getOnlinewhenhide();
        if (onlinewhenhide != null) {
            stmt.bindString(6, onlinewhenhide);
        }
 
        String remindmewhenlogin = entity.getRemindmewhenlogin();
        if (remindmewhenlogin != null) {
            stmt.bindString(7, remindmewhenlogin);
        }
 
        String nomessage = entity.getNomessage();
        if (nomessage != null) {
            stmt.bindString(8, nomessage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from eight columns starting at offset, passing them to the constructor
     * in column order. With offset 3, for example, _id is read from column 3 and NOMESSAGE from
     * column 10.
     */
    @Override
    public Contactgroup readEntity(Cursor cursor, int offset) {
        Contactgroup entity = new Contactgroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactgroupid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactgroupname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hidewhenonline
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // onlinewhenhide
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remindmewhenlogin
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // nomessage
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, id included, using the same column layout as
     * the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, Contactgroup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactgroupid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactgroupname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHidewhenonline(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOnlinewhenhide(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemindmewhenlogin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNomessage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * Copies the new row's row id into the entity. _id is an INTEGER PRIMARY KEY, so it equals
     * that row id.
     */
    @Override
    protected final Long updateKeyAfterInsert(Contactgroup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(Contactgroup entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contactgroup entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao write the inserted row id back into the entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

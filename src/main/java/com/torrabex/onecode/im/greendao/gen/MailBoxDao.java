/*
 * Maps MailBox objects to the MAIL_BOX table, which has an auto-assigned integer key and four
 * nullable text columns. A unique index on USER_ID means two rows cannot share a non-null user id.
 * createTable and dropTable manage the schema. bindValues and readEntity translate between entity
 * fields and statement parameters or cursor columns, using one-based parameters and cursor columns
 * counted from offset. updateKeyAfterInsert copies the assigned row id back after an insert.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.MailBox;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MAIL_BOX".
 */
public class MailBoxDao extends AbstractDao<MailBox, Long> {

    public static final String TABLENAME = "MAIL_BOX";

    /**
     * Properties of entity MailBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 fix each column's position for binding (ordinal plus one) and for
         * reading (offset plus ordinal).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "UserName", false, "USER_NAME");
        public final static Property Password = new Property(3, String.class, "Password", false, "PASSWORD");
        public final static Property Refresh = new Property(4, String.class, "Refresh", false, "REFRESH");
    }


    public MailBoxDao(DaoConfig config) {
        super(config);
    }
    
    public MailBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because of the unique index, inserting a second row with the same USER_ID fails with a
        // constraint error. When the IF NOT EXISTS prefix is chosen, it applies to the index as
        // well.
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_BOX\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: UserName
                "\"PASSWORD\" TEXT," + // 3: Password
                "\"REFRESH\" TEXT);"); // 4: Refresh
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MAIL_BOX_USER_ID ON \"MAIL_BOX\"" +
                " (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The unique index is dropped together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_BOX\"";
        db.execSQL(sql);
    }

    /**
     * Both overloads bind the same five fields to parameters 1 to 5 and must stay in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MailBox entity) {
        // Stops a null field from keeping the value bound for the previous row on this reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id becomes NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String refresh = entity.getRefresh();
        if (refresh != null) {
            stmt.bindString(5, refresh);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailBox entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String refresh = entity.getRefresh();
        if (refresh != null) {
            stmt.bindString(5, refresh);
        }
    }

    /**
     * Returns null when the key column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 2, id is read from column 2 and Refresh from column 6. The argument order must
     * follow the MailBox constructor.
     */
    @Override
    public MailBox readEntity(Cursor cursor, int offset) {
        MailBox entity = new MailBox( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // UserName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Refresh
        );
        return entity;
    }
     
    /**
     * Overwrites all five fields, including setting null where a column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, MailBox entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRefresh(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Stores the new row id so the same object can later be updated or deleted.
     */
    @Override
    protected final Long updateKeyAfterInsert(MailBox entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity.
     */
    @Override
    public Long getKey(MailBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity; false means the mailbox has not been inserted yet.
     */
    @Override
    public boolean hasKey(MailBox entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the library refill existing MailBox objects in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

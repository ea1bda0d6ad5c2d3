/*
 * Maps ServerInfo objects to rows of the SERVER_INFO SQLite table for greenDAO's AbstractDao,
 * which owns the statements and cursors and calls the hooks here. Writing goes through bindValues,
 * which fills statement parameters 1 to 6 in column order. Reading goes through readKey and
 * readEntity, which take the same columns from a cursor starting at a given offset. The order in
 * Properties, createTable, the bind indexes and the constructor arguments in readEntity must all
 * agree, so a change to one needs the same change to all.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.ServerInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVER_INFO".
 */
public class ServerInfoDao extends AbstractDao<ServerInfo, Long> {

    public static final String TABLENAME = "SERVER_INFO";

    /**
     * Properties of entity ServerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal equals the column's position in the table, so Id is column 0 and Http_Port
         * is column 5, bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property SubCmd = new Property(2, String.class, "SubCmd", false, "SUB_CMD");
        public final static Property P2PService = new Property(3, String.class, "P2PService", false, "P2_PSERVICE");
        public final static Property ServerTime = new Property(4, String.class, "ServerTime", false, "SERVER_TIME");
        public final static Property Http_Port = new Property(5, String.class, "Http_Port", false, "HTTP__PORT");
    }


    public ServerInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ServerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so a repeated call with true does
        // nothing, while a repeated call with false throws on CREATE TABLE before the index is
        // tried.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on USER_ID makes a plain insert fail when its userId is already stored;
        // SQLite still allows any number of rows with USER_ID NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"SUB_CMD\" TEXT," + // 2: SubCmd
                "\"P2_PSERVICE\" TEXT," + // 3: P2PService
                "\"SERVER_TIME\" TEXT," + // 4: ServerTime
                "\"HTTP__PORT\" TEXT);"); // 5: Http_Port
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVER_INFO_USER_ID ON \"SERVER_INFO\"" +
                " (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no such table, execSQL throws; dropping the table also removes
        // its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServerInfo entity) {
        // Compiled statements are reused across entities, so clearing first leaves every unbound
        // parameter NULL instead of holding the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next _id; AUTOINCREMENT
            // keeps ids of deleted rows from being given out again.
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String subCmd = entity.getSubCmd();
        if (subCmd != null) {
            stmt.bindString(3, subCmd);
        }
 
        String p2PService = entity.getP2PService();
        if (p2PService != null) {
            stmt.bindString(4, p2PService);
        }
 
        String serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindString(5, serverTime);
        }
 
        String http_Port = entity.getHttp_Port();
        if (http_Port != null) {
            stmt.bindString(6, http_Port);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServerInfo entity) {
        // Same six bindings for Android's SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String subCmd = entity.getSubCmd();
        if (subCmd != null) {
            stmt.bindString(3, subCmd);
        }
 
        String p2PService = entity.getP2PService();
        if (p2PService != null) {
            stmt.bindString(4, p2PService);
        }
 
        String serverTime = entity.getServerTime();
        if (serverTime != null) {
            stmt.bindString(5, serverTime);
        }
 
        String http_Port = entity.getHttp_Port();
        if (http_Port != null) {
            stmt.bindString(6, http_Port);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServerInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; with offset 3, _id comes from cursor column 3 and
        // Http_Port from column 8.
        ServerInfo entity = new ServerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // SubCmd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // P2PService
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ServerTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // Http_Port
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServerInfo entity, int offset) {
        // Overwrites every field of an existing object, id included; a NULL column clears the
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubCmd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setP2PService(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServerTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHttp_Port(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServerInfo entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's rowId is the _id, so the first insert into
        // an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServerInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServerInfo entity) {
        // Unlike getKey, entity must be non-null; a null id marks an object never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Ties the ten table DAOs into one schema at version 1. Static helpers create or drop every table,
 * and the constructor registers each DAO class so that its configuration is built once. newSession
 * then hands those configurations to a DaoSession. The nested open helpers plug into Android's
 * database lifecycle: they create all tables when the file is new, and the development variant
 * rebuilds the schema on a version change.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to the open helpers; raising it makes an existing database go
     * through onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Calls each DAO's createTable with the same flag; with false, any table that already
        // exists makes its execSQL throw.
        ContactDao.createTable(db, ifNotExists);
        ContactgroupDao.createTable(db, ifNotExists);
        ContactMessageDao.createTable(db, ifNotExists);
        GroupOrRoomDao.createTable(db, ifNotExists);
        GroupOrRoomManageDataDao.createTable(db, ifNotExists);
        ItemDao.createTable(db, ifNotExists);
        MailBoxDao.createTable(db, ifNotExists);
        ServerInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        VisitorDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactDao.dropTable(db, ifExists);
        ContactgroupDao.dropTable(db, ifExists);
        ContactMessageDao.dropTable(db, ifExists);
        GroupOrRoomDao.dropTable(db, ifExists);
        GroupOrRoomManageDataDao.dropTable(db, ifExists);
        ItemDao.dropTable(db, ifExists);
        MailBoxDao.dropTable(db, ifExists);
        ServerInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        VisitorDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase so that both constructors
     * share one path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each registerDaoClass call adds that DAO's configuration to daoConfigMap, which every new
     * session receives.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactDao.class);
        registerDaoClass(ContactgroupDao.class);
        registerDaoClass(ContactMessageDao.class);
        registerDaoClass(GroupOrRoomDao.class);
        registerDaoClass(GroupOrRoomManageDataDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(MailBoxDao.class);
        registerDaoClass(ServerInfoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(VisitorDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one entity instance per key for the life of the session, so loading
        // the same row twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to skip
        // per-key instance caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE statements are enough here because onCreate runs only when the database
            // file is new.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops every table with IF EXISTS so that a partly built schema does not stop it,
            // then recreates the current schema; all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

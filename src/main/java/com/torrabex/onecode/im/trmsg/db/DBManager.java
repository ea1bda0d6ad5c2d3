/*
 * Stores the app's local data in SQLite through greenDAO: users, visitors, server and mailbox
 * settings, contact groups, contacts, groups and rooms, typed items, management records and chat
 * messages. One shared instance holds a single open helper. Every public method opens the database
 * through that helper, wraps it in a new DaoMaster and DaoSession, takes one DAO and runs one
 * insert, replace, update, delete or query, so no session or entity cache lasts past one call.
 * Groups and rooms share one table and are told apart by a type string; all conversations share
 * one message table and are told apart by which id columns are set. Schema upgrades run through
 * the inner helper, which migrates the listed tables.
 */
package com.torrabex.onecode.im.trmsg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.torrabex.onecode.im.greendao.gen.ContactDao;
import com.torrabex.onecode.im.greendao.gen.ContactMessageDao;
import com.torrabex.onecode.im.greendao.gen.ContactgroupDao;
import com.torrabex.onecode.im.greendao.gen.DaoMaster;
import com.torrabex.onecode.im.greendao.gen.DaoSession;
import com.torrabex.onecode.im.greendao.gen.GroupOrRoomDao;
import com.torrabex.onecode.im.greendao.gen.GroupOrRoomManageDataDao;
import com.torrabex.onecode.im.greendao.gen.ItemDao;
import com.torrabex.onecode.im.greendao.gen.MailBoxDao;
import com.torrabex.onecode.im.greendao.gen.ServerInfoDao;
import com.torrabex.onecode.im.greendao.gen.UserDao;
import com.torrabex.onecode.im.greendao.gen.VisitorDao;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.Contactgroup;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.entity.MailBox;
import com.torrabex.onecode.im.trmsg.entity.ServerInfo;
import com.torrabex.onecode.im.trmsg.entity.User;
import com.torrabex.onecode.im.trmsg.entity.Visitor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 *  数据库管理
 */
public class DBManager {
    /**
     * Database file name given to the open helper; changing it makes the app open or create a
     * different file instead of the existing one, so stored data would no longer be seen.
     */
    private final static String dbName = "trmsg_db";
    /**
     * Opens the file lazily and handles schema upgrades. It is created in the constructor, and the
     * two database getters rebuild it if the field is ever null.
     */
    private MySQLiteOpenHelper openHelper;
    /**
     * Context used to build the helper; for the shared instance this is whichever context reached
     * getInstance first.
     */
    private Context context;
    /**
     * Shared instance. It is volatile so that a thread which sees it non-null in the unlocked
     * check also sees its fields fully set.
     */
    private static volatile DBManager mInstance;

    /**
     * Building the helper does not open the file; the first getter call does. The constructor is
     * public, so a caller can skip getInstance and end up with a second helper on the same file.
     */
    public DBManager(Context context) {
        this.context = context;
        openHelper = new MySQLiteOpenHelper(context, dbName, null);
    }

    /**
     * 获取单例引用
     *
     * @param context
     * @return
     */
    public static DBManager getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one. Later calls
        // ignore their context argument.
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the helper's database for reading. The first open of the file may run onUpgrade
     * below if the schema version has risen since the file was written.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    /**
     * Same as the reading getter but asks for write access; nearly every method below uses this
     * one, including most of the queries.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * User表
     */

    /**
     * 删除数据表
     */
    public void deleSQL(){
        // Drops every table DaoMaster knows (the true flag skips tables that are missing) and
        // recreates them empty, so all stored users, contacts, messages and settings are lost
        // while the table layout stays the same.
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        DaoMaster.createAllTables(daoMaster.getDatabase(),true);
    }

    /**
     * 插入用户数据，如果用户数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param user
     */
    public void insertOrUpdateUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        // A new DaoMaster and DaoSession per call means each call reads or writes through its own
        // session, with no entity cache shared with any other call; the same pattern repeats in
        // every method below.
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        // insertOrReplace overwrites the row whose key clashes with this user, otherwise it
        // inserts; a stored user with the same key is replaced whole, not merged field by field.
        dao.insertOrReplace(user);
    }

    /**
     * 插入用户数据
     *
     * @param user
     */
    public void insertUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        // Plain insert: if a row with the same key already exists, SQLite rejects it and the DAO
        // throws, unlike insertOrUpdateUser.
        dao.insert(user);
    }

    /**
     * 删除用户资料
     *
     * @param user
     */
    public void deleteUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        // Deletes the row that matches the entity's primary key; the other fields of the passed
        // object play no part.
        dao.delete(user);
    }

    /**
     * 更新用户资料
     *
     * @param user
     */
    public void updateUser(User user) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        // Rewrites every column of the row whose key matches this entity; if no stored row has
        // that key, nothing changes.
        dao.update(user);
    }

    /**
     * 插入游客数据，如果数据存在,则更新数据,否则,插入新的数据
     *
     * @param visitor
     */
    public void insertOrUpdateVisitor(Visitor visitor) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        VisitorDao dao = daoSession.getVisitorDao();
        // Same replace-or-insert rule as for users, applied to the visitor table.
        dao.insertOrReplace(visitor);
    }

    /**
     * 更新游客数据
     *
     * @param visitor
     */
    public void updateVisitor(Visitor visitor) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        VisitorDao dao = daoSession.getVisitorDao();
        // Updates by key, so the visitor must already be stored for this call to change anything.
        dao.update(visitor);
    }

    /**
     * 根据用户ID查询库里的用户资料
     *
     * @param userid
     * @return
     */
    public User queryUser(String userid) {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        QueryBuilder<User> qb = dao.queryBuilder();
        qb.where(UserDao.Properties.Userid.eq(userid));
        // unique() returns null when no user has this id and throws when more than one does, so
        // each id must appear at most once in the Userid column.
        return qb.build().unique();
    }

    /**
     * 根据游客ID查询
     *
     * @param userid
     * @return
     */
    public Visitor queryVisitor(String userid) {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        VisitorDao dao = daoSession.getVisitorDao();
        QueryBuilder<Visitor> qb = dao.queryBuilder();
        // Matches on the Userids column alone; if several visitor rows share that value, unique()
        // throws. The two-argument queryVisitor below narrows the lookup by visitor id as well.
        qb.where(VisitorDao.Properties.Userids.eq(userid));
        return qb.build().unique();
    }


    /**
     * 查询所有user数据
     *
     * @return
     */
    public List<User> getAllUsers() {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        UserDao dao = daoSession.getUserDao();
        QueryBuilder<User> qb = dao.queryBuilder();
        // Returns every user row with no filter and no sort; an empty table gives an empty list.
        return qb.list();
    }

    /**
     * ServerInfo表
     */

    /**
     * 插入服务配置数据，如果存在则更新用户数据,否则,插入新的数据
     *
     * @param info
     */
    public void insertOrUpdateServerInfo(ServerInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        // Replace-or-insert for server settings: a second ServerInfo with the same key overwrites
        // the first.
        dao.insertOrReplace(info);
    }

    /**
     * 插入服务配置信息
     *
     * @param user
     */
    public void insertServerInfo(ServerInfo user) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        // Plain insert that throws on a key clash; insertOrUpdateServerInfo is the call to use
        // when the row may already exist.
        dao.insert(user);
    }

    /**
     * 删除服务资料
     *
     * @param info
     */
    public void deleteServerInfo(ServerInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        // Deletes by the entity's key.
        dao.delete(info);
    }

    /**
     * 更新服务配置资料
     *
     * @param info
     */
    public void updateServerInfo(ServerInfo info) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        // Rewrites the row with the same key; nothing is written when no row has it.
        dao.update(info);
    }

    /**
     * 根据用户ID查询库里的服务配置资料
     *
     * @param userid
     * @return
     */
    public ServerInfo queryServerInfo(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ServerInfoDao dao = daoSession.getServerInfoDao();
        QueryBuilder<ServerInfo> qb = dao.queryBuilder();
        qb.where(ServerInfoDao.Properties.UserId.eq(userid));
        // One settings row per UserId is expected: null comes back when there is none, and an
        // exception when the user has more than one.
        return qb.build().unique();
    }

    /**
     * MailBox表
     */

    /**
     * 插入邮件配置数据，如果邮件配置数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param mailBox
     */
    public void insertOrUpdateMailBox(MailBox mailBox) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        // A mailbox row with a clashing key is replaced whole; otherwise a new row is added.
        dao.insertOrReplace(mailBox);
    }

    /**
     * 插入邮件配置信息
     *
     * @param mailBox
     */
    public void insertMailBox(MailBox mailBox) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        // Throws if a mailbox with the same key is already stored.
        dao.insert(mailBox);
    }

    /**
     * 删除邮件资料
     *
     * @param mailBox
     */
    public void deleteMailBox(MailBox mailBox) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        // Deletes by the entity's key.
        dao.delete(mailBox);
    }

    /**
     * 更新邮件配置资料
     *
     * @param mailBox
     */
    public void updateMailBox(MailBox mailBox) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        // Updates the row with the same key.
        dao.update(mailBox);
    }

    /**
     * 根据用户ID查询库里的邮箱配置资料
     *
     * @param userid
     * @return
     */
    public MailBox queryMailBox(String userid) {
        SQLiteDatabase db = getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        MailBoxDao dao = daoSession.getMailBoxDao();
        QueryBuilder<MailBox> qb = dao.queryBuilder();
        qb.where(MailBoxDao.Properties.UserId.eq(userid));
        // Null when the user has no mailbox row; unique() throws if the user has two or more.
        return qb.build().unique();
    }

    /**
     * Contactgroup表
     */

    /**
     * 插入联系人分组数据，如果联系人分组数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param contactgroup
     */
    public void insertOrUpdateContactgroup(Contactgroup contactgroup) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        // A contact group whose key clashes is replaced whole.
        dao.insertOrReplace(contactgroup);
    }

    /**
     * 插入联系人分组信息
     *
     * @param contactgroup
     */
    public void insertContactgroup(Contactgroup contactgroup) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        // Plain insert; a key clash makes the DAO throw.
        dao.insert(contactgroup);
    }

    /**
     * 删除联系人分组资料
     *
     * @param contactgroup
     */
    public void deleteContactgroup(Contactgroup contactgroup) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        // Deletes only the group row, found by its key; no contacts are removed by this call.
        dao.delete(contactgroup);
    }

    /**
     * 更新联系人分组资料
     *
     * @param contactgroup
     */
    public void updateContactgroup(Contactgroup contactgroup) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        // Updates by key.
        dao.update(contactgroup);
    }

    /**
     * 根据用户ID和组Id查询库
     *
     * @param userid
     * @param contactgroupid
     * @return
     */
    public Contactgroup queryContactgroup(String userid, String contactgroupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        QueryBuilder<Contactgroup> qb = dao.queryBuilder();
        // Both conditions must hold, so a group with this id that belongs to a different user is
        // not returned; unique() throws if the pair appears twice.
        qb.where(ContactgroupDao.Properties.UserId.eq(userid), ContactgroupDao.Properties.Contactgroupid.eq(contactgroupid));
        return qb.build().unique();
    }

    /**
     * 根据用户ID查询库里的分组信息
     *
     * @param userid
     * @return
     */
    public List<Contactgroup> queryContactgroups(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactgroupDao dao = daoSession.getContactgroupDao();
        QueryBuilder<Contactgroup> qb = dao.queryBuilder();
        qb.where(ContactgroupDao.Properties.UserId.eq(userid));
        // All of the user's groups, in no fixed order because no sort is set.
        return qb.list();
    }

    /**
     * Contact表
     */

    /**
     * 插入联系人数据，如果联系人数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param contact
     */
    public void insertOrUpdateContact(Contact contact) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        // A contact whose key clashes is replaced whole, including its login status.
        dao.insertOrReplace(contact);
    }

    /**
     * 插入联系人信息
     *
     * @param contact
     */
    public void insertContact(Contact contact) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        // Throws if the key already exists.
        dao.insert(contact);
    }

    /**
     * 删除联系人资料
     *
     * @param contact
     */
    public void deleteContact(Contact contact) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        // Deletes by the entity's key.
        dao.delete(contact);
    }

    /**
     * 更新联系人资料
     *
     * @param contact
     */
    public void updateContact(Contact contact) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        // Updates by key.
        dao.update(contact);
    }

    /**
     * 根据用户ID和联系人ID查询库
     *
     * @param userid
     * @param contactid
     * @return
     */
    public Contact queryContact(String userid, String contactid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        // Owner and contact id together pick the row, so the same contact id can be stored once
        // under each user.
        qb.where(ContactDao.Properties.UserId.eq(userid), ContactDao.Properties.Contactid.eq(contactid));
        return qb.build().unique();
    }

    /**
     * 根据游客ID和用户ID
     *
     * @param userid
     * @param touristId
     * @return
     */
    public Visitor queryVisitor(String userid, String touristId) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        VisitorDao dao = daoSession.getVisitorDao();
        QueryBuilder<Visitor> qb = dao.queryBuilder();
        // Lookup by owner and visitor id together, unlike the one-argument queryVisitor, which
        // looks at the owner column only.
        qb.where(VisitorDao.Properties.Userids.eq(userid), VisitorDao.Properties.Visitorid.eq(touristId));
        return qb.build().unique();
    }


    /**
     * 根据用户ID和组Id，查询库里的联系人信息
     *
     * @param userid
     * @param contactgroupid
     * @return
     */
    public List<Contact> queryContacts(String userid, String contactgroupid) {
        // Builds a new list on each call, with online contacts first and offline ones after them.
        // Example: in one group, A has status "1", B has "0" and C has "2"; the result is [A, B]
        // and C is left out, while queryTotalContacts returns all three.
        List<Contact> mContactList = new ArrayList<Contact>();
        List<Contact> olineContactList = queryOnlineContacts(userid, contactgroupid);
        List<Contact> offlineContactList = queryOfflineContacts(userid, contactgroupid);
        // A null part is skipped, and an empty part simply adds nothing.
        if (olineContactList != null) {
            mContactList.addAll(olineContactList);
        }
        if (offlineContactList != null) {
            mContactList.addAll(offlineContactList);
        }
        return mContactList;
    }

    /**
     * 根据用户ID和组Id，查询库里的联系人在线列表
     *
     * @param userid
     * @param contactgroupid
     * @return
     */
    public List<Contact> queryOnlineContacts(String userid, String contactgroupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        // Loginstatus is compared with the text "1"; a contact with any other stored value is not
        // counted as online. No sort is set, so order inside the online part is not fixed.
        qb.where(ContactDao.Properties.UserId.eq(userid),
                ContactDao.Properties.Contactgroupid.eq(contactgroupid),
                ContactDao.Properties.Loginstatus.eq("1"));
        return qb.list();
    }


    /**
     * 根据用户ID和组Id查询库里的全部联系人
     *
     * @param userid
     * @param groupid
     * @return
     */
    public List<Contact> queryTotalContacts(String userid, String groupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        // No login status condition, so every contact of the group is returned whatever its
        // status, in no fixed order.
        qb.where(ContactDao.Properties.UserId.eq(userid), ContactDao.Properties.Contactgroupid.eq(groupid));
        return qb.list();
    }

    /**
     * 根据用户ID和组Id，查询库里的联系人不在线列表
     *
     * @param userid
     * @param contactgroupid
     * @return
     */
    public List<Contact> queryOfflineContacts(String userid, String contactgroupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        // Offline here means Loginstatus equals the text "0"; a value other than "0" or "1" lands
        // in neither list.
        qb.where(ContactDao.Properties.UserId.eq(userid),
                ContactDao.Properties.Contactgroupid.eq(contactgroupid), ContactDao.Properties.Loginstatus.eq("0"));
        return qb.list();
    }

    /**
     * 根据用户ID查询库里的联系人信息
     *
     * @param userid
     * @return
     */
    public List<Contact> queryContacts(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactDao dao = daoSession.getContactDao();
        QueryBuilder<Contact> qb = dao.queryBuilder();
        // All of the user's contacts across every group, without sorting.
        qb.where(ContactDao.Properties.UserId.eq(userid));
        return qb.list();
    }

    /**
     * Group表
     */

    /**
     * 插入群（室)数据，如果群（室)数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param group
     */
    public void insertOrUpdateGroup(GroupOrRoom group) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // Shares its table with rooms. The replace-or-insert does not set Type, so the entity must
        // already carry "group" for queryGroup and queryGroups to find it.
        dao.insertOrReplace(group);
    }

    /**
     * 删除群（会议室)资料
     *
     * @param group
     */
    public void deleteGroup(GroupOrRoom group) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // Deletes by key, so it removes the row with that key whether it is a group or a room.
        dao.delete(group);
    }

    /**
     * 更新群（会议室)资料
     *
     * @param  group
     */
    public void updateGroup(GroupOrRoom  group) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // Updates by key, with the same shared table as updateRoom.
        dao.update(group);
    }
    /**
     * 查询群（会议室)
     *
     * @param userid
     * @return
     */
    public GroupOrRoom queryGroup(String userid, String groupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        // Restricts the result to Type "group", so a room stored under the same Groupid is not
        // returned here; rooms are looked up with queryRoom.
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid), GroupOrRoomDao.Properties.Groupid.eq(groupid), GroupOrRoomDao.Properties.Type.eq("group"));
        return qb.build().unique();
    }

    /**
     * 根据用户ID查询库里的群（室)信息-按创建时间倒序排列
     *
     * @param userid
     * @return
     */
    public List<GroupOrRoom> queryGroups(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        // Only the user's rows of Type "group", newest Createtime first.
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid),GroupOrRoomDao.Properties.Type.eq("group")).orderDesc(GroupOrRoomDao.Properties.Createtime);
        return qb.list();
    }

    /**
     * 插入(会议室)数据，如果群（室)数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param group
     */
    public void insertOrUpdateRoom(GroupOrRoom group) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // Same statement on the same table as insertOrUpdateGroup; only the entity's Type field
        // marks the row as a room.
        dao.insertOrReplace(group);
    }

    /**
     * 删除群（会议室)资料
     *
     * @param group
     */
    public void deleteRoom(GroupOrRoom group) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // Deletes by key; the same effect as deleteGroup.
        dao.delete(group);
    }

    /**
     * 更新群（会议室)资料
     *
     * @param group
     */
    public void updateRoom(GroupOrRoom group) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        // Updates by key in the shared group and room table.
        dao.update(group);
    }

    /**
     * 查询群（会议室)
     *
     * @param userid
     * @return
     */
    public GroupOrRoom queryRoom(String userid, String roomid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        // Room ids are stored in the Groupid column, and only Type "room" keeps them apart from
        // groups.
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid), GroupOrRoomDao.Properties.Groupid.eq(roomid), GroupOrRoomDao.Properties.Type.eq("room"));
        return qb.build().unique();
    }

    /**
     * 根据用户ID查询库里的群（室)信息-按创建时间倒序排列
     *
     * @param userid
     * @return
     */
    public List<GroupOrRoom> queryRooms(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        // Only the user's rows of Type "room", newest Createtime first.
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid),GroupOrRoomDao.Properties.Type.eq("room")).orderDesc(GroupOrRoomDao.Properties.Createtime);
        return qb.list();
    }

    /**
     * 查询本地群（会议室）
     *
     * @param userid
     * @return
     */
    public List<GroupOrRoom> queryGroupsAndRooms(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomDao dao = daoSession.getGroupOrRoomDao();
        QueryBuilder<GroupOrRoom> qb = dao.queryBuilder();
        qb.where(GroupOrRoomDao.Properties.UserId.eq(userid));
        // No type condition, so groups and rooms come back together. Sorting Type in ascending
        // order compares the strings, and "group" comes before "room". For example, rows of type
        // room, group, room come out as the group first and then both rooms, with no fixed order
        // between rows of the same type.
        return qb.orderAsc(GroupOrRoomDao.Properties.Type).list();
    }


    /**
     * Item表
     */

    /**
     * 插入或升级-值类型数据，如果值数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param item
     */
    public void insertOrUpdateItem(Item item) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        // An item whose key clashes is replaced whole.
        dao.insertOrReplace(item);
    }

    /**
     * 插入或升级-系统数据，如果值数据存在,则更新用户数据,否则,插入新的用户资料
     *
     * @param item
     */
    public void insertOrUpdateSystemItem(Item item) {
        // Writes to the same Item table under the same rule as insertOrUpdateItem; nothing here
        // marks the row as system data.
        insertOrUpdateItem(item);
    }

    /**
     * 根据用户名称和key(TypeName)查询库
     *
     * @param userid
     * @param typename
     * @return
     */
    public synchronized Item queryItem(String userid, String typename) {
        // Synchronized on this instance, so it only blocks the other queryItem overload, not the
        // unsynchronized writers. unique() throws if the user has two items of this type; the
        // three-argument overload narrows the lookup by value.
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        QueryBuilder<Item> qb = dao.queryBuilder();
        qb.where(ItemDao.Properties.Userid.eq(userid), ItemDao.Properties.Itemtype.eq(typename));
        return qb.build().unique();
    }

    /**
     * 根据用户名称和TypeName查询库
     *
     * @param userid
     * @param itemType
     * @param itemTypeValue
     * @return
     */
    public synchronized Item queryItem(String userid, String itemType, String itemTypeValue) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        QueryBuilder<Item> qb = dao.queryBuilder();
        // Adds the value to the user and type conditions, so one type can hold several rows as
        // long as their values differ.
        qb.where(ItemDao.Properties.Userid.eq(userid),
                ItemDao.Properties.Itemvalue.eq(itemTypeValue),
                ItemDao.Properties.Itemtype.eq(itemType));
        return qb.build().unique();
    }


    /**
     * 根据用户ID查询所有值类型数据
     *
     * @param userid
     * @return
     */
    public List<Item> queryItems(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        QueryBuilder<Item> qb = dao.queryBuilder();
        // All of the user's items, newest Createtime first.
        qb.where(ItemDao.Properties.Userid.eq(userid)).orderDesc(ItemDao.Properties.Createtime);
        return qb.list();
    }

    /**
     * 根据用户ID查询所有系统数据
     *
     * @param userid
     * @return
     */
    public List<GroupOrRoomManageData> querySystemDatas(String userid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        QueryBuilder<GroupOrRoomManageData> qb = dao.queryBuilder();
        // Reads the GroupOrRoomManageData table, not Item, and returns the user's rows newest
        // Sendtime first.
        qb.where(GroupOrRoomManageDataDao.Properties.Userid.eq(userid)).orderDesc(GroupOrRoomManageDataDao.Properties.Sendtime);
        return qb.list();
    }

    /**
     * 插入系统数据
     *
     * @param data
     */
    public void insertOrUpdateSystemData(GroupOrRoomManageData data) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        // Replaces the record that has the same key, or inserts a new one if none exists.
        dao.insertOrReplace(data);
    }


    /**
     * 插入值类型信息
     *
     * @param item
     */
    public void insertItem(Item item) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        // Plain insert; the DAO throws if an item with the same key exists.
        dao.insert(item);
    }

    /**
     * 删除值类型资料
     *
     * @param item
     */
    public void deleteItem(Item item) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        // Deletes by the entity's key.
        dao.delete(item);
    }

    /**
     * 更新值类型 资料
     */
    public void updateItem(Item item) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ItemDao dao = daoSession.getItemDao();
        // Updates the item whose key matches.
        dao.update(item);
    }

    /**
     * 删除系统数据
     *
     * @param data
     */
    public void deleteSystemData(GroupOrRoomManageData data) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        // Deletes the management record with the same key.
        dao.delete(data);
    }

    /**
     * 更新系统数据
     */
    public void updateSystemData(GroupOrRoomManageData data) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        GroupOrRoomManageDataDao dao = daoSession.getGroupOrRoomManageDataDao();
        // Updates the management record with the same key; nothing changes when no row has it.
        dao.update(data);
    }

    /**
     * ContactMessage表
     */

    /**
     * 插入联系人消息数据
     *
     * @param contactMessage
     */
    public void insertContactMessage(ContactMessage contactMessage) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Uses insertOrReplace, so storing a message whose key is already present overwrites the
        // stored one instead of failing.
        dao.insertOrReplace(contactMessage);
    }

    /**
     * 更新联系人消息数据
     *
     * @param contactMessage
     */
    public void updateContactMessage(ContactMessage contactMessage) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Rewrites the message row whose key matches.
        dao.update(contactMessage);
    }

    /**
     * 删除联系人消息数据
     *
     * @param contactMessage
     */
    public void deleteContactMessage(ContactMessage contactMessage) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Deletes one message by its key.
        dao.delete(contactMessage);
    }

    /**
     * 删除聊天消息
     *
     * @param userid
     * @param contactid
     */
    public void deleteContactMessages(String userid, String contactid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Finds the messages through queryContactMessage, which opens its own session, and deletes
        // them through this DAO by each entity's key. Only one-to-one messages match, because that
        // query requires GroupId and RoomId to be null.
        List<ContactMessage> contactMessageList = queryContactMessage(userid, contactid);
        if (contactMessageList != null) {
            // deleteInTx removes the whole list in one transaction, so the rows go together; an
            // empty list deletes nothing.
            dao.deleteInTx(contactMessageList);
        }
    }

    /**
     * 删除群(会议室)聊天消息
     *
     * @param userid
     * @param groupid
     */
    public void deleteGroupMessages(String userid, String groupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // queryGroupMessage matches on GroupId alone, so every message of that group stored for
        // this user is removed.
        List<ContactMessage> contactMessageList = queryGroupMessage(userid, groupid);
        if (contactMessageList != null) {
            dao.deleteInTx(contactMessageList);
        }
    }

    /**
     * 删除群(会议室)聊天消息
     *
     * @param userid
     * @param roomid
     */
    public void deleteRoomMessages(String userid, String roomid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Every message stored under this RoomId for the user is removed in one transaction.
        List<ContactMessage> contactMessageList = queryRoomMessage(userid, roomid);
        if (contactMessageList != null) {
            dao.deleteInTx(contactMessageList);
        }
    }

    /**
     * 删除游客消息记录
     *
     * @param userid
     * @param visitorId
     */
    public void deleteVisitorMessages(String userid, String visitorId) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Visitor messages are those with this Visitorid and no group or room id; only they are
        // removed.
        List<ContactMessage> contactMessageList = queryVisitorMessage(userid, visitorId);
        if (contactMessageList != null) {
            dao.deleteInTx(contactMessageList);
        }
    }

    /**
     * 获取消息内容
     *
     * @param userid
     * @param groupid
     * @param roomid
     * @param contactid
     * @return
     */
    @Deprecated
    public List<ContactMessage> queryContactMessage(String userid, String groupid, String roomid, String contactid) {
        // Chooses one conversation kind from the first non-empty id: group, then room, then
        // contact. Example: groupid "" and roomid "r1" queries room r1, whatever contactid holds.
        // When all three are null or empty, the result is null, not an empty list.
        List<ContactMessage> contactMessageList = null;
        if (groupid != null && !"".equals(groupid)) {
            contactMessageList = queryGroupMessage(userid, groupid);
        } else if (roomid != null && !"".equals(roomid)) {
            contactMessageList = queryRoomMessage(userid, roomid);
        } else if (contactid != null && !"".equals(contactid)) {
            contactMessageList = queryContactMessage(userid, contactid);
        }
        return contactMessageList;
    }

    /**
     * 根据用户ID和联系人ID，查询库里的所有数据
     *
     * @param userid
     * @param contactid
     * @return
     */
    public List<ContactMessage> queryContactMessage(String userid, String contactid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Requires GroupId and RoomId to be null, so a message stored with a group or room id is
        // left out even if its ContactId matches.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.ContactId.eq(contactid), ContactMessageDao.Properties.GroupId.isNull(), ContactMessageDao.Properties.RoomId.isNull());
        // Oldest first by Sendtime, the order in which a chat is read.
        return qb.orderAsc(ContactMessageDao.Properties.Sendtime).list();
    }

    /**
     * 根据用户ID和游客ID，查询库里的所有数据
     *
     * @param userid
     * @param visitorId
     * @return
     */
    public List<ContactMessage> queryVisitorMessage(String userid, String visitorId) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Same rule as the contact query, with Visitorid in place of ContactId; group and room
        // messages are left out.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid),
                ContactMessageDao.Properties.Visitorid.eq(visitorId),
                ContactMessageDao.Properties.GroupId.isNull(),
                ContactMessageDao.Properties.RoomId.isNull());
        return qb.orderAsc(ContactMessageDao.Properties.Sendtime).list();
    }

    /**
     * 根据组ID，查询库里的所有数据
     *
     * @param userid
     * @param groupid
     * @return
     */
    public List<ContactMessage> queryGroupMessage(String userid, String groupid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Only owner and group are checked; the ContactId and RoomId of those rows are ignored.
        // Results are sorted oldest Sendtime first.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.GroupId.eq(groupid));
        return qb.orderAsc(ContactMessageDao.Properties.Sendtime).list();
    }

    /**
     * 根据会议室ID，查询库里的所有数据
     *
     * @param userid
     * @param roomid
     * @return
     */
    public List<ContactMessage> queryRoomMessage(String userid, String roomid) {
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        QueryBuilder<ContactMessage> qb = dao.queryBuilder();
        // Only owner and room are checked; results are sorted oldest Sendtime first.
        qb.where(ContactMessageDao.Properties.UserId.eq(userid), ContactMessageDao.Properties.RoomId.eq(roomid));
        return qb.orderAsc(ContactMessageDao.Properties.Sendtime).list();
    }

    /**
     * 根据用户ID和联系人ID，消息Id，查询库里的所有数据
     *
     * @param userid
     * @param contactid
     * @return
     */
    @Deprecated
    public ContactMessage queryContactMessage(String userid, String groupid, String roomid, String contactid, String msgid, String visitorId) {
        // Checks the ids in the order group, room, contact, visitor and queries by the first
        // non-empty one together with msgid; it returns null when all four are empty. Example: a
        // message with groupid "g1" and contactid "c1" is looked up by group g1, never by its
        // contact.
        SQLiteDatabase db = getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        ContactMessageDao dao = daoSession.getContactMessageDao();
        // Writes the message id to the log at info level, under the tag msgId, on every lookup.
        Log.i("msgId",msgid);
        if (groupid != null && !"".equals(groupid)) {
            // unique() throws if the same msgid is stored twice in one conversation, so message
            // ids must not repeat within a conversation for this lookup to work.
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid),
                    ContactMessageDao.Properties.GroupId.eq(groupid),
                    ContactMessageDao.Properties.Msgid.eq(msgid)).build().unique();
        } else if (roomid != null && !"".equals(roomid)) {
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid),
                    ContactMessageDao.Properties.RoomId.eq(roomid),
                    ContactMessageDao.Properties.Msgid.eq(msgid)).build().unique();
        } else if (contactid != null && !"".equals(contactid)) {
            // Unlike the two-argument queryContactMessage, this branch does not require GroupId or
            // RoomId to be null.
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid),
                    ContactMessageDao.Properties.ContactId.eq(contactid),
                    ContactMessageDao.Properties.Msgid.eq(msgid)).build().unique();
        } else if (!TextUtils.isEmpty(visitorId)) {
            return dao.queryBuilder().where(ContactMessageDao.Properties.UserId.eq(userid),
                    ContactMessageDao.Properties.Visitorid.eq(visitorId),
                    ContactMessageDao.Properties.Msgid.eq(msgid)).build().unique();
        }
        return null;
    }

    /**
     * 判断消息是否存在
     * @param contactMessage
     * @return
     */
    public boolean isExistMessage(ContactMessage contactMessage){
       // True when the lookup above finds a stored row with the same msgid in the same
       // conversation. A message whose group, room, contact and visitor ids are all empty always
       // gives false, because that lookup returns null.
       return queryContactMessage(contactMessage.getUserId(),contactMessage.getGroupId(),
               contactMessage.getRoomId(),contactMessage.getContactId(),
               contactMessage.getMsgid(),contactMessage.getVisitorid()) != null;
    }

    /**
     * OpenHelper
     */
    public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

        /**
         * Passes the name and cursor factory to DaoMaster.OpenHelper, which supplies the schema
         * version and table creation. The class is an inner class, so each helper holds a
         * reference to its DBManager.
         */
        public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Called when the file's stored schema version is older than the version the helper
         * expects.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // MigrationHelper carries the existing rows of each listed DAO's table over to the new
            // table layout, so a new entity's DAO must be added to this list to be handled on
            // upgrade. The ten DAOs listed are the ones this class uses.
            MigrationHelper.migrate(db,
                    ContactDao.class,
                    ContactgroupDao.class,
                    ContactMessageDao.class,
                    GroupOrRoomDao.class,
                    GroupOrRoomManageDataDao.class,
                    ItemDao.class,
                    MailBoxDao.class,
                    ServerInfoDao.class,
                    UserDao.class,
                    VisitorDao.class);
        }
    }

}

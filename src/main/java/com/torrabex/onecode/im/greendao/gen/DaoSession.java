/*
 * Builds one database session that owns a data access object for each of ten entity tables and
 * hands them out through getters. The constructor takes the shared per-DAO configuration map and
 * copies each entry. It gives each copy an identity scope of the requested type, builds the DAO on
 * that copy and registers it under its entity class with the base session. Every DAO gets this
 * session as its back reference, so the entities they load are tied to it. clear empties the
 * cached entities of all ten copies at once and leaves stored rows as they are.
 */
package com.torrabex.onecode.im.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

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

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configurations. Each one holds the identity scope (entity
     * cache) that the matching DAO reads and writes, and clear reaches those caches through these
     * fields.
     */
    private final DaoConfig contactDaoConfig;
    private final DaoConfig contactgroupDaoConfig;
    private final DaoConfig contactMessageDaoConfig;
    private final DaoConfig groupOrRoomDaoConfig;
    private final DaoConfig groupOrRoomManageDataDaoConfig;
    private final DaoConfig itemDaoConfig;
    private final DaoConfig mailBoxDaoConfig;
    private final DaoConfig serverInfoDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig visitorDaoConfig;

    private final ContactDao contactDao;
    private final ContactgroupDao contactgroupDao;
    private final ContactMessageDao contactMessageDao;
    private final GroupOrRoomDao groupOrRoomDao;
    private final GroupOrRoomManageDataDao groupOrRoomManageDataDao;
    private final ItemDao itemDao;
    private final MailBoxDao mailBoxDao;
    private final ServerInfoDao serverInfoDao;
    private final UserDao userDao;
    private final VisitorDao visitorDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the ten DAO classes, since a
     * missing one yields null and the clone call then throws. type decides what kind of identity
     * scope each copy gets.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the caller's map entry unchanged, so two sessions built from the same map
        // keep separate caches. initIdentityScope must run on the copy before the DAO is built on
        // it.
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        contactgroupDaoConfig = daoConfigMap.get(ContactgroupDao.class).clone();
        contactgroupDaoConfig.initIdentityScope(type);

        contactMessageDaoConfig = daoConfigMap.get(ContactMessageDao.class).clone();
        contactMessageDaoConfig.initIdentityScope(type);

        groupOrRoomDaoConfig = daoConfigMap.get(GroupOrRoomDao.class).clone();
        groupOrRoomDaoConfig.initIdentityScope(type);

        groupOrRoomManageDataDaoConfig = daoConfigMap.get(GroupOrRoomManageDataDao.class).clone();
        groupOrRoomManageDataDaoConfig.initIdentityScope(type);

        itemDaoConfig = daoConfigMap.get(ItemDao.class).clone();
        itemDaoConfig.initIdentityScope(type);

        mailBoxDaoConfig = daoConfigMap.get(MailBoxDao.class).clone();
        mailBoxDaoConfig.initIdentityScope(type);

        serverInfoDaoConfig = daoConfigMap.get(ServerInfoDao.class).clone();
        serverInfoDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        visitorDaoConfig = daoConfigMap.get(VisitorDao.class).clone();
        visitorDaoConfig.initIdentityScope(type);

        // The DAOs are created only after all configs are ready, because each constructor takes
        // its config; passing this links each DAO back to the session.
        contactDao = new ContactDao(contactDaoConfig, this);
        contactgroupDao = new ContactgroupDao(contactgroupDaoConfig, this);
        contactMessageDao = new ContactMessageDao(contactMessageDaoConfig, this);
        groupOrRoomDao = new GroupOrRoomDao(groupOrRoomDaoConfig, this);
        groupOrRoomManageDataDao = new GroupOrRoomManageDataDao(groupOrRoomManageDataDaoConfig, this);
        itemDao = new ItemDao(itemDaoConfig, this);
        mailBoxDao = new MailBoxDao(mailBoxDaoConfig, this);
        serverInfoDao = new ServerInfoDao(serverInfoDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        visitorDao = new VisitorDao(visitorDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic methods
        // can find the right DAO when given an entity or its class.
        registerDao(Contact.class, contactDao);
        registerDao(Contactgroup.class, contactgroupDao);
        registerDao(ContactMessage.class, contactMessageDao);
        registerDao(GroupOrRoom.class, groupOrRoomDao);
        registerDao(GroupOrRoomManageData.class, groupOrRoomManageDataDao);
        registerDao(Item.class, itemDao);
        registerDao(MailBox.class, mailBoxDao);
        registerDao(ServerInfo.class, serverInfoDao);
        registerDao(User.class, userDao);
        registerDao(Visitor.class, visitorDao);
    }
    
    /**
     * Drops the cached entities held for each table, so later loads build fresh objects from the
     * database; stored rows are not touched. Each call acts on the scope the constructor set up
     * for that config.
     */
    public void clear() {
        contactDaoConfig.clearIdentityScope();
        contactgroupDaoConfig.clearIdentityScope();
        contactMessageDaoConfig.clearIdentityScope();
        groupOrRoomDaoConfig.clearIdentityScope();
        groupOrRoomManageDataDaoConfig.clearIdentityScope();
        itemDaoConfig.clearIdentityScope();
        mailBoxDaoConfig.clearIdentityScope();
        serverInfoDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        visitorDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance built in the constructor for the whole life of the
     * session.
     */
    public ContactDao getContactDao() {
        return contactDao;
    }

    public ContactgroupDao getContactgroupDao() {
        return contactgroupDao;
    }

    public ContactMessageDao getContactMessageDao() {
        return contactMessageDao;
    }

    public GroupOrRoomDao getGroupOrRoomDao() {
        return groupOrRoomDao;
    }

    public GroupOrRoomManageDataDao getGroupOrRoomManageDataDao() {
        return groupOrRoomManageDataDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public MailBoxDao getMailBoxDao() {
        return mailBoxDao;
    }

    public ServerInfoDao getServerInfoDao() {
        return serverInfoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public VisitorDao getVisitorDao() {
        return visitorDao;
    }

}

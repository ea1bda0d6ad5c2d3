/*
 * Maps GroupOrRoom objects to and from rows of the GROUP_OR_ROOM SQLite table through greenDAO's
 * AbstractDao, with a Long primary key. createTable defines the columns, and the Properties
 * ordinals follow the same order. The two bindValues methods write entity fields into 1-based
 * statement parameters, and the readEntity methods read them back from 0-based cursor columns
 * starting at a caller-given offset. Column order is therefore a shared contract across
 * Properties, createTable, both bindValues methods and both readers, and changing one without the
 * others shifts every value by a slot. After an insert, the row id SQLite assigns is copied back
 * into the entity as its key.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_OR_ROOM".
 */
public class GroupOrRoomDao extends AbstractDao<GroupOrRoom, Long> {

    /**
     * Name used by the CREATE, DROP and index statements below, which spell it out literally
     * instead of reading this constant, so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "GROUP_OR_ROOM";

    /**
     * Properties of entity GroupOrRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only property flagged as primary key (the true argument), mapped to column "_id";
         * ordinal 0 means cursor offset + 0 and bind parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Type, UserId and Groupid together form the unique index created in createTable, so
         * queries filtering on all three match at most one row whose three values are all
         * non-null.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Ordinal 4 maps to cursor offset + 4 and bind parameter 5, the same +1 shift every
         * property here follows.
         */
        public final static Property Groupid = new Property(4, String.class, "groupid", false, "GROUPID");
        public final static Property Groupname = new Property(5, String.class, "groupname", false, "GROUPNAME");
        public final static Property Introduction = new Property(6, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Notice = new Property(7, String.class, "notice", false, "NOTICE");
        public final static Property Joinsetting = new Property(8, String.class, "joinsetting", false, "JOINSETTING");
        public final static Property Creatorid = new Property(9, String.class, "creatorid", false, "CREATORID");
        public final static Property Ownerid = new Property(10, String.class, "ownerid", false, "OWNERID");
        public final static Property Ownerusertype = new Property(11, String.class, "ownerusertype", false, "OWNERUSERTYPE");
        public final static Property Createtime = new Property(12, String.class, "createtime", false, "CREATETIME");
        public final static Property Me_ismanager = new Property(13, String.class, "me_ismanager", false, "ME_ISMANAGER");
        public final static Property Me_lastrecvmsgsid = new Property(14, String.class, "me_lastrecvmsgsid", false, "ME_LASTRECVMSGSID");
        public final static Property Me_msghintsetting = new Property(15, String.class, "me_msghintsetting", false, "ME_MSGHINTSETTING");
        public final static Property Me_modifycardbymng = new Property(16, String.class, "me_modifycardbymng", false, "ME_MODIFYCARDBYMNG");
        public final static Property Me_card_name = new Property(17, String.class, "me_card_name", false, "ME_CARD_NAME");
        public final static Property Me_card_sex = new Property(18, String.class, "me_card_sex", false, "ME_CARD_SEX");
        public final static Property Me_card_number = new Property(19, String.class, "me_card_number", false, "ME_CARD_NUMBER");
        public final static Property Me_card_email = new Property(20, String.class, "me_card_email", false, "ME_CARD_EMAIL");
        public final static Property Me_card_remark = new Property(21, String.class, "me_card_remark", false, "ME_CARD_REMARK");
        public final static Property Me_jointime = new Property(22, String.class, "me_jointime", false, "ME_JOINTIME");
        /**
         * Counts are stored as String and TEXT, so ordering a query on this property compares
         * text: "10" sorts before "9" because '1' < '9'.
         */
        public final static Property Membercount = new Property(23, String.class, "membercount", false, "MEMBERCOUNT");
        public final static Property Managercount = new Property(24, String.class, "managercount", false, "MANAGERCOUNT");
    }


    /**
     * Constructor without a session, taking its table and column configuration from config.
     */
    public GroupOrRoomDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also links the DAO to a DaoSession, so it can share that session's
     * configuration and caches.
     */
    public GroupOrRoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the CREATE TABLE and the CREATE UNIQUE INDEX, so with
        // ifNotExists true neither statement fails when run on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is an INTEGER primary key; every other column is nullable TEXT with no default,
        // so a null field becomes SQL NULL. AUTOINCREMENT keeps SQLite from reusing the id of a
        // deleted row for a later insert.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_OR_ROOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"USER_ID\" TEXT," + // 2: userId
                "\"NAME\" TEXT," + // 3: name
                "\"GROUPID\" TEXT," + // 4: groupid
                "\"GROUPNAME\" TEXT," + // 5: groupname
                "\"INTRODUCTION\" TEXT," + // 6: introduction
                "\"NOTICE\" TEXT," + // 7: notice
                "\"JOINSETTING\" TEXT," + // 8: joinsetting
                "\"CREATORID\" TEXT," + // 9: creatorid
                "\"OWNERID\" TEXT," + // 10: ownerid
                "\"OWNERUSERTYPE\" TEXT," + // 11: ownerusertype
                "\"CREATETIME\" TEXT," + // 12: createtime
                "\"ME_ISMANAGER\" TEXT," + // 13: me_ismanager
                "\"ME_LASTRECVMSGSID\" TEXT," + // 14: me_lastrecvmsgsid
                "\"ME_MSGHINTSETTING\" TEXT," + // 15: me_msghintsetting
                "\"ME_MODIFYCARDBYMNG\" TEXT," + // 16: me_modifycardbymng
                "\"ME_CARD_NAME\" TEXT," + // 17: me_card_name
                "\"ME_CARD_SEX\" TEXT," + // 18: me_card_sex
                "\"ME_CARD_NUMBER\" TEXT," + // 19: me_card_number
                "\"ME_CARD_EMAIL\" TEXT," + // 20: me_card_email
                "\"ME_CARD_REMARK\" TEXT," + // 21: me_card_remark
                "\"ME_JOINTIME\" TEXT," + // 22: me_jointime
                "\"MEMBERCOUNT\" TEXT," + // 23: membercount
                "\"MANAGERCOUNT\" TEXT);"); // 24: managercount
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_OR_ROOM_USER_ID_GROUPID_TYPE " +
                "ON \"GROUP_OR_ROOM\"" +
                " (\"USER_ID\" ASC,\"GROUPID\" ASC,\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this statement throws if the table is missing. Dropping the table
        // also removes the unique index, so createTable can rebuild both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_OR_ROOM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupOrRoom entity) {
        // Statements are reused between entities, and null fields below are skipped instead of
        // bound. Clearing first turns each skipped parameter back into NULL. Without it, an entity
        // with a null notice would be written with the previous entity's notice.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL. SQLite then picks a new rowid for the INTEGER
        // PRIMARY KEY column, and updateKeyAfterInsert receives it.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameter indexes run one above the Properties ordinal: Type is ordinal 1, so it binds
        // to 2.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(5, groupid);
        }
 
        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(6, groupname);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(7, introduction);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(8, notice);
        }
 
        String joinsetting = entity.getJoinsetting();
        if (joinsetting != null) {
            stmt.bindString(9, joinsetting);
        }
 
        String creatorid = entity.getCreatorid();
        if (creatorid != null) {
            stmt.bindString(10, creatorid);
        }
 
        String ownerid = entity.getOwnerid();
        if (ownerid != null) {
            stmt.bindString(11, ownerid);
        }
 
        String ownerusertype = entity.getOwnerusertype();
        if (ownerusertype != null) {
            stmt.bindString(12, ownerusertype);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(13, createtime);
        }
 
        String me_ismanager = entity.getMe_ismanager();
        if (me_ismanager != null) {
            stmt.bindString(14, me_ismanager);
        }
 
        String me_lastrecvmsgsid = entity.getMe_lastrecvmsgsid();
        if (me_lastrecvmsgsid != null) {
            stmt.bindString(15, me_lastrecvmsgsid);
        }
 
        String me_msghintsetting = entity.getMe_msghintsetting();
        if (me_msghintsetting != null) {
            stmt.bindString(16, me_msghintsetting);
        }
 
        String me_modifycardbymng = entity.getMe_modifycardbymng();
        if (me_modifycardbymng != null) {
            stmt.bindString(17, me_modifycardbymng);
        }
 
        String me_card_name = entity.getMe_card_name();
        if (me_card_name != null) {
            stmt.bindString(18, me_card_name);
        }
 
        String me_card_sex = entity.getMe_card_sex();
        if (me_card_sex != null) {
            stmt.bindString(19, me_card_sex);
        }
 
        String me_card_number = entity.getMe_card_number();
        if (me_card_number != null) {
            stmt.bindString(20, me_card_number);
        }
 
        String me_card_email = entity.getMe_card_email();
        if (me_card_email != null) {
            stmt.bindString(21, me_card_email);
        }
 
        String me_card_remark = entity.getMe_card_remark();
        if (me_card_remark != null) {
            stmt.bindString(22, me_card_remark);
        }
 
        String me_jointime = entity.getMe_jointime();
        if (me_jointime != null) {
            stmt.bindString(23, me_jointime);
        }
 
        String membercount = entity.getMembercount();
        if (membercount != null) {
            stmt.bindString(24, membercount);
        }
 
        // Last parameter, 25, is Managercount with ordinal 24. The statement must have 25
        // placeholders, one per column.
        String managercount = entity.getManagercount();
        if (managercount != null) {
            stmt.bindString(25, managercount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupOrRoom entity) {
        // This SQLiteStatement overload repeats the DatabaseStatement version step for step, so
        // any change in column order or nullability must be made in both.
        stmt.clearBindings();
 
        // As in the other overload, a null id stays NULL so the database assigns the key on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindString(5, groupid);
        }
 
        String groupname = entity.getGroupname();
        if (groupname != null) {
            stmt.bindString(6, groupname);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(7, introduction);
        }
 
        String notice = entity.getNotice();
        if (notice != null) {
            stmt.bindString(8, notice);
        }
 
        String joinsetting = entity.getJoinsetting();
        if (joinsetting != null) {
            stmt.bindString(9, joinsetting);
        }
 
        String creatorid = entity.getCreatorid();
        if (creatorid != null) {
            stmt.bindString(10, creatorid);
        }
 
        String ownerid = entity.getOwnerid();
        if (ownerid != null) {
            stmt.bindString(11, ownerid);
        }
 
        String ownerusertype = entity.getOwnerusertype();
        if (ownerusertype != null) {
            stmt.bindString(12, ownerusertype);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(13, createtime);
        }
 
        String me_ismanager = entity.getMe_ismanager();
        if (me_ismanager != null) {
            stmt.bindString(14, me_ismanager);
        }
 
        String me_lastrecvmsgsid = entity.getMe_lastrecvmsgsid();
        if (me_lastrecvmsgsid != null) {
            stmt.bindString(15, me_lastrecvmsgsid);
        }
 
        String me_msghintsetting = entity.getMe_msghintsetting();
        if (me_msghintsetting != null) {
            stmt.bindString(16, me_msghintsetting);
        }
 
        String me_modifycardbymng = entity.getMe_modifycardbymng();
        if (me_modifycardbymng != null) {
            stmt.bindString(17, me_modifycardbymng);
        }
 
        String me_card_name = entity.getMe_card_name();
        if (me_card_name != null) {
            stmt.bindString(18, me_card_name);
        }
 
        String me_card_sex = entity.getMe_card_sex();
        if (me_card_sex != null) {
            stmt.bindString(19, me_card_sex);
        }
 
        String me_card_number = entity.getMe_card_number();
        if (me_card_number != null) {
            stmt.bindString(20, me_card_number);
        }
 
        String me_card_email = entity.getMe_card_email();
        if (me_card_email != null) {
            stmt.bindString(21, me_card_email);
        }
 
        String me_card_remark = entity.getMe_card_remark();
        if (me_card_remark != null) {
            stmt.bindString(22, me_card_remark);
        }
 
        String me_jointime = entity.getMe_jointime();
        if (me_jointime != null) {
            stmt.bindString(23, me_jointime);
        }
 
        String membercount = entity.getMembercount();
        if (membercount != null) {
            stmt.bindString(24, membercount);
        }
 
        // Same closing parameter 25 as the other overload, keeping both writers aligned with the
        // 25 columns.
        String managercount = entity.getManagercount();
        if (managercount != null) {
            stmt.bindString(25, managercount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when it is NULL. The caller
        // passes a nonzero offset when these columns follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupOrRoom readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally, so their order must match the GroupOrRoom
        // constructor's parameter order; a swap here compiles silently because all but the first
        // are String. Each column is null-checked first, so SQL NULL becomes Java null and not an
        // empty string.
        GroupOrRoom entity = new GroupOrRoom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // groupname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // introduction
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // notice
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // joinsetting
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // creatorid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ownerid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ownerusertype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createtime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // me_ismanager
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // me_lastrecvmsgsid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // me_msghintsetting
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // me_modifycardbymng
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // me_card_name
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // me_card_sex
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // me_card_number
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // me_card_email
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // me_card_remark
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // me_jointime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // membercount
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // managercount
        );
        // Returns a new object each call, unlike the overload below, which overwrites an existing
        // instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupOrRoom entity, int offset) {
        // Fills an existing entity from the row, setting every field, including nulls, so no value
        // from the entity's earlier state survives. Example: a cached entity whose notice was "x"
        // gets null if the row's NOTICE is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntroduction(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setJoinsetting(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreatorid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOwnerid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOwnerusertype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatetime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMe_ismanager(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMe_lastrecvmsgsid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMe_msghintsetting(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMe_modifycardbymng(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMe_card_name(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMe_card_sex(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMe_card_number(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMe_card_email(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMe_card_remark(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMe_jointime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMembercount(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // The last setter reads offset + 24, so the cursor must hold at least offset + 25 columns.
        entity.setManagercount(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupOrRoom entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Writing it into the entity lets a later
        // update or delete of the same object find its row, and the returned Long becomes the key
        // used by the DAO.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupOrRoom entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GroupOrRoom entity) {
        // Unlike getKey, this dereferences entity without a check, so callers must pass a non-null
        // entity. A false result marks an entity with no id yet, meaning it has not been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the DAO that rows of this table can be changed with update calls,
        // matched by _id.
        return true;
    }
    
}

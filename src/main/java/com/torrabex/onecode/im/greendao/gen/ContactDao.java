/*
 * Maps Contact objects to rows of the SQLite table CONTACT and back, on top of greenDAO's
 * AbstractDao. Properties fixes the ordinal and column name of each field, and createTable builds
 * the 51 columns in that same order. bindValues writes the fields of an entity into statement
 * parameters numbered ordinal plus one, and both readEntity methods read cursor column offset plus
 * ordinal. The Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor
 * indexes must all agree, so a new field has to go at the same position in each. Rows are keyed by
 * the auto-incremented _id, which is copied back into the entity after an insert.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.Contact;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 */
public class ContactDao extends AbstractDao<Contact, Long> {

    /**
     * This is the table name the DAO works on, but createTable and dropTable spell the quoted name
     * out literally, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key property. Its column is _id, which matches the INTEGER
         * PRIMARY KEY AUTOINCREMENT column, and it is a nullable Long so that an unsaved Contact
         * can have no key yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * UserId and Contactid together are the columns of the unique index
         * IDX_CONTACT_USER_ID_CONTACTID, so one userId can hold a given contactid in only one row
         * when both values are non-null.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * This is the second half of the unique key. Equality conditions on both UserId and
         * Contactid with non-null values in a QueryBuilder match at most one row.
         */
        public final static Property Contactid = new Property(2, String.class, "contactid", false, "CONTACTID");
        public final static Property Contactgroupid = new Property(3, String.class, "contactgroupid", false, "CONTACTGROUPID");
        public final static Property Remarkname = new Property(4, String.class, "remarkname", false, "REMARKNAME");
        public final static Property Hidewhenonline = new Property(5, String.class, "hidewhenonline", false, "HIDEWHENONLINE");
        public final static Property Onlinewhenhide = new Property(6, String.class, "onlinewhenhide", false, "ONLINEWHENHIDE");
        public final static Property Remindmewhenlogin = new Property(7, String.class, "remindmewhenlogin", false, "REMINDMEWHENLOGIN");
        public final static Property Nomessage = new Property(8, String.class, "nomessage", false, "NOMESSAGE");
        public final static Property Username = new Property(9, String.class, "username", false, "USERNAME");
        public final static Property Usertype = new Property(10, String.class, "usertype", false, "USERTYPE");
        public final static Property Nickname = new Property(11, String.class, "nickname", false, "NICKNAME");
        public final static Property Signature = new Property(12, String.class, "signature", false, "SIGNATURE");
        public final static Property Actualname = new Property(13, String.class, "actualname", false, "ACTUALNAME");
        public final static Property Sex = new Property(14, String.class, "sex", false, "SEX");
        /**
         * Age, like every field after Id, is a String stored as TEXT. A comparison built from this
         * property therefore compares text: '9' sorts after '10' because '9' is greater than '1'.
         */
        public final static Property Age = new Property(15, String.class, "age", false, "AGE");
        public final static Property Birth_year = new Property(16, String.class, "birth_year", false, "BIRTH_YEAR");
        public final static Property Birth_month = new Property(17, String.class, "birth_month", false, "BIRTH_MONTH");
        public final static Property Birth_day = new Property(18, String.class, "birth_day", false, "BIRTH_DAY");
        public final static Property Country = new Property(19, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(20, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(21, String.class, "city", false, "CITY");
        public final static Property Area = new Property(22, String.class, "area", false, "AREA");
        public final static Property Address = new Property(23, String.class, "address", false, "ADDRESS");
        public final static Property Telephone = new Property(24, String.class, "telephone", false, "TELEPHONE");
        public final static Property Telephone_short = new Property(25, String.class, "telephone_short", false, "TELEPHONE_SHORT");
        public final static Property Telephone2 = new Property(26, String.class, "telephone2", false, "TELEPHONE2");
        public final static Property Telephone2_short = new Property(27, String.class, "telephone2_short", false, "TELEPHONE2_SHORT");
        public final static Property Mobile = new Property(28, String.class, "mobile", false, "MOBILE");
        public final static Property Mobile_short = new Property(29, String.class, "mobile_short", false, "MOBILE_SHORT");
        public final static Property Mobile2 = new Property(30, String.class, "mobile2", false, "MOBILE2");
        public final static Property Mobile2_short = new Property(31, String.class, "mobile2_short", false, "MOBILE2_SHORT");
        public final static Property Fax = new Property(32, String.class, "fax", false, "FAX");
        public final static Property Qq = new Property(33, String.class, "qq", false, "QQ");
        public final static Property Weixin = new Property(34, String.class, "weixin", false, "WEIXIN");
        public final static Property Weibo = new Property(35, String.class, "weibo", false, "WEIBO");
        public final static Property Email = new Property(36, String.class, "email", false, "EMAIL");
        public final static Property Roomname = new Property(37, String.class, "roomname", false, "ROOMNAME");
        public final static Property Roomnumber = new Property(38, String.class, "roomnumber", false, "ROOMNUMBER");
        public final static Property Idnumber = new Property(39, String.class, "idnumber", false, "IDNUMBER");
        public final static Property Carnumber = new Property(40, String.class, "carnumber", false, "CARNUMBER");
        public final static Property Homepage = new Property(41, String.class, "homepage", false, "HOMEPAGE");
        public final static Property Departid = new Property(42, String.class, "departid", false, "DEPARTID");
        public final static Property Departname = new Property(43, String.class, "departname", false, "DEPARTNAME");
        public final static Property Jobtitle = new Property(44, String.class, "jobtitle", false, "JOBTITLE");
        public final static Property Jobnumber = new Property(45, String.class, "jobnumber", false, "JOBNUMBER");
        public final static Property Introduction = new Property(46, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Facefile = new Property(47, String.class, "facefile", false, "FACEFILE");
        public final static Property Photofile = new Property(48, String.class, "photofile", false, "PHOTOFILE");
        public final static Property Loginstatus = new Property(49, String.class, "loginstatus", false, "LOGINSTATUS");
        /**
         * Modifytime is the last property, at ordinal 50. Because it is TEXT, ordering by it
         * follows the characters and not a time value. A new property would take ordinal 51 and
         * need a matching column, bind index 52 and cursor index offset + 51.
         */
        public final static Property Modifytime = new Property(50, String.class, "modifytime", false, "MODIFYTIME");
    }


    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix also goes into the CREATE UNIQUE INDEX statement
        // below. Calling createTable(db, true) on a database that already has the table then
        // leaves both the table and the index alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals in the trailing comments,
        // because readEntity reads by position. INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite
        // assign a new key, never reused, when _id is NULL on insert. Every other column is TEXT
        // without NOT NULL, so any field may be missing. The unique index that follows rejects a
        // second row with the same (USER_ID, CONTACTID) pair. SQLite treats NULLs as distinct in
        // unique indexes, so rows where either value is NULL are not limited by it.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"CONTACTID\" TEXT," + // 2: contactid
                "\"CONTACTGROUPID\" TEXT," + // 3: contactgroupid
                "\"REMARKNAME\" TEXT," + // 4: remarkname
                "\"HIDEWHENONLINE\" TEXT," + // 5: hidewhenonline
                "\"ONLINEWHENHIDE\" TEXT," + // 6: onlinewhenhide
                "\"REMINDMEWHENLOGIN\" TEXT," + // 7: remindmewhenlogin
                "\"NOMESSAGE\" TEXT," + // 8: nomessage
                "\"USERNAME\" TEXT," + // 9: username
                "\"USERTYPE\" TEXT," + // 10: usertype
                "\"NICKNAME\" TEXT," + // 11: nickname
                "\"SIGNATURE\" TEXT," + // 12: signature
                "\"ACTUALNAME\" TEXT," + // 13: actualname
                "\"SEX\" TEXT," + // 14: sex
                "\"AGE\" TEXT," + // 15: age
                "\"BIRTH_YEAR\" TEXT," + // 16: birth_year
                "\"BIRTH_MONTH\" TEXT," + // 17: birth_month
                "\"BIRTH_DAY\" TEXT," + // 18: birth_day
                "\"COUNTRY\" TEXT," + // 19: country
                "\"PROVINCE\" TEXT," + // 20: province
                "\"CITY\" TEXT," + // 21: city
                "\"AREA\" TEXT," + // 22: area
                "\"ADDRESS\" TEXT," + // 23: address
                "\"TELEPHONE\" TEXT," + // 24: telephone
                "\"TELEPHONE_SHORT\" TEXT," + // 25: telephone_short
                "\"TELEPHONE2\" TEXT," + // 26: telephone2
                "\"TELEPHONE2_SHORT\" TEXT," + // 27: telephone2_short
                "\"MOBILE\" TEXT," + // 28: mobile
                "\"MOBILE_SHORT\" TEXT," + // 29: mobile_short
                "\"MOBILE2\" TEXT," + // 30: mobile2
                "\"MOBILE2_SHORT\" TEXT," + // 31: mobile2_short
                "\"FAX\" TEXT," + // 32: fax
                "\"QQ\" TEXT," + // 33: qq
                "\"WEIXIN\" TEXT," + // 34: weixin
                "\"WEIBO\" TEXT," + // 35: weibo
                "\"EMAIL\" TEXT," + // 36: email
                "\"ROOMNAME\" TEXT," + // 37: roomname
                "\"ROOMNUMBER\" TEXT," + // 38: roomnumber
                "\"IDNUMBER\" TEXT," + // 39: idnumber
                "\"CARNUMBER\" TEXT," + // 40: carnumber
                "\"HOMEPAGE\" TEXT," + // 41: homepage
                "\"DEPARTID\" TEXT," + // 42: departid
                "\"DEPARTNAME\" TEXT," + // 43: departname
                "\"JOBTITLE\" TEXT," + // 44: jobtitle
                "\"JOBNUMBER\" TEXT," + // 45: jobnumber
                "\"INTRODUCTION\" TEXT," + // 46: introduction
                "\"FACEFILE\" TEXT," + // 47: facefile
                "\"PHOTOFILE\" TEXT," + // 48: photofile
                "\"LOGINSTATUS\" TEXT," + // 49: loginstatus
                "\"MODIFYTIME\" TEXT);"); // 50: modifytime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACT_USER_ID_CONTACTID ON \"CONTACT\"" +
                " (\"USER_ID\" ASC,\"CONTACTID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // it does nothing. Only the table is named here because SQLite drops the table's indexes
        // along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from the entity. Parameter n receives the field with Properties
     * ordinal n - 1: for example, userId (ordinal 1) goes to parameter 2 and modifytime (ordinal
     * 50) goes to parameter 51. This overload takes greenDAO's DatabaseStatement wrapper. The
     * SQLiteStatement overload below must keep exactly the same mapping.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // Resets every parameter to NULL first. Null fields are skipped below rather than bound,
        // so without this a reused statement would keep the previous entity's values for them.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id goes in as NULL and SQLite generates the key, which
        // updateKeyAfterInsert then stores. A non-null id is written exactly as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Parameters 2 and 3 carry the unique-index pair. Binding a pair that already exists for a
        // different row makes a plain INSERT fail with a constraint error.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String contactid = entity.getContactid();
        if (contactid != null) {
            stmt.bindString(3, contactid);
        }
 
        String contactgroupid = entity.getContactgroupid();
        if (contactgroupid != null) {
            stmt.bindString(4, contactgroupid);
        }
 
        String remarkname = entity.getRemarkname();
        if (remarkname != null) {
            stmt.bindString(5, remarkname);
        }
 
        String hidewhenonline = entity.getHidewhenonline();
        if (hidewhenonline != null) {
            stmt.bindString(6, hidewhenonline);
        }
 
        String onlinewhenhide = entity.getOnlinewhenhide();
        if (onlinewhenhide != null) {
            stmt.bindString(7, onlinewhenhide);
        }
 
        String remindmewhenlogin = entity.getRemindmewhenlogin();
        if (remindmewhenlogin != null) {
            stmt.bindString(8, remindmewhenlogin);
        }
 
        String nomessage = entity.getNomessage();
        if (nomessage != null) {
            stmt.bindString(9, nomessage);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(10, username);
        }
 
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(11, usertype);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(12, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
 
        String actualname = entity.getActualname();
        if (actualname != null) {
            stmt.bindString(14, actualname);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(15, sex);
        }
 
        // Age and the three birth fields that follow are bound as strings whatever digits they
        // hold, which matches their TEXT columns.
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(16, age);
        }
 
        String birth_year = entity.getBirth_year();
        if (birth_year != null) {
            stmt.bindString(17, birth_year);
        }
 
        String birth_month = entity.getBirth_month();
        if (birth_month != null) {
            stmt.bindString(18, birth_month);
        }
 
        String birth_day = entity.getBirth_day();
        if (birth_day != null) {
            stmt.bindString(19, birth_day);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(20, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(21, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(23, area);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(24, address);
        }
 
        // The telephone and mobile fields fill parameters 25 to 32 in pairs, each full value
        // followed by its _short counterpart. For example, telephone is at 25 and telephone_short
        // at 26.
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(25, telephone);
        }
 
        String telephone_short = entity.getTelephone_short();
        if (telephone_short != null) {
            stmt.bindString(26, telephone_short);
        }
 
        String telephone2 = entity.getTelephone2();
        if (telephone2 != null) {
            stmt.bindString(27, telephone2);
        }
 
        String telephone2_short = entity.getTelephone2_short();
        if (telephone2_short != null) {
            stmt.bindString(28, telephone2_short);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(29, mobile);
        }
 
        String mobile_short = entity.getMobile_short();
        if (mobile_short != null) {
            stmt.bindString(30, mobile_short);
        }
 
        String mobile2 = entity.getMobile2();
        if (mobile2 != null) {
            stmt.bindString(31, mobile2);
        }
 
        String mobile2_short = entity.getMobile2_short();
        if (mobile2_short != null) {
            stmt.bindString(32, mobile2_short);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(33, fax);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(34, qq);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(35, weixin);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(36, weibo);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(37, email);
        }
 
        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(38, roomname);
        }
 
        String roomnumber = entity.getRoomnumber();
        if (roomnumber != null) {
            stmt.bindString(39, roomnumber);
        }
 
        String idnumber = entity.getIdnumber();
        if (idnumber != null) {
            stmt.bindString(40, idnumber);
        }
 
        String carnumber = entity.getCarnumber();
        if (carnumber != null) {
            stmt.bindString(41, carnumber);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(42, homepage);
        }
 
        String departid = entity.getDepartid();
        if (departid != null) {
            stmt.bindString(43, departid);
        }
 
        String departname = entity.getDepartname();
        if (departname != null) {
            stmt.bindString(44, departname);
        }
 
        String jobtitle = entity.getJobtitle();
        if (jobtitle != null) {
            stmt.bindString(45, jobtitle);
        }
 
        String jobnumber = entity.getJobnumber();
        if (jobnumber != null) {
            stmt.bindString(46, jobnumber);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(47, introduction);
        }
 
        String facefile = entity.getFacefile();
        if (facefile != null) {
            stmt.bindString(48, facefile);
        }
 
        String photofile = entity.getPhotofile();
        if (photofile != null) {
            stmt.bindString(49, photofile);
        }
 
        String loginstatus = entity.getLoginstatus();
        if (loginstatus != null) {
            stmt.bindString(50, loginstatus);
        }
 
        // Parameter 51 is the last one and equals the 51 columns that createTable defines.
        String modifytime = entity.getModifytime();
        if (modifytime != null) {
            stmt.bindString(51, modifytime);
        }
    }

    /**
     * Applies the same mapping as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. Any change to one body must be repeated in the other, or the two write
     * paths store fields in different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Cleared for the same reason as in the other overload: fields skipped because they are
        // null must end up as NULL and not as stale values.
        stmt.clearBindings();
 
        // Again, a null id stays unbound so that SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String contactid = entity.getContactid();
        if (contactid != null) {
            stmt.bindString(3, contactid);
        }
 
        String contactgroupid = entity.getContactgroupid();
        if (contactgroupid != null) {
            stmt.bindString(4, contactgroupid);
        }
 
        String remarkname = entity.getRemarkname();
        if (remarkname != null) {
            stmt.bindString(5, remarkname);
        }
 
        String hidewhenonline = entity.getHidewhenonline();
        if (hidewhenonline != null) {
            stmt.bindString(6, hidewhenonline);
        }
 
        String onlinewhenhide = entity.getOnlinewhenhide();
        if (onlinewhenhide != null) {
            stmt.bindString(7, onlinewhenhide);
        }
 
        String remindmewhenlogin = entity.getRemindmewhenlogin();
        if (remindmewhenlogin != null) {
            stmt.bindString(8, remindmewhenlogin);
        }
 
        String nomessage = entity.getNomessage();
        if (nomessage != null) {
            stmt.bindString(9, nomessage);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(10, username);
        }
 
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(11, usertype);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(12, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(13, signature);
        }
 
        String actualname = entity.getActualname();
        if (actualname != null) {
            stmt.bindString(14, actualname);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(15, sex);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(16, age);
        }
 
        String birth_year = entity.getBirth_year();
        if (birth_year != null) {
            stmt.bindString(17, birth_year);
        }
 
        String birth_month = entity.getBirth_month();
        if (birth_month != null) {
            stmt.bindString(18, birth_month);
        }
 
        String birth_day = entity.getBirth_day();
        if (birth_day != null) {
            stmt.bindString(19, birth_day);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(20, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(21, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(22, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(23, area);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(24, address);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(25, telephone);
        }
 
        String telephone_short = entity.getTelephone_short();
        if (telephone_short != null) {
            stmt.bindString(26, telephone_short);
        }
 
        String telephone2 = entity.getTelephone2();
        if (telephone2 != null) {
            stmt.bindString(27, telephone2);
        }
 
        String telephone2_short = entity.getTelephone2_short();
        if (telephone2_short != null) {
            stmt.bindString(28, telephone2_short);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(29, mobile);
        }
 
        String mobile_short = entity.getMobile_short();
        if (mobile_short != null) {
            stmt.bindString(30, mobile_short);
        }
 
        String mobile2 = entity.getMobile2();
        if (mobile2 != null) {
            stmt.bindString(31, mobile2);
        }
 
        String mobile2_short = entity.getMobile2_short();
        if (mobile2_short != null) {
            stmt.bindString(32, mobile2_short);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(33, fax);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(34, qq);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(35, weixin);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(36, weibo);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(37, email);
        }
 
        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(38, roomname);
        }
 
        String roomnumber = entity.getRoomnumber();
        if (roomnumber != null) {
            stmt.bindString(39, roomnumber);
        }
 
        String idnumber = entity.getIdnumber();
        if (idnumber != null) {
            stmt.bindString(40, idnumber);
        }
 
        String carnumber = entity.getCarnumber();
        if (carnumber != null) {
            stmt.bindString(41, carnumber);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(42, homepage);
        }
 
        String departid = entity.getDepartid();
        if (departid != null) {
            stmt.bindString(43, departid);
        }
 
        String departname = entity.getDepartname();
        if (departname != null) {
            stmt.bindString(44, departname);
        }
 
        String jobtitle = entity.getJobtitle();
        if (jobtitle != null) {
            stmt.bindString(45, jobtitle);
        }
 
        String jobnumber = entity.getJobnumber();
        if (jobnumber != null) {
            stmt.bindString(46, jobnumber);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(47, introduction);
        }
 
        String facefile = entity.getFacefile();
        if (facefile != null) {
            stmt.bindString(48, facefile);
        }
 
        String photofile = entity.getPhotofile();
        if (photofile != null) {
            stmt.bindString(49, photofile);
        }
 
        // Loginstatus at 50 and modifytime at 51 close the list, exactly as in the other overload.
        String loginstatus = entity.getLoginstatus();
        if (loginstatus != null) {
            stmt.bindString(50, loginstatus);
        }
 
        String modifytime = entity.getModifytime();
        if (modifytime != null) {
            stmt.bindString(51, modifytime);
        }
    }

    /**
     * Reads only the primary key from the row. It returns null when _id is NULL rather than what
     * getLong would give for a NULL column. The offset allows the Contact columns to start later
     * in the cursor row, with _id at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Contact from one cursor row, using the constructor that takes all 51 fields in
     * ordinal order. Each column is checked with isNull so that SQL NULL becomes Java null. For
     * example, with offset 3 the nickname (ordinal 11) is read from cursor column 14.
     */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // The arguments must follow the parameter order of the Contact constructor. Nearly all of
        // them are Strings, so swapping two would still compile and would put values into the
        // wrong fields.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contactid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactgroupid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remarkname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hidewhenonline
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // onlinewhenhide
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remindmewhenlogin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nomessage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // username
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // usertype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nickname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // signature
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // actualname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sex
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // age
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // birth_year
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // birth_month
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // birth_day
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // country
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // province
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // city
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // area
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // address
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // telephone
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // telephone_short
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // telephone2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // telephone2_short
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // mobile
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // mobile_short
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // mobile2
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // mobile2_short
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // fax
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // qq
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // weixin
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // weibo
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // email
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // roomname
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // roomnumber
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // idnumber
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // carnumber
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // homepage
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // departid
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // departname
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // jobtitle
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // jobnumber
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // introduction
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // facefile
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // photofile
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // loginstatus
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // modifytime
        );
        return entity;
    }
     
    /**
     * Refills an existing Contact in place, using the same column positions as the constructor
     * path. Every field is overwritten, set to null where the column is NULL, so nothing from the
     * entity's earlier state remains.
     */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // The id is replaced as well, so refilling from a row with a different _id changes which
        // row the object stands for.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactgroupid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemarkname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHidewhenonline(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOnlinewhenhide(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemindmewhenlogin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNomessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUsername(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUsertype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNickname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSignature(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setActualname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSex(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAge(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBirth_year(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBirth_month(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBirth_day(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCountry(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setProvince(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCity(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setArea(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAddress(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTelephone(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTelephone_short(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setTelephone2(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTelephone2_short(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMobile(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setMobile_short(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMobile2(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setMobile2_short(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setFax(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setQq(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setWeixin(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setWeibo(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setEmail(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setRoomname(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setRoomnumber(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setIdnumber(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setCarnumber(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setHomepage(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setDepartid(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setDepartname(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setJobtitle(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setJobnumber(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setIntroduction(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setFacefile(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPhotofile(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setLoginstatus(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // This is the last read, at offset + 50, so the method uses 51 consecutive columns from
        // offset on. The cursor needs at least offset + 51 columns.
        entity.setModifytime(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }
    
    /**
     * After an insert, stores the row id that SQLite assigned in the entity, so a Contact saved
     * with a null id then has its key. In a table with an INTEGER PRIMARY KEY column, the row id
     * and _id are the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // The primitive rowId is boxed into the entity's Long id and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity. Otherwise it returns the current id, which is still null for
     * a Contact that was never inserted.
     */
    @Override
    public Long getKey(Contact entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads the id straight from the entity, so the argument must be non-null.
     * A Contact counts as keyed exactly when its id is non-null.
     */
    @Override
    public boolean hasKey(Contact entity) {
        return entity.getId() != null;
    }

    /**
     * Always true. It tells AbstractDao that an existing Contact may be changed through its
     * setters, as the three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps User objects to rows of the 67-column USER SQLite table for greenDAO's AbstractDao, which
 * owns statements and cursors and calls the hooks here. Every column after _id is TEXT and every
 * field after id is a String, written with bindString and read with getString. A field's Property
 * ordinal N is its table position, its statement parameter N+1 and its cursor column offset+N.
 * Properties, createTable, both bindValues overloads, the constructor call in readEntity and the
 * setter list must keep that one order; because all these columns are TEXT, a slip in one place
 * moves text into the wrong column without any error.
 */
package com.torrabex.onecode.im.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torrabex.onecode.im.trmsg.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Bare table name; the SQL in this class writes it in double quotes.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property with the primary-key flag set and the only Long; it maps to the
         * _id column, not to a column named ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Userid is a separate String column from the numeric row key Id, and it is the column
         * carrying the unique index built in createTable.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Usertype = new Property(3, String.class, "usertype", false, "USERTYPE");
        public final static Property Canfound = new Property(4, String.class, "canfound", false, "CANFOUND");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Signature = new Property(6, String.class, "signature", false, "SIGNATURE");
        public final static Property Actualname = new Property(7, String.class, "actualname", false, "ACTUALNAME");
        public final static Property Sex = new Property(8, String.class, "sex", false, "SEX");
        /**
         * Age, the birth fields and count-like fields such as Logintimes and the Sms ones are
         * String over TEXT, so ordering or range conditions on them compare text: "9" sorts after
         * "10".
         */
        public final static Property Age = new Property(9, String.class, "age", false, "AGE");
        public final static Property Birth_year = new Property(10, String.class, "birth_year", false, "BIRTH_YEAR");
        public final static Property Birth_month = new Property(11, String.class, "birth_month", false, "BIRTH_MONTH");
        public final static Property Birth_day = new Property(12, String.class, "birth_day", false, "BIRTH_DAY");
        public final static Property Country = new Property(13, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(14, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(15, String.class, "city", false, "CITY");
        public final static Property Area = new Property(16, String.class, "area", false, "AREA");
        public final static Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        /**
         * Ordinals 18 to 25 pair each number column with a _short column; ordinal 18 (TELEPHONE)
         * is bound at parameter 19 and read from cursor column offset+18.
         */
        public final static Property Telephone = new Property(18, String.class, "telephone", false, "TELEPHONE");
        public final static Property Telephone_short = new Property(19, String.class, "telephone_short", false, "TELEPHONE_SHORT");
        public final static Property Telephone2 = new Property(20, String.class, "telephone2", false, "TELEPHONE2");
        public final static Property Telephone2_short = new Property(21, String.class, "telephone2_short", false, "TELEPHONE2_SHORT");
        public final static Property Mobile = new Property(22, String.class, "mobile", false, "MOBILE");
        public final static Property Mobile_short = new Property(23, String.class, "mobile_short", false, "MOBILE_SHORT");
        public final static Property Mobile2 = new Property(24, String.class, "mobile2", false, "MOBILE2");
        public final static Property Mobile2_short = new Property(25, String.class, "mobile2_short", false, "MOBILE2_SHORT");
        public final static Property Fax = new Property(26, String.class, "fax", false, "FAX");
        public final static Property Qq = new Property(27, String.class, "qq", false, "QQ");
        public final static Property Weixin = new Property(28, String.class, "weixin", false, "WEIXIN");
        public final static Property Weibo = new Property(29, String.class, "weibo", false, "WEIBO");
        public final static Property Email = new Property(30, String.class, "email", false, "EMAIL");
        /**
         * Ordinals continue without gaps to 66; a property inserted in the middle would shift
         * every later ordinal, bind index and cursor column in this class.
         */
        public final static Property Roomname = new Property(31, String.class, "roomname", false, "ROOMNAME");
        public final static Property Roomnumber = new Property(32, String.class, "roomnumber", false, "ROOMNUMBER");
        public final static Property Idnumber = new Property(33, String.class, "idnumber", false, "IDNUMBER");
        public final static Property Carnumber = new Property(34, String.class, "carnumber", false, "CARNUMBER");
        public final static Property Homepage = new Property(35, String.class, "homepage", false, "HOMEPAGE");
        public final static Property Departid = new Property(36, String.class, "departid", false, "DEPARTID");
        public final static Property Departname = new Property(37, String.class, "departname", false, "DEPARTNAME");
        public final static Property Jobtitle = new Property(38, String.class, "jobtitle", false, "JOBTITLE");
        public final static Property Jobnumber = new Property(39, String.class, "jobnumber", false, "JOBNUMBER");
        public final static Property Introduction = new Property(40, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Facefile = new Property(41, String.class, "facefile", false, "FACEFILE");
        public final static Property Photofile = new Property(42, String.class, "photofile", false, "PHOTOFILE");
        public final static Property Clienttype = new Property(43, String.class, "clienttype", false, "CLIENTTYPE");
        public final static Property Loginstatus = new Property(44, String.class, "loginstatus", false, "LOGINSTATUS");
        public final static Property Logintimes = new Property(45, String.class, "logintimes", false, "LOGINTIMES");
        /**
         * Lastlogintime, Modifytime and Createtime are plain strings, so any time ordering in a
         * query is text ordering and depends on how the values are formatted.
         */
        public final static Property Lastlogintime = new Property(46, String.class, "lastlogintime", false, "LASTLOGINTIME");
        public final static Property Clientipaddr = new Property(47, String.class, "clientipaddr", false, "CLIENTIPADDR");
        public final static Property Clientlocation = new Property(48, String.class, "clientlocation", false, "CLIENTLOCATION");
        public final static Property Lastclientipaddr = new Property(49, String.class, "lastclientipaddr", false, "LASTCLIENTIPADDR");
        public final static Property Lastclientlocation = new Property(50, String.class, "lastclientlocation", false, "LASTCLIENTLOCATION");
        public final static Property Token = new Property(51, String.class, "token", false, "TOKEN");
        public final static Property Onlyfindmebyid = new Property(52, String.class, "onlyfindmebyid", false, "ONLYFINDMEBYID");
        public final static Property Joinsetting = new Property(53, String.class, "joinsetting", false, "JOINSETTING");
        public final static Property Joinquestion = new Property(54, String.class, "joinquestion", false, "JOINQUESTION");
        public final static Property Joinanswer = new Property(55, String.class, "joinanswer", false, "JOINANSWER");
        public final static Property Linkdepartid = new Property(56, String.class, "linkdepartid", false, "LINKDEPARTID");
        public final static Property Userposition = new Property(57, String.class, "userposition", false, "USERPOSITION");
        public final static Property Smstotal = new Property(58, String.class, "smstotal", false, "SMSTOTAL");
        public final static Property Smsdaylimit = new Property(59, String.class, "smsdaylimit", false, "SMSDAYLIMIT");
        public final static Property Smsdaystart = new Property(60, String.class, "smsdaystart", false, "SMSDAYSTART");
        public final static Property Smsdaysended = new Property(61, String.class, "smsdaysended", false, "SMSDAYSENDED");
        public final static Property Smstotalsended = new Property(62, String.class, "smstotalsended", false, "SMSTOTALSENDED");
        public final static Property Modifytime = new Property(63, String.class, "modifytime", false, "MODIFYTIME");
        public final static Property Createtime = new Property(64, String.class, "createtime", false, "CREATETIME");
        public final static Property Me_lastrecvmsgsid = new Property(65, String.class, "me_lastrecvmsgsid", false, "ME_LASTRECVMSGSID");
        /**
         * Accountpassword has the last ordinal, 66, so the table has 67 columns and the highest
         * statement parameter is 67.
         */
        public final static Property Accountpassword = new Property(66, String.class, "accountpassword", false, "ACCOUNTPASSWORD");
    }


    /**
     * Both constructors pass the config, which carries this table's column metadata, to
     * AbstractDao; this class keeps no instance state of its own.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix guards the table and the index, so a repeated call with
        // true is harmless, while a repeated call with false throws on CREATE TABLE before the
        // index is tried.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order in this statement defines the positions that bindValues and readEntity
        // count on. _id comes first as INTEGER PRIMARY KEY AUTOINCREMENT, so it is the rowid and
        // SQLite never reuses the id of a deleted row. The unique index created after it makes a
        // plain insert fail when its USERID is already present, while any number of rows may leave
        // USERID NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERID\" TEXT," + // 1: userid
                "\"USERNAME\" TEXT," + // 2: username
                "\"USERTYPE\" TEXT," + // 3: usertype
                "\"CANFOUND\" TEXT," + // 4: canfound
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"SIGNATURE\" TEXT," + // 6: signature
                "\"ACTUALNAME\" TEXT," + // 7: actualname
                "\"SEX\" TEXT," + // 8: sex
                "\"AGE\" TEXT," + // 9: age
                "\"BIRTH_YEAR\" TEXT," + // 10: birth_year
                "\"BIRTH_MONTH\" TEXT," + // 11: birth_month
                "\"BIRTH_DAY\" TEXT," + // 12: birth_day
                "\"COUNTRY\" TEXT," + // 13: country
                "\"PROVINCE\" TEXT," + // 14: province
                "\"CITY\" TEXT," + // 15: city
                "\"AREA\" TEXT," + // 16: area
                "\"ADDRESS\" TEXT," + // 17: address
                "\"TELEPHONE\" TEXT," + // 18: telephone
                "\"TELEPHONE_SHORT\" TEXT," + // 19: telephone_short
                "\"TELEPHONE2\" TEXT," + // 20: telephone2
                "\"TELEPHONE2_SHORT\" TEXT," + // 21: telephone2_short
                "\"MOBILE\" TEXT," + // 22: mobile
                "\"MOBILE_SHORT\" TEXT," + // 23: mobile_short
                "\"MOBILE2\" TEXT," + // 24: mobile2
                "\"MOBILE2_SHORT\" TEXT," + // 25: mobile2_short
                "\"FAX\" TEXT," + // 26: fax
                "\"QQ\" TEXT," + // 27: qq
                "\"WEIXIN\" TEXT," + // 28: weixin
                "\"WEIBO\" TEXT," + // 29: weibo
                "\"EMAIL\" TEXT," + // 30: email
                "\"ROOMNAME\" TEXT," + // 31: roomname
                "\"ROOMNUMBER\" TEXT," + // 32: roomnumber
                "\"IDNUMBER\" TEXT," + // 33: idnumber
                "\"CARNUMBER\" TEXT," + // 34: carnumber
                "\"HOMEPAGE\" TEXT," + // 35: homepage
                "\"DEPARTID\" TEXT," + // 36: departid
                "\"DEPARTNAME\" TEXT," + // 37: departname
                "\"JOBTITLE\" TEXT," + // 38: jobtitle
                "\"JOBNUMBER\" TEXT," + // 39: jobnumber
                "\"INTRODUCTION\" TEXT," + // 40: introduction
                "\"FACEFILE\" TEXT," + // 41: facefile
                "\"PHOTOFILE\" TEXT," + // 42: photofile
                "\"CLIENTTYPE\" TEXT," + // 43: clienttype
                "\"LOGINSTATUS\" TEXT," + // 44: loginstatus
                "\"LOGINTIMES\" TEXT," + // 45: logintimes
                "\"LASTLOGINTIME\" TEXT," + // 46: lastlogintime
                "\"CLIENTIPADDR\" TEXT," + // 47: clientipaddr
                "\"CLIENTLOCATION\" TEXT," + // 48: clientlocation
                "\"LASTCLIENTIPADDR\" TEXT," + // 49: lastclientipaddr
                "\"LASTCLIENTLOCATION\" TEXT," + // 50: lastclientlocation
                "\"TOKEN\" TEXT," + // 51: token
                "\"ONLYFINDMEBYID\" TEXT," + // 52: onlyfindmebyid
                "\"JOINSETTING\" TEXT," + // 53: joinsetting
                "\"JOINQUESTION\" TEXT," + // 54: joinquestion
                "\"JOINANSWER\" TEXT," + // 55: joinanswer
                "\"LINKDEPARTID\" TEXT," + // 56: linkdepartid
                "\"USERPOSITION\" TEXT," + // 57: userposition
                "\"SMSTOTAL\" TEXT," + // 58: smstotal
                "\"SMSDAYLIMIT\" TEXT," + // 59: smsdaylimit
                "\"SMSDAYSTART\" TEXT," + // 60: smsdaystart
                "\"SMSDAYSENDED\" TEXT," + // 61: smsdaysended
                "\"SMSTOTALSENDED\" TEXT," + // 62: smstotalsended
                "\"MODIFYTIME\" TEXT," + // 63: modifytime
                "\"CREATETIME\" TEXT," + // 64: createtime
                "\"ME_LASTRECVMSGSID\" TEXT," + // 65: me_lastrecvmsgsid
                "\"ACCOUNTPASSWORD\" TEXT);"); // 66: accountpassword
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_USERID ON \"USER\"" +
                " (\"USERID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false and no USER table, execSQL throws; dropping the table removes
        // IDX_USER_USERID with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Compiled statements are reused across entities; clearing first resets all 67 parameters
        // to NULL, so a field that is null in this entity is stored as NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the next _id. A non-null id is
        // written as given: a plain insert with an id already present fails on the primary key,
        // while INSERT OR REPLACE overwrites that row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // userid goes to parameter 2; binding a value another row already holds makes a plain
        // insert fail on IDX_USER_USERID.
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(4, usertype);
        }
 
        String canfound = entity.getCanfound();
        if (canfound != null) {
            stmt.bindString(5, canfound);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }
 
        String actualname = entity.getActualname();
        if (actualname != null) {
            stmt.bindString(8, actualname);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
 
        // age is ordinal 9, parameter 10, and is bound as text whatever it contains, so no numeric
        // conversion happens on the way in or out.
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
 
        String birth_year = entity.getBirth_year();
        if (birth_year != null) {
            stmt.bindString(11, birth_year);
        }
 
        String birth_month = entity.getBirth_month();
        if (birth_month != null) {
            stmt.bindString(12, birth_month);
        }
 
        String birth_day = entity.getBirth_day();
        if (birth_day != null) {
            stmt.bindString(13, birth_day);
        }
 
        // Ordinals 13 to 17 (country to address) go to parameters 14 to 18; each parameter is the
        // ordinal plus one, because SQLite numbers parameters from 1 while Properties count from
        // 0.
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(17, area);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        // Numbers and their _short forms alternate: telephone 19, telephone_short 20, telephone2
        // 21, telephone2_short 22, then the mobile pair at 23 to 26. Swapping two of these would
        // store each value in the other's column with no error.
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(19, telephone);
        }
 
        String telephone_short = entity.getTelephone_short();
        if (telephone_short != null) {
            stmt.bindString(20, telephone_short);
        }
 
        String telephone2 = entity.getTelephone2();
        if (telephone2 != null) {
            stmt.bindString(21, telephone2);
        }
 
        String telephone2_short = entity.getTelephone2_short();
        if (telephone2_short != null) {
            stmt.bindString(22, telephone2_short);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(23, mobile);
        }
 
        String mobile_short = entity.getMobile_short();
        if (mobile_short != null) {
            stmt.bindString(24, mobile_short);
        }
 
        String mobile2 = entity.getMobile2();
        if (mobile2 != null) {
            stmt.bindString(25, mobile2);
        }
 
        String mobile2_short = entity.getMobile2_short();
        if (mobile2_short != null) {
            stmt.bindString(26, mobile2_short);
        }
 
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(27, fax);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(28, qq);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(29, weixin);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(30, weibo);
        }
 
        // Only a null getter result leaves a parameter NULL; any non-null string, whatever its
        // length, is bound as it is.
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(31, email);
        }
 
        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(32, roomname);
        }
 
        String roomnumber = entity.getRoomnumber();
        if (roomnumber != null) {
            stmt.bindString(33, roomnumber);
        }
 
        String idnumber = entity.getIdnumber();
        if (idnumber != null) {
            stmt.bindString(34, idnumber);
        }
 
        String carnumber = entity.getCarnumber();
        if (carnumber != null) {
            stmt.bindString(35, carnumber);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(36, homepage);
        }
 
        // departid (37) and departname (38) are bound independently; nothing here keeps them
        // consistent with each other or with linkdepartid at 57.
        String departid = entity.getDepartid();
        if (departid != null) {
            stmt.bindString(37, departid);
        }
 
        String departname = entity.getDepartname();
        if (departname != null) {
            stmt.bindString(38, departname);
        }
 
        String jobtitle = entity.getJobtitle();
        if (jobtitle != null) {
            stmt.bindString(39, jobtitle);
        }
 
        String jobnumber = entity.getJobnumber();
        if (jobnumber != null) {
            stmt.bindString(40, jobnumber);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(41, introduction);
        }
 
        String facefile = entity.getFacefile();
        if (facefile != null) {
            stmt.bindString(42, facefile);
        }
 
        String photofile = entity.getPhotofile();
        if (photofile != null) {
            stmt.bindString(43, photofile);
        }
 
        // Parameters 44 to 51 run from clienttype to lastclientlocation in the same order as
        // ordinals 43 to 50.
        String clienttype = entity.getClienttype();
        if (clienttype != null) {
            stmt.bindString(44, clienttype);
        }
 
        String loginstatus = entity.getLoginstatus();
        if (loginstatus != null) {
            stmt.bindString(45, loginstatus);
        }
 
        String logintimes = entity.getLogintimes();
        if (logintimes != null) {
            stmt.bindString(46, logintimes);
        }
 
        String lastlogintime = entity.getLastlogintime();
        if (lastlogintime != null) {
            stmt.bindString(47, lastlogintime);
        }
 
        String clientipaddr = entity.getClientipaddr();
        if (clientipaddr != null) {
            stmt.bindString(48, clientipaddr);
        }
 
        String clientlocation = entity.getClientlocation();
        if (clientlocation != null) {
            stmt.bindString(49, clientlocation);
        }
 
        String lastclientipaddr = entity.getLastclientipaddr();
        if (lastclientipaddr != null) {
            stmt.bindString(50, lastclientipaddr);
        }
 
        String lastclientlocation = entity.getLastclientlocation();
        if (lastclientlocation != null) {
            stmt.bindString(51, lastclientlocation);
        }
 
        // token is ordinal 51, parameter 52; the next four fields, onlyfindmebyid to joinanswer,
        // fill parameters 53 to 56.
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(52, token);
        }
 
        String onlyfindmebyid = entity.getOnlyfindmebyid();
        if (onlyfindmebyid != null) {
            stmt.bindString(53, onlyfindmebyid);
        }
 
        String joinsetting = entity.getJoinsetting();
        if (joinsetting != null) {
            stmt.bindString(54, joinsetting);
        }
 
        String joinquestion = entity.getJoinquestion();
        if (joinquestion != null) {
            stmt.bindString(55, joinquestion);
        }
 
        String joinanswer = entity.getJoinanswer();
        if (joinanswer != null) {
            stmt.bindString(56, joinanswer);
        }
 
        String linkdepartid = entity.getLinkdepartid();
        if (linkdepartid != null) {
            stmt.bindString(57, linkdepartid);
        }
 
        String userposition = entity.getUserposition();
        if (userposition != null) {
            stmt.bindString(58, userposition);
        }
 
        // The five sms fields fill parameters 59 to 63 as text; this class does no arithmetic on
        // them.
        String smstotal = entity.getSmstotal();
        if (smstotal != null) {
            stmt.bindString(59, smstotal);
        }
 
        String smsdaylimit = entity.getSmsdaylimit();
        if (smsdaylimit != null) {
            stmt.bindString(60, smsdaylimit);
        }
 
        String smsdaystart = entity.getSmsdaystart();
        if (smsdaystart != null) {
            stmt.bindString(61, smsdaystart);
        }
 
        String smsdaysended = entity.getSmsdaysended();
        if (smsdaysended != null) {
            stmt.bindString(62, smsdaysended);
        }
 
        String smstotalsended = entity.getSmstotalsended();
        if (smstotalsended != null) {
            stmt.bindString(63, smstotalsended);
        }
 
        String modifytime = entity.getModifytime();
        if (modifytime != null) {
            stmt.bindString(64, modifytime);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(65, createtime);
        }
 
        String me_lastrecvmsgsid = entity.getMe_lastrecvmsgsid();
        if (me_lastrecvmsgsid != null) {
            stmt.bindString(66, me_lastrecvmsgsid);
        }
 
        // accountpassword is the last binding, parameter 67, matching the 67 columns; a new column
        // would need a binding at 68 in both overloads.
        String accountpassword = entity.getAccountpassword();
        if (accountpassword != null) {
            stmt.bindString(67, accountpassword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // The same 67 bindings against Android's SQLiteStatement; AbstractDao requires both
        // overloads, and their bodies must stay identical in order and index.
        stmt.clearBindings();
 
        // As in the other overload, a null id is left unbound so SQLite assigns the key, which
        // comes back through updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String usertype = entity.getUsertype();
        if (usertype != null) {
            stmt.bindString(4, usertype);
        }
 
        String canfound = entity.getCanfound();
        if (canfound != null) {
            stmt.bindString(5, canfound);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(7, signature);
        }
 
        String actualname = entity.getActualname();
        if (actualname != null) {
            stmt.bindString(8, actualname);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(9, sex);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(10, age);
        }
 
        String birth_year = entity.getBirth_year();
        if (birth_year != null) {
            stmt.bindString(11, birth_year);
        }
 
        String birth_month = entity.getBirth_month();
        if (birth_month != null) {
            stmt.bindString(12, birth_month);
        }
 
        String birth_day = entity.getBirth_day();
        if (birth_day != null) {
            stmt.bindString(13, birth_day);
        }
 
        // country is parameter 14 here and cursor column offset+13 in readEntity; the one-step gap
        // comes from 1-based parameters against 0-based columns.
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(15, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(16, city);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(17, area);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(18, address);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(19, telephone);
        }
 
        String telephone_short = entity.getTelephone_short();
        if (telephone_short != null) {
            stmt.bindString(20, telephone_short);
        }
 
        String telephone2 = entity.getTelephone2();
        if (telephone2 != null) {
            stmt.bindString(21, telephone2);
        }
 
        String telephone2_short = entity.getTelephone2_short();
        if (telephone2_short != null) {
            stmt.bindString(22, telephone2_short);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(23, mobile);
        }
 
        String mobile_short = entity.getMobile_short();
        if (mobile_short != null) {
            stmt.bindString(24, mobile_short);
        }
 
        String mobile2 = entity.getMobile2();
        if (mobile2 != null) {
            stmt.bindString(25, mobile2);
        }
 
        String mobile2_short = entity.getMobile2_short();
        if (mobile2_short != null) {
            stmt.bindString(26, mobile2_short);
        }
 
        // fax is parameter 27, ordinal 26; the next four, qq to email, take parameters 28 to 31.
        String fax = entity.getFax();
        if (fax != null) {
            stmt.bindString(27, fax);
        }
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(28, qq);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(29, weixin);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(30, weibo);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(31, email);
        }
 
        String roomname = entity.getRoomname();
        if (roomname != null) {
            stmt.bindString(32, roomname);
        }
 
        String roomnumber = entity.getRoomnumber();
        if (roomnumber != null) {
            stmt.bindString(33, roomnumber);
        }
 
        String idnumber = entity.getIdnumber();
        if (idnumber != null) {
            stmt.bindString(34, idnumber);
        }
 
        // carnumber is parameter 35 and homepage 36; the index must match the column's place in
        // createTable, not its place in any other list.
        String carnumber = entity.getCarnumber();
        if (carnumber != null) {
            stmt.bindString(35, carnumber);
        }
 
        String homepage = entity.getHomepage();
        if (homepage != null) {
            stmt.bindString(36, homepage);
        }
 
        String departid = entity.getDepartid();
        if (departid != null) {
            stmt.bindString(37, departid);
        }
 
        String departname = entity.getDepartname();
        if (departname != null) {
            stmt.bindString(38, departname);
        }
 
        String jobtitle = entity.getJobtitle();
        if (jobtitle != null) {
            stmt.bindString(39, jobtitle);
        }
 
        String jobnumber = entity.getJobnumber();
        if (jobnumber != null) {
            stmt.bindString(40, jobnumber);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(41, introduction);
        }
 
        String facefile = entity.getFacefile();
        if (facefile != null) {
            stmt.bindString(42, facefile);
        }
 
        String photofile = entity.getPhotofile();
        if (photofile != null) {
            stmt.bindString(43, photofile);
        }
 
        // clienttype at parameter 44 begins the login block; after clearBindings, any of these
        // left null is stored as NULL.
        String clienttype = entity.getClienttype();
        if (clienttype != null) {
            stmt.bindString(44, clienttype);
        }
 
        String loginstatus = entity.getLoginstatus();
        if (loginstatus != null) {
            stmt.bindString(45, loginstatus);
        }
 
        String logintimes = entity.getLogintimes();
        if (logintimes != null) {
            stmt.bindString(46, logintimes);
        }
 
        String lastlogintime = entity.getLastlogintime();
        if (lastlogintime != null) {
            stmt.bindString(47, lastlogintime);
        }
 
        String clientipaddr = entity.getClientipaddr();
        if (clientipaddr != null) {
            stmt.bindString(48, clientipaddr);
        }
 
        String clientlocation = entity.getClientlocation();
        if (clientlocation != null) {
            stmt.bindString(49, clientlocation);
        }
 
        String lastclientipaddr = entity.getLastclientipaddr();
        if (lastclientipaddr != null) {
            stmt.bindString(50, lastclientipaddr);
        }
 
        String lastclientlocation = entity.getLastclientlocation();
        if (lastclientlocation != null) {
            stmt.bindString(51, lastclientlocation);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(52, token);
        }
 
        String onlyfindmebyid = entity.getOnlyfindmebyid();
        if (onlyfindmebyid != null) {
            stmt.bindString(53, onlyfindmebyid);
        }
 
        String joinsetting = entity.getJoinsetting();
        if (joinsetting != null) {
            stmt.bindString(54, joinsetting);
        }
 
        String joinquestion = entity.getJoinquestion();
        if (joinquestion != null) {
            stmt.bindString(55, joinquestion);
        }
 
        String joinanswer = entity.getJoinanswer();
        if (joinanswer != null) {
            stmt.bindString(56, joinanswer);
        }
 
        String linkdepartid = entity.getLinkdepartid();
        if (linkdepartid != null) {
            stmt.bindString(57, linkdepartid);
        }
 
        String userposition = entity.getUserposition();
        if (userposition != null) {
            stmt.bindString(58, userposition);
        }
 
        // smstotal at 59 through smstotalsended at 63 are written as text, as in the other
        // overload.
        String smstotal = entity.getSmstotal();
        if (smstotal != null) {
            stmt.bindString(59, smstotal);
        }
 
        String smsdaylimit = entity.getSmsdaylimit();
        if (smsdaylimit != null) {
            stmt.bindString(60, smsdaylimit);
        }
 
        String smsdaystart = entity.getSmsdaystart();
        if (smsdaystart != null) {
            stmt.bindString(61, smsdaystart);
        }
 
        String smsdaysended = entity.getSmsdaysended();
        if (smsdaysended != null) {
            stmt.bindString(62, smsdaysended);
        }
 
        String smstotalsended = entity.getSmstotalsended();
        if (smstotalsended != null) {
            stmt.bindString(63, smstotalsended);
        }
 
        String modifytime = entity.getModifytime();
        if (modifytime != null) {
            stmt.bindString(64, modifytime);
        }
 
        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(65, createtime);
        }
 
        String me_lastrecvmsgsid = entity.getMe_lastrecvmsgsid();
        if (me_lastrecvmsgsid != null) {
            stmt.bindString(66, me_lastrecvmsgsid);
        }
 
        // Parameter 67 is the final one; the DatabaseStatement overload ends at the same index.
        String accountpassword = entity.getAccountpassword();
        if (accountpassword != null) {
            stmt.bindString(67, accountpassword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id, the first of this entity's columns starting at offset; a NULL there
        // yields null rather than whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and must follow the User constructor's parameter
        // order, which here is the column order. With offset 0, the row's columns 0 to 66 fill the
        // 67 arguments in turn; with offset 5, the same values come from columns 5 to 71.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // usertype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // canfound
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signature
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // actualname
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sex
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // birth_year
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // birth_month
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // birth_day
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // country
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // province
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // city
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // area
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // telephone
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // telephone_short
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // telephone2
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // telephone2_short
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mobile
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // mobile_short
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // mobile2
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // mobile2_short
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // fax
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // qq
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // weixin
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // weibo
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // email
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // roomname
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // roomnumber
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // idnumber
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // carnumber
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // homepage
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // departid
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // departname
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // jobtitle
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // jobnumber
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // introduction
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // facefile
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // photofile
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // clienttype
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // loginstatus
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // logintimes
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // lastlogintime
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // clientipaddr
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // clientlocation
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // lastclientipaddr
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // lastclientlocation
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // token
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // onlyfindmebyid
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // joinsetting
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // joinquestion
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // joinanswer
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // linkdepartid
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // userposition
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // smstotal
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // smsdaylimit
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // smsdaystart
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // smsdaysended
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // smstotalsended
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // modifytime
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // createtime
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // me_lastrecvmsgsid
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66) // accountpassword
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing object in place, id included, from the row at offset; every field
        // is overwritten, so unsaved local changes are lost and a NULL column clears its field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsertype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCanfound(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignature(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setActualname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSex(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The birth fields read columns offset+10 to offset+12; these column numbers equal the
        // Property ordinals, while the bind indexes are one higher.
        entity.setBirth_year(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBirth_month(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBirth_day(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountry(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setProvince(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCity(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setArea(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The telephone fields read offset+18 to offset+21, then the mobile fields read offset+22
        // to offset+25.
        entity.setTelephone(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTelephone_short(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTelephone2(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTelephone2_short(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMobile(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setMobile_short(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setMobile2(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setMobile2_short(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFax(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setQq(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWeixin(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setWeibo(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // email reads offset+30; the room, identity and department fields follow at offset+31 to
        // offset+37.
        entity.setEmail(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setRoomname(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setRoomnumber(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIdnumber(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCarnumber(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setHomepage(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDepartid(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setDepartname(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setJobtitle(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setJobnumber(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIntroduction(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setFacefile(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setPhotofile(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setClienttype(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // The login fields read offset+44 to offset+50; loginstatus at offset+44 matches parameter
        // 45 in bindValues.
        entity.setLoginstatus(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setLogintimes(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setLastlogintime(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setClientipaddr(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setClientlocation(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setLastclientipaddr(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setLastclientlocation(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setToken(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setOnlyfindmebyid(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setJoinsetting(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setJoinquestion(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setJoinanswer(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setLinkdepartid(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setUserposition(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        // The sms fields read offset+58 to offset+62 as strings, with no parsing.
        entity.setSmstotal(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setSmsdaylimit(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setSmsdaystart(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setSmsdaysended(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setSmstotalsended(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setModifytime(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setCreatetime(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setMe_lastrecvmsgsid(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        // The last setter reads offset+66, so the cursor needs at least offset+67 columns;
        // Android's cursor throws for a column index past the end.
        entity.setAccountpassword(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's rowId is the _id; it is written back so
        // later updates and deletes find the row. For example, if the highest _id ever used is 41,
        // the insert returns 42 and sets id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for one never inserted; the result alone cannot
        // tell these two cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // entity must not be null here, unlike in getKey; the result is true only when the object
        // already holds an id, which the base class treats as an existing row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates against this table and write read values
        // back into existing objects.
        return true;
    }
    
}

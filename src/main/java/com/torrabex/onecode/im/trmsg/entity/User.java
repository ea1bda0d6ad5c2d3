/*
 * Holds the full profile of one user, whether it comes from a login reply or an organisation
 * member list. Every attribute except the local id is kept as text. The all-argument constructor
 * and the setters fill it. update copies a second User's profile onto this one in place, so a
 * stored record can take fresh server data while keeping its own id. errorcode travels only with a
 * parsed login reply: no constructor argument sets it and update leaves it alone.
 */
package com.torrabex.onecode.im.trmsg.entity;

/**
 * 用户基本资料：登录应答(userdata_*)和机构成员各写一行，每个用户ID一行。
 * errorcode 只在解析登录应答时使用，不存库。
 */
public class User {
    /**
     * Local record key, separate from userid; update(User) never changes it, so a loaded record
     * keeps its key when it is refreshed.
     */
    private Long id;
    /**
     * The user identity that each record is keyed by; update copies it too, so the source passed
     * to update must be the same user.
     */
    private String userid; // 用户ID
    private String username; // 用户名称
    private String usertype; // 用户身份
    private String canfound; // 是否允许被搜索
    private String nickname; // 用户昵称
    private String signature; // 用户签名
    private String actualname; // 用户真实姓名
    private String sex; // 用户性别
    /**
     * Age and the three birth parts are independent strings; nothing here keeps them consistent
     * with each other.
     */
    private String age; // 用户年龄
    private String birth_year; // 出生年
    private String birth_month; // 出生月
    private String birth_day; // 出生日
    /**
     * Region fields are stored as given; no conversion from code to name happens in this class.
     */
    private String country; // 国家代码
    private String province; // 省份代码
    private String city; // 城市代码
    private String area; // 区县代码
    private String address; // 街道住址
    private String telephone; // 手机电话1
    /**
     * Each short number is a separate field from the number it belongs to and is set and copied on
     * its own.
     */
    private String telephone_short; // 手机电话1短号
    private String telephone2; // 手机电话2
    private String telephone2_short; // 手机电话2短号
    private String mobile; // 办公电话1
    private String mobile_short; // 办公电话1短号
    private String mobile2; // 办公电话2
    private String mobile2_short; // 办公电话2短号
    private String fax; // 传真
    private String qq; // QQ
    private String weixin; // 微信
    private String weibo; // 微博
    private String email; // 电子邮箱
    private String roomname; // 房号（园区项目用）
    private String roomnumber; // 门牌号
    private String idnumber; // 证件号码
    private String carnumber; // 车牌号码
    private String homepage; // 个人主页信息
    private String departid; // 部门编号
    private String departname; // 部门名称
    private String jobtitle; // 职务
    private String jobnumber; // 工号（职务）
    private String introduction; // 个人介绍
    private String facefile; // 头像文件
    private String photofile; // 形象照片文件
    private String clienttype; // 客户端类型
    /**
     * Status as text; update copies it like any other field, so refreshing from an older source
     * replaces a newer status.
     */
    private String loginstatus; // 在线状态
    private String logintimes; // 登录次数
    private String lastlogintime; // 最后登录时间
    private String clientipaddr; // 客户端的IP地址
    private String clientlocation; // 客户端的位置
    private String lastclientipaddr; // 最后一次客户端的IP地址
    private String lastclientlocation; // 最后一次客户端的位置
    private String token; // 最后一次真正成功登录的TOKEN
    private String onlyfindmebyid; // 是否只能通过ID才能找到我
    private String joinsetting; // 加入设置
    private String joinquestion; // 加入问题
    private String joinanswer; // 加入回答
    private String linkdepartid; // 关联机构编号
    private String userposition; // 用户职位
    private String smstotal; // 短信总量
    private String smsdaylimit; // 短信每天限量
    /**
     * Held as text; comparing it with the current hour requires parsing it first.
     */
    private String smsdaystart; // 短信每天开始时间: 小时
    /**
     * Both sent counters are copies of stored values; nothing in this class raises them.
     */
    private String smsdaysended; // 今天已发送短信数量
    private String smstotalsended; // 总共已发送短信数量
    private String modifytime; // 资料修改时间
    private String createtime; // 创建时间
    /**
     * Copied by update like any profile field, so the source must carry the current value or the
     * stored one is replaced.
     */
    private String me_lastrecvmsgsid; // 最后收到的单聊消息序列号
    private String accountpassword; // 账号密码
    /**
     * Only its own setter changes it; both constructors and update leave it as it is.
     */
    private String errorcode; // 登录应答的错误码，不存库

    /**
     * Empty profile with every field null, for parsers that fill it through the setters.
     */
    public User() {
    }

    /**
     * Takes every stored field in declaration order, id first and accountpassword last. errorcode
     * has no parameter and stays null. Since all but id are String, a swapped pair compiles and
     * fills the wrong fields.
     */
    public User(Long id, String userid, String username, String usertype, String canfound, String nickname,
            String signature, String actualname, String sex, String age, String birth_year, String birth_month,
            String birth_day, String country, String province, String city, String area, String address,
            String telephone, String telephone_short, String telephone2, String telephone2_short, String mobile,
            String mobile_short, String mobile2, String mobile2_short, String fax, String qq, String weixin,
            String weibo, String email, String roomname, String roomnumber, String idnumber, String carnumber,
            String homepage, String departid, String departname, String jobtitle, String jobnumber, String introduction,
            String facefile, String photofile, String clienttype, String loginstatus, String logintimes,
            String lastlogintime, String clientipaddr, String clientlocation, String lastclientipaddr,
            String lastclientlocation, String token, String onlyfindmebyid, String joinsetting, String joinquestion,
            String joinanswer, String linkdepartid, String userposition, String smstotal, String smsdaylimit,
            String smsdaystart, String smsdaysended, String smstotalsended, String modifytime, String createtime,
            String me_lastrecvmsgsid, String accountpassword) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.usertype = usertype;
        this.canfound = canfound;
        this.nickname = nickname;
        this.signature = signature;
        this.actualname = actualname;
        this.sex = sex;
        this.age = age;
        this.birth_year = birth_year;
        this.birth_month = birth_month;
        this.birth_day = birth_day;
        this.country = country;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.telephone = telephone;
        this.telephone_short = telephone_short;
        this.telephone2 = telephone2;
        this.telephone2_short = telephone2_short;
        this.mobile = mobile;
        this.mobile_short = mobile_short;
        this.mobile2 = mobile2;
        this.mobile2_short = mobile2_short;
        this.fax = fax;
        this.qq = qq;
        this.weixin = weixin;
        this.weibo = weibo;
        this.email = email;
        this.roomname = roomname;
        this.roomnumber = roomnumber;
        this.idnumber = idnumber;
        this.carnumber = carnumber;
        this.homepage = homepage;
        this.departid = departid;
        this.departname = departname;
        this.jobtitle = jobtitle;
        this.jobnumber = jobnumber;
        this.introduction = introduction;
        this.facefile = facefile;
        this.photofile = photofile;
        this.clienttype = clienttype;
        this.loginstatus = loginstatus;
        this.logintimes = logintimes;
        this.lastlogintime = lastlogintime;
        this.clientipaddr = clientipaddr;
        this.clientlocation = clientlocation;
        this.lastclientipaddr = lastclientipaddr;
        this.lastclientlocation = lastclientlocation;
        this.token = token;
        this.onlyfindmebyid = onlyfindmebyid;
        this.joinsetting = joinsetting;
        this.joinquestion = joinquestion;
        this.joinanswer = joinanswer;
        this.linkdepartid = linkdepartid;
        this.userposition = userposition;
        this.smstotal = smstotal;
        this.smsdaylimit = smsdaylimit;
        this.smsdaystart = smsdaystart;
        this.smsdaysended = smsdaysended;
        this.smstotalsended = smstotalsended;
        this.modifytime = modifytime;
        this.createtime = createtime;
        this.me_lastrecvmsgsid = me_lastrecvmsgsid;
        this.accountpassword = accountpassword;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getCanfound() {
        return canfound;
    }

    public void setCanfound(String canfound) {
        this.canfound = canfound;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getActualname() {
        return actualname;
    }

    public void setActualname(String actualname) {
        this.actualname = actualname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public String getBirth_month() {
        return birth_month;
    }

    public void setBirth_month(String birth_month) {
        this.birth_month = birth_month;
    }

    public String getBirth_day() {
        return birth_day;
    }

    public void setBirth_day(String birth_day) {
        this.birth_day = birth_day;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone_short() {
        return telephone_short;
    }

    public void setTelephone_short(String telephone_short) {
        this.telephone_short = telephone_short;
    }

    public String getTelephone2() {
        return telephone2;
    }

    public void setTelephone2(String telephone2) {
        this.telephone2 = telephone2;
    }

    public String getTelephone2_short() {
        return telephone2_short;
    }

    public void setTelephone2_short(String telephone2_short) {
        this.telephone2_short = telephone2_short;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_short() {
        return mobile_short;
    }

    public void setMobile_short(String mobile_short) {
        this.mobile_short = mobile_short;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getMobile2_short() {
        return mobile2_short;
    }

    public void setMobile2_short(String mobile2_short) {
        this.mobile2_short = mobile2_short;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getDepartid() {
        return departid;
    }

    public void setDepartid(String departid) {
        this.departid = departid;
    }

    public String getDepartname() {
        return departname;
    }

    public void setDepartname(String departname) {
        this.departname = departname;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getJobnumber() {
        return jobnumber;
    }

    public void setJobnumber(String jobnumber) {
        this.jobnumber = jobnumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFacefile() {
        return facefile;
    }

    public void setFacefile(String facefile) {
        this.facefile = facefile;
    }

    public String getPhotofile() {
        return photofile;
    }

    public void setPhotofile(String photofile) {
        this.photofile = photofile;
    }

    public String getClienttype() {
        return clienttype;
    }

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public String getLoginstatus() {
        return loginstatus;
    }

    public void setLoginstatus(String loginstatus) {
        this.loginstatus = loginstatus;
    }

    public String getLogintimes() {
        return logintimes;
    }

    public void setLogintimes(String logintimes) {
        this.logintimes = logintimes;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public String getClientipaddr() {
        return clientipaddr;
    }

    public void setClientipaddr(String clientipaddr) {
        this.clientipaddr = clientipaddr;
    }

    public String getClientlocation() {
        return clientlocation;
    }

    public void setClientlocation(String clientlocation) {
        this.clientlocation = clientlocation;
    }

    public String getLastclientipaddr() {
        return lastclientipaddr;
    }

    public void setLastclientipaddr(String lastclientipaddr) {
        this.lastclientipaddr = lastclientipaddr;
    }

    public String getLastclientlocation() {
        return lastclientlocation;
    }

    public void setLastclientlocation(String lastclientlocation) {
        this.lastclientlocation = lastclientlocation;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOnlyfindmebyid() {
        return onlyfindmebyid;
    }

    public void setOnlyfindmebyid(String onlyfindmebyid) {
        this.onlyfindmebyid = onlyfindmebyid;
    }

    public String getJoinsetting() {
        return joinsetting;
    }

    public void setJoinsetting(String joinsetting) {
        this.joinsetting = joinsetting;
    }

    public String getJoinquestion() {
        return joinquestion;
    }

    public void setJoinquestion(String joinquestion) {
        this.joinquestion = joinquestion;
    }

    public String getJoinanswer() {
        return joinanswer;
    }

    public void setJoinanswer(String joinanswer) {
        this.joinanswer = joinanswer;
    }

    public String getLinkdepartid() {
        return linkdepartid;
    }

    public void setLinkdepartid(String linkdepartid) {
        this.linkdepartid = linkdepartid;
    }

    public String getUserposition() {
        return userposition;
    }

    public void setUserposition(String userposition) {
        this.userposition = userposition;
    }

    public String getSmstotal() {
        return smstotal;
    }

    public void setSmstotal(String smstotal) {
        this.smstotal = smstotal;
    }

    public String getSmsdaylimit() {
        return smsdaylimit;
    }

    public void setSmsdaylimit(String smsdaylimit) {
        this.smsdaylimit = smsdaylimit;
    }

    public String getSmsdaystart() {
        return smsdaystart;
    }

    public void setSmsdaystart(String smsdaystart) {
        this.smsdaystart = smsdaystart;
    }

    public String getSmsdaysended() {
        return smsdaysended;
    }

    public void setSmsdaysended(String smsdaysended) {
        this.smsdaysended = smsdaysended;
    }

    public String getSmstotalsended() {
        return smstotalsended;
    }

    public void setSmstotalsended(String smstotalsended) {
        this.smstotalsended = smstotalsended;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMe_lastrecvmsgsid() {
        return me_lastrecvmsgsid;
    }

    public void setMe_lastrecvmsgsid(String me_lastrecvmsgsid) {
        this.me_lastrecvmsgsid = me_lastrecvmsgsid;
    }

    public String getAccountpassword() {
        return accountpassword;
    }

    public void setAccountpassword(String accountpassword) {
        this.accountpassword = accountpassword;
    }

    /**
     * Returns the error code of a parsed login reply; it is null unless setErrorcode was called,
     * since no constructor or update sets it.
     */
    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    /**
     * 复制参数的全部资料（id 和 errorcode 除外），返回 this。
     */
    public User update(User user) {
        // user must not be null, or this first getter call throws NullPointerException. Every
        // field is overwritten, null values included, so a sparse source clears local data; e.g. a
        // record with id 7 and nickname "A", updated from one with id null and nickname null,
        // keeps id 7 and ends with nickname null.
        this.userid = user.getUserid();
        this.username = user.getUsername();
        this.usertype = user.getUsertype();
        this.canfound = user.getCanfound();
        this.nickname = user.getNickname();
        this.signature = user.getSignature();
        this.actualname = user.getActualname();
        this.sex = user.getSex();
        this.age = user.getAge();
        this.birth_year = user.getBirth_year();
        this.birth_month = user.getBirth_month();
        this.birth_day = user.getBirth_day();
        this.country = user.getCountry();
        this.province = user.getProvince();
        this.city = user.getCity();
        this.area = user.getArea();
        this.address = user.getAddress();
        // Phone and contact fields take the source's references; setters on either object later
        // replace references, so one record's later changes do not show up in the other.
        this.telephone = user.getTelephone();
        this.telephone_short = user.getTelephone_short();
        this.telephone2 = user.getTelephone2();
        this.telephone2_short = user.getTelephone2_short();
        this.mobile = user.getMobile();
        this.mobile_short = user.getMobile_short();
        this.mobile2 = user.getMobile2();
        this.mobile2_short = user.getMobile2_short();
        this.fax = user.getFax();
        this.qq = user.getQq();
        this.weixin = user.getWeixin();
        this.weibo = user.getWeibo();
        this.email = user.getEmail();
        this.roomname = user.getRoomname();
        this.roomnumber = user.getRoomnumber();
        this.idnumber = user.getIdnumber();
        this.carnumber = user.getCarnumber();
        this.homepage = user.getHomepage();
        this.departid = user.getDepartid();
        this.departname = user.getDepartname();
        this.jobtitle = user.getJobtitle();
        this.jobnumber = user.getJobnumber();
        this.introduction = user.getIntroduction();
        this.facefile = user.getFacefile();
        this.photofile = user.getPhotofile();
        this.clienttype = user.getClienttype();
        this.loginstatus = user.getLoginstatus();
        this.logintimes = user.getLogintimes();
        this.lastlogintime = user.getLastlogintime();
        this.clientipaddr = user.getClientipaddr();
        this.clientlocation = user.getClientlocation();
        this.lastclientipaddr = user.getLastclientipaddr();
        this.lastclientlocation = user.getLastclientlocation();
        // The login token and the account password are replaced like any other field.
        this.token = user.getToken();
        this.onlyfindmebyid = user.getOnlyfindmebyid();
        this.joinsetting = user.getJoinsetting();
        this.joinquestion = user.getJoinquestion();
        this.joinanswer = user.getJoinanswer();
        this.linkdepartid = user.getLinkdepartid();
        this.userposition = user.getUserposition();
        this.smstotal = user.getSmstotal();
        this.smsdaylimit = user.getSmsdaylimit();
        this.smsdaystart = user.getSmsdaystart();
        this.smsdaysended = user.getSmsdaysended();
        this.smstotalsended = user.getSmstotalsended();
        this.modifytime = user.getModifytime();
        this.createtime = user.getCreatetime();
        // The order of these assignments does not matter, because each one reads only from the
        // source.
        this.me_lastrecvmsgsid = user.getMe_lastrecvmsgsid();
        this.accountpassword = user.getAccountpassword();
        // Returning this lets a caller refresh the record and use it in one expression.
        return this;
    }
}

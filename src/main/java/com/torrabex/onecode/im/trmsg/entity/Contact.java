/*
 * Holds one contact row of a user's address book as plain string fields plus a nullable database
 * id, with a getter and setter for each. Beyond storage, it derives online state from loginstatus,
 * treating only null, "0" and "5" as offline. It also converts itself into the lighter SearchModel
 * and ContactSimple objects. The adapters read actualname, departname, facefile and loginstatus to
 * draw rows, and compare contactid with the logged-in user's id to find the user's own device.
 */
package com.torrabex.onecode.im.trmsg.entity;

import java.io.Serializable;

/**
 * 联系人：userId 的通讯录中的一个用户(contactid)，每个 userId + contactid 一行。
 */
public class Contact implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable after compatible field changes.
     * Changing it makes older serialized forms fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so unlike a primitive long it can be null.
     */
    private Long id;
    private String userId; // 所属用户ID(当前登录用户)
    private String contactid; // 联系人ID
    private String contactgroupid; // 联系分组ID
    /**
     * Kept separate from actualname. The adapters and conversions here display actualname, not
     * this field.
     */
    private String remarkname; // 备注名称
    private String hidewhenonline; // 该用户在线时隐身
    private String onlinewhenhide; // 该用户隐身时在线
    private String remindmewhenlogin; // 登陆时提醒我
    private String nomessage; // 不接收该用户消息
    private String username; // 用户名称
    private String usertype; // 用户身份
    private String nickname; // 用户昵称
    private String signature; // 用户签名
    private String actualname; // 用户真实姓名
    private String sex; // 用户性别
    /**
     * Age and birth date parts are strings like every other field, so any numeric use needs
     * parsing first.
     */
    private String age; // 用户年龄
    private String birth_year; // 出生年
    private String birth_month; // 出生月
    private String birth_day; // 出生日
    private String country; // 国家代码
    private String province; // 省份代码
    private String city; // 城市代码
    private String area; // 区县代码
    private String address; // 街道住址
    private String telephone; // 手机电话1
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
    /**
     * Raw status string read by isOnline. Only exact matches count: "0" and "5" mean offline, and
     * any other non-null value means online.
     */
    private String loginstatus; // 在线状态
    private String modifytime; // 资料修改时间

    /**
     * Leaves every field null, so isOnline is false until loginstatus is set.
     */
    public Contact() {
    }

    /**
     * Takes every field in declaration order. All parameters after the first are Strings, so
     * swapped arguments compile without error and must be checked by position.
     */
    public Contact(Long id, String userId, String contactid, String contactgroupid, String remarkname,
            String hidewhenonline, String onlinewhenhide, String remindmewhenlogin, String nomessage, String username,
            String usertype, String nickname, String signature, String actualname, String sex, String age,
            String birth_year, String birth_month, String birth_day, String country, String province, String city,
            String area, String address, String telephone, String telephone_short, String telephone2,
            String telephone2_short, String mobile, String mobile_short, String mobile2, String mobile2_short,
            String fax, String qq, String weixin, String weibo, String email, String roomname, String roomnumber,
            String idnumber, String carnumber, String homepage, String departid, String departname, String jobtitle,
            String jobnumber, String introduction, String facefile, String photofile, String loginstatus,
            String modifytime) {
        this.id = id;
        this.userId = userId;
        this.contactid = contactid;
        this.contactgroupid = contactgroupid;
        this.remarkname = remarkname;
        this.hidewhenonline = hidewhenonline;
        this.onlinewhenhide = onlinewhenhide;
        this.remindmewhenlogin = remindmewhenlogin;
        this.nomessage = nomessage;
        this.username = username;
        this.usertype = usertype;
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
        this.loginstatus = loginstatus;
        this.modifytime = modifytime;
    }

    /**
     * May return null, and unboxing it to a primitive long would throw NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * ContactGroupAdapter compares this with the stored user id to render the own-device row with
     * a PC icon.
     */
    public String getContactid() {
        return contactid;
    }

    /**
     * Both SearchModel and ContactSimple copy this value, so it becomes their id when they are
     * created.
     */
    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getContactgroupid() {
        return contactgroupid;
    }

    public void setContactgroupid(String contactgroupid) {
        this.contactgroupid = contactgroupid;
    }

    public String getRemarkname() {
        return remarkname;
    }

    public void setRemarkname(String remarkname) {
        this.remarkname = remarkname;
    }

    public String getHidewhenonline() {
        return hidewhenonline;
    }

    public void setHidewhenonline(String hidewhenonline) {
        this.hidewhenonline = hidewhenonline;
    }

    public String getOnlinewhenhide() {
        return onlinewhenhide;
    }

    public void setOnlinewhenhide(String onlinewhenhide) {
        this.onlinewhenhide = onlinewhenhide;
    }

    public String getRemindmewhenlogin() {
        return remindmewhenlogin;
    }

    public void setRemindmewhenlogin(String remindmewhenlogin) {
        this.remindmewhenlogin = remindmewhenlogin;
    }

    public String getNomessage() {
        return nomessage;
    }

    public void setNomessage(String nomessage) {
        this.nomessage = nomessage;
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

    /**
     * Shown as the row title in the contact group list. The conversation list also uses it as a
     * display name when it is non-empty.
     */
    public String getActualname() {
        return actualname;
    }

    /**
     * An empty value makes the conversation list fall through to the raw contact id when the item
     * carries no name of its own.
     */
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

    /**
     * Shown as the second line of a contact row in the group list, and copied into both
     * conversions.
     */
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

    /**
     * The adapters append this to FACE_BASE_URL to build the avatar address. An empty value makes
     * them show a default avatar instead.
     */
    public String getFacefile() {
        return facefile;
    }

    /**
     * Takes a part relative to FACE_BASE_URL, since the adapters add the base themselves.
     */
    public void setFacefile(String facefile) {
        this.facefile = facefile;
    }

    public String getPhotofile() {
        return photofile;
    }

    public void setPhotofile(String photofile) {
        this.photofile = photofile;
    }

    public String getLoginstatus() {
        return loginstatus;
    }

    /**
     * Changes what isOnline returns on its next call, and so which fallback avatar the group list
     * uses. A SearchModel made earlier keeps the old online flag.
     */
    public void setLoginstatus(String loginstatus) {
        this.loginstatus = loginstatus;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    /**
     * 离线("0")和隐身("5")以外的在线状态都算在线。
     */
    public boolean isOnline() {
        // Worked cases: null gives false, "0" false, "5" false, "1" true. The null check comes
        // first, and the equals calls are made on the literals.
        return loginstatus != null && !"0".equals(loginstatus) && !"5".equals(loginstatus);
    }

    /**
     * 搜索列表用的联系人数据
     */
    public SearchModel toSearchModel() {
        // Passes the literal type tag "contact", then the contact id, actual name, department
        // name, face file and the online flag computed at this moment.
        return new SearchModel("contact", contactid, actualname, departname, facefile, isOnline());
    }

    /**
     * 选择成员列表用的联系人数据
     */
    public ContactSimple toContactSimple() {
        // Copies only the id, actual name, department name and face file. loginstatus is not
        // carried over, so this form has no online state.
        ContactSimple contactSimple = new ContactSimple();
        contactSimple.setContactid(contactid);
        contactSimple.setActualname(actualname);
        contactSimple.setDepartname(departname);
        contactSimple.setFacefile(facefile);
        return contactSimple;
    }
}

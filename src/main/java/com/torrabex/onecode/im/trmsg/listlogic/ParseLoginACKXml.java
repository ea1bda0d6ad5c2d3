/*
 * Parses a login acknowledgement XML string with a pull parser and writes what it finds to the
 * local database through DBManager. parseXml walks the start and end tags, and on each start tag
 * only the first attribute matters: a Name attribute selects the section kept in currentTag, an
 * errorcode attribute is stored on the user, and any other attribute goes to that section's parse
 * method as a key and value. The contact group, contact, group, room and item methods start a new
 * entity on their first key and save it when their closing key arrives, so records are stored
 * while reading; the user is saved only after the whole document, and only if an error code was
 * seen. The user, server info and mailbox objects live in fields and survive between calls, and
 * messageSidUpdate depends on the user left by an earlier parseXml call.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.text.TextUtils;
import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.Listener.onLoginErrorListener;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.Contactgroup;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.entity.MailBox;
import com.torrabex.onecode.im.trmsg.entity.ServerInfo;
import com.torrabex.onecode.im.trmsg.entity.User;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 需要保持的一些数据：
 * 上一次收到消息的时间：1、各个群的单独对好友；2、联系人；3、个人对个人
 * 用户基本资料；
 * 联系人组；
 * 联系人；
 * 群组；
 * 用户项目；
 */
public class ParseLoginACKXml {
    /**
     * Kept as a field so the catch block in parseXml can close it when parsing fails partway
     * through.
     */
    private StringReader reader;
    private String name;                             // 当前节点名称
    /**
     * Section that field attributes are routed to. It starts empty, so attributes before the first
     * Name marker are dropped, and it is never reset, so a second parseXml call on the same
     * instance starts in whatever section the first call ended in.
     */
    private String currentTag = "";                  // 当前标签
    /**
     * Reset to 0 by parseContacts at each contact's S_1. Every CN end tag raises it, and a CN
     * start tag lowers it only while it is above zero, so reaching 3 means three CN closings not
     * cancelled by openings since the contact began.
     */
    private int currentCNCount;                      // CN 标签计数
    /**
     * Values of the Name attribute that open each section; the matched constant is copied into
     * currentTag. TAG_CONTACTS also equals the literal "contacts" tested in the END_TAG branch.
     */
    private final String TAG_USERINFO = "Users.Login[ACK]";
    private final String TAG_SERVERINFO = "ServerInfo";
    private final String TAG_MAILBOX = "MailBox";
    private final String TAG_CONTACTGROUPS = "contactgroups";
    private final String TAG_CONTACTS = "contacts";
    private final String TAG_GROUPS = "groups";
    private final String TAG_ROOMS = "rooms";
    private final String TAG_ITEMS = "items";

    /**
     * Created on the first Users.Login[ACK] marker and reused while this instance lives. Other
     * entities copy its user id when they are created, so userdata_userid has to be read before
     * them.
     */
    private User user;
    /**
     * Created once, on the first ServerInfo marker, with the user id known at that moment; written
     * to the database when Http_Port is read.
     */
    private ServerInfo serverInfo;   // 服务器信息
    /**
     * Created once, on the first MailBox marker, with the user id known at that moment; written
     * when Refresh is read.
     */
    private MailBox mailBox;
    /**
     * Record in progress for a list section. It is replaced on the section's first key, so a later
     * key with no preceding first key lands on the previous record, or on null, which throws and
     * makes parseXml return "-1".
     */
    private Contactgroup contactgroup;
    private Contact contact;
    private GroupOrRoom group;
    private GroupOrRoom room;
    private Item item;

    public ParseLoginACKXml(onLoginErrorListener listener){
        this.listener = listener;
    }

    // 登录错误监听
    private onLoginErrorListener listener;

    /**
     * Returns the value of the errorcode attribute, or "-1" when none was found or any exception
     * was thrown. That includes the NullPointerException raised when an entity needs the user
     * before the Users.Login[ACK] marker has created it. Records are written to the database
     * during parsing, so a failure midway leaves those already saved in place.
     */
    public String parseXml(String xmlStr){
        // Every path overwrites this before the return.
        String info = "";
        try{
            // 1 获取解析工具
            XmlPullParser parser = Xml.newPullParser();
            // 2 设置输入源
            reader = new StringReader(xmlStr);
            parser.setInput(reader);
            // 3 获取事件类型
            int eventType = parser.getEventType();
            // Each pass handles the current event and then fetches the next one. Text, comments
            // and other event types match no case and fall through the switch untouched.
            while (XmlPullParser.END_DOCUMENT != eventType){
                switch (eventType){
                    case XmlPullParser.START_DOCUMENT: {

                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        name = parser.getName();
                        // A CN start tag cancels one pending CN close, but only while the count is
                        // above zero, so the count never goes negative.
                        if ("CN".equals(name) && currentCNCount != 0){
                            currentCNCount --;
                        }

                        // Only the first attribute of a tag is examined and any further ones are
                        // ignored, so each element must carry its marker or field as its first
                        // attribute.
                        if (parser.getAttributeCount() > 0){
                            String attributeKey = parser.getAttributeName(0);
                            String attributeValue = parser.getAttributeValue(0);
                            // A Name attribute switches the section; a value matching none of the
                            // markers leaves currentTag unchanged.
                            if (attributeKey != null && "Name".equals(attributeKey)){
                                if (attributeValue != null && TAG_USERINFO.equals(attributeValue)){
                                    currentTag = TAG_USERINFO;
                                    // A repeated marker keeps the existing user, so later
                                    // attributes keep updating the same object.
                                    if (user == null)
                                        user = new User();
                                }
                                else if (attributeValue != null && TAG_SERVERINFO.equals(attributeValue)){
                                    currentTag = TAG_SERVERINFO;
                                    if (serverInfo == null) {
                                        serverInfo = new ServerInfo();
                                        // Needs the user created by the Users.Login[ACK] marker,
                                        // otherwise this throws and parseXml returns "-1". The id
                                        // copied is whatever userdata_userid has set by now, which
                                        // may be null.
                                        serverInfo.setUserId(user.getUserid());
                                    }
                                }
                                else if (attributeValue != null && TAG_MAILBOX.equals(attributeValue)){
                                    currentTag = TAG_MAILBOX;
                                    if (mailBox == null) {
                                        mailBox = new MailBox();
                                        mailBox.setUserId(user.getUserid());
                                    }
                                }
                                else if (attributeValue != null && TAG_CONTACTGROUPS.equals(attributeValue)){
                                    // List sections only set the tag here; each record's object is
                                    // created by its section method on the record's first key.
                                    currentTag = TAG_CONTACTGROUPS;
                                }
                                else if (attributeValue != null && TAG_CONTACTS.equals(attributeValue)){
                                    currentTag = TAG_CONTACTS;
                                }
                                else if (attributeValue != null && TAG_GROUPS.equals(attributeValue)){
                                    currentTag = TAG_GROUPS;
                                }
                                else if (attributeValue != null && TAG_ROOMS.equals(attributeValue)){
                                    currentTag = TAG_ROOMS;
                                }
                                else if (attributeValue != null && TAG_ITEMS.equals(attributeValue)){
                                    currentTag = TAG_ITEMS;
                                }
                            }
                            else if (attributeKey != null && "errorcode".equals(attributeKey)){
                                // An errorcode can sit on any tag but needs the user to exist. A
                                // later errorcode overwrites an earlier one.
                                user.setErrorcode(attributeValue);
                            }
                            else {
                                // Any other attribute is a field key for the current section. With
                                // no section selected yet, none of these branches match and the
                                // attribute is dropped.
                                if (TAG_USERINFO.equals(currentTag)){
                                    parseBaseInfo(attributeKey,attributeValue);
                                }
                                else if (TAG_SERVERINFO.equals(currentTag)){
                                    parseServerInfo(attributeKey,attributeValue);
                                }
                                else if (TAG_MAILBOX.equals(currentTag)){
                                    parseMailBox(attributeKey,attributeValue);
                                }
                                else if (TAG_CONTACTGROUPS.equals(currentTag)){
                                    parseContactGroups(attributeKey,attributeValue);
                                }
                                else if (TAG_CONTACTS.equals(currentTag)){
                                    parseContacts(attributeKey,attributeValue);
                                }
                                else if (TAG_GROUPS.equals(currentTag)){
                                    parseGroups(attributeKey,attributeValue);
                                }
                                else if (TAG_ROOMS.equals(currentTag)){
                                    parseRooms(attributeKey,attributeValue);
                                }
                                else if (TAG_ITEMS.equals(currentTag)){
                                    parseItems(attributeKey,attributeValue);
                                }
                            }
                        }
                    }
                    break;
                    // Only CN end tags matter; all other end tags are ignored.
                    case XmlPullParser.END_TAG: {
                        name = parser.getName();
                        // 当第三个 CN 结束之时，而且当前的标记是 contacts 的时候
                        if ("CN".equals(name)){
                            currentCNCount ++;
                            // Worked example: after a contact's S_1 the count is 0; a CN close
                            // makes it 1, a CN open brings it back to 0, and another close gives
                            // 1, so there is no switch. Three closes in a row give 1, 2, 3 and
                            // trigger the switch. The count is compared only here and keeps rising
                            // past 3 until the next contact resets it.
                            if (currentCNCount == 3 && "contacts".equals(currentTag)){
                                // From here on, attributes go to parseContactGroups without a new
                                // Name marker. Because currentTag no longer equals "contacts", the
                                // switch cannot fire again until a contacts marker returns.
                                currentTag = TAG_CONTACTGROUPS;
                            }

                        }
                    }
                    break;
                }

                eventType = parser.next();
            }
            // Closed here on success; the catch block closes it on failure.
            reader.close();
            // A missing errorcode counts as failure even if the document parsed fully. Example:
            // errorcode "0" with a user id saves the user and returns "0"; errorcode "0" without a
            // user id returns "0" without saving; no errorcode returns "-1". If no
            // Users.Login[ACK] marker was ever seen, user is null here and the catch returns "-1".
            if (user.getErrorcode() != null){
                if (user.getUserid() != null){
                    // The user row is written only here, after every other record, so it holds the
                    // last value of each userdata_ field in the document.
                    DBManager.getInstance(MyApplication.getInstance())
                            .insertOrUpdateUser(user);
                }
                info = user.getErrorcode();
            }
            else {
                info = "-1";
            }
        }
        catch (Exception ex){
            // Any failure, such as a malformed document or a field arriving before its entity
            // exists, ends parsing and yields "-1".
            LogUtils.e("exception",ex.getMessage());
            ex.printStackTrace();
            reader.close();
            info = "-1";
        }
        return info;
    }

    /**
     * Copies one userdata_ attribute onto the user by exact key match. Unknown keys are ignored,
     * and a repeated key overwrites the earlier value. Nothing is saved here; parseXml saves the
     * user after the loop.
     */
    private void parseBaseInfo(String key,String value){
        if (key != null && "userdata_userid".equals(key)) {
            // 用户ID:
            user.setUserid(value);
        } else if (key != null && "userdata_username".equals(key)) {
            // 用户名称:
            user.setUsername(value);
        } else if (key != null && "userdata_usertype".equals(key)) {
            // 用户身份:
            user.setUsertype(value);
        } else if (key != null && "userdata_canfound".equals(key)) {
            // 是否允许被搜索:
            user.setCanfound(value);
        } else if (key != null && "userdata_nickname".equals(key)) {
            //  用户昵称:
            user.setNickname(value);
        } else if (key != null && "userdata_signature".equals(key)) {
            //  用户签名:
            user.setSignature(value);
        } else if (key != null && "userdata_actualname".equals(key)) {
            //  用户真实姓名:
            user.setActualname(value);
        } else if (key != null && "userdata_sex".equals(key)) {
            //用户性别:
            user.setSex(value);
        } else if (key != null && "userdata_age".equals(key)) {
            // 用户年龄:
            user.setAge(value);
        } else if (key != null && "userdata_birth_year".equals(key)) {
            // 出生年:
            user.setBirth_year(value);
        } else if (key != null && "userdata_birth_month".equals(key)) {
            // 出生月:
            user.setBirth_month(value);
        } else if (key != null && "userdata_birth_day".equals(key)) {
            // 出生日:
            user.setBirth_day(value);
        } else if (key != null && "userdata_country".equals(key)) {
            // 国家代码:
            user.setCountry(value);
        } else if (key != null && "userdata_province".equals(key)) {
            //省份代码:
            user.setProvince(value);
        } else if (key != null && "userdata_city".equals(key)) {
            //城市代码:
            user.setCity(value);
        } else if (key != null && "userdata_area".equals(key)) {
            //区县代码:
            user.setArea(value);
        } else if (key != null && "userdata_address".equals(key)) {
            //街道住址:
            user.setAddress(value);
        } else if (key != null && "userdata_telephone".equals(key)) {
            //手机电话1:
            user.setTelephone(value);
        } else if (key != null && "userdata_telephone_short".equals(key)) {
            //手机电话1短号
            user.setTelephone_short(value);
        } else if (key != null && "userdata_telephone2".equals(key)) {
            //手机电话2:
            user.setTelephone2(value);
        } else if (key != null && "userdata_telephone2_short".equals(key)) {
            //手机电话2短号
            user.setTelephone2_short(value);
        } else if (key != null && "userdata_mobile".equals(key)) {
            //办公电话1:
            user.setMobile(value);
        } else if (key != null && "userdata_mobile_short".equals(key)) {
            //办公电话1短号
            user.setMobile_short(value);
        } else if (key != null && "userdata_mobile2".equals(key)) {
            //办公电话2:
            user.setMobile2(value);
        } else if (key != null && "userdata_mobile2_short".equals(key)) {
            //办公电话2短号
            user.setMobile2_short(value);
        } else if (key != null && "userdata_fax".equals(key)) {
            //传真:
            user.setFax(value);
        } else if (key != null && "userdata_qq".equals(key)) {
            // QQ:
            user.setQq(value);
        } else if (key != null && "userdata_weixin".equals(key)) {
            // 微信:
            user.setWeixin(value);
        } else if (key != null && "userdata_weibo".equals(key)) {
            // 微博:
            user.setWeibo(value);
        } else if (key != null && "userdata_email".equals(key)) {
            // 电子邮箱:
            user.setEmail(value);
        } else if (key != null && "userdata_roomname".equals(key)) {
            // 房号（园区项目用）:
            user.setRoomname(value);
        } else if (key != null && "userdata_roomnumber".equals(key)) {
            // 门牌号:
            user.setRoomnumber(value);
        } else if (key != null && "userdata_idnumber".equals(key)) {
            // 证件号码:
            user.setIdnumber(value);
        } else if (key != null && "userdata_carnumber".equals(key)) {
            // 车牌号码:
            user.setCarnumber(value);
        } else if (key != null && "userdata_homepage".equals(key)) {
            // 个人主页信息:
            user.setHomepage(value);
        } else if (key != null && "userdata_departid".equals(key)) {
            // 部门编号:
            user.setDepartid(value);
        } else if (key != null && "userdata_departname".equals(key)) {
            // 部门名称:
            user.setDepartname(value);
        } else if (key != null && "userdata_jobtitle".equals(key)) {
            // 职务：
            user.setJobtitle(value);
        } else if (key != null && "userdata_jobnumber".equals(key)) {
            // 工号（职务）:
            user.setJobnumber(value);
        } else if (key != null && "userdata_introduction".equals(key)) {
            // 个人介绍：
            user.setIntroduction(value);
        } else if (key != null && "userdata_facefile".equals(key)) {
            // 头像文件:
            user.setFacefile(value);
        } else if (key != null && "userdata_photofile".equals(key)) {
            // 形象照片文件:
            user.setPhotofile(value);
        } else if (key != null && "userdata_clienttype".equals(key)) {
            // 客户端类型:
            user.setClienttype(value);
        } else if (key != null && "userdata_loginstatus".equals(key)) {
            // 在线状态:
            user.setLoginstatus(value);
        } else if (key != null && "userdata_logintimes".equals(key)) {
            // 登录次数
            user.setLogintimes(value);
        } else if (key != null && "userdata_lastlogintime".equals(key)) {
            // 最后登录时间:
            user.setLastlogintime(value);
        } else if (key != null && "userdata_clientipaddr".equals(key)) {
            // 客户端的IP地址:
            user.setClientipaddr(value);
        } else if (key != null && "userdata_clientlocation".equals(key)) {
            // 客户端的位置:
            user.setClientlocation(value);
        } else if (key != null && "userdata_lastclientipaddr".equals(key)) {
            // 最后一次客户端的IP地址:
            user.setLastclientipaddr(value);
        } else if (key != null && "userdata_lastclientlocation".equals(key)) {
            // 最后一次客户端的位置:
            user.setLastclientlocation(value);
        } else if (key != null && "userdata_token".equals(key)) {
            // 最后一次真正成功登录的TOKEN:
            user.setToken(value);
        } else if (key != null && "userdata_onlyfindmebyid".equals(key)) {
            // 是否只能通过ID才能找到我:
            user.setOnlyfindmebyid(value);
        } else if (key != null && "userdata_joinsetting".equals(key)) {
            //加入设置:
            user.setJoinsetting(value);
        } else if (key != null && "userdata_joinquestion".equals(key)) {
            // 加入问题:
            user.setJoinquestion(value);
        } else if (key != null && "userdata_joinanswer".equals(key)) {
            // 加入回答:
            user.setJoinanswer(value);
        } else if (key != null && "userdata_linkdepartid".equals(key)) {
            // 关联机构编号:
            user.setLinkdepartid(value);
        } else if (key != null && "userdata_userposition".equals(key)) {
            // 用户职位:
            user.setUserposition(value);
        } else if (key != null && "userdata_smstotal".equals(key)) {
            // 短信总量:
            user.setSmstotal(value);
        } else if (key != null && "userdata_smsdaylimit".equals(key)) {
            // 短信每天限量:
            user.setSmsdaylimit(value);
        } else if (key != null && "userdata_smsdaystart".equals(key)) {
            // 短信每天开始时间: 小时
            user.setSmsdaystart(value);
        } else if (key != null && "userdata_smsdaysended".equals(key)) {
            // 今天已发送短信数量:
            user.setSmsdaysended(value);
        } else if (key != null && "userdata_smstotalsended".equals(key)) {
            // 总共已发送短信数量:
            user.setSmstotalsended(value);
        } else if (key != null && "userdata_modifytime".equals(key)) {

            // 资料修改时间:
            user.setModifytime(value);
        } else if (key != null && "userdata_createtime".equals(key)) {
            // 创建时间:
            user.setCreatetime(value);
        }
    }
    /**
     * Fills the single ServerInfo object. The save happens only when Http_Port is read, so fields
     * that come after it are not stored unless Http_Port appears again.
     */
    private void parseServerInfo(String key,String value){
        if (key != null && "SubCmd".equals(key)) {
            //  子命令号:
            serverInfo.setSubCmd(value);
        } else if (key != null && "P2PService".equals(key)) {
            // 提供P2P服务的服务器的IP#端口:
            serverInfo.setP2PService(value);
        } else if (key != null && "ServerTime".equals(key)) {
            // 当前服务器时间:
            serverInfo.setServerTime(value);
        } else if (key != null && "Http_Port".equals(key)) {
            // Http端口:
            serverInfo.setHttp_Port(value);
            // Without an Http_Port attribute the server info is never written.
            DBManager.getInstance(MyApplication.getInstance())
                    .insertOrUpdateServerInfo(serverInfo);
        }
    }
    /**
     * Same pattern as parseServerInfo: Refresh is the closing key that triggers the save, so
     * UserName and Password must come before it to be stored.
     */
    private void parseMailBox(String key,String value){
        if (key != null && "UserName".equals(key)) {
            // 用户名:
            mailBox.setUserName(value);
        } else if (key != null && "Password".equals(key)) {
            // 用户密码:
            mailBox.setPassword(value);
        } else if (key != null && "Refresh".equals(key)) {
            // 刷新时间:
            mailBox.setRefresh(value);

            DBManager.getInstance(MyApplication.getInstance())
                    .insertOrUpdateMailBox(mailBox);
        }
    }
    /**
     * Builds one contact group per S_1 and saves it at S_6. Keys S_2 to S_6 arriving before any
     * S_1 act on a null group, which throws and makes parseXml return "-1".
     */
    private void parseContactGroups(String key,String value){
        if (key != null && "S_1".equals(key)) {
            // 添加一条联系人分组信息
            contactgroup = new Contactgroup();
            // The owner id is read from the user when S_1 arrives, so userdata_userid must already
            // have been parsed.
            contactgroup.setUserId(user.getUserid());
            contactgroup.setContactgroupid(value);
        } else if (key != null && "S_2".equals(key)) {
            // 联系人组名称:
            contactgroup.setContactgroupname(value);
        } else if (key != null && "S_3".equals(key)) {
            // 该组在线时隐身:
            contactgroup.setHidewhenonline(value);
        } else if (key != null && "S_4".equals(key)) {
            // 该组隐身时在线:
            contactgroup.setOnlinewhenhide(value);
        } else if (key != null && "S_5".equals(key)) {
            // 登陆时提醒我:
            contactgroup.setRemindmewhenlogin(value);
        } else if (key != null && "S_6".equals(key)) {
            // 不接收该组消息:
            contactgroup.setNomessage(value);
            // Saved on S_6 only. A group whose S_6 is missing is replaced by the next S_1 without
            // being stored.
            DBManager.getInstance(MyApplication.getInstance())
                    .insertOrUpdateContactgroup(contactgroup);
        }
    }
    /**
     * Builds one contact per S_1 and saves it at S_20. It also restarts the CN count that parseXml
     * uses to leave the contacts section.
     */
    private void parseContacts(String key,String value){
        if (key != null && "S_1".equals(key)) {

            // 添加一条联系人信息
            currentCNCount = 0;
            contact = new Contact();
            contact.setUserId(user.getUserid());
            // 联系人ID:
            contact.setContactid(value);
        } else if (key != null && "S_2".equals(key)) {
            // 联系分组ID:
            contact.setContactgroupid(value);
        } else if (key != null && "S_3".equals(key)) {
            // 备注名称:
            contact.setRemarkname(value);
        } else if (key != null && "S_4".equals(key)) {
            // 该用户在线时隐身:
            contact.setHidewhenonline(value);
        } else if (key != null && "S_5".equals(key)) {
            // 该用户隐身时在线:
            contact.setOnlinewhenhide(value);
        } else if (key != null && "S_6".equals(key)) {
            // 登陆时提醒我:
            contact.setRemindmewhenlogin(value);
        } else if (key != null && "S_7".equals(key)) {
            // 不接收该用户消息:
            contact.setNomessage(value);
        } else if (key != null && "S_8".equals(key)) {
            // 用户名:
            contact.setUsername(value);
        } else if (key != null && "S_9".equals(key)) {
            //用户身份:
            contact.setUsertype(value);
        } else if (key != null && "S_10".equals(key)) {
            //用户昵称:
            contact.setNickname(value);
        } else if (key != null && "S_10.1".equals(key)) {
            //用户签名:
            contact.setSignature(value);
        } else if (key != null && "S_11".equals(key)) {
            //用户真实姓名:
            contact.setActualname(value);
        } else if (key != null && "S_12".equals(key)) {
            // 用户性别:
            contact.setSex(value);
        } else if (key != null && "S_12.1".equals(key)) {
            // 手机电话1:
            contact.setTelephone(value);
        } else if (key != null && "S_12.2".equals(key)) {
            // 手机电话1短号:
            contact.setTelephone_short(value);
        } else if (key != null && "S_12.3".equals(key)) {
            // 手机电话2:
            contact.setTelephone2(value);
        } else if (key != null && "S_12.4".equals(key)) {
            //手机电话2短号:
            contact.setTelephone2_short(value);
        } else if (key != null && "S_12.5".equals(key)) {
            //办公电话1:
            contact.setMobile(value);
        } else if (key != null && "S_12.6".equals(key)) {
            // 办公电话1短号:
            contact.setMobile_short(value);
        } else if (key != null && "S_12.7".equals(key)) {
            // 办公电话2:
            contact.setMobile2(value);
        } else if (key != null && "S_12.8".equals(key)) {
            // 办公电话2短号:
            contact.setMobile2_short(value);
        } else if (key != null && "S_13".equals(key)) {
            // 部门编号:
            contact.setDepartid(value);
        } else if (key != null && "S_14".equals(key)) {
            // 部门名称:
            contact.setDepartname(value);
        } else if (key != null && "S_15".equals(key)) {
            //头像文件:
            contact.setFacefile(value);
        } else if (key != null && "S_16".equals(key)) {
            // 形象照片文件:
            contact.setPhotofile(value);
        } else if (key != null && "S_17".equals(key)) {
            // 在线状态:
            contact.setLoginstatus(value);
        } else if (key != null && "S_20".equals(key)) {
            // 资料修改时间:
            contact.setModifytime(value);

            // The logged-in user's own entry in the contact list is not stored. The user id must
            // be set by now, since equals is called on it; if it is null this throws and parseXml
            // returns "-1".
            if (!user.getUserid().equals(contact.getContactid())) {
                DBManager.getInstance(MyApplication.getInstance())
                        .insertOrUpdateContact(contact);
            }
        }
    }
    /**
     * Builds one group per S_1 with type "group", filling the same GroupOrRoom fields as
     * parseRooms, and saves it at S_19.
     */
    private void parseGroups(String key,String value){
        if (key != null && "S_1".equals(key)) {
            // 添加一条群组信息
            group = new GroupOrRoom();
            group.setUserId(user.getUserid());
            // The type string separates these records from rooms, which share the GroupOrRoom
            // entity.
            group.setType("group");

            group.setGroupid(value);
        } else if (key != null && "S_2".equals(key)) {
            // 群组名称:
            group.setGroupname(value);
        } else if (key != null && "S_3".equals(key)) {
            //群组介绍:
            group.setIntroduction(value);
        } else if (key != null && "S_4".equals(key)) {
            //  群组公告:
            group.setNotice(value);
        } else if (key != null && "S_5".equals(key)) {
            // 加入设置
            group.setJoinsetting(value);
        } else if (key != null && "S_6".equals(key)) {
            //群组创建者:
            group.setCreatorid(value);
        } else if (key != null && "S_7".equals(key)) {
            // 群组拥有者:
            group.setOwnerid(value);
        } else if (key != null && "S_8".equals(key)) {
            // 拥有者的用户身份:
            group.setOwnerusertype(value);
        } else if (key != null && "S_9".equals(key)) {
            //    创建时间:
            group.setCreatetime(value);
        } else if (key != null && "S_10".equals(key)) {
            //  当前用户是管理员吗:
            group.setMe_ismanager(value);
        } else if (key != null && "S_11".equals(key)) {
            //  当前用户最后接收到的消息序列号:
            group.setMe_lastrecvmsgsid(value);
        } else if (key != null && "S_12".equals(key)) {
            // 当前用户对本群的消息提示设置:
            group.setMe_msghintsetting(value);
        } else if (key != null && "S_13".equals(key)) {
            //当前用户对本群的名片资料是否允许管理员修改:
            group.setMe_modifycardbymng(value);
        } else if (key != null && "S_14".equals(key)) {
            // 当前用户在本群的显示名称:
            group.setMe_card_name(value);
        } else if (key != null && "S_15".equals(key)) {
            // 当前用户在本群的性别:
            group.setMe_card_sex(value);
        } else if (key != null && "S_16".equals(key)) {
            // 当前用户在本群的职务/工号:
            group.setMe_card_number(value);
        } else if (key != null && "S_17".equals(key)) {
            //当前用户在本群的电子邮箱:
            group.setMe_card_email(value);
        } else if (key != null && "S_18".equals(key)) {
            //当前用户在本群的备注说明:
            group.setMe_card_remark(value);
        } else if (key != null && "S_19".equals(key)) {
            //当前用户加入本群的时间:
            group.setMe_jointime(value);

            // Saved on S_19 only. Keys S_1 to S_18 without a closing S_19 leave the group unsaved.
            DBManager.getInstance(MyApplication.getInstance())
                    .insertOrUpdateGroup(group);
        }
    }
    /**
     * Same steps as parseGroups but with type "room", saved through insertOrUpdateRoom at S_19.
     */
    private void parseRooms(String key,String value){
        if (key != null && "S_1".equals(key)) {
            // 添加一条房间信息
            room = new GroupOrRoom();
            room.setUserId(user.getUserid());
            room.setType("room");

            room.setGroupid(value);
        } else if (key != null && "S_2".equals(key)) {
            // 房间名称:
            room.setGroupname(value);
        } else if (key != null && "S_3".equals(key)) {
            //房间介绍:
            room.setIntroduction(value);
        } else if (key != null && "S_4".equals(key)) {
            //  房间公告:
            room.setNotice(value);
        } else if (key != null && "S_5".equals(key)) {
            // 加入设置
            room.setJoinsetting(value);
        } else if (key != null && "S_6".equals(key)) {
            //房间创建者:
            room.setCreatorid(value);
        } else if (key != null && "S_7".equals(key)) {
            // 房间拥有者:
            room.setOwnerid(value);
        } else if (key != null && "S_8".equals(key)) {
            // 拥有者的用户身份:
            room.setOwnerusertype(value);
        } else if (key != null && "S_9".equals(key)) {
            //    创建时间:
            room.setCreatetime(value);
        } else if (key != null && "S_10".equals(key)) {
            //  当前用户是管理员吗:
            room.setMe_ismanager(value);
        } else if (key != null && "S_11".equals(key)) {
            //  当前用户最后接收到的消息序列号:
            room.setMe_lastrecvmsgsid(value);
        } else if (key != null && "S_12".equals(key)) {
            // 当前用户对本房间的消息提示设置:
            room.setMe_msghintsetting(value);
        } else if (key != null && "S_13".equals(key)) {
            //当前用户对本房间的名片资料是否允许管理员修改:
            room.setMe_modifycardbymng(value);
        } else if (key != null && "S_14".equals(key)) {
            // 当前用户在本房间的显示名称:
            room.setMe_card_name(value);
        } else if (key != null && "S_15".equals(key)) {
            // 当前用户在本房间的性别:
            room.setMe_card_sex(value);
        } else if (key != null && "S_16".equals(key)) {
            // 当前用户在本房间的职务/工号:
            room.setMe_card_number(value);
        } else if (key != null && "S_17".equals(key)) {
            //当前用户在本房间的电子邮箱:
            room.setMe_card_email(value);
        } else if (key != null && "S_18".equals(key)) {
            //当前用户在本房间的备注说明:
            room.setMe_card_remark(value);
        } else if (key != null && "S_19".equals(key)) {
            //当前用户加入本房间的时间:
            room.setMe_jointime(value);

            DBManager.getInstance(MyApplication.getInstance())
                    .insertOrUpdateRoom(room);
        }
    }
    /**
     * Builds one item per sid and saves it at createtime. Unlike the other list records, its user
     * id comes from its own userid attribute rather than from the parsed user.
     */
    private void parseItems(String key,String value){
        if (key != null && "sid".equals(key)) {
            // 创建一个项目信息，未读数置零
            item = new Item();
            item.setUnreadCount(0);
            item.setSid(value);
        } else if (key != null && "userid".equals(key)) {
            // 自己的用户ID:
            item.setUserid(value);
        } else if (key != null && "itemtype".equals(key)) {
            //项目类型:
            item.setItemtype(value);
        } else if (key != null && "itemvalue".equals(key)) {
            //项目值:
            item.setItemvalue(value);
        } else if (key != null && "createtime".equals(key)) {
            //创建时间:
            item.setCreatetime(value);

            // Keys read after createtime for the same item are set on the object but not stored
            // unless createtime appears again.
            DBManager.getInstance(MyApplication.getInstance())
                    .insertOrUpdateItem(item);
        }
    }

    /**
     * Records sid as the last received message sequence number. Types "2" and "3" set it on the
     * stored group or room, and type "1" sets it on the user. It uses the user left by an earlier
     * parseXml call on this instance; if none exists yet, user is null and the call throws a
     * NullPointerException.
     */
    public void messageSidUpdate(String sid, String groupId, String type){
        // TextUtils.isEmpty already covers null, so a null or empty sid changes nothing.
        if (sid == null || TextUtils.isEmpty(sid))
            return ;

        // Type "2" and type "3" both update the group or room through queryGroup, and type "1"
        // updates the user. Any other type leaves the database untouched.
        if ("2".equals(type)
                || "3".equals(type)){
            // 查询群或者房间信息，更新最后接收到的消息号
            GroupOrRoom mGroup = DBManager.getInstance(MyApplication.getInstance())
                    .queryGroup(user.getUserid(),groupId);

            // A group id not found for this user is skipped without any update.
            if (mGroup != null){
                mGroup.setMe_lastrecvmsgsid(sid);
                DBManager.getInstance(MyApplication.getInstance())
                        .updateGroup(mGroup);
            }
        }

        // The in-memory user is changed before it is written, so later saves of this same object
        // keep the new sequence number.
        if ("1".equals(type)){
            user.setMe_lastrecvmsgsid(sid);
            DBManager.getInstance(MyApplication.getInstance())
                    .updateUser(user);
        }
    }

}

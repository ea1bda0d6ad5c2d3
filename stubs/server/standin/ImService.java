/*
 * Stand-in for the IM web service (https://<im host>/webservice/*.php, a server that cannot be
 * had here). Each endpoint computes its reply from the Store, in the reply dialect the app's
 * parsers read (im/trmsg/listlogic/Parse*.java): a root <T>, then one <CN> per field, the field
 * being the element's only attribute (the parsers read attribute #0 alone), errorcode="0" for
 * success. Times are Delphi TDateTime strings (Store.delphiTime).
 *
 * Endpoints: UserLogin, NeedLogin, UserActiveLogined, GetUserBasicData, GetChatMessageBySID,
 * GetGroupOfflineMessages, GetRoomOfflineMessages, GetWebVisitorMessages, GetWebVisitorData,
 * SendMessage, SendGroupMessage, SendRoomMessage, MessageToWebVisitor, SearchUsers, AddContact,
 * SearchGroups, SendJoinGroupRequest, SendJoinGroupResponse, GetGroupOrRoomManageData,
 * GetOffineSYSMSGS; for groups and rooms UserAdd*, UserAdd*Member, Get*Members, UserModify*,
 * Exit*, Remove*, Remove*Member, SetGroupManager, Change*Owner; the six Upload*.php and three
 * Send*FileComplete.php; the uploaded files are served by GET under FILE_CONTEXTS.
 * A later endpoint is one more case in handle() and one method below.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ImService implements HttpHandler {

    // Result codes (the app's eventbus/EventTag.java).
    static final String OK = "0";
    static final String INVALID_PARAMS = "3";
    static final String NOT_LOGGED_IN = "8";
    static final String NO_ACCOUNT = "9";
    static final String WRONG_PASSWORD = "10";
    static final String DATA_EXISTS = "4";
    static final String NO_DATA = "5";
    static final String OVER_LIMIT = "13";
    static final String NO_PERMISSION = "14";
    /** Key of message contents (entity/ContactMessage.getContent), see aesHex. */
    static final String CONTENT_KEY = "YOUR_AES_KEY_16B";

    /** Where the app downloads chat attachments from (StandInServers serves them here). */
    static final String[] FILE_CONTEXTS = {"/chatfiles/", "/groupchatfiles/", "/roomchatfiles/", "/offlinefiles/",
            "/groupsharefiles/", "/roomsharefiles/"};

    private final Store store;

    public ImService(Store store) {
        this.store = store;
    }

    /** A reply body and its content type. */
    record Reply(String contentType, String body) {
        static Reply xml(String body) {
            return new Reply("text/xml; charset=utf-8", body);
        }

        static Reply text(String body) {
            return new Reply("text/plain; charset=utf-8", body);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/webservice/")) {
                sendFile(ex, path);
                return;
            }
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = params(ex);
            Reply reply;
            synchronized (store) {
                switch (endpoint) {
                    case "UserLogin.php": reply = userLogin(p, ex); break;
                    case "NeedLogin.php": reply = needLogin(p); break;
                    case "UserActiveLogined.php": reply = userActiveLogined(p); break;
                    case "GetUserBasicData.php": reply = getUserBasicData(p); break;
                    case "GetChatMessageBySID.php": reply = getChatMessageBySid(p); break;
                    case "GetGroupOfflineMessages.php": reply = getGroupOrRoomMessages(p, "group"); break;
                    case "GetRoomOfflineMessages.php": reply = getGroupOrRoomMessages(p, "room"); break;
                    case "GetWebVisitorMessages.php": reply = getWebVisitorMessages(p); break;
                    case "GetWebVisitorData.php": reply = getWebVisitorData(p); break;
                    case "SendMessage.php": reply = sendMessage(p, "user", "sendtouserids"); break;
                    case "SendGroupMessage.php": reply = sendMessage(p, "group", "groupid"); break;
                    case "SendRoomMessage.php": reply = sendMessage(p, "room", "roomid"); break;
                    case "MessageToWebVisitor.php": reply = messageToWebVisitor(p); break;
                    case "SearchUsers.php": reply = searchUsers(p); break;
                    case "UserAddGroup.php": reply = addGroupOrRoom(p, "group"); break;
                    case "UserAddRoom.php": reply = addGroupOrRoom(p, "room"); break;
                    case "UserAddGroupMember.php": reply = addMember(p, "group"); break;
                    case "UserAddRoomMember.php": reply = addMember(p, "room"); break;
                    case "GetGroupMembers.php": reply = getMembers(p, "group"); break;
                    case "GetRoomMembers.php": reply = getMembers(p, "room"); break;
                    case "UserModifyGroup.php": reply = modifyGroupOrRoom(p, "group"); break;
                    case "UserModifyRoom.php": reply = modifyGroupOrRoom(p, "room"); break;
                    case "ExitGroup.php": reply = exitGroupOrRoom(p, "group"); break;
                    case "ExitRoom.php": reply = exitGroupOrRoom(p, "room"); break;
                    case "RemoveGroup.php": reply = removeGroupOrRoom(p, "group"); break;
                    case "RemoveRoom.php": reply = removeGroupOrRoom(p, "room"); break;
                    case "RemoveGroupMember.php": reply = removeMember(p, "group"); break;
                    case "RemoveRoomMember.php": reply = removeMember(p, "room"); break;
                    case "SetGroupManager.php": reply = setGroupManager(p); break;
                    case "ChangeGroupOwner.php": reply = changeOwner(p, "group"); break;
                    case "ChangeRoomOwner.php": reply = changeOwner(p, "room"); break;
                    case "AddContact.php": reply = addContact(p); break;
                    case "SearchGroups.php": reply = searchGroups(p); break;
                    case "SendJoinGroupRequest.php": reply = sendJoinGroupRequest(p); break;
                    case "SendJoinGroupResponse.php": reply = sendJoinGroupResponse(p); break;
                    case "GetGroupOrRoomManageData.php": reply = getGroupOrRoomManageData(p); break;
                    case "GetOffineSYSMSGS.php": reply = getOfflineSysMessages(p); break;
                    case "UploadUserPicture.php": reply = upload(p, store.account(p.get("sendtouserid")), "chatfiles/"); break;
                    case "UploadGroupPicture.php": reply = upload(p, store.groupOrRoom(p.get("sendtogroupid")),
                            "groupchatfiles/" + p.get("sendtogroupid") + "/"); break;
                    case "UploadRoomPicture.php": reply = upload(p, store.groupOrRoom(p.get("sendtoroomid")),
                            "roomchatfiles/" + p.get("sendtoroomid") + "/"); break;
                    case "UploadUserFile.php": reply = upload(p, store.account(p.get("userids")),
                            "offlinefiles/" + p.get("userids") + "/" + p.get("uusid") + "/"); break;
                    case "UploadGroupFile.php": reply = upload(p, store.groupOrRoom(p.get("sendtogroupid")),
                            "groupsharefiles/" + p.get("sendtogroupid") + "/" + p.get("uusid") + "/"); break;
                    case "UploadRoomFile.php": reply = upload(p, store.groupOrRoom(p.get("sendtoroomid")),
                            "roomsharefiles/" + p.get("sendtoroomid") + "/" + p.get("uusid") + "/"); break;
                    case "SendOfflineFileComplete.php": reply = fileComplete(p, "offlinefiles/" + p.get("userids")); break;
                    case "SendGroupShareFileComplete.php": reply = fileComplete(p, "groupsharefiles/" + p.get("groupid")); break;
                    case "SendRoomShareFileComplete.php": reply = fileComplete(p, "roomsharefiles/" + p.get("roomid")); break;
                    default: reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, Reply.text("no such endpoint: " + endpoint));
            } else {
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Reply.text(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ endpoints

    /**
     * UserLogin.php?userids=&PWD=&ClientType=&MobileID= → ParseLoginACKXml (LoginActivity).
     * The client replaces "$" by "S_" and "&" by "&amp;" before parsing, so this reply is built raw.
     */
    private Reply userLogin(Map<String, String> p, HttpExchange ex) {
        String userId = p.get("userids");
        Xml x = Xml.raw("Users.Login[ACK]");
        Store.Account a = store.account(userId);
        if (userId == null || p.get("PWD") == null) {
            return Reply.xml(x.field("errorcode", INVALID_PARAMS).end());
        }
        if (a == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        if (!store.checkPassword(userId, p.get("PWD"))) {
            return Reply.xml(x.field("errorcode", WRONG_PASSWORD).end());
        }
        store.openSession(userId, p.get("MobileID"), p.get("ClientType"),
                ex.getRemoteAddress().getAddress().getHostAddress());

        x.field("errorcode", OK);
        // Section Users.Login[ACK] (the root element opened it): User fields.
        x.field("userdata_userid", a.userId)
                .field("userdata_username", a.userId)
                .field("userdata_usertype", a.usertype)
                .field("userdata_nickname", a.nickname)
                .field("userdata_signature", a.signature)
                .field("userdata_actualname", a.actualname)
                .field("userdata_sex", imSex(a.sex))
                .field("userdata_telephone", a.telephone)
                .field("userdata_mobile", a.userId)
                .field("userdata_email", a.email)
                .field("userdata_departid", a.departid)
                .field("userdata_departname", departName(a.departid))
                .field("userdata_jobtitle", a.jobtitle)
                .field("userdata_facefile", a.facefile)
                .field("userdata_photofile", a.photofile)
                .field("userdata_clienttype", a.clientType)
                .field("userdata_loginstatus", a.loginStatus)
                .field("userdata_logintimes", String.valueOf(a.loginTimes))
                .field("userdata_lastlogintime", Store.delphiTime(a.lastLoginMillis))
                .field("userdata_clientipaddr", a.clientIp)
                .field("userdata_lastclientipaddr", a.lastClientIp)
                .field("userdata_modifytime", Store.delphiTime(a.modifiedMillis))
                .field("userdata_createtime", Store.delphiTime(a.createdMillis));

        // Contact groups: S_1 starts a record, S_6 stores it.
        x.section("contactgroups");
        for (Store.ContactGroup g : a.contactGroups.values()) {
            x.field("S_1", g.id).field("S_2", g.name).field("S_3", g.hideWhenOnline)
                    .field("S_4", g.onlineWhenHide).field("S_5", g.remindMeWhenLogin).field("S_6", g.noMessage);
        }

        // Contacts: S_1 starts a record, S_20 stores it. The contact list shows only loginstatus "1"/"0".
        x.section("contacts");
        for (Store.Contact c : a.contacts.values()) {
            Store.Account f = store.account(c.contactId);
            x.field("S_1", c.contactId).field("S_2", c.contactGroupId).field("S_3", c.remarkname)
                    .field("S_4", c.hideWhenOnline).field("S_5", c.onlineWhenHide)
                    .field("S_6", c.remindMeWhenLogin).field("S_7", c.noMessage)
                    .field("S_8", f.userId).field("S_9", f.usertype).field("S_10", f.nickname)
                    .field("S_10.1", f.signature).field("S_11", f.actualname).field("S_12", imSex(f.sex))
                    .field("S_12.1", f.telephone).field("S_12.5", f.userId)
                    .field("S_13", f.departid).field("S_14", departName(f.departid))
                    .field("S_15", f.facefile).field("S_16", f.photofile)
                    .field("S_17", "1".equals(f.loginStatus) ? "1" : "0")
                    .field("S_20", Store.delphiTime(Math.max(c.modifiedMillis, f.modifiedMillis)));
        }

        // Groups, then rooms: S_1 starts a record, S_19 stores it.
        for (String type : new String[] {"group", "room"}) {
            x.section(type + "s");
            for (Store.GroupOrRoom g : store.groupsOrRoomsOf(userId, type)) {
                Store.Member me = g.members.get(userId);
                Store.Account owner = store.account(g.ownerId);
                x.field("S_1", g.id).field("S_2", g.name).field("S_3", g.introduction).field("S_4", g.notice)
                        .field("S_5", g.joinsetting).field("S_6", g.creatorId).field("S_7", g.ownerId)
                        .field("S_8", owner == null ? "" : owner.usertype)
                        .field("S_9", Store.delphiTime(g.createdMillis))
                        .field("S_10", me.manager ? "1" : "0")
                        .field("S_11", String.valueOf(me.lastSid))
                        .field("S_19", Store.delphiTime(me.joinedMillis));
            }
        }
        return Reply.xml(x.end());
    }

    /**
     * NeedLogin.php?userids=&MobileID= → plain text, no newline (ContactFragment): "1" = the
     * session of this device is valid (the app fetches offline messages), "0" = log in again.
     */
    private Reply needLogin(Map<String, String> p) {
        return Reply.text(store.hasSession(p.get("userids"), p.get("MobileID")) ? "1" : "0");
    }

    /**
     * UserActiveLogined.php?userids= → ParseSendACKXml (ContactFragment): the phone reports that it
     * has just logged in. Needs an open IM session.
     */
    private Reply userActiveLogined(Map<String, String> p) {
        Store.Account a = store.account(p.get("userids"));
        String code = a == null ? NO_ACCOUNT : "1".equals(a.loginStatus) ? OK : NOT_LOGGED_IN;
        return Reply.xml(Xml.escaped("Users.ActiveLogined[ACK]").field("errorcode", code).end());
    }

    /**
     * GetUserBasicData.php?userids= → the organisation: departments and their members (every
     * account). The app pre-processes it like the login reply, converts it with
     * org.json.XML.toJSONObject and reads it with ParseOrgainACKJson:
     * T.CN[0].CN[] = departments, T.CN[1].CN[] = members, each {R:[{key:value}, ...]} whose
     * position in R fixes the key. org.json turns a single child into an object, not an array,
     * so both lists need at least two entries (see pad()). errorcode sits on <T> so that it does
     * not become an element of T.CN.
     */
    private Reply getUserBasicData(Map<String, String> p) {
        if (store.account(p.get("userids")) == null) {
            // T becomes {"errorcode":9}; the app's getJSONArray("CN") throws JSONException, which it catches.
            return Reply.xml("<T errorcode=\"" + NO_ACCOUNT + "\"/>");
        }
        List<Store.Account> accounts = store.accounts();
        StringBuilder depts = new StringBuilder();
        for (Store.Department d : pad(store.departments())) {
            int count = 0;
            int online = 0;
            for (Store.Account a : accounts) {
                if (d.id.equals(a.departid)) {
                    count++;
                    online += "1".equals(a.loginStatus) ? 1 : 0;
                }
            }
            depts.append("<CN>")
                    .append(r("S_1", d.id)).append(r("S_2", d.name)).append(r("S_3", d.parentId))
                    .append(r("onlinecount", String.valueOf(online)))
                    .append(r("childusercount", String.valueOf(count)))
                    .append("</CN>");
        }
        StringBuilder members = new StringBuilder();
        for (Store.Account a : pad(accounts)) {
            members.append("<CN>")
                    .append(r("S_1", a.userId)).append(r("S_2", a.userId)).append(r("S_3", a.usertype))
                    .append(r("S_4", a.nickname)).append(r("S_4.1", a.signature)).append(r("S_5", a.actualname))
                    .append(r("S_6", imSex(a.sex)))
                    .append(r("S_6.1", a.telephone)).append(r("S_6.2", "")).append(r("S_6.3", ""))
                    .append(r("S_6.4", "")).append(r("S_6.5", a.userId)).append(r("S_6.6", ""))
                    .append(r("S_6.7", "")).append(r("S_6.8", ""))
                    .append(r("S_7", a.departid)).append(r("S_8", departName(a.departid)))
                    .append(r("S_9", a.facefile)).append(r("S_10", a.photofile))
                    .append(r("S_11", "1".equals(a.loginStatus) ? "1" : "0"))
                    .append(r("S_11.1", a.clientType)).append(r("S_12", a.jobtitle))
                    .append(r("S_14", Store.delphiTime(a.modifiedMillis)))
                    .append("</CN>");
        }
        return Reply.xml("<T errorcode=\"" + OK + "\"><CN>" + depts + "</CN><CN>" + members + "</CN></T>");
    }

    /**
     * GetChatMessageBySID.php?userids=&msgsid= → ParseMessageXml (ContactFragment, PushReceiver):
     * the user's one-to-one messages, received and sent, after the client's cursor msgsid (absent
     * = 0) or not handed to this user yet (Store.fetchMessages).
     */
    private Reply getChatMessageBySid(Map<String, String> p) {
        String userId = p.get("userids");
        if (store.account(userId) == null) {
            return messageList(NO_ACCOUNT, List.of());
        }
        return messageList(OK, store.fetchMessages(userId, "user", userId, sid(p.get("msgsid"))));
    }

    /**
     * GetGroupOfflineMessages.php?userids=&groupid=&lastreadSid= and
     * GetRoomOfflineMessages.php?userids=&roomid=&lastreadSid= → ParseMessageXml: the messages of
     * a group/room the user is a member of, after lastreadSid (absent when the client has none = 0).
     */
    private Reply getGroupOrRoomMessages(Map<String, String> p, String type) {
        String userId = p.get("userids");
        Store.GroupOrRoom g = store.groupOrRoom(p.get(type + "id"));
        String code = memberCode(userId, g, type);
        if (!OK.equals(code)) {
            return messageList(code, List.of());
        }
        return messageList(OK, store.fetchMessages(userId, type, g.id, sid(p.get("lastreadSid"))));
    }

    /**
     * GetWebVisitorMessages.php?userids=&visitorid=&lastreadSid= → ParseMessageXml: the lines the
     * user's web visitor wrote after lastreadSid (the app keeps its own replies locally).
     */
    private Reply getWebVisitorMessages(Map<String, String> p) {
        String userId = p.get("userids");
        Store.Account a = store.account(userId);
        String visitorId = p.get("visitorid");
        if (a == null || a.visitor == null || !a.visitor.id.equals(visitorId)) {
            return messageList(a == null ? NO_ACCOUNT : NO_DATA, List.of());
        }
        return messageList(OK, store.fetchMessages(userId, "visitor", visitorId, sid(p.get("lastreadSid"))));
    }

    /**
     * GetWebVisitorData.php?userids=&visitorid= → ParseVisitorDataXml (PushReceiver, push type 8):
     * the user's web visitor, visitorid first (it starts the record); sid = the last of its lines
     * already handed to the user, the cursor the app then fetches GetWebVisitorMessages after.
     */
    private Reply getWebVisitorData(Map<String, String> p) {
        Store.Account a = store.account(p.get("userids"));
        Xml x = Xml.escaped("Chat.GetWebVisitorData[ACK]");
        if (a == null || a.visitor == null || !a.visitor.id.equals(p.get("visitorid"))) {
            return Reply.xml(x.field("errorcode", a == null ? NO_ACCOUNT : NO_DATA).end());
        }
        Store.Visitor v = a.visitor;
        return Reply.xml(x.field("visitorid", v.id).field("errorcode", OK).field("visitorcode", v.code)
                .field("clientos", v.clientOs).field("webbrowser", v.webBrowser)
                .field("createtime", Store.delphiTime(v.createdMillis)).field("sid", String.valueOf(v.lastSid)).end());
    }

    /**
     * SendMessage.php?sendtouserids=, SendGroupMessage.php?groupid=, SendRoomMessage.php?roomid=,
     * each with userids (sender), msgid, content (clear text) → ParseMsgACKXml (ChatPresenter):
     * errorcode, then LastSID = the sid the stored message got (the sender's client stores it as
     * the message's sid and as its cursor, so the sender counts as having it).
     */
    private Reply sendMessage(Map<String, String> p, String kind, String targetKey) {
        String userId = p.get("userids");
        String targetId = p.get(targetKey);
        Xml x = Xml.escaped("Chat.SendMessage[ACK]");
        String code;
        if (userId == null || targetId == null || p.get("msgid") == null || p.get("content") == null) {
            code = INVALID_PARAMS;
        } else if ("user".equals(kind)) {
            code = store.account(userId) == null ? NO_ACCOUNT : store.account(targetId) == null ? NO_DATA : OK;
        } else {
            code = memberCode(userId, store.groupOrRoom(targetId), kind);
        }
        if (!OK.equals(code)) {
            return Reply.xml(x.field("errorcode", code).end());
        }
        Store.Message m = store.addMessage(kind, p.get("msgid"), userId, targetId, p.get("content"));
        m.deliveredTo.add(userId);
        return Reply.xml(x.field("errorcode", OK).field("LastSID", String.valueOf(m.sid)).end());
    }

    /**
     * MessageToWebVisitor.php?userids=&visitorid=&content=&createtime= → ParseMsgACKXml: the user
     * answers its web visitor; stored under the next sid (LastSID), times by the server's clock.
     */
    private Reply messageToWebVisitor(Map<String, String> p) {
        String userId = p.get("userids");
        Store.Account a = store.account(userId);
        String visitorId = p.get("visitorid");
        Xml x = Xml.escaped("Chat.SendMessage[ACK]");
        if (a == null || p.get("content") == null) {
            return Reply.xml(x.field("errorcode", a == null ? NO_ACCOUNT : INVALID_PARAMS).end());
        }
        if (a.visitor == null || !a.visitor.id.equals(visitorId)) {
            return Reply.xml(x.field("errorcode", NO_DATA).end());
        }
        Store.Message m = store.addMessage("visitor", null, userId, visitorId, p.get("content"));
        m.deliveredTo.add(userId);
        return Reply.xml(x.field("errorcode", OK).field("LastSID", String.valueOf(m.sid)).end());
    }

    /**
     * SearchUsers.php?userids=&searchuserid=&actualname= → ParseQueryFriendACKXml: searchuserid
     * "-1" finds the accounts whose real name holds actualname, any other value the account with
     * that id (ChatAdapter and ContactMessage look up a sender that way). Nothing found: no
     * "users" node, the app's "not found". A "Name" marker starts each user, loginstatus ends it.
     */
    private Reply searchUsers(Map<String, String> p) {
        Xml x = Xml.escaped("Search.SearchUsers[ACK]");
        if (store.account(p.get("userids")) == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        String searchId = p.get("searchuserid");
        String name = p.get("actualname");
        List<Store.Account> found = new ArrayList<>();
        for (Store.Account a : store.accounts()) {
            if (searchId != null && !"-1".equals(searchId) ? a.userId.equals(searchId)
                    : name != null && !name.isEmpty() && a.actualname.contains(name)) {
                found.add(a);
            }
        }
        x.field("errorcode", OK);
        if (!found.isEmpty()) {
            x.section("users");
        }
        for (Store.Account a : found) {
            x.section("user").field("userid", a.userId).field("username", a.userId).field("usertype", a.usertype)
                    .field("nickname", a.nickname).field("signature", a.signature).field("actualname", a.actualname)
                    .field("sex", imSex(a.sex)).field("telephone", a.telephone).field("mobile", a.userId)
                    .field("email", a.email).field("departid", a.departid).field("departname", departName(a.departid))
                    .field("jobtitle", a.jobtitle).field("facefile", a.facefile).field("photofile", a.photofile)
                    .field("loginstatus", "1".equals(a.loginStatus) ? "1" : "0");
        }
        return Reply.xml(x.end());
    }

    /**
     * AddContact.php?userids=&contactid= → ParseAddFriendACKXml, whose marker (the root) creates the
     * contact: the user goes into the caller's default contact group, so it is also in the next
     * login's contact list. An existing contact is answered as it is.
     */
    private Reply addContact(Map<String, String> p) {
        Xml x = Xml.escaped("Contacts.AddContact[ACK]");
        String userId = p.get("userids");
        String contactId = p.get("contactid");
        String code = store.account(userId) == null ? NO_ACCOUNT
                : store.account(contactId) == null ? NO_DATA
                : userId.equals(contactId) ? INVALID_PARAMS : OK;
        if (!OK.equals(code)) {
            return Reply.xml(x.field("errorcode", code).end());
        }
        Store.Contact c = store.addContact(userId, contactId, null);
        Store.Account f = store.account(contactId);
        return Reply.xml(x.field("errorcode", OK).field("contactid", c.contactId).field("contactgroupid", c.contactGroupId)
                .field("remarkname", c.remarkname).field("hidewhenonline", c.hideWhenOnline)
                .field("onlinewhenhide", c.onlineWhenHide).field("remindmewhenlogin", c.remindMeWhenLogin)
                .field("nomessage", c.noMessage).field("username", f.userId).field("usertype", f.usertype)
                .field("actualname", f.actualname).field("facefile", f.facefile).field("photofile", f.photofile)
                .field("loginstatus", "1".equals(f.loginStatus) ? "1" : "0")
                .field("modifytime", Store.delphiTime(Math.max(c.modifiedMillis, f.modifiedMillis))).end());
    }

    // ------------------------------------------------------------------ chat attachments

    /**
     * Upload{User,Group,Room}{Picture,File}.php, POST pstr (Base64 of the file), fileName[, uusid]
     * for an owner (the receiver, the sender of a file, the group or room): stores the bytes under
     * dir, where the app downloads them, and answers the plain number 1; "0" (the app's "failed")
     * for an unknown owner, no name or no Base64.
     */
    private Reply upload(Map<String, String> p, Object owner, String dir) {
        String name = p.get("fileName");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(p.get("pstr"));
        } catch (IllegalArgumentException | NullPointerException e) {
            bytes = null;
        }
        if (owner == null || name == null || name.isEmpty() || bytes == null) {
            return Reply.text("0");
        }
        store.putFile(dir + name, bytes);
        return Reply.text("1");
    }

    /**
     * Send{OfflineFile,GroupShareFile,RoomShareFile}Complete.php?userids=&(sendtouserids|groupid|
     * roomid)=&uusid=&fileName=&filesize= → ParseSendACKXml: "0" when the file was uploaded to
     * dir/uusid/fileName, else NO_DATA.
     */
    private Reply fileComplete(Map<String, String> p, String dir) {
        String code = store.account(p.get("userids")) == null ? NO_ACCOUNT
                : store.file(dir + "/" + p.get("uusid") + "/" + p.get("fileName")) == null ? NO_DATA : OK;
        return Reply.xml(Xml.escaped("Chat.SendFileComplete[ACK]").field("errorcode", code).end());
    }

    /**
     * GET of an uploaded attachment, e.g. /chatfiles/a-{UUID}.jpg (FILE_CONTEXTS), whole or the
     * part a "Range: bytes=from-[to]" header asks for (206, with its Content-Range); 404 when none.
     */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = store.file(path.substring(1));
        if (bytes == null) {
            send(ex, 404, Reply.text("no such file: " + path));
            return;
        }
        int from = 0;
        int to = bytes.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
        boolean partial = m.matches() && Long.parseLong(m.group(1)) < bytes.length;
        if (partial) {
            from = Integer.parseInt(m.group(1));
            to = m.group(2).isEmpty() ? to : (int) Math.min(to, Long.parseLong(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(partial ? 206 : 200, to < from ? -1 : to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, to - from + 1);
        }
    }

    // ------------------------------------------------------------------ finding and joining groups, notices

    /**
     * SearchGroups.php?userids=&searchtype=&groupid=&groupname=&pagesize=&pageindex= →
     * ParseQueryGroupsACKXml: the groups (not rooms) whose id is groupid (searchtype "1") or whose
     * name holds groupname ("2"), page pageindex (from 1) of pagesize, and maxpageindex = the number
     * of pages. No match at all: no "groups" marker, which the app reports as "no group" (16).
     */
    private Reply searchGroups(Map<String, String> p) {
        Xml x = Xml.escaped("HTTP.SearchGroups[ACK]");
        String type = p.get("searchtype");
        int size = positive(p.get("pagesize"));
        int index = positive(p.get("pageindex"));
        if (store.account(p.get("userids")) == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        if (!"1".equals(type) && !"2".equals(type) || size == 0 || index == 0) {
            return Reply.xml(x.field("errorcode", INVALID_PARAMS).end());
        }
        List<Store.GroupOrRoom> found = new ArrayList<>();
        for (Store.GroupOrRoom g : store.groupsOrRooms("group")) {
            if ("1".equals(type) ? g.id.equals(p.get("groupid")) : g.name.contains(p.getOrDefault("groupname", ""))) {
                found.add(g);
            }
        }
        x.field("errorcode", OK);
        if (found.isEmpty()) {
            return Reply.xml(x.end());
        }
        x.field("maxpageindex", String.valueOf((found.size() + size - 1) / size)).section("groups");
        int from = (int) Math.min((long) (index - 1) * size, found.size());
        for (Store.GroupOrRoom g : found.subList(from, Math.min(from + size, found.size()))) {
            x.section("item").field("groupid", g.id).field("groupname", g.name).field("introduction", g.introduction)
                    .field("notice", g.notice).field("joinsetting", g.joinsetting).field("creatorid", g.creatorId)
                    .field("ownerid", g.ownerId).field("ownerusertype", store.account(g.ownerId).usertype)
                    .field("createtime", Store.delphiTime(g.createdMillis))
                    .field("membercount", String.valueOf(g.members.size()))
                    .field("managercount", String.valueOf(managers(g).size()));
        }
        return Reply.xml(x.end());
    }

    /**
     * SendJoinGroupRequest.php?userids=&groupid=&content= → ParseMsgACKXml ([0]). By the group's
     * joinsetting: "0" the user joins at once (the app then stores the group and opens its chat);
     * "1" the request waits for the owner and the managers, who each get
     * Server:ReceivedJoinGroupRequest with the message; "2" invitation only (14). "4" when the user
     * is a member already or a request of his is waiting.
     */
    private Reply sendJoinGroupRequest(Map<String, String> p) {
        Store.GroupOrRoom g = groupOrRoom(p, "group", "groupid");
        String userId = p.get("userids");
        String code = store.account(userId) == null ? NO_ACCOUNT
                : g == null ? NO_DATA
                : g.members.containsKey(userId) || waitingRequest(g, userId) != null ? DATA_EXISTS
                : "0".equals(g.joinsetting) || "1".equals(g.joinsetting) ? OK : NO_PERMISSION;
        if (OK.equals(code) && "0".equals(g.joinsetting)) {
            store.addMember(g.id, userId);
        } else if (OK.equals(code)) {
            String content = p.getOrDefault("content", "");
            g.joinRequests.add(new Store.JoinRequest(userId, content, System.currentTimeMillis()));
            notice(managers(g), "Server:ReceivedJoinGroupRequest", g, userId, content);
        }
        return Reply.xml(Xml.escaped("Groups.SendJoinGroupRequest[ACK]").field("errorcode", code).end());
    }

    /**
     * SendJoinGroupResponse.php?userids=&groupid=&content=&Requestuserid=&agree=1|0 →
     * ParseMsgACKXml ([0]). The owner or a manager answers the waiting request of Requestuserid:
     * agreed, the user becomes a member; either way he gets Server:ReceivedJoinGroupResponse with the
     * outcome, and with the reason (content) of a refusal. "4" when the request was answered
     * already (by another manager) or the user is a member by now, "5" when there is no request.
     */
    private Reply sendJoinGroupResponse(Map<String, String> p) {
        Store.GroupOrRoom g = groupOrRoom(p, "group", "groupid");
        String applicant = p.get("Requestuserid");
        String agree = p.get("agree");
        Store.JoinRequest r = g == null ? null : waitingRequest(g, applicant);
        String code = g == null ? NO_DATA
                : !isManager(g, p.get("userids")) ? NO_PERMISSION
                : !"1".equals(agree) && !"0".equals(agree) ? INVALID_PARAMS
                : g.members.containsKey(applicant) ? DATA_EXISTS
                : r != null ? OK
                : g.joinRequests.stream().anyMatch(q -> q.userId.equals(applicant)) ? DATA_EXISTS : NO_DATA;
        if (OK.equals(code)) {
            String reason = p.getOrDefault("content", "").trim();
            r.handled = "1".equals(agree) ? "1" : "2";
            if ("1".equals(agree)) {
                store.addMember(g.id, applicant);
            }
            notice(List.of(applicant), "Server:ReceivedJoinGroupResponse", g, applicant, "1".equals(agree) ? "已同意你的加群申请"
                    : reason.isEmpty() ? "已拒绝你的加群申请" : "已拒绝你的加群申请：" + reason);
        }
        return Reply.xml(Xml.escaped("Groups.SendJoinGroupResponse[ACK]").field("errorcode", code).end());
    }

    /**
     * GetGroupOrRoomManageData.php?userids= → ParseGroupOrRoomManageDataXml: the user's waiting
     * management records, each commandname (starts it), grouporroomid, grouporroomname, memberid,
     * membername, content (handles it); returned once, then dropped (the app inserts each one).
     */
    private Reply getGroupOrRoomManageData(Map<String, String> p) {
        Xml x = Xml.escaped("Groups.GetGroupOrRoomManageData[ACK]");
        Store.Account a = store.account(p.get("userids"));
        if (a == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        x.field("errorcode", OK);
        for (Store.ManageRecord r : a.pendingManage) {
            x.field("commandname", r.commandname).field("grouporroomid", r.groupOrRoomId)
                    .field("grouporroomname", r.groupOrRoomName).field("memberid", r.memberId)
                    .field("membername", r.memberName).field("content", r.content);
        }
        a.pendingManage.clear();
        return Reply.xml(x.end());
    }

    /**
     * GetOffineSYSMSGS.php?userids= (sic) → ParseSYSMessagesXml: the user's waiting system notices,
     * each userid (starts it), sysmsgid, title, category, content, link, sendtime (stores it);
     * returned once, then dropped.
     */
    private Reply getOfflineSysMessages(Map<String, String> p) {
        Xml x = Xml.escaped("Chat.GetOfflineSYSMessages[ACK]");
        Store.Account a = store.account(p.get("userids"));
        if (a == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        x.field("errorcode", OK);
        for (Store.SystemNotice n : a.pendingNotices) {
            x.field("userid", a.userId).field("sysmsgid", String.valueOf(n.id)).field("title", n.title)
                    .field("category", n.category).field("content", n.content).field("link", n.link)
                    .field("sendtime", Store.delphiTime(n.sentMillis));
        }
        a.pendingNotices.clear();
        return Reply.xml(x.end());
    }

    /** The user's request to this group that waits for an answer, or null. */
    private static Store.JoinRequest waitingRequest(Store.GroupOrRoom g, String userId) {
        for (Store.JoinRequest r : g.joinRequests) {
            if (r.userId.equals(userId) && "0".equals(r.handled)) {
                return r;
            }
        }
        return null;
    }

    /** The owner and the managers. */
    private static List<String> managers(Store.GroupOrRoom g) {
        List<String> out = new ArrayList<>();
        for (Store.Member m : g.members.values()) {
            if (m.manager) {
                out.add(m.userId);
            }
        }
        return out;
    }

    /** A positive integer parameter, or 0 when absent or not one. */
    private static int positive(String value) {
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ groups and rooms

    /** Most managers a group has, its owner included (GroupMemberActivity: 4, "最多只能设置三个管理员"). */
    static final int MAX_MANAGERS = 4;

    /**
     * UserAddGroup.php?userids=&groupname=&introduction=&joinsetting= → ParseCreateGroupACKXml;
     * UserAddRoom.php (roomname) → ParseCreateRoomACKXml, whose marker is "rooms.AddRoom[ACK]".
     * The creator becomes owner and manager; joinsetting is "0" free, "1" approval, "2" invitation.
     */
    private Reply addGroupOrRoom(Map<String, String> p, String type) {
        boolean group = "group".equals(type);
        Xml x = Xml.escaped(group ? "Groups.AddGroup[ACK]" : "rooms.AddRoom[ACK]");
        String userId = p.get("userids");
        String name = p.get(group ? "groupname" : "roomname");
        if (store.account(userId) == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        if (name == null || name.trim().isEmpty() || !isJoinSetting(p.get("joinsetting"))) {
            return Reply.xml(x.field("errorcode", INVALID_PARAMS).end());
        }
        Store.GroupOrRoom g = store.createGroupOrRoom(type, userId, name, p.get("introduction"), p.get("joinsetting"));
        Store.Member me = g.members.get(userId);
        x.field("errorcode", OK).field(group ? "groupid" : "roomid", g.id).field(group ? "groupname" : "roomname", g.name)
                .field("introduction", g.introduction).field("notice", g.notice).field("joinsetting", g.joinsetting)
                .field("creatorid", g.creatorId).field("ownerid", g.ownerId)
                .field("ownerusertype", store.account(g.ownerId).usertype)
                .field("createtime", Store.delphiTime(g.createdMillis))
                .field("me_jointime", Store.delphiTime(me.joinedMillis))
                .field("me_ismanager", "1").field("me_lastrecvmsgsid", String.valueOf(me.lastSid));
        return Reply.xml(x.end());
    }

    /**
     * UserAddGroupMember.php?userids=&groupid=&adduserid= / UserAddRoomMember.php (roomid) →
     * ParseMsgACKXml: the owner or a manager invites one user; the invited user gets
     * Server:AddGroupMember / Server:AddRoomMember. "4" when already a member.
     */
    private Reply addMember(Map<String, String> p, String type) {
        Xml x = Xml.escaped("group".equals(type) ? "Groups.AddGroupMember[ACK]" : "Rooms.AddRoomMember[ACK]");
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "id");
        String userId = p.get("userids");
        String added = p.get("adduserid");
        String code = g == null ? NO_DATA
                : !isManager(g, userId) ? NO_PERMISSION
                : store.account(added) == null ? NO_ACCOUNT
                : g.members.containsKey(added) ? DATA_EXISTS : OK;
        if (OK.equals(code)) {
            store.addMember(g.id, added);
            notice(List.of(added), "group".equals(type) ? "Server:AddGroupMember" : "Server:AddRoomMember", g, added,
                    "group".equals(type) ? "你已加入该群" : "你已加入该讨论组");
        }
        return Reply.xml(x.field("errorcode", code).end());
    }

    /**
     * GetGroupMembers.php?userids=&groupids= / GetRoomMembers.php (roomids) → ParseGroupMemberXml:
     * per member memberid (starts it), ismanager, actualname, facefile (stores it), in join order.
     * Members only.
     */
    private Reply getMembers(Map<String, String> p, String type) {
        Xml x = Xml.escaped("group".equals(type) ? "Groups.GetGroupMembers[ACK]" : "Rooms.GetRoomMembers[ACK]");
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "ids");
        if (g == null || !g.members.containsKey(p.get("userids"))) {
            return Reply.xml(x.field("errorcode", g == null ? NO_DATA : NO_PERMISSION).end());
        }
        x.field("errorcode", OK);
        for (Store.Member m : g.members.values()) {
            Store.Account a = store.account(m.userId);
            x.field("memberid", m.userId).field("ismanager", m.manager ? "1" : "0")
                    .field("actualname", a.actualname).field("facefile", a.facefile);
        }
        return Reply.xml(x.end());
    }

    /**
     * UserModifyGroup.php?userids=&groupid=&groupname=&introduction=&joinsetting=&notice= /
     * UserModifyRoom.php (roomid, roomname) → ParseModifyGroupACKXml, which stores the echoed id and
     * four values. The owner or a manager; the notice is published this way. The other members get
     * Server:ModifyGroup / Server:ModifyRoom.
     */
    private Reply modifyGroupOrRoom(Map<String, String> p, String type) {
        boolean group = "group".equals(type);
        Xml x = Xml.escaped(group ? "Groups.ModifyGroup[ACK]" : "Rooms.ModifyRoom[ACK]");
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "id");
        String userId = p.get("userids");
        String name = p.get(type + "name");
        String code = g == null ? NO_DATA
                : !isManager(g, userId) ? NO_PERMISSION
                : name == null || name.trim().isEmpty() || !isJoinSetting(p.get("joinsetting")) ? INVALID_PARAMS : OK;
        if (!OK.equals(code)) {
            return Reply.xml(x.field("errorcode", code).end());
        }
        g.name = name;
        g.introduction = p.getOrDefault("introduction", g.introduction);
        g.joinsetting = p.get("joinsetting");
        g.notice = p.getOrDefault("notice", g.notice);
        notice(others(g, userId), group ? "Server:ModifyGroup" : "Server:ModifyRoom", g, userId, "资料已修改");
        return Reply.xml(x.field("errorcode", OK).field(type + "id", g.id).field(type + "name", g.name)
                .field("introduction", g.introduction).field("notice", g.notice).field("joinsetting", g.joinsetting).end());
    }

    /**
     * ExitGroup.php?userids=&groupid= / ExitRoom.php (roomid) → ParseExitGroupACKXml (errorcode, id
     * echoed: the app deletes the local row of that id). A member leaves; the owner cannot (it
     * disbands or hands the group over first).
     */
    private Reply exitGroupOrRoom(Map<String, String> p, String type) {
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "id");
        String userId = p.get("userids");
        String code = g == null || !g.members.containsKey(userId) ? NO_DATA
                : g.ownerId.equals(userId) ? NO_PERMISSION : OK;
        if (OK.equals(code)) {
            store.removeMember(g.id, userId);
        }
        return Reply.xml(Xml.escaped("group".equals(type) ? "Groups.ExitGroup[ACK]" : "Rooms.ExitRoom[ACK]")
                .field("errorcode", code).field(type + "id", p.get(type + "id")).end());
    }

    /**
     * RemoveGroup.php?userids=&groupid= / RemoveRoom.php (roomid) → ParseExitGroupACKXml: the owner
     * disbands it; the other members get Server:RemoveGroup / Server:RemoveRoom.
     */
    private Reply removeGroupOrRoom(Map<String, String> p, String type) {
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "id");
        String userId = p.get("userids");
        String code = g == null ? NO_DATA : !g.ownerId.equals(userId) ? NO_PERMISSION : OK;
        if (OK.equals(code)) {
            store.removeGroupOrRoom(g.id);
            notice(others(g, userId), "group".equals(type) ? "Server:RemoveGroup" : "Server:RemoveRoom", g, userId,
                    "group".equals(type) ? "该群已解散" : "该讨论组已解散");
        }
        return Reply.xml(Xml.escaped("group".equals(type) ? "Groups.RemoveGroup[ACK]" : "Rooms.RemoveRoom[ACK]")
                .field("errorcode", code).field(type + "id", p.get(type + "id")).end());
    }

    /**
     * RemoveGroupMember.php?userids=&groupid=&memberid= / RemoveRoomMember.php (roomid) →
     * ParseRemoveMemberACKXml. The owner removes anyone but himself, a manager only plain members;
     * the removed user gets Server:RemoveGroupMember / Server:RemoveRoomMember.
     */
    private Reply removeMember(Map<String, String> p, String type) {
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "id");
        String userId = p.get("userids");
        String memberId = p.get("memberid");
        String code = g == null || !g.members.containsKey(memberId) ? NO_DATA
                : !isManager(g, userId) || memberId.equals(g.ownerId)
                        || (!g.ownerId.equals(userId) && isManager(g, memberId)) ? NO_PERMISSION : OK;
        if (OK.equals(code)) {
            store.removeMember(g.id, memberId);
            notice(List.of(memberId), "group".equals(type) ? "Server:RemoveGroupMember" : "Server:RemoveRoomMember", g,
                    memberId, "group".equals(type) ? "你已被移出该群" : "你已被移出该讨论组");
        }
        return Reply.xml(Xml.escaped("group".equals(type) ? "Groups.RemoveGroupMember[ACK]" : "Rooms.RemoveRoomMember[ACK]")
                .field("errorcode", code).field(type + "id", p.get(type + "id")).field("memberid", memberId).end());
    }

    /**
     * SetGroupManager.php?userids=&groupid=&memberid=&ismanager=1|0 → ParseSetGroupManagerACKXml.
     * The owner sets or unsets a member (not himself) as manager, at most MAX_MANAGERS; the member
     * gets Server:SetGroupManager.
     */
    private Reply setGroupManager(Map<String, String> p) {
        Store.GroupOrRoom g = groupOrRoom(p, "group", "groupid");
        String memberId = p.get("memberid");
        String flag = p.get("ismanager");
        String code;
        if (g == null || !g.members.containsKey(memberId)) {
            code = NO_DATA;
        } else if (!g.ownerId.equals(p.get("userids")) || g.ownerId.equals(memberId)) {
            code = NO_PERMISSION;
        } else if (!"1".equals(flag) && !"0".equals(flag)) {
            code = INVALID_PARAMS;
        } else if ("1".equals(flag) && !g.members.get(memberId).manager
                && g.members.values().stream().filter(m -> m.manager).count() >= MAX_MANAGERS) {
            code = OVER_LIMIT;
        } else {
            code = OK;
            g.members.get(memberId).manager = "1".equals(flag);
            notice(List.of(memberId), "Server:SetGroupManager", g, memberId,
                    "1".equals(flag) ? "你已成为管理员" : "你已不是管理员");
        }
        return Reply.xml(Xml.escaped("Groups.SetGroupManager[ACK]").field("errorcode", code)
                .field("groupid", p.get("groupid")).field("memberid", memberId).field("ismanager", flag).end());
    }

    /**
     * ChangeGroupOwner.php?userids=&groupid=&newownerid= → ParseChangeGroupOwnerACKXml (the app then
     * stores newowner_userid/newowner_usertype and drops its own manager flag): the owner hands the
     * group to a member, who becomes manager while the old owner becomes a plain member; the other
     * members get Server:ChangeGroupOwner with memberid = the new owner. ChangeRoomOwner.php
     * (roomid): the same for a room, whose reply the app does not read.
     */
    private Reply changeOwner(Map<String, String> p, String type) {
        Store.GroupOrRoom g = groupOrRoom(p, type, type + "id");
        String userId = p.get("userids");
        String newOwner = p.get("newownerid");
        Xml x = Xml.escaped("group".equals(type) ? "Groups.ChangeGroupOwner[ACK]" : "Rooms.ChangeRoomOwner[ACK]");
        String code = g == null || !g.members.containsKey(newOwner) ? NO_DATA
                : !g.ownerId.equals(userId) ? NO_PERMISSION
                : newOwner.equals(userId) ? INVALID_PARAMS : OK;
        if (!OK.equals(code)) {
            return Reply.xml(x.field("errorcode", code).end());
        }
        g.ownerId = newOwner;
        g.members.get(newOwner).manager = true;
        g.members.get(userId).manager = false;
        if ("group".equals(type)) {
            notice(others(g, userId), "Server:ChangeGroupOwner", g, newOwner, "你已成为该群群主");
        }
        return Reply.xml(x.field("errorcode", OK).field(type + "id", g.id)
                .field("oldowner_userid", userId).field("oldowner_usertype", store.account(userId).usertype)
                .field("newowner_userid", newOwner).field("newowner_usertype", store.account(newOwner).usertype).end());
    }

    /** The group or room of this type whose id is the parameter key, or null. */
    private Store.GroupOrRoom groupOrRoom(Map<String, String> p, String type, String key) {
        Store.GroupOrRoom g = store.groupOrRoom(p.get(key));
        return g != null && g.type.equals(type) ? g : null;
    }

    /** Owner or manager (the owner is always a manager). */
    private static boolean isManager(Store.GroupOrRoom g, String userId) {
        Store.Member m = userId == null ? null : g.members.get(userId);
        return m != null && m.manager;
    }

    private static boolean isJoinSetting(String s) {
        return "0".equals(s) || "1".equals(s) || "2".equals(s);
    }

    /** The members other than this user. */
    private static List<String> others(Store.GroupOrRoom g, String userId) {
        List<String> out = new ArrayList<>(g.members.keySet());
        out.remove(userId);
        return out;
    }

    /** Queues one management record per user, about memberId (ParseGroupOrRoomManageDataXml's fields). */
    private void notice(List<String> to, String command, Store.GroupOrRoom g, String memberId, String content) {
        Store.Account m = store.account(memberId);
        for (String userId : to) {
            store.queueManageRecord(userId, new Store.ManageRecord(command, g.id, g.name, memberId,
                    m == null ? "" : m.actualname, content));
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * A message list (ParseMessageXml): per message sid first (starts it) and sendtime last (stores
     * it); userid (the receiver) only for one-to-one messages, whose absence marks a group/room
     * message; no sender_userid for a visitor's line, which makes it a visitor message; content as
     * the app decrypts it (aesHex).
     */
    private Reply messageList(String code, List<Store.Message> messages) {
        Xml x = Xml.escaped("Chat.GetOfflineMessages[ACK]").field("errorcode", code);
        for (Store.Message m : messages) {
            x.field("sid", String.valueOf(m.sid));
            if (!"visitor".equals(m.kind)) {
                x.field("user".equals(m.kind) ? "userid" : m.kind + "id", m.targetId);
            }
            x.field("msgid", m.msgid).field("content", aesHex(m.content)).field("fontstring", m.fontstring);
            if ("visitor".equals(m.kind)) {
                x.field("sender", m.senderId).field("visitorid", m.targetId);
            } else {
                Store.Account s = store.account(m.senderId);
                x.field("sender_userid", m.senderId).field("sender_nickname", s.nickname)
                        .field("sender_actualname", s.actualname).field("sender", s.actualname);
            }
            x.field("sendtime", Store.delphiTime(m.sentMillis));
        }
        return Reply.xml(x.end());
    }

    /** OK when the user may use this group/room ("group"/"room"): it exists and the user is in it. */
    private String memberCode(String userId, Store.GroupOrRoom g, String type) {
        if (store.account(userId) == null) {
            return NO_ACCOUNT;
        }
        if (g == null || !g.type.equals(type)) {
            return NO_DATA;
        }
        return g.members.containsKey(userId) ? OK : NO_PERMISSION;
    }

    /** A sid cursor parameter; absent or empty = 0 (Retrofit leaves out a null one). */
    private static long sid(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /**
     * A message content as the app decrypts it (ContactMessage.getContent, utils/AES): upper-case
     * hex of AES/CBC/PKCS5Padding with key = IV = the UTF-8 bytes of CONTENT_KEY (16 bytes).
     */
    static String aesHex(String plain) {
        try {
            byte[] key = Arrays.copyOf(CONTENT_KEY.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02X", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One R element of the organisation reply (raw dialect, see Xml.raw). */
    private static String r(String key, String value) {
        return "<R " + key + "=\"" + Xml.rawValue(value) + "\"/>";
    }

    /**
     * org.json makes a list of one element an object, which ParseOrgainACKJson cannot read; a
     * one-element list is sent twice (the app then shows that entry twice).
     */
    private static <T> List<T> pad(List<T> list) {
        List<T> out = new ArrayList<>(list);
        if (out.size() == 1) {
            out.add(out.get(0));
        }
        return out;
    }

    private String departName(String departId) {
        Store.Department d = store.department(departId);
        return d == null ? "" : d.name;
    }

    /** Store sex "M"/"F" (REST) as the IM's "1" male / "0" female; unknown stays "". */
    static String imSex(String sex) {
        return "M".equals(sex) ? "1" : "F".equals(sex) ? "0" : "";
    }

    /** GET query and POST form parameters, UTF-8; the first value of a repeated name wins. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    /** Adds the name=value pairs of a query or form body (UTF-8) to p; the first value of a repeated name wins. */
    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            p.putIfAbsent(k, v);
        }
    }

    private static void send(HttpExchange ex, int status, Reply reply) throws IOException {
        byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Builder of one reply: <T Name="..."> then <CN key="value"/> per field, <CN Name="..."/> per
     * section marker, </T>.
     */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder();
        private final boolean raw;

        private Xml(String name, boolean raw) {
            this.raw = raw;
            sb.append("<T Name=\"").append(raw ? rawValue(name) : escape(name)).append("\">");
        }

        /** Normal XML escaping. */
        static Xml escaped(String name) {
            return new Xml(name, false);
        }

        /**
         * For replies the client pre-processes ("$"→"S_", "&"→"&amp;", CRLF→space): no entity
         * references may be sent, so "&" goes raw and the two characters an attribute cannot hold
         * raw are replaced by their full-width forms.
         */
        static Xml raw(String name) {
            return new Xml(name, true);
        }

        Xml field(String key, String value) {
            sb.append("<CN ").append(key).append("=\"").append(raw ? rawValue(value) : escape(value)).append("\"/>");
            return this;
        }

        Xml section(String name) {
            return field("Name", name);
        }

        String end() {
            return sb.append("</T>").toString();
        }

        static String rawValue(String v) {
            return v == null ? "" : v.replace('"', '＂').replace('<', '＜');
        }

        static String escape(String v) {
            if (v == null) {
                return "";
            }
            return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }
}

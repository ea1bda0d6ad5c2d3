/*
 * Stand-in for the IM web service (an XML web service under /webservice/*.php, a server that
 * cannot be had here), for the accounts of the app's REST API and for the SMS gateway (neither can
 * be had here either): the shared in-memory state of one stand-in server run (accounts, IM state,
 * SMS codes, login tokens, feedback, files). Nothing is persisted.
 *
 * Thread safety: every method is synchronized on this Store. The record classes below have public
 * fields; read or change them only while holding the Store's lock, e.g.
 *   synchronized (store) { Store.Account a = store.account(id); a.nickname = "x"; }
 */
package standin;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** Contact group every account has; SearchUsers/AddContact results fall into it. */
    public static final String DEFAULT_CONTACT_GROUP = "0";
    /** The organisation itself (root of the department tree). */
    public static final String ROOT_DEPARTMENT = "1";
    /** Department new accounts join (registration carries no department). */
    public static final String DEFAULT_DEPARTMENT = "2";
    /** Font string the client's messages carry (DeliverConsts.FONT_SEND). */
    public static final String DEFAULT_FONT = "[微软雅黑],12,[],[000000]";
    /** SMS code types (user/sendSmsCode "type"): reset password, register. */
    public static final String SMS_RESET_PASSWORD = "1";
    public static final String SMS_REGISTER = "2";
    /** Feedback states (FeedbackListBean.DataBean status). */
    public static final String FEEDBACK_UNTREATED = "UNTREATED";
    public static final String FEEDBACK_PROCESSED = "PROCESSED";
    public static final String FEEDBACK_NO_PROCESSING = "NO_PROCESSING";

    // ------------------------------------------------------------------ records

    /** An account: user id = the phone number (IM userids = the phone typed at login). */
    public static final class Account {
        public final String userId;
        public String password;
        public String nickname = "";
        /** IM "real name", shown as the contact's name; set to the nickname at registration. */
        public String actualname = "";
        /** REST convention: "M", "F" or "" (the IM replies turn it into "1"/"0"). */
        public String sex = "";
        public String email = "";
        /** REST avatar path (relative to the REST host or absolute https URL). */
        public String avatar = "";
        /** IM face file name, downloaded from https://<im host>/faces/<facefile>. */
        public String facefile = "";
        public String photofile = "";
        public String signature = "";
        public String usertype = "0";
        public String departid = DEFAULT_DEPARTMENT;
        public String jobtitle = "";
        public String telephone = "";
        public final long createdMillis;
        public long modifiedMillis;

        // IM session
        /** "0" offline, "1" online. */
        public String loginStatus = "0";
        /** MobileID of the device holding the IM session (uppercase MD5 hex of its device id). */
        public String mobileId;
        public String clientType = "";
        public int loginTimes;
        public long lastLoginMillis;
        public String clientIp = "";
        public String lastClientIp = "";

        // IM state per user
        /** Last private-chat sid delivered to this user. */
        public long lastPrivateSid;
        public final Map<String, ContactGroup> contactGroups = new LinkedHashMap<>();
        /** contactId -> contact, in the order they were added. */
        public final Map<String, Contact> contacts = new LinkedHashMap<>();
        /** Management records (Server:* commands) not fetched yet; returned once, then dropped. */
        public final List<ManageRecord> pendingManage = new ArrayList<>();
        /** System notices not fetched yet; returned once, then dropped. */
        public final List<SystemNotice> pendingNotices = new ArrayList<>();
        /** The one web visitor talking to this user (the client keeps one per user), or null. */
        public Visitor visitor;

        Account(String userId, String password, long now) {
            this.userId = userId;
            this.password = password;
            this.createdMillis = now;
            this.modifiedMillis = now;
        }
    }

    public static final class ContactGroup {
        public final String id;
        public String name;
        public String hideWhenOnline = "0";
        public String onlineWhenHide = "0";
        public String remindMeWhenLogin = "0";
        public String noMessage = "0";

        ContactGroup(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A friend in an owner's list; the friend's profile is read from its Account. */
    public static final class Contact {
        public final String contactId;
        public String contactGroupId;
        public String remarkname = "";
        public String hideWhenOnline = "0";
        public String onlineWhenHide = "0";
        public String remindMeWhenLogin = "0";
        public String noMessage = "0";
        public long modifiedMillis;

        Contact(String contactId, String contactGroupId, long now) {
            this.contactId = contactId;
            this.contactGroupId = contactGroupId;
            this.modifiedMillis = now;
        }
    }

    public static final class Department {
        public final String id;
        public String name;
        public String parentId;

        Department(String id, String name, String parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }
    }

    /** A group ("group") or a room ("room"); ids of both come from one sequence. */
    public static final class GroupOrRoom {
        public final String id;
        public final String type;
        public String name;
        public String introduction = "";
        public String notice = "";
        /** "0" free join, "1" needs approval, "2" invitation only. */
        public String joinsetting = "0";
        public final String creatorId;
        public String ownerId;
        public final long createdMillis;
        /** userId -> membership, in join order. */
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final List<JoinRequest> joinRequests = new ArrayList<>();

        GroupOrRoom(String id, String type, String creatorId, long now) {
            this.id = id;
            this.type = type;
            this.creatorId = creatorId;
            this.ownerId = creatorId;
            this.createdMillis = now;
        }
    }

    public static final class Member {
        public final String userId;
        public boolean manager;
        public final long joinedMillis;
        /** Last sid of this group/room delivered to this member. */
        public long lastSid;

        Member(String userId, boolean manager, long now) {
            this.userId = userId;
            this.manager = manager;
            this.joinedMillis = now;
        }
    }

    public static final class JoinRequest {
        public final String userId;
        public final String content;
        /** "0" new, "1" agreed, "2" refused (the client's isHandled values). */
        public String handled = "0";
        public final long sentMillis;

        JoinRequest(String userId, String content, long now) {
            this.userId = userId;
            this.content = content;
            this.sentMillis = now;
        }
    }

    /** A stored message. content is the plaintext the sender sent; replies encrypt it. */
    public static final class Message {
        public final long sid;
        /** "user", "group", "room" or "visitor". */
        public final String kind;
        public final String msgid;
        /** Sender user id; for a visitor's own line, the visitor id. */
        public final String senderId;
        /** Receiver user id, group id, room id or visitor id (by kind). */
        public final String targetId;
        public final String content;
        public String fontstring = DEFAULT_FONT;
        public final long sentMillis;
        /** Users this message has been handed to by a message-list reply. */
        public final Set<String> deliveredTo = new HashSet<>();

        Message(long sid, String kind, String msgid, String senderId, String targetId, String content, long now) {
            this.sid = sid;
            this.kind = kind;
            this.msgid = msgid;
            this.senderId = senderId;
            this.targetId = targetId;
            this.content = content;
            this.sentMillis = now;
        }
    }

    /** A group/room management record (commandname Server:...). */
    public static final class ManageRecord {
        public final String commandname;
        public final String groupOrRoomId;
        public final String groupOrRoomName;
        public final String memberId;
        public final String memberName;
        public final String content;

        public ManageRecord(String commandname, String groupOrRoomId, String groupOrRoomName,
                            String memberId, String memberName, String content) {
            this.commandname = commandname;
            this.groupOrRoomId = groupOrRoomId;
            this.groupOrRoomName = groupOrRoomName;
            this.memberId = memberId;
            this.memberName = memberName;
            this.content = content;
        }
    }

    public static final class SystemNotice {
        public final long id;
        public final String title;
        public final String category;
        public final String content;
        public final String link;
        public final long sentMillis;

        SystemNotice(long id, String title, String category, String content, String link, long now) {
            this.id = id;
            this.title = title;
            this.category = category;
            this.content = content;
            this.link = link;
            this.sentMillis = now;
        }
    }

    public static final class Visitor {
        public final String id;
        public String code = "";
        public String clientOs = "";
        public String webBrowser = "";
        public final long createdMillis;
        /** Last visitor-message sid delivered to the user this visitor talks to. */
        public long lastSid;

        Visitor(String id, long now) {
            this.id = id;
            this.createdMillis = now;
        }
    }

    /** A verification code sent by SMS, pending until used once. */
    public static final class SmsCode {
        public final String phone;
        /** SMS_REGISTER or SMS_RESET_PASSWORD. */
        public final String type;
        public final String code;
        public final long sentMillis;

        SmsCode(String phone, String type, String code, long now) {
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.sentMillis = now;
        }
    }

    /** A feedback row a user sent (REST feedback); an operator answers it (answerFeedback). */
    public static final class Feedback {
        public final long id;
        public final String userId;
        public final String content;
        public final String phone;
        public final String avatar;
        public final String email;
        public final String sex;
        public final String nickname;
        public final long createdMillis;
        /** FEEDBACK_UNTREATED, FEEDBACK_PROCESSED or FEEDBACK_NO_PROCESSING. */
        public String status = FEEDBACK_UNTREATED;
        /** The operator's reply. */
        public String processingInstructions = "";

        Feedback(long id, String userId, String content, String phone, String avatar, String email,
                 String sex, String nickname, long now) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.phone = phone;
            this.avatar = avatar;
            this.email = email;
            this.sex = sex;
            this.nickname = nickname;
            this.createdMillis = now;
        }
    }

    // ------------------------------------------------------------------ state

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Department> departments = new LinkedHashMap<>();
    private final Map<String, GroupOrRoom> groupsAndRooms = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    /**
     * Uploaded and face files by path under the host root, e.g. "chatfiles/a.jpg" (IM) or
     * "upload/2026/a.jpg" (REST upload).
     */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Pending SMS codes, at most one per phone and type. */
    private final List<SmsCode> smsCodes = new ArrayList<>();
    /** REST login tokens: token -> user id. */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long lastSid;
    private long lastGroupOrRoomId;
    private long lastNoticeId;
    private long lastFeedbackId;

    public Store() {
        addDepartment(ROOT_DEPARTMENT, "本单位", "0");
        addDepartment(DEFAULT_DEPARTMENT, "未分配部门", ROOT_DEPARTMENT);
    }

    // ------------------------------------------------------------------ accounts

    /**
     * Creates an account with user id = phone, the default contact group and the default
     * department. Returns null when the id is taken.
     */
    public synchronized Account register(String phone, String password, String nickname) {
        if (phone == null || phone.isEmpty() || accounts.containsKey(phone)) {
            return null;
        }
        Account a = new Account(phone, password, System.currentTimeMillis());
        a.nickname = nickname == null ? "" : nickname;
        a.actualname = a.nickname;
        a.contactGroups.put(DEFAULT_CONTACT_GROUP, new ContactGroup(DEFAULT_CONTACT_GROUP, "我的好友"));
        accounts.put(phone, a);
        return a;
    }

    /** The account, or null. */
    public synchronized Account account(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    /** All accounts in registration order (a copy). */
    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized boolean checkPassword(String userId, String password) {
        Account a = account(userId);
        return a != null && a.password != null && a.password.equals(password);
    }

    /** Returns false when there is no such account. */
    public synchronized boolean setPassword(String userId, String password) {
        Account a = account(userId);
        if (a == null) {
            return false;
        }
        a.password = password;
        a.modifiedMillis = System.currentTimeMillis();
        return true;
    }

    // ------------------------------------------------------------------ SMS codes, login tokens

    /**
     * Makes a new 6-digit code for the phone and type (SMS_REGISTER / SMS_RESET_PASSWORD), which
     * replaces a pending one of the same phone and type. A reset code is unique among the pending
     * reset codes, since user/resetPwd finds the phone by the code alone. The caller "sends" it
     * (the stand-in logs it).
     */
    public synchronized SmsCode newSmsCode(String phone, String type) {
        smsCodes.removeIf(c -> c.phone.equals(phone) && c.type.equals(type));
        String code;
        do {
            code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        } while (pendingCode(null, type, code) != null);
        SmsCode c = new SmsCode(phone, type, code, System.currentTimeMillis());
        smsCodes.add(c);
        return c;
    }

    /**
     * Uses up the pending code of this type and value, sent to this phone (phone null = to any
     * phone). Returns the phone it was sent to, or null when there is no such pending code.
     */
    public synchronized String useSmsCode(String phone, String type, String code) {
        SmsCode c = pendingCode(phone, type, code);
        if (c == null) {
            return null;
        }
        smsCodes.remove(c);
        return c.phone;
    }

    private SmsCode pendingCode(String phone, String type, String code) {
        for (SmsCode c : smsCodes) {
            if (c.type.equals(type) && c.code.equals(code) && (phone == null || c.phone.equals(phone))) {
                return c;
            }
        }
        return null;
    }

    /** Issues a new random REST login token for the user. */
    public synchronized String issueToken(String userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format(Locale.ROOT, "%02x", x));
        }
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    /** The user a token was issued to, or null. */
    public synchronized String tokenUser(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ------------------------------------------------------------------ IM session

    /** Opens the IM session of an existing account on a device (replaces any earlier one). */
    public synchronized void openSession(String userId, String mobileId, String clientType, String ip) {
        Account a = accounts.get(userId);
        long now = System.currentTimeMillis();
        a.lastClientIp = a.clientIp;
        a.loginTimes++;
        a.lastLoginMillis = now;
        a.clientIp = ip == null ? "" : ip;
        a.clientType = clientType == null ? "" : clientType;
        a.mobileId = mobileId;
        a.loginStatus = "1";
    }

    public synchronized void closeSession(String userId) {
        Account a = accounts.get(userId);
        if (a != null) {
            a.mobileId = null;
            a.loginStatus = "0";
        }
    }

    /** True when the user is logged in to IM from the device with this MobileID. */
    public synchronized boolean hasSession(String userId, String mobileId) {
        Account a = account(userId);
        return a != null && "1".equals(a.loginStatus) && a.mobileId != null && a.mobileId.equals(mobileId);
    }

    // ------------------------------------------------------------------ contacts

    /** Adds (or renames) a contact group of an existing account. */
    public synchronized ContactGroup addContactGroup(String ownerId, String groupId, String name) {
        Account a = accounts.get(ownerId);
        ContactGroup g = a.contactGroups.computeIfAbsent(groupId, id -> new ContactGroup(id, name));
        g.name = name;
        return g;
    }

    /**
     * Puts contactId into ownerId's friend list (one direction), in the given contact group
     * (null = the default group). Returns the existing entry if already there, null when either
     * account does not exist or they are the same.
     */
    public synchronized Contact addContact(String ownerId, String contactId, String contactGroupId) {
        Account owner = account(ownerId);
        if (owner == null || account(contactId) == null || ownerId.equals(contactId)) {
            return null;
        }
        String groupId = contactGroupId == null ? DEFAULT_CONTACT_GROUP : contactGroupId;
        if (!owner.contactGroups.containsKey(groupId)) {
            return null;
        }
        Contact existing = owner.contacts.get(contactId);
        if (existing != null) {
            return existing;
        }
        Contact c = new Contact(contactId, groupId, System.currentTimeMillis());
        owner.contacts.put(contactId, c);
        return c;
    }

    // ------------------------------------------------------------------ organisation

    public synchronized Department addDepartment(String id, String name, String parentId) {
        Department d = new Department(id, name, parentId);
        departments.put(id, d);
        return d;
    }

    public synchronized Department department(String id) {
        return id == null ? null : departments.get(id);
    }

    /** All departments in creation order (a copy). */
    public synchronized List<Department> departments() {
        return new ArrayList<>(departments.values());
    }

    // ------------------------------------------------------------------ groups and rooms

    /**
     * Creates a group or room ("group"/"room") owned by an existing account, which becomes its
     * first member and a manager.
     */
    public synchronized GroupOrRoom createGroupOrRoom(String type, String ownerId, String name,
                                                     String introduction, String joinsetting) {
        long now = System.currentTimeMillis();
        GroupOrRoom g = new GroupOrRoom(String.valueOf(++lastGroupOrRoomId), type, ownerId, now);
        g.name = name == null ? "" : name;
        g.introduction = introduction == null ? "" : introduction;
        g.joinsetting = joinsetting == null ? "0" : joinsetting;
        g.members.put(ownerId, new Member(ownerId, true, now));
        groupsAndRooms.put(g.id, g);
        return g;
    }

    /** The group or room with this id, or null. */
    public synchronized GroupOrRoom groupOrRoom(String id) {
        return id == null ? null : groupsAndRooms.get(id);
    }

    /** Adds a member (not a manager); returns the membership, the existing one if already in. */
    public synchronized Member addMember(String groupOrRoomId, String userId) {
        GroupOrRoom g = groupsAndRooms.get(groupOrRoomId);
        return g.members.computeIfAbsent(userId, id -> new Member(id, false, System.currentTimeMillis()));
    }

    /** Groups or rooms ("group"/"room") the user is a member of, in creation order. */
    public synchronized List<GroupOrRoom> groupsOrRoomsOf(String userId, String type) {
        List<GroupOrRoom> out = new ArrayList<>();
        for (GroupOrRoom g : groupsAndRooms.values()) {
            if (g.type.equals(type) && g.members.containsKey(userId)) {
                out.add(g);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ messages

    /** Stores a message under the next global sid. */
    public synchronized Message addMessage(String kind, String msgid, String senderId, String targetId, String content) {
        Message m = new Message(++lastSid, kind, msgid, senderId, targetId, content, System.currentTimeMillis());
        messages.add(m);
        return m;
    }

    /** All messages in ascending sid order (a copy). */
    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    // ------------------------------------------------------------------ notices, visitors, files

    public synchronized SystemNotice addSystemNotice(String userId, String title, String category, String content, String link) {
        SystemNotice n = new SystemNotice(++lastNoticeId, title, category, content, link, System.currentTimeMillis());
        accounts.get(userId).pendingNotices.add(n);
        return n;
    }

    /** Sets the one web visitor of an existing account. */
    public synchronized Visitor setVisitor(String userId, String visitorId) {
        Visitor v = new Visitor(visitorId, System.currentTimeMillis());
        accounts.get(userId).visitor = v;
        return v;
    }

    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The file's bytes, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ------------------------------------------------------------------ feedback, forum counts

    public synchronized Feedback addFeedback(String userId, String content, String phone, String avatar,
                                             String email, String sex, String nickname) {
        Feedback f = new Feedback(++lastFeedbackId, userId, content, phone, avatar, email, sex, nickname,
                System.currentTimeMillis());
        feedbacks.add(f);
        return f;
    }

    /** The user's feedback rows, newest first (a copy). */
    public synchronized List<Feedback> feedbacks(String userId) {
        List<Feedback> out = new ArrayList<>();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            if (feedbacks.get(i).userId.equals(userId)) {
                out.add(feedbacks.get(i));
            }
        }
        return out;
    }

    /**
     * The operator answers a feedback row: status PROCESSED, the reply as its
     * processingInstructions. Returns false when there is no such row.
     */
    public synchronized boolean answerFeedback(long feedbackId, String reply) {
        for (Feedback f : feedbacks) {
            if (f.id == feedbackId) {
                f.status = FEEDBACK_PROCESSED;
                f.processingInstructions = reply == null ? "" : reply;
                return true;
            }
        }
        return false;
    }

    /**
     * Number of forum topics the user posted (userCenter topicCount). There is no forum state
     * yet, so 0; once the forum's topics live in this Store, count the user's topics here.
     */
    public synchronized int topicCount(String userId) {
        return 0;
    }

    // ------------------------------------------------------------------ time

    private static final LocalDateTime DELPHI_EPOCH = LocalDateTime.of(1899, 12, 30, 0, 0);

    /**
     * A Java time as the IM protocol's Delphi TDateTime string: days since 1899-12-30 in local
     * time, the time of day as the fraction, e.g. "45277.51234568" (5 integer digits, 8 decimals).
     */
    public static String delphiTime(long millis) {
        LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(millis), ZoneId.systemDefault());
        double days = ChronoUnit.MILLIS.between(DELPHI_EPOCH, t) / 86_400_000d;
        return String.format(Locale.ROOT, "%.8f", days);
    }
}

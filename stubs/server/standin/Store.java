/*
 * Stand-in for the IM web service (an XML web service under /webservice/*.php, a server that
 * cannot be had here), for the accounts of the app's REST API and for the SMS gateway (neither can
 * be had here either): the shared in-memory state of one stand-in server run (accounts, IM state,
 * SMS codes, login tokens, feedback, files, forum boards/topics/replies, news and comments,
 * registered prefixes, products, issued identifiers, search counts, follows, the app package
 * offered for download). Nothing is persisted.
 *
 * Thread safety: every method is synchronized on this Store. The record classes below have public
 * fields; read or change them only while holding the Store's lock, e.g.
 *   synchronized (store) { Store.Account a = store.account(id); a.nickname = "x"; }
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
    /** The prefix card identifiers are issued under (REST card/idis): "88.100.1/card-0001", ... */
    public static final String CARD_PREFIX = "88.100.1";
    /** The WMS app package served on https://downloads.example/wms.apk. */
    public static final String WMS_APK = "downloads/wms.apk";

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
        /** The forum's numeric user id (PostUserId; user/avatar takes it), given at registration. */
        public int forumUserId;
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

    /** A forum board (ForumBean); its counts are computed from its topics. */
    public static final class Board {
        public final int id;
        public final String name;
        public final String description;
        /** Boards are listed by sortId ascending, then newest first. */
        public final int sortId;
        public final long createdMillis;

        Board(int id, String name, String description, int sortId, long now) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.sortId = sortId;
            this.createdMillis = now;
        }
    }

    /** A forum topic: its first post (title and message) and its replies. */
    public static final class Topic {
        public final int id;
        public final int boardId;
        /** The author's user id (the phone). */
        public final String userId;
        public final String title;
        /** HTML as sent; pictures as <img src='/upload/...'/>. */
        public final String message;
        public long postedMillis;
        /** Requests for the topic's first page of replies. */
        public int viewCount;
        /** In the order they were posted. */
        public final List<Reply> replies = new ArrayList<>();

        Topic(int id, int boardId, String userId, String title, String message, long now) {
            this.id = id;
            this.boardId = boardId;
            this.userId = userId;
            this.title = title;
            this.message = message;
            this.postedMillis = now;
        }
    }

    /** A reply to a topic; ids come from one sequence over all replies. */
    public static final class Reply {
        public final int id;
        public final int topicId;
        public final String userId;
        public final String message;
        public long postedMillis;

        Reply(int id, int topicId, String userId, String message, long now) {
            this.id = id;
            this.topicId = topicId;
            this.userId = userId;
            this.message = message;
            this.postedMillis = now;
        }
    }

    /** A news article (NewsListBean) with its comments. */
    public static final class NewsItem {
        public final int id;
        public final String title;
        /** Summary (zhaiyao): the share description. */
        public final String summary;
        /** HTML. */
        public final String content;
        public final String source;
        /** Picture path or URL ("" = none). */
        public String imgUrl = "";
        public long addedMillis;
        /** Detail views. */
        public int click;
        /** In the order they were posted. */
        public final List<NewsComment> comments = new ArrayList<>();

        NewsItem(int id, String title, String summary, String content, String source, long now) {
            this.id = id;
            this.title = title;
            this.summary = summary;
            this.content = content;
            this.source = source;
            this.addedMillis = now;
        }
    }

    public static final class NewsComment {
        public final String userId;
        /** The name the app sent with the comment. */
        public final String userName;
        public final String content;
        public long addedMillis;

        NewsComment(String userId, String userName, String content, long now) {
            this.userId = userId;
            this.userName = userName;
            this.content = content;
            this.addedMillis = now;
        }
    }

    /** A registered identifier prefix ("88.…") and the company that owns it (REST search). */
    public static final class Company {
        public final String prefix;
        public final String orgNameCn;
        /** The parent prefix, e.g. "88.118" of "88.118.8". */
        public String shrPrefix = "";
        /** The registration service agency. */
        public String ghrName = "";
        public String orgSite = "";
        public String orgAddr = "";
        /** 所属行业 and 所属行业分类. */
        public String industry = "";
        public String industryClass = "";
        public String orgDesc = "";
        /** 1 = 正常. */
        public int status = 1;
        public final long createdMillis;

        Company(String prefix, String orgNameCn, long now) {
            this.prefix = prefix;
            this.orgNameCn = orgNameCn;
            this.createdMillis = now;
        }
    }

    /** A product known by its barcode (REST search). */
    public static final class Product {
        public final String barcode;
        public final String goodsName;
        public String price = "";
        public String brand = "";
        public String supplier = "";
        public String standard = "";

        Product(String barcode, String goodsName) {
            this.barcode = barcode;
            this.goodsName = goodsName;
        }
    }

    /** An identifier issued under a prefix, its data as name/value pairs (a card: REST card/idis). */
    public static final class Identifier {
        public final String code;
        public final String ownerId;
        public final Map<String, String> data;
        public final long createdMillis;

        Identifier(String code, String ownerId, Map<String, String> data, long now) {
            this.code = code;
            this.ownerId = ownerId;
            this.data = data;
            this.createdMillis = now;
        }
    }

    /** An identifier a user follows (REST focus/list). */
    public static final class Follow {
        public final String userId;
        public final String idisCode;
        public final long followedMillis;

        Follow(String userId, String idisCode, long now) {
            this.userId = userId;
            this.idisCode = idisCode;
            this.followedMillis = now;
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
    private final List<Board> boards = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<NewsItem> news = new ArrayList<>();
    private int lastForumUserId;
    private int lastBoardId;
    private int lastTopicId;
    private int lastReplyId;
    private int lastNewsId;
    /** Registered prefixes, products by barcode, issued identifiers, by their codes. */
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Identifier> identifiers = new LinkedHashMap<>();
    /** Successful searches per value, in the order first searched. */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    private final List<Follow> follows = new ArrayList<>();
    private long lastCardId;

    public Store() {
        addDepartment(ROOT_DEPARTMENT, "本单位", "0");
        addDepartment(DEFAULT_DEPARTMENT, "未分配部门", ROOT_DEPARTMENT);
        // The app package offered for download on http://downloads.example/ (WebHomeActivity).
        putFile(WMS_APK, apk("WMS"));
        // What a new user finds: the forum's boards and a few news articles.
        addBoard("综合交流", "标识解析与二维码的综合讨论", 1);
        addBoard("使用问答", "扫码、生成二维码和标识查询的使用问题", 2);
        addBoard("意见建议", "对应用的意见和建议", 3);
        long day = 86_400_000L;
        addNews("标识解析二级节点陆续上线", "多个行业的标识解析二级节点已接入国家顶级节点。",
                "<p>多个行业的标识解析二级节点已接入国家顶级节点，企业可通过二级节点申请标识前缀。</p>",
                "资讯中心").addedMillis -= 3 * day;
        addNews("一物一码助力产品追溯", "为每件产品赋予唯一标识，扫码即可查看来源和流向。",
                "<p>为每件产品赋予唯一标识，扫码即可查看产品的来源、流向和质检信息。</p><ul><li>生产企业</li><li>流通环节</li></ul>",
                "资讯中心").addedMillis -= day;
        addNews("如何查询一个88.开头的标识", "在工业码搜索页输入标识即可查看其注册信息。",
                "<p>在工业码搜索页输入以 88. 开头的标识，即可查看该标识的注册企业和产品信息。</p>", "使用指南");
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
        a.forumUserId = ++lastForumUserId;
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

    /** All groups or rooms ("group"/"room"), in creation order. */
    public synchronized List<GroupOrRoom> groupsOrRooms(String type) {
        List<GroupOrRoom> out = new ArrayList<>();
        for (GroupOrRoom g : groupsAndRooms.values()) {
            if (g.type.equals(type)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Takes a member out of a group or room; false when the user was not in it. */
    public synchronized boolean removeMember(String groupOrRoomId, String userId) {
        GroupOrRoom g = groupsAndRooms.get(groupOrRoomId);
        return g != null && g.members.remove(userId) != null;
    }

    /** Deletes a group or room with its memberships. */
    public synchronized void removeGroupOrRoom(String id) {
        groupsAndRooms.remove(id);
    }

    /** Queues a management record for an existing account (returned once by GetGroupOrRoomManageData). */
    public synchronized void queueManageRecord(String userId, ManageRecord r) {
        accounts.get(userId).pendingManage.add(r);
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

    /**
     * The messages of one conversation an existing user fetches, in ascending sid order: kind
     * "user" = the user's one-to-one messages, received and sent (conversationId unused);
     * "group"/"room" = those of that group/room; "visitor" = the lines that visitor wrote. Those
     * after the client's cursor afterSid are returned, and those not handed to this user yet (a
     * client moves its cursor to the sid of a message it sends, which can pass one sent a moment
     * earlier). They count as handed over, and the user's cursor of that conversation (a member's
     * lastSid, the visitor's lastSid, lastPrivateSid) moves to the last of them.
     */
    public synchronized List<Message> fetchMessages(String userId, String kind, String conversationId, long afterSid) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            boolean ofConversation = m.kind.equals(kind) && ("user".equals(kind)
                    ? m.targetId.equals(userId) || m.senderId.equals(userId)
                    : m.targetId.equals(conversationId) && (!"visitor".equals(kind) || m.senderId.equals(conversationId)));
            if (ofConversation && (m.sid > afterSid || !m.deliveredTo.contains(userId))) {
                m.deliveredTo.add(userId);
                out.add(m);
            }
        }
        if (!out.isEmpty()) {
            long last = out.get(out.size() - 1).sid;
            Account a = accounts.get(userId);
            if ("user".equals(kind)) {
                a.lastPrivateSid = Math.max(a.lastPrivateSid, last);
            } else if ("visitor".equals(kind)) {
                a.visitor.lastSid = Math.max(a.visitor.lastSid, last);
            } else {
                Member member = groupsAndRooms.get(conversationId).members.get(userId);
                member.lastSid = Math.max(member.lastSid, last);
            }
        }
        return out;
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

    /** The names of the files under a directory prefix such as "downloads/", in storing order. */
    public synchronized List<String> fileNames(String prefix) {
        List<String> out = new ArrayList<>();
        for (String path : files.keySet()) {
            if (path.startsWith(prefix)) {
                out.add(path.substring(prefix.length()));
            }
        }
        return out;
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
     * Number of forum topics the user posted (userCenter topicCount).
     */
    public synchronized int topicCount(String userId) {
        return topics(null, userId, null).size();
    }

    // ------------------------------------------------------------------ forum

    public synchronized Board addBoard(String name, String description, int sortId) {
        Board b = new Board(++lastBoardId, name, description == null ? "" : description, sortId, System.currentTimeMillis());
        boards.add(b);
        return b;
    }

    /** The boards by sortId ascending, then newest first (a copy). */
    public synchronized List<Board> boards() {
        List<Board> out = new ArrayList<>(boards);
        out.sort((x, y) -> x.sortId != y.sortId ? Integer.compare(x.sortId, y.sortId) : Integer.compare(y.id, x.id));
        return out;
    }

    /** The board, or null. */
    public synchronized Board board(int id) {
        for (Board b : boards) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** Posts a topic; null when there is no such account or board. */
    public synchronized Topic addTopic(String userId, int boardId, String title, String message) {
        if (account(userId) == null || board(boardId) == null) {
            return null;
        }
        Topic t = new Topic(++lastTopicId, boardId, userId, title, message, System.currentTimeMillis());
        topics.add(t);
        return t;
    }

    /** The topic, or null. */
    public synchronized Topic topic(int id) {
        for (Topic t : topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * Topics newest first (a copy): of the board (null = any), by the user (null = anyone), whose
     * title contains titlePart ignoring case (null = any title).
     */
    public synchronized List<Topic> topics(Integer boardId, String userId, String titlePart) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : topics) {
            if ((boardId == null || t.boardId == boardId) && (userId == null || t.userId.equals(userId))
                    && (titlePart == null || t.title.toLowerCase(Locale.ROOT).contains(titlePart.toLowerCase(Locale.ROOT)))) {
                out.add(t);
            }
        }
        out.sort((x, y) -> x.postedMillis != y.postedMillis ? Long.compare(y.postedMillis, x.postedMillis) : Integer.compare(y.id, x.id));
        return out;
    }

    /** Replies to a topic; null when there is no such account or topic. */
    public synchronized Reply addReply(String userId, int topicId, String message) {
        Topic t = topic(topicId);
        if (account(userId) == null || t == null) {
            return null;
        }
        Reply r = new Reply(++lastReplyId, topicId, userId, message, System.currentTimeMillis());
        t.replies.add(r);
        return r;
    }

    /** The account with this forum user id, or null. */
    public synchronized Account accountByForumId(int forumUserId) {
        for (Account a : accounts.values()) {
            if (a.forumUserId == forumUserId) {
                return a;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ news

    public synchronized NewsItem addNews(String title, String summary, String content, String source) {
        NewsItem n = new NewsItem(++lastNewsId, title, summary, content, source, System.currentTimeMillis());
        news.add(n);
        return n;
    }

    /** The articles newest first (a copy). */
    public synchronized List<NewsItem> news() {
        List<NewsItem> out = new ArrayList<>(news);
        out.sort((x, y) -> x.addedMillis != y.addedMillis ? Long.compare(y.addedMillis, x.addedMillis) : Integer.compare(y.id, x.id));
        return out;
    }

    /** The article, or null. */
    public synchronized NewsItem newsItem(int id) {
        for (NewsItem n : news) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    /** Comments on an article; null when there is no such account or article. */
    public synchronized NewsComment addNewsComment(int articleId, String userId, String userName, String content) {
        NewsItem n = newsItem(articleId);
        if (account(userId) == null || n == null) {
            return null;
        }
        NewsComment c = new NewsComment(userId, userName == null ? "" : userName, content, System.currentTimeMillis());
        n.comments.add(c);
        return c;
    }

    // ------------------------------------------------------------------ identifiers, search, follows

    /** Registers a prefix owned by a company (replaces an earlier one of the same prefix). */
    public synchronized Company addCompany(String prefix, String orgNameCn) {
        Company c = new Company(prefix, orgNameCn, System.currentTimeMillis());
        companies.put(prefix, c);
        return c;
    }

    public synchronized Company company(String prefix) {
        return prefix == null ? null : companies.get(prefix);
    }

    public synchronized Product addProduct(String barcode, String goodsName) {
        Product p = new Product(barcode, goodsName);
        products.put(barcode, p);
        return p;
    }

    public synchronized Product product(String barcode) {
        return barcode == null ? null : products.get(barcode);
    }

    /** Issues the next card identifier under CARD_PREFIX to an owner, with the card's fields. */
    public synchronized Identifier issueCard(String ownerId, Map<String, String> data) {
        String code = CARD_PREFIX + "/card-" + String.format(Locale.ROOT, "%04d", ++lastCardId);
        Identifier i = new Identifier(code, ownerId, new LinkedHashMap<>(data), System.currentTimeMillis());
        identifiers.put(code, i);
        return i;
    }

    public synchronized Identifier identifier(String code) {
        return code == null ? null : identifiers.get(code);
    }

    /** Counts one successful search of the value (hot searches). */
    public synchronized void countSearch(String value) {
        searchCounts.merge(value, 1, Integer::sum);
    }

    /** The most searched values, most first (equal counts: the first searched first). */
    public synchronized List<String> hotSearches(int limit) {
        List<String> out = new ArrayList<>(searchCounts.keySet());
        out.sort((a, b) -> searchCounts.get(b) - searchCounts.get(a));
        return new ArrayList<>(out.subList(0, Math.min(limit, out.size())));
    }

    /** The user follows an identifier (again: it moves to the top). */
    public synchronized Follow follow(String userId, String idisCode) {
        follows.removeIf(f -> f.userId.equals(userId) && f.idisCode.equals(idisCode));
        Follow f = new Follow(userId, idisCode, System.currentTimeMillis());
        follows.add(f);
        return f;
    }

    /** The identifiers the user follows, newest first (a copy). */
    public synchronized List<Follow> follows(String userId) {
        List<Follow> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).userId.equals(userId)) {
                out.add(follows.get(i));
            }
        }
        return out;
    }

    /** A stand-in app package: a zip (as an APK is) holding one text entry that names the app. */
    private static byte[] apk(String name) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/standin.txt"));
            zip.write((name + " 安装包（替身）").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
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

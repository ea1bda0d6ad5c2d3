/*
 * Stand-in for the app's REST back ends and for the SMS gateway, which cannot be had here: the
 * login server (https://api.login.example/api/login/<AES ciphertext>), the app API
 * (https://www.app-server.example/app/..., replies {"code":200,"message","data"}) and the
 * forum/news/user-centre API (https://www.app-server.example/api/..., replies
 * {"status":1,"msg","data"}), plus GET /upload/... for the uploaded files, on every host name.
 * Written from the app's callers (service/*.java, retrofit/*.java, bean/*.java and the screens).
 * Every reply is computed from the Store. HTTP status is 200 for every known endpoint, failures
 * included (the app reads their message only from a 200 reply); 404 for an unknown path.
 *
 * The SMS gateway: user/sendSmsCode makes a code and only logs it ("standin: SMS to <phone>:
 * <code> (register|reset password)") to System.out and to the file of system property standin.log
 * (default target/standin/standin.log), where a test reads it.
 *
 * Endpoints: login; /api/ user/sendSmsCode, user/register, user/resetPwd,
 * user/editUserInfo, user/userCenter, user/editAvatar, user/avatar, upload, forum/plates,
 * forum/topics, forum/search, forum/topicsByUser, forum/posts, forum/reply, forum/addTopic,
 * news/list, news/detail, news/comments, news/addComment; /app/ feedback,
 * feedback/list, search/hot, search, card/idis, focus/list; /plugins/feedback/ajax.ashx (the IM
 * settings' feedback, https://request.example/plugins/...); and, on plain HTTP (port 80) and for
 * any other HTTPS path, the files of downloads.example (download()). A later endpoint is one more case in route() and one method below.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Year;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RestService implements HttpHandler {

    /** The paths this handler is registered for (StandInServers). */
    static final String[] CONTEXTS = {"/api/", "/app/", "/upload/", "/plugins/"};

    // create() and login envelope codes
    static final int CODE_OK = 200;
    static final int CODE_FAILED = 400;
    static final int CODE_LOGIN_FAILED = 401;
    // create3() envelope statuses
    static final int STATUS_OK = 1;
    static final int STATUS_FAILED = 0;

    private static final String LOGIN_PREFIX = "/api/login/";
    /** Key and IV the app's utils/AesEncryptUtil encrypts the login request with. */
    private static final byte[] LOGIN_KEY = "onecodeloginkey1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] LOGIN_IV = "onecodeloginiv01".getBytes(StandardCharsets.UTF_8);

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Store store;

    public RestService(Store store) {
        this.store = store;
    }

    /** A file part of a multipart request. */
    record Part(String filename, byte[] bytes) {
    }

    /** One request: query and form (or multipart text) parameters, file parts by part name. */
    record Request(HttpExchange ex, Map<String, String> p, Map<String, Part> files) {
        String get(String name) {
            return p.get(name);
        }

        int number(String name, int fallback) {
            try {
                return Integer.parseInt(p.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/") && ("GET".equals(method) || "HEAD".equals(method))) {
                byte[] bytes = store.file(path.substring(1));
                if (bytes == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
                }
                return;
            }
            Request r = request(ex);
            String reply;
            synchronized (store) {
                reply = "GET".equals(method) && path.startsWith(LOGIN_PREFIX)
                        ? login(path.substring(LOGIN_PREFIX.length()))
                        : route(method + " " + path, r);
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The reply of an endpoint, or null when there is none. Called holding the Store's lock. */
    private String route(String endpoint, Request r) {
        switch (endpoint) {
            case "POST /api/user/sendSmsCode": return sendSmsCode(r);
            case "POST /api/user/register": return register(r);
            case "POST /api/user/resetPwd": return resetPwd(r);
            case "POST /api/user/editUserInfo": return editUserInfo(r);
            case "GET /api/user/userCenter": return userCenter(r);
            case "POST /api/user/editAvatar": return editAvatar(r);
            case "GET /api/user/avatar": return avatar(r);
            case "POST /api/upload": return upload(r);
            case "GET /api/forum/plates": return plates(r);
            case "GET /api/forum/topics": return topics(r);
            case "GET /api/forum/search": return searchTopics(r);
            case "GET /api/forum/topicsByUser": return topicsByUser(r);
            case "GET /api/forum/posts": return posts(r);
            case "POST /api/forum/reply": return reply(r);
            case "POST /api/forum/addTopic": return addTopic(r);
            case "GET /api/news/list": return newsList(r);
            case "GET /api/news/detail": return newsDetail(r);
            case "GET /api/news/comments": return newsComments(r);
            case "POST /api/news/addComment": return addNewsComment(r);
            case "POST /app/feedback": return feedback(r);
            case "GET /app/feedback/list": return feedbackList(r);
            case "GET /app/search/hot": return hotSearch(r);
            case "GET /app/search": return search(r);
            case "POST /app/card/idis": return cardIdis(r);
            case "GET /app/focus/list": return focusList(r);
            case "GET /plugins/feedback/ajax.ashx": return imFeedback(r);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ login server

    /**
     * GET /api/login/<ciphertext> → LoginCallback<LoginBean>: the ciphertext is URL-safe Base64 of
     * AES/CBC/PKCS5Padding({"username":phone,"password":pwd,"timestamp":ms}). The user id is the
     * phone (also the IM user id); a new token is issued on every login.
     */
    private String login(String ciphertext) {
        JsonObject q;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(LOGIN_KEY, "AES"), new IvParameterSpec(LOGIN_IV));
            byte[] plain = c.doFinal(Base64.getUrlDecoder().decode(ciphertext.replace('+', '-').replace('/', '_')));
            q = new JsonParser().parse(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return code(CODE_FAILED, "登录信息无效", null);
        }
        String phone = string(q, "username");
        if (!store.checkPassword(phone, string(q, "password"))) {
            return code(CODE_LOGIN_FAILED, "用户名或密码错误", null);
        }
        Store.Account a = store.account(phone);
        return code(CODE_OK, "登录成功", obj("userId", a.userId, "token", store.issueToken(a.userId),
                "email", a.email, "sex", a.sex));
    }

    // ------------------------------------------------------------------ /api/ (create3)

    /**
     * POST user/sendSmsCode phone, type ("2" register: the phone must be new; "1" reset password:
     * the phone must be registered) → MyCallback4<Object>. The code goes to the log only.
     */
    private String sendSmsCode(Request r) {
        String phone = r.get("phone");
        String type = r.get("type");
        if (empty(phone)) {
            return status(STATUS_FAILED, "请输入手机号", null);
        }
        boolean registered = store.account(phone) != null;
        String purpose;
        if (Store.SMS_REGISTER.equals(type)) {
            if (registered) {
                return status(STATUS_FAILED, "该手机号已注册", null);
            }
            purpose = "register";
        } else if (Store.SMS_RESET_PASSWORD.equals(type)) {
            if (!registered) {
                return status(STATUS_FAILED, "该手机号未注册", null);
            }
            purpose = "reset password";
        } else {
            return status(STATUS_FAILED, "验证码类型错误", null);
        }
        Store.SmsCode c = store.newSmsCode(phone, type);
        log("SMS to " + phone + ": " + c.code + " (" + purpose + ")");
        return status(STATUS_OK, "验证码已发送", null);
    }

    /**
     * POST user/register email, password, phone, account, code → MyCallback4<String>. The account
     * is the phone (user id = phone; the app sends the phone as both); the nickname starts as the
     * phone, so the IM real name (Store.register copies it) is the phone as well.
     */
    private String register(Request r) {
        String phone = r.get("phone");
        String password = r.get("password");
        if (empty(phone) || empty(password)) {
            return status(STATUS_FAILED, "手机号和密码不能为空", null);
        }
        if (store.account(phone) != null) {
            return status(STATUS_FAILED, "该手机号已注册", null);
        }
        if (store.useSmsCode(phone, Store.SMS_REGISTER, r.get("code")) == null) {
            return status(STATUS_FAILED, "验证码错误", null);
        }
        Store.Account a = store.register(phone, password, phone);
        a.email = nz(r.get("email"));
        return status(STATUS_OK, "注册成功", null);
    }

    /**
     * POST user/resetPwd password, code → MyCallback4<String>. No phone is sent: the phone is the
     * one the pending reset code was sent to.
     */
    private String resetPwd(Request r) {
        String password = r.get("password");
        if (empty(password)) {
            return status(STATUS_FAILED, "请输入密码", null);
        }
        String phone = store.useSmsCode(null, Store.SMS_RESET_PASSWORD, r.get("code"));
        if (phone == null) {
            return status(STATUS_FAILED, "验证码错误", null);
        }
        if (!store.setPassword(phone, password)) {
            return status(STATUS_FAILED, "该手机号未注册", null);
        }
        return status(STATUS_OK, "密码修改成功", null);
    }

    /**
     * POST user/editUserInfo nickname, sex ("M"/"F"), account (= phone) → MyCallback4<String>.
     * A missing or empty nickname or sex leaves that field as it is.
     */
    private String editUserInfo(Request r) {
        Store.Account a = store.account(r.get("account"));
        if (a == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        if (!empty(r.get("nickname"))) {
            a.nickname = r.get("nickname");
        }
        if (!empty(r.get("sex"))) {
            a.sex = r.get("sex");
        }
        a.modifiedMillis = System.currentTimeMillis();
        return status(STATUS_OK, "修改成功", null);
    }

    /** GET user/userCenter?userId= → MyCallback4<UserCenterBean> (all strings). */
    private String userCenter(Request r) {
        Store.Account a = store.account(r.get("userId"));
        if (a == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        return status(STATUS_OK, "获取成功", obj("id", a.userId, "nickname", a.nickname, "phone", a.userId,
                "account", a.userId, "avatar", a.avatar, "registerTime", format(DAY, a.createdMillis),
                "sex", a.sex, "topicCount", String.valueOf(store.topicCount(a.userId))));
    }

    /** POST user/editAvatar account, avatar (a path from upload, or a URL) → MyCallback4<String>. */
    private String editAvatar(Request r) {
        Store.Account a = store.account(r.get("account"));
        if (a == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        if (empty(r.get("avatar"))) {
            return status(STATUS_FAILED, "头像地址为空", null);
        }
        a.avatar = r.get("avatar");
        a.modifiedMillis = System.currentTimeMillis();
        return status(STATUS_OK, "头像修改成功", null);
    }

    /**
     * GET user/avatar?userId= → MyCallbackAvatar<String>: the avatar as an absolute URL (a path
     * is put on the host the request came to); "" when the user has none. userId is the forum's
     * numeric user id (the forum's PostUserId, what the app sends) or the account's user id.
     */
    private String avatar(Request r) {
        Store.Account a = store.account(r.get("userId"));
        if (a == null) {
            a = store.accountByForumId(r.number("userId", 0));
        }
        if (a == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        return status(STATUS_OK, "", new JsonPrimitive(absolute(r, a.avatar)));
    }

    /** A path on the host the request came to as an absolute URL; a URL or "" as it is. */
    private static String absolute(Request r, String url) {
        if (!url.isEmpty() && !url.startsWith("http")) {
            String host = r.ex().getRequestHeaders().getFirst("Host");
            url = "https://" + (empty(host) ? "www.app-server.example" : host) + (url.startsWith("/") ? "" : "/") + url;
        }
        return url;
    }

    /**
     * POST upload?fileName= with multipart part "name" → MyCallbackUpload: data is the stored
     * path "/upload/<year>/<file name>" (a taken name gets a "<n>_" prefix), served by GET.
     */
    private String upload(Request r) {
        Part part = r.files().get("name");
        if (part == null) {
            return status(STATUS_FAILED, "没有上传文件", null);
        }
        String name = empty(r.get("fileName")) ? nz(part.filename()) : r.get("fileName");
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (name.isEmpty()) {
            name = "file";
        }
        String dir = "upload/" + Year.now(ZoneId.systemDefault());
        String path = dir + "/" + name;
        for (int n = 2; store.file(path) != null; n++) {
            path = dir + "/" + n + "_" + name;
        }
        store.putFile(path, part.bytes());
        return status(STATUS_OK, "上传成功", new JsonPrimitive("/" + path));
    }

    // ------------------------------------------------------------------ /api/forum/, /api/news/ (create3)
    // Lists are pages (pageIndex from 1, pageSize rows) as MyCallbackList reads them; dates are
    // "/Date(ms)/". orderby is not read: the order served is the one the app asks for
    // ("sortId asc,id desc" for boards, "PostDatetime DESC" for topics and replies).

    /** GET forum/plates?pageSize=&pageIndex=&title=&orderby= → MyCallbackList<ForumBean>: boards whose name contains title. */
    private String plates(Request r) {
        List<Store.Board> all = new ArrayList<>();
        for (Store.Board b : store.boards()) {
            if (b.name.contains(nz(r.get("title")))) {
                all.add(b);
            }
        }
        return page(r, all, this::board, null);
    }

    /** GET forum/topics?pageSize=&pageIndex=&boardId=&orderby= → MyCallbackList<PostListBean>: the board's topics, newest first. */
    private String topics(Request r) {
        Store.Board b = store.board(r.number("boardId", 0));
        if (b == null) {
            return status(STATUS_FAILED, "版块不存在", null);
        }
        return page(r, store.topics(b.id, null, null), this::topicRow, null);
    }

    /** GET forum/search?pageSize=&pageIndex=&title= → MyCallbackList<PostListBean>: topics whose title contains title, newest first. */
    private String searchTopics(Request r) {
        if (empty(r.get("title"))) {
            return status(STATUS_FAILED, "请输入帖子标题", null);
        }
        return page(r, store.topics(null, null, r.get("title")), this::topicRow, null);
    }

    /** GET forum/topicsByUser?userId=&pageIndex=&pageSize=&orderby= → MyCallbackList<PostListBean>: the user's topics, newest first. */
    private String topicsByUser(Request r) {
        Store.Account a = store.account(r.get("userId"));
        if (a == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        return page(r, store.topics(null, a.userId, null), this::topicRow, null);
    }

    /**
     * GET forum/posts?pageSize=&pageIndex=&topicId=&orderby= → MyCallbackTopicInfo (PostDetailBean):
     * "topicInfo" the topic's first post, "data" a page of its replies, newest first. A request for
     * the first page counts as a view.
     */
    private String posts(Request r) {
        Store.Topic t = store.topic(r.number("topicId", 0));
        if (t == null) {
            return status(STATUS_FAILED, "帖子不存在", null);
        }
        if (r.number("pageIndex", 1) <= 1) {
            t.viewCount++;
        }
        List<Store.Reply> replies = new ArrayList<>(t.replies);
        Collections.reverse(replies);
        replies.sort((x, y) -> Long.compare(y.postedMillis, x.postedMillis));
        JsonObject first = post(r, t, t.id, t.userId, t.title, t.message, t.postedMillis);
        first.addProperty("First", 1);
        return page(r, replies, p -> post(r, t, p.id, p.userId, "", p.message, p.postedMillis), first);
    }

    /** POST forum/reply userId, content, topicId → MyCallback4<Object>. */
    private String reply(Request r) {
        if (store.account(r.get("userId")) == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        if (empty(r.get("content"))) {
            return status(STATUS_FAILED, "请输入评论", null);
        }
        if (store.addReply(r.get("userId"), r.number("topicId", 0), r.get("content")) == null) {
            return status(STATUS_FAILED, "帖子不存在", null);
        }
        return status(STATUS_OK, "回复成功", null);
    }

    /** POST forum/addTopic userId, title, content (HTML), boardId → MyCallback4<Object>. */
    private String addTopic(Request r) {
        if (store.account(r.get("userId")) == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        if (empty(r.get("title")) || empty(r.get("content"))) {
            return status(STATUS_FAILED, "请输入标题和帖子内容", null);
        }
        if (store.addTopic(r.get("userId"), r.number("boardId", 0), r.get("title"), r.get("content")) == null) {
            return status(STATUS_FAILED, "版块不存在", null);
        }
        return status(STATUS_OK, "发布成功", null);
    }

    /** ForumBean: counts over the board's topics and their replies; UpdateTime = the last post, else the creation. */
    private JsonObject board(Store.Board b) {
        List<Store.Topic> topics = store.topics(b.id, null, null);
        int posts = 0;
        int today = 0;
        long updated = b.createdMillis;
        for (Store.Topic t : topics) {
            posts += 1 + t.replies.size();
            if (day(t.postedMillis).equals(day(System.currentTimeMillis()))) {
                today++;
            }
            updated = Math.max(updated, lastPostMillis(t));
        }
        JsonObject o = obj("Name", b.name, "Description", b.description, "LastTopicTitle", topics.isEmpty() ? "" : topics.get(0).title,
                "CreateTime", date(b.createdMillis), "UpdateTime", date(updated));
        o.addProperty("Id", b.id);
        o.addProperty("SortId", b.sortId);
        o.addProperty("ClassLayer", 1);
        o.addProperty("Show", 1);
        o.addProperty("TopicCount", topics.size());
        o.addProperty("PostCount", posts);
        o.addProperty("TodayTopicCount", today);
        o.addProperty("LastTopicId", topics.isEmpty() ? 0 : topics.get(0).id);
        return o;
    }

    /** PostListBean of a topic (all strings); the last post is the last reply, else the topic. */
    private JsonObject topicRow(Store.Topic t) {
        Store.Account author = store.account(t.userId);
        Store.Account last = store.account(t.replies.isEmpty() ? t.userId : t.replies.get(t.replies.size() - 1).userId);
        return obj("Id", String.valueOf(t.id), "BoardId", String.valueOf(t.boardId), "BoardName", store.board(t.boardId).name,
                "PostUserId", String.valueOf(author.forumUserId), "PostNickname", author.nickname, "PostUsername", author.userId,
                "PostDatetime", date(t.postedMillis), "Title", t.title, "ReplayCount", String.valueOf(t.replies.size()),
                "ViewCount", String.valueOf(t.viewCount), "LastPostNickname", last.nickname, "LastPostDatetime", date(lastPostMillis(t)));
    }

    /** TopicInfoBean of a topic's first post or of a reply (UpdateTime = PostDatetime: posts are never edited). */
    private JsonObject post(Request r, Store.Topic t, int id, String userId, String title, String message, long millis) {
        Store.Account a = store.account(userId);
        JsonObject o = obj("PostUsername", a.userId, "PostNickname", a.nickname, "PostDatetime", date(millis), "Title", title,
                "Message", message, "UpdateTime", date(millis), "avatar", absolute(r, a.avatar));
        o.addProperty("Id", id);
        o.addProperty("TopicId", t.id);
        o.addProperty("BoardId", t.boardId);
        o.addProperty("PostUserId", a.forumUserId);
        o.addProperty("ViewCount", t.viewCount);
        o.addProperty("ReplayCount", t.replies.size());
        return o;
    }

    private static long lastPostMillis(Store.Topic t) {
        long last = t.postedMillis;
        for (Store.Reply p : t.replies) {
            last = Math.max(last, p.postedMillis);
        }
        return last;
    }

    /** GET news/list?pageSize=&pageIndex= → MyCallbackList<NewsListBean>: newest first, without content. */
    private String newsList(Request r) {
        return page(r, store.news(), n -> article(r, n), null);
    }

    /** GET news/detail?id= → MyCallback4<NewsListBean> with content (HTML); counts a view (click). */
    private String newsDetail(Request r) {
        Store.NewsItem n = store.newsItem(r.number("id", 0));
        if (n == null) {
            return status(STATUS_FAILED, "资讯不存在", null);
        }
        n.click++;
        JsonObject o = article(r, n);
        o.addProperty("content", n.content);
        return status(STATUS_OK, "获取成功", o);
    }

    /**
     * GET news/comments?articleId=&pageSize=&pageIndex= → MyCallbackList<NewsReviewListBean>:
     * newest first; add_time "yyyy-MM-dd HH:mm" (the app shows it as it is).
     */
    private String newsComments(Request r) {
        Store.NewsItem n = store.newsItem(r.number("articleId", 0));
        if (n == null) {
            return status(STATUS_FAILED, "资讯不存在", null);
        }
        List<Store.NewsComment> all = new ArrayList<>(n.comments);
        Collections.reverse(all);
        all.sort((x, y) -> Long.compare(y.addedMillis, x.addedMillis));
        return page(r, all, c -> {
            Store.Account a = store.account(c.userId);
            return obj("nick_name", a.nickname, "avatar", absolute(r, a.avatar), "user_id", a.userId, "user_name", c.userName,
                    "content", c.content, "add_time", format(MINUTE, c.addedMillis), "is_reply", "0");
        }, null);
    }

    /** POST news/addComment articleId, userId, userName, content → MyCallback4<Object>. */
    private String addNewsComment(Request r) {
        if (store.account(r.get("userId")) == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        if (empty(r.get("content"))) {
            return status(STATUS_FAILED, "请输入评论", null);
        }
        if (store.addNewsComment(r.number("articleId", 0), r.get("userId"), r.get("userName"), r.get("content")) == null) {
            return status(STATUS_FAILED, "资讯不存在", null);
        }
        return status(STATUS_OK, "评论成功", null);
    }

    /** NewsListBean of an article, without content; link_url (shared) is the article's page. */
    private JsonObject article(Request r, Store.NewsItem n) {
        JsonObject o = obj("id", String.valueOf(n.id), "title", n.title, "zhaiyao", n.summary, "source", n.source,
                "img_url", absolute(r, n.imgUrl), "link_url", absolute(r, "/news/" + n.id + ".html"),
                "add_time", date(n.addedMillis), "click", String.valueOf(n.click));
        o.addProperty("is_gov", 0);
        return o;
    }

    /**
     * A page of rows as MyCallbackList (and, with topicInfo, MyCallbackTopicInfo) reads it:
     * {"status":1,"msg","data":[...],"recordCount","pageCount","pageIndex"}; past the end, no rows.
     */
    private static <T> String page(Request r, List<T> all, Function<T, JsonObject> row, JsonObject topicInfo) {
        int index = Math.max(1, r.number("pageIndex", 1));
        int size = Math.max(1, r.number("pageSize", 10));
        JsonArray rows = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) {
            rows.add(row.apply(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", STATUS_OK);
        o.addProperty("msg", "获取成功");
        o.add("data", rows);
        if (topicInfo != null) {
            o.add("topicInfo", topicInfo);
        }
        o.addProperty("recordCount", all.size());
        o.addProperty("pageCount", (all.size() + size - 1) / size);
        o.addProperty("pageIndex", index);
        return GSON.toJson(o);
    }

    /** The forum/news date form "/Date(ms)/". */
    private static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // ------------------------------------------------------------------ /app/ (create)

    /** POST feedback userId, content, phone, avatar, email, sex, nickname → MyCallback<String>. */
    private String feedback(Request r) {
        String userId = r.get("userId");
        if (store.account(userId) == null) {
            return code(CODE_FAILED, "用户不存在", null);
        }
        if (empty(r.get("content"))) {
            return code(CODE_FAILED, "请输入问题描述", null);
        }
        store.addFeedback(userId, r.get("content"), nz(r.get("phone")), nz(r.get("avatar")), nz(r.get("email")),
                nz(r.get("sex")), nz(r.get("nickname")));
        return code(CODE_OK, "提交成功", null);
    }

    /**
     * GET feedback/list?userId=&page=&pageSize= → MyCallback<FeedbackListBean>:
     * {"pages":N,"data":[{content, createTime "yyyy-MM-dd HH:mm", status, processingInstructions}]},
     * the user's rows newest first; a page past the end has no rows.
     */
    private String feedbackList(Request r) {
        String userId = r.get("userId");
        if (store.account(userId) == null) {
            return code(CODE_FAILED, "用户不存在", null);
        }
        int page = Math.max(1, r.number("page", 1));
        int size = Math.max(1, r.number("pageSize", 10));
        List<Store.Feedback> all = store.feedbacks(userId);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Store.Feedback f = all.get(i);
            rows.add(obj("content", f.content, "createTime", format(MINUTE, f.createdMillis), "status", f.status,
                    "processingInstructions", f.processingInstructions));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.add("data", rows);
        return code(CODE_OK, "获取成功", data);
    }

    /**
     * GET plugins/feedback/ajax.ashx?action=feedback&text= → {"result":1|0,"msg"}: the IM settings'
     * feedback carries no user, so it is stored as a feedback row with user id "".
     */
    private String imFeedback(Request r) {
        boolean ok = "feedback".equals(r.get("action")) && !empty(r.get("text"));
        if (ok) {
            store.addFeedback("", r.get("text"), "", "", "", "", "");
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", ok ? 1 : 0);
        o.addProperty("msg", ok ? "感谢您的反馈" : "反馈内容不能为空");
        return GSON.toJson(o);
    }

    /** GET search/hot → MyCallback<List<SearchHistory>>: [{"searchValue"}], the most searched first. */
    private String hotSearch(Request r) {
        JsonArray rows = new JsonArray();
        for (String value : store.hotSearches(10)) {
            rows.add(obj("searchValue", value));
        }
        return code(CODE_OK, "获取成功", rows);
    }

    /**
     * GET search?value= → MyCallback2<JsonObject> (SearchInfo): a registered prefix → its company
     * as productData (prefix, ghrName, createDate, status, ...; also the names CompanyDetailActivity
     * reads); an issued identifier → its fields as a flat productData; a 13-digit barcode of a
     * known product → barcode, goodsName, price, brand, supplier, standard and an empty
     * productData; anything else → no data, which the app shows as nothing found. Found values
     * count for the hot searches.
     */
    private String search(Request r) {
        String value = nz(r.get("value")).trim();
        Store.Company c = store.company(value);
        Store.Identifier i = store.identifier(value);
        Store.Product p = value.matches("\\d{13}") ? store.product(value) : null;
        JsonObject data;
        if (c != null) {
            JsonObject company = obj("prefix", c.prefix, "shrPrefix", c.shrPrefix, "ghrName", c.ghrName,
                    "createDate", format(DAY, c.createdMillis), "orgNameCn", c.orgNameCn, "orgSite", c.orgSite,
                    "orgAddr", c.orgAddr, "orgIndustry", c.industry, "categoryName", c.industry,
                    "specificName", c.industryClass, "orgDesc", c.orgDesc);
            company.addProperty("status", c.status);
            data = new JsonObject();
            data.add("productData", company);
        } else if (i != null) {
            JsonObject fields = new JsonObject();
            i.data.forEach(fields::addProperty);
            data = new JsonObject();
            data.add("productData", fields);
        } else if (p != null) {
            data = obj("barcode", p.barcode, "goodsName", p.goodsName, "price", p.price, "brand", p.brand,
                    "supplier", p.supplier, "standard", p.standard);
            data.add("productData", new JsonObject());
        } else {
            return code(CODE_OK, "未查询到相关信息", null);
        }
        store.countSearch(value);
        return code(CODE_OK, "查询成功", data);
    }

    /**
     * POST card/idis userId, name, phone and, when filled, address, email, position, qqNumber,
     * unit, website → MyCallback<String>: a new identifier under Store.CARD_PREFIX holding the
     * card (its fields under their Chinese names), which search then resolves.
     */
    private String cardIdis(Request r) {
        if (store.account(r.get("userId")) == null) {
            return code(CODE_FAILED, "用户不存在", null);
        }
        if (empty(r.get("name")) || empty(r.get("phone"))) {
            return code(CODE_FAILED, "请输入姓名和手机号", null);
        }
        String[][] names = {{"name", "姓名"}, {"phone", "手机号"}, {"unit", "单位"}, {"position", "职务"},
                {"email", "邮箱"}, {"qqNumber", "QQ"}, {"website", "网址"}, {"address", "地址"}};
        Map<String, String> card = new LinkedHashMap<>();
        for (String[] name : names) {
            if (!empty(r.get(name[0]))) {
                card.put(name[1], r.get(name[0]));
            }
        }
        return code(CODE_OK, "保存成功", new JsonPrimitive(store.issueCard(r.get("userId"), card).code));
    }

    /**
     * GET focus/list?page=&pageSize= → MyCallback<FocusCodeListBean>: {"pages":N,"data":[{idisCode,
     * followTime "yyyy-MM-dd HH:mm"}]}, the followed identifiers newest first. No user id is sent:
     * the user is the one the header "Authorization: Bearer <token>" was issued to.
     */
    private String focusList(Request r) {
        String auth = r.ex().getRequestHeaders().getFirst("Authorization");
        String userId = auth != null && auth.startsWith("Bearer ") ? store.tokenUser(auth.substring(7)) : null;
        if (userId == null) {
            return code(CODE_LOGIN_FAILED, "请先登录", null);
        }
        int page = Math.max(1, r.number("page", 1));
        int size = Math.max(1, r.number("pageSize", 10));
        List<Store.Follow> all = store.follows(userId);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(obj("idisCode", all.get(i).idisCode, "followTime", format(MINUTE, all.get(i).followedMillis)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pages", (all.size() + size - 1) / size);
        data.add("data", rows);
        return code(CODE_OK, "获取成功", data);
    }

    // ------------------------------------------------------------------ http://downloads.example/

    /**
     * The plain HTTP listener of StandInServers, and its HTTPS one past the other contexts: GET/HEAD /<name> → the Store file
     * "downloads/<name>" (e.g. Store.WMS_APK); "/" → an HTML page linking them; else 404.
     */
    void download(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/".equals(path)) {
                StringBuilder page = new StringBuilder("<html><head><title>下载</title></head><body>");
                for (String name : store.fileNames("downloads/")) {
                    page.append("<p><a href=\"/").append(name).append("\">").append(name).append("</a></p>");
                }
                send(ex, 200, "text/html; charset=utf-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = store.file("downloads" + path);
            if (bytes == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", bytes);
            }
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ SMS gateway log

    /** Writes "standin: <line>" to System.out and appends it to the stand-in log file. */
    static synchronized void log(String line) {
        String text = "standin: " + line;
        System.out.println(text);
        Path file = Paths.get(System.getProperty("standin.log", "target/standin/standin.log"));
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            Files.write(file, (text + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            System.err.println("standin: cannot write " + file + ": " + e);
        }
    }

    // ------------------------------------------------------------------ envelopes and JSON

    /** create() / login envelope {"code","message","data"}. */
    private static String code(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    /** create3() envelope {"status","msg","data"}. */
    private static String status(int status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(o);
    }

    /** A JSON object of name/string pairs (a null value is left out of the reply, as a server sends no field it has no value for). */
    private static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String format(DateTimeFormatter f, long millis) {
        return f.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ------------------------------------------------------------------ HTTP

    /** Query parameters, then the form body or the multipart parts of a POST (UTF-8). */
    private static Request request(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        Map<String, Part> files = new HashMap<>();
        ImService.parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), p, files);
            } else {
                ImService.parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
        }
        return new Request(ex, p, files);
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)[;\\s]filename=\"([^\"]*)\"");

    /** Parts with a filename go to files, the others to p. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, Part> files) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(body, blank, start);
            int end = headersEnd < 0 ? -1 : indexOf(body, next, headersEnd + blank.length);
            if (end < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blank.length, end);
            Matcher name = PART_NAME.matcher(headers);
            Matcher filename = PART_FILENAME.matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    files.putIfAbsent(name.group(1), new Part(filename.group(1), content));
                } else {
                    p.putIfAbsent(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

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
 * Endpoints so far: login; /api/ user/sendSmsCode, user/register, user/resetPwd,
 * user/editUserInfo, user/userCenter, user/editAvatar, user/avatar, upload; /app/ feedback,
 * feedback/list. A later endpoint is one more case in route() and one method below.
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.Year;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RestService implements HttpHandler {

    /** The paths this handler is registered for (StandInServers). */
    static final String[] CONTEXTS = {"/api/", "/app/", "/upload/"};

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

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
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
            case "POST /app/feedback": return feedback(r);
            case "GET /app/feedback/list": return feedbackList(r);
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
     * is put on the host the request came to); "" when the user has none.
     */
    private String avatar(Request r) {
        Store.Account a = store.account(r.get("userId"));
        if (a == null) {
            return status(STATUS_FAILED, "用户不存在", null);
        }
        String url = a.avatar;
        if (!url.isEmpty() && !url.startsWith("http")) {
            String host = r.ex().getRequestHeaders().getFirst("Host");
            url = "https://" + (empty(host) ? "www.app-server.example" : host) + (url.startsWith("/") ? "" : "/") + url;
        }
        return status(STATUS_OK, "", new JsonPrimitive(url));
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

    /** A JSON object of name/string pairs (null becomes JSON null). */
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
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
            if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1), p, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
        }
        return new Request(ex, p, files);
    }

    private static void parseForm(String s, Map<String, String> p) {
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

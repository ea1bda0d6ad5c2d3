/*
 * Stand-in for the IM web service (https://<im host>/webservice/*.php, a server that cannot be
 * had here). Each endpoint computes its reply from the Store, in the reply dialect the app's
 * parsers read (im/trmsg/listlogic/Parse*.java): a root <T>, then one <CN> per field, the field
 * being the element's only attribute (the parsers read attribute #0 alone), errorcode="0" for
 * success. Times are Delphi TDateTime strings (Store.delphiTime).
 *
 * Endpoints so far: UserLogin, UserLogout, NeedLogin, UserActiveLogined, GetUserBasicData.
 * A later endpoint is one more case in handle() and one method below.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImService implements HttpHandler {

    // Result codes (the app's eventbus/EventTag.java).
    static final String OK = "0";
    static final String INVALID_PARAMS = "3";
    static final String NOT_LOGGED_IN = "8";
    static final String NO_ACCOUNT = "9";
    static final String WRONG_PASSWORD = "10";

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
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = params(ex);
            Reply reply;
            synchronized (store) {
                switch (endpoint) {
                    case "UserLogin.php": reply = userLogin(p, ex); break;
                    case "UserLogout.php": reply = userLogout(p); break;
                    case "NeedLogin.php": reply = needLogin(p); break;
                    case "UserActiveLogined.php": reply = userActiveLogined(p); break;
                    case "GetUserBasicData.php": reply = getUserBasicData(p); break;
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

    /** UserLogout.php?userids= → errorcode only (declared by the app, never called). */
    private Reply userLogout(Map<String, String> p) {
        String userId = p.get("userids");
        Xml x = Xml.escaped("Users.Logout[ACK]");
        if (store.account(userId) == null) {
            return Reply.xml(x.field("errorcode", NO_ACCOUNT).end());
        }
        store.closeSession(userId);
        return Reply.xml(x.field("errorcode", OK).end());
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

    // ------------------------------------------------------------------ helpers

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

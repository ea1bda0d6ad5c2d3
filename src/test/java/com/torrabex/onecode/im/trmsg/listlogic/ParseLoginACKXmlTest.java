/*
 * Tests ParseLoginACKXml, which turns a Users.Login ACK into an error code and fills the local
 * DBManager tables for the user, their contact groups, contacts, groups and rooms. imLogin sends a
 * real UserLogin.php request through HTTPHelper, waits for the XML in onNext and parses it after a
 * few text replacements. parse feeds XML straight in, with an error listener that does nothing.
 * The other tests cover the personal message cursor, ResultSubscriber reporting a failure that has
 * no message, the server's password and account errors, and malformed or out-of-order replies.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ParseLoginACKXmlTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** UserLogin.php through HTTPHelper, parsed the way LoginActivity parses it. */
    private static String imLogin(String phone, String password) {
        // The listener runs on the request's callback, and the AtomicReference carries the XML to
        // the test thread that waits on it.
        AtomicReference<String> reply = new AtomicReference<>();
        HTTPHelper.getInstance(MyApplication.getInstance()).getLoginInfo(phone, password, "Users.Login", "device", new ResultSubscriber.OnResultListener() {
            @Override
            public void onStart(String requestType) {
            }

            @Override
            public void onError(String requestType) {
            }

            @Override
            public void onCompleted(String requestType) {
            }

            @Override
            public void onNext(String xml, String requestType) {
                reply.set(xml);
            }
        });
        waitFor("UserLogin.php", () -> reply.get() != null);
        // Before parsing, "$" becomes "S_", "&" is escaped as "&amp;" and CRLF becomes a space;
        // for example a$b&c becomes aS_b&amp;c.
        return parse(reply.get().replace("$", "S_").replace("&", "&amp;").replace("\r\n", " "));
    }

    private static String parse(String xml) {
        // The error listener does nothing, and the result comes from the return value of parseXml.
        return new ParseLoginACKXml(errorId -> {
        }).parseXml(xml);
    }

    private static DBManager db() {
        return DBManager.getInstance(MyApplication.getInstance());
    }

    @Test
    public void imLoginFillsTheLocalDatabase() {
        Store store = StandIn.store();
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store.register(me, "secret1", "吴一");
        store.register(friend, "secret2", "郑二");
        // The friend is placed in contact group "0", which is where the single local contact group
        // asserted below comes from.
        store.addContact(me, friend, "0");
        store.createGroupOrRoom("group", me, "项目组", "一起做项目", "0");
        store.createGroupOrRoom("room", me, "讨论组", "", "0");

        assertEquals(EventTag.ERRORCODE_OK, imLogin(me, "secret1"));
        assertEquals("吴一", db().queryUser(me).getActualname());
        assertEquals(1, db().queryContactgroups(me).size());
        assertEquals("郑二", db().queryContact(me, friend).getActualname());
        assertEquals("项目组", db().queryGroups(me).get(0).getGroupname());
        assertEquals("讨论组", db().queryRooms(me).get(0).getGroupname());
    }

    @Test
    public void aPersonalMessageSidIsRecordedAgainstTheUser() {
        String me = StandIn.newPhone();
        ParseLoginACKXml parser = new ParseLoginACKXml(errorId -> {
        });
        // A minimal ACK carrying only the user id and errorcode 0 is enough to set the parser's
        // current user for the next call.
        assertEquals(EventTag.ERRORCODE_OK, parser.parseXml("<T Name=\"Users.Login[ACK]\"><CN userdata_userid=\"" + me + "\"/><CN errorcode=\"0\"/></T>"));
        // Called with "42", null and "1", the sid lands on the user's own row, where
        // getMe_lastrecvmsgsid reads it back.
        parser.messageSidUpdate("42", null, "1");
        assertEquals("42", db().queryUser(me).getMe_lastrecvmsgsid());
    }

    @Test
    public void aFailedRequestWithoutAMessageStillReachesTheListener() {
        AtomicReference<String> failed = new AtomicReference<>();
        ResultSubscriber subscriber = new ResultSubscriber(MyApplication.getInstance());
        subscriber.setOnResultListener(new ResultSubscriber.OnResultListener() {
            @Override
            public void onStart(String requestType) {
            }

            @Override
            public void onError(String requestType) {
                failed.set(requestType);
            }

            @Override
            public void onCompleted(String requestType) {
            }

            @Override
            public void onNext(String request, String requestType) {
            }
        });
        subscriber.setRequestType("Users.Login");
        // A SocketTimeoutException built without arguments has a null message, yet onError still
        // passes the request type set above to the listener.
        subscriber.onError(new java.net.SocketTimeoutException());
        assertEquals("Users.Login", failed.get());
    }

    @Test
    public void aWrongPasswordOrUnknownUserGivesTheServersErrorCodeAndStoresNothing() {
        String me = StandIn.newPhone();
        StandIn.store().register(me, "secret1", "王三");
        assertEquals(EventTag.ERRORCODE_PWDERROR, imLogin(me, "wrong"));
        assertEquals(EventTag.ERRORCODE_NOACCOUNT, imLogin(StandIn.newPhone(), "secret1"));
        // A failed login leaves no user row in the local database.
        assertNull(db().queryUser(me));
    }

    @Test
    public void aReplyWithoutAnErrorCodeOrOutOfOrderIsAParseError() {
        // A reply with no errorcode at all is a parse error.
        assertEquals(EventTag.ERRORCODE_PARSE_ERROR, parse("<T Name=\"Users.Login[ACK]\"><CN userdata_userid=\"1\"/></T>"));
        assertEquals("errorcode before the user section", EventTag.ERRORCODE_PARSE_ERROR, parse("<T><CN errorcode=\"0\"/></T>"));
        assertEquals(EventTag.ERRORCODE_PARSE_ERROR, parse("not xml"));
        assertEquals("a code without a user id is still reported", EventTag.ERRORCODE_OVERSTEP,
                parse("<T Name=\"Users.Login[ACK]\"><CN errorcode=\"13\"/></T>"));
    }
}

/*
 * Robolectric tests for the login screen. The first test logs in from the mine tab and waits until
 * a push alias is set. It then checks the login flag, the saved userId, the user row in the local
 * IM database and the alias value. A second login must leave the stored password not in plain
 * text. The second test walks the input checks in order and the server's reply to a wrong
 * password.
 */
package com.torrabex.onecode.activity.user;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.EncryptUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.utils.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void logsInFromTheMineTabToTheRestAndImServersAndThePushAlias() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        // Waits until the mine tab's user-info row exists before clicking it.
        waitFor("the mine tab", () -> main.findViewById(R.id.ll_user_info) != null);
        click(main.findViewById(R.id.ll_user_info));
        LoginActivity login = StandIn.follow(main, LoginActivity.class);

        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        click(login.findViewById(R.id.btn_login));

        // A non-empty push alias is taken as the end of the login chain, after the REST login and
        // the IM login.
        waitFor("the IM login", () -> !StandIn.pushAlias().isEmpty());
        assertTrue(login.isFinishing());
        assertTrue(Constants.checkLogin());
        // The logged-in phone is kept as the "userId" preference.
        assertEquals(phone, SharedPreferencesUtil.get("userId", ""));
        assertNotNull("the IM login filled the local database", DBManager.getInstance(MyApplication.getInstance()).queryUser(phone));
        // The alias is the MD5 hex string of the device id.
        assertEquals(EncryptUtils.encryptMD5ToString(DeviceUtils.getDeviceId()), StandIn.pushAlias());

        // logging in again updates the stored user, without the password in plain text
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.et_phone, phone);
        type(again, R.id.et_password, "secret1");
        click(again.findViewById(R.id.btn_login));
        waitFor("the second login", again::isFinishing);
        // The stored account password after logging in again must differ from the plain password.
        assertNotEquals("secret1", DBManager.getInstance(MyApplication.getInstance()).queryUser(phone).getAccountpassword());
    }

    @Test
    public void refusesMissingOrBadInputAndShowsTheServersMessageForAWrongPassword() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "李四");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The first three checks toast right away, with no waiting: an empty phone first, then a
        // phone that is too short ("1234"), then a missing password.
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.please_enter_the_phone_number), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "1234");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, phone);
        click(login.findViewById(R.id.btn_login));
        assertEquals(login.getString(R.string.please_enter_your_password), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong");
        click(login.findViewById(R.id.btn_login));
        // A wrong password gets a reply from the server, so the test polls until its error toast
        // appears.
        waitFor("the login reply", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the screen stays open and no login is recorded.
        assertFalse(login.isFinishing());
        assertFalse(Constants.checkLogin());
    }
}

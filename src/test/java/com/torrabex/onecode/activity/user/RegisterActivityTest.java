/*
 * Robolectric tests for registration. A new phone requests an SMS code, which starts a countdown.
 * The test fills in the form with mismatched passwords, which must be refused locally. It then
 * corrects the password and registers, after which the store accepts the password and the new user
 * can log in. The second test checks that a phone that is already registered gets no code.
 */
package com.torrabex.onecode.activity.user;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserCanLogIn() throws Exception {
        String phone = StandIn.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_register));
        RegisterActivity register = StandIn.follow(login, RegisterActivity.class);

        type(register, R.id.et_phone, phone);
        click(register.findViewById(R.id.btn_verification_code));
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stays disabled while its countdown runs.
        assertFalse("counting down", register.findViewById(R.id.btn_verification_code).isEnabled());

        type(register, R.id.et_verification_code, StandIn.smsCode(phone));
        type(register, R.id.et_email, "new@example.com");
        type(register, R.id.et_password, "newpass1");
        // The mismatch is caught on the device, so its toast is checked at once.
        type(register, R.id.et_password_again, "newpass2");
        click(register.findViewById(R.id.btn_register));
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_password_again, "newpass1");
        click(register.findViewById(R.id.btn_register));
        // The screen closes once the registration succeeds.
        waitFor("the registration", register::isFinishing);
        assertTrue(StandIn.store().checkPassword(phone, "newpass1"));

        // Logging in with the new password stores this phone as userId.
        StandIn.login(phone, "newpass1");
        assertEquals(phone, SharedPreferencesUtil.get("userId", ""));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "王五");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone, phone);
        click(register.findViewById(R.id.btn_verification_code));
        // For a registered phone, the refusal re-enables the code button, and the test waits for
        // that before reading the toast.
        waitFor("the refusal", () -> register.findViewById(R.id.btn_verification_code).isEnabled());
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}

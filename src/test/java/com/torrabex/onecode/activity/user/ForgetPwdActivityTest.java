/*
 * Robolectric test for password reset. A registered user goes from the login screen to the reset
 * screen and requests an SMS code. The test enters the code the store issued, along with a new
 * password twice, and submits. Afterwards, only the new password must pass the store's check.
 */
package com.torrabex.onecode.activity.user;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeSoTheOldOneStopsWorking() throws Exception {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "oldpass1", "赵六");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_forget_password));
        ForgetPwdActivity forget = StandIn.follow(login, ForgetPwdActivity.class);

        type(forget, R.id.et_phone, phone);
        click(forget.findViewById(R.id.btn_verification_code));
        // Waits for the toast that confirms the code was sent.
        waitFor("the SMS code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode reads the code the store issued for this phone.
        type(forget, R.id.et_verification_code, StandIn.smsCode(phone));
        type(forget, R.id.et_password, "newpass1");
        type(forget, R.id.et_password_again, "newpass1");
        // On this screen the btn_register id is the submit button.
        click(forget.findViewById(R.id.btn_register));

        waitFor("the reset", forget::isFinishing);
        // The old password must be rejected after the reset.
        assertFalse(StandIn.store().checkPassword(phone, "oldpass1"));
        assertTrue(StandIn.store().checkPassword(phone, "newpass1"));
    }
}

package com.torrabex.onecode.retrofit;

import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.bean.LoginBean;
import com.torrabex.onecode.bean.UserCenterBean;
import com.torrabex.onecode.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** How the callbacks unwrap the back ends' envelopes: the failure text each case gives. */
@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static String loginFailure(String url) {
        AtomicReference<String> failure = new AtomicReference<>();
        RetrofitUtils.getInstance().createLogin(UserService.class).loginAES(url)
                .enqueue(new LoginCallback<LoginBean>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    public void onSuccess(LoginBean bean) {
                        failure.set("success");
                    }

                    @Override
                    public void onFailure(String message) {
                        failure.set(message);
                    }
                });
        waitFor(url, () -> failure.get() != null);
        return failure.get();
    }

    @Test
    public void anErrorStatusGivesTheServersMessage() {
        AtomicReference<String> failure = new AtomicReference<>();
        RetrofitUtils.getInstance().create3(UserService.class).userCenter(StandIn.newPhone())
                .enqueue(new MyCallback4<UserCenterBean>(RuntimeEnvironment.getApplication(), false) {
                    @Override
                    public void onSuccess(String msg, UserCenterBean data) {
                        failure.set("success");
                    }

                    @Override
                    public void onFailure(String message) {
                        failure.set(message);
                    }
                });
        waitFor("userCenter", () -> failure.get() != null);
        assertEquals("用户不存在", failure.get());
    }

    @Test
    public void anHttpErrorOrABodyThatIsNotAnEnvelopeFails() {
        StandIn.store().putFile("upload/test/plain.txt", "plain text".getBytes(StandardCharsets.UTF_8));
        assertEquals(RetrofitUtils.NETWORK_ERROR, loginFailure("https://api.login.example/nowhere"));
        assertEquals(RetrofitUtils.DATA_ERROR, loginFailure("https://www.app-server.example/upload/test/plain.txt"));
    }
}

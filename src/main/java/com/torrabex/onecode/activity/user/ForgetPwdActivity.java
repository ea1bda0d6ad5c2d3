/*
 * Resets a password by phone: the user asks for an SMS code, then submits a new password typed
 * twice together with that code. getCode checks the number and disables the code button. A
 * successful reply starts a 60-second TimeCount that shows the seconds left and enables the button
 * again at the end, and a failed one enables it at once. The register button hides the keyboard
 * and calls changePassword, which sends the password and code only after checkInfo passes and
 * closes the screen on success.
 */
package com.torrabex.onecode.activity.user;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.RegularUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;

public class ForgetPwdActivity extends BasicActivity {

    @BindView(R.id.et_phone)
    AppCompatEditText et_phone;
    @BindView(R.id.et_verification_code)
    AppCompatEditText et_verification_code;
    @BindView(R.id.et_password)
    AppCompatEditText et_password;
    @BindView(R.id.et_password_again)
    AppCompatEditText et_password_again;
    @BindView(R.id.btn_verification_code)
    MaterialButton btn_verification_code;

    private TimeCount timeCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.forget_password);
    }

    @Override
    protected void initEvents() {
        // 60 000 ms in total with a tick every 1 000 ms, so the button counts down from about 60
        // to 1 seconds.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_register, R.id.btn_verification_code})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verification_code:
                getCode();
                break;
            case R.id.btn_register:
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                changePassword();
                break;
        }
    }

    /**
     * Inner, non-static class so its callbacks can reach btn_verification_code of this activity
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            btn_verification_code.setEnabled(true);
            btn_verification_code.setText("重新发送");
        }

        @Override
        public void onTick(long l) {
            // Integer division drops the milliseconds, so 59 400 ms left shows as 59.
            btn_verification_code.setText(l / 1000 + "秒");
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        if (et_phone.length() == 0) {
            ToastUtils.show(R.string.please_enter_the_phone_number);
            return;
        } else if (!RegularUtil.isMobile(et_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // Disabled before the request so another tap cannot ask for a second code while this one
        // is pending; onFailure or onFinish enables it again.
        btn_verification_code.setEnabled(false);
        RetrofitUtils.getInstance().create3(UserService.class)
                .userVerifySmscode(et_phone.getText().toString(), "1")
                .enqueue(new MyCallback4<Object>(mContext, true) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        ToastUtils.show(msg);
                        // Text stays blank until the first onTick writes the countdown.
                        btn_verification_code.setText("");
                        timeCount.start();
                    }

                    @Override
                    public void onFailure(String message) {
                        btn_verification_code.setEnabled(true);
                    }
                });
    }

    /**
     * 检查数据
     */
    private boolean checkInfo() {
        // Checks run in order and stop at the first failure, so only one toast is shown per
        // attempt.
        if (et_phone.length() == 0) {
            ToastUtils.show(R.string.please_enter_the_phone_number);
            return false;
        } else if (!RegularUtil.isMobile(et_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return false;
        } else if (et_verification_code.length() < 4) {
            ToastUtils.show("请输入4位验证码");
            return false;
        } else if (et_password.length() == 0) {
            ToastUtils.show("请输入密码");
            return false;
        } else if (et_password_again.length() == 0) {
            ToastUtils.show("请输入确认密码");
            return false;
        } else if (!et_password_again.getText().toString().equals(et_password.getText().toString())) {
            ToastUtils.show("两次密码不一致");
            return false;
        }
        return true;
    }


    /**
     * 修改密码
     */
    private void changePassword() {
        if (!checkInfo()) return;
        // Only password and code go into this request; the phone field is checked by checkInfo but
        // not sent.
        RetrofitUtils.getInstance().create3(UserService.class)
                .resetPwd(et_password.getText().toString(), et_verification_code.getText().toString())
                .enqueue(new MyCallback4<String>(mContext, true) {
                    @Override
                    public void onSuccess(String msg, String data) {
                        ToastUtils.show(msg);
                        // The screen closes right after the server's message is shown.
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }

}

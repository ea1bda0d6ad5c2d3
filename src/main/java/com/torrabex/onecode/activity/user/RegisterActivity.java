/*
 * Runs the sign-up screen. A phone number gets an SMS verification code, and then phone, code,
 * email and a password typed twice are checked and sent to the register endpoint. The code button
 * is disabled while a code request is pending or its 60-second countdown runs; a failure or the
 * end of the countdown enables it again. A successful registration clears the stored login name
 * and closes the screen.
 */
package com.torrabex.onecode.activity.user;

import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.google.android.material.button.MaterialButton;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.RegularUtil;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;

public class RegisterActivity extends BasicActivity {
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
    @BindView(R.id.et_email)
    AppCompatEditText et_email;

    /**
     * Created in initEvents and started only after the server accepts an SMS request.
     */
    private TimeCount timeCount;

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.register);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // Sixty seconds in one-second steps; TimeCount shows what each step displays.
        timeCount = new TimeCount(60 * 1000, 1000);
    }

    @OnClick({R.id.btn_register, R.id.btn_verification_code,})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verification_code:
                getCode();
                break;
            case R.id.btn_register:
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                register();
                break;
            default:
                break;
        }
    }

    private void getCode() {
        if (et_phone.length() == 0) {
            ToastUtils.show(R.string.please_enter_the_phone_number);
            return;
        }
        if (!RegularUtil.isMobile(et_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        // Disabled before the request so repeated taps cannot send several SMS requests while one
        // is pending.
        btn_verification_code.setEnabled(false);
        RetrofitUtils.getInstance().create3(UserService.class).userVerifySmscode(et_phone.getText().toString(),"2")
                .enqueue(new MyCallback4<Object>(mContext, true) {
                    @Override
                    public void onSuccess(String message, Object serverBeen) {
                        ToastUtils.show(message);
                        // The label is cleared here and then filled by the countdown's ticks.
                        btn_verification_code.setText("");
                        timeCount.start();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                        // The button is enabled again at once only on failure. On success it stays
                        // disabled until the countdown finishes.
                        btn_verification_code.setEnabled(true);
                    }
                });
    }

    /**
     * Returns false at the first failed check and shows only that check's message. The order is
     * phone, phone format, code, email, email format, password, confirmation, and a match of both
     * passwords.
     */
    private boolean checkInfo() {
        if (et_phone.length() == 0) {
            ToastUtils.show(R.string.please_enter_the_phone_number);
            return false;
        }
        if (!RegularUtil.isMobile(et_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return false;
        }
        if (et_verification_code.length() == 0) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        if (et_email.length() == 0) {
            ToastUtils.show("请输入邮箱");
            return false;
        }
        if (!RegexUtils.isEmail(et_email.getText().toString())) {
            ToastUtils.show("请输入正确的邮箱");
            return false;
        }
        if (et_password.length() == 0) {
            ToastUtils.show("请输入密码");
            return false;
        }
        if (et_password_again.length() == 0) {
            ToastUtils.show("请输入确认密码");
            return false;
        }
        // Compared as exact strings, so a trailing space in one field counts as a mismatch.
        if (!et_password_again.getText().toString().equals(et_password.getText().toString())) {
            ToastUtils.show("两次密码不一致");
            return false;
        }
        return true;
    }

    private void register() {
        if (!checkInfo()) {
            return;
        }
        // The phone number is passed for two of the request's parameters.
        RetrofitUtils.getInstance().create3(UserService.class).register(et_email.getText().toString(),et_password.getText().toString(),et_phone.getText().toString(),et_phone.getText().toString(),et_verification_code.getText().toString())
                .enqueue(new MyCallback4<String>(mContext, true) {
                    @Override
                    public void onSuccess(String message, String response) {
                        ToastUtils.show(message);
                        // Clears the stored name that LoginActivity uses to fill its phone field.
                        SharedPreferencesUtil.put("key_actualname", "");
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                });
    }


    /**
     * An inner class, so it can reach the activity's code button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_verification_code.setEnabled(true);
            btn_verification_code.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows the remaining time by integer division, e.g. 45,300 ms shows 45 seconds.
            btn_verification_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}

/*
 * Collects a problem description and a phone number and submits them through the feedback
 * endpoint, along with the avatar, email, sex and nickname stored in SharedPreferences. The phone
 * field is prefilled from the "phone" extra. A counter under the description shows its length out
 * of 300 as the user types. On success the activity shows the server message, posts a
 * FeedbackEvent on the default EventBus and closes.
 */
package com.torrabex.onecode.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.event.FeedbackEvent;
import com.torrabex.onecode.retrofit.MyCallback;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;

import org.greenrobot.eventbus.EventBus;

public class FeedbackActivity extends BasicActivity {

    @BindView(R.id.et_feedback)
    AppCompatEditText et_feedback;

    @BindView(R.id.tv_feedback_num)
    AppCompatTextView tv_feedback_num;

    @BindView(R.id.et_user_phone)
    AppCompatEditText et_user_phone;

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.feedback);

        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_user_phone.setText(phone);
        }
    }

    /**
     * The counter shows the raw length, spaces included; for example, 12 typed characters give
     * "12/300". The listener itself does not enforce the limit.
     */
    @Override
    protected void initEvents() {
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_feedback_num.setText(s.length() + "/300");
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * Checks run in order and stop at the first failure: blank description, then empty phone, then
     * RegexUtils.isMobileSimple. The phone is not trimmed before it is checked or sent.
     */
    @OnClick(R.id.btn_submit)
    public void submit() {

        // The keyboard is hidden before validation, so it closes whether or not the submit goes
        // ahead.
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        if (StringUtils.isEmpty(et_feedback.getText().toString().trim())) {
            ToastUtils.show("请输入问题描述");
            return;
        }
        if (et_user_phone.length() == 0) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(et_user_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        // Profile values default to "" when they are not stored in SharedPreferences.
        RetrofitUtils.getInstance()
                .create(UserService.class)
                .feedback(userId,
                        et_feedback.getText().toString().trim(),
                        et_user_phone.getText().toString(),
                        (String) SharedPreferencesUtil.get("avatar", ""),
                        (String) SharedPreferencesUtil.get("email", ""),
                        (String) SharedPreferencesUtil.get("sex", ""),
                        (String) SharedPreferencesUtil.get("key_nickname", ""))
                .enqueue(new MyCallback<String>(mContext, true) {
                    // The event is posted before finish, so subscribers hear of the new feedback
                    // as this screen closes.
                    @Override
                    public void onSuccess(int code, String message, String response) {
                        ToastUtils.show(message);
                        EventBus.getDefault().post(new FeedbackEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }
}

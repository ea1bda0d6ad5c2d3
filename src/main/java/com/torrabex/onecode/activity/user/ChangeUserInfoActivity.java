/*
 * Lets the user edit their nickname. initView fills the field from the "nickName" extra. The save
 * button sends the trimmed nickname to editUserInfo, together with the sex and actual-name values
 * stored in SharedPreferences. On success the server message is shown and the screen closes; on
 * failure only the message is shown.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.moon.baselibrary.utils.StringUtil;
import com.moon.baselibrary.widget.ClearEditText;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;

import java.util.HashMap;
import java.util.Map;

public class ChangeUserInfoActivity extends BasicActivity {

    @BindView(R.id.et_nickname)
    ClearEditText et_nickname;

    private String nickName;

    /**
     * A null or empty extra leaves the field as the layout defines it.
     */
    @Override
    protected void initView() {
        nickName = getIntent().getStringExtra("nickName");
        InitToolBar.init(this, R.string.change_nick_name);
        if (!StringUtil.isNullOrEmpty(nickName)) {
            et_nickname.setText(nickName);
        }
    }

    @OnClick({R.id.btn_save})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                save();
                break;
        }
    }

    /**
     * Whitespace-only input counts as empty, so "   " is rejected with a toast and no request is
     * sent. Sex and actual name default to "" when not stored and are resent unchanged, because
     * the endpoint takes all three fields.
     */
    private void save() {
        if (et_nickname.getText().toString().trim().length() == 0) {
            ToastUtils.show("请输入昵称");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickname", et_nickname.getText().toString().trim());

        RetrofitUtils.getInstance()
                .create3(UserService.class)
                .editUserInfo(et_nickname.getText().toString().trim(),
                        (String) SharedPreferencesUtil.get("sex", ""),
                        (String) SharedPreferencesUtil.get("key_actualname", ""))
                .enqueue(new MyCallback4<String>(mContext, true) {
                    @Override
                    public void onSuccess(String message, String response) {
                        ToastUtils.show(message);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(message);
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_user_info;
    }
}

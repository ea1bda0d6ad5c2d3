/*
 * Shows the sound and vibration notification switches and opens the personal data, feedback and
 * network settings pages. Each switch's state is kept in shared preferences under "sound_state"
 * and "vibrate_state", with off as the default. initView copies the stored values onto the
 * switches. A click first flips the stored value and then redraws the switch from it.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.widget.SwitchButton;

public class SettingActivity extends BasicActivity {
    private String userId;
    @BindView(R.id.switch_sound)
    SwitchButton switchSound;
    @BindView(R.id.switch_vibrate)
    SwitchButton switchVibrate;

    public SettingActivity() {
        // Read once at construction, so a later change to the stored user id is not seen by this
        // instance.
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    @Override
    protected void initView() {
        InitToolBar.init(SettingActivity.this, "设置");
        switchSound(isOpenSound());
        switchvibrate(isOpenvibrate());
        // 服务器地址(网络设置)从这里进入
        findViewById(R.id.tv_net_manage).setOnClickListener(v -> startActivity(new Intent(this, NetManageActivity.class)));
    }

    /**
     * 根据状态来显示开启声音消息提醒或者关闭状态
     *
     * @param isOpen 是否开启
     */
    public void switchSound(boolean isOpen) {
        // Only the widget changes here; the stored preference is written by the no-argument
        // switchSound.
        if (isOpen) {
            switchSound.openSwitch();
        } else {
            switchSound.closeSwitch();
        }


    }

    public void switchvibrate(boolean isOpen) {
        if (isOpen) {
            switchVibrate.openSwitch();
        } else {
            switchVibrate.closeSwitch();
        }
    }

    public boolean isOpenSound() {
        return (boolean) SharedPreferencesUtil.get("sound_state", false);
    }

    public boolean isOpenvibrate() {
        return (boolean) SharedPreferencesUtil.get("vibrate_state", false);
    }

    /**
     * Writes the negation of the stored value, e.g. stored false becomes true; the widget is not
     * redrawn here.
     */
    public void switchSound() {
        SharedPreferencesUtil.put("sound_state", !isOpenSound());
    }

    public void switchvibrate() {
        SharedPreferencesUtil.put("vibrate_state", !isOpenvibrate());
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.tv_person_data, R.id.tv_feedback, R.id.switch_sound, R.id.switch_vibrate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_person_data:
                toPersonalDataActivity();
                break;
            case R.id.tv_feedback:
                toFeedBackActivity();
                break;
            // The preference is flipped first and the switch is then redrawn from the new stored
            // value, so the widget and the preference stay equal.
            case R.id.switch_sound:
                switchSound();
                switchSound(isOpenSound());
                break;
            case R.id.switch_vibrate:
                switchvibrate();
                switchvibrate(isOpenvibrate());
                break;
        }
    }

    /**
     * 点击跳转到意见反馈界面
     */
    private void toFeedBackActivity() {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /**
     * 跳转到个人详情界面
     */
    private void toPersonalDataActivity() {
        Intent intent = new Intent(this, PersonalDataActivity.class);
        // The personal data page gets the fixed type "noSendMessage" and the current user's id as
        // contactId.
        intent.putExtra("type", "noSendMessage");
        intent.putExtra("contactId", userId);
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

}

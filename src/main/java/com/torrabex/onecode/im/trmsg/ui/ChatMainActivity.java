/*
 * Hosts a single ContactFragment in chat_main_container and forwards offline-message loading to
 * it; the other init hooks do nothing.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.fragment.ContactFragment;

/**
 * IM主界面：显示消息页(ContactFragment)。会话列表下拉刷新时，由消息页加载离线消息
 */
public class ChatMainActivity extends BasicActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_main;
    }

    @Override
    protected void initView() {
        // The fragment manager restores fragments when the activity is recreated, so adding one
        // unconditionally would stack a second ContactFragment.
        if (findContactFragment() == null) {
            ContactFragment contactFragment = ContactFragment.newInstance();
            contactFragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.chat_main_container, contactFragment).commit();
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 加载离线消息
     */
    public void loadOfflineMessage() {
        ContactFragment contactFragment = findContactFragment();
        // If no ContactFragment is attached yet, the call does nothing.
        if (contactFragment != null) {
            contactFragment.loadOfflineMessage();
        }
    }

    private ContactFragment findContactFragment() {
        // Returns the first attached ContactFragment, or null when there is none.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactFragment) {
                return (ContactFragment) fragment;
            }
        }
        return null;
    }
}

package com.torrabex.onecode.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.fragment.ContactFragment;
import com.torrabex.onecode.fragment.InformationFragment;
import com.torrabex.onecode.fragment.UserFragment;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.ui.ChatMainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: news, messages and mine tabs. A tab's fragment is made the first time it is chosen and
 * then shown or hidden. Started with "key_force_quit", or resumed after PushReceiver stored
 * "key_is_logout", it shows the offline dialog.
 */
public class MainActivity extends ChatMainActivity {
    private static final String FRAGMENT_TAG = "main_tab_";
    private View[] tabs;
    private TextView tv_unread_count;
    private int currentTab;
    /** Both buttons of the offline dialog lead to the login screen, as in ContactFragment. */
    private final DialogInterface.OnClickListener toLogin = (dialog, which) -> startActivity(new Intent(this, LoginActivity.class));
    /** A user logged in while this screen was away: the next messages tab reports the login. */
    private boolean freshLogin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabs = new View[]{findViewById(R.id.tab_information), findViewById(R.id.tab_contact), findViewById(R.id.tab_user)};
        tv_unread_count = findViewById(R.id.tv_unread_count);
    }

    @Override
    protected void initEvents() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
    }

    @Override
    protected void initData() {
        selectTab(0);
        handleForceQuit(getIntent());
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new InformationFragment();
            case 1:
                ContactFragment contactFragment = ContactFragment.newInstance();
                Bundle arguments = new Bundle();
                if (freshLogin) {
                    // ContactFragment reports the login and fetches offline messages at once.
                    arguments.putString("isNotifyLogin", "1");
                    freshLogin = false;
                }
                contactFragment.setArguments(arguments);
                return contactFragment;
            default:
                return UserFragment.newInstance();
        }
    }

    private void selectTab(int index) {
        currentTab = index;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag(FRAGMENT_TAG + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.fl_container, createFragment(i), FRAGMENT_TAG + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabs[i].setSelected(i == index);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleForceQuit(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUnreadNumber();
        String loginUserId = (String) SharedPreferencesUtil.get("userId", "");
        if (!loginUserId.equals(userId)) {
            // Logged in or out elsewhere: the messages tab is made again for the new user.
            userId = loginUserId;
            freshLogin = !loginUserId.isEmpty();
            Fragment contactFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG + 1);
            if (contactFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(contactFragment).commitNowAllowingStateLoss();
                if (currentTab == 1) {
                    selectTab(1);
                }
            }
        }
        // PushReceiver stores this when another device logs in while the app is in the background.
        if ((Boolean) SharedPreferencesUtil.get("key_is_logout", false)) {
            SharedPreferencesUtil.put("key_is_logout", false);
            showOfflineDialog(toLogin);
        }
    }

    private void handleForceQuit(Intent intent) {
        if (intent.getBooleanExtra("key_force_quit", false)) {
            showOfflineDialog(toLogin);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel model) {
        super.onEventMainThread(model);
        if ("tag_showtotalunreadinfo".equals(model.getTag())) {
            showUnreadNumber();
        }
    }

    private void showUnreadNumber() {
        int number = MyApplication.getTotalUnreadNumber();
        tv_unread_count.setText(String.valueOf(number));
        tv_unread_count.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
    }
}

package com.torrabex.onecode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: news, messages and mine tabs. A tab's fragment is made the first time it is chosen and
 * then shown or hidden. Started with "key_force_quit", or resumed after PushReceiver stored
 * "key_is_logout", it shows the offline dialog.
 */
public class MainActivity extends BasicActivity {
	private static final String FRAGMENT_TAG = "main_tab_";
	private View[] tabs;
	private TextView tv_unread_count;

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
		return new Fragment();
	}

	private void selectTab(int index) {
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
		// PushReceiver stores this when another device logs in while the app is in the background.
		if ((Boolean) SharedPreferencesUtil.get("key_is_logout", false)) {
			SharedPreferencesUtil.put("key_is_logout", false);
			showOfflineDialog(null);
		}
	}

	private void handleForceQuit(Intent intent) {
		if (intent.getBooleanExtra("key_force_quit", false)) {
			showOfflineDialog(null);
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

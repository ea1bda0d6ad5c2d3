/*
 * Base screen that fixes the setup order for subclasses: layout, view binding, stored user id,
 * then initView, initEvents and initData. It drops repeat launches of the same target within 600
 * ms and hides the keyboard on finish. It receives EventBus events only while resumed. Those
 * events can send the user back to MainActivity or show a notice about the account's computer
 * sign-in. It also offers shared location-permission, offline and loading dialogs.
 */
package com.torrabex.onecode.basic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.webkit.GeolocationPermissions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.NotificationUtil;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasicActivity extends AppCompatActivity {
	/**
	 * Set only at the end of onCreate, so it is still 0 while initView, initEvents and initData
	 * run.
	 */
	public int touchSlop;
	/** 防重复跳转相关 */
	private String mActivityJumpTag;
	/**
	 * Together with mActivityJumpTag, this records the target and uptime of the last start
	 * attempt, and both are updated even when that attempt was blocked.
	 */
	private long mActivityJumpTime;
	/**
	 * Read once in onCreate from SharedPreferences with an empty-string default, and not refreshed
	 * on resume.
	 */
	public String userId;
	/** 获取内容布局文件ID */
	public abstract int getLayoutId();
	/** 初始化View控件 */
	protected abstract void initView();

	/** 初始化View的各种事件 */
	protected abstract void initEvents();

	/** 初始化Data数据 */
	protected abstract void initData();
	/**
	 * Keeps only the latest popup from showDialog, so hideDialog can close only that one.
	 */
	private BasePopupView loadingView;
	/** ButterKnife注解框架解绑用 */
	protected Unbinder bind;
	/**
	 * Assigned before the init hooks run, so they can use it.
	 */
	protected Context mContext;

	static {
		//首次调用时，应该在使用任何Vector资源或使用任何引用Vector资源的AppCompatDrawableManager。
		//允许加载这些资源。
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A subclass returning 0 or a negative id skips setContentView here.
		if (getLayoutId() > 0) {
			setContentView(getLayoutId());
		}
		// Binding comes after setContentView so annotated views can be found in the inflated
		// layout.
		bind = ButterKnife.bind(this);
		userId = (String) SharedPreferencesUtil.get("userId","");

		mContext = this;

		initView();
		initEvents();
		initData();
		touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
	}
	/**
	 * Activity.startActivity also routes through this method, so plain starts get the repeat check
	 * too; a blocked call starts nothing and reports nothing.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (startActivitySelfCheck(intent)) {
			super.startActivityForResult(intent, requestCode, options);
		}
	}
	@Override
	public void finish() {
		KeyboardUtils.hideKeyboard(getCurrentFocus());
		super.finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 注册EventBus
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// 应用切换到前台的时候，清除通知
		NotificationUtil.getInstance(MyApplication.getInstance()).clearNotification();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on every pause, so events posted while paused or stopped never reach this
		// screen.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 判断当前 activity 展现正确, 防止连续点击, 快速启动多个 activity
	 */
	protected boolean startActivitySelfCheck(Intent intent) {
		// The tag is the target class name, or else the action; an intent with neither is always
		// allowed and leaves the stored state unchanged.
		String tag = null;
		if (intent.getComponent() != null) {
			tag = intent.getComponent().getClassName();
		} else if (intent.getAction() != null) {
			tag = intent.getAction();
		} else {
			return true;
		}
		boolean result;
		// Blocked only when the tag matches the last one and the last attempt was under 600 ms
		// ago. Example: start X at 1000; X again at 1400 is blocked and moves the stamp to 1400,
		// so X at 1900 is still blocked, while Y at 1400 passes.
		if (!tag.equals(mActivityJumpTag) || mActivityJumpTime < SystemClock.uptimeMillis() - 600) {
			result = true;
		} else {
			result = false;
		}
		// Stored even on a blocked attempt, so rapid repeated taps keep extending the block.
		mActivityJumpTag = tag;
		mActivityJumpTime = SystemClock.uptimeMillis();
		return result;
	}

	/**
	 * Delivered on the main thread, so it may start activities and show dialogs directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventModel model) {
		String tag = model.getTag();
		if ("tag_changeloginstatus".equals(tag)) {
			// This start also passes the repeat check, so a second such event within 600 ms is
			// dropped.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("key_force_quit", true);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if ("tag_login_hint".equals(tag)) {
			// The cast assumes the event object is a String; any other type throws
			// ClassCastException.
			String loginInfo = (String) model.getObject();
			if (loginInfo != null) {
				showPcLoginHint(loginInfo);
			}
		}
	}

	/** Asks the user whether a web page may have the location, and answers the page either way. */
	protected void askForLocation(String origin, GeolocationPermissions.Callback callback) {
		// The false third argument to invoke tells WebView not to retain the answer, so the page
		// asks again on its next request.
		new CommonDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage(origin + " 请求获取您的位置信息,是否允许?")
				.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
					callback.invoke(origin, true, false);
					dialog.dismiss();
				})
				.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
					callback.invoke(origin, false, false);
					dialog.dismiss();
				})
				.create().show();
	}

	public void showPcLoginHint(String loginInfo) {
		String hint;
		String text;
		String currentDate = DelphiTimeUtils.getCurrentDate();
		// Only the exact string 6 selects the sign-in notice; any other value, including an empty
		// one, shows the sign-out notice.
		if ("6".equals(loginInfo)) {
			hint = "上线通知";
			text = "您的账号已在电脑端登录 " + currentDate;
		} else {
			hint = "下线通知";
			text = "您的账号已在电脑端退出 " + currentDate;
		}
		showPcLoginHint(hint, text);
	}

	/**
	 * Holds only the newest dialog from either show method, since each call replaces the
	 * reference.
	 */
	private CommonDialog mDialog;
	public void showPcLoginHint(String title, String text) {

		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		mDialog = builder
				.setTitle(title)
				.setMessage(text)
				.setPositiveButton("知道了", null)
				.create();
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * Both buttons share one listener, which must tell them apart by its which argument; with
	 * setCancelable(false), back and outside taps do not close it.
	 */
	public void showOfflineDialog(DialogInterface.OnClickListener listener) {
		CommonDialog.Builder builder = new CommonDialog.Builder(this);
		mDialog = builder.setTitle(R.string.logout_notify)
				.setMessage(R.string.offline)
				.setPositiveButton(R.string.relogin, listener)
				.setNegativeButton(R.string.logout, listener)
				.create();
		mDialog.setCancelable(false);
		mDialog.show();
	}

	public void showDialog() {
		// Back presses and outside touches are disabled, so the popup stays until hideDialog runs.
		loadingView = new XPopup.Builder(mContext).hasShadowBg(false).dismissOnBackPressed(false)
				.dismissOnTouchOutside(false).asLoading().show();
	}

	public void hideDialog() {
		// Does nothing if showDialog never ran or the popup is already closed.
		if (loadingView != null && loadingView.isShow()) {
			loadingView.dismiss();
		}
	}
}

/*
 * Base for the app's activities. On creation it hides the title, locks portrait, records itself in
 * the ActivityUtils stack and reads the stored user id; on destroy it dismisses its dialogs and
 * removes itself from that stack. It is subscribed to EventBus only between onResume and onPause,
 * so only the foreground activity reacts to login-status and PC login events. Launch helpers pair
 * each start with an enter/exit animation, and back() finishes with the reverse animation.
 */
package com.torrabex.onecode.im.trmsg.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.utils.ActivityUtils;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.NotificationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类：
 * 提供的功能：
 * 1.统一设置竖屏(setRequestedOrientation调用在setContentView前)
 * 2.将activity压入栈中
 * 3.重写钩子方法，并打印生命周期日志
 */
public class BaseActivity extends AutoLayoutActivity  {
    private static final String TAG = "lifecycle";
    private SweetAlertDialog offlineDialog;
    private AlertDialog mDialog;
    /**
     * Set to this in onCreate; the title-bar click listener casts it back to an Activity to call
     * back().
     */
    public Context mContext;
    /**
     * Touch-tracking fields for subclasses. Only touchSlop is filled here, in onCreate: the
     * system's scaled distance a touch must move before it counts as a drag.
     */
    public boolean isSliding; // 记录是否在滑动
    public int yDown;
    public int xDown;
    public int yMove;
    public int xMove;
    public int touchSlop;
    public String RETURNBACK = "returnback";
    public String userId;

    /**
     * Reads userId once, when the instance is built, so it keeps the value stored at that moment.
     * It falls back to an empty string when nothing is stored.
     */
    public BaseActivity(){
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Pairs with popActivity in onDestroy, finish(Activity) and back().
        ActivityUtils.getInstance().pushActivity(this);
        mContext = this;
        // 获取TouchSlop值
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override
    public void onStart() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onResume");
        super.onResume();
        // Registration pairs with unregister in onPause, so events reach only the resumed
        // activity. EventBus throws if the same subscriber is registered twice, which this pairing
        // avoids.
        EventBus.getDefault().register(this);
        // App notifications are cleared each time any screen built on this base comes to the
        // front.
        NotificationUtil.getInstance(MyApplication.getInstance()).clearNotification();
    }

    @Override
    protected void onRestart() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onRestart");
        super.onRestart();
    }

    @Override
    public void onStop() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onDestroy");
        // Showing dialogs are dismissed before the window goes away, which avoids a leaked-window
        // error.
        hideOfflineDialog();
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        ActivityUtils.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onBackPressed");
        // Back is routed through back(), which hides the keyboard and plays the left-in/right-out
        // animation instead of the default finish.
        back(this);
    }

    @Override
    protected void onPause() {
        LogUtils.i(TAG, getClass().getSimpleName() + "------->>onPause");
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(TAG, getClass().getSimpleName() + "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity转场动画: 从右到左
     *
     * @param cls
     */
    public void startNewActivityRight2Left(Context context, Class<?> cls) {
        // overridePendingTransition must follow startActivity so that the right-in/left-out pair
        // applies to this launch.
        startNewActivityNormal(context, cls);
        // Activity转场动画
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Activity转场动画: 从右到左
     *
     * @param cls
     */
    public void startNewActivityRight2LeftWithString(Context context, Class<?> cls, String key,
                                                     String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        startActivity(intent);
        // Activity转场动画
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Activity动画: 从下到上
     *
     * @param cls
     */
    public void startNewActivityBottom2Top(Context context, Class<?> cls) {

        startNewActivityNormal(context, cls);
        // Activity转场动画
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * 转场动画, Activity普通启动
     *
     * @param cls
     */
    private void startNewActivityNormal(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    /**
     * Finishes this activity, then removes the given activity from the ActivityUtils stack.
     */
    protected void finish(Activity activity) {
        finish();
        ActivityUtils.getInstance().popActivity(activity);
    }

    protected void back(Activity activity) {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen. left_in/right_out reverses the right_in/left_out pair used on launch.
        KeyboardUtils.hideSoftInput(this);
        finish();
        ActivityUtils.getInstance().popActivity(activity);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public void finishActivity() {
        finish(this);
    }

    public void hideOfflineDialog() {
        if (offlineDialog != null && offlineDialog.isShowing())
            offlineDialog.dismiss();
    }

    /**
     * Starts login with the right-to-left animation, then finishes and pops this activity so it is
     * not left underneath.
     */
    public void toLoginActivity() {
        startNewActivityRight2Left(this, LoginActivity.class);
        this.finish(this);
    }

    /**
     * The dialog is built once and reused, so the listeners from the first call stay attached and
     * later arguments are not applied. It is not cancelable, so the user must choose relogin or
     * logout.
     */
    public void showOfflineDialog(SweetAlertDialog.OnSweetClickListener relisten, SweetAlertDialog.OnSweetClickListener exit) {
        if (offlineDialog == null) {
            offlineDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
            offlineDialog.setContentText(getString(R.string.offline))
                    .setTitleText(getString(R.string.logout_notify))
                    .setConfirmText(getString(R.string.relogin))
                    .setConfirmClickListener(relisten)
                    .setCancelText(getString(R.string.logout))
                    .setCancelClickListener(exit);
            offlineDialog.setOnKeyListener(null);
            offlineDialog.setCancelable(false);
        }
        // The check keeps repeated calls from showing the same dialog again.
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    /**
     * Passes an empty title, so the left title-bar area is neither made visible nor given a click
     * listener.
     */
    public void setContentView(int layoutResId, int titleId) {
        this.setContentView(layoutResId, titleId, "");
    }

    /**
     * The layout must contain ll_title_bar_left, ll_title_bar_right and tv_title_bar_middle. The
     * title string only decides whether the left area is shown and wired to back(); the middle
     * text always comes from titleId.
     */
    public void setContentView(int layoutResId, int titleId, String title) {
        super.setContentView(layoutResId);
        LinearLayout ll_title_bar_left = (LinearLayout) findViewById(R.id
                .ll_title_bar_left);
        LinearLayout ll_title_bar_right = (LinearLayout) findViewById(R.id
                .ll_title_bar_right);
        TextView tv_title_bar_middle = (TextView) findViewById(R.id
                .tv_title_bar_middle);
        if (!TextUtils.isEmpty(title)) {
            ll_title_bar_left.setVisibility(View.VISIBLE);
            ll_title_bar_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back((Activity) mContext);
                }
            });
        }
        tv_title_bar_middle.setText(titleId);
    }

    /**
     * Needs tv_title_bar_middle in the current content view.
     */
    public void showTitle(String title) {
        TextView tv_title_bar_middle = (TextView) findViewById(R.id
                .tv_title_bar_middle);
        tv_title_bar_middle.setText(title);
    }

    public void showTitle(int title) {
        String titleStr = getResources().getText(title).toString();
        showTitle(titleStr);
    }

    /**
     * Each call builds a new dialog into mDialog, so onDestroy dismisses only the latest one.
     */
    public void showPcLoginHint(String title, String content) {
        mDialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(content)
                .setPositiveButton("知道了", null).setCancelable(true).create();
        mDialog.show();
    }

    /**
     * Delivered on the main thread, and only while the activity is resumed. tag_changeloginstatus
     * relaunches MainActivity with key_force_quit set to true. tag_login_hint carries a String
     * state that is shown as a PC login hint. Any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel eventModel) {
        String tag = eventModel.getTag();
        if ("tag_changeloginstatus".equals(tag)) {
            // 登录状态变化: 重启MainActivity并要求强制退出
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("key_force_quit", true);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else if ("tag_login_hint".equals(tag)) {
            String state = (String) eventModel.getObject();
            if (state != null) {
                showPcLoginHint(state);
            }
        }
    }

    /**
     * 展示上下线状态提示
     *
     * @param state "6"上线, 其他为下线
     */
    public void showPcLoginHint(String state) {
        // Example: state "6" gives the title 上线通知 and the text 您的账号已在电脑端登录 followed by the current
        // date. Any other non-null state, such as "7", gives 下线通知 with the logout wording.
        String content = DelphiTimeUtils.getCurrentDate();
        String title = "";
        if ("6".equals(state)) {
            content = "您的账号已在电脑端登录 " + content;
            title = "上线通知";
        } else {
            content = "您的账号已在电脑端退出 " + content;
            title = "下线通知";
        }
        showPcLoginHint(title, content);
    }

}

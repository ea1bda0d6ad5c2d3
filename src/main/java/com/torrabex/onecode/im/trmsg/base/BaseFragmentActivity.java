/*
 * Alternative activity base without EventBus or title-bar wiring. It hides the title, locks
 * portrait and keeps itself in the ActivityUtils stack. It adds a typed view lookup, a translucent
 * status bar that grows a linear_bar view by the status-bar height, key blocking while
 * anotherPlaceDialog shows, and animated launch helpers. It can also post a system notification
 * that opens a given activity.
 */
package com.torrabex.onecode.im.trmsg.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.zhy.autolayout.AutoLayoutActivity;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.utils.ActivityUtils;

import java.lang.reflect.Field;

public class BaseFragmentActivity extends AutoLayoutActivity {
    private static final String TAG = "lifecycle";
    /**
     * While this dialog is showing, onKeyDown swallows every key.
     */
    public AlertDialog anotherPlaceDialog;
    private AlertDialog alertDialog;
    private AlertDialog listDialog;
    private AlertDialog progressDialog;
    private AlertDialog infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Popped by onBackPressed, finish(Activity), back() and onDestroy.
        ActivityUtils.getInstance().pushActivity(this);
    }


    @SuppressWarnings("unchecked")
    public <T> T $(int resID) {
        return (T) findViewById(resID);
    }

    protected void setStatusBar() {
        // 如果是小于4.4就不考虑
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        Window window = getWindow();
        // Translucent status and navigation bars let content draw beneath them, so linear_bar is
        // grown to keep its own content below the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The layout must contain linear_bar with LinearLayout layout parameters, or the cast
        // inside the runnable fails.
        final ViewGroup linear_bar = (ViewGroup) this.findViewById(R.id.linear_bar);
        final int statusHeight = getStatusBarHeight();
        // Posted so it runs after layout, when getHeight() returns the measured height. Example: a
        // 48px bar with a 24px status bar becomes 72px. Each further call adds the status height
        // again.
        linear_bar.post(new Runnable() {
            @Override
            public void run() {
                int viewHeight = linear_bar.getHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
                layoutParams.height = viewHeight + statusHeight;
                linear_bar.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Reads the resource id of status_bar_height from the platform's internal dimen class by
     * reflection, then converts it to pixels. Any failure is logged and returns 0, so setStatusBar
     * adds nothing.
     */
    protected int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While anotherPlaceDialog is showing, super is skipped and false is returned, so back and
        // other keys get no default handling.
        if (anotherPlaceDialog==null||!anotherPlaceDialog.isShowing()) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity is popped first, because super.onBackPressed finishes it.
        ActivityUtils.getInstance().popActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Activity转场动画: 从右到左
     *
     * @param cls
     */
    public void startNewActivityRight2Left(Context context, Class<?> cls) {
        startNewActivityNormal(context, cls);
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
     * Passes intentTag under the extra key Tag for the target activity to read.
     */
    public void startNewActivityRightWithTag(Context context, Class<?> cls, String intentTag) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("Tag", intentTag);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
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

    protected void finish(Activity activity) {
        finish();
        ActivityUtils.getInstance().popActivity(activity);
    }

    protected void back(Activity activity) {
        finish();
        ActivityUtils.getInstance().popActivity(activity);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    /**
     * Builds a notification with the given ticker, title and text that opens cls when tapped.
     */
    public void sendNotifycation(Class<?> cls, String tickerText, String contentTitle, String contentText) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //实例化通知
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())//显示图标，tickerText，显示时间
                .setContentTitle(contentTitle)
                .setContentText(contentText);

        //实例化Intent
        Intent intent = new Intent(this, cls);
        //实例化PendingIntent
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification notification = builder.setContentIntent(pendingIntent).build();

        //点击后自动取消通知
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The fixed id 0 replaces any earlier notification posted by this method instead of adding
        // another. FLAG_AUTO_CANCEL is set by assignment, replacing any other flags, and it
        // removes the notification once tapped.
        notificationManager.notify(0, notification);   //通知ID相当于编号
    }
}

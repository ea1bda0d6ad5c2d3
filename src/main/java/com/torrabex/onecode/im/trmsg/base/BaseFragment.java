/*
 * Base for fragments. Once the host activity is created, it looks up the shared title-bar views
 * inside the fragment's own view and keeps them in fields used by showTitle and the right-button
 * setters. Launch helpers start activities through the host and apply the same enter/exit
 * animations as the activity bases. Its lifecycle overrides only call super, and the
 * offline-dialog and refreshView methods are empty hooks for subclasses.
 */
package com.torrabex.onecode.im.trmsg.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torrabex.onecode.R;

/**
 * Fragment基类：
 * 提供标题栏控件和Activity转场动画
 */
public class BaseFragment extends Fragment {
    private static final String TAG = "lifecycle";
    /**
     * Filled in onActivityCreated and null before then. findViewById yields null if the fragment's
     * layout lacks these ids, so the title setters need those ids to be present.
     */
    LinearLayout ll_title_bar_left;
    LinearLayout ll_title_bar_right;
    TextView tv_title_bar_middle;
    Button rightBtn;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the fragment's view exists, so the lookup searches only this fragment's
        // layout and not the host's.
        ll_title_bar_left = (LinearLayout) getView().findViewById(R.id
                .ll_title_bar_left);
        ll_title_bar_right = (LinearLayout) getView().findViewById(R.id
                .ll_title_bar_right);
        tv_title_bar_middle = (TextView) getView().findViewById(R.id
                .tv_title_bar_middle);
        rightBtn = (Button) getView().findViewById(R.id
                .btn_title_bar_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Activity转场动画: 从右到左
     *
     * @param cls
     */
    public void startNewActivityRight2Left(Context context, Class<?> cls) {
        // getActivity() requires the fragment to be attached. The host's pending transition is
        // overridden so the animation applies to the launch just started.
        startNewActivityNormal(context, cls);
        // Activity转场动画
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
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
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Activity动画: 从下到上
     *
     * @param cls
     */
    public void startNewActivityBottom2Top(Context context, Class<?> cls) {
        startNewActivityNormal(context, cls);
        // Activity转场动画
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * 转场动画, Activity普通启动
     *
     * @param cls
     */
    private void startNewActivityNormal(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        getActivity().startActivity(intent);
    }

    /**
     * The context argument is ignored; the host activity is always the one finished.
     */
    protected void finish(Context context) {
        getActivity().finish();
    }

    public void finishActivity() {
        finish(getActivity());
    }

    public void showTitle(int title) {
        tv_title_bar_middle.setText(title);
    }

    public void setRightBtnResource(int resId) {
        // The right area is made visible on first use, so a layout that hides it shows the button
        // only after a subclass sets one.
        if (ll_title_bar_right.getVisibility()!=View.VISIBLE) {
            ll_title_bar_right.setVisibility(View.VISIBLE);
        }
        rightBtn.setBackgroundResource(resId);
    }

    public void setRightBtnText(int resId) {
        if (ll_title_bar_right.getVisibility()!=View.VISIBLE) {
            ll_title_bar_right.setVisibility(View.VISIBLE);
        }
        rightBtn.setText(resId);
    }

    /**
     * No-op hooks, kept so subclasses can override them.
     */
    public void showOfflineDialog(SweetAlertDialog.OnSweetClickListener relisten, SweetAlertDialog.OnSweetClickListener exit) {
    }

    public void hideOfflineDialog() {
    }

    /**
     * 页面刷新
     */
    public void refreshView() {
    }
}

/*
 * Builds the account screen: it shows the avatar, nickname and topic count loaded from the
 * user-center service, the scan-record count, the image cache size and the app version, and it
 * routes taps on its rows to other activities. getUserInfo reloads the profile on every onResume,
 * on a UserInfoEvent that asks for it, and on any CollectEvent; EventBus is registered in
 * initEvents and unregistered in onDestroy. A successful load fills userPhone and registTime,
 * which are later passed as extras to the feedback and topic screens. Signing out clears the
 * stored preferences and returns the views to their signed-out look through clearData.
 */
package com.torrabex.onecode.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.google.android.material.button.MaterialButton;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.AppUtil;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.moon.baselibrary.utils.StringUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.FocusCodeListActivity;
import com.torrabex.onecode.activity.ForumActivity;
import com.torrabex.onecode.activity.InvitationLinkActivity;
import com.torrabex.onecode.activity.MakeQRCodeActivity;
import com.torrabex.onecode.activity.MyForumActivity;
import com.torrabex.onecode.activity.SearchActivity;
import com.torrabex.onecode.activity.WebHomeActivity;
import com.torrabex.onecode.activity.user.FeedbackListActivity;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.activity.user.ScanRecordListActivity;
import com.torrabex.onecode.activity.user.UserInfoActivity;
import com.torrabex.onecode.basic.BasicFragment;
import com.torrabex.onecode.bean.UserCenterBean;
import com.torrabex.onecode.event.CollectEvent;
import com.torrabex.onecode.event.UserInfoEvent;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;
import com.torrabex.onecode.utils.ImageLoadUtil;
import com.torrabex.onecode.utils.SharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的fragment
 */
public class UserFragment extends BasicFragment {

    @BindView(R.id.iv_head)
    AppCompatImageView iv_head;
    @BindView(R.id.tv_user_name)
    AppCompatTextView tv_user_name;
    @BindView(R.id.tv_my_ticket)
    AppCompatTextView tv_my_ticket;
    @BindView(R.id.tv_scan_code_record)
    AppCompatTextView tv_scan_code_record;
    @BindView(R.id.tv_message)
    AppCompatTextView tv_message;
    @BindView(R.id.tv_version_name)
    AppCompatTextView tv_version_name;
    @BindView(R.id.tv_cache_size)
    AppCompatTextView tv_cache_size;
    @BindView(R.id.btn_sign_out)
    MaterialButton btn_sign_out;
    @BindView(R.id.tv_top)
    View tv_top;

    /**
     * Account value from the last successful load, sent as the phone extra to the feedback list;
     * it stays null until a load succeeds.
     */
    private String userPhone;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected void initViews() {
        setStatusBar();
    }

    @Override
    protected void initEvents() {
        // The guard avoids a second registration, which EventBus rejects with an exception; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // Cache size and version are read once here; the cache label is read again only after the
        // cache is cleared in onViewsClick.
        tv_cache_size.setText(ImageLoadUtil.getInstance().getCacheSize(mContext));
        tv_version_name.setText("版本" + AppUtil.getVersion(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows how many entries the list from SharedUtil holds, read again on each resume so
        // records added on other screens appear on return.
        tv_scan_code_record.setText(SharedUtil.getList().size() + "");
        // Reloads the profile on every resume with isShow true; the event-driven reloads pass
        // false.
        getUserInfo(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the status bar only when the fragment becomes visible again and isInit is
        // true.
        if (!hidden && isInit) {
            setStatusBar();
        }
    }

    private void setStatusBar() {
        //沉浸状态栏
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.transparent));
        // Pushes tv_top down by the status bar height so content is not drawn under the
        // transparent bar.
        BarUtils.addMarginTopEqualStatusBarHeight(tv_top);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_user;
    }

    @OnClick({R.id.ll_about_us, R.id.ll_message, R.id.ll_my_ticket, R.id.btn_sign_out, R.id.ll_clear_cache,
            R.id.ll_feedback, R.id.ll_user_info, R.id.ll_scan_code_record, R.id.ll_make_qr_code, R.id.ll_search,
            R.id.ll_focus_code, R.id.ll_invitation_link, R.id.ll_web_home})
    public void onViewsClick(View v) {
        // Cases that set intent are started by the single call at the end; cases that leave it
        // null either start their activity themselves or do nothing more.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_user_info:
                // Login-gated rows open LoginActivity instead whenever Constants.checkLogin()
                // returns false.
                if (Constants.checkLogin()) {
                    intent = new Intent(mContext, UserInfoActivity.class);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                break;
            case R.id.ll_my_ticket:
                if (Constants.checkLogin()) {
                    // Started directly, so intent stays null; userName is the nickname on screen
                    // and registTime is whatever the last successful load stored, or an empty
                    // string if none has.
                    startActivity(new Intent(getActivity(), MyForumActivity.class).putExtra("userName", tv_user_name.getText().toString()).putExtra("registTime",registTime));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_message:
                intent = new Intent(mContext, ForumActivity.class);
                break;
            case R.id.ll_feedback:
                if (Constants.checkLogin()) {
                    // userPhone is still null here if no load has succeeded yet.
                    intent = new Intent(mContext, FeedbackListActivity.class).putExtra("phone", userPhone);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                }
                break;
            case R.id.ll_clear_cache:
                // After clearing, the size is read again so the label shows the new value.
                ImageLoadUtil.getInstance().clearAllCache(mContext);
                ToastUtils.show("清除成功！");
                tv_cache_size.setText(ImageLoadUtil.getInstance().getCacheSize(mContext));
                break;
            case R.id.ll_about_us:

                break;
            case R.id.ll_scan_code_record: //扫码记录
                intent = new Intent(mContext, ScanRecordListActivity.class);
                break;
            case R.id.ll_make_qr_code: //生成二维码
                intent = new Intent(mContext, MakeQRCodeActivity.class);
                break;
            case R.id.ll_search: //工业码搜索
                intent = new Intent(mContext, SearchActivity.class);
                break;
            case R.id.ll_focus_code: //关注标识
                intent = new Intent(mContext, Constants.checkLogin() ? FocusCodeListActivity.class : LoginActivity.class);
                break;
            case R.id.ll_invitation_link: //邀请下载
                intent = new Intent(mContext, InvitationLinkActivity.class);
                break;
            case R.id.ll_web_home: //WMS
                intent = new Intent(mContext, WebHomeActivity.class).putExtra("url", "http://downloads.example/").putExtra("needDownLoad", "WMS");
                break;
            case R.id.btn_sign_out: //退出
                // Nothing is cleared until the positive button is pressed; the negative button has
                // no listener and only closes the dialog.
                new CommonDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确定退出当前账号？")
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears every stored preference, including userId, so the next
                                // getUserInfo sends an empty id.
                                SharedPreferencesUtil.clear();
                                btn_sign_out.setVisibility(View.GONE);
                                //清除消息数
                                MyApplication.setTotalUnreadNumber(0);
                                // The unread total is set to 0 first, then the tagged event lets
                                // subscribers that show the unread count redraw it.
                                EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
                                // Resets the avatar, name and topic count to their signed-out
                                // values.
                                clearData();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    //清除数据
    private void clearData() {
        JPushInterface.setAlias(getActivity(), "", null);
        // Restores the signed-out look. This is used both after sign-out and when a load fails
        // while nobody is signed in.
        ImageLoadUtil.loadCircle(mContext, R.drawable.ic_head_default, iv_head);
        btn_sign_out.setVisibility(View.GONE);
        tv_user_name.setText(R.string.click_to_login);
        tv_my_ticket.setText("0");
    }

    /**
     * Registration time from the last successful load; it starts empty and is passed to
     * MyForumActivity.
     */
    String registTime="";

    //获取用户信息
    private void getUserInfo(boolean isShow) {
        // Falls back to an empty id when none is stored, as after sign-out, and the request is
        // still sent.
        String userId = (String) SharedPreferencesUtil.get("userId", "");
        RetrofitUtils.getInstance().create3(UserService.class).userCenter(userId)
                .enqueue(new MyCallback4<UserCenterBean>(mContext, isShow) {
                    @Override
                    public void onSuccess(String result, UserCenterBean bean) {
                        // A null body leaves every view and stored value as it was.
                        if(bean == null)
                            return;
                        // An empty avatar leaves the current head image and the stored avatar
                        // unchanged.
                        if (StringUtil.isNullOrEmpty(bean.avatar)) {
                        } else{
                            // An avatar containing https is used as is; anything else, such as
                            // /img/a.png, is prefixed with the app host, and the full address is
                            // both stored under avatar and loaded.
                            if (bean.avatar.contains("https")) {
                                SharedPreferencesUtil.put("avatar", bean.avatar);
                                ImageLoadUtil.loadCircle(mContext, bean.avatar, iv_head);
                            }else {
                                SharedPreferencesUtil.put("avatar", "https://www.app-host.example" + bean.avatar);
                                ImageLoadUtil.loadCircle(mContext, "https://www.app-host.example" + bean.avatar, iv_head);
                            }
                        }
                        // Account and nickname are stored in preferences, and the account is also
                        // kept in userPhone for the feedback extra.
                        SharedPreferencesUtil.put("key_actualname", bean.account);
                        SharedPreferencesUtil.put("key_nickname", bean.nickname);
                        userPhone = bean.account;
                        tv_user_name.setText(bean.nickname);
                        // Shows topicCount as text and reveals the sign-out button, which sign-out
                        // and clearData hide.
                        tv_my_ticket.setText(String.valueOf(bean.topicCount));
                        btn_sign_out.setVisibility(View.VISIBLE);
                        registTime = bean.registerTime;
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure resets the screen to the signed-out state only when nobody is
                        // signed in; a signed-in account keeps its current state.
                        if (!Constants.checkLogin()) {
                            clearData();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(UserInfoEvent event) {
        // Only events that ask for the center to update trigger a reload, and that reload runs
        // with isShow false.
        if (event.isUpdateCenter()) {
            getUserInfo(false);
        }
    }

    //收藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(CollectEvent event) {
        // Every collect event reloads the profile with isShow false.
        getUserInfo(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initEvents so the bus no longer holds this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows one of three child lists in the activity's container and asks the server for offline
 * messages once its views are built. That request goes out at once when the isNotifyLogin argument
 * is present. Otherwise the server's isNeedLogin reply decides it: "1" fetches, "0" opens
 * LoginActivity. Each HTTP request passes a tag string, and onNext and onError pick their branch
 * by that same tag, so request and callback tags have to match. EventBus delivers login-status
 * events, and registration follows resume, pause and hidden state.
 */
package com.torrabex.onecode.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.basic.BasicFragment;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.User;
import com.torrabex.onecode.im.trmsg.entity.Visitor;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;
import com.torrabex.onecode.im.trmsg.fragment.ContactListFragment;
import com.torrabex.onecode.im.trmsg.fragment.ConversationListFragment;
import com.torrabex.onecode.im.trmsg.fragment.OrganizationFragment;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMessageXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseSendACKXml;
import com.torrabex.onecode.im.trmsg.ui.SettingActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.DeviceUtils;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the conversation list, the contact list or the organisation tree in R.id.fragment_container,
 * switched by three tab TextViews. Also shows login-status dialogs and starts offline message fetches.
 */
@Deprecated
public class ContactFragment extends BasicFragment implements ResultSubscriber.OnResultListener {

    /**
     * Current user's id, read from SharedPreferences in initViews, or an empty string when none is
     * stored; every database query and server request in this class passes it.
     */
    public String userId;

    /**
     * Each tab's fragment is created on first selection and then reused, so a tab keeps one
     * instance for this fragment's lifetime.
     */
    private ContactListFragment contactListFragment;
    private ConversationListFragment conversationListFragment;
    private OrganizationFragment organizationFragment;
    private long firstTime = 0;
    @BindView(R.id.ll_forum)
    RelativeLayout ll_forum;
    @BindView(R.id.right_img)
    ImageView right_img;
    @BindView(R.id.txt_notice)
    TextView txtNotice;
    @BindView(R.id.btn_address_list)
    TextView btnAddressList;
    @BindView(R.id.btn_organization)
    TextView btnOrganization;

    /**
     * Most recently built dialog; each show method overwrites it without dismissing the previous
     * one.
     */
    private CommonDialog mDialog;

    /**
     * Returns a fragment with no arguments Bundle attached; isNotifyLogin later reads
     * getArguments().
     */
    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_contact;
    }

    @Override
    protected void initViews() {
        // Paints the status bar in the primary colour and adds a top margin equal to the status
        // bar height to the header layout.
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimary));
        BarUtils.addMarginTopEqualStatusBarHeight(ll_forum);
        userId = (String) SharedPreferencesUtil.get("userId", "");
        // Runs before any fetch, so the contact table no longer holds the current user as its own
        // contact.
        deleteOwnContact();
        // With the argument present, the login is reported active and the offline fetch starts at
        // once; without it, loadOfflineMessage asks the server first and onNext acts on the
        // answer.
        if(isNotifyLogin()) {
            HTTPHelper.getInstance(MyApplication.getInstance()).UserActiveLogined(userId, "Users.ActiveLogined[ACK]", this);
            getOfflineMessage();
        }else {
            loadOfflineMessage();
        }
        // The conversation list is the default tab; an existing instance is reused.
        if(conversationListFragment == null){
            conversationListFragment = ConversationListFragment.newInstance();
        }
        setFrag(conversationListFragment,txtNotice);
    }

    /**
     * 加载离线消息
     */
    public void loadOfflineMessage() {
        String rawDeviceId = DeviceUtils.getDeviceId();
        // The raw device id is sent only as its MD5 hex digest.
        String deviceId = EncryptUtils.encryptMD5ToString(rawDeviceId);//设备号
        // The reply arrives in onNext under the "function_isneedlogin" tag, and a failure in
        // onError under the same tag.
        HTTPHelper.getInstance(MyApplication.getInstance()).isNeedLogin(userId, deviceId,"function_isneedlogin", ContactFragment.this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }


    /**
     * Queries with userId for both arguments and deletes the matching record; nothing happens when
     * none is found.
     */
    private void deleteOwnContact() {
        final Contact contact = DBManager.getInstance(MyApplication.getInstance()).queryContact(userId, userId);
        if (contact != null)
            DBManager.getInstance(MyApplication.getInstance()).deleteContact(contact);
    }


    /**
     * 获取离线消息
     */
    private void getOfflineMessage() {
        // Personal offline messages are requested from the last received message sid on the user
        // row, or from "0" when that sid is null. With no user row this request is skipped, but
        // the room, group and visitor fetches below still run.
        final User currentUser = DBManager.getInstance(MyApplication.getInstance()).queryUser(userId);
        if (currentUser != null) {
            final String currentLastsid = currentUser.getMe_lastrecvmsgsid();
            if (currentLastsid != null) {
                HTTPHelper.getInstance(MyApplication.getInstance()).getOffLineMessages(userId, currentLastsid, "Server:ReceivedMessage", ContactFragment.this);
            } else {
                HTTPHelper.getInstance(MyApplication.getInstance()).getOffLineMessages(userId, "0", "Server:ReceivedMessage", ContactFragment.this);
            }
        }

        // Reads rooms and then groups on an io thread and emits each list separately, so onNext
        // runs twice and onCompleted is never signalled; the HTTP calls are issued from that
        // background thread.
        Observable.create(new Observable.OnSubscribe<List<GroupOrRoom>>() {
            @Override
            public void call(Subscriber<? super List<GroupOrRoom>> t) {
                List<GroupOrRoom> rooms = DBManager.getInstance(MyApplication.getInstance()).queryRooms(userId);
                t.onNext(rooms);
                List<GroupOrRoom> groups = DBManager.getInstance(MyApplication.getInstance()).queryGroups(userId);
                t.onNext(groups);
            }
        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<GroupOrRoom>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A database failure posts TAG_CLOSE_REFRESH, the same event the HTTP error path
                // posts.
                EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
            }

            @Override
            public void onNext(List<GroupOrRoom> groups) {
                // Null or empty lists send nothing, and entries whose type is neither "room" nor
                // "group" are skipped.
                if (groups != null && groups.size() > 0) {
                    for (GroupOrRoom gor : groups) {
                        if ("room".equals(gor.getType())) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).GetRoomOfflineMessages(userId, gor.getGroupid(), gor.getMe_lastrecvmsgsid(), "Server:ReceivedGroupMessage", ContactFragment.this);
                        } else if ("group".equals(gor.getType())) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).GetGroupOfflineMessages(userId, gor.getGroupid(), gor.getMe_lastrecvmsgsid(), "Server:ReceivedRoomMessage", ContactFragment.this);
                        }
                    }
                }
            }
        });

        // Web visitor messages follow the same rule: the stored sid, or "0" when the visitor row
        // has none.
        final Visitor visitor = DBManager.getInstance(MyApplication.getInstance()).queryVisitor(userId);
        if (visitor != null) {
            String sId = visitor.sid;
            if (sId != null) {
                HTTPHelper.getInstance(MyApplication.getInstance()).getWebVisitorMsg(userId, visitor.visitorid, sId, "JpushChat.GetWebMessages", ContactFragment.this);
            } else {
                HTTPHelper.getInstance(MyApplication.getInstance()).getWebVisitorMsg(userId, visitor.visitorid, "0", "JpushChat.GetWebMessages", ContactFragment.this);
            }
        }
    }


    /**
     * 是否通知登录
     */
    private boolean isNotifyLogin() {
        // Only presence is checked: any non-null value, even an empty string, gives true.
        // getArguments() has to be non-null here, or the call throws.
        String isNotifyLogin = getArguments().getString("isNotifyLogin");
        if(isNotifyLogin != null){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Each tab click creates its fragment on first use and swaps it into the container; the right
     * image opens SettingActivity instead.
     */
    @OnClick({R.id.txt_notice,R.id.right_img,R.id.btn_address_list,R.id.btn_organization})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_img:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.txt_notice:
                if(conversationListFragment == null){
                    conversationListFragment = ConversationListFragment.newInstance();
                }
                setFrag(conversationListFragment,txtNotice);
                break;
            case R.id.btn_address_list:
                if(contactListFragment == null){
                    contactListFragment = ContactListFragment.newInstance();
                }
                setFrag(contactListFragment,btnAddressList);
                break;
            case R.id.btn_organization:
                if(organizationFragment == null){
                    organizationFragment = OrganizationFragment.newInstance();
                }
                setFrag(organizationFragment,btnOrganization);
                break;
            default:
                break;
        }
    }




    /**
     * All tabs are reset before the chosen one is highlighted. Reversing the order would wipe the
     * highlight, since textView is one of the tabs. The chosen tab gets the primary colour and
     * shape_line drawn below it.
     */
    private void setFrag(Fragment fragment, TextView textView){
        txtNotice.setTextColor(getResources().getColor(R.color.color393939));
        btnAddressList.setTextColor(getResources().getColor(R.color.color393939));
        btnOrganization.setTextColor(getResources().getColor(R.color.color393939));

        textView.setTextColor(getResources().getColor(R.color.colorPrimary));

        txtNotice.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        btnAddressList.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        btnOrganization.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,R.drawable.shape_line);

        // replace removes whatever fragment the container holds. The transaction uses the
        // activity's fragment manager, not this fragment's child manager, and commit only
        // schedules it.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs on the main thread because both branches show dialogs. A login-status change shows the
     * offline dialog; a login hint carries a status string, and a null status shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel em) {
        if ("tag_changeloginstatus".equals(em.getTag())) {
            showOfflineDialog(new setBtnConversation());
        } else if ("tag_login_hint".equals(em.getTag())) {
            String status = (String) em.getObject();
            if (status != null) {
                showPcLoginHint(status);
            }
        }
    }

    /**
     * Serves as the listener for both buttons of the offline dialog, so relogin and logout alike
     * open LoginActivity; which is not read.
     */
    private class setBtnConversation implements DialogInterface.OnClickListener {

        public setBtnConversation() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    public void showOfflineDialog(DialogInterface.OnClickListener clickListener) {
        mDialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.logout_notify)
                .setMessage(R.string.offline)
                .setPositiveButton(R.string.relogin, clickListener)
                .setNegativeButton(R.string.logout, clickListener)
                .create();
        // Not cancelable, so the dialog stays until one of its two buttons is pressed.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void showPcLoginHint(String status) {
        String etime = DelphiTimeUtils.getCurrentDate();
        String message = "您的账号已在电脑端退出 " + etime;
        String title = "下线通知";
        // Status "6" selects the signed-in-on-computer title and text; every other value keeps the
        // signed-out text. The current time from DelphiTimeUtils is appended to either message,
        // for example "...退出 " followed by the date.
        if ("6".equals(status)) {
            message = "您的账号已在电脑端登录 " + etime;
            title = "上线通知";
        }
        showPcLoginHint(title, message);
    }

    public void showPcLoginHint(String title, String message) {
        mDialog = new CommonDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .create();
        // Unlike the offline dialog this one is cancelable, and its single button has no listener
        // attached.
        mDialog.setCancelable(true);
        mDialog.show();
    }

    @Override
    public void onStart(String tag) {
    }

    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void onError(String tag) {
        // Only failures of the isNeedLogin request and of the four message fetches post
        // TAG_CLOSE_REFRESH; a failed Users.ActiveLogined[ACK] call is ignored.
        if (tag == "function_isneedlogin") {
            EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
        }else if (tag == "Server:ReceivedMessage" || tag == "Server:ReceivedRoomMessage" || tag == "Server:ReceivedGroupMessage" || tag == "JpushChat.GetWebMessages") {
            EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
        }
    }

    @Override
    public void onNext(final String s, String tag) {
        // The ACK reply is parsed for an error code: ERRORCODE_OK does nothing, and any other code
        // is shown as a short toast with the text ErrorInfoUtils gives for it.
        if (tag == "Users.ActiveLogined[ACK]") {
            ParseSendACKXml parseSendACKXml = new ParseSendACKXml();
            String errorcode = parseSendACKXml.parseXml(s);
            if (EventTag.ERRORCODE_OK.equals(errorcode)) {

            } else {
                String eInfo = ErrorInfoUtils.errInfo(errorcode);
                ToastUtils.showShort(eInfo);
            }
        } else if (tag == "Server:ReceivedMessage" || tag == "Server:ReceivedRoomMessage" || tag == "Server:ReceivedGroupMessage" || tag == "JpushChat.GetWebMessages") {
            // Parsing runs on an io thread and the error code is delivered on the main thread,
            // where the toast can be shown. TAG_CLOSE_REFRESH is posted for every parsed reply,
            // whatever its code.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> t) {
                    LogUtils.e("parcexml", s);
                    ParseMessageXml parseMessage = new ParseMessageXml(); //解析xml
                    String errorcode = parseMessage.parseXml(s);
                    t.onNext(errorcode);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
                        }

                        @Override
                        public void onNext(String errorcode) {
                            EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
                            if (EventTag.ERRORCODE_OK.equals(errorcode)) {
                            } else {
                                String eInfo = ErrorInfoUtils.errInfo(errorcode);
                                ToastUtils.showShort(eInfo);
                            }
                        }
                    });
        } else if (tag == "function_isneedlogin") {
            // The isNeedLogin reply: "1" continues with the offline fetch, "0" opens
            // LoginActivity, and any other body only posts TAG_CLOSE_REFRESH.
            if ("1".equals(s)) {
                getOfflineMessage();
            } else if ("0".equals(s)) {
                startActivity(new Intent(mContext, LoginActivity.class));
            } else {
                EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so events arrive only while the fragment is resumed.
        EventBus.getDefault().register(ContactFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(ContactFragment.this);
    }

    @Override
    public void onHiddenChanged(boolean enter) {
        super.onHiddenChanged(enter);
        // enter is false when the fragment becomes visible again; the status bar colour and header
        // margin are then applied again.
        if (!enter) {
            BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimary));
            BarUtils.addMarginTopEqualStatusBarHeight(ll_forum);
        }
        // The isRegistered checks matter because EventBus throws when a subscriber that is already
        // registered registers again. Hiding unregisters and showing registers.
        if (enter) {
            if (EventBus.getDefault().isRegistered(ContactFragment.this)) {
                EventBus.getDefault().unregister(ContactFragment.this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(ContactFragment.this)) {
                EventBus.getDefault().register(ContactFragment.this);
            }
        }
    }


}

/*
 * Shows one contact's profile: it reads a contact id and a display type from the launching intent,
 * asks the server for that contact, and fills the avatar and detail fields from the single
 * returned match. The send-message button opens a single chat, either straight away when the
 * contact is already in the local database or after an add-contact request whose parsed reply
 * supplies the chat target. Tapping the phone or mobile field checks the number's format and opens
 * the dialer. Long-pressing any detail field offers a one-item copy menu that puts the text on the
 * clipboard.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.listlogic.ParseAddFriendACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.OptionCenterDialog;
import com.torrabex.onecode.utils.ClipboardUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/*
 * 个人资料页
 * */
public class PersonalDataActivity extends BasicActivity {
    @BindView(R.id.mine_title_iv)
    ImageView mineTitleIv;
    @BindView(R.id.mine_title_name_et)
    TextView mineTitleNameEt;
    @BindView(R.id.mine_title_job_tv)
    TextView mineTitleJobTv;
    @BindView(R.id.login_rl)
    LinearLayout loginRl;
    @BindView(R.id.mine_number_tv)
    TextView mineNumberTv;
    @BindView(R.id.mine_realname_tv)
    TextView mineRealnameTv;
    @BindView(R.id.user_dep)
    TextView userDep;
    @BindView(R.id.user_dep_tv)
    TextView userDepTv;
    @BindView(R.id.user_phone_no)
    TextView userPhoneNo;
    @BindView(R.id.userphone_no_et)
    TextView userphoneNoEt;
    @BindView(R.id.user_mobile_no)
    TextView userMobileNo;
    @BindView(R.id.user_mobile_no_et)
    TextView userMobileNoEt;
    @BindView(R.id.user_email)
    TextView userEmail;
    @BindView(R.id.user_email_et)
    TextView userEmailEt;
    @BindView(R.id.btn_sendMessage)
    TextView btnSendMessage;
    @BindView(R.id.mine_sex_tv)
    TextView mineSexTv;
    /**
     * Id of the contact being shown, from the "contactId" extra; it is used by both the server
     * lookup and the send-message button.
     */
    String contactId;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.personal_data_title);
        // Must be read before the branches below, because the own-profile check compares it with
        // the inherited userId.
        contactId = getIntent().getStringExtra("contactId");
        // "noSendMessage" always hides the button, while "sendMessage" hides it only when the
        // profile is the user's own. Any other type, or no type, leaves the visibility set by the
        // layout.
        if ("noSendMessage".equals(getType())) {
            btnSendMessage.setVisibility(View.GONE);
        } else if ("sendMessage".equals(getType())) {
            if (userId.equals(contactId)) {
                btnSendMessage.setVisibility(View.GONE);
            } else {
                btnSendMessage.setVisibility(View.VISIBLE);
            }
        }
        // With no contact id no request is made, so every field keeps its layout default.
        if (contactId != null) {
            HTTPHelper.getInstance(MyApplication.getInstance()).searchFriend(userId, contactId, "",
                    "", new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String msg) {

                        }

                        @Override
                        public void onNext(String msg, String type) {
                            List<Contact> mUserLists = new ParseQueryFriendACKXml().parseXml(msg);
                            // Only exactly one match is shown. An empty list, several matches or a
                            // null parse result leave the screen unfilled.
                            if (mUserLists != null && mUserLists.size() == 1) {
                                Contact contact = mUserLists.get(0);
                                showUserInfo(contact);
                            }

                        }

                        @Override
                        public void onCompleted(String msg) {

                        }

                        @Override
                        public void onError(String err) {

                        }
                    });
        }
    }

    /**
     * Returns null when the activity has no intent or the intent has no "type" extra.
     */
    public String getType() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra("type");
        }
        return null;
    }

    @Override
    protected void initEvents() {

    }

    /**
     * 打开拨号界面并填入对应的电话号码
     *
     * @param phoneNumber 电话号码
     */
    private void call(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Fills every profile field from the contact and loads the avatar as a circle-cropped image,
     * falling back to default_avatar if loading fails.
     */
    public void showUserInfo(Contact user) {
        // The avatar address is the fixed base URL with the contact's face file name appended
        // directly.
        String faceUrl = DeliverConsts.FACE_BASE_URL + user.getFacefile();
        GlideApp.with(this).load(faceUrl)
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .error(R.drawable.default_avatar)
                .into(mineTitleIv);
        // The nickname is the header name when it is set; otherwise the real name is used, so the
        // real name can appear twice.
        if (!TextUtils.isEmpty(user.getNickname())) {
            mineTitleNameEt.setText(user.getNickname());
        } else {
            mineTitleNameEt.setText(user.getActualname());
        }

        mineRealnameTv.setText(user.getActualname());
        mineTitleJobTv.setText(user.getJobtitle());
        mineNumberTv.setText(user.getContactid());
        userphoneNoEt.setText(user.getTelephone());
        userMobileNoEt.setText(user.getMobile());
        userEmailEt.setText(user.getEmail());
        userDepTv.setText(user.getDepartname());
        // Only "1" shows 男; any other value, including null, shows 女.
        mineSexTv.setText("1".equals(user.getSex()) ? "男" : "女");
    }

    /*
     * 跳转到聊天界面
     * */
    private void goToChatActivity(String chatId, String actualName) {
        // Opens a single-type chat, passing the chat id and the real name that ChatActivity reads
        // back from these extras.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        intent.putExtra("actualname", actualName);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    /**
     * 点击发送消息按钮
     */
    @OnClick(R.id.btn_sendMessage)
    public void onViewClicked() {
        //查看该联系人是否在本地数据库
        Contact contact = DBManager.getInstance(MyApplication.getInstance()).queryContact(userId, contactId);
        // A local hit skips the network entirely. Otherwise the chat opens only once the server's
        // add-contact reply parses to a contact.
        if (contact != null) {
            goToChatActivity(contact.getContactid(), contact.getActualname());
        } else {
            HTTPHelper.getInstance(MyApplication.getInstance()).addFriend(userId, contactId,
                    "Contacts.AddContact", new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String msg) {

                        }

                        @Override
                        public void onNext(String msg, String type) {
                            Contact contact = new ParseAddFriendACKXml().parseXml(msg);
                            // A null parse result means no chat opens and no message is shown.
                            if (contact != null) {
                                goToChatActivity(contact.getContactid(), contact.getActualname());
                            }

                        }

                        @Override
                        public void onCompleted(String msg) {

                        }

                        @Override
                        public void onError(String err) {
                            // Only this failure path shows a toast; a reply that does not parse
                            // stays silent.
                            ToastUtils.showShort(R.string.network_error);
                        }
                    });
        }
    }

    /**
     * The six value fields share this handler; each listed id is bound to a TextView, which the
     * cast below depends on.
     */
    @OnLongClick({R.id.mine_number_tv, R.id.mine_realname_tv, R.id.user_dep_tv, R.id.userphone_no_et,
            R.id.user_mobile_no_et, R.id.user_email_et})
    public boolean onViewLongClicked(View view) {
        String textString = ((TextView) view).getText().toString();
        // Empty text shows no menu, but the press is still consumed.
        if (textString != null && !TextUtils.isEmpty(textString))
            showItemLongClickListener(textString);
        // Returning true consumes the long press, so the two phone fields do not also fire their
        // click handler and open the dialer.
        return true;
    }

    /**
     * Builds a one-entry menu, so any item click copies the captured text and closes the dialog.
     */
    public void showItemLongClickListener(String textString) {
        List<String> strings = new ArrayList<>();
        OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        strings.add("复制");
        optionCenterDialog.show(mContext, strings);
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardUtils.copyText(textString);
                optionCenterDialog.dismiss();
            }
        });
    }

    /**
     * Shares the name onViewClicked with the send-button handler but takes the clicked View, which
     * selects the field in the switch.
     */
    @OnClick({R.id.user_mobile_no_et, R.id.userphone_no_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userphone_no_et:
                String phone = userphoneNoEt.getText().toString();
                if (null != phone && !TextUtils.isEmpty(phone)) {
                    // The landline field is checked with the telephone pattern, and the mobile
                    // field below with the exact mobile pattern. Empty text does nothing, and text
                    // that fails the pattern shows a toast instead of dialing.
                    boolean tel = RegexUtils.isTel(phone);
                    if (tel) {
                        call(phone);
                    } else {
                        ToastUtils.showShort("电话号码格式不正确");
                    }
                }
                break;
            case R.id.user_mobile_no_et:
                String mobile = userMobileNoEt.getText().toString();
                if (null != mobile && !TextUtils.isEmpty(mobile)) {
                    boolean tel = RegexUtils.isMobileExact(mobile);
                    if (tel) {
                        call(mobile);
                    } else {
                        ToastUtils.showShort("手机号码格式不正确");
                    }
                }
                break;
        }
    }
}

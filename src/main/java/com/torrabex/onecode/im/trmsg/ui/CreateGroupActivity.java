/*
 * Screen for creating either a group or a room. The "type" intent extra ("GROUP" or "ROOM")
 * decides the titles, labels, option list and which HTTP call is made. The user fills in a name
 * and an introduction and, for groups only, picks a join option from a drop-down popup; the chosen
 * row index is kept in currentCheckPosition and sent as a string. The request goes through
 * HTTPHelper with this activity as listener, and onNext passes the raw response to an XML parser
 * chosen by the request tag. Separately, onEventMainThread reacts to EventBus events tagged
 * tag_create_group or tag_create_room: on result "0" it saves the returned GroupOrRoom locally,
 * closes this screen and opens ChatActivity.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseCreateGroupACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseCreateRoomACKXml;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建群或组
 */
public class CreateGroupActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.group_check_tv)
    TextView groupCheckTv;
    @BindView(R.id.group_name_et)
    EditText groupNameEt;
    @BindView(R.id.group_introduction_et)
    EditText groupIntroductionEt;
    @BindView(R.id.group_name_hint_tv)
    TextView groupNameHintTv;
    @BindView(R.id.group_check_hint_tv)
    TextView groupCheckHintTv;
    @BindView(R.id.group_introduction_hint_tv)
    TextView groupIntroductionHintTv;
    @BindView(R.id.group_check_rl)
    RelativeLayout groupCheckRl;

    private PopupWindow popupWindow;
    private ListView listView;
    private String[] checkArrays;
    /**
     * Index into checkArrays. It starts at 1, so a new group defaults to the second option; for
     * rooms the option row is hidden, so this stays 1 and "1" is always sent.
     */
    private int currentCheckPosition = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only GROUP fills in the option label; ROOM hides the option row and relabels the name
        // and introduction fields instead.
        if (getType().equals("GROUP")) {
            InitToolBar.init(this, "群创建");
            checkArrays = getResources().getStringArray(R.array.add_group_check_function);
            initValiData();
        } else if (getType().equals("ROOM")) {
            // Rooms offer no join choice in the UI, so the whole row is hidden and the popup can
            // never be opened; checkArrays is still loaded below.
            groupCheckRl.setVisibility(View.GONE);
            InitToolBar.init(this, "组创建");
            groupNameHintTv.setText("组名称");
            groupIntroductionHintTv.setText("组介绍");
            groupIntroductionEt.setHint(R.string.room_introduction_hint);
            checkArrays = getResources().getStringArray(R.array.add_room_check_function);
        }
    }

    private void initValiData() {
        // Shows the option at currentCheckPosition; with the default index 1 this is the second
        // string of add_group_check_function.
        groupCheckTv.setText(checkArrays[currentCheckPosition]);
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Re-reads the extra on every call rather than caching it, so both initView and click handling
     * depend on the launching Intent carrying "type".
     */
    public String getType() {
        Intent intent = getIntent();
        return intent.getStringExtra("type");
    }

    @OnClick({R.id.btn_commit_query_friend, R.id.group_check_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_check_rl:
                showCheckFunction(checkArrays);
                break;
            case R.id.btn_commit_query_friend:
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected below.
                String groupName = groupNameEt.getText().toString().trim();
                String introduction = groupIntroductionEt.getText().toString().trim();
                if (getType().equals("GROUP")) {
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShort("群名称不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(introduction)) {
                        ToastUtils.showShort("群介绍不能为空");
                        return;
                    }
                    // The last argument registers this activity as the result listener, and the
                    // tag string is what onNext later compares to pick the parser; the join option
                    // goes as its index, so choosing the first row sends "0".
                    HTTPHelper.getInstance(MyApplication.getInstance())
                            .createGroups(userId, groupName, introduction,
                                    String.valueOf(currentCheckPosition),
                                    "function_create_group", this);
                } else if (getType().equals("ROOM")) {
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShort("组名称不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(introduction)) {
                        ToastUtils.showShort("组介绍不能为空");
                        return;
                    }

                    HTTPHelper.getInstance(MyApplication.getInstance())
                            .createRooms(userId, groupName, introduction,
                                    String.valueOf(currentCheckPosition),
                                    "function_create_room", this);
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel event) {
        super.onEventMainThread(event);
        String tag = event.getTag();
        String result = event.getResult();
        //创建群返回
        if ("tag_create_group".equals(tag)) {
            // Only result "0" counts as success; any other code is turned into a message by
            // ErrorInfoUtils and shown as a toast. A success carrying a null object does nothing
            // and leaves the screen open.
            if ("0".equals(result)) {
                GroupOrRoom data = (GroupOrRoom) event.getObject();
                if (data != null) {
                    //将创建的群保存在本地数据库
                    data.setType("group");
                    data.setUserId(userId);
                    DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateGroup(data);
                    // finish is called before the chat is started, so pressing back in
                    // ChatActivity does not return to this form.
                    finish();
                    toChatActivity(data, ContactMessage.ChatType.CHAT_GROUP);
                }
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(result));
            }
        }
        //创建组返回
        else if ("tag_create_room".equals(tag)) {
            if ("0".equals(result)) {
                GroupOrRoom data = (GroupOrRoom) event.getObject();
                if (data != null) {
                    data.setType("room");
                    data.setUserId(userId);
                    DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateRoom(data);
                    finish();
                    toChatActivity(data, ContactMessage.ChatType.CHAT_ROOM);
                }
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(result));
            }
        }
    }

    /**
     * 跳到聊天界面
     */
    private void toChatActivity(GroupOrRoom groupOrRoom, ContactMessage.ChatType chatType) {
        // ChatActivity receives the group id as chatId and the ChatType enum as chatType; the same
        // extra keys serve both group and room chats.
        Intent chatIntent = new Intent(CreateGroupActivity.this, ChatActivity.class);
        // 传群组ID
        chatIntent.putExtra("chatId", groupOrRoom.getGroupid());
        //传聊天类型(群聊，组聊，单聊)
        chatIntent.putExtra("chatType", chatType);
        startActivity(chatIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void showCheckFunction(final String[] checkArrays) {
        // The popup and its list are built on the first tap only and then reused. The click
        // listener keeps the array passed on that first call, and the popup width is fixed from
        // groupCheckTv's width at that moment.
        if (null == popupWindow) {
            listView = new ListView(this);
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter(mContext,
                    R.layout.group_check_item, checkArrays));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a row stores its index for the next submit and mirrors the row's
                    // text in the label.
                    currentCheckPosition = position;
                    groupCheckTv.setText(checkArrays[position]);
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(listView, groupCheckTv.getWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Together with the background and focus set next, this lets a tap outside the popup
            // or the back key close it.
            popupWindow.setOutsideTouchable(true); //设置PopupWindow外部区域是否可触摸
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置PopupWindow的背景
            popupWindow.setFocusable(true); //设置PopupWindow可获取焦点
        }
        popupWindow.showAsDropDown(groupCheckTv, 0, 0);
    }

    /**
     * Routes by the tag given when the request was made; a response with any other tag is ignored,
     * and nothing is returned from here.
     */
    @Override
    public void onNext(String response, String tag) {
        //创建群回调
        if ("function_create_group".equals(tag)) {
            new ParseCreateGroupACKXml().parseXml(response);
        }
        //创建组回调
        else if ("function_create_room".equals(tag)) {
            new ParseCreateRoomACKXml().parseXml(response);
        }
    }

    /**
     * The remaining listener callbacks are empty, so request start, completion and errors give the
     * user no feedback on this screen.
     */
    @Override
    public void onCompleted(String s) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onStart(String s) {

    }
}

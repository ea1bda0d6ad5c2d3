/*
 * Shows a chat room's details screen: its name, introduction, creation date, an announcement grid,
 * chat-record actions and a toolbar action to leave or disband the room. The room arrives either
 * as a serialized GroupOrRoom in the "room" extra or as an id in the "roomid" extra, which is
 * looked up in the local DBManager. initView, which onResume also calls, picks the path and checks
 * whether the room is stored locally; that decides the button label and whether the record and
 * leave actions appear. Leaving goes through HTTPHelper with this activity as listener, and onNext
 * parses the reply, deletes the local tab item and room on success, then returns to
 * ChatMainActivity.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.adapter.ComAdapter;
import com.torrabex.onecode.im.trmsg.adapter.ViewHolder;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ChatBottomItem;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;
import com.torrabex.onecode.im.trmsg.listlogic.ParseExitGroupACKXml;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class RoomDataActivity extends BasicActivity implements ResultSubscriber.OnResultListener  {
    /**
     * Tags passed with each HTTPHelper request and handed back as functionName in onNext, so a
     * reply can be matched to the request that caused it.
     */
    private static final String FUNCTION_EXIT_GROUP = "function_exit_group";
    private static final String FUNCTION_EXIT_ROOM = "function_exit_room";
    private static final String FUNCTION_REMOVE_ROOM = "function_remove_room";

    @BindView(R.id.group_name_tv)
    TextView groupNameTv;
    @BindView(R.id.group_introduction_tv)
    TextView groupIntroductionTv;
    @BindView(R.id.group_create_time_tv)
    TextView groupCreateTimeTv;
    @BindView(R.id.btn_group)
    TextView btnGroup;
    @BindView(R.id.group_info_rl)
    RelativeLayout groupInfoRl;
    @BindView(R.id.group_manager_rl)
    RelativeLayout groupManagerRl;
    @BindView(R.id.group_content_gv)
    GridView groupContentGv;
    @BindView(R.id.chat_record_container_ll)
    LinearLayout chatRecordContainerLl;
    @BindView(R.id.find_chat_record_rl)
    RelativeLayout findChatRecordRl;
    @BindView(R.id.clear_chat_record_rl)
    RelativeLayout clearChatRecordRl;

    /**
     * Set from the "roomid" extra; when non-null, the click handlers prefer it and re-read the
     * room from the database rather than using room.
     */
    private String roomId;
    /**
     * Room passed whole in the "room" extra; it may be a room the user has not joined, which the
     * handlers detect with isRoomExistInDataBase.
     */
    private GroupOrRoom room;
    /**
     * Grid entries and their adapter, built in initGroupContainer; the list holds only the
     * announcement entry at position 0.
     */
    private List<ChatBottomItem> mDatas;
    private ComAdapter<ChatBottomItem> mAdapter;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Sets a plain title first; initRightBar later replaces it with a version carrying the
        // leave action, but only for rooms found locally.
        InitToolBar.init(this, R.string.room_data_text);

        room = (GroupOrRoom) getIntent().getSerializableExtra("room");
        roomId = getIntent().getStringExtra("roomid");
        // A passed room object takes priority over roomid. If the room is stored locally the user
        // is treated as a member and gets the send-message label, the leave action and the
        // chat-record section. Otherwise only the details and the join label are shown.
        if (room != null){
            if (isRoomExistInDataBase(room)){
                initValiData(room,true);
                initRightBar(room);
                initGroupChatRecord(room.getGroupid());
            }else {
                initValiData(room,false);
            }

        }else {
            // With only an id, nothing is filled in unless the database has the room, and the
            // one-argument initValiData leaves btnGroup as the layout defines it.
            if (roomId != null){
                GroupOrRoom roomFromDB = getRoomDatafromDB(roomId);

                if (roomFromDB != null){
                    initValiData(roomFromDB);
                    initRightBar(roomFromDB);
                    initGroupChatRecord(roomId);
                }
            }
        }


    }

    @Override
    protected void initEvents() {
        // onResume reruns only initView, so the grid adapter set up here is not rebuilt on each
        // resume.
        initGroupContainer();
    }

    /**
     * Reveals the chat-record section and binds its two rows to chatId. Because each initView run
     * calls this again, the listeners are replaced with ones for the current id.
     */
    private void initGroupChatRecord(final String  chatId) {

        if (chatRecordContainerLl.getVisibility() == View.GONE){
            chatRecordContainerLl.setVisibility(View.VISIBLE);
        }

        //查找群聊天记录
        findChatRecordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到查找聊天记录界面
                toChatRecordSearchActivity(chatId);
            }
        });

        //清空群聊天记录
        clearChatRecordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearRecordDialog(chatId);
            }
        });
    }

    private void showClearRecordDialog(final String chatId) {

        CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        builder.setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.clear_group_chat_record_hint))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion happens only on confirm; cancel has a null listener, so the
                        // dialog just closes.
                        clearChatRecord(userId, chatId);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    /**
     * Deletion is local only, through DBManager keyed by user and room id; no request goes to the
     * server here.
     */
    private void clearChatRecord(String userId, String chatId) {

        DBManager manager = DBManager.getInstance(MyApplication.getInstance());
        manager.deleteRoomMessages(userId, chatId);
    }

    private void toChatRecordSearchActivity(String chatId) {
        Intent intent = new Intent(mContext,ChatRecordSearchActivity.class);
        intent.putExtra("chatId",chatId);
        // The chatType extra tells the search screen that chatId is a room id.
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Re-creates the toolbar with a right-hand "leave this group" action. The room is captured by
     * the listener, so later changes to the room field do not change which room is left.
     */
    private void initRightBar(final GroupOrRoom room) {

        //根据不同角色显示头部
        InitToolBar.init(RoomDataActivity.this, R.string.room_data_text,
                "退出该组", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        quiteRoom(room);
                    }
                });
    }

    /**
     * The owner disbands the room with removeRoom. Everyone else leaves it with exitRoom.
     */
    private void quiteRoom(GroupOrRoom room) {

        //群主和组织者退出提示
        if (isRoomOwner(room)){
            // Only a match on the owner id counts here; managers take the ordinary member exit.
            showRoomOwnerQuitGroupDialog(room);
        }else {
            showMemberQuitGroupDialog(room);
        }
    }

    /**
     * True when DBManager finds the room for the current user and room id, which is how this
     * screen decides the user has joined it.
     */
    private boolean isRoomExistInDataBase(GroupOrRoom room) {

        GroupOrRoom roomFromDB = DBManager.getInstance(MyApplication.getInstance())
                .queryRoom(userId, room.getGroupid());

        if (roomFromDB != null){
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the details on each resume, so changes saved to the database by screens opened
        // from here show on return.
        initView();
    }


    /**
     * Returns null for a null id or for a room the database does not hold, so callers must handle
     * null.
     */
    private GroupOrRoom getRoomDatafromDB(String roomId) {

        GroupOrRoom room = null;
        if (roomId != null){
            room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId,roomId);
        }
        return room;
    }

    private boolean isRoomOwner(GroupOrRoom room) {

        // Compares against the inherited userId; a room with a null owner id gives false rather
        // than an exception.
        return userId.equals(room.getOwnerid());
    }

    private boolean isRoomManager(GroupOrRoom room) {


        // Manager status is the string flag "1"; any other value, including null, means not a
        // manager.
        return "1".equals(room.getMe_ismanager());
    }

    /**
     * Adds the action button on top of the details. It reads "send message" when the room is
     * stored locally and "apply to join" otherwise.
     */
    private void initValiData(GroupOrRoom roomDatafromDB, Boolean isRoomExistInDataBase) {

        initValiData(roomDatafromDB);
        btnGroup.setVisibility(View.VISIBLE);
        if (isRoomExistInDataBase){
            btnGroup.setText("发消息");
        }else {
            btnGroup.setText("申请加组");
        }
    }

    private void initValiData(GroupOrRoom room) {

        groupNameTv.setText(room.getGroupname());
        groupIntroductionTv.setText(room.getIntroduction());
        // The creation time is optional; when it is null the text view keeps its earlier content.
        // Otherwise DelphiTimeUtils turns the stored value into a year-month-day string after the
        // fixed "founded on" prefix.
        if (room.getCreatetime() !=null ){
            groupCreateTimeTv.setText("本讨论组成立于" + DelphiTimeUtils.getNotmalDateYMD(room.getCreatetime()));
        }


        /**
         * 如果该增组是组织者地话,可见群信息
         */
        groupManagerRl.setVisibility(View.GONE);
        // Group info editing is shown to the owner or a manager. The manager row is hidden for
        // everyone just before this.
        if (isRoomOwner(room) || isRoomManager(room)){
            groupInfoRl.setVisibility(View.VISIBLE);
        }else{
            groupInfoRl.setVisibility(View.GONE);
        }
    }

    private void initGroupContainer() {
        mDatas = new ArrayList<>();
        // The grid holds this single announcement item, so position 0 is the only case the click
        // handler has to serve.
        mDatas.add(new ChatBottomItem(R.drawable.icon_gg,"公告"));
        mAdapter = new ComAdapter<ChatBottomItem>(mContext,mDatas,R.layout.item_group_content) {

            @Override
            public void convert(ViewHolder holder, ChatBottomItem item) {

                ImageView groupContentIv = holder.getView(R.id.group_content_iv);
                TextView groupContentTv = holder.getView(R.id.group_content_tv);
                groupContentIv.setImageResource(item.getImageId());
                groupContentTv.setText(item.getImageName());
            }
        };

        groupContentGv.setAdapter(mAdapter);
        groupContentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position){


                    // Follows the same source order as onViewClicked. roomid comes first and is
                    // re-read from the database. Otherwise the passed room must be stored locally
                    // before its notice is shown; if it is not, the join prompt appears.
                    case 0:
                        //公告
                        if (roomId != null){
                            GroupOrRoom room = getRoomDatafromDB(roomId);
                            initTopContainer(room);
                        }else if (room != null){
                            if (isRoomExistInDataBase(room)){
                                initTopContainer(room);
                            }else {
                                showAddRoomDialog();
                            }
                        }

                        break;
                }
            }
        });
    }

    private void initTopContainer(GroupOrRoom room) {

        // A null room, a null notice and an empty notice all lead to the "no announcement yet"
        // toast, so a failed database lookup ends here without error.
        if (room != null && room.getNotice() != null && !TextUtils.isEmpty(room.getNotice())){
            Intent intent = new Intent(this, PublishActivity.class);
            intent.putExtra("notice", room.getNotice());
            startActivity(intent);
        }else {

            ToastUtils.showShort("暂无公告");
        }

    }

    /**
     * Uses the same roomid-first order as the grid. A passed room that is not stored locally
     * cannot open the member list and shows the join prompt instead.
     */
    @OnClick({R.id.group_info_rl, R.id.group_member_rl, R.id.group_manager_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_info_rl:
                //更改群组信息

                //根据roomid查找room
                if (roomId != null){
                    GroupOrRoom roomDatafromDB = getRoomDatafromDB(roomId);
                    toEditGroupInfoActivity(roomDatafromDB);
                }else if (room != null){
                    toEditGroupInfoActivity(room);
                }


                break;
            case R.id.group_member_rl:
                //更改成员

                if (roomId != null){
                    startActivity(new Intent(RoomDataActivity.this, RoomMemberActivity.class).putExtra("roomId", roomId));
                }else if (room != null){
                    if (isRoomExistInDataBase(room)){
                        startActivity(new Intent(RoomDataActivity.this, RoomMemberActivity.class).putExtra("roomId", room.getGroupid()));
                    }else {
                        showAddRoomDialog();
                    }

                }
                break;
        }
    }

    /**
     * Passes the room as the "mData" extra, so GroupOrRoom has to stay Serializable, just as the
     * "room" extra read in initView requires.
     */
    private void toEditGroupInfoActivity(GroupOrRoom roomDatafromDB) {

        Intent intent = new Intent(RoomDataActivity.this, EditRoomInfoActivity.class);
        intent.putExtra("mData",roomDatafromDB);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void showAddRoomDialog() {

        // Shown when the user acts on a room that is not stored locally.
        CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        builder.setTitle(getString(R.string.hint)).setMessage(getString(R.string.room_hint))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.room_apply_room), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();
    }

    /**
     * 普通成员退出群组
     * @param room
     */
    private void showMemberQuitGroupDialog(final GroupOrRoom room) {

        CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        builder.setTitle(getString(R.string.quit_group)).setMessage("您将退出讨论组" + room.getGroupname() + "(" + room.getGroupid() + ")")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the request starts; the reply arrives in
                        // onNext, tagged FUNCTION_EXIT_ROOM.
                        dialog.dismiss();

                        //退出群
                        HTTPHelper.getInstance(MyApplication.getInstance())
                                    .exitRoom(userId, room.getGroupid(), FUNCTION_EXIT_ROOM, RoomDataActivity.this);
                    }
                }).create().show();
    }

    private void showRoomOwnerQuitGroupDialog(final GroupOrRoom room) {

        // On the owner path, confirming asks the server to remove the whole room, tagged
        // FUNCTION_REMOVE_ROOM. Its reply goes through the same onNext branch as a member exit.
        CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
        builder.setTitle(getString(R.string.quit_group)).setMessage(getString(R.string.quit_room_warming))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        //解散群
                        HTTPHelper.getInstance(MyApplication.getInstance())
                                .removeRoom(userId, room.getGroupid(), FUNCTION_REMOVE_ROOM, RoomDataActivity.this);
                    }
                }).create().show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_data;
    }

    @Override
    public void onNext(String o, String functionName) {

        // Exit and remove replies are handled alike, since either one leaves the user without the
        // room.
        if (functionName.equals(FUNCTION_EXIT_ROOM)
                || functionName.equals(FUNCTION_REMOVE_ROOM)){

            // The parser returns an array whose first element is the error code and whose second
            // is the room id. The id from the reply, not the activity's fields, drives the
            // cleanup.
            String[] res = new ParseExitGroupACKXml().parseXml(o);
            String errCode = res[0];
            String roomID = res[1];

            if (EventTag.ERRORCODE_OK.equals(errCode)) {

                //取消tab显示
                Item item = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, Item.TYPE_ROOM, roomID);
                // Each delete is skipped when nothing is stored, so a room already cleared locally
                // still reaches the success path.
                if (item != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteItem(item);
                }

                //从数据库删除
                GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance())
                        .queryRoom(userId, roomID);
                if (room != null) {
                    //删除room
                    DBManager.getInstance(MyApplication.getInstance()).deleteRoom(room);
                }
                //删除成功
                startActivity(new Intent(mContext, ChatMainActivity.class));
                // Opens the main chat screen and closes this one, since the room it showed is no
                // longer stored locally.
                finish();
                ToastUtils.showShort(R.string.remove_success);
            } else {
                // On failure ErrorInfoUtils turns the error code into a message, and the screen
                // stays open.
                ToastUtils.showShort(ErrorInfoUtils.errInfo(res[0]));
            }
        }

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onStart(String functionName) {

    }

    @Override
    public void onCompleted(String functionName) {

    }
}

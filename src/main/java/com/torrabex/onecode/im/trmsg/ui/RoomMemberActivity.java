/*
 * Shows the members of a room or a group, fetched from the server on each resume, and lets a room
 * owner or manager invite people, pick members to delete, or dismiss the room. Each HTTPHelper
 * request names this activity as its listener, and onNext tells the responses apart by their
 * function string. Member lists are parsed, sorted with the owner first and then managers, and
 * copied into the shared groupMembers list. Removal acknowledgements are counted against the
 * selection, and a confirmed dismissal deletes the local records. The currentAdapterType field is
 * the shared mode: DEFAULT opens a member's profile on tap, while DELETEGROUPMEMBERS shows
 * checkboxes whose picks gather in existDeleteMembers and drive the right title button.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.GlideOptions;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupMember;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;
import com.torrabex.onecode.im.trmsg.listlogic.ParseExitGroupACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseGroupMemberXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseRemoveMemberACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;
import com.torrabex.onecode.im.trmsg.widget.OptionCenterDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Each request passes a function string along with this listener, and onNext uses that string as
 * the key for which response it is handling.
 */
public class RoomMemberActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    /**
     * Both ids come from intent extras and either may be null; refreshGroupOrRoomMember checks
     * roomId first, so when both are set the room path is taken.
     */
    private String roomId;
    private String groupId;
    /**
     * Every adapter built here wraps this same list, and it is never reassigned, so
     * refreshMemberUI refills it in place and a notifyDataSetChanged is enough.
     */
    private List<GroupMember> groupMembers = new ArrayList<>();
    private GroupMemberAdapter mAdapter;
    /**
     * Members picked in delete mode: filled and emptied by the checkbox listeners, read by the
     * delete confirmation, and cleared only once every removal response has been counted.
     */
    private List<GroupMember> existDeleteMembers = new ArrayList<>();
    private CurrentAdapterType currentAdapterType = CurrentAdapterType.DEFAULT;
    @BindView(R.id.top_right_text)
    AppCompatTextView btnTitleBarRight;
    @BindView(R.id.group_member_lv)
    ListView groupMemberLv;
    @BindView(R.id.top_text)
    AppCompatTextView mineTitleIv;
    @BindView(R.id.iv_back)
    AppCompatImageView tvTitleBarLeft;
    private CommonDialog dialog;
    /**
     * Counts removal responses. It is set to 1 before a batch so that the n-th response compares
     * equal to the selection size; with 3 picked, responses see 1, 2 and 3, and the third matches.
     */
    private int count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void initView() {
        roomId = getIntent().getStringExtra("roomId");
        groupId = getIntent().getStringExtra("groupId");
        initRightBar();
        initLeftBar();
    }

    private void initLeftBar() {
        tvTitleBarLeft.setVisibility(View.VISIBLE);
        tvTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initBackListener();
            }
        });
    }

    /**
     * Shared by the back arrow and the system back key. In DEFAULT mode it finishes; in any other
     * mode it goes back to DEFAULT, rebuilds the right button and the adapter, and restores the
     * arrow listener that initTvBarLeft replaced.
     */
    private void initBackListener() {
        if (currentAdapterType == CurrentAdapterType.DEFAULT) {
            finish();
        } else {
            setCurrentAdapterType(CurrentAdapterType.DEFAULT);
            initRightBar();
            // A new adapter is set instead of calling notifyDataSetChanged, so every row is built
            // again under DEFAULT mode, where getView adds no checkboxes.
            mAdapter = new GroupMemberAdapter(groupMembers);
            groupMemberLv.setAdapter(mAdapter);
            initLeftBar();
        }
    }

    /**
     * Reads the local database row for this user and room, and gives null when there is no row.
     */
    private String getOwnerId(String roomId) {
        GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
        if (room != null) {
            return room.getOwnerid();
        } else {
            return null;
        }
    }

    private boolean isRoomOwner(String roomId) {
        String owerId = getOwnerId(roomId);
        // equals(null) is false, so a room with no local row, or no owner id, counts as not owned
        // by this user.
        return userId.equals(owerId);
    }

    /**
     * Only the exact string "1" in me_ismanager counts as manager; a missing row, null or any
     * other value gives false.
     */
    private boolean isRoomManager(String roomId) {
        GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
        if (room == null) {
            return false;
        }
        String me_ismanager = room.getMe_ismanager();
        if ("1".equals(me_ismanager)) {
            return true;
        }
        return false;
    }

    /**
     * The button is set to wrap its text. Only for a room, and only when the user is owner or
     * manager, it gets the manager label and opens the option menu; for groups or plain members
     * its text and listener are left alone.
     */
    private void initRightBar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(layoutParams);
        if (roomId != null) {
            if (isRoomOwner(roomId) || isRoomManager(roomId)) {
                btnTitleBarRight.setText(R.string.room_manager);
                // updateRightBar disables the button when the selection is empty, so it has to be
                // enabled again before it can open the menu.
                if (!btnTitleBarRight.isEnabled()) {
                    btnTitleBarRight.setEnabled(true);
                }
                btnTitleBarRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRoomManager();
                    }
                });
            }
        }
    }

    private void toChooseRoomMemberActivity() {
        Intent intent = new Intent(this, ChooseGroupMemeberActivity.class);
        // The cast holds because groupMembers is created as an ArrayList and never reassigned.
        intent.putExtra("existMembers", (ArrayList<GroupMember>) groupMembers);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void setTitle(String currentName) {
        mineTitleIv.setText(currentName);
    }

    /**
     * The owner gets three options and a manager gets the first two, in the same order that the
     * click positions 0, 1 and 2 map to. A user who is neither gets an empty list.
     */
    public void showRoomManager() {
        final ArrayList<String> list = new ArrayList<>();
        final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        if (isRoomOwner(roomId)) {
            list.add(getString(R.string.invate_new_group_member));
            list.add(getString(R.string.delete_room_member));
            list.add(getString(R.string.dismiss_room));
        } else if (isRoomManager(roomId)) {
            list.add(getString(R.string.invate_new_group_member));
            list.add(getString(R.string.delete_room_member));
        }
        optionCenterDialog.show(mContext, list);
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        toChooseRoomMemberActivity();
                        break;
                    case 1:
                        // The arrow listener is swapped for one that goes back to DEFAULT. The
                        // mode is set before updateRightBar and before the new adapter so getView
                        // draws checkboxes; with nothing picked, the button shows "删除" and is
                        // disabled.
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DELETEGROUPMEMBERS);
                        updateRightBar(currentAdapterType, existDeleteMembers);
                        mAdapter = new GroupMemberAdapter(groupMembers);
                        groupMemberLv.setAdapter(mAdapter);
                        break;
                    case 2:
                        initTvBarLeft();
                        // This mode only marks state; the room is removed only if the confirmation
                        // dialog's positive button is pressed.
                        setCurrentAdapterType(CurrentAdapterType.DISMISSGROUP);
                        showRemoveRoomDialog();
                        break;
                }
                // The menu is dismissed after every choice, including positions with no case.
                optionCenterDialog.dismiss();
            }
        });
    }

    /**
     * Does the same reset to DEFAULT as initBackListener, but without first checking the current
     * mode.
     */
    private void initTvBarLeft() {
        tvTitleBarLeft.setVisibility(View.VISIBLE);
        tvTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentAdapterType(CurrentAdapterType.DEFAULT);
                initRightBar();
                mAdapter = new GroupMemberAdapter(groupMembers);
                groupMemberLv.setAdapter(mAdapter);
                initLeftBar();
            }
        });
    }

    private void setCurrentAdapterType(CurrentAdapterType currentAdapterType) {
        this.currentAdapterType = currentAdapterType;
    }

    /**
     * Sets the title and requests members for the room, or, if there is no room id, for the group;
     * with neither id no request is sent.
     */
    private void refreshGroupOrRoomMember() {
        if (roomId != null && !TextUtils.isEmpty(roomId)) {
            setTitle("组成员");
            HTTPHelper.getInstance(MyApplication.getInstance()).getRoomMembers(userId, roomId,
                    "function_get_room_members", this);
        } else if (groupId != null && !TextUtils.isEmpty(groupId)) {
            setTitle("群成员");
            HTTPHelper.getInstance(MyApplication.getInstance()).getGroupMembers(userId, groupId,
                    "function_get_group_members", this);
        }
    }

    /**
     * A null or empty list leaves the old members on screen. The first non-empty result creates
     * the adapter and the row click listener; later results refill the list and notify.
     */
    private void refreshMemberUI(List<GroupMember> cgrouplist) {
        if (cgrouplist != null) {
            if (cgrouplist.size() > 0) {
                groupMembers.clear();
                groupMembers.addAll(cgrouplist);
                if (mAdapter == null) {
                    mAdapter = new GroupMemberAdapter(groupMembers);
                    groupMemberLv.setAdapter(mAdapter);
                    groupMemberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The listener reads the mAdapter field and currentAdapterType when
                            // clicked, so it keeps working after mode changes replace the adapter.
                            GroupMember item = mAdapter.getItem(position);
                            if (currentAdapterType == CurrentAdapterType.DEFAULT) {
                                String contactId = item.getMemberid();
                                toPersonalDataActivity(contactId);
                            } else if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS) {
                                // Toggling fires the checkbox listener from initCheckBox, which
                                // updates the selection; on a hidden checkbox, such as the owner's
                                // own row, no listener is set, so nothing is recorded.
                                CheckBox checkbox = view.findViewById(R.id.checkbox);
                                checkbox.toggle();
                            }
                        }
                    });
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Asks to confirm handing the room to this member. Picking yourself only shows a toast; any
     * other member sends the change-owner request.
     */
    private void showSetGroupOwnerDialog(final GroupMember member) {
        dialog = new CommonDialog.Builder(mContext).setTitle("转让")
                .setMessage("转让给" + member.getActualname() + "后你将失去讨论组管理权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (userId.equals(member.getMemberid())) {
                            ToastUtils.showShort(getString(R.string.group_owner_change_hint));
                        } else {
                            HTTPHelper.getInstance(MyApplication.getInstance()).changeRoomOwner(userId, roomId,
                                    member.getMemberid(), "function_change_room_owner", RoomMemberActivity.this);
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Asks to confirm dismissing the room; the server's answer is handled in the
     * function_remove_room branch of onNext.
     */
    private void showRemoveRoomDialog() {
        dialog = new CommonDialog.Builder(mContext).setTitle(getString(R.string.dismiss_room))
                .setMessage(getString(R.string.remove_room_warming))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HTTPHelper.getInstance(MyApplication.getInstance()).removeRoom(userId, roomId,
                                "function_remove_room", RoomMemberActivity.this);
                    }
                }).create();
        dialog.show();
    }

    private void initCheckBox(final List<GroupMember> members, ViewHolder viewHolder, final GroupMember item) {
        final CheckBox checkBox = viewHolder.checkBox;
        // The listener is removed first so that setting the checked state on a reused row does not
        // fire the old row's listener and change the selection.
        checkBox.setOnCheckedChangeListener(null);
        //如果是被删除联系人中包括的， 则checkbox处于选择状态
        if (members.contains(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // Checkboxes that getView hid get no listener, so their members cannot be picked.
        if (checkBox.getVisibility() == View.VISIBLE) {
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The contains checks stop the same member being added twice or removed when
                    // absent.
                    if (isChecked) {
                        if (!members.contains(item)) {
                            members.add(item);
                        }
                    } else {
                        if (members.contains(item)) {
                            members.remove(item);
                        }
                    }
                    updateRightBar(currentAdapterType, members);
                }
            });
        } else {
            checkBox.setOnCheckedChangeListener(null);
        }
    }

    /**
     * The enabled state and colour change only when the selection moves between empty and
     * non-empty. In delete mode the label shows the count: with 2 picked it reads "删除(2)" and a
     * click opens the delete confirmation.
     */
    private void updateRightBar(CurrentAdapterType currentAdapterType, List<GroupMember> members) {
        if (members.size() > 0) {
            if (!btnTitleBarRight.isEnabled()) {
                btnTitleBarRight.setTextColor(getResources().getColor(android.R.color.white));
                btnTitleBarRight.setEnabled(true);
            }
        } else {
            if (btnTitleBarRight.isEnabled()) {
                btnTitleBarRight.setTextColor(getResources().getColor(R.color.sure_bg));
                btnTitleBarRight.setEnabled(false);
            }
        }
        if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS) {
            if (members.size() > 0) {
                btnTitleBarRight.setText("删除" + "(" + members.size() + ")");
                if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS) {
                    btnTitleBarRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDeleteRoomMembersDialog();
                        }
                    });
                }
            } else {
                btnTitleBarRight.setText("删除");
            }
        }
    }

    /**
     * On confirm it sends one removeRoomMember request per picked member, all under the same
     * function string, after resetting count so onNext can tell when the last reply has come.
     */
    private void showDeleteRoomMembersDialog() {
        dialog = new CommonDialog.Builder(mContext).setTitle(getString(R.string.delete_room_member_title))
                .setMessage(getString(R.string.delete_group_member_content))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        count = 1;
                        for (GroupMember member : existDeleteMembers) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).removeRoomMember(userId,
                                    roomId, member.getMemberid(), "function_remove_group_member",
                                    RoomMemberActivity.this);
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }


    /**
     * Opens the tapped member's profile, passing their id as contactId.
     */
    private void toPersonalDataActivity(String contactId) {
        Intent intent = new Intent(RoomMemberActivity.this, PersonalDataActivity.class);
        intent.putExtra("type", "sendMessage");
        intent.putExtra("contactId", contactId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    private void showGroupMemberName(GroupMember member, TextView groupNameTv) {
        groupNameTv.setText(member.getActualname());
    }

    /**
     * The same badge text is shown for the room owner, as stored locally, and for any member whose
     * ismanager is "1"; everyone else gets no badge. The owner is looked up again for each row
     * drawn.
     */
    private void showRoomOwner(GroupMember item, TextView groupOwnerBiaoshi) {
        String ismanager = item.getIsmanager();
        if (item.getMemberid().equals(getOwnerId(roomId))) {
            groupOwnerBiaoshi.setVisibility(View.VISIBLE);
            groupOwnerBiaoshi.setText("管理员");
        } else if ("1".equals(ismanager)) {
            groupOwnerBiaoshi.setVisibility(View.VISIBLE);
            groupOwnerBiaoshi.setText("管理员");
        } else {
            groupOwnerBiaoshi.setVisibility(View.GONE);
        }
    }


    /**
     * The URL is the base plus the face file name, used only when that name is non-empty.
     * Otherwise the default avatar is loaded; both cases are cropped to a circle.
     */
    private void showIcon(final GroupMember item, ImageView avadarIv) {
        String facefile = item.getFacefile();
        //拼接地址
        String photoUrl = DeliverConsts.FACE_BASE_URL + facefile;
        if (facefile != null && !facefile.isEmpty()) {
            GlideApp.with(this).load(photoUrl).placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .error(R.drawable.default_avatar)
                    .into(avadarIv);
        } else {
            GlideApp.with(this).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avadarIv);
        }
    }


    @Override
    protected void initData() {

    }


    /**
     * The list is fetched again on every resume, so changes made in the chooser screen show up
     * after returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshGroupOrRoomMember();
    }


    @Override
    protected void initEvents() {

    }


    @Override
    public void onStart(String function) {

    }


    @Override
    public void onCompleted(String function) {

    }


    /**
     * Dispatches on the function string given with the request. A member list that fails to parse
     * to null is ignored.
     */
    @Override
    public void onNext(String response, String function) {
        if ("function_get_room_members".equals(function) || "function_get_group_members".equals(function)) {
            ParseGroupMemberXml parseXml = new ParseGroupMemberXml();
            List<GroupMember> cgrouplist = parseXml.parseXml(response);
            if (cgrouplist == null) return;
            // The comparator reads the database on each comparison. The owner sorts first, then
            // managers, and the rest keep their order since Collections.sort is stable; for
            // example [A plain, B manager, C owner] becomes [C, B, A].
            Collections.sort(cgrouplist, new Comparator<GroupMember>() {
                @Override
                public int compare(GroupMember member, GroupMember t1) {
                    // Here a group id is checked before a room id, while refreshGroupOrRoomMember
                    // checks the room id first.
                    if (isValiData(groupId)) {
                        GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
                        if (room != null && member.getMemberid().equals(room.getOwnerid())) {
                            return -1;//交换顺序，将群主放在成员列表第一个
                        }
                        if (room != null && t1.getMemberid().equals(room.getOwnerid())) {
                            return 1;//交换顺序，将群主放在成员列表第一个
                        }
                        if ("1".equals(member.getIsmanager()) && !"1".equals(t1.getIsmanager())) {
                            return -1;
                        }
                        if ("1".equals(t1.getIsmanager()) && !"1".equals(member.getIsmanager())) {
                            return 1;
                        }
                    } else if (isValiData(roomId)) {
                        GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
                        if (room != null && member.getMemberid().equals(room.getOwnerid())) {
                            return -1;//交换顺序，将群主放在成员列表第一个
                        }
                        if (room != null && t1.getMemberid().equals(room.getOwnerid())) {
                            return 1;//交换顺序，将群主放在成员列表第一个
                        }
                        if ("1".equals(member.getIsmanager()) && !"1".equals(t1.getIsmanager())) {
                            return -1;
                        }
                        if ("1".equals(t1.getIsmanager()) && !"1".equals(member.getIsmanager())) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
            refreshMemberUI(cgrouplist);
        } else if ("function_remove_group_member".equals(function)) {
            ParseRemoveMemberACKXml parseXml = new ParseRemoveMemberACKXml();
            String[] resultArr = parseXml.parseXml(response);
            String errCode = resultArr[0];
            // A failed removal shows its error text but still counts toward the batch total.
            if (!EventTag.ERRORCODE_OK.equals(errCode)) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(errCode));
            }
            // The post-increment compares first and then adds. When the last reply arrives, the
            // selection is cleared, the list is fetched again, and the button goes back to its
            // empty, disabled state.
            if (count++ == existDeleteMembers.size()) {
                ToastUtils.showShort("删除成功");
                existDeleteMembers.clear();
                refreshGroupOrRoomMember();
                updateRightBar(currentAdapterType, existDeleteMembers);
            }
        } else if ("function_remove_room".equals(function)) {
            ParseExitGroupACKXml parseXml = new ParseExitGroupACKXml();
            String[] resultArr = parseXml.parseXml(response);
            String errCode = resultArr[0];
            String ename = resultArr[1];
            // Only error code "0" clears the local records: the stored item of type "3" for this
            // room and the room row. After that it returns to the main screen.
            if (EventTag.ERRORCODE_OK.equals(errCode)) {
                Item query = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, Item.TYPE_ROOM, roomId);
                if (query != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteItem(query);
                }
                GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
                if (room != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteRoom(room);
                }
                // toMainActivity also finishes this activity, so the removed room's member list is
                // not left on the back stack.
                toMainActivity();
                ToastUtils.showShort(R.string.remove_success);
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(resultArr[0]));
            }
        }
    }


    /**
     * True only for a string that is neither null nor empty.
     */
    private boolean isValiData(String str) {
        if (str != null && !TextUtils.isEmpty(str)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onError(String function) {

    }

    /**
     * System back goes through the same path as the arrow, so it leaves delete mode before it
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        initBackListener();
    }


    private void toMainActivity() {
        startActivity(new Intent(mContext, ChatMainActivity.class));
        finish();
    }

    //定义一个标签,来确定Adapter显示的类型
    enum CurrentAdapterType {
        /**
         * Shows checkboxes and lets rows be picked for removal.
         */
        DELETEGROUPMEMBERS,
        /**
         * A row tap opens the member's profile.
         */
        DEFAULT,
        /**
         * Set while the dismiss confirmation is open; getView and the row click give it no special
         * case.
         */
        DISMISSGROUP
    }

    /**
     * Holds the list it was given (groupMembers) and reads the activity's mode, room id and
     * selection while drawing each row.
     */
    private class GroupMemberAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<GroupMember> members;

        GroupMemberAdapter(List<GroupMember> members) {
            this.members = members;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public GroupMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; row clicks look members up by position through getItem.
            return position;
        }

        /**
         * Reuses the holder stored in the view's tag. In delete mode the owner sees checkboxes on
         * everyone but themselves and a manager only on non-managers; outside that mode,
         * visibility is not touched here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_member_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avadarIv = (ImageView) convertView.findViewById(R.id.group_member_avadar_iv);
                viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
                viewHolder.groupNameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
                viewHolder.groupOwnerBiaoshi = convertView.findViewById(R.id.group_owner_biaoshi);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final GroupMember item = getItem(position);
            showIcon(item, viewHolder.avadarIv);
            showRoomOwner(item, viewHolder.groupOwnerBiaoshi);
            showGroupMemberName(item, viewHolder.groupNameTv);
            if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS) {
                if (isRoomOwner(roomId)) {
                    if (!userId.equals(item.getMemberid())) {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }
                } else if (isRoomManager(roomId)) {
                    if ("1".equals(item.getIsmanager())) {
                        viewHolder.checkBox.setVisibility(View.GONE);
                    } else {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
                initCheckBox(existDeleteMembers, viewHolder, item);
            }
            return convertView;
        }
    }

    /**
     * Caches each row's views so getView does not look them up again when a row is reused.
     */
    class ViewHolder {
        ImageView avadarIv;
        CheckBox checkBox;
        TextView groupNameTv;
        TextView groupOwnerBiaoshi;
    }
}

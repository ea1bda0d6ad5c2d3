/*
 * Shows the members of a group or room fetched from the server, sorted owner first and managers
 * next, and lets a group's owner or manager invite or remove members, add or remove managers,
 * transfer ownership or dismiss the group. The currentAdapterType mode decides which rows show a
 * checkbox and what a tap does. Menu choices in showGroupManager switch the mode and rebuild the
 * adapter, and the back arrow or back key return to the default mode before the screen closes.
 * Every server call reports to onNext with a tag string, which picks the parser and the follow-up
 * step, and batch calls share the count field to spot their last reply.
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
import com.torrabex.onecode.im.trmsg.listlogic.ParseChangeGroupOwnerACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseExitGroupACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseGroupMemberXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseRemoveMemberACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseSetGroupManagerACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;
import com.torrabex.onecode.im.trmsg.widget.OptionCenterDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 群成员
 */

public class GroupMemberActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    /**
     * When both ids come in the intent, refreshGroupOrRoomMember uses roomId first, while the
     * owner and manager checks only use groupId.
     */
    private String roomId;
    private String groupId;

    @BindView(R.id.iv_back)
    AppCompatImageView tvTitleBarLeft;

    @BindView(R.id.top_text)
    AppCompatTextView mineTitleIv;
    @BindView(R.id.group_member_lv)
    ListView groupMemberLv;
    @BindView(R.id.top_right_text)
    AppCompatTextView btnTitleBarRight;
    private GroupMemberAdapter mAdapter;
    /**
     * Reply counter for batch requests: it is set to 1 before the requests go out and raised on
     * each reply, so the reply that finds it equal to the selection size is the last one.
     */
    private int count;
    /**
     * The limit check runs before a member is added and rejects when existing managers plus
     * selected ones reach 4. That keeps the total at 3 or fewer: with 2 managers, one pick gives
     * 2+0=2 and is added, but a second pick gives 2+1=3, below 4, and is added too, so a third
     * pick gives 2+2=4 and is refused.
     */
    private int maxManagerNumbers = 4;//群成员最多设置为管理员的数量
    /**
     * Recounted from the "1" flags each time a member list arrives in refreshMemberUI.
     */
    private int currentManagerNumbers = 0;//现在已经设置的管理员的数量 用于判断是否超过上限

    /**
     * Shared by reference with every GroupMemberAdapter created here, so refreshMemberUI refills
     * this list in place rather than replacing it.
     */
    private List<GroupMember> groupMembers = new ArrayList<>();
    //这三个集合存放当前选中的群成员
    private List<GroupMember> existDeleteManagers = new ArrayList<>();//删除管理员 存放选中的群管理员
    private List<GroupMember> existAddManagers = new ArrayList<>();//增加管理员 存放选中的普通群成员
    private List<GroupMember> existDeleteMembers = new ArrayList<>();//删除成员 都用该集合存放群成员

    /**
     * Read by getView, the row click listener and the checkbox listener, so it must be set before
     * a new adapter is attached.
     */
    private CurrentAdapterType currentAdapterType = CurrentAdapterType.DEFAULT;

    @Override
    protected void initView() {
        // The extras are read only here, so a later intent does not change which group or room is
        // shown.
        roomId = getIntent().getStringExtra("roomId");
        groupId = getIntent().getStringExtra("groupId");

        initRightBar();
        initLeftBar();
    }

    private void initLeftBar() {
        tvTitleBarLeft.setVisibility(View.VISIBLE);
        tvTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBackListener();
            }
        });
    }

    /**
     * In the default mode this closes the screen; in any other mode it rebuilds the right bar,
     * puts a fresh adapter on the list so every row is redrawn for the default mode, and rebinds
     * the back arrow.
     */
    private void initBackListener() {
        if (currentAdapterType == CurrentAdapterType.DEFAULT) {
            finish();
        } else {
            setCurrentAdapterType(CurrentAdapterType.DEFAULT);
            initRightBar();
            mAdapter = new GroupMemberAdapter(groupMembers);
            groupMemberLv.setAdapter(mAdapter);
            initLeftBar();
        }
    }

    private String getOwnerId(String groupID) {
        // Reads the locally stored group record, not the server, so the result depends on the
        // local database being current; a missing record gives null.
        GroupOrRoom groupOrRoom = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupID);
        if (groupOrRoom != null) {
            return groupOrRoom.getOwnerid();
        }
        return null;
    }

    //判断当前用户是否是群主
    private boolean isGroupOwner(String groupId){
        String ownerid = getOwnerId(groupId);
        // A null owner id, from a missing local record, compares unequal, so the user is then not
        // treated as owner.
        return userId.equals(ownerid);
    }

    //判断当前用户是否是群管理
    private boolean isGroupManager(String groupId) {
        GroupOrRoom groupOrRoom = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
        // Only the string "1" counts as manager; a missing record or any other value gives false.
        String meIsManager = groupOrRoom != null ? groupOrRoom.getMe_ismanager() : null;
        return "1".equals(meIsManager);
    }

    private void initRightBar() {
        // The cast assumes the right bar sits inside a LinearLayout; its width is set to wrap
        // content so labels of changing length such as "删除(3)" fit.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(layoutParams);

        // For users who are neither owner nor manager, and for rooms without a groupId, the right
        // bar is left as it is and gets no click handler.
        if (groupId != null && (isGroupOwner(groupId) || isGroupManager(groupId))) {
            btnTitleBarRight.setText(R.string.group_manager);
            // Selection modes may have disabled the button through updateRightBar, so it is
            // switched back on when the default mode returns.
            if (!btnTitleBarRight.isEnabled()) {
                btnTitleBarRight.setEnabled(true);
            }
            btnTitleBarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupManager();
                }
            });
        }
    }

    private void toChooseGroupMemberActivity() {
        Intent intent = new Intent(this,ChooseGroupMemeberActivity.class);
        // Sends the current member list so the next screen knows who is already in the group; the
        // cast works because groupMembers is created as an ArrayList.
        intent.putExtra("existMembers", (ArrayList<GroupMember>) groupMembers);
        intent.putExtra("groupId",groupId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void setTitle(String title) {
        mineTitleIv.setText(title);
    }

    /**
     * Holds the row's views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        ImageView avadarIv;
        CheckBox checkBox;
        TextView groupNameTv;
        TextView groupOwnerBiaoshi;
    }

    /**
     * Modes of the member screen: DEFAULT opens a profile on tap, the three checkbox modes collect
     * selections, TRANSFERGROUPSTSTUE asks to hand ownership to the tapped member, and
     * DISMISSGROUP only shows the dismiss dialog.
     */
    enum CurrentAdapterType {
        DELETEGROUPMEMBERS,
        TRANSFERGROUPSTSTUE,
        ADDMANAGER,
        DELETEMANAGER,
        DEFAULT, DISMISSGROUP;
    }

    /**
     * A new adapter is made on each mode change so every visible row is rebuilt under the new
     * mode.
     */
    private class GroupMemberAdapter extends BaseAdapter {

        private List<GroupMember> members;
        private LayoutInflater inflater;

        GroupMemberAdapter(List<GroupMember> members) {
            this.members = members;
            this.inflater = LayoutInflater.from(mContext);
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
            // The position doubles as the id, since members carry no numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_member_item, parent, false);
                holder = new ViewHolder();
                holder.avadarIv = (ImageView) convertView.findViewById(R.id.group_member_avadar_iv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.groupNameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
                holder.groupOwnerBiaoshi = (TextView) convertView.findViewById(R.id.group_owner_biaoshi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GroupMember member = getItem(position);
            showIcon(member, holder.avadarIv);
            showGroupOwner(member, holder.groupOwnerBiaoshi);

            showGroupMemberName(member, holder.groupNameTv);


            // Only the three checkbox modes touch the checkbox; in the other modes its visibility
            // is left as the row layout or a recycled row left it.
            if (currentAdapterType == CurrentAdapterType.ADDMANAGER) {
                String ismanager = member.getIsmanager();
                if ("1".equals(ismanager)) {
                    // Existing managers cannot be picked again, so their checkbox is hidden.
                    holder.checkBox.setVisibility(View.GONE);
                } else {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }

                initCheckBox(existAddManagers, holder, member);

            } else if (currentAdapterType == CurrentAdapterType.DELETEMANAGER) {
                String ismanager = member.getIsmanager();
                // Only other managers can be picked for removal; the user's own row stays without
                // a checkbox even when flagged as manager.
                if ("1".equals(ismanager) && !userId.equals(member.getMemberid())) {//如果是群管理
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                initCheckBox(existDeleteManagers, holder, member);
            } else if(currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS){
                // The owner may pick anyone but themselves; a manager may pick only members
                // without the manager flag, which keeps managers and the owner out of reach.
                if(isGroupOwner(groupId)){
                    if (!userId.equals(member.getMemberid())) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }else if(isGroupManager(groupId)){
                    String ismanager = member.getIsmanager();
                    if("1".equals(ismanager)){
                        holder.checkBox.setVisibility(View.GONE);
                    }else{
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
                initCheckBox(existDeleteMembers, holder, member);
            }

            return convertView;
        }


    }


    //让群成员实现转让
    private void showSetGroupOwnerDialog(GroupMember groupMember) {
        // Confirming on the user's own row only shows a hint; any other member triggers the owner
        // change request, whose reply is handled under the "function_change_group_owner" tag.
        new CommonDialog.Builder(mContext)
                .setTitle("转让")
                .setMessage("转让给" + groupMember.getActualname() + "后你将失去群主身份")
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(userId.equals(groupMember.getMemberid())){
                            ToastUtils.showShort(getString(R.string.group_owner_change_hint));
                        }else{
                            HTTPHelper.getInstance(MyApplication.getInstance()).changeGroupOwner(userId, groupId, groupMember.getMemberid(),
                                    "function_change_group_owner", GroupMemberActivity.this);
                        }
                    }
                }).create().show();
    }

    //解散群
    private void showRemoveGroupDialog() {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.dismiss_group)
                .setMessage(R.string.remove_group_warming)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The reply comes back to onNext under the "function_remove_group" tag,
                        // which removes the group locally and opens the main screen.
                        HTTPHelper.getInstance(MyApplication.getInstance()).removeGroup(userId,
                                groupId, "function_remove_group", GroupMemberActivity.this);
                    }
                }).create().show();
    }

    //设置多选后的复选框事件
    private void initCheckBox(List<GroupMember> members, ViewHolder holder, GroupMember member) {
        final CheckBox checkBox = holder.checkBox;
        // The old listener is detached first because setChecked on a recycled row would otherwise
        // fire it and add or remove the member from the previous row's selection.
        checkBox.setOnCheckedChangeListener(null);
        // The checked state comes from the selection list, not from the recycled view, so
        // scrolling keeps ticks on the right members.
        if (members.contains(member)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // Hidden checkboxes get no listener, so a row click that toggles one changes nothing in
        // the selection.
        if (checkBox.getVisibility() == View.VISIBLE) {

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        //选中时加入到选择列表中
                        if (currentAdapterType.equals(CurrentAdapterType.ADDMANAGER)) {

                            //已选中过或者已有管理员数量加上选择的数量达到上限时 提示并取消选中
                            if (members.contains(member) || currentManagerNumbers + members.size() >= maxManagerNumbers) {
                                ToastUtils.showShort("最多只能设置三个管理员");
                                // Unticking fires this listener again with isChecked false, which
                                // removes the member if the list holds it and refreshes the right
                                // bar.
                                checkBox.setChecked(false);
                                return;
                            }
                            members.add(member);

                        }else{
                            if(!members.contains(member)){
                                members.add(member);
                            }
                        }
                    } else {
                        if (members.contains(member)) {
                            members.remove(member);
                        }
                    }

                    // Runs after each tick or untick so the button's enabled state, count label
                    // and click action follow the selection.
                    updateRightBar(currentAdapterType,members);

                }
            });
        } else {
            checkBox.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Given 3 picks in DELETEGROUPMEMBERS, the button is enabled, reads "删除(3)" and opens the
     * member delete dialog. With 0 picks it is disabled and reads "删除", and its earlier click
     * handler stays attached but cannot fire.
     */
    private void updateRightBar(CurrentAdapterType currentAdapterType, List<GroupMember> members) {
        //有选中项时启用右侧按钮
        if (members.size() > 0 && !btnTitleBarRight.isEnabled()) {
            btnTitleBarRight.setEnabled(true);
        } else if (members.size() == 0 && btnTitleBarRight.isEnabled()) {
            //没有选中项时禁用右侧按钮
            btnTitleBarRight.setEnabled(false);
        }

        if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS
                || currentAdapterType == CurrentAdapterType.DELETEMANAGER) {
            if(members.size() > 0){
                btnTitleBarRight.setText("删除(" + members.size() + ")");
                if(currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS){
                    btnTitleBarRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteGroupMembersDialog();
                        }
                    });
                }else if(currentAdapterType == CurrentAdapterType.DELETEMANAGER){
                    btnTitleBarRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteGroupManagersDialog();
                        }
                    });
                }
            }else{
                btnTitleBarRight.setText("删除");
            }

        } else if(currentAdapterType == CurrentAdapterType.ADDMANAGER){
            if(members.size() > 0){
                btnTitleBarRight.setText("确定(" + members.size() + ")");
                btnTitleBarRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One request per selected member goes out; each reply arrives under the
                        // "function_set_group_managers" tag, and count lets onNext act once after
                        // the last one.
                        count = 1;

                        for (GroupMember member : existAddManagers) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).setGroupManager(userId, groupId, member.getMemberid(),
                                    "1", "function_set_group_managers", GroupMemberActivity.this);
                        }

                    }
                });
            }else{
                btnTitleBarRight.setText("确定");
            }

        }
    }


    private void showDeleteGroupMembersDialog() {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.delete_group_member_title)
                .setMessage(R.string.delete_group_member_content)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Starts the reply counter before the loop so onNext can tell when the
                        // reply for the last of existDeleteMembers has arrived.
                        count = 1;
                        for (GroupMember groupMember : existDeleteMembers) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).removeGroupMember(userId,
                                    groupId, groupMember.getMemberid(), "function_remove_group_member", GroupMemberActivity.this);
                        }
                    }
                }).create().show();
    }

    private void showDeleteGroupManagersDialog() {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.delete_group_manager_title)
                .setMessage(R.string.delete_group_manager_content)
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        count = 1;
                        for (GroupMember groupMember : existDeleteManagers) {
                            // Managers are removed with the same setGroupManager call as adding,
                            // using flag "0" instead of "1", and the replies carry a separate tag
                            // so onNext can match them to existDeleteManagers.
                            HTTPHelper.getInstance(MyApplication.getInstance()).setGroupManager(userId,
                                    groupId, groupMember.getMemberid(), "0", "function_remove_group_managers", GroupMemberActivity.this);
                        }
                    }
                }).create().show();
    }


    private void toPersonalDataActivity(String contactId) {

        Intent intent = new Intent(this, PersonalDataActivity.class);
        intent.putExtra("type", "sendMessage");
        intent.putExtra("contactId",contactId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * The second parameter receives the name view from getView despite its name.
     */
    private void showGroupMemberName(GroupMember groupMember, TextView groupOwnerBiaoshi) {
        String actualName = groupMember.getActualname();
        groupOwnerBiaoshi.setText(actualName);
    }

    private void showGroupOwner(GroupMember groupMember, TextView groupOwnerBiaoshi) {
        String ismanager = groupMember.getIsmanager();
        String ownerId = getOwnerId(groupId);

        // The owner label wins over the manager label; the owner id comes from the local group
        // record, so rows in a room view show only the manager label.
        if (groupMember.getMemberid().equals(ownerId)) {
            groupOwnerBiaoshi.setVisibility(View.VISIBLE);
            groupOwnerBiaoshi.setText("群主");
        } else {
            if ("1".equals(ismanager)) {
                groupOwnerBiaoshi.setVisibility(View.VISIBLE);
                groupOwnerBiaoshi.setText("管理员");
            } else {
                groupOwnerBiaoshi.setVisibility(View.GONE);
            }
        }
    }

    private void showIcon(GroupMember groupMember, ImageView avadarIv) {
        String avar = groupMember.getFacefile();
        // The face file name is appended to the base URL; the URL is used only when the name is
        // not empty.
        String imageUri = DeliverConsts.FACE_BASE_URL + avar;
        if (!TextUtils.isEmpty(avar)) {

            // Both branches crop to a circle and use the default avatar as placeholder; the URL
            // branch also falls back to it when loading fails.
            GlideApp.with(this)
                    .load(imageUri)
                    .placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .error(R.drawable.default_avatar)
                    .into(avadarIv);

        } else {
            GlideApp.with(this)
                    .load(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avadarIv);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_member;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from the invite screen or a
        // profile.
        refreshGroupOrRoomMember();
    }

    @Override
    protected void initEvents() {


    }

    private void setCurrentAdapterType(CurrentAdapterType currentAdapterType) {
        this.currentAdapterType = currentAdapterType;
    }

    private void refreshGroupOrRoomMember() {
        // Room takes priority: with a non-empty roomId the room members are requested even when a
        // groupId is also present.
        if (roomId != null && !TextUtils.isEmpty(roomId)) {
            setTitle("组成员");
            HTTPHelper.getInstance(MyApplication.getInstance()).getRoomMembers(userId, roomId, "function_get_room_members", this);
        } else if (groupId != null && !TextUtils.isEmpty(groupId)) {
            setTitle("群成员");
            HTTPHelper.getInstance(MyApplication.getInstance()).getGroupMembers(userId, groupId, "function_get_group_members", this);
        }
    }

    @Override
    public void onStart(String function) {

    }


    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void onError(String tag) {

    }

    @Override
    public void onNext(String result, String tag) {
        // The tag passed with each request picks which parser and follow-up runs here.
        if ("function_get_group_members".equals(tag) || "function_get_room_members".equals(tag)) {
            List<GroupMember> parseListXml = new ParseGroupMemberXml().parseXml(result);
            // A null parse result keeps the current list and adapter unchanged.
            if (parseListXml == null) return;
            //群主排在最前 其次是管理员
            Collections.sort(parseListXml, new Comparator<GroupMember>() {
                @Override
                public int compare(GroupMember gm1, GroupMember gm2) {
                    if (!TextUtils.isEmpty(groupId)) {
                        GroupOrRoom group = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
                        if (group != null && gm1.getMemberid().equals(group.getOwnerid())) {
                            return -1;
                        } else if (group != null && gm2.getMemberid().equals(group.getOwnerid())) {
                            return 1;
                        }
                        if ("1".equals(gm1.getIsmanager()) && !"1".equals(gm2.getIsmanager())) {
                            return -1;
                        } else if ("1".equals(gm2.getIsmanager()) && !"1".equals(gm1.getIsmanager())) {
                            return 1;
                        }
                    } else if (!TextUtils.isEmpty(roomId)) {
                        GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
                        if (room != null && gm1.getMemberid().equals(room.getOwnerid())) {
                            return -1;
                        } else if (room != null && gm2.getMemberid().equals(room.getOwnerid())) {
                            return 1;
                        }
                        if ("1".equals(gm1.getIsmanager()) && !"1".equals(gm2.getIsmanager())) {
                            return -1;
                        } else if ("1".equals(gm2.getIsmanager()) && !"1".equals(gm1.getIsmanager())) {
                            return 1;
                        }
                    }

                    return 0;
                }
            });
            refreshMemberUI(parseListXml);
        } else if ("function_remove_group_member".equals(tag)) {
            String[] parseXml = new ParseRemoveMemberACKXml().parseXml(result);
            String errorCode = parseXml[0];
            if (!EventTag.ERRORCODE_OK.equals(errorCode)) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
            }

            // Errors show a toast but still count toward the total, so with 3 picks the replies
            // see count 1, 2 and 3, and only the third clears the selection, reloads the list and
            // resets the right bar.
            if (count++ == existDeleteMembers.size()) {
                ToastUtils.showShort("删除成功");
                existDeleteMembers.clear();
                refreshGroupOrRoomMember();
                updateRightBar(currentAdapterType,existDeleteMembers);
            }
        } else if ("function_set_group_managers".equals(tag) || "function_remove_group_managers".equals(tag)) {

            ParseSetGroupManagerACKXml parseSetGroupManagerACKXml = new ParseSetGroupManagerACKXml();
            Map<?, ?> parseSetGroupManagerXml = parseSetGroupManagerACKXml.parseXml(result);
            // The same parser and error check serve both adding and removing managers; the tag
            // then picks which selection list the counter is checked against.
            String errorCode = (String) parseSetGroupManagerXml.get("errorcode");
            if (!EventTag.ERRORCODE_OK.equals(errorCode)) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
            }

            if ("function_remove_group_managers".equals(tag)) {
                // Compared with existDeleteManagers.size() before count is raised, so the success
                // toast and reload happen once, on the last reply.
                if (count++ == existDeleteManagers.size()) {
                    ToastUtils.showShort("删除成功");
                    existDeleteManagers.clear();
                    refreshGroupOrRoomMember();
                    updateRightBar(currentAdapterType,existDeleteManagers);
                }
            } else if ("function_set_group_managers".equals(tag)) {
                if (count++ == existAddManagers.size()) {
                    ToastUtils.showShort("添加成功");
                    existAddManagers.clear();
                    refreshGroupOrRoomMember();
                    updateRightBar(currentAdapterType,existAddManagers);
                }
            }

        } else if ("function_change_group_owner".equals(tag)) {
            Map<String, String> parseXml = new ParseChangeGroupOwnerACKXml().parseXml(result);
            String errorcode = parseXml.get("errorcode");
            if (!EventTag.ERRORCODE_OK.equals(errorcode)) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(errorcode));
            } else {
                ToastUtils.showShort(R.string.group_owner_change_success);

                // On success the local record is updated with the new owner's id and type and the
                // user's manager flag is set to "0", so later owner and manager checks read from
                // it see the user as an ordinary member before the screen closes.
                GroupOrRoom groupOrRoom = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
                groupOrRoom.setOwnerusertype(parseXml.get("newowner_usertype"));
                groupOrRoom.setOwnerid(parseXml.get("newowner_userid"));
                groupOrRoom.setMe_ismanager("0");
                DBManager.getInstance(MyApplication.getInstance()).updateGroup(groupOrRoom);

                finish();

            }
        } else if ("function_remove_group".equals(tag)) {
            String[] parseXml = new ParseExitGroupACKXml().parseXml(result);
            String errorcode = parseXml[0];
            // The group id is taken from the reply rather than the field, and it drives the
            // removal of the local chat entry and group record.
            String groupId2 = parseXml[1];

            if (EventTag.ERRORCODE_OK.equals(errorcode)) {
                //移除Item
                Item queryItem = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, Item.TYPE_GROUP, groupId2);
                if (queryItem != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteItem(queryItem);
                }

                GroupOrRoom queryGroup = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId2);
                if (queryGroup != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteGroup(queryGroup);
                }

                toMainActivity();

                ToastUtils.showShort(R.string.remove_success);
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(parseXml[0]));
            }
        }
    }



    private void toMainActivity() {
        Intent intent = new Intent(mContext,ChatMainActivity.class);
        startActivity(intent);
    }


    private void refreshMemberUI(List<GroupMember> parseListXml) {
        // An empty or null list is ignored, leaving the old members on screen.
        if (parseListXml != null && parseListXml.size() > 0) {
            groupMembers.clear();
            groupMembers.addAll(parseListXml);


            currentManagerNumbers = 0;
            //计算管理员个数
            for (GroupMember groupMember : groupMembers) {
                if ("1".equals(groupMember.getIsmanager())) {
                    currentManagerNumbers++;
                }
            }


            // The click listener is attached only once, with the first adapter. It reads mAdapter
            // when clicked, so adapters swapped in later by mode changes are still used.
            if (mAdapter == null) {
                mAdapter = new GroupMemberAdapter(groupMembers);
                groupMemberLv.setAdapter(mAdapter);

                groupMemberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GroupMember item = mAdapter.getItem(position);

                        if (currentAdapterType == CurrentAdapterType.DEFAULT) {
                            String memberId = item.getMemberid();
                            toPersonalDataActivity(memberId);
                        } else if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS
                                || currentAdapterType == CurrentAdapterType.DELETEMANAGER
                                || currentAdapterType == CurrentAdapterType.ADDMANAGER) {
                            // Toggling the row's checkbox fires the listener set in initCheckBox,
                            // so a tap anywhere on the row selects it as long as the checkbox is
                            // visible.
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                            checkBox.toggle();
                        } else if (currentAdapterType == CurrentAdapterType.TRANSFERGROUPSTSTUE) {
                            showSetGroupOwnerDialog(item);
                        } else if (currentAdapterType == CurrentAdapterType.DISMISSGROUP) {

                        }

                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    //选择群管理
    public void showGroupManager() {
        ArrayList<String> dialogItem = new ArrayList<>();

        // A manager gets two entries and the owner six; the owner check runs second and clears the
        // list, so an owner who also has the manager flag sees all six.
        final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        if(isGroupManager(groupId)){
            dialogItem.clear();
            dialogItem.add(getString(R.string.invate_new_group_member));
            dialogItem.add(getString(R.string.delete_group_member));
        }

        if (isGroupOwner(groupId)) {

            dialogItem.clear();
            dialogItem.add(getString(R.string.invate_new_group_member));
            dialogItem.add(getString(R.string.delete_group_member));
            dialogItem.add(getString(R.string.add_manager));
            dialogItem.add(getString(R.string.delete_manager));
            dialogItem.add(getString(R.string.transfer_group));
            dialogItem.add(getString(R.string.dismiss_group));

        }
        optionCenterDialog.show(mContext, dialogItem);
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the owner's six-entry list; a manager's list only reaches
                // positions 0 and 1, which match the same first two cases.
                switch (position) {
                    case 0: //邀请新的群成员
                       toChooseGroupMemberActivity();
                        break;
                    case 1://删除群成员
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DELETEGROUPMEMBERS);
                        updateRightBar(currentAdapterType,existDeleteMembers);
                        // The adapter is rebuilt after the mode is set so getView draws checkboxes
                        // for the new mode.
                        mAdapter = new GroupMemberAdapter(groupMembers);
                        groupMemberLv.setAdapter(mAdapter);
                        break;
                    case 2://设为管理员
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.ADDMANAGER);
                        updateRightBar(currentAdapterType,existAddManagers);
                        mAdapter = new GroupMemberAdapter(groupMembers);
                        groupMemberLv.setAdapter(mAdapter);
                        break;
                    case 3://删除管理员
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DELETEMANAGER);
                        updateRightBar(currentAdapterType,existDeleteManagers);
                        mAdapter = new GroupMemberAdapter(groupMembers);
                        groupMemberLv.setAdapter(mAdapter);
                        break;
                    case 4://群转让
                        initTvBarLeft();
                        // No new adapter is needed here because transfer uses a plain row tap
                        // rather than checkboxes.
                        setCurrentAdapterType(CurrentAdapterType.TRANSFERGROUPSTSTUE);
                        break;
                    case 5://解散群
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DISMISSGROUP);
                        // The mode changes before the dialog opens, so cancelling leaves the
                        // screen in dismiss mode until the back arrow resets it.
                        showRemoveGroupDialog();
                        break;
                }
                optionCenterDialog.dismiss();
            }
        });
    }

    /**
     * Does the same reset as initBackListener's non-default branch, except the arrow never closes
     * the screen from here; initLeftBar then restores the normal back behavior.
     */
    private void initTvBarLeft() {
        tvTitleBarLeft.setVisibility(View.VISIBLE);
        tvTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentAdapterType(CurrentAdapterType.DEFAULT);
                initRightBar();
                mAdapter = new GroupMemberAdapter(groupMembers);
                groupMemberLv.setAdapter(mAdapter);
                initLeftBar();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The back key follows the back arrow: it leaves a selection mode first and closes the
        // screen only from the default mode.
        initBackListener();
    }
}

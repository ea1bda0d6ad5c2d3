/*
 * Shows a group's profile and lets the current user chat in, join, edit or leave that group. The
 * group arrives either as a serialized GroupOrRoom extra or as a bare id looked up in the local
 * DBManager store. Whether a local row exists for this user decides which controls appear: a
 * message button, a quit action and chat-record actions for a stored group, or a join button
 * otherwise. Joins, exits and dissolutions go through HTTPHelper with a string tag, and onNext
 * routes each XML reply back by that tag. initView is called from onResume, so each return to the
 * screen rebuilds views and click handlers from current database state.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.torrabex.onecode.im.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息界面
 */
public class GroupDataActivity extends BasicActivity implements ResultSubscriber.OnResultListener {
    /**
     * Id from the "groupid" extra. When it is non-null, the click handlers re-read the group from
     * the database by this id instead of using the group field.
     */
    private String groupId;
    /**
     * Rebuilt on each initGroupContainer call with a single announcement entry, so grid position 0
     * is the only click that is handled.
     */
    private List<ChatBottomItem> mDatas;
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
    @BindView(R.id.find_chat_record_rl)
    RelativeLayout findChatRecordRl;
    @BindView(R.id.clear_chat_record_rl)
    RelativeLayout clearChatRecordRl;
    @BindView(R.id.chat_record_container_ll)
    LinearLayout chatRecordContainerLl;
    private ComAdapter<ChatBottomItem> mAdapter;
    /**
     * Group from the "group" extra. It is null when the screen was opened with only an id, and
     * onNext stores this object after a successful free-join request.
     */
    private GroupOrRoom group;

    @Override
    protected void initView() {
        InitToolBar.init(GroupDataActivity.this, R.string.group_data_text);
        // Both extras are read, but the serialized group wins: groupId drives setup only when no
        // group object was passed.
        group = (GroupOrRoom) getIntent().getSerializableExtra("group");
        groupId = getIntent().getStringExtra("groupid");
        if (group != null) {
            if (isGroupExistInDataBase(group)) {//判断本地是否存在该群聊
                initValiData(group, true);
                // Re-initialising the toolbar adds the quit action for stored groups. Non-members
                // keep the plain toolbar from the first init call.
                InitToolBar.init(GroupDataActivity.this, R.string.group_data_text, "退出该群", v -> {
                    quiteGroup(group);
                });
                initGroupChatRecord(group.getGroupid());
            } else {
                initValiData(group, false);
            }
        } else {
            // With only an id, nothing is filled in unless the group exists locally. The
            // one-argument initValiData used here does not touch btnGroup.
            if (groupId != null) {
                final GroupOrRoom groupDb = getGroupDatafromDB(groupId);
                if (groupDb != null) {
                    initValiData(groupDb);
                    InitToolBar.init(GroupDataActivity.this, R.string.group_data_text, "退出该群", v -> {
                        quiteGroup(groupDb);
                    });
                    initGroupChatRecord(groupId);
                }
            }
        }
        // The announcement grid is set up on every path, even when no group could be resolved.
        initGroupContainer();
    }

    /**
     * Reveals the chat-record section and binds its find and clear rows to chatId. It is reached
     * only for groups stored locally.
     */
    private void initGroupChatRecord(String chatId) {
        // Only a GONE container is made visible; an INVISIBLE one stays as it is.
        if (chatRecordContainerLl.getVisibility() == View.GONE) {
            chatRecordContainerLl.setVisibility(View.VISIBLE);
        }
        findChatRecordRl.setOnClickListener(v -> {
            toChatRecordSearchActivity(chatId);
        });
        clearChatRecordRl.setOnClickListener(v -> {
            showClearRecordDialog(chatId);
        });
    }

    private void showClearRecordDialog(String chatId) {
        new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.clear_group_chat_record_hint))
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    // Deletion runs only on the positive button and removes this user's stored
                    // messages for chatId.
                    clearChatRecord(userId, chatId);
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * Works on local storage only: DBManager deletes the user's group messages for this chat, and
     * this method makes no request.
     */
    private void clearChatRecord(String userId, String chatId) {
        DBManager.getInstance(MyApplication.getInstance()).deleteGroupMessages(userId, chatId);
    }

    /**
     * Passing the chat id with the group chat type scopes the record search to this group.
     */
    private void toChatRecordSearchActivity(String chatId) {
        Intent intent = new Intent(mContext, ChatRecordSearchActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Owners get the dissolve dialog and others get the leave dialog. Both replies reach onNext
     * under different tags, and onNext handles them the same way.
     */
    private void quiteGroup(GroupOrRoom group) {
        if (isGroupOwner(group)) {//群主解散该群
            showGroupOwnerQuitGroupDialog(group);
        } else {
            showMemberQuitGroupDialog(group);
        }
    }

    //判断本地是否存在该群聊
    private boolean isGroupExistInDataBase(GroupOrRoom group) {
        // A non-null row from queryGroup for this user and group id counts as membership
        // everywhere on this screen.
        return DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, group.getGroupid()) != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initView refreshes text and controls after returning from the edit, join or
        // member screens. It also recreates the grid adapter each time.
        initView();
    }

    /**
     * Fills the shared fields, then shows btnGroup with a label chosen by flag: true means a
     * stored group and gives "send message", false gives "apply to join".
     */
    private void initValiData(GroupOrRoom group, Boolean flag) {
        initValiData(group);
        btnGroup.setVisibility(View.VISIBLE);
        if (flag) {
            btnGroup.setText("发消息");
        } else {
            btnGroup.setText("申请加群");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_data;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

    /**
     * Returns null for a null id or for a group absent from this user's local store.
     */
    private GroupOrRoom getGroupDatafromDB(String groupId) {
        if (groupId != null) {
            return DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
        }
        return null;
    }

    /**
     * Owner check compares the current userId with the group's owner id; userId must be non-null
     * here.
     */
    private boolean isGroupOwner(GroupOrRoom group) {
        return userId.equals(group.getOwnerid());
    }

    /**
     * Manager status is the string flag "1". Any other value, including null, means not a manager.
     */
    private boolean isGroupManager(GroupOrRoom group) {
        return "1".equals(group.getMe_ismanager());
    }

    private void toJoinGroupActivity(String groupId) {
        Intent intent = new Intent(mContext, JoinGroupActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void toChatActivity(GroupOrRoom groupOrRoom) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatId", groupOrRoom.getGroupid());
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Writes the name, the introduction and the founding date, which DelphiTimeUtils converts to a
     * year-month-day string. The manager row is hidden on every call, and the edit-info row is
     * shown only to the owner or a manager.
     */
    private void initValiData(GroupOrRoom group) {
        groupNameTv.setText(group.getGroupname());
        groupIntroductionTv.setText(group.getIntroduction());
        groupCreateTimeTv.setText("本群成立于" + DelphiTimeUtils.getNotmalDateYMD(group.getCreatetime()));
        groupManagerRl.setVisibility(View.GONE);
        if (isGroupOwner(group) || isGroupManager(group)) {
            groupInfoRl.setVisibility(View.VISIBLE);
        } else {
            groupInfoRl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the one-item grid. convert binds each ChatBottomItem's image and label to the icon
     * and text views of the item layout.
     */
    private void initGroupContainer() {
        mDatas = new ArrayList<>();
        mDatas.add(new ChatBottomItem(R.drawable.icon_gg, "公告"));
        mAdapter = new ComAdapter<ChatBottomItem>(mContext, mDatas, R.layout.item_group_content) {
            @Override
            public void convert(ViewHolder holder, ChatBottomItem item) {
                ImageView im = holder.getView(R.id.group_content_iv);
                TextView textView = holder.getView(R.id.group_content_tv);
                im.setImageResource(item.getImageId());
                textView.setText(item.getImageName());
            }
        };
        groupContentGv.setAdapter(mAdapter);
        // Position 0 is the announcement entry. On the id path the group is re-read from the
        // database. With only a group object, non-members get the join dialog instead of the
        // notice.
        groupContentGv.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    if (groupId != null) {
                        GroupOrRoom nGroup = getGroupDatafromDB(groupId);
                        initTopContainer(nGroup);
                    } else {
                        if (group != null) {
                            if (isGroupExistInDataBase(group)) {
                                initTopContainer(group);
                            } else {
                                showAddGroupDialog(group);
                            }
                        }
                    }
                    break;
            }
        });
    }

    /**
     * Opens PublishActivity with the notice text only when a group exists and its notice is
     * non-empty. A null group or an empty notice shows a "no announcement" toast.
     */
    private void initTopContainer(GroupOrRoom group) {
        if (group != null && group.getNotice() != null && !TextUtils.isEmpty(group.getNotice())) {
            startActivity(new Intent(this, PublishActivity.class).putExtra("notice", group.getNotice()));
        } else {
            ToastUtils.showShort("暂无公告");
        }
    }


    /**
     * One handler serves all four ids, and the manager-row case does nothing.
     */
    @OnClick({R.id.btn_group, R.id.group_info_rl, R.id.group_manager_rl, R.id.group_member_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_info_rl://编辑群信息
                // The id path re-reads the row so the edit screen receives current database
                // values.
                if (groupId != null) {
                    GroupOrRoom group1 = getGroupDatafromDB(groupId);
                    toEditGroupInfoActivity(group1);
                } else {
                    if (group != null) {
                        toEditGroupInfoActivity(group);
                    }
                }
                break;
            case R.id.group_manager_rl:
                break;
            case R.id.group_member_rl:
                // The id path opens the member list directly. The object path first checks local
                // membership and otherwise offers to join.
                if (groupId != null) {
                    startActivity(new Intent(this, GroupMemberActivity.class).putExtra("groupId", groupId));
                } else {
                    if (group != null) {
                        if (isGroupExistInDataBase(group)) {
                            startActivity(new Intent(this, GroupMemberActivity.class).putExtra("groupId", group.getGroupid()));
                        } else {
                            showAddGroupDialog(group);
                        }
                    }
                }
                break;
            case R.id.btn_group:
                // Members go straight to chat; others follow the group's join setting through
                // sendJoinGroup.
                if (isGroupExistInDataBase(group)) {
                    toChatActivity(group);
                } else {
                    sendJoinGroup(group);
                }
                break;
        }
    }

    /**
     * The whole group object travels to the edit screen as the "mData" extra.
     */
    private void toEditGroupInfoActivity(GroupOrRoom group) {
        Intent intent = new Intent(this, EditGroupInfoActivity.class);
        intent.putExtra("mData", group);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Offers to apply for membership. Confirming dismisses the dialog, then runs the same join
     * logic as btnGroup.
     */
    private void showAddGroupDialog(GroupOrRoom group) {
        new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.group_hint))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.group_apply_group), (dialog, which) -> {
                    dialog.dismiss();
                    sendJoinGroup(group);
                })
                .create()
                .show();
    }

    /**
     * Free-join groups get an immediate server request whose reply comes back to onNext under the
     * sendjoingrouprequest tag. Verification groups open the join form, and invite-only groups
     * show a toast. Any other value, including null, does nothing.
     */
    private void sendJoinGroup(GroupOrRoom group) {
        String joinsetting = group.getJoinsetting();//0：自由加入 1：用户需要验证 2：仅限邀请
        if ("0".equals(joinsetting)) {
            HTTPHelper.getInstance(MyApplication.getInstance()).sendJoinGroupRequest(userId, group.getGroupid(), "", "function_sendjoingrouprequest", this);
        } else if ("1".equals(joinsetting)) {
            toJoinGroupActivity(group.getGroupid());
        } else if ("2".equals(joinsetting)) {
            ToastUtils.showShort("该群群主只允许邀请加群");
        }
    }

    /**
     * Leave confirmation for non-owners. The message shows the name with the id in parentheses,
     * for example Friends(1001).
     */
    private void showMemberQuitGroupDialog(GroupOrRoom group) {
        new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.quit_group))
                .setMessage("您将退出群" + group.getGroupname() + "(" + group.getGroupid() + ")")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    dialog.dismiss();
                    HTTPHelper.getInstance(MyApplication.getInstance()).exitGroup(userId, group.getGroupid(), "function_exit_group", GroupDataActivity.this);
                })
                .create()
                .show();
    }

    /**
     * Dissolve confirmation for the owner, sent as removeGroup under its own tag.
     */
    private void showGroupOwnerQuitGroupDialog(GroupOrRoom group) {
        new CommonDialog.Builder(mContext)
                .setTitle(getString(R.string.quit_group))
                .setMessage(getString(R.string.quit_group_warming))
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                    dialog.dismiss();
                    HTTPHelper.getInstance(MyApplication.getInstance()).removeGroup(userId, group.getGroupid(), "function_remove_group", GroupDataActivity.this);
                })
                .create()
                .show();
    }

    @Override
    public void onStart(String requestTag) {
    }

    @Override
    public void onCompleted(String responseStr) {
    }

    @Override
    public void onNext(String response, String requestTag) {
        // Replies are dispatched by requestTag, and tags not listed here are ignored.
        if (requestTag.equals("function_exit_group") || requestTag.equals("function_remove_group")) {
            // The exit parser yields the result code first and the affected group id second. That
            // local groupId, which shadows the field, drives the cleanup.
            String[] ack = new ParseExitGroupACKXml().parseXml(response);
            String code = ack[0];
            String groupId = ack[1];
            if (EventTag.ERRORCODE_OK.equals(code)) {
                // On success the conversation-list item and the group row are each deleted if
                // present. The screen then opens ChatMainActivity and finishes, so it is not left
                // showing a group the user has left.
                Item item1 = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, Item.TYPE_GROUP, groupId);
                if (item1 != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteItem(item1);
                }
                GroupOrRoom group1 = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
                if (group1 != null) {
                    DBManager.getInstance(MyApplication.getInstance()).deleteGroup(group1);
                }
                startActivity(new Intent(this, ChatMainActivity.class));
                finish();
                ToastUtils.showShort(R.string.remove_success);
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(ack[0]));
            }
        } else if (requestTag.equals("function_sendjoingrouprequest")) {
            // Only the first parsed field, the result code, is used from the join reply.
            String code = new ParseMsgACKXml().parseXml(response)[0];
            if (EventTag.ERRORCODE_OK.equals(code)) {
                ToastUtils.showShort("申请成功");
                // Storing the group makes later membership checks and the chat screen find it;
                // then chat opens and this screen finishes.
                DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateGroup(group);
                toChatActivity(group);
                finish();
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(code));
            }
        }
    }

    /**
     * onError does nothing, so a failed request leaves the screen unchanged.
     */
    @Override
    public void onError(String responseStr) {
    }
}

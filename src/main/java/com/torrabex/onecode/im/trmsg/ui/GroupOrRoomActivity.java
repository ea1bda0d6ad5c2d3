/*
 * Shows the current user's groups or chat rooms in a list, depending on the "Tag" intent extra
 * ("GROUP" or "ROOM"). Each onResume re-reads that list from DBManager and builds a fresh adapter,
 * so returning from the create screen or a chat shows current data. The same tag picks the title,
 * the right-hand button text, the row avatar and the chat type sent to ChatActivity when a row is
 * tapped. The right-hand button passes the tag on to CreateGroupActivity as "type".
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.adapter.ComAdapter;
import com.torrabex.onecode.im.trmsg.adapter.ViewHolder;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;

import java.util.List;

public class GroupOrRoomActivity extends BasicActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv_group_room)
    ListView lvGroupRoom;
    @BindView(R.id.top_text)
    AppCompatTextView mineTitleIv;
    @BindView(R.id.top_right_text)
    AppCompatTextView rightButton;
    /**
     * Holds the most recently loaded list; if the tag is neither "GROUP" nor "ROOM", it keeps its
     * previous value (null on first load) and that is handed to the adapter.
     */
    private List<GroupOrRoom> groupEntities;
    private ComAdapter<GroupOrRoom> mAdapter;

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.groupchat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData refreshes the list each time the screen returns
        // to the foreground.
        initValitData();
    }

    private void initValitData() {
        // Requires the "Tag" extra to be present: a null tag throws on equals.
        String tag = getTag();
        if (tag.equals("GROUP")) {
            setTitle("群聊");
            rightButton.setText(R.string.create_group);
            // userId is the field inherited from BasicActivity.
            groupEntities = DBManager.getInstance(MyApplication.getInstance()).queryGroups(userId);
        } else if (tag.equals("ROOM")) {
            setTitle("聊天室");
            groupEntities = DBManager.getInstance(MyApplication.getInstance()).queryRooms(userId);
            rightButton.setText(R.string.create_room);
        }
        setAdapter(groupEntities);
    }

    /**
     * Calls with a String argument resolve to this overload rather than
     * Activity.setTitle(CharSequence), so the text goes to the toolbar text view, not the window
     * title.
     */
    private void setTitle(String title) {
        mineTitleIv.setText(title);
    }

    @Override
    protected void initData() {

    }


    /**
     * Reads the extra fresh on each call; the adapter and click handlers call it repeatedly
     * instead of caching it.
     */
    public String getTag() {
        Intent intent = getIntent();
        return intent.getStringExtra("Tag");
    }


    /**
     * A new ComAdapter is created on every call, replacing the previous one and re-registering
     * this activity as the item click listener.
     */
    public void setAdapter(final List<GroupOrRoom> list) {
        mAdapter = new ComAdapter<GroupOrRoom>(mContext, list, R.layout.item_conversation) {
            @Override
            public void convert(ViewHolder holder, GroupOrRoom bean) {
                ImageView iv_conversation_avatar = (ImageView) holder.getView(R.id.iv_conversation_avatar);
                // The tag is re-read for each row as it is bound; only "GROUP" and "ROOM" load an
                // avatar, so other tags leave the recycled image as it was.
                if (getTag().equals("GROUP")) {
                    Glide.with(GroupOrRoomActivity.this).load(R.drawable.ic_default_group).into(iv_conversation_avatar);
                } else if (getTag().equals("ROOM")) {
                    Glide.with(GroupOrRoomActivity.this).load(R.drawable.ic_default_room).into(iv_conversation_avatar);
                }
                holder.setText(R.id.tv_conversation_name, bean.getGroupname());
                // createtime is stored as text: it is parsed as a double, converted with
                // DTime2JTime, then formatted. A null value shows an empty time.
                if (bean.getCreatetime() != null) {
                    holder.setText(R.id.tv_conversation_time, DelphiTimeUtils.getTimeFormatText(DelphiTimeUtils.DTime2JTime(Double.parseDouble(bean.getCreatetime()))));
                } else {
                    holder.setText(R.id.tv_conversation_time, "");
                }
            }
        };
        lvGroupRoom.setAdapter(mAdapter);
        lvGroupRoom.setOnItemClickListener(GroupOrRoomActivity.this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_or_room;
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at the tapped position; its group id becomes "chatId"
        // and the tag decides the chatType extra.
        GroupOrRoom group = (GroupOrRoom) parent.getItemAtPosition(position);
        Intent intent = new Intent(GroupOrRoomActivity.this,ChatActivity.class);
        intent.putExtra("chatId",group.getGroupid());
        if (getTag().equals("GROUP")){
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        }else if (getTag().equals("ROOM")){
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM);
        }
        startActivity(intent);
        // Applies a slide animation (new screen in from the right, old one out to the left) after
        // the start.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @OnClick({R.id.top_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_right_text:
                // The create screen receives the same tag value under the key "type".
                startActivity(new Intent(mContext, CreateGroupActivity.class).putExtra("type",getTag()));
                break;
        }
    }
}

/*
 * Binds the conversation list on top of ComAdapter. Each row is a horizontal scroll view holding a
 * screen-wide content area and a delete button beyond its right edge. convert fills the avatar,
 * display name, last message with an optional red at-me prefix, time and unread badge, then wires
 * tap-to-open, delete and the swipe snap. When the item itself lacks a name or avatar, both fall
 * back to local DBManager lookups. Deleting removes the row from the database and from the shared
 * list, lowers the app-wide unread total and posts an event so other screens refresh that total.
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.ui.chat.NotificationActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 会话列表：点击一行进入聊天(系统通知进入通知列表)，左滑一行露出删除
 */
public class ConversationListAdapter extends ComAdapter<Item> {

    public ConversationListAdapter(Context context, List<Item> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final Item item) {
        // The row layout's root must be a HorizontalScrollView, or this cast fails.
        final HorizontalScrollView swipeView = (HorizontalScrollView) holder.getConvertView();
        View contentView = holder.getView(R.id.rl_conversation_content);
        final TextView deleteTv = holder.getView(R.id.tv_conversation_delete);
        // 内容占满一屏，左滑才露出删除
        contentView.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels;
        // A recycled row may have been left swiped open, so each bind resets the scroll to the
        // closed position.
        swipeView.scrollTo(0, 0);

        showAvatar((ImageView) holder.getView(R.id.iv_conversation_avatar), item);
        holder.setText(R.id.tv_conversation_name, getShowName(item));
        String content = item.getContent() == null ? "" : item.getContent();
        // isAt "1" puts the at-me hint before the text and colours only that prefix red. With a
        // four-character hint, the span covers indices 0 to 4.
        if ("1".equals(item.getIsAt())) {
            String atHint = mContext.getString(R.string.conversation_at_me);
            SpannableString span = new SpannableString(atHint + content);
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, atHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_conversation_content, span);
        } else {
            holder.setText(R.id.tv_conversation_content, content);
        }
        // createtime is parsed as a double and passed through DelphiTimeUtils.DTime2JTime before
        // formatting. An empty value shows no time, and a non-numeric one throws
        // NumberFormatException.
        if (TextUtils.isEmpty(item.getCreatetime())) {
            holder.setText(R.id.tv_conversation_time, "");
        } else {
            holder.setText(R.id.tv_conversation_time, DelphiTimeUtils.getTimeFormatText(
                    DelphiTimeUtils.DTime2JTime(Double.parseDouble(item.getCreatetime()))));
        }
        TextView unreadTv = holder.getView(R.id.tv_conversation_unread);
        if (item.getUnreadCount() > 0) {
            unreadTv.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows as 99+ and 42 stays 42. A count of zero or
            // less hides the badge.
            unreadTv.setText(item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
        } else {
            unreadTv.setVisibility(View.GONE);
        }

        // The click goes on the content area, not the row root, so a tap on the delete button does
        // not also open the chat.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(item);
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(item);
            }
        });
        // 松手时滑过删除按钮一半则展开，否则收回
        swipeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // On release or cancel, the snap runs in a posted Runnable so it reads the scroll
                // position after the scroll view has handled the same event.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    swipeView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = deleteTv.getWidth();
                            // Snaps at half the delete width. With a 200px button, scrollX 120
                            // opens it fully to 200, while scrollX 80 closes it to 0.
                            swipeView.smoothScrollTo(swipeView.getScrollX() > width / 2 ? width : 0, 0);
                        }
                    });
                }
                // Returning false leaves the touch to the scroll view, so dragging still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * Name priority is the item's actual name, then the item's name, then a database lookup chosen
     * by item type, and finally the raw item value.
     */
    private String getShowName(Item item) {
        if (!TextUtils.isEmpty(item.getActualname())) {
            return item.getActualname();
        }
        if (!TextUtils.isEmpty(item.getName())) {
            return item.getName();
        }
        DBManager dbManager = DBManager.getInstance(MyApplication.getInstance());
        String value = item.getItemvalue();
        if (item.isContact()) {
            // A contact item whose value equals the owner's id is the user's own device and gets a
            // fixed label instead of a lookup.
            if (value.equals(item.getUserid())) {
                return "我的电脑";
            }
            Contact contact = dbManager.queryContact(item.getUserid(), value);
            if (contact != null && !TextUtils.isEmpty(contact.getActualname())) {
                return contact.getActualname();
            }
        } else if (item.isGroup() || item.isRoom()) {
            // Groups and rooms share GroupOrRoom, and only the query differs by type.
            GroupOrRoom groupOrRoom = item.isGroup() ? dbManager.queryGroup(item.getUserid(), value)
                    : dbManager.queryRoom(item.getUserid(), value);
            if (groupOrRoom != null && !TextUtils.isEmpty(groupOrRoom.getGroupname())) {
                return groupOrRoom.getGroupname();
            }
        } else if (item.isVisitor()) {
            // Visitors show a localized prefix followed by their id, with no database lookup.
            return mContext.getString(R.string.conversation_visitor) + value;
        }
        // Reached when no lookup produced a name, so the row shows the raw item value.
        return value;
    }

    /**
     * Picks the avatar by type, checked in the order group, room, system notification, then own
     * device. Only other contacts try a remote face file from the database, and they use
     * default_avatar when the file is absent or fails to load.
     */
    private void showAvatar(ImageView avatarIv, Item item) {
        if (item.isGroup()) {
            avatarIv.setImageResource(R.drawable.ic_default_group);
        } else if (item.isRoom()) {
            avatarIv.setImageResource(R.drawable.ic_default_room);
        } else if (item.isSystomNotication()) {
            avatarIv.setImageResource(R.drawable.ic_system_notification);
        } else if (item.isContact() && item.getItemvalue().equals(item.getUserid())) {
            avatarIv.setImageResource(R.drawable.icon_pc);
        } else {
            Contact contact = item.isContact() ? DBManager.getInstance(MyApplication.getInstance())
                    .queryContact(item.getUserid(), item.getItemvalue()) : null;
            if (contact != null && !TextUtils.isEmpty(contact.getFacefile())) {
                GlideApp.with(mContext).load(DeliverConsts.FACE_BASE_URL + contact.getFacefile())
                        .error(R.drawable.default_avatar).into(avatarIv);
            } else {
                avatarIv.setImageResource(R.drawable.default_avatar);
            }
        }
    }

    /**
     * System notifications open NotificationActivity with no extras. Everything else opens
     * ChatActivity with chatId and a chatType, which stays single chat when no other type matches.
     */
    private void openItem(Item item) {
        Intent intent;
        if (item.isSystomNotication()) {
            intent = new Intent(mContext, NotificationActivity.class);
        } else {
            ContactMessage.ChatType chatType = ContactMessage.ChatType.CHAT_SINGLE;
            if (item.isGroup()) {
                chatType = ContactMessage.ChatType.CHAT_GROUP;
            } else if (item.isRoom()) {
                chatType = ContactMessage.ChatType.CHAT_ROOM;
            } else if (item.isVisitor()) {
                chatType = ContactMessage.ChatType.CHAT_VISITOR;
            }
            intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("chatId", item.getItemvalue());
            intent.putExtra("chatType", chatType);
        }
        mContext.startActivity(intent);
    }

    /**
     * Order of steps: database row first, then the in-memory list and a redraw, then the global
     * unread total, then an event tagged tag_showtotalunreadinfo so listeners refresh the total
     * badge.
     */
    private void deleteItem(Item item) {
        DBManager.getInstance(MyApplication.getInstance()).deleteItem(item);
        // remove(Object) uses Item equality and removes the first matching element of the list
        // shared with the screen.
        mDatas.remove(item);
        notifyDataSetChanged();
        MyApplication.setTotalUnreadNumber(MyApplication.getTotalUnreadNumber() - item.getUnreadCount());
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
    }
}

/*
 * Checks the group and room lists reached from the main screen's contacts tab. The user belongs to
 * one group and one room, both owned by someone else, and a third group without the user must stay
 * hidden. The same GroupOrRoomActivity is opened first from the group entry and then from the room
 * entry. Each list should show only that user's items of its kind, and tapping an item starts
 * ChatActivity with the item's id as chatId and the matching chatType.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class GroupOrRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void listsMyGroupsAndMyRoomsAndOpensTheirChats() {
        Store store = StandIn.store();
        String me = StandIn.newPhone();
        String other = StandIn.newPhone();
        store.register(me, "secret1", "周一");
        store.register(other, "secret1", "吴二");
        Store.GroupOrRoom group = store.createGroupOrRoom("group", other, "研发群", "研发的事", "0");
        store.addMember(group.id, me);
        Store.GroupOrRoom room = store.createGroupOrRoom("room", other, "周会组", "每周例会", "1");
        store.addMember(room.id, me);
        // A group the user is not in, which neither list may show.
        store.createGroupOrRoom("group", other, "别人的群", "与我无关", "0");
        StandIn.login(me, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The path the app uses: contacts tab, then the address list, then the group entry.
        click(main.findViewById(R.id.tab_contact));
        click(main.findViewById(R.id.btn_address_list));
        click(main.findViewById(R.id.rl_group));
        GroupOrRoomActivity groups = StandIn.follow(main, GroupOrRoomActivity.class);
        // One row only: the room and the other user's group are both left out.
        assertEquals("only my groups, no rooms", 1, ((ListView) groups.findViewById(R.id.lv_group_room)).getCount());
        StandIn.clickItem(groups.getWindow().getDecorView(), "研发群");
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.id, chat.getStringExtra("chatId"));
        // Groups open their chat as CHAT_GROUP, and rooms as CHAT_ROOM below.
        assertEquals(ContactMessage.ChatType.CHAT_GROUP, chat.getSerializableExtra("chatType"));

        // MainActivity refuses a second start of the same screen within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The room entry opens the same activity class, which this time lists only the user's
        // rooms.
        click(main.findViewById(R.id.rl_chat_room));
        GroupOrRoomActivity rooms = StandIn.follow(main, GroupOrRoomActivity.class);
        assertEquals(1, ((ListView) rooms.findViewById(R.id.lv_group_room)).getCount());
        StandIn.clickItem(rooms.getWindow().getDecorView(), "周会组");
        chat = shadowOf(rooms).getNextStartedActivity();
        assertEquals(room.id, chat.getStringExtra("chatId"));
        // The room's chat is told it is a room through the chatType extra, alongside the room id
        // as chatId.
        assertEquals(ContactMessage.ChatType.CHAT_ROOM, chat.getSerializableExtra("chatType"));
    }
}

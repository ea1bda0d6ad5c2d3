/*
 * Tests the address list under the messages tab. The user has a contact group named 同事 holding one
 * colleague, a friend with no group, and an owned group chat. After login the list shows the
 * built-in groups 我的设备 and 我的好友, and expanding 同事 lets the colleague open a single chat. Searching
 * finds the group chat and opens a group chat. assertChat reads the next started intent and checks
 * that it targets ChatActivity with the expected chatId and chatType extras.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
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
public class ContactListFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static void assertChat(MainActivity main, String chatId, ContactMessage.ChatType type) {
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chatId, chat.getStringExtra("chatId"));
        assertEquals(type, chat.getSerializableExtra("chatType"));
    }

    @Test
    public void showsTheContactGroupsAndOpensAChatWithAContactOrAFoundGroup() {
        Store store = StandIn.store();
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        String colleague = StandIn.newPhone();
        store.register(me, "secret1", "吴一");
        store.register(friend, "secret2", "郑二");
        store.register(colleague, "secret3", "王五");
        store.addContactGroup(me, "1", "同事");
        store.addContact(me, friend, null);
        // The colleague goes into contact group "1", which was named 同事 just above, while the
        // friend gets no group.
        store.addContact(me, colleague, "1");
        Store.GroupOrRoom group = store.createGroupOrRoom("group", me, "项目组", "", "0");
        StandIn.login(me, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        click(main.findViewById(R.id.btn_address_list));
        ExpandableListView groups = main.findViewById(R.id.contact_group_elv);
        // The groups are ready once the expandable list has an adapter.
        waitFor("the contact groups", () -> groups.getExpandableListAdapter() != null);
        View root = main.getWindow().getDecorView();
        assertNotNull(StandIn.findText(root, "我的设备"));
        assertNotNull(StandIn.findText(root, "我的好友"));
        StandIn.clickItem(root, "同事");
        // Tapping 同事 expands only that group, so 郑二, who is not in it, is still not on screen.
        assertNull("a group opens when tapped", StandIn.findText(root, "郑二"));
        StandIn.clickItem(root, "王五");
        assertChat(main, colleague, ContactMessage.ChatType.CHAT_SINGLE);

        // The search list must have its adapter before the query is typed.
        waitFor("the search data", () -> ((ListView) main.findViewById(R.id.search_result_lv)).getAdapter() != null);
        StandIn.type(main, R.id.query_data_et, "项目");
        // MainActivity refuses a second start of the same screen within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Search rows read as the name followed by the id in parentheses.
        StandIn.clickItem(main.findViewById(R.id.search_result_lv), "项目组(" + group.id + ")");
        assertChat(main, group.id, ContactMessage.ChatType.CHAT_GROUP);
    }
}

/*
 * Tests the organisation view under the messages tab. A new department under the store's root
 * holds one engineer, whose name stays hidden until the department is tapped, and tapping the name
 * opens a single chat. A search for the same name through the editor's search action shows exactly
 * one RecyclerView result, and that result opens the same chat. assertChatWith checks that the
 * next started intent is a single ChatActivity chat with that user.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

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
public class OrganizationFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static void assertChatWith(MainActivity main, String userId) {
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(userId, chat.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_SINGLE, chat.getSerializableExtra("chatType"));
    }

    @Test
    public void showsTheDepartmentsWithTheirMembersFindsAMemberAndOpensAChat() {
        Store store = StandIn.store();
        String me = StandIn.newPhone();
        String engineer = StandIn.newPhone();
        // Names no other test gives: the organisation holds every account of the stand-in.
        String department = "研发部" + me.substring(7);
        String name = "孙" + engineer.substring(7);
        store.register(me, "secret1", "吴一");
        store.register(engineer, "secret2", name);
        store.addDepartment("d" + me, department, Store.ROOT_DEPARTMENT);
        // The department id is "d" plus my phone, and setting the engineer's departid to it places
        // the engineer in that department.
        store.account(engineer).departid = "d" + me;
        StandIn.login(me, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        click(main.findViewById(R.id.btn_organization));
        ExpandableListView tree = main.findViewById(R.id.contact_group_elv);
        waitFor("the organisation", () -> tree.getExpandableListAdapter() != null);
        View root = main.getWindow().getDecorView();
        // The engineer is not on screen before the department is expanded.
        assertNull(StandIn.findText(root, name));
        StandIn.clickItem(root, department);
        StandIn.clickItem(root, name);
        assertChatWith(main, engineer);

        EditText query = main.findViewById(R.id.query_data_et);
        query.setText(name);
        // The search is started through the editor's search action, as the keyboard's search key
        // would start it.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = main.findViewById(R.id.search_result_lv);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Laying out by hand at 1080 by 1920 makes the RecyclerView bind its rows, so
        // getChildCount counts the results shown.
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 1920);
        // Exactly one hit, because the name is unique across the store.
        assertEquals(1, found.getChildCount());
        // MainActivity refuses a second start of the same screen within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(found.getChildAt(0));
        assertChatWith(main, engineer);
    }
}

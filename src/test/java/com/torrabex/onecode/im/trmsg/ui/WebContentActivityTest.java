/*
 * Checks that a URL inside a received chat message becomes one tappable link. Tapping it starts
 * WebContentActivity loading exactly that URL. The page title the WebChromeClient reports then
 * becomes the screen's top text. The chat is opened and laid out with ChatInfoActivityTest's
 * helpers.
 */
package com.torrabex.onecode.im.trmsg.ui;

import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void aLinkInAChatMessageOpensInTheWebContentScreen() throws Exception {
        String me = StandIn.newPhone();
        String friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        // The URL sits between other words separated by spaces, so only the URL itself should
        // become the link.
        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", "W1",
                "content", "资料在 https://www.app-host.example/doc/1.html 请看");
        ChatActivity chat = ChatInfoActivityTest.openChat(me);
        ListView history = chat.findViewById(R.id.chatlist);
        // The list is laid out on every poll because a ListView creates its row views only during
        // layout.
        waitFor("the message", () -> {
            ChatInfoActivityTest.layOut(history);
            return history.getChildCount() == 1;
        });

        // a tap on the link
        TextView message = history.getChildAt(0).findViewById(R.id.msg_tv);
        // Collects every ClickableSpan over the whole text; exactly one is expected.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's onClick is called directly, as a tap on the link would.
        links[0].onClick(message);
        WebContentActivity web = StandIn.follow(chat, WebContentActivity.class);
        WebView page = web.findViewById(R.id.webview);
        assertEquals("https://www.app-host.example/doc/1.html", shadowOf(page).getLastLoadedUrl());
        // the page has loaded (Robolectric's WebView loads nothing): its title shows on top
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "项目资料");
        assertEquals("项目资料", ((TextView) web.findViewById(R.id.top_text)).getText().toString());
    }
}

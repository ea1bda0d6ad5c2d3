/*
 * Tests the QR-making screen: each of its seven tabs builds its own payload from its fields, the
 * card tab can also save online and lead to a search, and invalid input is refused with a toast.
 * fill selects a tab and types into its fields after idling a second. code then makes the code and
 * decodes the QR shown on the next screen, while payload reads the content extra of the next
 * started activity without following it. Typed values outlive the screen, as the last test shows.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeQRCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    private static MakeQRCodeActivity openFromTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_make_qr_code));
        return StandIn.follow(main, MakeQRCodeActivity.class);
    }

    /**
     * Chooses the tab and fills its fields (id, text, ...), each on show. A second passes, as for a
     * user: the screen opens the same screen at most once in 600 ms (BasicActivity).
     */
    private static void fill(MakeQRCodeActivity make, int tab, Object... idsAndTexts) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TabLayout) make.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // Arguments are read in pairs, so they must alternate an Integer id and a String text; an
        // odd count would index past the end.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            // isShown confirms the field belongs to the tab just selected before text is typed
            // into it.
            assertTrue("the field of tab " + tab + " shows", make.findViewById((Integer) idsAndTexts[i]).isShown());
            type(make, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
    }

    /** Fills a tab and makes its code: the text the shown QR code reads back as. */
    private static String code(MakeQRCodeActivity make, int tab, Object... idsAndTexts) {
        fill(make, tab, idsAndTexts);
        click(make.findViewById(R.id.btn_make_qr_code));
        // The make button starts QRCodeActivity; its image is decoded to compare with the expected
        // payload.
        QRCodeActivity qr = StandIn.follow(make, QRCodeActivity.class);
        return StandIn.qrText(qr.findViewById(R.id.iv_qrcode));
    }

    @Test
    public void makesACodeOfEachKind() {
        MakeQRCodeActivity make = openFromTheMineTab();
        assertEquals("你好，二维码", code(make, 0, R.id.et_text, "你好，二维码"));
        // With only name, phone and email filled, the card payload holds just those keys, in the
        // order N, TEL, EMAIL, each ended by a semicolon.
        assertEquals("MECARD:N:张三;TEL:13800000000;EMAIL:z@x.cn;", code(make, 1,
                R.id.et_mecard_name, "张三", R.id.et_mecard_phone, "13800000000", R.id.et_mecard_email, "z@x.cn"));
        assertEquals("https://www.example.com/a", code(make, 2, R.id.et_code_url, "https://www.example.com/a"));
        assertEquals("smsto:13800000000:到了", code(make, 3, R.id.et_msg_phone, "13800000000", R.id.et_msg, "到了"));
        assertEquals("WIFI:S:Home;T:WPA;P:abc12345;", code(make, 4, R.id.et_wifi_name, "Home", R.id.et_wifi_pwd, "abc12345"));
        assertEquals("tel:13800000000", code(make, 5, R.id.et_code_tel, "13800000000"));
        // The email tab's payload is the bare address, with no scheme in front.
        assertEquals("z@x.cn", code(make, 6, R.id.et_code_email, "z@x.cn"));
    }

    @Test
    public void savesACardOnlineAndOpensItsSearch() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "张三");
        StandIn.login(phone, "secret1");
        MakeQRCodeActivity make = openFromTheMineTab();
        fill(make, 1, R.id.et_mecard_name, "张三", R.id.et_mecard_phone, "13800000000",
                R.id.et_mecard_company, "示例科技", R.id.et_mecard_title, "工程师");
        click(make.findViewById(R.id.btn_make_one_code));

        // Saving runs in the background, so the test waits until the latest dialog is a showing
        // AlertDialog.
        waitFor("the saved card", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.startsWith("保存成功，您的标识为：" + Store.CARD_PREFIX + "/"));
        // The identifier is everything after the full-width colon, e.g. for the message
        // 保存成功，您的标识为：X it takes X.
        String code = message.substring(message.indexOf('：') + 1);
        Store.Identifier card = StandIn.store().identifier(code);
        assertEquals(phone, card.ownerId);
        // The company field is kept under the key 单位 in the identifier's data.
        assertEquals("示例科技", card.data.get("单位"));

        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        SearchActivity search = StandIn.follow(make, SearchActivity.class);
        // The positive button opens SearchActivity, whose rows should list the card's title, name
        // and phone.
        waitFor("the card's rows", () -> StandIn.findText(search.findViewById(R.id.ll_search_content), "工程师") != null);
        assertNotNull(StandIn.findText(search.findViewById(R.id.ll_search_content), "张三"));
        assertNotNull(StandIn.findText(search.findViewById(R.id.ll_search_content), "13800000000"));
    }

    /** The payload of the next QR code the screen asked for, or null when it asked for none. */
    private static String payload(MakeQRCodeActivity make) {
        click(make.findViewById(R.id.btn_make_qr_code));
        // Takes the next started intent off the queue, so each call sees only what its own click
        // started, and null means the screen refused the input.
        android.content.Intent next = shadowOf(make).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("qr_content");
    }

    @Test
    public void payloadsFollowEachKindsRules() {
        // Built directly, so it opens on tab 0 with the text field empty.
        MakeQRCodeActivity make = Robolectric.buildActivity(MakeQRCodeActivity.class).setup().get();
        assertNull("no text, no code", payload(make));
        assertEquals("请输入文本内容", ShadowToast.getTextOfLatestToast());

        fill(make, 1, R.id.et_mecard_name, "李四", R.id.et_mecard_phone, "13900000000", R.id.et_mecard_qq, "12345",
                R.id.et_mecard_email, "l@x.cn", R.id.et_mecard_company, "示例", R.id.et_mecard_title, "经理",
                R.id.et_mecard_url, "https://x.cn", R.id.et_mecard_adr, "北京");
        assertTrue(make.findViewById(R.id.btn_make_one_code).isShown());
        // In the Java string a doubled backslash stands for one backslash, so the URL's colon is
        // escaped in the payload while the other values are left as typed.
        assertEquals("the QQ number goes to NOTE, the title to TIL and TITLE",
                "MECARD:N:李四;TEL:13900000000;NOTE:12345;EMAIL:l@x.cn;ORG:示例;TIL:经理;TITLE:经理;URL:https\\://x.cn;ADR:北京;", payload(make));

        fill(make, 4, R.id.et_wifi_name, "Cafe", R.id.et_wifi_pwd, "secret");
        // The online save button shows on the card tab and hides on the Wi-Fi tab.
        assertFalse("only the card tab saves online", make.findViewById(R.id.btn_make_one_code).isShown());
        click(make.findViewById(R.id.tv_wifi_type));
        // Picks the no-encryption item from the type popup; the password field is then disabled
        // and the payload carries T:nopass with no P part.
        StandIn.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "无加密");
        assertFalse(make.findViewById(R.id.et_wifi_pwd).isEnabled());
        assertEquals("WIFI:S:Cafe;T:nopass;", payload(make));

        fill(make, 5, R.id.et_code_tel, "12345");
        // Five digits are refused as a phone number, so no screen is started.
        assertNull(payload(make));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(make, 2, R.id.et_code_url, "www.example.com");
        assertNull("a web address needs its scheme", payload(make));
        assertEquals("请输入正确的网址", ShadowToast.getTextOfLatestToast());

        // Back goes straight to onKeyDown; the fresh screen built after it still shows the card
        // name typed earlier.
        make.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(make.isFinishing());
        MakeQRCodeActivity again = Robolectric.buildActivity(MakeQRCodeActivity.class).setup().get();
        assertEquals("the card is kept for next time", "李四",
                ((TextView) again.findViewById(R.id.et_mecard_name)).getText().toString());
    }
}

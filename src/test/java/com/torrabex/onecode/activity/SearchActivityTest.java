/*
 * Robolectric tests for the search screen, run against StandIn's store. The first test seeds a
 * company prefix and a product barcode and logs a user in. It then reaches search from the mine
 * tab, opens the prefix from a hot-search chip, searches the barcode and then an unknown code, and
 * in between sends the current result to customer service. The second test checks that customer
 * service sends a logged-out user to the login screen.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.type;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * One shared generator, so the prefixes and barcodes made in separate tests are unlikely to
     * match ones already in the store.
     */
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** A prefix no other test registered, owned by a company. */
    static Store.Company newCompany(String name) {
        Store store = StandIn.store();
        // The prefix is "88.", then three digits from 100 to 999, a dot, then a number from 1 to
        // 99999. For example, draws of 23 and 4566 give 88.123.4567.
        Store.Company company = store.addCompany("88." + (100 + RANDOM.nextInt(900)) + "." + (1 + RANDOM.nextInt(99_999)), name);
        // The extra fields are written while holding the store's monitor, the same object the
        // barcode test locks before it edits its product.
        synchronized (store) {
            // shrPrefix drops the last dot-separated segment, so 88.123.4567 gives 88.123.
            company.shrPrefix = company.prefix.substring(0, company.prefix.lastIndexOf('.'));
            company.ghrName = "标识注册服务中心";
            company.orgSite = "https://www.example.com";
            company.orgAddr = "北京市海淀区";
            company.industry = "制造业";
            company.industryClass = "通用设备制造";
            company.orgDesc = "生产通用设备";
        }
        return company;
    }

    private static ViewGroup rows(SearchActivity search) {
        return search.findViewById(R.id.ll_search_content);
    }

    @Test
    public void findsPrefixesAndBarcodesAndAsksCustomerService() {
        Store.Company company = newCompany("示例科技有限公司");
        // The barcode is "69" followed by 11 zero-padded digits, 13 characters in all. A draw of
        // 42 gives 6900000000042.
        String barcode = String.format("69%011d", (long) RANDOM.nextInt(Integer.MAX_VALUE));
        Store.Product product = StandIn.store().addProduct(barcode, "矿泉水");
        synchronized (StandIn.store()) {
            product.price = "2.00";
            product.brand = "示例";
            product.supplier = "示例饮品有限公司";
            product.standard = "550ml";
        }
        // A hundred counted searches put the prefix among the hot searches, so it shows up as a
        // chip below.
        for (int i = 0; i < 100; i++) {
            StandIn.store().countSearch(company.prefix); // many users looked it up: it is hot
        }
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "吴十");
        StandIn.login(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_search));
        SearchActivity search = StandIn.follow(main, SearchActivity.class);

        // Focusing the empty search field and then draining the main looper lets the screen show
        // its hot-search panel before the check.
        search.findViewById(R.id.et_search_content).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hot_search).getVisibility());
        // waitFor keeps polling until a chip with the prefix's text is present, because the hot
        // list arrives asynchronously.
        waitFor("the hot searches", () -> findText(search.findViewById(R.id.chipGroup), company.prefix) != null);
        click(findText(search.findViewById(R.id.chipGroup), company.prefix));
        waitFor("the prefix found", () -> findText(rows(search), "示例科技有限公司") != null);
        // Once a result is shown, the hot-search panel is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot_search).getVisibility());
        assertNotNull(findText(rows(search), company.prefix));
        assertNotNull(findText(rows(search), "标识注册服务中心"));
        // The company row also shows its status text, not only the name and the registry.
        assertNotNull(findText(rows(search), "正常"));

        type(search, R.id.et_search_content, barcode);
        click(search.findViewById(R.id.iv_search));
        waitFor("the product found", () -> findText(rows(search), "矿泉水") != null);
        assertNotNull(findText(rows(search), "条形码"));
        assertNotNull(findText(rows(search), "550ml"));
        // A new search replaces the rows, so the company rows from the chip search must no longer
        // be found.
        assertNull("the prefix rows are gone", findText(rows(search), "示例科技有限公司"));

        click(search.findViewById(R.id.custom));
        // Tapping customer service starts the chat; the shadow hands back the intent that was
        // started.
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat always goes to the fixed id "10003" as a single chat.
        assertEquals("10003", chat.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_SINGLE, chat.getSerializableExtra("chatType"));
        assertTrue("customer service gets what was found", chat.getStringExtra("chatContent").contains("商品名称:矿泉水\n"));
        // chatContent carries the product found last, with a "商品名称:" line, and nothing from the
        // earlier prefix search.
        assertFalse("and not what an earlier search found", chat.getStringExtra("chatContent").contains("示例科技有限公司"));

        // A known prefix with an unknown suffix finds nothing: the empty view shows and no rows
        // are left.
        type(search, R.id.et_search_content, company.prefix + "/unknown");
        click(search.findViewById(R.id.iv_search));
        waitFor("nothing found", () -> search.findViewById(R.id.search_nothing).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(search).getChildCount());
    }

    @Test
    public void customerServiceAsksALoggedOutUserToLogIn() {
        // Built directly with no login first, so the session holds no user when customer service
        // is tapped.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(search.findViewById(R.id.custom));
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}

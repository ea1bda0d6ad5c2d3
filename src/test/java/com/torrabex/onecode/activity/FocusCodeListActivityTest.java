/*
 * Checks the list of identifiers that a logged-in user follows, opened from the user tab of the
 * main screen, and that tapping a row opens a search for its prefix. The test seeds one user with
 * two follows, plus a follow by another phone that must not appear. It then logs in and moves
 * between screens by clicking and following each started activity. Row order, prefix and follow
 * time are read only after the list is forced through layout.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class FocusCodeListActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    @Test
    public void listsTheFollowedIdentifiersAndOpensTheirSearch() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "郑十一");
        Store.Company older = SearchActivityTest.newCompany("示例电子有限公司");
        Store.Company newer = SearchActivityTest.newCompany("示例材料有限公司");
        StandIn.store().follow(phone, older.prefix);
        Store.Follow follow = StandIn.store().follow(phone, newer.prefix);
        // A follow by a different phone makes the later count of 2 prove that the list holds only
        // the logged-in user's follows.
        StandIn.store().follow(StandIn.newPhone(), "88.100.1/someone-else");
        StandIn.login(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_focus_code));
        FocusCodeListActivity focus = StandIn.follow(main, FocusCodeListActivity.class);

        RecyclerView list = focus.findViewById(R.id.recyclerView);
        waitFor("the followed identifiers", () -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The second follow was made later, so it must be the first row.
        assertEquals("newest first", newer.prefix, ((TextView) list.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
        assertEquals(older.prefix, ((TextView) list.getChildAt(1).findViewById(R.id.tv_code)).getText().toString());
        // The time column is expected to show the follow's millisecond timestamp cut to minutes,
        // in the default time zone and locale.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(follow.followedMillis)),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_follow_time)).getText().toString());

        click(list.getChildAt(0));
        SearchActivity search = StandIn.follow(focus, SearchActivity.class);
        // The company's name appearing shows that the search started by the row ran and found the
        // prefix.
        waitFor("the identifier found", () -> findText(search.findViewById(R.id.ll_search_content), "示例材料有限公司") != null);
        assertNotNull(findText(search.findViewById(R.id.ll_search_content), newer.prefix));
    }
}

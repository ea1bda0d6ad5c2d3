/*
 * Robolectric tests for the web page screen and for how it adds the login token to a URL. The
 * first test goes the full path: a logged-in user opens the scan records from the mine tab and
 * taps a saved link. The page that opens must carry a token that the store maps back to that user.
 * The second test builds the screen straight from an intent with a url and a needToken extra, and
 * checks the three outcomes.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.user.ScanRecordListActivity;
import com.torrabex.onecode.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // Both location permissions are granted before each test, so the screens that check them
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static String loaded(WebActivity web) {
        // Returns the last URL that the WebView's shadow recorded as loaded.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void opensAScannedPageWithTheLoginToken() {
        String phone = StandIn.newPhone();
        StandIn.store().register(phone, "secret1", "冯十二");
        StandIn.login(phone, "secret1");
        // One saved scan record holding a web link, so the list has exactly one row.
        SharedPreferencesUtil.put(SharedUtil.KEY_SCAN_RECORD, "[{\"code\":\"https://www.example.com/page\",\"scanTime\":\"2026-12-01 10:00\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        click(main.findViewById(R.id.ll_scan_code_record));
        ScanRecordListActivity records = StandIn.follow(main, ScanRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The RecyclerView is measured and laid out by hand so it creates its row views; without
        // this, getChildAt(0) has no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0));
        WebActivity web = StandIn.follow(records, WebActivity.class);

        String url = loaded(web);
        assertTrue(url, url.startsWith("https://www.example.com/page?token="));
        // Everything after the first '=' is the token. For "...page?token=X" that is X, and the
        // store must map X back to this phone.
        assertEquals("the token of this login", phone, StandIn.store().tokenUser(url.substring(url.indexOf('=') + 1)));
    }

    /**
     * Builds and fully starts the screen with the url and needToken extras it reads.
     */
    private static WebActivity open(String url, boolean needToken) {
        return Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("needToken", needToken)).setup().get();
    }

    @Test
    public void addsTheTokenOnlyWhenLoggedInAndAsked() {
        // With no token stored, the URL loads unchanged even though needToken is true.
        assertEquals("logged out", "https://www.example.com/p?a=1", loaded(open("https://www.example.com/p?a=1", true)));
        SharedPreferencesUtil.put("token", "abc123");
        // Once a "token" preference is set, it is appended with '&' because the URL already has a
        // query string.
        assertEquals("https://www.example.com/p?a=1&token=abc123", loaded(open("https://www.example.com/p?a=1", true)));
        // With needToken false, no token is added.
        assertEquals("not asked", "https://www.example.com/p", loaded(open("https://www.example.com/p", false)));
    }
}

/*
 * Robolectric test that each kind of saved scan opens the matching action. The four kinds are a
 * web link, a prefix-style code, a MECARD contact and plain text. The records are put into
 * preferences before the main screen starts, and the mine tab must count them. Each row is then
 * tapped in turn: a link opens the web page screen, a code opens search, a contact offers to
 * create a new contact, and plain text is copied to the clipboard after a confirm.
 */
package com.torrabex.onecode.activity.user;

import static com.torrabex.onecode.StandIn.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.activity.SearchActivity;
import com.torrabex.onecode.activity.WebActivity;
import com.torrabex.onecode.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanRecordListActivityTest {

    @Test
    public void eachKindOfScanOpensWhatItIs() throws Exception {
        // The class has no @Before method, so the test resets StandIn itself before writing the
        // preferences.
        StandIn.reset();
        // The four records are a web link, a prefix-style code, a MECARD contact and plain text,
        // in that order.
        SharedPreferencesUtil.put(SharedUtil.KEY_SCAN_RECORD, "[{\"code\":\"https://example.com/a\",\"scanTime\":\"2026-12-01 10:00\"},"
                + "{\"code\":\"88.100.1/abc\",\"scanTime\":\"2026-12-02 10:00\"},"
                + "{\"code\":\"MECARD:N:张三;TEL:13800000000;EMAIL:z@x.cn;;\",\"scanTime\":\"2026-12-03 10:00\"},"
                + "{\"code\":\"hello\",\"scanTime\":\"2026-12-04 10:00\"}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_user));
        StandIn.waitFor("the mine tab", () -> main.findViewById(R.id.ll_scan_code_record) != null);
        // The mine tab shows the number of saved records.
        assertEquals("4", ((TextView) main.findViewById(R.id.tv_scan_code_record)).getText().toString());
        click(main.findViewById(R.id.ll_scan_code_record));
        ScanRecordListActivity records = StandIn.follow(main, ScanRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A 4000-pixel height lets all four rows be laid out, so getChildAt(0) to getChildAt(3)
        // each return a row.
        list.layout(0, 0, 1080, 4000);

        click(list.getChildAt(0));
        Intent web = shadowOf(records).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // A link opens the web page screen with the scanned text as its url.
        assertEquals("https://example.com/a", web.getStringExtra("url"));

        click(list.getChildAt(1));
        Intent search = shadowOf(records).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The code is passed to search as searchValue.
        assertEquals("88.100.1/abc", search.getStringExtra("searchValue"));

        click(list.getChildAt(2));
        // The contact row opens a dialog, and its "新建联系人" option is found by its text.
        StandIn.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新建联系人");
        Intent contact = shadowOf(records).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("张三", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // The insert intent carries the name and phone parsed from the MECARD text.
        assertEquals("13800000000", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        click(list.getChildAt(3));
        // For plain text, confirming the dialog copies the text to the clipboard.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

/*
 * Checks the company detail screen reached by searching an identifier prefix and tapping the first
 * result row. StandIn.reset clears shared state before each test. detailOf starts SearchActivity
 * with the prefix in the searchValue extra, waits for result rows, clicks the first one, and
 * follows the started CompanyDetailActivity to its content container. Each test then looks for
 * label and value texts in that container. A company with a Chinese name shows translated labels,
 * and one without shows raw field keys instead.
 */
package com.torrabex.onecode.activity;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.findText;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;

import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /** Searches a company's prefix as a scanned or followed identifier opens the search, and taps the row found. */
    private static ViewGroup detailOf(Store.Company company) {
        // The prefix goes in under searchValue, so setup alone runs the search and nothing needs
        // to be typed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchValue", company.prefix)).setup().get();
        ViewGroup rows = search.findViewById(R.id.ll_search_content);
        // Results arrive asynchronously, so the click has to wait for at least one row; without
        // the wait getChildAt(0) would be null.
        waitFor("the prefix found", () -> rows.getChildCount() > 0);
        click(rows.getChildAt(0));
        // The detail screen's container carries the same id as the search list, so the same lookup
        // works on CompanyDetailActivity.
        return StandIn.follow(search, CompanyDetailActivity.class).findViewById(R.id.ll_search_content);
    }

    @Test
    public void showsTheCompanyOfAPrefixFound() {
        Store.Company company = SearchActivityTest.newCompany("示例机械有限公司");
        ViewGroup details = detailOf(company);
        // Labels and values alternate, but each text is looked up on its own, so the test checks
        // that each one is present, not that a label sits next to its value.
        for (String shown : new String[]{"前缀", company.prefix, "上级前缀", company.shrPrefix, "所属行业", "制造业", "所属行业分类", "通用设备制造",
                "中文名称", "示例机械有限公司", "公司地址", "北京市海淀区", "企业简介", "生产通用设备"}) {
            assertNotNull(shown, findText(details, shown));
        }
    }

    @Test
    public void listsEveryFieldOfAnUnnamedOne() {
        Store.Company company = SearchActivityTest.newCompany(null);
        ViewGroup details = detailOf(company);
        // Without a Chinese name the screen falls back to raw keys such as prefix and orgAddr,
        // which are checked here instead of translated labels.
        for (String shown : new String[]{"prefix", company.prefix, "orgAddr", "北京市海淀区", "specificName", "通用设备制造"}) {
            assertNotNull(shown, findText(details, shown));
        }
        assertNull("no named rows without a Chinese name", findText(details, "前缀"));
        assertNull("no row for the name it has not", findText(details, "orgNameCn"));
    }
}

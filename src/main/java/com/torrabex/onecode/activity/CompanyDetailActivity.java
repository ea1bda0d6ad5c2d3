/*
 * Shows one industrial search result as a column of title and content rows. initView reads a JSON
 * string from the intent extra "industrialSearchBean", and initData turns it into rows. When the
 * typed parse gives a bean with getOrgNameCn set, the rows come from fixed bean fields; otherwise
 * they come from every top-level key and value of the raw JSON. addSearchInfo builds each row and
 * appends it to ll_search_content, so rows appear in call order.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.moon.baselibrary.utils.HtmlUtil;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.StringUtil;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.IndustrialSearchBean;

public class CompanyDetailActivity extends BasicActivity {

    /**
     * Raw JSON text from the intent, kept so initData can parse it a second time when the typed
     * parse falls short.
     */
    private String value;

    private IndustrialSearchBean industrialSearchBean;

    @BindView(R.id.ll_search_content)
    LinearLayout ll_search_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_detail;
    }

    @Override
    protected void initView() {

        InitToolBar.init(this, "详情");

        value = getIntent().getStringExtra("industrialSearchBean");

    }

    @Override
    protected void initData() {

        industrialSearchBean = GsonUtils.fromJson(value, IndustrialSearchBean.class);

        // A null bean or a null getOrgNameCn falls back to the raw JSON. Each value there must be
        // a JSON primitive, since Gson's getAsString throws on objects, arrays and JSON null.
        if (industrialSearchBean == null || industrialSearchBean.getOrgNameCn() == null) {

            JsonParser jsonParser = new JsonParser();

            JsonObject jsonObject = jsonParser.parse(value).getAsJsonObject();

            for (String key : jsonObject.keySet()) {

                addSearchInfo(key, jsonObject.get(key).getAsString());

            }

            return;

        }

        // Rows follow this fixed order, and addSearchInfo drops any null or empty field, so a bean
        // holding only a prefix and a name shows two rows.
        addSearchInfo("前缀", industrialSearchBean.getPrefix());
        addSearchInfo("上级前缀", industrialSearchBean.getShrPrefix());
        addSearchInfo("所属行业", industrialSearchBean.getCategoryName());
        addSearchInfo("所属行业分类", industrialSearchBean.getSpecificName());
        addSearchInfo("注册时间", industrialSearchBean.getCreateDate());
        addSearchInfo("中文名称", industrialSearchBean.getOrgNameCn());
        addSearchInfo("公司地址", industrialSearchBean.getOrgAddr());
        addSearchInfo("企业简介", industrialSearchBean.getOrgDesc());

    }

    private void addSearchInfo(String title, String content) {
        // A null or empty title or content adds no row at all.
        if (StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(content))
            return;
        View view = View.inflate(mContext, R.layout.layout_info_item, null);
        ((AppCompatTextView) view.findViewById(R.id.tv_title)).setText(HtmlUtil.strToHtmlStr(title));
        ((AppCompatTextView) view.findViewById(R.id.tv_content)).setText(HtmlUtil.strToHtmlStr(content));
        ll_search_content.addView(view);
    }

    @Override
    protected void initEvents() {

    }

}

/*
 * Runs a code-search screen: the user types or picks a code, the text is sent to the search
 * service, and the JSON reply becomes a column of title/content rows. Suggestion chips come from a
 * history list passed in the intent. When no list is passed, they come from the server's history
 * endpoint, capped at six entries. The text field's focus and text listeners switch between the
 * suggestion panel and the result panel, and between the cancel and search buttons. Every row
 * added also goes into chatContent, which the custom-service button passes on to a chat screen.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.moon.baselibrary.listener.ViewOneClickListener;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.StringUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.SearchHistory;
import com.torrabex.onecode.bean.SearchInfo;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.retrofit.MyCallback;
import com.torrabex.onecode.retrofit.MyCallback2;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.SearchService;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BasicActivity {

    @BindView(R.id.layout_hot_search)
    View layout_hot_search;
    @BindView(R.id.et_search_content)
    AppCompatEditText et_search_content;
    @BindView(R.id.chipGroup)
    ChipGroup chipGroup;
    @BindView(R.id.iv_search)
    AppCompatImageView iv_search;
    @BindView(R.id.tv_cancel)
    AppCompatTextView tv_cancel;
    @BindView(R.id.ll_hot_search)
    View ll_hot_search;
    @BindView(R.id.nestedScrollView)
    View nestedScrollView;
    @BindView(R.id.ll_search_content)
    LinearLayout ll_search_content;
    @BindView(R.id.search_nothing)
    View search_nothing;

    /**
     * Plain-text copy of the current results, with one "title:content" line per shown row. It is
     * reset at the start of each search.
     */
    String chatContent="";

    /**
     * Source for the suggestion chips; initView, getHotSearch and addChip all share it.
     */
    private List<SearchHistory> searchHistoryList = new ArrayList<>();

    @Override
    protected void initView() {
        InitToolBar.init(this, "工业码搜索页");
        ll_hot_search.setVisibility(View.GONE);
        // An optional prefilled query, which initData's getSearch then searches straight away.
        String searchValue = getIntent().getStringExtra("searchValue");
        if (!StringUtil.isNullOrEmpty(searchValue)) {
            et_search_content.setText(searchValue);
        }

        // Unchecked cast: the extra must be a serializable List of SearchHistory. When it is
        // absent, the list stays empty and initData fetches history from the server.
        List<SearchHistory> searchHistories = (List<SearchHistory>) getIntent().getSerializableExtra("searchHistoryList");
        if(searchHistories!=null){
            searchHistoryList.addAll(searchHistories);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initEvents() {
        et_search_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus swaps in the suggestion panel; losing focus changes nothing.
                // So the clearFocus calls in getSearch and in the cancel case leave the panels as
                // those paths set them.
                if (hasFocus) {
                    ll_hot_search.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    tv_cancel.setVisibility(View.VISIBLE);
                    iv_search.setVisibility(View.GONE);
                    // Rebuilds the chips from the list as it is now, which may still be empty if
                    // the history request has not returned.
                    addChip();
                }
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text offers the search icon and empty text offers cancel, so the two
                // never show together.
                if (s.length() != 0) {
                    tv_cancel.setVisibility(View.GONE);
                    iv_search.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel.setVisibility(View.VISIBLE);
                    iv_search.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void initData() {
        // Server history is fetched only when no list came with the intent; then the search runs.
        // getSearch returns early when the field is empty, for example when there was no
        // searchValue extra.
        if (searchHistoryList.size() == 0) {
            getHotSearch();
        }
        getSearch();
    }

    @OnClick({R.id.right_img, R.id.custom, R.id.tv_cancel, R.id.iv_search})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                getSearch();
                break;
            case R.id.tv_cancel:
                ll_hot_search.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);

                tv_cancel.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                et_search_content.clearFocus();
                break;
            case R.id.custom:
                if(Constants.checkLogin()){
                    // Passes the accumulated chatContent, so the chat receives the latest search's
                    // rows, or an empty string if no search has produced any.
                    startActivity(new Intent(this, ChatActivity.class).putExtra("chatId", "10003").putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE).putExtra("chatContent",chatContent));
                }else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

        }
    }

    private void getHotSearch() {
        // The list is cleared before the asynchronous request, so the reply replaces earlier
        // entries rather than adding to them.
        searchHistoryList.clear();
        RetrofitUtils.getInstance().create(SearchService.class)
                .history()
                .enqueue(new MyCallback<List<SearchHistory>>(mContext) {
                    @Override
                    public void onSuccess(int code, String message, List<SearchHistory> o) {
                        if (o != null) {
                            // Caps the list at six: a reply of ten entries keeps indices 0 to 5.
                            if (o.size() > 6) {
                                searchHistoryList.addAll(o.subList(0, 6));
                            } else {
                                searchHistoryList.addAll(o);
                            }
                        }
                        addChip();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the chips are still rebuilt from the list, which is empty
                        // here because it was cleared.
                        addChip();
                    }
                });
    }

    private void addChip() {
        chipGroup.removeAllViews();
        for (SearchHistory searchHistory : searchHistoryList) {
            Chip chip = new Chip(mContext);
            chip.setTextAppearance(R.style.ChipStyle);
            chip.setText(searchHistory.getSearchValue());
            // Tapping a chip puts its value in the field and searches, the same as typing the
            // value and pressing the search icon.
            chip.setOnClickListener(new ViewOneClickListener() {
                @Override
                protected void OnViewClick(View v) {
                    et_search_content.setText(searchHistory.getSearchValue());
                    getSearch();
                }
            });
            chipGroup.addView(chip);
        }
    }


    private void getSearch() {
        // The keyboard and focus are dropped before the empty check, so tapping search on an empty
        // field still closes the keyboard.
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        et_search_content.clearFocus();
        if (StringUtil.isNullOrEmpty(et_search_content.getText().toString())) {
            return;
        }
        ll_hot_search.setVisibility(View.GONE);
        nestedScrollView.setVisibility(View.VISIBLE);
        search_nothing.setVisibility(View.GONE);
        chatContent = "";

        tv_cancel.setVisibility(View.GONE);
        iv_search.setVisibility(View.VISIBLE);
        RetrofitUtils.getInstance().create(SearchService.class)
                .search(et_search_content.getText().toString(), Constants.getAuthorization())
                .enqueue(new MyCallback2<JsonObject>(mContext, true) {
                    @Override
                    public void onSuccess(int code, String message, JsonObject o) {
                        // Old rows are removed only when a reply arrives, so the previous results
                        // stay visible while the request is pending.
                        ll_search_content.removeAllViews();
                        LogUtils.e(String.valueOf(o));
                        if (o == null || o.size() == 0) {
                            search_nothing.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The reply is tried in order: prefix registration data, then barcode
                        // product fields, then a generic dump of productData. Only the first
                        // matching branch adds rows. If none matches, the list stays empty and the
                        // nothing-found view stays hidden.
                        SearchInfo searchInfo = new Gson().fromJson(o, SearchInfo.class);
                        SearchInfo.SearchProductData data = searchInfo.getData();
                        if (data != null && data.getPrefix() != null) {// prefix registration info
                            addSearchInfo("前缀", data.getPrefix());
                            addSearchInfo("注册服务机构", data.getGhrName());
                            addSearchInfo("注册时间", data.getCreateDate());
                            // A status of 1 is shown as normal; any other value, including 0, is
                            // shown as abnormal.
                            addSearchInfo("注册状态", data.getStatus() == 1 ? "正常" : "不正常");
                            addSearchInfo("中文名称", data.getOrgNameCn());
                            addSearchInfo("官方地址", data.getOrgSite());
                            addSearchInfo("所属行业", data.getOrgIndustry());
                            addSearchInfo("企业简介", data.getOrgDesc());
                            // The container holds only the prefix rows just added, so each of
                            // those rows opens the company detail screen with the raw productData
                            // JSON passed as a string.
                            for (int i = 0; i < ll_search_content.getChildCount(); i++) {// 点击查看企业详情
                                ll_search_content.getChildAt(i).setOnClickListener(v -> startActivity(new Intent(mContext, CompanyDetailActivity.class).putExtra("industrialSearchBean", o.get("productData").toString())));
                            }
                        } else if (!StringUtils.isEmpty(searchInfo.getBarcode())) {// barcode product info
                            addSearchInfo("条形码", searchInfo.getBarcode());
                            addSearchInfo("商品名称", searchInfo.getGoodsName());
                            addSearchInfo("预估价格", searchInfo.getPrice());
                            addSearchInfo("品牌", searchInfo.getBrand());
                            addSearchInfo("厂商", searchInfo.getSupplier());
                            addSearchInfo("规格", searchInfo.getStandard());
                        } else if (o.has("productData") && o.get("productData").isJsonObject()) {// show every string property of "productData"
                            // Each property becomes a row titled by its name. A value that Gson
                            // cannot read as a single string throws and is skipped, and the loop
                            // moves on to the next property.
                            for (String s : o.get("productData").getAsJsonObject().keySet()) {
                                try{
                                    addSearchInfo(s, o.get("productData").getAsJsonObject().get(s).getAsString());
                                }catch (Exception e){

                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed request also clears the old rows, so stale results never show
                        // next to the nothing-found view.
                        ll_search_content.removeAllViews();
                        search_nothing.setVisibility(View.VISIBLE);
                    }

                });
    }

    private void addSearchInfo(String title, String content) {
        // A row with a missing or empty title or value is skipped entirely and adds nothing to
        // chatContent.
        if (StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(content)) {
            return;
        }
        View view = View.inflate(mContext, R.layout.layout_info_item, null);
        AppCompatTextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        AppCompatTextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        ll_search_content.addView(view);
        // For example, title "品牌" with content "X" appends "品牌:X" followed by a newline.
        chatContent = chatContent+title+":"+content+"\n";
    }

}

/*
 * Searches posts by the title typed into the field and lists the matches; tapping a row opens
 * ForumContentActivity with that post. Each search requests only the first page of up to 20
 * results, and there is no paging. A successful response replaces the list, and a failure leaves
 * the previous results in place and only shows the message.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.MyInvitationAdapter;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.impl.MainClickListener;
import com.torrabex.onecode.retrofit.MyCallbackList;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子搜索：按标题搜索，点击打开帖子详情
 */
public class ForumSearchActivity extends BasicActivity {

    AppCompatEditText et_search_content;
    RecyclerView recyclerView;
    View dataNothing;

    /**
     * Shared by reference with the adapter; search fills it in place and then notifies.
     */
    private List<PostListBean> dataList = new ArrayList<>();
    private MyInvitationAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_search;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, "搜索帖子");
        et_search_content = findViewById(R.id.et_search_content);
        recyclerView = findViewById(R.id.recyclerView);
        dataNothing = findViewById(R.id.data_nothing);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows use MyInvitationAdapter with the item_forum_my layout, unlike the forum list's
        // InvitationAdapter.
        adapter = new MyInvitationAdapter(mContext, R.layout.item_forum_my, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setMainClickListener(new MainClickListener() {
            @Override
            public void OnMainClickListener(Object object) {
                // The clicked item is cast back to the PostListBean that the adapter holds for
                // that row.
                startActivity(new Intent(mContext, ForumContentActivity.class).putExtra("PostListBean", (PostListBean) object));
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void search() {
        String title = et_search_content.getText().toString().trim();
        // A blank or whitespace-only title sends no request and only shows a prompt.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请输入帖子标题");
            return;
        }
        // Hides the keyboard before the request so the results are not covered.
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        // Always page 1 with a size of 20; the pageCount in the response is ignored.
        RetrofitUtils.getInstance().create3(ApiService.class).searchTopic(20, 1, title)
                .enqueue(new MyCallbackList<PostListBean>(mContext, true) {
                    @Override
                    public void onSuccess(int pageCount, List<PostListBean> list) {
                        // Cleared only inside onSuccess, so a failed search keeps the old results
                        // on screen.
                        dataList.clear();
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        dataNothing.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(message);
                    }
                });
    }
}

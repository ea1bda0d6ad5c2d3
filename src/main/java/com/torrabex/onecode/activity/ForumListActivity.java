/*
 * Shows one forum's posts as a paged list with pull-to-refresh and load-more; the forum comes from
 * the "ForumBean" extra. The toolbar's add button opens PostSendActivity when a token is stored,
 * or LoginActivity otherwise. getData is the single loader for the list. A refresh empties the
 * list and restarts at page 1, while load-more raises page before the call. Both callbacks close
 * the refresh header or footer, append the rows, and turn load-more off once page reaches the
 * server's page count. onResume calls getData with a refresh, so the list is fetched when the
 * screen first appears and again on every return to it.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.moon.baselibrary.utils.InitToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.adapter.InvitationAdapter;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.ForumBean;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.impl.MainClickListener;
import com.torrabex.onecode.retrofit.MyCallbackList;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块的帖子列表，右上角发帖
 */
public class ForumListActivity extends BasicActivity {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    View dataNothing;

    private ForumBean bean;
    private List<PostListBean> dataList = new ArrayList<>();
    private InvitationAdapter adapter;
    /**
     * 1-based page number that getData sends. Load-more raises it before the request, and a failed
     * request lowers it again, so a retry asks for the same page.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_list;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        dataNothing = findViewById(R.id.data_nothing);
        // The extra must be present: bean.Name is read here and bean.Id in every request, with no
        // null check.
        bean = (ForumBean) getIntent().getSerializableExtra("ForumBean");
        InitToolBar.init(this, bean.Name, R.drawable.ic_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time rather than once, because the stored token can
                // change while this screen stays open.
                if (Constants.checkLogin()) {
                    startActivity(new Intent(mContext, PostSendActivity.class).putExtra("ForumBean", bean));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call because getData sends the current value. Example: with
                // page 1 shown, load-more requests page 2; if that fails, onFailure sets page back
                // to 1.
                page++;
                getData(false, true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds dataList itself, so getData changes the list in place and then
        // notifies instead of handing over a new list.
        adapter = new InvitationAdapter(mContext, R.layout.item_invitation, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setMainClickListener(new MainClickListener() {
            @Override
            public void OnMainClickListener(Object object) {
                // The tapped row's PostListBean is passed on for the post detail screen.
                startActivity(new Intent(mContext, ForumContentActivity.class).putExtra("PostListBean", (PostListBean) object));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 发帖返回后也从第一页重新加载
        getData(true, true);
    }

    /**
     * isRefresh restarts from page 1 with an empty list; isShow is only passed through to
     * MyCallbackList.
     */
    private void getData(boolean isRefresh, boolean isShow) {
        if (isRefresh) {
            dataList.clear();
            // Notified at once so the RecyclerView does not keep positions from rows that were
            // just removed.
            adapter.notifyDataSetChanged();
            page = 1;
            // Re-enabled because an earlier last-page response may have turned load-more off.
            refreshLayout.setEnableLoadMore(true);
        }
        // Asks for 10 posts of this forum's Id on the current page, newest first by PostDatetime.
        RetrofitUtils.getInstance().create3(ApiService.class).getTopicList(10, page, bean.Id + "", "PostDatetime DESC")
                .enqueue(new MyCallbackList<PostListBean>(mContext, isShow) {
                    @Override
                    public void onSuccess(int pageCount, List<PostListBean> list) {
                        refreshLayout.closeHeaderOrFooter();
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        // Example: with pageCount 3, load-more stays on after pages 1 and 2 and
                        // turns off when page 3 arrives. A pageCount of 0 also turns it off at
                        // page 1.
                        if (page >= pageCount) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The empty view appears only when no rows at all are loaded, not when one
                        // page comes back empty.
                        dataNothing.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Only a load-more is undone. After a refresh page is already 1 and stays
                        // at 1.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.closeHeaderOrFooter();
                        adapter.notifyDataSetChanged();
                        dataNothing.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }
}

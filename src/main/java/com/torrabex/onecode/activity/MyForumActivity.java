/*
 * Shows a paged, pull-to-refresh list of the user's posts under a header with the user's name,
 * registration time and stored avatar. initView fills the header from intent extras and
 * preferences, and initEvents sets up the refresh listeners and builds the adapter over dataList.
 * onResume starts a full reload each time the screen is resumed. getData is the only fetch path: a
 * refresh clears the list and resets page to 1, load-more increments page first, and the callback
 * appends results, shows or hides the empty-state view, and turns load-more off once the last page
 * is reached.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.MyInvitationAdapter;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.impl.MainClickListener;
import com.torrabex.onecode.retrofit.MyCallbackList;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;
import com.torrabex.onecode.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class MyForumActivity extends BasicActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.data_nothing)
    LinearLayout dataNothing;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.registTime)
    TextView registTime;
    @BindView(R.id.iv_head)
    AppCompatImageView iv_head;

    /**
     * Passed to the adapter in initEvents; getData changes it in place and then notifies the
     * adapter.
     */
    private List<PostListBean> dataList = new ArrayList<>();
    private MyInvitationAdapter adapter;

    /**
     * Page number sent with each request, starting at 1. Load-more increments it before fetching,
     * and a failed load-more decrements it again.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_forum;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this,"我的帖子");

        // getStringExtra returns null for a missing extra, and setText then shows nothing.
        String name = getIntent().getStringExtra("userName");
        String time = getIntent().getStringExtra("registTime");

        userName.setText(name);

        // Avatar address read from preferences; when none is stored, the image view is left as the
        // layout defines it.
        String uriStr = (String) SharedPreferencesUtil.get("avatar", "");
        if (!TextUtils.isEmpty(uriStr)){
            ImageLoadUtil.loadCircle(mContext,uriStr,iv_head);
        }

        registTime.setText(time);
    }

    @Override
    protected void initData() {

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
                // The page advances before the request so that getData asks for the next page;
                // onFailure undoes this if the request fails.
                page++;
                getData(false, true);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // getData calls the adapter without a null check, so it must exist before any fetch runs.
        adapter = new MyInvitationAdapter(mContext,R.layout.item_forum_my, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setMainClickListener(new MainClickListener() {
            @Override
            public void OnMainClickListener(Object object) {
                // The clicked object is cast to PostListBean, so the adapter must pass
                // PostListBean items. putExtra with an object needs it to be Serializable or
                // Parcelable.
                startActivity(new Intent(mContext, ForumContentActivity.class).
                        putExtra("PostListBean", (PostListBean) object));
            }
        });
    }

    private void getData(boolean isRefresh, boolean showProgress) {
        // A refresh empties the list and turns load-more back on, since an earlier last page or
        // empty page may have turned it off.
        if (isRefresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            refreshLayout.setEnableLoadMore(true);
        }
        // Asks for 10 posts per page, sorted by post date with the newest first.
        RetrofitUtils.getInstance().create3(ApiService.class).getTopicListByUser(userId, page, 10, "PostDatetime DESC")
                .enqueue(new MyCallbackList<PostListBean>(mContext, showProgress) {
                    @Override
                    public void onSuccess(int allPage, List<PostListBean> list) {
                        // Stops whichever header or footer spinner started this request.
                        if (refreshLayout != null) refreshLayout.closeHeaderOrFooter();
                        // An empty page ends load-more, shows the empty-state view when no posts are
                        // listed, and notifies the adapter before returning.
                        if (list == null || list.size() == 0) {
                            if (dataList.isEmpty()) dataNothing.setVisibility(View.VISIBLE);
                            refreshLayout.setEnableLoadMore(false);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        dataList.addAll(list);
                        dataNothing.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        // With allPage = 3, loading page 3 turns load-more off, while pages 1 and
                        // 2 leave it on.
                        if (page >= allPage) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Only load-more moved the page forward, so only load-more moves it back;
                        // a refresh has already set page to 1.
                        if (!isRefresh) page--;
                        refreshLayout.closeHeaderOrFooter();
                        adapter.notifyDataSetChanged();
                        dataNothing.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the activity resumes, including the first time it is
        // shown.
        getData(true, true);
    }
}

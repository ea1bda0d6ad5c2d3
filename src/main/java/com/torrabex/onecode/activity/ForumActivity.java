/*
 * Forum board list with a header that reflects login state. On every onResume, the header avatar
 * and nickname come from SharedPreferences when Constants.checkLogin() passes; otherwise they fall
 * back to the default avatar and a fixed label, and the list reloads from page 1. getData fetches
 * ten boards per page sorted by "sortId asc,id desc", appends them to dataList, toggles the
 * empty-state view and turns load-more off at the last page. Tapping a board opens
 * ForumListActivity with that ForumBean.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.adapter.ForumMainAdapter;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.ForumBean;
import com.torrabex.onecode.impl.MainClickListener;
import com.torrabex.onecode.retrofit.MyCallbackList;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;
import com.torrabex.onecode.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumActivity extends BasicActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_head)
    AppCompatImageView iv_head;
    @BindView(R.id.data_nothing)
    LinearLayout dataNothing;
    @BindView(R.id.userName)
    TextView userName;

    /**
     * One-based number of the last requested page. onLoadMore raises it before calling getData,
     * and a failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Shared with the ForumMainAdapter created in getData. It is cleared on refresh and appended
     * to by each successful page.
     */
    private List<ForumBean> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, "码论坛");
        // The empty-state view starts hidden, and only getData's callbacks show it.
        dataNothing.setVisibility(View.GONE);
    }

    @OnClick({R.id.userName,R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userName: {
                //判断是否已登录
                if (!Constants.checkLogin()) {
                    // When the user is already logged in, tapping the name does nothing.
                    startActivity(new Intent(ForumActivity.this, LoginActivity.class));
                }
                break;
            }case R.id.search: {
                // The search button always opens ForumSearchActivity with a fade transition,
                // whatever the login state.
                startActivity(new Intent(ForumActivity.this, ForumSearchActivity.class));
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否已登录
        if (Constants.checkLogin()) {
            // An empty stored avatar falls back to the bundled default image.
            String avatar = (String) SharedPreferencesUtil.get("avatar", "");
            if (TextUtils.isEmpty(avatar)) {
                ImageLoadUtil.loadCircle(mContext, R.drawable.ic_timg_avatar, iv_head);
            } else {
                ImageLoadUtil.loadCircle(mContext, avatar, iv_head);
            }
            String nickName = (String) SharedPreferencesUtil.get("key_nickname", "未登录");
            userName.setText(nickName);
        } else {
            ImageLoadUtil.loadCircle(mContext, R.drawable.ic_timg_avatar, iv_head);
            userName.setText("未登录");
        }
        // Every resume reloads from page 1, so coming back from LoginActivity or a board shows the
        // header and list rebuilt.
        getData(true, true,"");
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                getData(true, true,"");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page++;
                getData(false, true,"");
            }
        });
        // Only the layout manager is set here; the first getData call attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

    }

    /**
     * isRefresh resets paging before the request, isShow is handed to MyCallbackList, and title is
     * passed to getPlateList unchanged.
     */
    private void getData(boolean isRefresh, boolean isShow,String title) {
        if (isRefresh) {
            dataList.clear();
            page = 1;
            refreshLayout.setEnableLoadMore(true);
        }
        // One adapter is created on the first call and reused afterwards, sharing dataList. The
        // callback below captures this instance.
        ForumMainAdapter adapter = recyclerView.getAdapter() instanceof ForumMainAdapter
                ? (ForumMainAdapter) recyclerView.getAdapter()
                : new ForumMainAdapter(mContext, R.layout.item_forum, dataList);
        // The first call attaches the new adapter. Later refreshes only notify it, because
        // dataList was just cleared and the list must drop its old rows before the response
        // arrives.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        } else if (isRefresh) {
            adapter.notifyDataSetChanged();
        }
        RetrofitUtils.getInstance().create3(ApiService.class).getPlateList(10, page,title,"sortId asc,id desc")
                .enqueue(new MyCallbackList<ForumBean>(mContext, isShow) {
            @Override
            public void onSuccess(int pages, List<ForumBean> list) {
                // refreshLayout is null once the binding's unbind has run, so a response that
                // arrives late skips closing it.
                if (refreshLayout != null) {
                    refreshLayout.closeHeaderOrFooter();
                }
                // A null or empty page shows the empty-state view when no items are loaded, and
                // otherwise ends paging.
                if (list != null && list.size() != 0) {
                    dataList.addAll(list);
                    if (dataList.size() == 0) {
                        dataNothing.setVisibility(View.VISIBLE);
                    } else {
                        dataNothing.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    // Last-page check: with pages 4, loading page 4 disables load-more. A later
                    // refresh turns load-more back on.
                    if (page >= pages) {
                        refreshLayout.setEnableLoadMore(false);
                    }

                    // The click listener is set again on every non-empty page. Each tap casts the
                    // item back to ForumBean and opens ForumListActivity with it under the extra
                    // "ForumBean".
                    adapter.setMainClickListener(new MainClickListener() {
                        @Override
                        public void OnMainClickListener(Object object) {
                            ForumBean bean = (ForumBean) object;
                            startActivity(new Intent(mContext, ForumListActivity.class).putExtra("ForumBean",bean));

                        }
                    });
                    adapter.notifyDataSetChanged();
                } else if (dataList.size() == 0) {
                    dataNothing.setVisibility(View.VISIBLE);
                } else {
                    // An empty load-more page, with items already shown, ends paging without
                    // changing the list.
                    refreshLayout.setEnableLoadMore(false);
                }
            }

            @Override
            public void onFailure(String message) {
                refreshLayout.closeHeaderOrFooter();
                // A failed load-more undoes the page++ from onLoadMore: a failure on page 3 sets
                // page back to 2, so the next swipe retries page 3.
                if (!isRefresh) {
                    page--;
                }
                adapter.notifyDataSetChanged();
                // The empty-state view is shown after any failed request.
                dataNothing.setVisibility(View.VISIBLE);
            }
        });
    }
}

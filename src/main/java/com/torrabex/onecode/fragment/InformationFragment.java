/*
 * The news tab shows a paged list of NewsListBean with pull-to-refresh and load-more, and tapping
 * a row opens InfomationActivity. getData is the single loader: a refresh empties the list and
 * restarts at page 1, while load-more raises page before the call. Both callbacks return early
 * once the views are unbound, because a response can arrive after onDestroyView. The static
 * isRefresh flag lets the detail screen ask for a reload, which the next onResume performs once.
 * onHiddenChanged reapplies the status bar because MainActivity shows and hides tabs instead of
 * replacing them.
 */
package com.torrabex.onecode.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.InfomationActivity;
import com.torrabex.onecode.adapter.InfomationAdapter;
import com.torrabex.onecode.basic.BasicFragment;
import com.torrabex.onecode.bean.NewsListBean;
import com.torrabex.onecode.impl.MainClickListener;
import com.torrabex.onecode.retrofit.MyCallbackList;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯fragment：资讯列表，点击进入资讯详情
 */
public class InformationFragment extends BasicFragment {

    /**
     * 资讯详情页进入时置 false，发表评论后置 true；为 true 时回到本页重新加载
     */
    public static boolean isRefresh;

    /**
     * Pushed down by the status bar height in setStatusBar so the title sits below it.
     */
    @BindView(R.id.tv_information_title)
    View tv_information_title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.data_nothing)
    View dataNothing;

    private List<NewsListBean> dataList = new ArrayList<>();
    private InfomationAdapter adapter;
    /**
     * 1-based page number that getData sends. It is raised before a load-more and lowered again if
     * that request fails.
     */
    private int page = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.frag_information;
    }

    @Override
    protected void initViews() {
        // Safe here because BasicFragment binds the views before it calls initViews.
        setStatusBar();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds dataList itself; getData changes the list and notifies.
        adapter = new InfomationAdapter(mContext, R.layout.item_infomation, dataList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes false for isShow; only the first load in initData passes
                // true.
                getData(true, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the call because getData sends the current value. Example: page 2
                // is shown, so load-more requests page 3.
                page++;
                getData(false, false);
            }
        });
        adapter.setMainClickListener(new MainClickListener() {
            @Override
            public void OnMainClickListener(Object object) {
                // The tapped row's NewsListBean is passed to the detail screen.
                startActivity(new Intent(mContext, InfomationActivity.class).putExtra("NewsListBean", (NewsListBean) object));
            }
        });
    }

    @Override
    protected void initData() {
        // The first load happens once the views exist, and it is the only call that passes true
        // for isShow.
        getData(true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            // Cleared before loading, so one request from the detail screen causes exactly one
            // reload.
            isRefresh = false;
            getData(true, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isInit is false while the views are unbound, and then tv_information_title would be
        // null.
        if (!hidden && isInit) {
            setStatusBar();
        }
    }

    private void setStatusBar() {
        // Runs on every show because another tab may have changed the status bar colour.
        BarUtils.setStatusBarColor(getActivity(), ColorUtils.getColor(R.color.colorPrimary));
        BarUtils.addMarginTopEqualStatusBarHeight(tv_information_title);
    }

    private void getData(boolean refresh, boolean isShow) {
        if (refresh) {
            dataList.clear();
            // Notified at once so the RecyclerView does not keep positions from rows that were
            // just removed.
            adapter.notifyDataSetChanged();
            page = 1;
            // Re-enabled because an earlier last-page response may have turned load-more off.
            refreshLayout.setEnableLoadMore(true);
        }
        // Requests 10 news items for the current page.
        RetrofitUtils.getInstance().create3(ApiService.class).getNewsList(10, page)
                .enqueue(new MyCallbackList<NewsListBean>(mContext, isShow) {
                    @Override
                    public void onSuccess(int pageCount, List<NewsListBean> list) {
                        // Unbinding in onDestroyView sets the bound views to null, so a late
                        // response is dropped.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.closeHeaderOrFooter();
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        // Example: with pageCount 2, load-more turns off when page 2 arrives. A
                        // pageCount of 0 turns it off at page 1.
                        if (page >= pageCount) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The empty view appears only when no rows at all are loaded.
                        dataNothing.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        if (refreshLayout == null) {
                            return;
                        }
                        // Only a failed load-more is undone. Example: a failure on page 3 sets
                        // page back to 2, so the next load-more asks for 3 again.
                        if (!refresh && page > 1) {
                            page--;
                        }
                        refreshLayout.closeHeaderOrFooter();
                        adapter.notifyDataSetChanged();
                        // After a failed refresh the list is already empty, so the empty view is
                        // shown.
                        dataNothing.setVisibility(dataList.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }
}

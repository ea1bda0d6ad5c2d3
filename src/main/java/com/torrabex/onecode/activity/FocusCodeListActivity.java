/*
 * Shows a paged list of followed codes, ten per request, in a pull-to-refresh list. getData owns
 * the paging state: a refresh clears dataList and resets page to 1, a load-more raises page first,
 * and each response appends to dataList, which the adapter shows directly. A CollectEvent posted
 * on EventBus triggers a refresh on the main thread; the activity registers in initView and
 * unregisters in onDestroy. Tapping an item opens SearchActivity with that item's code.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.MultiItemTypeAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.FocusCodeListBean;
import com.torrabex.onecode.event.CollectEvent;
import com.torrabex.onecode.recycle.CustomLinearLayoutManager;
import com.torrabex.onecode.retrofit.MyCallback;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注标识
 */
@Deprecated
public class FocusCodeListActivity extends BasicActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * One-based number of the last requested page. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * One Intent is reused for every item tap, and each tap overwrites its "searchValue" extra
     * before starting SearchActivity.
     */
    private Intent intent;

    /**
     * Backing list shared with the adapter. It is changed only in getData and its callbacks, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<FocusCodeListBean.DataBean> dataList = new ArrayList<>();

    private CommonAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus_code_list;
    }

    @Override
    protected void initView() {
        // The guard stops a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        InitToolBar.init(this, R.string.focus_code);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext));
        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first load passes isShow true to MyCallback; pull-to-refresh and CollectEvent
        // refreshes pass false.
        getData(true, true);
    }

    @Override
    protected void initEvents() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                getData(true, false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                page++;
                getData(false, false);
            }
        });
        // Replaces the layout manager and adapter set in initView. The new adapter wraps the same
        // dataList and gets its own item click listener.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new CommonAdapter<FocusCodeListBean.DataBean>(mContext, R.layout.item_focus_code_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, FocusCodeListBean.DataBean dataBean, int position) {
                holder.setText(R.id.tv_code, dataBean.getIdisCode());
                holder.setText(R.id.tv_follow_time, dataBean.getFollowTime());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (intent == null) {
                    intent = new Intent(mContext, SearchActivity.class);
                }
                intent.putExtra("searchValue", dataList.get(position).getIdisCode());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Requires adapter and refreshLayout to be set, since the refresh branch uses both before any
     * request is sent.
     */
    private void getData(boolean isRefresh, boolean isShow) {
        if (isRefresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            refreshLayout.setEnableLoadMore(true);
        }
        // Asks for the current page with a size of 10. The callback reads page when the response
        // arrives, not when the call was made.
        RetrofitUtils.getInstance().create(ApiService.class).focusCodeList(page, 10)
                .enqueue(new MyCallback<FocusCodeListBean>(mContext, isShow) {
            @Override
            public void onSuccess(int code, String msg, FocusCodeListBean focusCodeListData) {
                refreshLayout.closeHeaderOrFooter();
                if (focusCodeListData != null) {
                    if (focusCodeListData.getData() != null) {
                        dataList.addAll(focusCodeListData.getData());
                    }
                    // The end-of-data check runs only for load-more pages. With getPages() 3, a
                    // load-more from page 3 requests page 4, which is past the end, so it shows
                    // the toast and disables load-more.
                    if (page > 1) {
                        if (page > focusCodeListData.getPages()) {
                            ToastUtils.show("已加载所有数据");
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                refreshLayout.closeHeaderOrFooter();
                // Undoes the increment from onLoadMore: a failed request for page 3 puts page back
                // to 2, so the next load-more asks for 3 again. Page 1 is never lowered.
                if (!isRefresh && page > 1) {
                    page--;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any CollectEvent reloads the list from page 1, passing false for isShow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(CollectEvent event) {
        getData(true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

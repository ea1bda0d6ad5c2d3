/*
 * Lists the feedback entries for userId in a paged, pull-to-refresh list, and its toolbar add icon
 * opens FeedbackActivity to write a new one. The list reloads from page 1 on every resume and
 * whenever a FeedbackEvent arrives on the main thread, while load-more advances page before asking
 * for the next 10 rows. getData fills dataList, which the adapter renders, shows or hides the
 * empty view, and turns load-more off once the last page is reached. EventBus registration in
 * initView is paired with unregistration in onDestroy.
 */
package com.torrabex.onecode.activity.user;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ColorUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.FeedbackListBean;
import com.torrabex.onecode.event.FeedbackEvent;
import com.torrabex.onecode.retrofit.MyCallback;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackListActivity extends BasicActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.data_nothing)
    View dataNothing;

    /**
     * Rows handed to the adapter in initAdapter; getData only clears and appends to this list and
     * then notifies the adapter.
     */
    private List<FeedbackListBean.DataBean> dataList = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * 1-based page number sent with each request; reset to 1 by a refresh and incremented before a
     * load-more request.
     */
    private int page = 1;
    /**
     * Built on the first tap of the add icon and reused on later taps, carrying the same phone
     * extra this activity received.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void initView() {
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated initView from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read once here and passed to FeedbackActivity under the same "phone" key.
        String userPhone = getIntent().getStringExtra("phone");
        InitToolBar.init(this, R.string.feedback, R.drawable.ic_add, view -> {
            if (intent == null) {
                intent = new Intent(mContext, FeedbackActivity.class).putExtra("phone", userPhone);
            }
            startActivity(intent);
        });
    }

    @Override
    protected void initEvents() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is advanced before the request; onFailure steps it back so the next
                // load-more asks for the same page again.
                page++;
                getData(false, false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Must run before setAdapter below, since adapter is null until initAdapter assigns it.
        initAdapter();

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one and the return from FeedbackActivity, reloads page
        // 1 and passes loading as true, unlike pull-to-refresh and the event.
        getData(true, true);
    }


    private void initAdapter() {

        // Each row shows content and creation time, then styles its status views from the entry's
        // status string.
        adapter = new CommonAdapter<FeedbackListBean.DataBean>(mContext, R.layout.item_feedback_list, dataList) {

            @Override
            protected void convert(ViewHolder holder, FeedbackListBean.DataBean dataBean, int position) {
                holder.setText(R.id.tv_content, dataBean.getContent());
                holder.setText(R.id.tv_createTime, dataBean.getCreateTime());
                AppCompatImageView iv_status = (AppCompatImageView) holder.getView(R.id.iv_status);
                AppCompatTextView tv_status = (AppCompatTextView) holder.getView(R.id.tv_status);
                // Only these three status values restyle the row; any other value leaves the icon,
                // colour and label as the recycled view last showed them.
                switch (dataBean.getStatus()) {
                    case "UNTREATED"://未处理
                        holder.setVisible(R.id.tv_processingInstructions, false);
                        iv_status.setImageResource(R.drawable.ic_msg_right_orange);
                        tv_status.setTextColor(ColorUtils.getColor(R.color.colorOrange));
                        tv_status.setText("待回复");
                        break;
                    case "PROCESSED"://已处理
                        holder.setVisible(R.id.tv_processingInstructions, true);
                        // Only processed entries show the reply, placed after a label and a line
                        // break.
                        holder.setText(R.id.tv_processingInstructions, "回复内容：\n" + dataBean.getProcessingInstructions());
                        iv_status.setImageResource(R.drawable.ic_msg_right_blue);
                        tv_status.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                        tv_status.setText("已回复");
                        break;
                    case "NO_PROCESSING"://暂不处理
                        holder.setVisible(R.id.tv_processingInstructions, false);
                        iv_status.setImageResource(R.drawable.ic_msg_right_blue);
                        tv_status.setTextColor(ColorUtils.getColor(R.color.colorPrimary));
                        tv_status.setText("暂不处理");
                        break;
                }
            }
        };
    }


    /**
     * 获取数据
     *
     * @param isRefresh 是否是刷新
     */
    private void getData(boolean isRefresh, boolean loading) {
        // A refresh restarts at page 1 and re-enables the load-more that an exhausted earlier load
        // switched off; its reply replaces the loaded rows, so two refreshes list them once.
        if (isRefresh) {
            page = 1;
            refreshLayout.setEnableLoadMore(true);
        }
        // Asks for page number page with 10 rows per page for userId; the loading flag is passed
        // on to MyCallback.
        RetrofitUtils.getInstance().create(UserService.class)
                .feedbackList(userId, page, 10)
                .enqueue(new MyCallback<FeedbackListBean>(mContext, loading) {
                    @Override
                    public void onSuccess(int statusCode, String message, FeedbackListBean data) {
                        // Stops the refresh or load-more animation before the list is touched, on
                        // both the empty and the filled path.
                        refreshLayout.closeHeaderOrFooter();
                        if (isRefresh) {
                            // The old rows are cleared only when the reply arrives, so they stay
                            // on screen while a refresh is in flight.
                            dataList.clear();
                        }
                        // A missing or empty page shows the empty view and returns early. The
                        // adapter is notified and load-more stays enabled.
                        if (data == null || data.getData() == null || data.getData().size() == 0) {
                            adapter.notifyDataSetChanged();
                            dataNothing.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (data != null) {
                            if (data.getData() != null) {
                                dataList.addAll(data.getData());
                                dataNothing.setVisibility(View.GONE);
                            }

                            // The end is detected once the requested page reaches the page count,
                            // then load-more is disabled; the toast is shown only after page 1.
                            if (page >= data.getPages()) {
                                // Example: if getPages() returns 3, loading page 3 shows the toast
                                // and disables load-more, while a one-page result disables it
                                // without a toast.
                                if (page > 1) {
                                    ToastUtils.show("已加载所有数据");
                                }
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {
                        refreshLayout.closeHeaderOrFooter();
                        if (isRefresh) {
                            dataList.clear();
                        } else {
                            // A failed refresh empties the list; a failed load-more undoes the
                            // page++ from onLoadMore instead.
                            page--;
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is shown on every failure, even when rows from earlier
                        // pages are still listed.
                        dataNothing.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(FeedbackEvent event) {
        // A posted FeedbackEvent reloads from page 1 without passing loading as true.
        getData(true, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Watches its own scroll position to detect when the last row, footer included, is on screen and
 * scrolling has stopped. onScroll records the positions and onScrollStateChanged checks them,
 * shows the footer and calls onLoad once. isLoading blocks further calls until the owner calls
 * loadComplete.
 */
package com.torrabex.onecode.im.trmsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.onecode.R;

/**
 * 上拉加载更多的ListView：滚动到底部停下时回调IloadListener.onLoad，加载结束调用loadComplete
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private TextView loadingTv;
    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;
    private IloadListener iloadListener;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
    }

    private void initFooter(Context context) {
        // 底部"正在加载"放在一个容器里，隐藏时不占一行
        LinearLayout footer = new LinearLayout(context);
        loadingTv = new TextView(context);
        loadingTv.setText(R.string.load_more_loading);
        loadingTv.setGravity(Gravity.CENTER);
        // 12 dp in pixels; at density 2 this is 24.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        loadingTv.setPadding(padding, padding, padding, padding);
        loadingTv.setVisibility(GONE);
        footer.addView(loadingTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not selectable, so the footer does not react to item clicks.
        addFooterView(footer, null, false);
        // The list is its own scroll listener; a later setOnScrollListener call from outside
        // replaces it, and load-more stops.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // totalItemCount counts the footer. Example: 20 rows plus the footer give 21; first
        // visible 15 with 6 visible also gives 21, so stopping there triggers a load.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            // Set even with no listener, so only loadComplete clears it.
            isLoading = true;
            loadingTv.setVisibility(VISIBLE);
            if (iloadListener != null) {
                iloadListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * 加载完成，隐藏底部
     */
    public void loadComplete() {
        isLoading = false;
        loadingTv.setVisibility(GONE);
    }

    public void setInterface(IloadListener iloadListener) {
        this.iloadListener = iloadListener;
    }

    public interface IloadListener {
        void onLoad();
    }
}

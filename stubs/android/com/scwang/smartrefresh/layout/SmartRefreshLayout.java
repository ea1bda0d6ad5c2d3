/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
 * only the members this app calls. A FrameLayout around one content view (its first child).
 * Pulling down farther than TRIGGER_DP while the content is at its top calls the refresh
 * listener; pulling up likewise while the content is at its end (and load-more is enabled)
 * calls the load-more listener. A small spinner shows at the top or bottom until
 * closeHeaderOrFooter().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int TRIGGER_DP = 64;
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private float downY;
    private int pull = PULL_NONE;
    private ProgressBar indicator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Ends a refresh or load-more: hides the spinner. */
    @Override
    public RefreshLayout closeHeaderOrFooter() {
        // Only the spinner is hidden here, and the stub keeps no refreshing or loading state. In
        // the library, this call finishes whichever of refresh or load-more is running and
        // animates its header or footer closed.
        if (indicator != null) {
            indicator.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullDirection(event.getY() - downY);
                }
                return pull != PULL_NONE;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullDirection(dy);
                }
                View content = getChildAt(0);
                if (pull != PULL_NONE && content != null) {
                    content.setTranslationY(pull * Math.min(Math.abs(dy) / 2, triggerDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_NONE) {
                    pull = pullDirection(dy);
                }
                endPull(Math.abs(dy) >= triggerDistance);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull(false);
                return true;
            default:
                return true;
        }
    }

    /** Which pull a finger movement of dy starts, given where the content is scrolled. */
    private int pullDirection(float dy) {
        View content = getChildAt(0);
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && enableLoadMore && (content == null || !content.canScrollVertically(1))) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    private void endPull(boolean triggered) {
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(0);
        }
        if (triggered && pull == PULL_DOWN && refreshListener != null) {
            showIndicator(Gravity.TOP);
            refreshListener.onRefresh(this);
        } else if (triggered && pull == PULL_UP && enableLoadMore && loadMoreListener != null) {
            showIndicator(Gravity.BOTTOM);
            loadMoreListener.onLoadMore(this);
        }
        pull = PULL_NONE;
    }

    private void showIndicator(int verticalGravity) {
        if (indicator == null) {
            indicator = new ProgressBar(getContext());
        }
        if (indicator.getParent() == null) {
            addView(indicator);
        }
        int size = (int) (triggerDistance / 2);
        LayoutParams params = new LayoutParams(size, size, verticalGravity | Gravity.CENTER_HORIZONTAL);
        params.topMargin = size / 2;
        params.bottomMargin = size / 2;
        indicator.setLayoutParams(params);
        indicator.setVisibility(VISIBLE);
    }
}

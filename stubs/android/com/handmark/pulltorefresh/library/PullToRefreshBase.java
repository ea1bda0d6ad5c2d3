/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
 * serves: only the members this app calls. A FrameLayout around one refreshable view. Pulling down
 * farther than TRIGGER_DP while that view is at its top calls the refresh listener; a spinner then
 * shows at the top until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Only a downward pull from the top is handled here, and the only feedback is a bare ProgressBar,
 * unlike the library's PullToRefreshBase, which is a LinearLayout with a header of arrow and label
 * text and can also be pulled from the bottom.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private static final int TRIGGER_DP = 64;

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar indicator;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = (int) (triggerDistance / 2);
        indicator = new ProgressBar(context);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = size / 2;
        indicator.setVisibility(GONE);
        addView(indicator, params);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: hides the spinner. */
    public final void onRefreshComplete() {
        refreshing = false;
        indicator.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startsPull(event.getY() - downY);
                }
                return pulling;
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
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = startsPull(dy);
                }
                if (pulling) {
                    moveContent(Math.min(dy / 2, triggerDistance));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!pulling) {
                    pulling = startsPull(dy);
                }
                endPull(pulling && dy >= triggerDistance);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull(false);
                return true;
            default:
                return true;
        }
    }

    /** A downward move of dy starts a pull when the refreshable view cannot scroll further up. */
    private boolean startsPull(float dy) {
        return !refreshing && dy > touchSlop && !refreshableView.canScrollVertically(-1);
    }

    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != indicator) {
                getChildAt(i).setTranslationY(offset);
            }
        }
    }

    /**
     * The content snaps back to offset 0 at once on release, even when a refresh starts, whereas
     * the library keeps its header scrolled open while refreshing.
     */
    private void endPull(boolean triggered) {
        moveContent(0);
        pulling = false;
        if (triggered) {
            refreshing = true;
            indicator.setVisibility(VISIBLE);
            indicator.bringToFront();
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        }
    }
}

/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * ViewOneClickListener, a click listener that ignores clicks coming within 500 ms of the
 * previous one.
 */
package com.moon.baselibrary.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class ViewOneClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;

    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        OnViewClick(v);
    }

    protected abstract void OnViewClick(View v);
}

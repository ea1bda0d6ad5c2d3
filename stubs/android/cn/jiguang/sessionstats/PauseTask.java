/*
 * Stand-in for the push SDK's analytics pause task (cn.jiguang.sessionstats), which no registry
 * serves: run on SessionTracker's executor after a page pauses (by activity or by name) or the
 * session ends, it lets the tracker store the pause time and cache the session.
 */
package cn.jiguang.sessionstats;

import android.content.Context;

class PauseTask implements Runnable {
    private final SessionTracker tracker;
    private final Context context;

    PauseTask(SessionTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        SessionTracker.handlePause(tracker, context);
    }
}

/*
 * Stand-in for the push SDK's analytics resume task (cn.jiguang.sessionstats), which no registry
 * serves: run on SessionTracker's executor after a page resumes (by activity or by name), it lets
 * the tracker decide whether a new session starts.
 */
package cn.jiguang.sessionstats;

import android.content.Context;

class ResumeTask implements Runnable {
    private final SessionTracker tracker;
    private final Context context;

    ResumeTask(SessionTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public void run() {
        SessionTracker.handleResume(tracker, context);
    }
}

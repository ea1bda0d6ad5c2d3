/*
 * Stand-in for the push SDK core's report callback (cn.jiguang.core.report), which no registry
 * serves: told the result of a report (0 = delivered).
 */
package cn.jiguang.core.report;

public interface ReportCallback {
    void onResult(int result);
}

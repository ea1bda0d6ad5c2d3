/*
 * Stand-in for the push SDK's analytics page record (cn.jiguang.sessionstats), which no registry
 * serves: a page and the seconds it was shown.
 */
package cn.jiguang.sessionstats;

class PageRecord {
    final String name;
    final long duration;

    PageRecord(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}

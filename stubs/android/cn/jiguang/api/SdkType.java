/*
 * Stand-in for the push SDK core's list of SDK modules (cn.jiguang.api), which no registry serves.
 */
package cn.jiguang.api;

public enum SdkType {
    JPUSH, JANALYTICS, JSHARE
}

/*
 * Stand-in for the push SDK core's API (cn.jiguang.api), which no registry serves; the push
 * service is a host that cannot be had here. Debug mode is off: nothing in the app turns it on.
 */
package cn.jiguang.api;

public class JCoreInterface {
    public static boolean getDebugMode() {
        return false;
    }
}

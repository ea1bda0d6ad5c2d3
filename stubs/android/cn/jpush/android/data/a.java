/*
 * Stand-in for the push SDK's push record (cn.jpush.android.data.a), which no registry serves:
 * the one flag the push module sets on it.
 */
package cn.jpush.android.data;

public class a {
    public boolean h;
}

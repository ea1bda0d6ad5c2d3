/*
 * Stand-in for the push SDK's API (cn.jpush.android.api), which no registry serves: the alias
 * callback.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int resultCode, String alias, Set<String> tags);
}

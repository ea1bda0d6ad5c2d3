/*
 * Stand-in for the push SDK's push message (cn.jpush.android.data), which no registry serves: its
 * message id.
 */
package cn.jpush.android.data;

public class PushEntity {
    public String messageId;
}

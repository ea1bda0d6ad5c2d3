/*
 * Stand-in for the push SDK's response packet for command 10 (cn.jpush.a.c), which no registry
 * serves; the push service is a host that cannot be had here.
 */
package cn.jpush.a;

import java.nio.ByteBuffer;

import cn.jiguang.api.JResponse;

public class c extends JResponse {
    public c(Object requestExtra, ByteBuffer body) {
        super(10, body);
    }
}

/*
 * Stand-in for the push SDK's message response packet (cn.jpush.a.a, command 3), which no registry
 * serves; the push service is a host that cannot be had here, so no packet carries a code (0).
 */
package cn.jpush.a;

import java.nio.ByteBuffer;

import cn.jiguang.api.JResponse;

public class a extends JResponse {
    public a(Object requestExtra, ByteBuffer body) {
        super(3, body);
    }

    public int a() {
        return 0;
    }
}

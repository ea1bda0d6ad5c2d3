/*
 * Stand-in for the push SDK core's response packet (cn.jiguang.api), which no registry serves;
 * the push service is a host that cannot be had here. It keeps the command and the packet body;
 * the stand-in service sends no packets, so there is no request id to read (0).
 */
package cn.jiguang.api;

import java.nio.ByteBuffer;

public abstract class JResponse {
    private final int command;
    protected final ByteBuffer body;

    protected JResponse(int command, ByteBuffer body) {
        this.command = command;
        this.body = body;
    }

    public int getCommand() {
        return command;
    }

    public long getRid() {
        return 0L;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + command + "}";
    }
}

/*
 * Wraps an upload source stream and counts the bytes read through it. Each time the total has
 * grown by at least 10 KB since the last report, it calls the FTP upload listener with the running
 * total and the local file. Both read methods feed maybeUpdateDisplay; end of stream and
 * zero-length reads add nothing.
 */
package com.torrabex.onecode.im.trmsg.utils.ftp;

import com.torrabex.onecode.im.trmsg.common.DeliverConsts;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传用的输入流：每读过 10KB 报告一次已上传的字节数
 */
public class ProgressInputStream extends InputStream {
    private static final int TEN_KILOBYTES = 1024 * 10;

    private InputStream inputStream;
    private FTP.UploadProgressListener listener;
    private File localFile;
    private long progress;
    private long lastUpdate;

    public ProgressInputStream(InputStream inputStream, FTP.UploadProgressListener listener, File localFile) {
        this.inputStream = inputStream;
        this.listener = listener;
        this.localFile = localFile;
    }

    @Override
    public int read() throws IOException {
        int b = inputStream.read();
        if (b != -1) {
            maybeUpdateDisplay(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = inputStream.read(b, off, len);
        if (count > 0) {
            maybeUpdateDisplay(count);
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    private void maybeUpdateDisplay(int read) {
        progress += read;
        // Example: reads of 8192 bytes give totals 8192, then 16384. The second total passes
        // 10240, so it is reported, and the next report needs 26624. A final remainder under 10 KB
        // is not reported here.
        if (progress - lastUpdate >= TEN_KILOBYTES) {
            lastUpdate = progress;
            listener.onUploadProgress(DeliverConsts.FTP_UPLOAD_LOADING, progress, localFile);
        }
    }
}

/*
 * Stand-in for the locally changed copy of multi-image-selector's FileUtils
 * (me.nereo.multi_image_selector.utils), which no registry serves: only encodeBase64File, which
 * the chat upload calls. It reads a file whole and returns its bytes as Base64 text on one line.
 */
package me.nereo.multi_image_selector.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileUtils {

    public static String encodeBase64File(String path) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}

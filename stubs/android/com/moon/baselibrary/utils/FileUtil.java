/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * FileUtil, only the members the app calls. Files live in the app's own storage
 * (files/Pictures), which the app's FileProvider paths cover.
 */
package com.moon.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final FileUtil INSTANCE = new FileUtil();

    public static FileUtil getInstance() {
        return INSTANCE;
    }

    /** The app's pictures directory (created if needed), as a path without a trailing "/". */
    public String getDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "Pictures");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a JPEG named fileName in the pictures directory and adds a copy to the
     * media store (the album) when the system allows it. Returns the file's path, or "" on failure.
     */
    public String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(getDirectory(context), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "";
            }
        } catch (IOException e) {
            return "";
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (IOException | RuntimeException e) {
            // The file itself is saved; only the album copy is missing.
        }
        return file.getAbsolutePath();
    }

    /** Copies the content behind uri into the app's files directory; a file Uri, or null on failure. */
    public static Uri copyExternalToInternal(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), "copy_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return Uri.fromFile(file);
    }
}

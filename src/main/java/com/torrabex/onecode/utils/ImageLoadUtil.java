/*
 * Static helpers hand image loading to Glide, and instance methods measure or empty Glide's photo
 * cache directory by walking its files.
 */
package com.torrabex.onecode.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.Locale;

/**
 * Loads pictures with Glide (round for avatars) and measures and clears Glide's disk cache.
 */
public class ImageLoadUtil {
    /**
     * Only getCacheSize and clearAllCache need this instance; the loading methods are static.
     */
    private static final ImageLoadUtil INSTANCE = new ImageLoadUtil();

    public static ImageLoadUtil getInstance() {
        return INSTANCE;
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircle(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** The size of the picture cache, e.g. "1.25MB". */
    public String getCacheSize(Context context) {
        // For example, 1310720 bytes divided by 1024 twice is 1.25, giving "1.25MB"; Locale.US
        // keeps the decimal point a dot.
        return String.format(Locale.US, "%.2fMB", size(Glide.getPhotoCacheDir(context)) / 1024f / 1024f);
    }

    public void clearAllCache(Context context) {
        // Glide requires clearMemory to run on the main thread; the disk files are then deleted
        // directly rather than through Glide.
        Glide.get(context).clearMemory();
        delete(Glide.getPhotoCacheDir(context));
    }

    /**
     * Sums file lengths recursively; a missing file, or a directory that cannot be listed, adds 0.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /**
     * Empties directories before deleting them, and keeps the cache directory itself, so Glide can
     * go on writing to it.
     */
    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delete(child);
                }
                child.delete();
            }
        }
    }
}

/*
 * Decodes an image from a content Uri in two passes. The first pass reads only the size,
 * ImgUtils.calculateInSampleSize picks a power-of-two factor for 480x800, and a freshly opened
 * stream then decodes the reduced bitmap.
 */
package com.torrabex.onecode.im.trmsg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 Uri 读取图片
 */
public class ImageIOUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * 读取 Uri 指向的图片，按 480x800 缩小后返回；不是图片时返回 null。
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only fills outWidth and outHeight; no pixels are allocated.
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        // A stream that is not a decodable image leaves the size at -1, so this returns before a
        // second open.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = ImgUtils.calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        // The first stream has been read and closed, so the Uri is opened again for the real
        // decode.
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }
}

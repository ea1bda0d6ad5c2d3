/*
 * Reads image dimensions without loading pixels and derives a power-of-two inSampleSize from them.
 * calculateInSampleSize expects Options filled by a bounds-only decode, such as getBitmapOptions
 * returns.
 */
package com.torrabex.onecode.im.trmsg.utils;

import android.graphics.BitmapFactory;

/**
 * 图片尺寸工具
 */
public class ImgUtils {

    /**
     * 只读取图片的宽高(outWidth / outHeight)，不加载图片；读不到时宽高为 -1。
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * 缩放比例(2的幂)：缩小后宽高仍不小于要求的宽高。
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 2000x3000 image with a request of 480x800 halves to 1000x1500. At factor
            // 1 both halves are large enough, so the factor becomes 2. At factor 2 the height 750
            // is below 800, so the loop stops and 2 is returned.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

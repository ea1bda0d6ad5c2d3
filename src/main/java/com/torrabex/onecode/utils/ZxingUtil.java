/*
 * Turns a string into a QR code bitmap with ZXing and can then draw a logo at its centre and a
 * caption across its middle. Each added layer is drawn onto a new ARGB_8888 bitmap of the same
 * size. Every public makeQRCode overload passes its arguments to the nine-argument version, which
 * calls createQRCode, then modifyLogo, then addText. addBackground is separate: it places a
 * finished code on a larger background image. All methods are static and hold no state.
 */
package com.torrabex.onecode.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZxingUtil {

    /**
     * The constructor is public but throws, so calling new ZxingUtil() fails at runtime.
     */
    public ZxingUtil(){
        throw new UnsupportedOperationException("ZxingUtil cannot be instantiated");
    }

    /**
     * @param url     生成二维码的文本
     * @param width   宽度
     * @param height  高度
     * @param color   二维码线条主题颜色
     * @param bgColor 二维码线条背景颜色
     * @return
     */
    private static Bitmap createQRCode(String url, int width, int height, int color, int bgColor) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> map = new HashMap<EncodeHintType, Object>();
        //设置utf-8格式
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //设置外边框宽度
        map.put(EncodeHintType.MARGIN, 1);
        try {
            // The MARGIN hint of 1 keeps a one-module quiet zone, and ZXing scales the modules to
            // fill the requested width and height. Content it cannot encode throws
            // WriterException, which ends in the null return below.
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, map);

            // The pixels are stored row by row at index y * width + x, which matches createBitmap
            // with offset 0 and stride width. For example, with width 200 the pixel (5, 2) goes to
            // index 405. RGB_565 has no alpha channel, so any transparency in color or bgColor is
            // lost.
            int arr[] = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //如果bitMatrix.get()返回true就是在二维码线条上，
                    //使用color作为二维码线条的颜色
                    if (bitMatrix.get(x, y)) {
                        arr[y * width + x] = color;
                    } else {
                        //二维码背景颜色
                        arr[y * width + x] = bgColor;
                    }
                }
            }
            //RGB_565 每像素16位
            return Bitmap.createBitmap(arr, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // A null result passes straight through makeQRCode, because the logo and caption steps
        // both check rbp for null.
        return null;
    }

    /**
     * @param url       生成二维码的文本
     * @param width     宽度
     * @param height    高度
     * @param tvColor   文字颜色
     * @param tvContent 文字内容
     * @param tvSize    文字大小
     * @return
     */
    public static Bitmap makeQRCode(String url, int width, int height, int color, int bgcolor, Bitmap mbp, String tvContent, int tvColor, float tvSize) {
        // A null caption is turned into an empty string so that the isEmpty check below cannot
        // throw.
        if (tvContent == null) {
            tvContent = "";
        }
        Bitmap rbp = createQRCode(url, width, height, color, bgcolor);
        if (mbp != null && rbp != null) {
            rbp = modifyLogo(rbp, mbp);
        }
        // A caption of only whitespace still passes this check, but addText then returns the
        // bitmap unchanged.
        if (!tvContent.isEmpty() && rbp != null) {
            rbp = addText(rbp, tvContent, tvColor, tvSize);
        }
        return rbp;
    }

    /**
     * Makes a plain code in the given colours, with no logo and no caption.
     */
    public static Bitmap makeQRCode(String url, int width, int height, int color, int bgcolor) {
        return makeQRCode(url, width, height, color, bgcolor, null, null, 0, 0);
    }

    public static Bitmap makeQRCode(String url, int width, int height, Bitmap mbp) {
        // A line colour of 0 is transparent black, which the RGB_565 bitmap stores as black, so
        // the logo sits on a black-on-white code.
        return makeQRCode(url, width, height, 0, Color.WHITE, mbp, null, 0, 0);
    }

    public static Bitmap makeQRCode(String url, int width, int height) {
        // Makes a black-on-white code with no logo and no caption.
        return makeQRCode(url, width, height, 0, Color.WHITE, null, null, 0, 0);
    }

    /**
     * 给二维码添加logo图标
     *
     * @param rbp    二维码bitmap
     * @param mbp    logo的bitmap
     * @return
     */
    private static Bitmap modifyLogo(Bitmap rbp, Bitmap mbp) {
        // The logo is drawn at its own size, centred by integer division. A 400-pixel code with a
        // 100-pixel logo places the logo at x 150. A logo larger than the code gets a negative
        // offset and is cropped on both sides.
        int srcWidth = rbp.getWidth();
        int srcHeight = rbp.getHeight();
        //创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        //将该图片作为画布
        Canvas canvas = new Canvas(newb);
        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(rbp, 0, 0, null);
        //在画布的中心绘制其它图片
        canvas.drawBitmap(mbp, (srcWidth - mbp.getWidth()) / 2, (srcHeight - mbp.getHeight()) / 2, null);
        canvas.save();
        canvas.restore();

        if (newb.isRecycled()) {
            newb.recycle();
        }
        return newb;
    }

    /**
     * 给二维码添加文字
     *
     * @param rbp      二维码bitmap
     * @param mtv      文本内容
     * @param color    文字颜色
     * @param textSize 文字大小
     * @return
     */
    private static Bitmap addText(Bitmap rbp, String mtv, int color, float textSize) {
        // Blank or whitespace-only text returns the input bitmap unchanged.
        if (mtv == null || mtv.trim().length() == 0) {
            return rbp;
        }
        int srcWidth = rbp.getWidth();
        int srcHeight = rbp.getHeight();
        Paint paint = new Paint();
        //设置画笔颜色
        paint.setColor(color);
        //设置字的大小
        paint.setTextSize(textSize);
        //填充并描边
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        //抗锯齿
        paint.setAntiAlias(true);

        // getTextBounds measures the text from its baseline origin, so the top of the text has a
        // negative y. Subtracting the bounds' centre from the canvas centre therefore centres the
        // text. On a 400×400 code with centerX 60 and centerY -12, drawText gets x 140 and
        // baseline y 212.
        Rect bounds = new Rect();
        //返回包围整个字符串的最小的一个Rect区域
        paint.getTextBounds(mtv, 0, mtv.length(), bounds);
        //创建一个bitmap
        Bitmap newb = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        //将该图片作为画布
        Canvas canvas = new Canvas(newb);
        //在画布 0，0坐标上开始绘制原始图片
        canvas.drawBitmap(rbp, 0, 0, null);
        //在画布的中间写字
        canvas.drawText(mtv, srcWidth / 2 - bounds.centerX(), srcHeight / 2 - bounds.centerY(), paint);
        canvas.save();
        canvas.restore();
        if (newb.isRecycled()) {
            newb.recycle();
        }
        return newb;
    }

    /**
     * The result takes the background's size, and the code is centred across it. The code's top is
     * placed at three fifths of the leftover height, plus 70 pixels. With a 720×1280 background
     * and a 400×400 code, it is drawn at x 160 and y 528 + 70 = 598.
     */
    public static Bitmap addBackground(Bitmap rbp, Bitmap mbp) {
        int mbpWidth = mbp.getWidth();
        int mbpHeight = mbp.getHeight();

        int rbpWidth = rbp.getWidth();
        int rbpHeight = rbp.getHeight();

        Bitmap newb = Bitmap.createBitmap(mbpWidth, mbpHeight, Bitmap.Config.ARGB_8888);
        //将该图片作为画布
        Canvas canvas = new Canvas(newb);

        canvas.drawBitmap(mbp, 0, 0, null);
        //背景图中二维码位置的纵向偏移
        int offsetT = 70;
        canvas.drawBitmap(rbp, (mbpWidth - rbpWidth) / 2, (mbpHeight - rbpHeight) * 3 / 5 + offsetT, null);
        canvas.save();
        canvas.restore();
        return newb;
    }
}

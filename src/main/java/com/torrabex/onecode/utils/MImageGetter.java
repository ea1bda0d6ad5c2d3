/*
 * Html.fromHtml calls getDrawable for each image and receives a placeholder at once; the picture
 * arrives later through a Glide callback on the main thread. That callback puts the bitmap in the
 * placeholder and sizes it, then sets the same text again so the TextView lays it out.
 */
package com.torrabex.onecode.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrabex.onecode.retrofit.RetrofitUtils;

import okhttp3.HttpUrl;

/**
 * Html 中 &lt;img&gt; 的图片加载：先返回空白占位，Glide 加载完成后换成图片（宽度不超过 TextView），
 * 再刷新 TextView。相对路径（如上传接口返回的 /upload/...）按服务器地址补全。
 */
public class MImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;

    public MImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        // With zero bounds the image takes no space until the bitmap arrives.
        drawable.setBounds(0, 0, 0, 0);
        Glide.with(context).asBitmap().load(fullUrl(source)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Uses the content width; before layout that is 0 or less, and the screen width is
                // used instead.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth <= 0) {
                    maxWidth = context.getResources().getDisplayMetrics().widthPixels;
                }
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Scales down and keeps the aspect ratio: a 2000×1000 bitmap with maxWidth 1000
                // becomes 1000×500. Smaller images keep their own size.
                if (width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                // Level 0 holds no drawable, so nothing is drawn until the switch to level 1.
                drawable.addLevel(1, 1, bitmapDrawable);
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                // 重新设置文本，让图片按新尺寸排版
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return drawable;
    }

    private static String fullUrl(String source) {
        // A relative path such as /upload/a.png resolves against the host, leaving out the /api/
        // path; absolute URLs come back unchanged. If resolve returns null, the source is used as
        // given.
        HttpUrl url = source == null ? null : HttpUrl.get(RetrofitUtils.BASE_URL3).resolve(source);
        return url != null ? url.toString() : source;
    }
}

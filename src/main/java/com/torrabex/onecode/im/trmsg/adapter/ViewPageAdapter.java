/*
 * Pages through a list of image sources. It creates a full-size ImageView per page, loaded by
 * Glide, and removes it when the pager drops the page. Every long press calls the same saveImage
 * callback without saying which page was pressed.
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.Listener.ImageLongClickListener;

import java.util.List;

/**
 * 大图浏览：每页一张图片(本地路径或网址)，长按图片回调保存
 */
public class ViewPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImages;
    private ImageLongClickListener mListener;

    public ViewPageAdapter(Context context, List<String> images, ImageLongClickListener listener) {
        this.mContext = context;
        this.mImages = images;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // The image list must be non-null, since its size is read directly.
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A failed load shows the loading drawable in place of the image.
        GlideApp.with(mContext).load(mImages.get(position)).error(R.drawable.loading).into(imageView);
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.saveImage();
                // Returning true consumes the long press so no further handling follows.
                return true;
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

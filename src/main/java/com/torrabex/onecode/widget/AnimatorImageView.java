package com.torrabex.onecode.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose AnimationDrawable runs only while the view is attached and visible.
 */
public class AnimatorImageView extends AppCompatImageView {
    public AnimatorImageView(Context context) {
        super(context);
    }

    public AnimatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* When attached to the window, start the animation if the view is visible */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden does not start animating until it becomes visible.
        if(getVisibility() == View.VISIBLE)
            animator(true);
    }

    /* When we detach the imageview view, stop the animation */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator(false);
    }

    /* When the visibility change */
    @Override
    public void setVisibility(int visible) {
        super.setVisibility(visible);
        if (visible == View.VISIBLE)
            animator(true);
        else
            animator(false);
    }

    /* Set the animator state */
    public void animator(boolean status) {
        try {
            // A drawable that is not an AnimationDrawable throws here; the catch below logs it and
            // the image stays still.
            AnimationDrawable drawable = (AnimationDrawable) getDrawable();
            if (drawable == null) {
                return;
            }
            //stop the previous animation
            drawable.stop();
            if (status) {
                drawable.start();
            }
        } catch (Exception e) {
            //log the exception
            Log.e("AnimatorImageView", String.valueOf(e.getMessage()));
        }
    }
}

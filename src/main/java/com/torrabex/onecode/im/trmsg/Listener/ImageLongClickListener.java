/*
 * Callback with no arguments that the image pager fires on every long press.
 */
package com.torrabex.onecode.im.trmsg.Listener;

/**
 * 图片长按：保存图片
 */
public interface ImageLongClickListener {
    void saveImage();
}

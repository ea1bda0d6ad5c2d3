/*
 * Immutable pair of an image resource id and its display name, for one cell in a feature grid.
 */
package com.torrabex.onecode.im.trmsg.entity;

/**
 * 群(讨论组)资料页功能格子中的一项：图标和名称。
 */
public class ChatBottomItem {
    private int imageId;
    private String imageName;

    public ChatBottomItem(int imageId, String imageName) {
        this.imageId = imageId;
        this.imageName = imageName;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }
}

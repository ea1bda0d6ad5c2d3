/*
 * Gives the image presenter a context, the launch intent and a way to show images.
 */
package com.torrabex.onecode.im.trmsg.ui.ImageBrower;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ImageBrowseView {
    Context getMyContext();
    Intent getDataIntent();
    void setImageBrowse(List<String> mImg,int position);


}

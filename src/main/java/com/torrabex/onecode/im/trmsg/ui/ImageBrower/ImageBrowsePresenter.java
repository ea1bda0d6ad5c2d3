/*
 * Reads a serialized message list and a selected path from the view's intent, then collects image
 * paths from the image messages. It tells the view which list to show and where to start. Paths
 * are found by splitting each message's content around [Msg_Image]…[/Msg_Image] markers. The
 * current index is set by loadImage and then updated by setPosition from the pager; saveImage
 * reads it, so loadImage must run first. Saving loads the bitmap with Glide, writes it to a ZTTMSG
 * folder in external storage, adds it to the media store and broadcasts a scan request.
 */
package com.torrabex.onecode.im.trmsg.ui.ImageBrower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowsePresenter {

    private ImageBrowseView view;
    private String selectImagePath;
    private List<String> imagePaths;
    private List<ContactMessage> images;

    private String[] imageTypes = new String[]{".jpg",".png",".jpeg","webp"};

    public ImageBrowsePresenter(ImageBrowseView view) {
        this.view = view;
    }


    /**
     * Index into imagePaths of the image on screen.
     */
    private int position;

    public void loadImage(){
        //取出传入的消息列表和选中的图片路径
        Intent intent = view.getDataIntent();
        // The launching code must put extras keyed images and filePath; the list is cast without a
        // check.
        this.images = (List<ContactMessage>) intent.getSerializableExtra("images");
        this.selectImagePath = intent.getStringExtra("filePath");
        //获得聊天记录中所有图片的路径
        this.imagePaths = getImagePaths(this.images);
        //获得当前选择的图片所在的位置,遍历去处理
        this.position = queryImagePosition(imagePaths,selectImagePath);
        view.setImageBrowse(imagePaths,position);
    }


    /**
     * Example: an image message with content hi[Msg_Image]a.png[/Msg_Image] is cut into hi and
     * [Msg_Image]a.png[/Msg_Image]. Only the marked piece counts, and it adds a.png. Non-image
     * messages add nothing.
     */
    private List<String> getImagePaths(List<ContactMessage> images) {
        List<String> imagePaths = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ContactMessage contactMessage = images.get(i);
            if (contactMessage.isImg()) {
                List<String> cutContent = cutContent(contactMessage.getContent());
                for (int j = 0; j < cutContent.size(); j++) {
                    if (cutContent.get(j).startsWith("[Msg_Image]") && cutContent.get(j).endsWith("[/Msg_Image]")) {
                        imagePaths.add(cutContent.get(j).replace("[Msg_Image]", "").replace("[/Msg_Image]", ""));
                    }
                }
            }
        }
        return imagePaths;
    }

    /**
     * Returns the first index whose path equals the selected one. When none matches it returns 0,
     * so the pager opens at the first image.
     */
    private int queryImagePosition(List<String> imagePaths, String selectImagePath) {
        for (int i = 0;i<imagePaths.size();i++){
            if(selectImagePath.equals(imagePaths.get(i))){
                return i;
            }
        }
        return 0;

    }

    private List<String> cutContent(String content) {
        List<String> results = new ArrayList<>();
        // Puts a * before each opening tag and after each closing tag, so the split below
        // separates tagged pieces from plain text. Empty pieces, from adjacent markers or the
        // string ends, are dropped. A * already in the content also splits it.
        String str = content.replace("[Msg_Image]", "*[Msg_Image]").replace("[/Msg_Image]", "[/Msg_Image]*");

        String[] temps = str.split("\\*");

        for (int i = 0; i < temps.length; i++) {
            if (!"".equals(temps[i])) {
                results.add(temps[i]);
            }

        }
        return results;
    }

    public void saveImage(){
        // Uses the index last reported by the pager.
        final String imageUrl = imagePaths.get(position);
        GlideApp.with(view.getMyContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                File file = new File(Environment.getExternalStorageDirectory(),"ZTTMSG");
                if(!file.exists()){
                    file.mkdir();
                }

                String imageType = getImageType(imageUrl);
                    // The name is the current time in milliseconds plus the extension, for example
                    // 12345.png.
                    String fileName = System.currentTimeMillis() + "." + imageType;

                File picture = new File(file,fileName);
                try {
                    FileOutputStream outputStream = new FileOutputStream(picture);
                    // Bitmap.CompressFormat has JPEG but no JPG constant, so jpg is renamed before
                    // valueOf. png becomes PNG and jpeg becomes JPEG.
                    if(TextUtils.equals(imageType,"jpg")){
                        imageType = "jpeg";
                    }
                    bitmap.compress(Bitmap.CompressFormat.valueOf(imageType.toUpperCase()),100,outputStream);
                    outputStream.flush();
                    outputStream.close();
                    Toast.makeText(view.getMyContext(),"图片已保存至" + picture.getAbsolutePath(),Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    LogUtils.e("exception",e.getMessage());
                    e.printStackTrace();
                    Toast.makeText(view.getMyContext(),"图片保存失败",Toast.LENGTH_SHORT).show();
                    // If the file cannot be opened, returns before the media store insert and the
                    // scan broadcast.
                    return;
                } catch (IOException e) {
                    LogUtils.e("exception",e.getMessage());
                    e.printStackTrace();
                }
                try {
                    // Adds the saved file to the system media store. The broadcast below asks the
                    // media scanner to index the same path.
                    MediaStore.Images.Media.insertImage(view.getMyContext().getContentResolver(),picture.getAbsolutePath(),fileName,null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                view.getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + picture.getPath())));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
            }
        });

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Maps a URL to an extension by suffix. Ending in .jpg gives jpg and ending in .png gives png.
     * Anything else, including .jpeg or a webp URL, gives jpeg.
     */
    public String getImageType(String imageUrl) {
        if(imageUrl.endsWith(imageTypes[0])){
            //jpg
            return "jpg";
        } else if(imageUrl.endsWith(imageTypes[1])){
            //png
            return "png";
        } else{
            //jpeg, webp and others
            return "jpeg";
        }
    }
}

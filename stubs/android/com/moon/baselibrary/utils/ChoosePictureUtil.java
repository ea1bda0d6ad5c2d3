/*
 * Stand-in for com.moon.baselibrary (a private base library no registry serves):
 * ChoosePictureUtil, only the members the app calls. Results come back to the Activity's
 * onActivityResult: 11 = gallery, 12 = camera (photo in photoUri), 13 = crop.
 */
package com.moon.baselibrary.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ChoosePictureUtil {
    private static final int REQUEST_LOCAL = 11;
    private static final int REQUEST_PHOTO = 12;
    private static final int REQUEST_CLIP = 13;
    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private static String authority;

    /** The content Uri the camera writes the last photo to. */
    public static Uri photoUri;

    /** Sets the FileProvider authority used to hand files to the camera and crop apps. */
    public static void init(String fileProviderAuthority) {
        authority = fileProviderAuthority;
    }

    /** Opens the camera; the photo goes to a new file in the app's pictures directory. */
    public static void startPhoto(Context context) {
        File file = new File(FileUtil.getInstance().getDirectory(context), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoUri = FileProvider.getUriForFile(context, authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.setClipData(ClipData.newRawUri("output", photoUri));
        intent.addFlags(GRANT);
        ((Activity) context).startActivityForResult(intent, REQUEST_PHOTO);
    }

    /** Opens the gallery to pick one image. */
    public static void startLocal(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_LOCAL);
    }

    /** Opens the system crop screen for source (square); the result is written to output. */
    public static void photoClip(Context context, Uri source, Uri output) {
        Uri target = output;
        if ("file".equals(output.getScheme()) && authority != null) {
            target = FileProvider.getUriForFile(context, authority, new File(output.getPath()));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setClipData(ClipData.newRawUri("output", target));
        intent.addFlags(GRANT);
        ((Activity) context).startActivityForResult(intent, REQUEST_CLIP);
    }
}

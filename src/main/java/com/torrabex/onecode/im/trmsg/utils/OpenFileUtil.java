/*
 * Recognises the bracket tags that wrap media, file and mention content in message text, and
 * strips them to get the path. It also turns a local path into a view Intent and an icon chosen by
 * extension. getFileExtension builds on getFileName, and both openFile and getFileIconWithSuffic
 * go through getFileExtension, so extension matching is lowercase throughout.
 */
package com.torrabex.onecode.im.trmsg.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.torrabex.onecode.MyApplication;

import java.io.File;

/**
 * 消息内容中的文件标签([Msg_Image]、[Msg_Audio]、[Msg_File]、[Msg_ReceiveFile]、[Msg_ShareFile]、
 * [Msg_UserId])的判断，以及打开本地文件。
 */
public class OpenFileUtil {

    // 聊天中生成的文件类型
    public enum FileType {
        IMG, VOICE, VIDEO, FILE
    }

    // 判断一段内容是否为 tag 标签包住的内容，例如 "[Msg_Image]a.jpg[/Msg_Image]"
    private static boolean isTag(String str, String tag) {
        // Null gives false. Only the two ends are checked, so "[Msg_Image][/Msg_Image]" with
        // nothing inside also matches.
        return str != null && str.startsWith("[" + tag + "]") && str.endsWith("[/" + tag + "]");
    }

    public static boolean isImg(String str) {
        return isTag(str, "Msg_Image");
    }

    public static boolean isVoice(String str) {
        return isTag(str, "Msg_Audio");
    }

    public static boolean isFile(String str) {
        return isTag(str, "Msg_File");
    }

    public static boolean isReceiveFile(String str) {
        return isTag(str, "Msg_ReceiveFile");
    }

    public static boolean isShareFile(String str) {
        return isTag(str, "Msg_ShareFile");
    }

    // @某人
    public static boolean isAt(String str) {
        return isTag(str, "Msg_UserId");
    }

    // 去掉内容中的文件标签，例如 "[Msg_Image]/a/b.jpg[/Msg_Image]" 得到 "/a/b.jpg"
    public static String removeContentTag(String str) {
        // Removes opening and closing tags wherever they occur. Msg_UserId tags are not in the
        // pattern and stay in place. A null str throws NullPointerException.
        return str.replaceAll("\\[/?Msg_(Image|Audio|File|Video|ReceiveFile|ShareFile)\\]", "");
    }

    // 路径中的文件名(最后一个 "/" 之后的部分)
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no "/" lastIndexOf is -1, so the whole path is returned. A path ending in "/" gives
        // "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    // 文件后缀(小写，不带点)，没有后缀时为 ""
    public static String getFileExtension(String path) {
        String fileName = getFileName(path);
        // Only the last dot counts, so "a.tar.gz" gives "gz".
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return fileName.substring(index + 1).toLowerCase();
    }

    // 用其他应用打开本地文件
    public static Intent openFile(String path) {
        File file = new File(path);
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under one of its configured paths, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(MyApplication.getInstance(),
                MyApplication.getInstance().getPackageName() + ".provider.ZttOneCodeFileProvider", file);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        if (type == null) {
            type = "*/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Lets the receiving app read the content Uri, which it could not do otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // 按文件后缀选择文件图标
    public static int getFileIconWithSuffic(String path) {
        // For example, "Photo.JPG" lowercases to "jpg" and gets the gallery icon. An empty
        // extension takes the default icon.
        switch (getFileExtension(path)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
                return android.R.drawable.ic_menu_gallery;
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
            case "m4a":
                return android.R.drawable.ic_lock_silent_mode_off;
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
                return android.R.drawable.ic_media_play;
            default:
                return android.R.drawable.ic_menu_agenda;
        }
    }
}
